/*
 * Checks the home tab: the banner flow over the hot waterfall, which the stub server fills fifty
 * items at a time. Two static helpers find a banner page by its visible text. The test then turns
 * the banners by clock, opens their targets and the first picture, and scrolls the waterfall to
 * its end.
 */
package com.belvotro.huabao.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvotro.frame.activity.WebActivity;
import com.belvotro.frame.view.viewflow.ViewFlow;
import com.belvotro.huabao.R;
import com.belvotro.huabao.activity.DetailActivity;
import com.belvotro.huabao.activity.MainActivity;
import com.belvotro.huabao.activity.WaterfallActivity;
import com.belvotro.huabao.business.common.BillionWaterfallView;
import com.belvotro.test.Calls;
import com.belvotro.test.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


/** The home tab's daily banners and hot waterfall. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

	/**
	 * Depth-first search for the first TextView whose text equals text exactly; every branch is
	 * searched before it returns null.
	 */
	static View withText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = withText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The page of a ViewFlow's inner pager showing text. */
	static View bannerPage(ViewFlow flow, String text) {
		// Child 0 of the flow is its inner pager; the page returned is the top-level child holding
		// the text, so clicks hit the page itself.
		ViewGroup pager = (ViewGroup) flow.getChildAt(0);
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (withText(pager.getChildAt(i), text) != null) {
				return pager.getChildAt(i);
			}
		}
		return null;
	}

	@Test
	public void bannersTurnAndOpenTheirTargetsWaterfallPagesToTheEnd() {
		Calls.server();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowActivity shadow = shadowOf(main);
		ViewFlow flow = (ViewFlow) main.findViewById(R.id.view_flow);
		BillionWaterfallView wfv = (BillionWaterfallView) main.findViewById(R.id.wfv);
		Wait.until(() -> flow.getAdapter() != null && wfv.getWaterfallAdapter().getDataSet().size() == 50);

		assertEquals(2, flow.getAdapter().getCount());
		View daily = bannerPage(flow, "每日一图：海边日落");
		assertEquals("星期三", ((TextView) daily.findViewById(R.id.tv_week)).getText().toString());
		assertEquals("16", ((TextView) daily.findViewById(R.id.tv_date)).getText().toString());
		ViewPager pages = (ViewPager) flow.getChildAt(0);
		assertEquals(0, pages.getCurrentItem());
		// Advancing the looper clock 3100 ms with no input turns the pager from page 0 to page 1
		// on its own.
		ShadowLooper.idleMainLooper(3100, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertEquals(1, pages.getCurrentItem());

		daily.performClick();
		Intent web = shadow.getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://www.picboard.example/daily/1/", web.getStringExtra("url"));
		bannerPage(flow, "我的家").performClick();
		Intent album = shadow.getNextStartedActivity();
		assertEquals(WaterfallActivity.class.getName(), album.getComponent().getClassName());
		assertEquals("11", album.getStringExtra("album_id"));
		assertEquals("http://www.picboard.example/napi/blog/list/by_album/?album_id=11", album.getStringExtra("url"));

		assertTrue(wfv.getWaterfallAdapter().hasMore());
		// findViewById gives the first picture; waiting for its drawable means the image has
		// loaded before the click.
		ImageView first = (ImageView) wfv.findViewById(R.id.iv_wfv_img);
		Wait.until(() -> first.getDrawable() != null);
		first.performClick();
		Intent detail = shadow.getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail screen gets every loaded id, the clicked position, the start of the next page
		// (50) and whether more remain.
		assertEquals(50, detail.getStringArrayListExtra("ids").size());
		assertEquals("1", detail.getStringArrayListExtra("ids").get(detail.getIntExtra("position", -1)));
		assertEquals(50, detail.getIntExtra("nextStart", 0));
		assertTrue(detail.getBooleanExtra("hasMore", false));
		assertEquals("热门推荐", detail.getStringExtra("title"));

		// Scrolling far past the bottom loads the next page; ten more items make sixty, and the
		// next scroll finds nothing more.
		wfv.scrollTo(0, 1000000);
		Wait.until(() -> wfv.getWaterfallAdapter().getDataSet().size() == 60);
		// Idling lets the second load finish its main-thread work before the next scroll.
		ShadowLooper.idleMainLooper();
		wfv.scrollTo(0, 2000000);
		Wait.until(() -> "到底了，去别处看看".equals(ShadowToast.getTextOfLatestToast()));
	}
}
