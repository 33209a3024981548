/*
 * Opens WebActivity and AnattaWebActivity from intent extras. It checks the URL handed to the
 * shadow WebView, the nav bar's visibility and how onLoadUrl treats different links. The promotion
 * page, an apk download and an app-store link are answered true without being loaded. An
 * app-scheme link starts an ACTION_VIEW intent and finishes the screen only when
 * DuitangInit.IS_WEBVIEW_TAOBAO_REDIRECT is true; when it is false the link is swallowed. An
 * ordinary link is loaded in place.
 */
package com.belvotro.huabao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.belvotro.frame.activity.WebActivity;
import com.belvotro.frame.util.DuitangInit;
import com.belvotro.huabao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The web pages. The WebView is the host's renderer: what the code loads is checked. */
@RunWith(RobolectricTestRunner.class)
public class AnattaWebActivityTest {

	private static String loaded(WebActivity activity) {
		// The last URL handed to the WebView, as recorded by its shadow.
		return shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl();
	}

	@Test
	public void webActivityShowsItsUrl() {
		// WebActivity reads its address from the "url" extra, while AnattaWebActivity reads "uri".
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("url", "http://www.picboard.example/daily/1/");
		WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
		assertEquals("http://www.picboard.example/daily/1/", loaded(web));
		assertEquals(View.VISIBLE, web.findViewById(R.id.layout_nav).getVisibility());
	}

	@Test
	public void taobaoLinksOpenTheAppOnlyWhenAllowedDownloadsAreSwallowed() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnattaWebActivity.class)
				.putExtra("uri", "http://shop.example/item/3").putExtra("isHideNavBar", true);
		AnattaWebActivity web = Robolectric.buildActivity(AnattaWebActivity.class, intent).setup().get();
		assertEquals("http://shop.example/item/3", loaded(web));
		assertEquals(View.GONE, web.findViewById(R.id.layout_nav).getVisibility());

		assertTrue(web.onLoadUrl("http://m.taobao.com/channel/act/sale/tbdl1.html"));
		assertTrue(web.onLoadUrl("http://download.taobaocdn.com/app.apk"));
		assertTrue(web.onLoadUrl("http://itunes.apple.com/app/1"));
		// The flag is static, so it is set explicitly before each branch.
		DuitangInit.IS_WEBVIEW_TAOBAO_REDIRECT = false;
		assertTrue(web.onLoadUrl("taobao://item/3"));
		// With the flag off, none of these links started anything, closed the screen or changed
		// the page.
		assertNull(shadowOf(web).getNextStartedActivity());
		assertFalse(web.isFinishing());
		assertEquals("http://shop.example/item/3", loaded(web));

		DuitangInit.IS_WEBVIEW_TAOBAO_REDIRECT = true;
		web.onLoadUrl("itaobao://item/3");
		// With the flag on, the app link is handed to the system as a view intent and the web
		// screen finishes.
		Intent app = shadowOf(web).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, app.getAction());
		assertEquals("itaobao://item/3", app.getDataString());
		assertTrue(web.isFinishing());
		// Reset so that later tests do not inherit the enabled flag.
		DuitangInit.IS_WEBVIEW_TAOBAO_REDIRECT = false;

		web.onLoadUrl("http://shop.example/item/4");
		// An ordinary link is loaded in the WebView.
		assertEquals("http://shop.example/item/4", loaded(web));
	}
}
