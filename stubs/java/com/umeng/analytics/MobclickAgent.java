/*
 * Stand-in for the Umeng analytics SDK, which can't be had here: it records nothing.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.HashMap;

public class MobclickAgent {
	/**
	 * Umeng's own agent reports the event to its analytics service.
	 */
	public static void onEvent(Context context, String event) {
	}

	public static void onEvent(Context context, String event, HashMap<String, String> values) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
