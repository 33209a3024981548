/*
 * Wraps a ListView in the pull-to-refresh base. Its rows come from rowAdapter, an inner
 * BaseAdapter that reads the ListPagerAdapter's data set and asks the ItemHandler for each row's
 * view. The data adapter drives every load. It reports back through onLoadStarted and through
 * onLoadFinished or onLoadFailed, which move the refresh indicator, redraw the rows and toast any
 * error. Scroll, click and pull events flow the other way, into the data adapter and the handler.
 * setDataAdapter and handleItem have to be called before show, because show, the pull callbacks
 * and getView use both without null checks.
 */
package com.belvotro.frame.common.listpager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.belvotro.frame.R;
import com.belvotro.frame.util.DuitangUtil;
import com.belvotro.frame.view.pulltorefresh.PullToRefreshAdapterViewBase;
import com.belvotro.frame.view.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;

/**
 * A pull-to-refresh list fed page by page by a ListPagerAdapter: show() loads the first page,
 * a pull down reloads it, and the next page loads when the last row shows (or on a pull up).
 * The ItemHandler makes the rows and takes their clicks.
 */
public class ListPager extends PullToRefreshAdapterViewBase<ListView> {

	/**
	 * Every position passed to the handler is a data row index, with the header views already
	 * subtracted.
	 */
	public interface ItemHandler {
		public View onGetItemView(int position, View convertView, ViewGroup parent);

		/** The last row shows and another page is coming. */
		public void onPageLastItemVisible();

		/** The last row shows and there is no page after it. */
		public void onGlobalLastItemVisible();

		public void onItemClick(AdapterView<?> adapter, View view, int position, long id);

		public boolean onItemLongClick(AdapterView<?> adapter, View view, int position, long id);
	}

	/**
	 * Null until setDataAdapter is called; rowAdapter reports zero rows until then.
	 */
	private ListPagerAdapter dataAdapter;
	private ItemHandler itemHandler;
	/**
	 * Reads the data adapter's live list, so rows added by a load appear only once onLoadFinished
	 * calls notifyDataSetChanged.
	 */
	private final BaseAdapter rowAdapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return dataAdapter == null ? 0 : dataAdapter.getDataSet().size();
		}

		@Override
		public Object getItem(int position) {
			return dataAdapter.getDataSet().get(position);
		}

		@Override
		public long getItemId(int position) {
			// A row's id is its position, so the id passed to the click handlers equals the list
			// position that includes headers.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return itemHandler.onGetItemView(position, convertView, parent);
		}
	};

	public ListPager(Context context) {
		super(context);
		init();
	}

	public ListPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		return new ListView(context);
	}

	private void init() {
		final ListView lv = getRefreshableView();
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// ListView counts header views in its positions. With one header, position 3 is
				// data row 2. A result below 0 or past the last row means a header or footer was
				// tapped, and that tap is ignored.
				int row = position - lv.getHeaderViewsCount();
				if (itemHandler != null && row >= 0 && row < rowAdapter.getCount()) {
					itemHandler.onItemClick(parent, view, row, id);
				}
			}
		});
		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				int row = position - lv.getHeaderViewsCount();
				// A header or footer long press returns false, so the press is not consumed.
				return itemHandler != null && row >= 0 && row < rowAdapter.getCount()
						&& itemHandler.onItemLongClick(parent, view, row, id);
			}
		});
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
				// The end is reached when first + visible >= total, for example first 15, visible
				// 5 and total 20. total counts headers and footers as well. An empty list and a
				// load in progress are both skipped, so reaching the end starts one load only.
				if (dataAdapter != null && itemHandler != null && rowAdapter.getCount() > 0
						&& visible > 0 && first + visible >= total && !dataAdapter.isLoading()) {
					if (dataAdapter.hasMore()) {
						// The handler is told before the load starts, so it can show its own
						// progress first.
						itemHandler.onPageLastItemVisible();
						dataAdapter.loadNextPage();
					} else {
						// Nothing limits this call, so it can fire on every scroll callback while
						// the end stays in view.
						itemHandler.onGlobalLastItemVisible();
					}
				}
			}
		});
		setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull down skips the cache, so it always asks the server.
				dataAdapter.loadFirstPage(false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// When no next page is due, no load will end the pull-up, so its indicator is
				// closed here.
				if (!dataAdapter.loadNextPage()) {
					onRefreshComplete();
				}
			}
		});
	}

	/**
	 * Puts header above the rows, footer below them and emptyView in their place while there are
	 * none; each may be null.
	 */
	public void setCustomViews(View header, View footer, View emptyView) {
		ListView lv = getRefreshableView();
		if (header != null) {
			// Headers and footers are added as not selectable, so tapping them neither selects nor
			// highlights them.
			lv.addHeaderView(header, null, false);
		}
		if (footer != null) {
			lv.addFooterView(footer, null, false);
		}
		if (emptyView != null) {
			lv.setEmptyView(emptyView);
		}
	}

	public void setDividerHeight(int height) {
		getRefreshableView().setDividerHeight(height);
	}

	/**
	 * The rows' divider. LinearLayout's constructor calls this for its own divider before the list
	 * exists; that one stays LinearLayout's.
	 */
	@Override
	public void setDividerDrawable(Drawable divider) {
		ListView lv = getRefreshableView();
		if (lv == null) {
			super.setDividerDrawable(divider);
			return;
		}
		// ListView's setDivider resets the divider height to the drawable's own height, so the
		// height set earlier is saved and put back.
		int height = lv.getDividerHeight();
		lv.setDivider(divider);
		lv.setDividerHeight(height);
	}

	public void setDataAdapter(ListPagerAdapter dataAdapter) {
		this.dataAdapter = dataAdapter;
	}

	public void handleItem(ItemHandler itemHandler) {
		this.itemHandler = itemHandler;
	}

	/**
	 * Shows the list and loads its first page, from the cache while it is fresh.
	 */
	public void show() {
		// The adapter is set only on the first call, so a later show reloads the data while
		// keeping the same adapter.
		if (getRefreshableView().getAdapter() == null) {
			getRefreshableView().setAdapter(rowAdapter);
		}
		// true lets a fresh cached first page stand in for the request.
		dataAdapter.loadFirstPage(true);
	}

	public ArrayList<Object> getDataSet() {
		return dataAdapter.getDataSet();
	}

	/** Called as a load starts. */
	public void onStartRefresh() {
	}

	/** Called as a load ends, with its rows shown. */
	public void onStopRefresh() {
	}

	/**
	 * Only a first-page load turns on the pull-down indicator; a next-page load leaves it as it
	 * is.
	 */
	void onLoadStarted(boolean firstPage) {
		if (firstPage) {
			setRefreshing(true);
		}
		onStartRefresh();
	}

	/**
	 * A null message means success. Either way the rows are redrawn and the indicator closed
	 * before the toast and onStopRefresh.
	 */
	void onLoadFinished(String errorMessage) {
		rowAdapter.notifyDataSetChanged();
		onRefreshComplete();
		if (errorMessage != null) {
			DuitangUtil.showToast(getContext(), errorMessage);
		}
		onStopRefresh();
	}

	void onLoadFailed() {
		// A failed request shows one fixed status string, not a message from the server.
		onLoadFinished(getContext().getString(R.string.dt_status_wrong));
	}
}
