/*
 * Opens the waterfall screen with search, album or no extras and checks what it loads from the
 * stub server, what its title shows and what it starts. The last test calls the business layer's
 * getData directly to see that the request carries the session token.
 */
package com.belvotro.huabao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belvotro.frame.factory.DuitangFactory;
import com.belvotro.frame.http.AsyncHttpResponseHandler;
import com.belvotro.frame.http.RequestParams;
import com.belvotro.frame.util.DuitangInit;
import com.belvotro.huabao.R;
import com.belvotro.huabao.business.common.BillionWaterfallView;
import com.belvotro.huabao.util.BillionUrls;
import com.belvotro.test.Calls;
import com.belvotro.test.Wait;

import org.junit.Before;
import org.junit.Test;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The waterfall screen for a search keyword or an album. */
@RunWith(RobolectricTestRunner.class)
public class WaterfallActivityTest {

	@Before
	public void setUp() {
		Calls.server();
	}

	/**
	 * Builds the activity with one string extra, or with none when key is null; with none the
	 * activity finishes itself during setup, as the album test checks.
	 */
	private static WaterfallActivity open(String key, String value) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WaterfallActivity.class);
		if (key != null) {
			intent.putExtra(key, value);
		}
		return Robolectric.buildActivity(WaterfallActivity.class, intent).setup().get();
	}

	@Test
	public void searchShowsTheMatchesUnderTheKeywordAndOpensDetail() {
		WaterfallActivity activity = open("key", "海边");
		BillionWaterfallView wfv = (BillionWaterfallView) activity.findViewById(R.id.wfv);
		// Waits for the first page rather than a count, then asserts that all six matches arrived
		// in it.
		Wait.until(() -> !wfv.getWaterfallAdapter().getDataSet().isEmpty());
		assertEquals(6, wfv.getWaterfallAdapter().getDataSet().size());
		assertEquals("海边", ((TextView) activity.findViewById(R.id.title_words)).getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_title_back).getVisibility());
		// findViewById returns the first image, so this opens the first match; the detail intent
		// carries every loaded id for paging between them.
		wfv.findViewById(R.id.iv_wfv_img).performClick();
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("海边", detail.getStringExtra("title"));
		assertEquals(6, detail.getStringArrayListExtra("ids").size());
		activity.findViewById(R.id.iv_title_back).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void albumNamesItsTitleAndNothingFoundShowsNone() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WaterfallActivity.class);
		intent.putExtra("album_id", "12");
		intent.putExtra("album_name", "想去的地方");
		WaterfallActivity album = Robolectric.buildActivity(WaterfallActivity.class, intent).setup().get();
		BillionWaterfallView albumWfv = (BillionWaterfallView) album.findViewById(R.id.wfv);
		Wait.until(() -> albumWfv.getWaterfallAdapter().getDataSet().size() == 2);
		assertEquals("想去的地方", ((TextView) album.findViewById(R.id.title_words)).getText().toString());

		WaterfallActivity nothing = open("key", "没有这个");
		BillionWaterfallView wfv = (BillionWaterfallView) nothing.findViewById(R.id.wfv);
		// A search with no matches is done once the adapter stops expecting more, and the screen
		// stays open on an empty list.
		Wait.until(() -> !wfv.getWaterfallAdapter().hasMore());
		assertEquals(0, wfv.getWaterfallAdapter().getDataSet().size());
		assertFalse(nothing.isFinishing());

		assertTrue(open(null, null).isFinishing());
	}

	@Test
	public void getDataSendsItsParametersAndTheToken() throws Exception {
		RequestParams params = new RequestParams();
		params.put("kw", "海边");
		// Anonymous classes and lambdas can only capture effectively final locals, so the body is
		// passed through a one-slot array.
		String[] body = new String[1];
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				body[0] = content;
			}
		};
		// The token is a static field; the finally block sets it back to empty so later tests
		// don't send it.
		DuitangInit.dtac = "t1";
		try {
			new DuitangFactory().getBusiness().getData(RuntimeEnvironment.getApplication(), BillionUrls.WATERFALL_SEARCH, params, handler);
			Wait.until(() -> body[0] != null);
		} finally {
			DuitangInit.dtac = "";
		}
		// The token travels as a __dtac query parameter, and the body holds the same six matches
		// the search screen shows.
		assertTrue(handler.getRequestURI().toString().contains("__dtac=t1"));
		assertEquals(6, new JSONObject(body[0]).getJSONObject("data").getJSONArray("object_list").length());
	}
}
