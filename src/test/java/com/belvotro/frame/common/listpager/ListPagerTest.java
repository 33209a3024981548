/*
 * Checks how ListPager handles a failed server status through a DTListPagerAdapter subclass. pager
 * builds the ListPager and an adapter whose onReadDataSet turns each entry of data.object_list
 * into its JSON string. It also sets an item handler that shows each row as text; the other
 * callbacks do nothing. The test signs out, loads an album list that needs a login, and expects
 * the server's message as a toast and no rows.
 */
package com.belvotro.frame.common.listpager;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belvotro.frame.business.impl.DuitangBusinessImpl;
import com.belvotro.frame.util.UserHelper;
import com.belvotro.test.Calls;
import com.belvotro.test.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** ListPager on a failed status, through DTListPagerAdapter and the stub server. */
@RunWith(RobolectricTestRunner.class)
public class ListPagerTest {

	private Activity activity;
	/**
	 * Kept in a field so the test can call onReadNextStart on it directly.
	 */
	private ListPagerAdapter adapter;

	@Before
	public void setUp() {
		Calls.server();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Signing out makes the by-user album request fail with the sign-in message.
		UserHelper.logout(activity);
	}

	private ListPager pager(String url, int limit, String cacheName, long keep) {
		final ListPager pager = new ListPager(activity);
		adapter = new DTListPagerAdapter(activity, pager, url, limit, cacheName, keep, new DuitangBusinessImpl()) {
			@Override
			public ArrayList<?> onReadDataSet(String json) {
				ArrayList<String> rows = new ArrayList<String>();
				try {
					org.json.JSONArray list = new org.json.JSONObject(json).getJSONObject("data").getJSONArray("object_list");
					for (int i = 0; i < list.length(); i++) rows.add(list.getJSONObject(i).toString());
				} catch (Exception e) {
					// Parse errors are rethrown, so a malformed answer fails the test instead of
					// yielding an empty page.
					throw new RuntimeException(e);
				}
				return rows;
			}
		};
		pager.setDataAdapter(adapter);
		pager.handleItem(new ListPager.ItemHandler() {
			public View onGetItemView(int position, View convertView, ViewGroup parent) {
				TextView tv = new TextView(activity);
				tv.setText(String.valueOf(pager.getDataSet().get(position)));
				return tv;
			}

			public void onPageLastItemVisible() {
			}

			public void onGlobalLastItemVisible() {
			}

			public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
			}

			public boolean onItemLongClick(AdapterView<?> adapter, View view, int position, long id) {
				return false;
			}
		});
		return pager;
	}

	@Test
	public void failedStatusShowsTheServersMessageAndKeepsNoRows() {
		// Limit 24, no cache name and a keep time of 0.
		ListPager pager = pager("http://api.example/napi/album/list/by_user/", 24, null, 0);
		pager.show();
		// Waits for any toast, then checks it is the server's message.
		Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals(0, pager.getDataSet().size());
		// An empty next_start string reads as 0.
		assertEquals(0, adapter.onReadNextStart("{\"data\":{\"next_start\":\"\"}}"));
	}
}
