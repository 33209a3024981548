/*
 * Tests DTDetailActivity through BlogDetailActivity, a subclass that builds blog detail URLs,
 * parses each answer into a DetailBean, shows each bean's message in a BlogFragment, and starts
 * loading from the static firstId. open sets firstId, builds the activity and waits until
 * onFinishFirstLoading sets loaded. The tests then check the data set around the first id and
 * paging at each end, done by selecting an edge page and letting the pager go idle. They also
 * check the argument and state checks in startLoad.
 */
package com.belvotro.frame.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvotro.frame.util.JsonParser;
import com.belvotro.huabao.model.DetailBean;
import com.belvotro.test.Calls;
import com.belvotro.test.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The detail pager base, through a subclass such as its callers write. */
@RunWith(RobolectricTestRunner.class)
public class DTDetailActivityTest {

	public static class BlogDetailActivity extends DTDetailActivity<DetailBean> {
		/**
		 * Static because Robolectric builds the activity with no arguments; open sets it before
		 * the activity is created.
		 */
		static String firstId;
		/**
		 * Set by onFinishFirstLoading; open polls it to know the first load is done.
		 */
		boolean loaded;

		@Override
		public Fragment onInitFragment(DetailBean blog) {
			BlogFragment f = new BlogFragment();
			Bundle args = new Bundle();
			args.putString("msg", blog.getMsg());
			f.setArguments(args);
			return f;
		}

		@Override
		public String onBuildUrlById(String blogId) {
			return "http://www.picshare.example/napi/blog/detail/?blog_id=" + blogId;
		}

		@Override
		public DetailBean onParseJson(String json) {
			try {
				DetailBean bean = (DetailBean) JsonParser.parse(DetailBean.class, json);
				// Returns null both for a failed status and for unparsable JSON, so the two cases
				// reach the base class the same way.
				return bean.getCommonModel().isSuccess() ? bean : null;
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		public void onInitBeforeFirstLoad() {
			// The first load starts here, from the id open stored; startLoad may run only once, as
			// the second test checks.
			startLoad(firstId);
		}

		@Override
		public void onFinishFirstLoading() {
			loaded = true;
		}
	}

	public static class BlogFragment extends Fragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
			TextView tv = new TextView(inflater.getContext());
			tv.setText(getArguments().getString("msg"));
			return tv;
		}
	}

	private static BlogDetailActivity open(String id) {
		Calls.server();
		BlogDetailActivity.firstId = id;
		BlogDetailActivity activity = Robolectric.buildActivity(BlogDetailActivity.class).setup().get();
		Wait.until(() -> activity.loaded);
		return activity;
	}

	@Test
	public void prefetchesNeighboursAndLoadsMoreAtEitherEnd() {
		// Opening at id 30 gives five beans, 28 to 32, two on each side, with the pager on index
		// 2, the item for 30.
		BlogDetailActivity activity = open("30");
		assertEquals(5, activity.getDataSet().size());
		assertEquals(28, activity.getDataSet().get(0).getId());
		assertEquals(32, activity.getDataSet().get(4).getId());
		assertEquals(2, ((ViewPager) activity.findViewById(com.belvotro.frame.R.id.detail_container)).getCurrentItem());

		// Selecting the first page and letting the pager settle loads ten earlier items, 18 to 27,
		// for 15 in all.
		activity.onPageSelected(0);
		activity.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
		assertEquals("正在加载...", ShadowToast.getTextOfLatestToast());
		Wait.until(() -> activity.getDataSet().size() == 15);
		assertEquals(18, activity.getDataSet().get(0).getId());

		// Index 14 is now the last item; settling there appends ten more, 33 to 42, making 25.
		activity.onPageSelected(14);
		activity.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
		Wait.until(() -> activity.getDataSet().size() == 25);
		assertEquals(42, activity.getDataSet().get(24).getId());
	}

	@Test
	public void firstPageToastAndStartLoadChecks() {
		// Id 1 is the first blog, so it sits at index 0 and selecting it shows the first-page
		// toast instead of loading.
		BlogDetailActivity activity = open("1");
		assertEquals(1, activity.getDataSet().get(0).getId());
		activity.onPageSelected(0);
		activity.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
		assertEquals("已是第一页", ShadowToast.getTextOfLatestToast());
		try {
			// The second argument must be at least 1; zero is refused with
			// IllegalArgumentException.
			activity.startLoad("2", 0, 1);
			throw new AssertionError("accepted an offset under 1");
		} catch (IllegalArgumentException expected) {
		}
		try {
			// A second startLoad after the first load is refused with IllegalStateException.
			activity.startLoad("2");
			throw new AssertionError("started twice");
		} catch (IllegalStateException expected) {
		}
		assertTrue(activity.loaded);
	}
}
