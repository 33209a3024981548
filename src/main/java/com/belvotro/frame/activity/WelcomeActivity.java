/*
 * Shows a full-screen welcome image and then hands the activity to the app's params to start up.
 * The platform calls only onCreate(Bundle), so a subclass calls this overload from its own
 * onCreate(Bundle), passing its image resource and its params.
 */
package com.belvotro.frame.activity;

import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import com.belvotro.frame.R;
import com.belvotro.frame.app.DTActivity;
import com.belvotro.frame.app.IApplicationParams;

/**
 * The launch screen: shows the app's welcome image while its params run the start-up work, which
 * ends in redirectAct.
 */
public abstract class WelcomeActivity extends DTActivity {

	public void onCreate(Bundle savedInstanceState, int welcomeImgResId, IApplicationParams params) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dt_welcome);
		((ImageView) findViewById(R.id.dt_img_welcome)).setImageResource(welcomeImgResId);
		// Runs after the content view is set, so the welcome image is already in place while the
		// start-up work runs.
		params.init(this);
	}

	/**
	 * Leaves the welcome screen for the app's first screen.
	 */
	public abstract void redirectAct();
}
