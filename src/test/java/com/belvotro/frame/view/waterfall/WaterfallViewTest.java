/*
 * Drives WaterfallView's paging through a DTWaterfallAdapter subclass. The subclass records each
 * fetch's start, parses every page into three items and counts the no-more alerts. Replies are fed
 * in by calling the notify methods directly. The item handler builds 200-pixel text views and
 * tracks which positions are visible. In order: autoLoad fetches from 0. A failed status adds
 * nothing. A page whose next_start is 3 leads to a fetch from 3 once laid out. A page with more
 * set to 0 stops the fetching and alerts once at the bottom.
 */
package com.belvotro.frame.view.waterfall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.belvotro.frame.business.impl.DuitangBusinessImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** WaterfallView's paging rules through DTWaterfallAdapter, fed pages by hand. */
@RunWith(RobolectricTestRunner.class)
public class WaterfallViewTest {

	/**
	 * Start offsets passed to each fetch, in call order.
	 */
	private final ArrayList<Integer> fetches = new ArrayList<Integer>();
	/**
	 * Positions currently reported visible.
	 */
	private final ArrayList<Integer> shown = new ArrayList<Integer>();
	private int noMoreAlerts = 0;

	@Test
	public void pagesLoadAtTheEndUntilNoMoreFollow() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		WaterfallView wfv = new WaterfallView(activity);
		activity.setContentView(wfv);
		wfv.createView(null, new WaterfallView.WaterfallItemHandler() {
			public View onCreateItemView(int position) {
				TextView tv = new TextView(activity);
				tv.setHeight(200);
				return tv;
			}

			public void onItemVisible(View view, int position) {
				shown.add(position);
			}

			public void onItemInvisible(View view, int position) {
				shown.remove((Integer) position);
			}
		});
		DTWaterfallAdapter adapter = new DTWaterfallAdapter(activity, null, 3, new DuitangBusinessImpl()) {
			@Override
			public void onFetchDataHttp(int currentPage, int currentStart) {
				fetches.add(currentStart);
				// Calls super so the adapter's own fetch step still runs after the start is
				// recorded.
				super.onFetchDataHttp(currentPage, currentStart);
			}

			@Override
			public ArrayList onReadDataSet(String data) {
				// Every reply parses to the same three items, so the data set grows by exactly
				// three per accepted page.
				return new ArrayList<String>(Arrays.asList("a", "b", "c"));
			}

			@Override
			public void onAlertNoMore() {
				noMoreAlerts++;
			}
		};
		wfv.autoLoad(adapter);
		assertEquals(Arrays.asList(0), fetches);

		// Status 4 is not success: its message is toasted and the data set stays empty.
		adapter.notifyFetchDataSuccess("{\"status\":4,\"message\":\"busy\"}");
		assertEquals("busy", ShadowToast.getTextOfLatestToast());
		assertEquals(0, adapter.getDataSet().size());

		adapter.notifyFetchDataFailed();
		// After a failure the adapter still accepts a reply. Status and next_start come as strings
		// here and as numbers at the later reply; both are read.
		adapter.notifyFetchDataSuccess("{\"status\":\"1\",\"data\":{\"more\":1,\"next_start\":\"3\"}}");
		assertEquals(3, adapter.getDataSet().size());
		assertTrue(adapter.hasMore());
		assertEquals(3, adapter.getNextStart());
		// Laying out the new items brings the list's end into view, which fetches the next page
		// from 3.
		ShadowLooper.idleMainLooper();
		assertTrue(shown.contains(0));
		assertEquals(Arrays.asList(0, 3), fetches);

		adapter.notifyFetchDataSuccess("{\"status\":1,\"data\":{\"more\":0,\"next_start\":6}}");
		assertFalse(adapter.hasMore());
		assertEquals(6, adapter.getDataSet().size());
		ShadowLooper.idleMainLooper();
		// Scrolling far past the bottom with no more pages raises one alert and no further fetch.
		wfv.scrollTo(0, 100000);
		ShadowLooper.idleMainLooper();
		assertEquals(1, noMoreAlerts);
		assertEquals(Arrays.asList(0, 3), fetches);
	}
}
