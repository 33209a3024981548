/*
 * Static helpers over storage and view calls.
 */
package com.belvotro.frame.common;

import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;

/**
 * Calls whose form differs between platform versions.
 */
public class APICompat {

	/**
	 * Free bytes on the external storage, 0 when it is not mounted.
	 */
	public static long getAvailableExternalStorageSize() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return 0;
		}
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// Both factors are long, so the product cannot overflow: 1,000 free blocks of 4,096 bytes
		// give 4,096,000 bytes.
		return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
	}

	public static void setBackground(View view, Drawable drawable) {
		view.setBackground(drawable);
	}
}
