/*
 * Drives GridDialog, ListDialog and LoadingDialog on a plain activity. Item clicks and cancels are
 * logged in said, and the final check on its contents shows each listener got exactly the expected
 * calls in order: grid item 1, the grid cancel, then list item 0. Picking an item or pressing
 * cancel also dismisses the dialog.
 */
package com.belvotro.frame.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvotro.frame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The library's dialogs. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

	/**
	 * Log of listener calls, checked in order at the end.
	 */
	private final List<String> said = new ArrayList<String>();

	@Test
	public void gridListAndLoadingDialogs() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Icons and labels pair by index, and 2 is the column count, checked on the GridView
		// below.
		GridDialog grid = new GridDialog(activity, new int[] { R.drawable.dt_weibo, R.drawable.dt_weibo_normal },
				new String[] { "微博", "QQ" }, 2, new GridDialog.Listener() {
					public void onItemClick(int index) {
						said.add("grid " + index);
					}

					public void onCancel() {
						said.add("grid cancel");
					}
				});
		grid.show();
		// The main looper runs so the grid's content is in place before its views are read.
		ShadowLooper.idleMainLooper();
		GridView gv = (GridView) grid.findViewById(R.id.gv_menu);
		assertEquals(2, gv.getNumColumns());
		// The second cell is built through the adapter to check that it shows the second label and
		// the second icon.
		android.view.View second = gv.getAdapter().getView(1, null, gv);
		assertEquals("QQ", ((TextView) second.findViewById(R.id.tv_item)).getText().toString());
		assertEquals(R.drawable.dt_weibo_normal, shadowOf(((ImageView) second.findViewById(R.id.iv_icon)).getDrawable()).getCreatedFromResId());
		// Clicking reports index 1 and closes the grid.
		gv.performItemClick(second, 1, 1);
		assertFalse(grid.isShowing());
		grid.show();
		// The grid is shown again so its cancel button can be pressed; that logs onCancel and
		// dismisses.
		grid.findViewById(R.id.bt_cancel).performClick();
		assertFalse(grid.isShowing());

		ListDialog list = new ListDialog(activity, "分享", new int[] { R.drawable.dt_btn_blue_down }, new String[] { "收藏" }, new ListDialog.Listener() {
			public void onItemClick(int index) {
				said.add("list " + index);
			}

			public void onCancel() {
			}
		});
		list.show();
		ListView lv = (ListView) list.findViewById(R.id.lv_menu);
		assertEquals("分享", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
		android.view.View row = lv.getAdapter().getView(0, null, lv);
		assertEquals(R.drawable.dt_btn_blue_down, shadowOf(((ImageView) row.findViewById(R.id.iv_icon)).getDrawable()).getCreatedFromResId());
		// The row click reports index 0 and closes the list; its onCancel logs nothing.
		lv.performItemClick(row, 0, 0);
		assertFalse(list.isShowing());

		LoadingDialog loading = new LoadingDialog(activity);
		// The message is set from a string resource before the dialog is shown.
		loading.setMessage(R.string.dt_is_login_submitting);
		loading.show();
		assertTrue(loading.isShowing());
		assertEquals("正在登录…", ((TextView) loading.findViewById(R.id.tv_msg)).getText().toString());
		loading.dismiss();
		assertFalse(loading.isShowing());
		assertEquals("[grid 1, grid cancel, list 0]", said.toString());
	}
}
