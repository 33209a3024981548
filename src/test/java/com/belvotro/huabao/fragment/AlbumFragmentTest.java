/*
 * Logs a user in on the stub server, then checks the albums tab: its first load, a pull-to-refresh
 * that picks up an album created meanwhile on the server, opening an album, and emptying on
 * logout.
 */
package com.belvotro.huabao.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvotro.frame.http.RequestParams;
import com.belvotro.frame.util.DuitangInit;
import com.belvotro.frame.util.UserHelper;
import com.belvotro.frame.view.pulltorefresh.PullToRefreshGridView;
import com.belvotro.huabao.R;
import com.belvotro.huabao.activity.MainActivity;
import com.belvotro.huabao.activity.WaterfallActivity;
import com.belvotro.test.Calls;
import com.belvotro.test.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The albums tab of a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class AlbumFragmentTest {

	/**
	 * Builds a fresh row for the position and reads its album name.
	 */
	private static String name(GridView grid, int position) {
		return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.tv_album)).getText().toString();
	}

	@Test
	public void albumsShowReloadOnPullOpenAndClearOnLogout() throws Exception {
		Calls.server();
		// Logging in before the activity exists lets the albums tab load instead of sending the
		// user to the login screen.
		Calls.login("bob", "secret2");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		main.findViewById(R.id.lay3).performClick();
		PullToRefreshGridView pgv = (PullToRefreshGridView) main.findViewById(R.id.gv);
		GridView grid = pgv.getRefreshableView();
		// Waits for the data and for the refresh progress to hide, so the load has fully ended.
		Wait.until(() -> grid.getAdapter().getCount() == 1 && pgv.findViewById(R.id.pull_to_refresh_progress).getVisibility() == View.GONE);
		assertEquals("画册", ((TextView) main.findViewById(R.id.title_words)).getText().toString());
		assertEquals("美食日记", name(grid, 0));

		// The album is created on the server without the screen knowing, so only a refresh can
		// bring it in.
		RequestParams params = new RequestParams();
		params.put("name", "周末");
		Calls.post("http://www.albums.example/napi/album/create/", params);
		// A synthetic drag from y 10 to 700 with the finger kept down, then released, is a
		// 690-pixel pull that starts the refresh.
		long t = SystemClock.uptimeMillis();
		pgv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		pgv.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 60, 0));
		pgv.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 700, 0));
		pgv.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 700, 0));
		Wait.until(() -> grid.getAdapter().getCount() == 2 && pgv.findViewById(R.id.pull_to_refresh_progress).getVisibility() == View.GONE);
		assertEquals("周末", name(grid, 1));
		// The new album has no cover picture, so its row shows the default drawable.
		ImageView empty = (ImageView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.iv_album);
		assertEquals(R.drawable.defaultduitang, shadowOf(empty.getDrawable()).getCreatedFromResId());
		assertTrue(((TextView) pgv.findViewById(R.id.pull_to_refresh_sub_text)).getText().toString().startsWith("更新于："));

		// A null view and id 0 are enough here, since the click opens the album at position 0.
		grid.performItemClick(null, 0, 0);
		Intent album = shadowOf(main).getNextStartedActivity();
		assertEquals(WaterfallActivity.class.getName(), album.getComponent().getClassName());
		assertEquals("21", album.getStringExtra("album_id"));
		assertEquals("美食日记", album.getStringExtra("album_name"));
		assertEquals("2", album.getStringExtra("album_owner_id"));
		assertEquals("http://www.picboard.example/napi/blog/list/by_album/?album_id=21", album.getStringExtra("url"));

		// The pause and resume after logout give the fragment its resume callback, after which the
		// grid is empty and the session id blank.
		UserHelper.logout(main);
		controller.pause().resume();
		assertEquals(0, grid.getAdapter().getCount());
		assertEquals("", DuitangInit.sessionid);
	}
}
