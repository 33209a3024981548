/*
 * An ImageView inflated from XML that adds recycle(), which detaches whatever drawable it
 * currently shows.
 */
package com.belvotro.frame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view whose picture can be let go when it leaves the screen.
 */
public class ScaleImageView extends ImageView {

	public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Setting a null drawable drops the view's reference to the picture; the view stays usable and
	 * is blank until a new image is set.
	 */
	public void recycle() {
		setImageDrawable(null);
	}
}
