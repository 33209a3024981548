/*
 * Asks the home-screen launcher to add a shortcut to this app. It builds an install-shortcut
 * broadcast carrying the app's label, its icon resource and its launch intent, and sends it. A
 * launcher that receives the broadcast adds the shortcut.
 */
package com.belvotro.frame.command.operator;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;

/**
 * Installs the app's launcher shortcut on the home screen.
 */
public class ApplicationOperatorImpl implements ApplicationOperator {

	@Override
	public void shortcuts(Context context) {
		ApplicationInfo info = context.getApplicationInfo();
		// getLaunchIntentForPackage returns the intent that opens the package's launcher activity,
		// or null when there is none.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getPackageManager().getApplicationLabel(info));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(context, info.icon));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
		// A false "duplicate" asks the launcher not to add a second shortcut when one already
		// exists.
		shortcut.putExtra("duplicate", false);
		context.sendBroadcast(shortcut);
	}
}
