/*
 * Hosts a JavaScript-enabled WebView over a navigation bar, and sends every navigation the page
 * starts through onLoadUrl. onCreate finds the views and installs a WebViewClient whose page-start
 * and page-finish callbacks swap the refresh and stop buttons through showLoading. Page finish
 * also puts the page title in the bar, then calls onFinish. onCreate calls onInit only once every
 * view and listener exists, so an override of onInit can use getWebView and hideNavBar.
 */
package com.belvotro.frame.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.belvotro.frame.R;
import com.belvotro.frame.app.DTActivity;

/**
 * Shows a web page, by default the "url" extra, with a navigation bar below it. Subclasses hook
 * onInit, onLoadUrl (every link the page opens passes through it) and onFinish.
 */
public class WebActivity extends DTActivity {

	private WebView webView;
	private View layout_nav;
	private View iv_goback;
	private View iv_goforward;
	private View iv_refresh;
	private View iv_stop;
	private TextView tv_title;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// A window feature has to be requested before any content is set, so this comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dt_web);
		tv_title = (TextView) findViewById(R.id.tv_title);
		layout_nav = findViewById(R.id.layout_nav);
		iv_goback = findViewById(R.id.iv_goback);
		iv_goforward = findViewById(R.id.iv_goforward);
		iv_refresh = findViewById(R.id.iv_refresh);
		iv_stop = findViewById(R.id.iv_stop);
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true tells the WebView the app has handled the link. The default
				// onLoadUrl still opens it by calling loadUrl itself, so every link opens in this
				// same view after passing the hook.
				return onLoadUrl(url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				showLoading(true);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				showLoading(false);
				tv_title.setText(view.getTitle());
				onFinish(url);
			}
		});
		View.OnClickListener navListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int id = v.getId();
				// The back button is looked up by id only where its listener is set. It leaves the
				// screen through onBackPressed and never walks the page history.
				if (id == R.id.iv_back) {
					onBackPressed();
				} else if (id == R.id.iv_goback && webView.canGoBack()) {
					webView.goBack();
				} else if (id == R.id.iv_goforward && webView.canGoForward()) {
					webView.goForward();
				} else if (id == R.id.iv_refresh) {
					webView.reload();
				} else if (id == R.id.iv_stop) {
					webView.stopLoading();
					// Switches the bar back to refresh at once, rather than waiting for another
					// page callback.
					showLoading(false);
				}
			}
		};
		findViewById(R.id.iv_back).setOnClickListener(navListener);
		iv_goback.setOnClickListener(navListener);
		iv_goforward.setOnClickListener(navListener);
		iv_refresh.setOnClickListener(navListener);
		iv_stop.setOnClickListener(navListener);
		onInit();
	}

	/**
	 * Refresh and stop share one spot, and exactly one of them is visible. Back and forward are
	 * re-enabled from the live history at each page start and finish, so they match the page just
	 * opened.
	 */
	private void showLoading(boolean loading) {
		iv_refresh.setVisibility(loading ? View.GONE : View.VISIBLE);
		iv_stop.setVisibility(loading ? View.VISIBLE : View.GONE);
		iv_goback.setEnabled(webView.canGoBack());
		iv_goforward.setEnabled(webView.canGoForward());
	}

	/**
	 * Loads the "url" extra.
	 */
	public void onInit() {
		// The extra comes from the intent that started the screen, and it goes through onLoadUrl,
		// so a subclass hook sees the first URL too.
		onLoadUrl(getIntent().getStringExtra("url"));
	}

	/**
	 * Loads url in the page; true means the page itself does not load it.
	 */
	public boolean onLoadUrl(String url) {
		webView.loadUrl(url);
		return true;
	}

	/**
	 * Called when a page has finished loading.
	 */
	public void onFinish(String url) {
	}

	public WebView getWebView() {
		return webView;
	}

	/**
	 * Hides the whole bar, the back button included.
	 */
	public void hideNavBar() {
		layout_nav.setVisibility(View.GONE);
	}
}
