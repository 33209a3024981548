/*
 * Supplies the readiness checks that PullToRefreshBase asks before it claims a drag, for any
 * AbsListView, by looking at the first and last attached child rows.
 */
package com.belvotro.frame.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

/**
 * A pull-to-refresh list or grid: ready to pull at its first or last row.
 */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> {

	public PullToRefreshAdapterViewBase(Context context) {
		super(context);
	}

	public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected boolean isReadyForPullStart() {
		T view = getRefreshableView();
		View first = view.getChildAt(0);
		// An empty list counts as ready; otherwise adapter position 0 must be on screen and its
		// row must not be scrolled up into the top padding.
		return first == null || (view.getFirstVisiblePosition() == 0 && first.getTop() >= view.getPaddingTop());
	}

	@Override
	protected boolean isReadyForPullEnd() {
		T view = getRefreshableView();
		// With no children the index is -1 and getChildAt yields no view, so an empty list is
		// ready; otherwise the last adapter item must be attached and its bottom must sit above
		// the bottom padding.
		View last = view.getChildAt(view.getChildCount() - 1);
		return last == null || (view.getLastVisiblePosition() == view.getCount() - 1
				&& last.getBottom() <= view.getHeight() - view.getPaddingBottom());
	}
}
