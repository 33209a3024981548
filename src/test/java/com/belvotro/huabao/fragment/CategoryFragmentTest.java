/*
 * Opens the category tab against the stub server and checks its list, banner flow, deals header
 * and search box. Each test starts with an empty API cache; the second then edits the cached
 * category list to show that a reopened tab reads the cache rather than the server.
 */
package com.belvotro.huabao.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.belvotro.frame.db.DTDB;
import com.belvotro.frame.view.viewflow.ViewFlow;
import com.belvotro.huabao.R;
import com.belvotro.huabao.activity.MainActivity;
import com.belvotro.huabao.activity.PreferentialActivity;
import com.belvotro.huabao.activity.WaterfallActivity;
import com.belvotro.huabao.util.BillionInit;
import com.belvotro.huabao.view.CategoryView;
import com.belvotro.test.Calls;
import com.belvotro.test.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The category tab, its banners, deals entry and search box. */
@RunWith(RobolectricTestRunner.class)
public class CategoryFragmentTest {

	/**
	 * Set by openMain and replaced each time it runs.
	 */
	private MainActivity main;
	private CategoryView categories;

	@Before
	public void setUp() {
		Calls.server();
		DTDB.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).cleanApiCache();
	}

	/**
	 * Switches to the category tab and waits for its four categories, so tests never see a
	 * half-loaded list.
	 */
	private void openMain() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.lay2).performClick();
		categories = (CategoryView) main.findViewById(R.id.cate_list);
		Wait.until(() -> categories.getDataSet().size() == 4);
	}

	@Test
	public void categoriesBannersAndDealsEntryOpenTheirScreens() {
		// With the setting null the deals header is expected to show.
		BillionInit.isShowPreferential = null;
		openMain();
		ShadowActivity shadow = shadowOf(main);
		ListView list = categories.getRefreshableView();
		View header = categories.findViewById(R.id.layout_pref);
		ViewFlow banners = (ViewFlow) categories.findViewById(R.id.view_flow);
		Wait.until(() -> banners.getAdapter() != null && header.getVisibility() == View.VISIBLE);
		assertEquals(1, banners.getAdapter().getCount());
		header.performClick();
		assertEquals(PreferentialActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

		// Positions count the list's header views, so header count + 1 is the second category,
		// which is food.
		list.performItemClick(null, list.getHeaderViewsCount() + 1, 1);
		Intent food = shadow.getNextStartedActivity();
		assertEquals(WaterfallActivity.class.getName(), food.getComponent().getClassName());
		assertEquals("food", food.getStringExtra("cate_id"));
		assertEquals("美食", food.getStringExtra("cate_name"));
		assertEquals("http://www.belvotro.com/napi/blog/list/by_category/?cate_key=food", food.getStringExtra("url"));

		EditText search = (EditText) main.findViewById(R.id.search_txt);
		// Blank text starts nothing, and padding around a keyword is trimmed before it is sent as
		// the key extra.
		search.setText("   ");
		main.findViewById(R.id.search_btn).performClick();
		assertNull(shadow.getNextStartedActivity());
		search.setText(" 海边 ");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Intent found = shadow.getNextStartedActivity();
		assertEquals("海边", found.getStringExtra("key"));
		assertEquals("http://www.picboard.example/napi/blog/list/by_search/?kw=%E6%B5%B7%E8%BE%B9", found.getStringExtra("url"));
	}

	@Test
	public void dealsEntryHiddenByTheSettingAndListKeptForADay() {
		// The value 0 hides the deals entry.
		BillionInit.isShowPreferential = "0";
		openMain();
		// Runs pending main-thread messages so the header's visibility is final before it is read.
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		assertEquals(View.GONE, categories.findViewById(R.id.layout_pref).getVisibility());

		DTDB db = DTDB.getInstance(main);
		// The category list is cached under CategoryView's class name; the JSON is rewritten with
		// its old expiry, so it is still valid when the tab reopens.
		String key = CategoryView.class.getName();
		long expires = db.getApiCacheExpiresIn(key);
		db.updateApiCache(key, db.getApiCacheJson(key).replace("美食", "美食（缓存）"), expires);
		openMain();
		assertEquals("美食（缓存）", ((com.belvotro.huabao.model.CategoryListBean.Category) categories.getDataSet().get(1)).getName());
	}
}
