package com.belvotro.huabao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belvotro.frame.util.DuitangInit;
import com.belvotro.frame.util.UserHelper;
import com.belvotro.huabao.R;
import com.belvotro.huabao.view.DetailView;
import com.belvotro.huabao.view.DetailViewPager;
import com.belvotro.test.Calls;
import com.belvotro.test.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** J9: the detail screen. */
@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

	static DetailActivity open(int firstId, int count, int position, boolean hasMore) {
		ArrayList<String> ids = new ArrayList<String>();
		for (int i = 0; i < count; i++) ids.add(String.valueOf(firstId + i));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class);
		intent.putExtra("url", "http://www.picboard.example/napi/index/hot/");
		intent.putExtra("position", position);
		intent.putStringArrayListExtra("ids", ids);
		intent.putExtra("nextStart", firstId - 1 + count);
		intent.putExtra("hasMore", hasMore);
		intent.putExtra("title", "热门推荐");
		DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
		Wait.until(() -> activity.mListViews.get(1).getDetailBean() != null);
		return activity;
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Before
	public void setUp() {
		Calls.server();
		UserHelper.logout(RuntimeEnvironment.getApplication());
	}

	@Test
	public void showsTheClickedBlogSwipesAndFetchesMoreIds() {
		DetailActivity activity = open(1, 12, 2, true);
		DetailView current = activity.mListViews.get(1);
		assertEquals("3", current.getBlogId());
		assertEquals("复古连衣裙 3", text(current, R.id.tv_content));
		assertEquals("shop.example", text(current, R.id.tv_link));
		assertEquals("￥23.00", text(current, R.id.tv_price));
		assertEquals("3人收藏", text(current, R.id.tv_collect_num));
		assertEquals(DuitangInit.DEVICE_WIDTH - (int) (16 * DuitangInit.DEVICE_DENSITY + 0.5f), current.findViewById(R.id.iv_photo).getLayoutParams().width);
		current.findViewById(R.id.layout_item_link).performClick();
		Intent buy = shadowOf(activity).getNextStartedActivity();
		assertEquals(AnattaWebActivity.class.getName(), buy.getComponent().getClassName());
		assertEquals("http://shop.example/item/3", buy.getStringExtra("uri"));

		DetailViewPager pager = (DetailViewPager) activity.findViewById(R.id.detail_container);
		Wait.until(() -> activity.mListViews.get(2).getDetailBean() != null);
		pager.setCurrentItem(2);
		Wait.until(() -> activity.mListId.size() == 36);
		assertEquals("13", activity.mListId.get(12));
		assertEquals("4", activity.mListViews.get(2).getBlogId());
		Wait.until(() -> activity.mListViews.size() > 3 && activity.mListViews.get(3).getDetailBean() != null);
		assertEquals("草莓蛋糕 5", text(activity.mListViews.get(3), R.id.tv_content));
	}

	@Test
	public void firstAndLastToasts() {
		DetailActivity last = open(1, 3, 1, false);
		Wait.until(() -> last.mListViews.get(2).getDetailBean() != null);
		((DetailViewPager) last.findViewById(R.id.detail_container)).setCurrentItem(2);
		assertEquals("已是最后一张", ShadowToast.getTextOfLatestToast());

		DetailActivity first = open(1, 3, 0, false);
		DetailViewPager pager = (DetailViewPager) first.findViewById(R.id.detail_container);
		pager.setCurrentItem(0);
		assertEquals("已是第一张", ShadowToast.getTextOfLatestToast());
		assertEquals(1, pager.getCurrentItem());
	}
}
