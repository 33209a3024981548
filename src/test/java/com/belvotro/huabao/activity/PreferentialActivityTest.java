/*
 * Opens the deals list against the stub server and reads single rows straight from its adapter,
 * checking the price, discount, time-left and date texts and where the buy button leads. It then
 * checks that scrolling to the last row of the first page of eight fetches the rest.
 */
package com.belvotro.huabao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvotro.huabao.R;
import com.belvotro.huabao.view.PreferentialView;
import com.belvotro.test.Calls;
import com.belvotro.test.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The deals list. */
@RunWith(RobolectricTestRunner.class)
public class PreferentialActivityTest {

	/**
	 * Reads a TextView's text by id inside a row or window; a missing id fails with a
	 * NullPointerException.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void dealsPageByEightWithPricesTimeLeftAndBuyLinks() {
		Calls.server();
		PreferentialActivity activity = Robolectric.buildActivity(PreferentialActivity.class).setup().get();
		assertEquals("特卖会", text(activity.getWindow().getDecorView(), R.id.title_words));
		PreferentialView pv = (PreferentialView) activity.findViewById(R.id.pv);
		Wait.until(() -> pv.getDataSet().size() >= 8);
		ListView list = pv.getRefreshableView();

		// A null convertView makes the adapter build a fresh row, so each position is checked
		// apart from the list's own layout.
		View first = list.getAdapter().getView(0, null, list);
		assertEquals(new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(new Date()), text(first, R.id.tv_date));
		assertEquals("3.1折", text(first, R.id.tv_discount));
		assertEquals("￥31", text(first, R.id.tv_price_new));
		assertEquals("￥100", text(first, R.id.tv_price_old));
		assertEquals("10人参与", text(first, R.id.tv_buy_num));
		assertEquals("剩余1天2小时30分钟", text(first, R.id.tv_left_time));
		first.findViewById(R.id.tv_buy).performClick();
		Intent buy = shadowOf(activity).getNextStartedActivity();
		assertEquals(AnattaWebActivity.class.getName(), buy.getComponent().getClassName());
		assertEquals("http://shop.example/deal/1", buy.getStringExtra("uri"));

		// Row 1 has ended: no date header, a disabled buy button and a deadline in place of the
		// time left.
		View ended = list.getAdapter().getView(1, null, list);
		assertEquals(View.GONE, ended.findViewById(R.id.tv_date).getVisibility());
		assertEquals("已结束", text(ended, R.id.tv_buy));
		assertFalse(ended.findViewById(R.id.tv_buy).isEnabled());
		assertTrue(text(ended, R.id.tv_left_time).startsWith("截止："));

		// Row 3 has no deal link, so buying opens a detail page uri instead.
		View noLink = list.getAdapter().getView(3, null, list);
		noLink.findViewById(R.id.tv_buy).performClick();
		assertEquals("https://www.pinpics.example/people/mblog/34/detail/", shadowOf(activity).getNextStartedActivity().getStringExtra("uri"));
		// Row 2 is dated 86400000 ms, one day, before now, so its header shows yesterday in the
		// dashed pattern.
		View nextDay = list.getAdapter().getView(2, null, list);
		assertEquals(View.VISIBLE, nextDay.findViewById(R.id.tv_date).getVisibility());
		assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(System.currentTimeMillis() - 86400000L)), text(nextDay, R.id.tv_date));

		// Selecting the eighth row reaches the end of the first page, which loads the next; ten in
		// all means the second page holds two.
		list.setSelection(7);
		Wait.until(() -> pv.getDataSet().size() == 10);
	}
}
