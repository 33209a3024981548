/*
 * Reports a view's edges as drawn: with MenuDrawer.USE_TRANSLATIONS on, translation offsets are
 * added to layout positions, otherwise layout positions return unchanged.
 */
package com.belvotro.frame.view.menudrawer;

import android.view.View;

final class ViewHelper {

	private ViewHelper() { }

	/** 获得实际的相对位置信息 */
	public static int getLeft(View v) {
		// The int cast truncates toward zero, e.g. left 10 plus translation -2.5 gives 7.
		return MenuDrawer.USE_TRANSLATIONS ? (int) (v.getLeft() + v.getTranslationX()) : v
				.getLeft();
	}

	public static int getTop(View v) {
		return MenuDrawer.USE_TRANSLATIONS ? (int) (v.getTop() + v.getTranslationY()) : v
				.getTop();
	}

	public static int getRight(View v) {
		return MenuDrawer.USE_TRANSLATIONS ? (int) (v.getRight() + v.getTranslationX())
				: v.getRight();
	}

	public static int getBottom(View v) {
		return MenuDrawer.USE_TRANSLATIONS ? (int) (v.getBottom() + v.getTranslationY())
				: v.getBottom();
	}
}
