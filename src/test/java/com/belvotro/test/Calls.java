/*
 * Lets tests make real requests through DuitangFactory's business object against the stub server
 * and block until the answer comes. get and post both go through call, which turns the
 * asynchronous handler into a returned string; login builds on post.
 */
package com.belvotro.test;

import com.belvotro.frame.factory.DuitangFactory;
import com.belvotro.frame.http.AsyncHttpResponseHandler;
import com.belvotro.frame.http.RequestParams;
import com.belvotro.frame.model.UserModel;
import com.belvotro.frame.util.JsonParser;
import com.belvotro.frame.util.UserHelper;
import com.belvotro.stub.ApiServer;

import org.robolectric.RuntimeEnvironment;

/** Requests through the app's own business class, waited for; the stub server runs. */
public final class Calls {
	private Calls() {
	}

	public static ApiServer server() {
		try {
			return ApiServer.start();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** The body of a GET, or "failed". */
	public static String get(String url) {
		return call(url, null);
	}

	/** The body of a POST, or "failed". */
	public static String post(String url, RequestParams params) {
		return call(url, params);
	}

	/**
	 * Calls server() first, so a request works even if the test has not started the stub.
	 */
	private static String call(String url, RequestParams params) {
		server();
		// The handler can only write to an effectively final local, so the body goes through a
		// one-slot array that Wait polls.
		final String[] body = new String[1];
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				body[0] = content;
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// Failure still fills the slot, so the wait ends with "failed" instead of timing
				// out.
				body[0] = "failed";
			}
		};
		if (params == null) {
			new DuitangFactory().getBusiness().getData(RuntimeEnvironment.getApplication(), url, null, handler);
		} else {
			new DuitangFactory().getBusiness().postData(RuntimeEnvironment.getApplication(), url, params, handler);
		}
		Wait.until(() -> body[0] != null);
		return body[0];
	}

	/** Logs in on the server as the app's login screen does. */
	public static void login(String name, String password) {
		RequestParams params = new RequestParams();
		params.put("login_name", name);
		params.put("pswd", password);
		try {
			UserModel user = (UserModel) JsonParser.parse(UserModel.class, post("https://www.pinshare.example/napi/login/", params));
			// A false save also ends as a RuntimeException, because the catch below wraps every
			// exception.
			if (!UserHelper.saveLoginInfo(RuntimeEnvironment.getApplication(), user)) {
				throw new IllegalStateException("login failed");
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
