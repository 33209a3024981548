/*
 * A dialog showing a spinner and a message, built entirely in its constructor.
 */
package com.belvotro.frame.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belvotro.frame.R;

/**
 * A spinner with a message, shown while a request runs.
 */
public class LoadingDialog extends DTDialog {

	private Context context;
	private TextView tv_msg;

	public LoadingDialog(Context context) {
		super(context);
		// Set before createView, because createView calls getView, which inflates with this
		// context.
		this.context = context;
		super.createView();
		// A touch outside the dialog does not dismiss it.
		super.setCanceledOnTouchOutside(false);
	}

	@Override
	protected View getView() {
		View view = LayoutInflater.from(context).inflate(R.layout.dt_dialog_loading, null);
		tv_msg = (TextView) view.findViewById(R.id.tv_msg);
		return view;
	}

	/**
	 * tv_msg is filled while the constructor runs, so this works any time after construction.
	 */
	public void setMessage(int resId) {
		tv_msg.setText(resId);
	}
}
