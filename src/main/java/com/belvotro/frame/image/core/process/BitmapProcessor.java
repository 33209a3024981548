package com.belvotro.frame.image.core.process;

import android.graphics.Bitmap;

/**
 * Turns one bitmap into another; implementations return the result of processing the given bitmap.
 */
public interface BitmapProcessor {
	/**
	 * @param bitmap
	 *            Original bitmap
	 * @return Processed bitmap
	 */
	Bitmap process(Bitmap bitmap);
}
