/*
 * Stand-in for the QQ sign-in SDK's answer listener, which can't be had here.
 */
package com.tencent.tauth;

import org.json.JSONObject;

public interface IUiListener {
	void onComplete(JSONObject values);

	void onError(UiError error);

	void onCancel();
}
