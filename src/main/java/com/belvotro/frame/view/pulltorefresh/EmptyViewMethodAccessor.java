/*
 * Declares two ways to attach an empty view, a plain and an internal setter.
 */
package com.belvotro.frame.view.pulltorefresh;

import android.view.View;

public interface EmptyViewMethodAccessor {

	public void setEmptyViewInternal(View emptyView);
	public void setEmptyView(View emptyView);
}
