/*
 * Opens the settings tab logged out and logged in and checks each row's text and state and the
 * screen or action its click leads to. setUp logs out, mounts external storage and shows the apps
 * row, so each test starts from the same state. The QQ binding goes through the Tencent stub,
 * whose login answer the test sets and then clears.
 */
package com.belvotro.huabao.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.belvotro.frame.activity.AboutActivity;
import com.belvotro.frame.activity.LoginActivity;
import com.belvotro.frame.activity.SetDirActivity;
import com.belvotro.frame.util.DuitangInit;
import com.belvotro.frame.util.DuitangUtil;
import com.belvotro.frame.util.UserHelper;
import com.belvotro.huabao.R;
import com.belvotro.huabao.activity.MainActivity;
import com.belvotro.test.Calls;
import com.belvotro.test.Wait;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The settings tab's rows. */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

	private MainActivity main;

	@Before
	public void setUp() {
		Calls.server();
		// Storage is reported mounted for code that checks it, since the cache-clearing test
		// writes files under the cache path.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		UserHelper.logout(RuntimeEnvironment.getApplication());
		DuitangInit.isShowApp = true;
	}

	/**
	 * open waits for the login row, since the settings views may not exist right after the tab
	 * switch.
	 */
	private void open() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.lay4).performClick();
		Wait.until(() -> main.findViewById(R.id.set_login) != null);
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	/**
	 * Takes the next started activity off the shadow's queue, so each call checks the latest
	 * click.
	 */
	private String next() {
		return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void loggedOutRowsOpenTheirScreens() {
		open();
		assertEquals("登录", text(R.id.tv_login));
		// Logged out, the Weibo row is not clickable and the QQ row's text is gray.
		assertFalse(main.findViewById(R.id.set_weibo).isClickable());
		assertEquals(main.getResources().getColor(R.color.light_gray_words), ((TextView) main.findViewById(R.id.tv_qq)).getCurrentTextColor());
		assertEquals(View.VISIBLE, main.findViewById(R.id.set_apps).getVisibility());
		assertEquals("给画报评分", text(R.id.tv_score));
		main.findViewById(R.id.set_login).performClick();
		assertEquals(LoginActivity.class.getName(), next());
		main.findViewById(R.id.set_dir).performClick();
		assertEquals(SetDirActivity.class.getName(), next());
		main.findViewById(R.id.set_about).performClick();
		assertEquals(AboutActivity.class.getName(), next());
		main.findViewById(R.id.set_score).performClick();
		Intent market = shadowOf(main).getNextStartedActivity();
		assertEquals("market://details?id=com.belvotro.huabao", market.getDataString());
	}

	@Test
	public void loggedInUnbindsWeiboBindsQqAndLogsOut() throws Exception {
		Calls.login("alice", "secret1");
		// Unbinds QQ on the server first, so the test starts with Weibo bound and QQ unbound.
		Calls.get("http://api.example/napi/bind/destroy/?site=qq");
		open();
		assertEquals("退出登录(alice)", text(R.id.tv_login));
		assertEquals("解除新浪微博绑定", text(R.id.tv_weibo));
		main.findViewById(R.id.set_weibo).performClick();
		Wait.until(() -> "已解除绑定".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("绑定新浪微博", text(R.id.tv_weibo));
		// The profile no longer mentions the Weibo site after the unbind; the post below binds it
		// again on the server, undoing the click's change.
		assertFalse(Calls.get("http://api.example/napi/people/profile/").contains("sina"));
		Calls.post("https://www.picture-site.example/napi/people/connect/create/by_auth_info/", new com.belvotro.frame.http.RequestParams() {
			{
				put("site", "sina");
				put("uid", "weibo-alice");
			}
		});

		// With loginResult set the stub completes QQ login at once; the finally clears it so later
		// QQ logins get onError again.
		Tencent.loginResult = new JSONObject("{\"openid\":\"qq-alice-2\",\"access_token\":\"t\",\"expires_in\":\"100\"}");
		try {
			main.findViewById(R.id.set_qq).performClick();
			Wait.until(() -> "解除QQ绑定".equals(text(R.id.tv_qq)));
			// Reloads DuitangInit.userBean before its QQ flag is read.
			UserHelper.initUser(main);
			assertTrue(DuitangInit.userBean.getBindQQ());
		} finally {
			Tencent.loginResult = null;
		}

		// Logged in, the login row asks for confirmation in a dialog; confirming logs out.
		main.findViewById(R.id.set_login).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm).performClick();
		assertFalse(UserHelper.isLogin());
		assertEquals("登录", text(R.id.tv_login));
	}

	@Test
	public void clearCacheDeletesTheFilesWithProgressOrDoesNothingWithNone() throws Exception {
		open();
		File cache = new File(DuitangUtil.getCachePath(main));
		// Three one-byte files at three depths show that the count reaches nested folders.
		new File(cache, "a/b").mkdirs();
		for (String name : new String[] { "1.png", "a/2.png", "a/b/3.png" }) {
			try (FileOutputStream out = new FileOutputStream(new File(cache, name))) {
				out.write(1);
			}
		}
		assertEquals(3, DuitangUtil.getCacheFileNum(main));
		main.findViewById(R.id.set_clean).performClick();
		Wait.until(() -> "缓存已清除".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, DuitangUtil.getCacheFileNum(main));

		// Resetting the toast means a null below shows that a clear with nothing to delete shows
		// no toast; the sleep gives background work time first.
		ShadowToast.reset();
		main.findViewById(R.id.set_clean).performClick();
		Thread.sleep(200);
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
