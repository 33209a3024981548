/*
 * Stacks a header LoadingLayout, a view made by the subclass and a footer LoadingLayout in a
 * vertical LinearLayout, and hides header and footer behind negative padding computed in
 * onMeasure. onInterceptTouchEvent watches moves and claims the gesture once the subclass reports
 * the view at its start or end. onTouchEvent then scrolls the whole layout by half the finger's
 * travel and switches the header or footer between pull and release labels. Letting go past the
 * layout's height enters the refreshing state and calls the listener; onRefreshComplete must then
 * be called, since no touches are intercepted while refreshing.
 */
package com.belvotro.frame.view.pulltorefresh;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A view that refreshes when pulled past its start (down) or its end (up). The header and
 * footer sit outside the padding until a pull brings them in.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		PULL_FROM_START, BOTH;

		boolean showFooter() {
			return this == BOTH;
		}
	}

	public interface OnRefreshListener<V extends View> {
		public void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		public void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** A pull moves the view half the finger's distance. */
	private static final float FRICTION = 2.0f;

	private final T refreshableView;
	private final LoadingLayout headerLayout;
	private final LoadingLayout footerLayout;
	private final int touchSlop;
	/**
	 * Only BOTH shows the footer and allows a pull up.
	 */
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> listener;
	private boolean showViewWhileRefreshing = true;
	private boolean isRefreshing = false;
	private boolean isBeingDragged = false;
	/**
	 * Which end the current or last gesture uses; onTouchEvent and startRefreshing pick the header
	 * or footer by it.
	 */
	private boolean pullFromStart = true;
	/**
	 * Y of the ACTION_DOWN; the pull distance is measured from here, not from where the slop was
	 * crossed.
	 */
	private float initialY;
	/**
	 * Moves are compared against this for the slop test, and it only advances when a move exceeds
	 * touchSlop.
	 */
	private float lastY;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		headerLayout = new LoadingLayout(context, true);
		footerLayout = new LoadingLayout(context, false);
		// createRefreshableView runs from this superclass constructor, before the subclass's own
		// field initialisers have run, so implementations must not depend on their fields.
		refreshableView = createRefreshableView(context, attrs);
		addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Height 0 with weight 1 gives the refreshable view all the height left after header and
		// footer.
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(footerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Applies the default mode, so the footer starts out hidden.
		setMode(mode);
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the refreshable view shows its very start, so a pull down may begin. */
	protected abstract boolean isReadyForPullStart();

	/** True when the refreshable view shows its very end, so a pull up may begin. */
	protected abstract boolean isReadyForPullEnd();

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
		footerLayout.setVisibility(mode.showFooter() ? VISIBLE : GONE);
		requestLayout();
	}

	public void setShowViewWhileRefreshing(boolean showView) {
		showViewWhileRefreshing = showView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		this.listener = listener;
	}

	/**
	 * Shows the header refreshing, as a load started by code rather than by a pull; the listener
	 * is not called.
	 */
	public void setRefreshing(boolean doScroll) {
		if (!isRefreshing) {
			pullFromStart = true;
			// The scroll that reveals the header only happens when the caller asks for it and
			// showViewWhileRefreshing allows it.
			startRefreshing(doScroll && showViewWhileRefreshing);
		}
	}

	public void onRefreshComplete() {
		isRefreshing = false;
		headerLayout.reset();
		footerLayout.reset();
		scrollTo(0, 0);
	}

	public ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
		final List<ILoadingLayout> layouts = new ArrayList<ILoadingLayout>();
		if (includeStart) {
			layouts.add(headerLayout);
		}
		return new ILoadingLayout() {
			public void setLastUpdatedLabel(CharSequence label) {
				for (ILoadingLayout l : layouts) l.setLastUpdatedLabel(label);
			}

			public void setLoadingDrawable(Drawable drawable) {
				for (ILoadingLayout l : layouts) l.setLoadingDrawable(drawable);
			}

			public void setPullLabel(CharSequence label) {
				for (ILoadingLayout l : layouts) l.setPullLabel(label);
			}

			public void setRefreshingLabel(CharSequence label) {
				for (ILoadingLayout l : layouts) l.setRefreshingLabel(label);
			}

			public void setReleaseLabel(CharSequence label) {
				for (ILoadingLayout l : layouts) l.setReleaseLabel(label);
			}

			public void setTextTypeface(Typeface tf) {
				for (ILoadingLayout l : layouts) l.setTextTypeface(tf);
			}
		};
	}

	/** Keeps the header above and the footer below the visible area. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Header and footer are measured with no height limit, so their natural heights are known
		// before this layout measures itself.
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		headerLayout.measure(widthMeasureSpec, unspecified);
		footerLayout.measure(widthMeasureSpec, unspecified);
		// Example: a 60px header gives a top padding of -60, placing it just above the visible
		// area; with the footer hidden the bottom padding is 0.
		int top = -headerLayout.getMeasuredHeight();
		int bottom = mode.showFooter() ? -footerLayout.getMeasuredHeight() : 0;
		// setPadding is only called on a change, because it requests another layout pass.
		if (getPaddingTop() != top || getPaddingBottom() != bottom) {
			setPadding(0, top, 0, bottom);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (isRefreshing) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			initialY = lastY = event.getY();
			isBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = event.getY() - lastY;
			// Example: with a slop of 8, a move of +10 over a list at its first row starts a pull
			// down, while -10 starts a pull up only in BOTH mode at the last row; any move past
			// the slop advances lastY even when no drag starts.
			if (Math.abs(dy) > touchSlop) {
				if (dy > 0 && isReadyForPullStart()) {
					pullFromStart = true;
					isBeingDragged = true;
				} else if (dy < 0 && mode.showFooter() && isReadyForPullEnd()) {
					pullFromStart = false;
					isBeingDragged = true;
				}
				lastY = event.getY();
			}
			break;
		}
		// Returning true takes the gesture away from the child, so the following events go to
		// onTouchEvent.
		return isBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isBeingDragged) {
			// Claiming ACTION_DOWN keeps this view receiving the rest of the gesture when no child
			// takes it.
			return event.getAction() == MotionEvent.ACTION_DOWN;
		}
		LoadingLayout layout = pullFromStart ? headerLayout : footerLayout;
		// Example: a pull down from y=100 to y=260 gives (100-260)/2 = -80, revealing 80px of
		// header; with a 60px header pastLayout is true.
		int distance = (int) ((initialY - event.getY()) / FRICTION);
		// Clamping to the pulled side keeps a reverse move from revealing the other layout.
		distance = pullFromStart ? Math.min(distance, 0) : Math.max(distance, 0);
		boolean pastLayout = Math.abs(distance) >= layout.getHeight();
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			scrollTo(0, distance);
			if (pastLayout) {
				layout.releaseToRefresh();
			} else {
				layout.reset();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			isBeingDragged = false;
			if (pastLayout && listener != null) {
				// The layout stays scrolled in at exactly its height while the listener's work
				// runs; without a listener a release just snaps back.
				startRefreshing(true);
				if (pullFromStart) {
					listener.onPullDownToRefresh(this);
				} else {
					listener.onPullUpToRefresh(this);
				}
			} else {
				layout.reset();
				scrollTo(0, 0);
			}
			return true;
		}
		return false;
	}

	private void startRefreshing(boolean showView) {
		isRefreshing = true;
		LoadingLayout layout = pullFromStart ? headerLayout : footerLayout;
		layout.refreshing();
		if (showView) {
			// Before the first layout pass getHeight is 0, for instance when setRefreshing is
			// called early, so the measured height is used; the scroll is negative for the header
			// and positive for the footer.
			int height = layout.getHeight() > 0 ? layout.getHeight() : layout.getMeasuredHeight();
			scrollTo(0, pullFromStart ? -height : height);
		}
	}
}
