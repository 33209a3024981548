/*
 * A base dialog with a fade theme by default. A subclass constructor calls createView, which drops
 * the title bar and sets getView's view as the content. The window setters change gravity,
 * animations and size on the dialog's window.
 */
package com.belvotro.frame.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.belvotro.frame.R;

/**
 * The library's dialog: a subclass builds its content in getView, which createView shows.
 */
public abstract class DTDialog extends Dialog {

	public DTDialog(Context context) {
		super(context, R.style.DT_DIALOG_THEME_FADE);
	}

	public DTDialog(Context context, int theme) {
		super(context, theme);
	}

	protected abstract View getView();

	protected void createView() {
		// The no-title feature has to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(getView());
	}

	public void setWindowGravity(int gravity) {
		getWindow().setGravity(gravity);
	}

	public void setWindowAnimations(int resId) {
		getWindow().setWindowAnimations(resId);
	}

	/**
	 * Width and height are pixels or the LayoutParams size constants.
	 */
	public void setWindowSize(int width, int height) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = width;
		lp.height = height;
		getWindow().setAttributes(lp);
	}
}
