/*
 * Wraps a ViewPager whose PagerAdapter takes its count and views from the BaseAdapter given to
 * setAdapter, and keeps an optional CircleIndicator in step with the page count and selection.
 * Auto-advance is a Runnable that reposts itself on this view's message queue. setScrollMode
 * cancels and re-posts it, and attaching to or detaching from the window starts or stops it.
 * setIndicator should come before setAdapter, because the count only reaches the indicator there
 * or on a data change.
 */
package com.belvotro.frame.view.viewflow;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

/**
 * Swipes through the views of a BaseAdapter, one at a time; in AUTO_NEXT mode it turns to the
 * next one (after the last, the first) every auto-scroll duration.
 */
public class ViewFlow extends FrameLayout {

	public enum ScrollMode {
		MANUAL, AUTO_NEXT
	}

	private final ViewPager pager;
	private BaseAdapter adapter;
	private CircleIndicator indicator;
	/**
	 * Milliseconds between automatic turns; the runnable reads this at every repost, so a change
	 * applies from the next period.
	 */
	private long autoScrollDuration = 3000;
	private ScrollMode scrollMode = ScrollMode.MANUAL;

	private final PagerAdapter pagerAdapter = new PagerAdapter() {
		@Override
		public int getCount() {
			return adapter == null ? 0 : adapter.getCount();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A null convertView makes the BaseAdapter build a fresh view each time; that view is
			// added to the container and also serves as the page's key object.
			View view = adapter.getView(position, null, container);
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, so changed
			// adapter content always shows.
			return POSITION_NONE;
		}
	};

	private final Runnable autoNext = new Runnable() {
		@Override
		public void run() {
			int count = pagerAdapter.getCount();
			// Example: 4 pages with page 3 current turns to (3+1)%4 = 0; with 0 or 1 pages nothing
			// moves, but the runnable still reposts itself.
			if (count > 1) {
				pager.setCurrentItem((pager.getCurrentItem() + 1) % count, true);
			}
			postDelayed(this, autoScrollDuration);
		}
	};

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		pager = new ViewPager(context);
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (indicator != null) {
					indicator.setCurrent(position);
				}
			}
		});
	}

	public void setIndicator(CircleIndicator indicator) {
		this.indicator = indicator;
	}

	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				// Forwarding the BaseAdapter's change makes the pager refresh its pages and count.
				pagerAdapter.notifyDataSetChanged();
				if (indicator != null) {
					indicator.setCount(pagerAdapter.getCount());
				}
			}
		});
		pager.setAdapter(pagerAdapter);
		if (indicator != null) {
			indicator.setCount(pagerAdapter.getCount());
		}
	}

	public BaseAdapter getAdapter() {
		return adapter;
	}

	public void setSelection(int position) {
		pager.setCurrentItem(position, false);
		if (indicator != null) {
			indicator.setCurrent(position);
		}
	}

	public void setAutoScrollDuration(long duration) {
		autoScrollDuration = duration;
	}

	public void setScrollMode(ScrollMode mode) {
		scrollMode = mode;
		// Removing first keeps a repeated call from queueing two loops that would turn twice per
		// period.
		removeCallbacks(autoNext);
		if (mode == ScrollMode.AUTO_NEXT) {
			postDelayed(autoNext, autoScrollDuration);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts auto-advance after reattaching, since onDetachedFromWindow removed the pending
		// runnable.
		setScrollMode(scrollMode);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(autoNext);
		super.onDetachedFromWindow();
	}
}
