package com.belvotro.frame.http;

import android.content.Context;

import com.belvotro.frame.util.DuitangInit;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;

/**
 * The async client, sending the logged-in session as its sessionid cookie with every request.
 */
public class AsyncHttpClient extends com.loopj.android.http.AsyncHttpClient {

	@Override
	public RequestHandle get(Context context, String url, com.loopj.android.http.RequestParams params,
			ResponseHandlerInterface responseHandler) {
		addHeader("Cookie", "sessionid=" + DuitangInit.sessionid);
		return super.get(context, url, params, responseHandler);
	}

	@Override
	public RequestHandle post(Context context, String url, com.loopj.android.http.RequestParams params,
			ResponseHandlerInterface responseHandler) {
		addHeader("Cookie", "sessionid=" + DuitangInit.sessionid);
		return super.post(context, url, params, responseHandler);
	}
}
