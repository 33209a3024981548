package com.belvotro.frame.http;

import android.content.Context;

import com.belvotro.frame.util.DuitangInit;
import com.belvotro.frame.util.UserHelper;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;

/**
 * The async client, sending the session as its sessionid cookie with every request.
 */
public class AsyncHttpClient extends com.loopj.android.http.AsyncHttpClient {

	public AsyncHttpClient() {
		// Only the session set below is sent: the http client keeps no cookies of its own.
		setCookieStore(new BasicCookieStore() {
			@Override
			public synchronized void addCookie(Cookie cookie) {
			}
		});
	}

	@Override
	public RequestHandle get(Context context, String url, com.loopj.android.http.RequestParams params,
			ResponseHandlerInterface responseHandler) {
		addSessionCookie();
		return super.get(context, url, params, responseHandler);
	}

	@Override
	public RequestHandle post(Context context, String url, com.loopj.android.http.RequestParams params,
			ResponseHandlerInterface responseHandler) {
		addSessionCookie();
		return super.post(context, url, params, responseHandler);
	}

	/** Before login, the pending session (a weibo connect page's) is sent. */
	private void addSessionCookie() {
		addHeader("Cookie", "sessionid=" + (UserHelper.isLogin() ? DuitangInit.sessionid : DuitangInit.tmpsessionid));
	}
}
