/*
 * Tests RegisterActivity's form: when the send button is enabled, the order of its field checks,
 * the server refusing a taken name, and a registration that logs the user in. It covers both a
 * plain registration and one with QQ auth info passed in the intent. fill sets the four fields and
 * is shared with BindWeiboActivityTest; sends go through LoginActivityTest.click to get past the
 * repeat-click window. setUp logs out, so each registration starts signed out.
 */
package com.belvotro.frame.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.belvotro.frame.R;
import com.belvotro.frame.util.DuitangInit;
import com.belvotro.frame.util.UserHelper;
import com.belvotro.test.Calls;
import com.belvotro.test.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Registering, plainly or with a QQ account. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

	@Before
	public void setUp() {
		Calls.server();
		UserHelper.logout(RuntimeEnvironment.getApplication());
	}

	static void fill(RegisterActivity activity, String name, String mail, String password, String again) {
		((EditText) activity.findViewById(R.id.reg_username)).setText(name);
		((EditText) activity.findViewById(R.id.reg_email)).setText(mail);
		((EditText) activity.findViewById(R.id.reg_password)).setText(password);
		((EditText) activity.findViewById(R.id.reg_passwordag)).setText(again);
	}

	private static void send(RegisterActivity activity) {
		LoginActivityTest.click(activity.findViewById(R.id.button_send));
	}

	@Test
	public void checksInOrderThenRegistersAndLogsIn() {
		RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// With the repeat password empty the button stays disabled; once all four fields have text
		// it is enabled, even when every value is invalid.
		fill(activity, "c", "c@example.com", "secret", "");
		assertFalse(activity.findViewById(R.id.button_send).isEnabled());
		fill(activity, "c", "example.com", "123", "456");
		assertTrue(activity.findViewById(R.id.button_send).isEnabled());
		// Every field is invalid here, yet only the name message shows: the checks run name,
		// e-mail, password length, then match, and stop at the first failure. Each later fill
		// corrects one field to reach the next message.
		send(activity);
		assertEquals("用户名2-20个字符，只能包含汉字，数字，英文，\"_\"或\"-\"", ShadowToast.getTextOfLatestToast());
		fill(activity, "carol", "example.com", "123", "456");
		send(activity);
		assertEquals("请输入一个有效的 e-mail 地址", ShadowToast.getTextOfLatestToast());
		fill(activity, "carol", "c@example.com", "123", "456");
		send(activity);
		assertEquals("密码长度在6~32之间", ShadowToast.getTextOfLatestToast());
		fill(activity, "carol", "c@example.com", "secret3", "secret4");
		send(activity);
		assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());

		// alice already exists on the server, so this otherwise valid form is refused with the
		// name-taken toast.
		fill(activity, "alice", "c@example.com", "secret3", "secret3");
		send(activity);
		Wait.until(() -> "用户名已被占用".equals(ShadowToast.getTextOfLatestToast()));
		// nanoTime mod 100000 adds at most five digits, so the name is new on each run and at most
		// 10 characters long.
		fill(activity, "carol" + System.nanoTime() % 100000, "c@example.com", "secret3", "secret3");
		send(activity);
		Wait.until(() -> "注册成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(activity.isFinishing());
		assertTrue(UserHelper.isLogin());
		assertEquals(DuitangInit.tmpsessionid, DuitangInit.sessionid);
	}

	@Test
	public void qqRegistrationPostsTheAuthInfo() {
		// The extras carry a QQ identity the way LoginActivity passes one for a new QQ account.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class)
				.putExtra("site", "qq").putExtra("uid", "qq-dave").putExtra("access_token", "t")
				.putExtra("expires_in", "7776000").putExtra("oauth_data", "{}");
		RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
		String name = "dave" + System.nanoTime() % 100000;
		fill(activity, name, "d@example.com", "secret4", "secret4");
		send(activity);
		Wait.until(() -> UserHelper.isLogin());
		assertEquals(name, DuitangInit.userBean.getUser().getUserName());
		assertTrue(DuitangInit.userBean.getBindQQ());
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		// Logging in by the same site and uid now returns the new name, showing the registration
		// bound qq-dave to the account.
		assertTrue(Calls.post("https://www.pinshare.example/napi/login/by_auth_info/", params("site", "qq", "uid", "qq-dave")).contains(name));
	}

	private static com.belvotro.frame.http.RequestParams params(String... kv) {
		com.belvotro.frame.http.RequestParams p = new com.belvotro.frame.http.RequestParams();
		// Pairs are read two at a time, key then value; an odd count would index past the end on
		// the last key.
		for (int i = 0; i < kv.length; i += 2) p.put(kv[i], kv[i + 1]);
		return p;
	}
}
