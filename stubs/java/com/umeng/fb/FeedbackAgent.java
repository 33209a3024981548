/*
 * Stand-in for the Umeng feedback SDK, which can't be had here: it syncs nothing and opens no
 * screen.
 */
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {
	public FeedbackAgent(Context context) {
	}

	public void sync() {
	}

	/**
	 * Umeng's own agent opens its feedback conversation screen.
	 */
	public void startFeedbackActivity() {
	}
}
