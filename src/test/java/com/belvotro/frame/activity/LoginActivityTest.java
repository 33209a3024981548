/*
 * Covers LoginActivity: enabling the send button, the name check, wrong and right passwords with
 * the login restored from storage, a failing request, and QQ login. setUp points at the stub
 * server, logs out and builds a fresh activity. tearDown resets the static Tencent login fields
 * and the DuitangFactory business object that tests replace, so no test sees another's setup. The
 * click helper is also used by RegisterActivityTest and BindWeiboActivityTest.
 */
package com.belvotro.frame.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.belvotro.frame.R;
import com.belvotro.frame.business.impl.DuitangBusinessImpl;
import com.belvotro.frame.factory.DuitangFactory;
import com.belvotro.frame.http.AsyncHttpResponseHandler;
import com.belvotro.frame.http.RequestParams;
import com.belvotro.frame.model.UserModel;
import com.belvotro.frame.util.DuitangInit;
import com.belvotro.frame.util.UserHelper;
import com.belvotro.test.Calls;
import com.belvotro.test.Wait;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/** Logging in with a name and password, or with QQ. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	/**
	 * Rebuilt in setUp; the failure test rebuilds it after swapping the business object, which
	 * must be in place before the activity is built.
	 */
	private LoginActivity activity;

	@Before
	public void setUp() {
		Calls.server();
		UserHelper.logout(RuntimeEnvironment.getApplication());
		activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		// These Tencent fields are static and outlive the test, so they are cleared every time.
		Tencent.loginResult = null;
		Tencent.loginCancelled = false;
		DuitangFactory.duitangBusiness = null;
	}

	private void type(String name, String password) {
		((EditText) activity.findViewById(R.id.dt_login_name_ll)).setText(name);
		((EditText) activity.findViewById(R.id.login_password)).setText(password);
	}

	private void send() {
		click(activity.findViewById(R.id.dt_button_send));
	}

	/** Clicks after the half second in which the screen's buttons ignore a repeated click. */
	static void click(android.view.View view) {
		try {
			// 600 ms is longer than the 500 ms window, so the click is not dropped as a repeat
			// even straight after the previous one.
			Thread.sleep(600);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		view.performClick();
	}

	private static void toast(String text) {
		// Toasts that follow a server round trip arrive asynchronously, so this polls rather than
		// reading once.
		Wait.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void nameAndPasswordChecksThenLoginKeptAcrossRestart() {
		// With both fields empty, or with a name but no password, the button stays disabled; one
		// character in each is enough to enable it.
		assertFalse(activity.findViewById(R.id.dt_button_send).isEnabled());
		type("a", "");
		assertFalse(activity.findViewById(R.id.dt_button_send).isEnabled());
		type("a", "x");
		assertTrue(activity.findViewById(R.id.dt_button_send).isEnabled());
		// The name check runs on send, before any request, so its toast is there at once.
		send();
		assertEquals("用户名至少2个字符", ShadowToast.getTextOfLatestToast());

		type("alice", "wrong");
		send();
		toast("用户名或密码错误");
		assertFalse(UserHelper.isLogin());

		type("alice", "secret1");
		((EditText) activity.findViewById(R.id.login_password)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
		toast("登录成功");
		assertTrue(activity.isFinishing());
		// After login the temporary session id has been copied into the session id.
		assertEquals(DuitangInit.tmpsessionid, DuitangInit.sessionid);
		// Clearing the in-memory session and user, then reading them back through initUser, shows
		// the login was stored, as it would be after a restart.
		DuitangInit.sessionid = "";
		DuitangInit.userBean = new UserModel();
		UserHelper.initUser(RuntimeEnvironment.getApplication());
		assertTrue(UserHelper.isLogin());
		assertEquals("alice", DuitangInit.userBean.getUser().getUserName());
		assertTrue(DuitangInit.userBean.getBind());
	}

	@Test
	public void failedRequestShowsTheFailureMessage() {
		// postData fails at once with no content, so the whole failure path runs synchronously
		// inside send.
		DuitangFactory.duitangBusiness = new DuitangBusinessImpl() {
			@Override
			public void postData(Context context, String url, RequestParams params, AsyncHttpResponseHandler handler) {
				handler.onFailure(new IOException("no network"), null);
			}
		};
		activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type("alice", "secret1");
		send();
		assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
		// The button is enabled again after the failure, so the user can retry.
		assertTrue(activity.findViewById(R.id.dt_button_send).isEnabled());
	}

	@Test
	public void qqLoginLogsInAKnownAccountRegistersANewOneAndReportsACancel() throws Exception {
		// With loginCancelled set, the QQ click reports a cancel and goes no further.
		Tencent.loginCancelled = true;
		click(activity.findViewById(R.id.qq_login));
		assertEquals("已取消QQ登录", ShadowToast.getTextOfLatestToast());
		Tencent.loginCancelled = false;

		Tencent.loginResult = new JSONObject("{\"openid\":\"qq-new-1\",\"access_token\":\"t1\",\"expires_in\":\"7776000\"}");
		click(activity.findViewById(R.id.qq_login));
		// An unknown openid leads to RegisterActivity, with site, uid and oauth data carrying the
		// token; the open id is also kept in DuitangInit.
		Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent register = shadowOf(activity).getNextStartedActivity();
		assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
		assertEquals("qq", register.getStringExtra("site"));
		assertEquals("qq-new-1", register.getStringExtra("uid"));
		assertTrue(register.getStringExtra("oauth_data").contains("t1"));
		assertEquals("qq-new-1", DuitangInit.QQ_CONNECT_OPEN_ID);

		// A new activity, because the first one went on to RegisterActivity; openid qq-bob belongs
		// to the known account bob, who is logged in directly.
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Tencent.loginResult = new JSONObject("{\"openid\":\"qq-bob\",\"access_token\":\"t2\",\"expires_in\":\"7776000\"}");
		click(again.findViewById(R.id.qq_login));
		Wait.until(() -> UserHelper.isLogin());
		assertEquals("bob", DuitangInit.userBean.getUser().getUserName());
		assertTrue(DuitangInit.userBean.getBindQQ());
		assertTrue(again.isFinishing());
	}
}
