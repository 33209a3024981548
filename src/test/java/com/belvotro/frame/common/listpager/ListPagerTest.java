package com.belvotro.frame.common.listpager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belvotro.frame.business.impl.DuitangBusinessImpl;
import com.belvotro.frame.db.DTDB;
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

/** ListPager's paging and caching rules, through DTListPagerAdapter and the stub server. */
@RunWith(RobolectricTestRunner.class)
public class ListPagerTest {

	private Activity activity;
	private ListPagerAdapter adapter;

	@Before
	public void setUp() {
		Calls.server();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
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
	public void pagesFollowMoreAndNextStart() {
		ListPager pager = pager("http://www.picshare.example/napi/shopping/preferential/list/", 8, null, 0);
		pager.show();
		Wait.until(() -> pager.getDataSet().size() == 8);
		assertTrue(pager.getDataSet().get(0).toString().contains("\"blog_id\":\"31\""));
		assertFalse(pager.isRefreshing());
		assertTrue(adapter.hasMore());
		assertTrue(adapter.loadNextPage());
		Wait.until(() -> pager.getDataSet().size() == 10);
		assertTrue(pager.getDataSet().get(8).toString().contains("\"blog_id\":\"39\""));
		assertFalse(adapter.hasMore());
		assertFalse(adapter.loadNextPage());
	}

	@Test
	public void failedStatusShowsTheServersMessageAndKeepsNoRows() {
		ListPager pager = pager("http://api.example/napi/album/list/by_user/", 24, null, 0);
		pager.show();
		Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals(0, pager.getDataSet().size());
	}

	@Test
	public void firstPageIsServedFromTheCacheWhileItKeeps() {
		DTDB db = DTDB.getInstance(activity);
		db.cleanApiCache();
		ListPager pager = pager("http://www.belvotro.com/napi/categories/", -1, "cats", 86400);
		pager.show();
		Wait.until(() -> db.hasApiCache("cats"));
		long expires = db.getApiCacheExpiresIn("cats");
		assertTrue(Math.abs(expires - System.currentTimeMillis() - 86400000L) < 60000);

		String kept = "{\"status\":1,\"data\":{\"object_list\":[{\"id\":\"kept\"}]}}";
		db.updateApiCache("cats", kept, expires);
		ListPager again = pager("http://www.belvotro.com/napi/categories/", -1, "cats", 86400);
		again.show();
		assertEquals(1, again.getDataSet().size());
		assertTrue(again.getDataSet().get(0).toString().contains("kept"));

		db.updateApiCache("cats", kept, System.currentTimeMillis() - 1);
		ListPager expired = pager("http://www.belvotro.com/napi/categories/", -1, "cats", 86400);
		expired.show();
		Wait.until(() -> expired.getDataSet().size() == 4);
	}
}
