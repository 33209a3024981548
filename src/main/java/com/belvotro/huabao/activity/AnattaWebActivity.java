/*
 * Web screen that hides its navigation bar when the intent asks, loads the intent's uri, and
 * filters every later load. URIs with either of two app schemes open through ACTION_VIEW and close
 * this screen when IS_WEBVIEW_TAOBAO_REDIRECT is set. Three download addresses are swallowed, and
 * any other URL goes to the base loader.
 */
package com.belvotro.huabao.activity;

import android.content.Intent;
import android.net.Uri;

import com.belvotro.frame.activity.WebActivity;
import com.belvotro.frame.util.DuitangInit;

public class AnattaWebActivity extends WebActivity {
	
	/** 淘宝URL SCHEME */
	private static final String SCHEME_TAOBAO = "taobao";
	private static final String SCHEME_ITAOBAO = "itaobao";
	/** Android下载链接 */
	private static final String URL_TAOBAO_DOWNLOAD = "http://m.taobao.com/channel/act/sale/tbdl1.html";
	private static final String URL_TAOBAO_CDN_DOWNLOAD = "http://download.taobaocdn.com/";
	/** Apple应用下载链接 */
	private static final String URL_APPLE_ITUNES = "http://itunes.apple.com/";

	@Override
	public void onInit() {
		Intent intent = getIntent();

		// 初始化
		if (intent.getBooleanExtra("isHideNavBar", false)) {
			super.hideNavBar();
		}
		
		// 加载URL
		super.onLoadUrl(intent.getStringExtra("uri"));
	}

	@Override
	public boolean onLoadUrl(String str) {
		// 解析，判断是否属于设置之内的特殊的Scheme
		Uri uri = null;
		try {
			uri = Uri.parse(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// 重定向至原生应用（taobao、itaobao）
		if (uri.getScheme().equals(SCHEME_TAOBAO) || uri.getScheme().equals(SCHEME_ITAOBAO)) {
			if (DuitangInit.IS_WEBVIEW_TAOBAO_REDIRECT) {
				// 开启原生应用
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(uri);
				startActivity(intent);
				finish();
			}
			// Returns true even with the flag off, so such links are dropped instead of loaded.
			return true;
		} 
		// 下载淘宝
		else if (str.equals(URL_TAOBAO_DOWNLOAD)) {
			return true;
		} 
		// 下载CDN
		else if (str.startsWith(URL_TAOBAO_CDN_DOWNLOAD)) {
			return true;
		} 
		// 下载Apple ITunes
		else if (str.startsWith(URL_APPLE_ITUNES)) {
			return true;
		} else {
			super.onLoadUrl(str);
			return true;
		}
	}

}
