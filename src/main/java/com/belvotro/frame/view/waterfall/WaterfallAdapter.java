/*
 * Holds the items of every page loaded so far, the page number, the start offset for the next
 * fetch and whether more pages exist. WaterfallView calls loadNextPage, which sets isLoading and
 * asks the subclass to fetch. The subclass later answers with the raw response through
 * notifyFetchDataSuccess, or calls notifyFetchDataFailed; either clears isLoading and calls back
 * into the view. WaterfallView.autoLoad sets waterfallView, so it must run before any
 * notification.
 */
package com.belvotro.frame.view.waterfall;

import android.content.Context;

import com.belvotro.frame.util.DuitangUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Turns the pages a subclass fetches into the items of a WaterfallView. The subclass fetches in
 * onFetchDataHttp and answers with notifyFetchDataSuccess or notifyFetchDataFailed; the on*
 * readers tell a page's validity, items, next start and whether more follow.
 */
public abstract class WaterfallAdapter {

	private final Context context;
	/**
	 * Items of all pages in load order; WaterfallView builds item views by their index in this
	 * list.
	 */
	private final ArrayList<Serializable> dataSet = new ArrayList<Serializable>();
	private int currentPage = 0;
	private int nextStart = 0;
	private boolean hasMore = true;
	/**
	 * Keeps a second fetch from starting while one is outstanding.
	 */
	private boolean isLoading = false;
	WaterfallView waterfallView;

	public WaterfallAdapter(Context context) {
		this.context = context;
	}

	public abstract void onFetchDataHttp(int currentPage, int currentStart);

	public abstract boolean onCheckValid(String data);

	public abstract boolean onCheckHasMore(String data);

	public abstract int onReadNextStart(String data);

	public abstract String onReadErrorMessage(String data);

	public abstract ArrayList onReadDataSet(String data);

	/** Called when the user reaches the end and no page follows. */
	public void onAlertNoMore() {
	}

	public ArrayList<Serializable> getDataSet() {
		return dataSet;
	}

	public boolean hasMore() {
		return hasMore;
	}

	public int getNextStart() {
		return nextStart;
	}

	boolean isLoading() {
		return isLoading;
	}

	/**
	 * Fetches the next page; false when one is loading or none follows.
	 */
	boolean loadNextPage() {
		if (isLoading || !hasMore) {
			return false;
		}
		isLoading = true;
		onFetchDataHttp(currentPage, nextStart);
		return true;
	}

	public void notifyFetchDataSuccess(String data) {
		isLoading = false;
		// An invalid response leaves page, start and items unchanged, so the same page is fetched
		// again on the next request.
		if (!onCheckValid(data)) {
			String message = onReadErrorMessage(data);
			if (message != null) {
				DuitangUtil.showToast(context, message);
			}
			waterfallView.onPageFailed();
			return;
		}
		// from is the index of the first new item. Example: 20 items held and 10 new ones read
		// gives from = 20, and views are built for 20 to 29.
		int from = dataSet.size();
		ArrayList items = onReadDataSet(data);
		if (items != null) {
			dataSet.addAll(items);
		}
		// Whether more pages follow and where the next one starts both come from the response, so
		// the next fetch uses the server's offset.
		hasMore = onCheckHasMore(data);
		nextStart = onReadNextStart(data);
		currentPage++;
		waterfallView.onPageLoaded(from);
	}

	public void notifyFetchDataFailed() {
		isLoading = false;
		waterfallView.onPageFailed();
	}
}
