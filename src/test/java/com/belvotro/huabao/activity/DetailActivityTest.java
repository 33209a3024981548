/*
 * Opens DetailActivity the way a list screen would: the feed URL, a run of consecutive blog ids,
 * the clicked position, the next start and whether more follow. It checks the shown blog's fields
 * and its buy link, and how the pager moves between blogs. open and swipe are also used by
 * DetailActionsTest. Each expected swipe string lists the ids shown, one per swipe, with any toast
 * appended directly to the id it came with.
 */
package com.belvotro.huabao.activity;

import static org.junit.Assert.assertEquals;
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

/** The detail screen. */
@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

	/**
	 * Ids run from firstId to firstId + count - 1, and nextStart is the last of them. Example:
	 * firstId 1 and count 50 give ids 1 to 50 and nextStart 50.
	 */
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
		// Returns only once the view at index 1 has its bean, so callers can read it at once.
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
	public void showsTheClickedBlogWithItsTextSourceAndPriceLink() {
		DetailActivity activity = open(1, 12, 2, true);
		DetailView current = activity.mListViews.get(1);
		// Position 2 of ids 1 to 12 is blog 3.
		assertEquals("3", current.getBlogId());
		assertEquals("复古连衣裙 3", text(current, R.id.tv_content));
		assertEquals("shop.example", text(current, R.id.tv_link));
		assertEquals("￥23.00", text(current, R.id.tv_price));
		assertEquals("3人收藏", text(current, R.id.tv_collect_num));
		// The photo is as wide as the device less 16 dp, converted as density × 16 + 0.5 and
		// truncated to int.
		assertEquals(DuitangInit.DEVICE_WIDTH - (int) (16 * DuitangInit.DEVICE_DENSITY + 0.5f), current.findViewById(R.id.iv_photo).getLayoutParams().width);
		current.findViewById(R.id.layout_item_link).performClick();
		Intent buy = shadowOf(activity).getNextStartedActivity();
		assertEquals(AnattaWebActivity.class.getName(), buy.getComponent().getClassName());
		// The link row opens AnattaWebActivity with the item address in "uri".
		assertEquals("http://shop.example/item/3", buy.getStringExtra("uri"));
	}

	/**
	 * Swipes by one page the given times, each once every page with a blog has loaded; tells the
	 * blog shown after each swipe, with any toast it brought.
	 */
	static String swipe(DetailActivity activity, int by, int times) {
		DetailViewPager pager = (DetailViewPager) activity.findViewById(R.id.detail_container);
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < times; i++) {
			// Views with no blog id are skipped, so the wait only covers pages that have something
			// to load.
			Wait.until(() -> activity.mListViews.stream().allMatch(v -> v == null || v.getBlogId() == null || v.getDetailBean() != null));
			int toasts = ShadowToast.shownToastCount();
			// A step of 0 re-reads the current page without moving.
			pager.setCurrentItem(pager.getCurrentItem() + by);
			Wait.until(() -> activity.mListViews.get(pager.getCurrentItem()).getDetailBean() != null);
			shown.append(' ').append(activity.mListViews.get(pager.getCurrentItem()).getDetailBean().getId());
			// A toast is appended only if the shown-toast count rose during this swipe.
			if (ShadowToast.shownToastCount() > toasts) shown.append(ShadowToast.getTextOfLatestToast());
		}
		return shown.toString().trim();
	}

	@Test
	public void swipesShowEachBlogOnceInOrderWithToastsAtTheTrueEnds() {
		// blog 45 of the 50 the home tab shows; the other 10 come with the fetch of more ids
		DetailActivity hot = open(1, 50, 44, true);
		// Swiping past 60 shows the end toast, and the next swipe stays on 60.
		assertEquals("46 47 48 49 50 51 52 53 54 55 56 57 58 59 60已是最后一张 60", swipe(hot, 1, 16));
		// The ten fetched ids were appended to the 50 given.
		assertEquals(60, hot.mListId.size());
		// Going back from 60 shows each blog once, in order, down to 40.
		assertEquals("59 58 57 56 55 54 53 52 51 50 49 48 47 46 45 44 43 42 41 40", swipe(hot, -1, 20));

		DetailActivity last = open(1, 6, 5, false);
		// Opened on the last of 6 with no more to come, the first forward swipe stays on blog 6
		// with the end toast.
		assertEquals("6已是最后一张", swipe(last, 1, 1));
		// Six steps back reach 1; the last step stays on 1 with the start toast.
		assertEquals("5 4 3 2 1已是第一张 1", swipe(last, -1, 6));
		assertEquals("2 3 4 5 6已是最后一张", swipe(last, 1, 5));
		assertEquals("1已是第一张", swipe(open(1, 3, 0, false), -1, 1));

		// back onto the first blog while it is still loading shows it once loaded
		DetailActivity second = open(1, 3, 1, false);
		DetailViewPager pager = (DetailViewPager) second.findViewById(R.id.detail_container);
		Wait.until(() -> second.mListViews.get(0).getDetailBean() != null);
		// Holding the server delays the reload's answer, so the pager moves back onto page 0 while
		// it is still loading.
		synchronized (Calls.server()) {
			second.mListViews.get(0).loadData(null, false);
			pager.setCurrentItem(0);
		}
		// the earlier load's blog still stands, so its new answer is waited for before going on
		Wait.until(() -> !second.mListViews.get(0).getIsRefresh());
		// A step of 0 reads the page now shown, which is blog 1.
		assertEquals("1", swipe(second, 0, 1));
		assertEquals("2 3已是最后一张", swipe(second, 1, 2));

		// opened on the last of the 50 shown, the empty third page takes the first fetched id
		DetailActivity more = open(1, 50, 49, true);
		assertEquals("50", swipe(more, 1, 1));
		// The ten more ids arrive in the background, so the test waits for all 60 before swiping
		// on.
		Wait.until(() -> more.mListId.size() == 60);
		// The next swipes continue with the fetched ids in order.
		assertEquals("51 52", swipe(more, 1, 2));
	}
}
