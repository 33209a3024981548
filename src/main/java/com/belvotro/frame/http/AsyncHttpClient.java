/*
 * Extends the loopj client so that each get and post first sets a "Cookie" header carrying the
 * current session id. The cookie store drops every cookie that responses set, and sendRequest
 * gives each request its own context over the shared one. The session id itself comes from
 * DuitangInit, where the response handler stores the one the server returns.
 */
package com.belvotro.frame.http;

import android.content.Context;

import com.belvotro.frame.util.DuitangInit;
import com.belvotro.frame.util.UserHelper;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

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
		// Set just before each request, so the header carries the session that is current at send
		// time, whether the user is logged in or not.
		addSessionCookie();
		return super.get(context, url, params, responseHandler);
	}

	@Override
	public RequestHandle post(Context context, String url, com.loopj.android.http.RequestParams params,
			ResponseHandlerInterface responseHandler) {
		addSessionCookie();
		return super.post(context, url, params, responseHandler);
	}

	/**
	 * Each request runs in a context of its own over the shared one: the http client keeps a
	 * request's connection in its context, and one shared by requests at once could hand a request
	 * another's released connection.
	 */
	@Override
	protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
			String contentType, ResponseHandlerInterface responseHandler, Context context) {
		return super.sendRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
	}

	/** Before login, the pending session (a weibo connect page's) is sent. */
	private void addSessionCookie() {
		// Logged in sends sessionid; otherwise tmpsessionid is sent, the value the response
		// handler keeps.
		addHeader("Cookie", "sessionid=" + (UserHelper.isLogin() ? DuitangInit.sessionid : DuitangInit.tmpsessionid));
	}
}
