/*
 * Holds one package-wide flag, true on API level 11 and above and false below it.
 */
package com.belvotro.frame.view.menudrawer;

import android.os.Build;

public abstract class MenuDrawer {

	/** Views are moved with translations where the platform has them. */
	static final boolean USE_TRANSLATIONS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
}
