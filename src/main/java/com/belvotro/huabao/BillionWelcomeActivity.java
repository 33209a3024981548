/*
 * Splash screen that gives the framework welcome screen its image and BillionWelcomeParams, then
 * asks Control to set up shortcuts through an application URI. When the framework calls
 * redirectAct, it opens MainActivity and finishes, so Back does not return to the splash.
 */
package com.belvotro.huabao;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.belvotro.frame.activity.WelcomeActivity;
import com.belvotro.frame.command.Control;
import com.belvotro.frame.util.DuitangUtil;
import com.belvotro.huabao.activity.MainActivity;

public class BillionWelcomeActivity extends WelcomeActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.drawable.welcome, new BillionWelcomeParams());
		initShortcuts();
	}

	@Override
	public void redirectAct() {
		Intent intent = new Intent(BillionWelcomeActivity.this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	private void initShortcuts() {
		// 创建控制类
		Control control = new Control();
		Uri uri = Uri.parse(DuitangUtil.buildUri(Control.SCHEME_APPLICATION, Control.AUTHORITY, Control.PATH_APPLICATION_SHORTCUTS));
		control.control(this, uri, null);
	}

}
