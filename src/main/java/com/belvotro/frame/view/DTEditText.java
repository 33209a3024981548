/*
 * An EditText subclass that only forwards the constructor used when inflating from XML, adding no
 * behaviour of its own.
 */
package com.belvotro.frame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The library's text field.
 */
public class DTEditText extends EditText {

	public DTEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
