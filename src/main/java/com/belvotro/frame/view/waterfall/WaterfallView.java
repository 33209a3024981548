/*
 * createView builds a vertical content layout with the header, a row of equal-width column layouts
 * and a tap-to-load footer; autoLoad then attaches a WaterfallAdapter and requests its first page.
 * When a page arrives, onPageLoaded asks the WaterfallItemHandler for each new item's view and
 * appends it to the column with the smallest tracked height. After every layout and scroll,
 * checkItems works out which items lie within a screen of the viewport, reports only changes, and
 * requests more near the end. The activity lifecycle methods switch this checking on and off.
 */
package com.belvotro.frame.view.waterfall;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belvotro.frame.R;

import java.util.ArrayList;

/**
 * Items laid out in columns (the "column" attribute, 3 by default), each new one under the
 * shortest column, below an optional header. Items near the screen are reported visible, those
 * far from it invisible, so their pictures can be loaded and let go; the next page loads as the
 * end comes near.
 */
public class WaterfallView extends ScrollView {

	public interface WaterfallItemHandler {
		public View onCreateItemView(int position);

		public void onItemVisible(View view, int position);

		public void onItemInvisible(View view, int position);
	}

	private final int columnCount;
	private LinearLayout[] columns;
	/**
	 * Sums of each column's layout-param heights, not measured heights; used only to pick where
	 * the next item goes.
	 */
	private int[] columnHeights;
	private final ArrayList<View> items = new ArrayList<View>();
	/**
	 * Runs parallel to items and holds the last state reported for each, so events fire only on a
	 * change.
	 */
	private final ArrayList<Boolean> itemVisible = new ArrayList<Boolean>();
	private WaterfallItemHandler itemHandler;
	private WaterfallAdapter adapter;
	private View footer;
	private ProgressBar footerProgress;
	private TextView footerHint;
	private boolean isActive = true;
	/**
	 * Keeps onAlertNoMore from firing on every scroll while the user stays at the end.
	 */
	private boolean alertedNoMore = false;

	public WaterfallView(Context context) {
		this(context, null);
	}

	public WaterfallView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.waterfall);
		columnCount = a.getInt(R.styleable.waterfall_column, 3);
		a.recycle();
	}

	public void createView(View header, WaterfallItemHandler itemHandler) {
		this.itemHandler = itemHandler;
		Context context = getContext();
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		if (header != null) {
			content.addView(header);
		}
		LinearLayout row = new LinearLayout(context);
		columns = new LinearLayout[columnCount];
		columnHeights = new int[columnCount];
		for (int i = 0; i < columnCount; i++) {
			columns[i] = new LinearLayout(context);
			columns[i].setOrientation(LinearLayout.VERTICAL);
			row.addView(columns[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		content.addView(row);
		// Inflated with content as parent but not attached, so the XML layout params apply; it is
		// added after the column row, so it stays at the bottom.
		footer = LayoutInflater.from(context).inflate(R.layout.dt_wfv_ptr_footer, content, false);
		footerProgress = (ProgressBar) footer.findViewById(R.id.xlistview_footer_progressbar);
		footerHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping retries after a failure or loads more; adapter.loadNextPage ignores the
				// tap while a fetch runs or when no page follows.
				loadNextPage();
			}
		});
		content.addView(footer);
		// ScrollView takes only one direct child, so any earlier content is dropped before the new
		// one is added.
		removeAllViews();
		addView(content);
	}

	/**
	 * Starts showing the adapter's items, loading its first page.
	 */
	public void autoLoad(WaterfallAdapter adapter) {
		this.adapter = adapter;
		adapter.waterfallView = this;
		loadNextPage();
	}

	public WaterfallAdapter getWaterfallAdapter() {
		return adapter;
	}

	private void loadNextPage() {
		if (adapter.loadNextPage()) {
			// The footer only switches to its loading look when a fetch actually started.
			footerProgress.setVisibility(View.VISIBLE);
			footerHint.setText(R.string.dt_ptr_refreshing_label);
		}
	}

	void onPageLoaded(int from) {
		footerProgress.setVisibility(View.GONE);
		// The hint is empty while more pages exist and shows the no-more text after the last page.
		footerHint.setText(adapter.hasMore() ? "" : getContext().getString(R.string.dt_no_more_data));
		for (int i = from; i < adapter.getDataSet().size(); i++) {
			View item = itemHandler.onCreateItemView(i);
			// Ties go to the lower column index. An item without a fixed positive height counts as
			// 1, so with no fixed heights items are dealt to the columns in turn. Example: heights
			// 300, 250, 250 send the next item to column 1.
			int shortest = 0;
			for (int c = 1; c < columnCount; c++) {
				if (columnHeights[c] < columnHeights[shortest]) {
					shortest = c;
				}
			}
			columns[shortest].addView(item);
			ViewGroup.LayoutParams lp = item.getLayoutParams();
			columnHeights[shortest] += lp != null && lp.height > 0 ? lp.height : 1;
			items.add(item);
			itemVisible.add(false);
		}
	}

	void onPageFailed() {
		footerProgress.setVisibility(View.GONE);
		footerHint.setText(R.string.dt_status_wrong);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		checkItems();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		checkItems();
	}

	/**
	 * Reports items coming within a screen of the visible area, and those leaving it; loads the
	 * next page within a screen of the end, and alerts once at the end when none follows.
	 */
	private void checkItems() {
		// There is nothing to check before autoLoad, while paused, or before the first layout
		// gives a height.
		if (adapter == null || !isActive || getHeight() == 0) {
			return;
		}
		// The band reaches one screen above and one screen below the viewport. Example: scrollY
		// 1000 and height 800 give the band 200 to 2600.
		int top = getScrollY() - getHeight();
		int bottom = getScrollY() + 2 * getHeight();
		for (int i = 0; i < items.size(); i++) {
			View item = items.get(i);
			View column = (View) item.getParent();
			// The item's top is relative to its column, the column's to the row and the row's to
			// the content, so their sum places the item in the scrolled content.
			int itemTop = ((View) column.getParent()).getTop() + column.getTop() + item.getTop();
			boolean near = itemTop < bottom && itemTop + item.getHeight() > top;
			if (near != itemVisible.get(i)) {
				itemVisible.set(i, near);
				if (near) {
					itemHandler.onItemVisible(item, i);
				} else {
					itemHandler.onItemInvisible(item, i);
				}
			}
		}
		int contentHeight = getChildAt(0).getHeight();
		// A fetch is requested once less than a screen remains below the viewport; repeats during
		// a fetch are ignored by the adapter.
		if (getScrollY() + 2 * getHeight() >= contentHeight) {
			loadNextPage();
		}
		boolean atEnd = getScrollY() + getHeight() >= contentHeight;
		// The alert needs the viewport at the end, a scroll away from the top, no further page and
		// no fetch running; leaving the end re-arms it.
		if (atEnd && getScrollY() > 0 && !adapter.hasMore() && !adapter.isLoading()) {
			if (!alertedNoMore) {
				alertedNoMore = true;
				adapter.onAlertNoMore();
			}
		} else if (!atEnd) {
			alertedNoMore = false;
		}
	}

	public void onActivityResume() {
		isActive = true;
		// Checks again at once, because scrolls and layouts were ignored while paused.
		checkItems();
	}

	public void onActivityPause() {
		isActive = false;
	}

	/**
	 * Lets every shown item go.
	 */
	public void onActivityDestroy() {
		isActive = false;
		for (int i = 0; i < items.size(); i++) {
			if (itemVisible.get(i)) {
				itemVisible.set(i, false);
				itemHandler.onItemInvisible(items.get(i), i);
			}
		}
	}
}
