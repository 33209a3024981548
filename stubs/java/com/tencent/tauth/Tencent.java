/*
 * Stand-in for the QQ sign-in SDK, which can't be had here. login answers onError, unless a test
 * has set the sign-in it completes with (the JSON with openid, access_token and expires_in) or a
 * cancel.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

public class Tencent {
	/** Set by tests only: the answer login completes with. */
	public static JSONObject loginResult;
	/** Set by tests only: login answers onCancel. */
	public static boolean loginCancelled;

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	/**
	 * Answers within this call; the real SDK answers later, after QQ's sign-in screen returns.
	 */
	public void login(Activity activity, String scope, IUiListener listener) {
		if (loginCancelled) {
			listener.onCancel();
		} else if (loginResult != null) {
			listener.onComplete(loginResult);
		} else {
			listener.onError(new UiError("此处无法使用QQ登录"));
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
