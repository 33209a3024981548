/*
 * Requests the settings endpoint and copies its IS_SIDEBAR_TEMAIHUI_ENABLED value into
 * BillionInit.isShowPreferential. It then tells the caller's handler whether the request succeeded
 * or failed.
 */
package com.belvotro.huabao.util;

import android.content.Context;

import com.belvotro.frame.business.impl.DuitangBusinessImpl;
import com.belvotro.frame.http.AsyncHttpResponseHandler;

import org.json.JSONObject;

public class BillionUtil {
	public interface BillionSettingsHandler {
		public void onFailure();

		public void onSuccess();
	}

	public static void handleBillionSettings(String bodyStr) {
		try {
			if (bodyStr != null && !bodyStr.equals("")) {
				JSONObject obj = new JSONObject(bodyStr);
				// Accepts only a status whose string form is "1", so both the number 1 and the
				// text "1" pass. With any other status, the flag keeps its earlier value.
				if (obj.has("status")
						&& obj.get("status").toString().equals("1")) {
					if (obj.has("data")) {
						JSONObject dataObj = obj.getJSONObject("data");
						if (dataObj.has("IS_SIDEBAR_TEMAIHUI_ENABLED")) {
							BillionInit.isShowPreferential = dataObj.get(
									"IS_SIDEBAR_TEMAIHUI_ENABLED").toString();
						}
					}
				}
			}
		} catch (Exception e) {
			// A malformed body is only logged; the flag is left unchanged.
			e.printStackTrace();
		}
	}

	/**
	 * Calls onSuccess after parsing even when the body is empty or malformed, because
	 * handleBillionSettings swallows its own exceptions.
	 */
	public static void fetchBillionSettings(DuitangBusinessImpl business,
			Context context, final BillionSettingsHandler handler) {
		business.getData(context, "http://www.belvotro.com/napi/settings/", null,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String body) {
						BillionUtil.handleBillionSettings(body);
						handler.onSuccess();
					}

					@Override
					public void onFailure(Throwable error, String msg) {
						handler.onFailure();
					}
				});
	}
}
