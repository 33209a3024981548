/*
 * Drives BindWeiboActivity's weibo connect flow for three account states: a new weibo uid leads to
 * RegisterActivity and a bound registration, a known uid logs in, and a logged-in user binds the
 * uid. Each test calls render, which builds the activity and checks that it loaded the connect
 * page with its navigation hidden. render then fetches that page itself with the WebView's cookie,
 * stores any cookie the page returns, reports the page finished, and passes the stripped body to
 * the page's JavaScript interface. setUp logs out first, so each test starts signed out unless it
 * logs in itself.
 */
package com.belvotro.frame.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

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

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The weibo connect page. The WebView is the host's renderer, so the test plays its part:
 * it fetches the page the activity loads (as the weibo account signing in), keeps the page's
 * cookie and hands the page's body to the activity's own JavaScript handler.
 */
@RunWith(RobolectricTestRunner.class)
public class BindWeiboActivityTest {

	/**
	 * The exact URL the activity's WebView must load; render compares the last loaded URL with it,
	 * and adds a uid parameter only to its own fetch to name the signing-in weibo account.
	 */
	private static final String PAGE = "https://www.imageboard.example/napi/connect/?site=sina&is_mobile=1&json=no";

	@Before
	public void setUp() {
		Calls.server();
		// Logging out matters because the new-account and known-account tests expect no prior
		// session; the bind test logs bob in explicitly.
		UserHelper.logout(RuntimeEnvironment.getApplication());
	}

	/** Renders the connect page for the weibo account uid, as BindWeiboActivity's WebView would. */
	private static BindWeiboActivity render(String uid) throws Exception {
		BindWeiboActivity activity = Robolectric.buildActivity(BindWeiboActivity.class).setup().get();
		WebView web = (WebView) activity.findViewById(R.id.webView);
		assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
		assertEquals(View.GONE, activity.findViewById(R.id.layout_nav).getVisibility());
		// The uid goes only on the test's own request, so the server knows which weibo account is
		// signing in while the activity still sees PAGE.
		HttpURLConnection c = (HttpURLConnection) new URL(PAGE + "&uid=" + uid).openConnection();
		// Sends the cookie the shared cookie store holds for the host, as the renderer would, so
		// the fetched page belongs to the activity's session.
		String cookie = CookieManager.getInstance().getCookie("www.imageboard.example");
		c.setRequestProperty("Cookie", cookie);
		String html = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// Any cookie the page sets is written back to the shared CookieManager, where the activity
		// can pick up the page's session.
		String set = c.getHeaderField("Set-Cookie");
		if (set != null) {
			CookieManager.getInstance().setCookie(PAGE, set);
		}
		// Reports the page as finished before its body is handed over, in the order a WebView
		// reports them.
		activity.onFinish(PAGE);
		// The interface is registered under local_obj; showSource is reached by reflection, and
		// setAccessible lets the call through whatever its access level.
		Object js = shadowOf(web).getJavascriptInterface("local_obj");
		Method showSource = js.getClass().getDeclaredMethod("showSource", String.class);
		showSource.setAccessible(true);
		// Only the outer html and body tags are removed, leaving the page's content as a page
		// script would pass it.
		showSource.invoke(js, html.replace("<html><body>", "").replace("</body></html>", ""));
		return activity;
	}

	@Test
	public void newWeiboAccountRegistersBoundToIt() throws Exception {
		// A nanoTime suffix gives a uid the server has not seen, so the account is new on every
		// run.
		BindWeiboActivity activity = render("weibo-new-" + System.nanoTime());
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(RegisterActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(activity.isFinishing());
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
		// nanoTime mod 100000 adds at most five digits, for example erin12345, giving a fresh name
		// each run.
		RegisterActivityTest.fill(register, "erin" + System.nanoTime() % 100000, "e@example.com", "secret5", "secret5");
		LoginActivityTest.click(register.findViewById(R.id.button_send));
		Wait.until(() -> UserHelper.isLogin());
		assertTrue(DuitangInit.userBean.getBind());
		// The profile must mention sina, showing the new account was registered bound to the weibo
		// uid.
		assertTrue(Calls.get("https://www.imageboard.example/napi/people/profile/").contains("sina"));
	}

	@Test
	public void knownWeiboAccountIsLoggedInWithThePagesSession() throws Exception {
		BindWeiboActivity activity = render("weibo-alice");
		// The login finishes asynchronously after showSource, so the test polls for the success
		// toast.
		Wait.until(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(UserHelper.isLogin());
		assertEquals("alice", DuitangInit.userBean.getUser().getUserName());
		assertTrue(DuitangInit.userBean.getBind());
		assertTrue(Calls.get("https://www.imageboard.example/napi/people/profile/").contains("\"alice\""));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void loggedInUserBindsTheWeiboAccount() throws Exception {
		Calls.login("bob", "secret2");
		BindWeiboActivity activity = render("weibo-bob");
		Wait.until(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(DuitangInit.userBean.getBind());
		assertTrue(activity.isFinishing());
		assertTrue(Calls.get("https://www.imageboard.example/napi/people/profile/").contains("sina"));
		// Asks for the sina binding to be destroyed, so bob is left unbound afterwards.
		Calls.get("http://api.example/napi/bind/destroy/?site=sina");
	}
}
