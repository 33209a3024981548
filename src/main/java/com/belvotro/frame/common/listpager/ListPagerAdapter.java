/*
 * Holds the paging state. currentPage counts pages read since the last first-page load, nextStart
 * is the offset the server gave for the next request, hasMore says whether another page follows,
 * and isLoading blocks overlapping loads. loadFirstPage resets the counters, then reads the cache
 * or calls onFetchDataHttp. The subclass's answer reaches readPage, which checks the page, clears
 * the rows on a first page, writes the cache, appends the rows and advances the counters.
 */
package com.belvotro.frame.common.listpager;

import com.belvotro.frame.db.DTDB;

import java.util.ArrayList;

/**
 * Turns the pages a subclass fetches into the rows of a ListPager. The subclass fetches in
 * onFetchDataHttp and answers with notifyFetchDataSuccess or notifyFetchDataFailed; the on*
 * readers tell a page's validity, rows, next start and whether more follow. With a keep time,
 * the first page's response is kept that many seconds in DTDB's api_cache and shown from there.
 */
public abstract class ListPagerAdapter {

	private final ListPager listPager;
	private final String cacheKey;
	private final long cacheKeepTime;
	private final ArrayList<Object> dataSet = new ArrayList<Object>();
	private int currentPage = 0;
	private int nextStart = 0;
	private boolean hasMore = false;
	private boolean isLoading = false;

	/**
	 * pageLimit is the subclass's page size. cacheFileName names the cache entry; with null it is the list's class name. cacheKeepTime
	 * is in seconds, and 0 keeps nothing.
	 */
	public ListPagerAdapter(ListPager listPager, int pageLimit, String cacheFileName, long cacheKeepTime) {
		this.listPager = listPager;
		// Two lists of the same class that pass no name share one cache entry.
		this.cacheKey = cacheFileName != null ? cacheFileName : listPager.getClass().getName();
		this.cacheKeepTime = cacheKeepTime;
	}

	/**
	 * Has to end in notifyFetchDataSuccess or notifyFetchDataFailed. Otherwise isLoading stays
	 * true, and loadNextPage and the scroll trigger never run again.
	 */
	public abstract void onFetchDataHttp(int currentPage, int currentStart);

	public abstract boolean onCheckJSON(String json);

	public abstract boolean onCheckHasMore(String json);

	public abstract int onReadNextStart(String json);

	public abstract String onReadErrorMessage(String json);

	public abstract ArrayList<?> onReadDataSet(String json);

	public ArrayList<Object> getDataSet() {
		return dataSet;
	}

	public boolean hasMore() {
		return hasMore;
	}

	public boolean isLoading() {
		return isLoading;
	}

	/**
	 * Loads the first page again; useCache lets a fresh cached response stand in for the request.
	 */
	public void loadFirstPage(boolean useCache) {
		currentPage = 0;
		nextStart = 0;
		isLoading = true;
		listPager.onLoadStarted(true);
		if (useCache && cacheKeepTime > 0) {
			DTDB db = DTDB.getInstance(listPager.getContext());
			// The stored expiry is in milliseconds, like currentTimeMillis. A cached page is read
			// as not from the server, so it is not written back and keeps its first expiry.
			if (db.getApiCacheExpiresIn(cacheKey) > System.currentTimeMillis()) {
				readPage(db.getApiCacheJson(cacheKey), false);
				return;
			}
		}
		onFetchDataHttp(currentPage, nextStart);
	}

	/**
	 * Loads the page after the last one shown; false when none is due.
	 */
	public boolean loadNextPage() {
		// Refused while a load runs or after a page said no more follow, and then nothing is
		// started.
		if (isLoading || !hasMore) {
			return false;
		}
		isLoading = true;
		listPager.onLoadStarted(false);
		onFetchDataHttp(currentPage, nextStart);
		return true;
	}

	public void notifyFetchDataSuccess(String json) {
		readPage(json, true);
	}

	public void notifyFetchDataFailed() {
		isLoading = false;
		listPager.onLoadFailed();
	}

	private void readPage(String json, boolean fromServer) {
		// Cleared before the check, so an invalid page still lets the next load start.
		isLoading = false;
		if (!onCheckJSON(json)) {
			// An invalid page leaves the rows and the counters as they were.
			listPager.onLoadFinished(onReadErrorMessage(json));
			return;
		}
		if (currentPage == 0) {
			// The old rows are cleared only once the new first page has passed the check, so a
			// failed reload keeps them on screen.
			dataSet.clear();
			if (fromServer && cacheKeepTime > 0) {
				DTDB db = DTDB.getInstance(listPager.getContext());
				// A keep time of 300 seconds stores now plus 300,000 milliseconds.
				long expiresAt = System.currentTimeMillis() + cacheKeepTime * 1000;
				if (db.hasApiCache(cacheKey)) {
					db.updateApiCache(cacheKey, json, expiresAt);
				} else {
					db.addApiCache(cacheKey, json, expiresAt);
				}
			}
		}
		ArrayList<?> rows = onReadDataSet(json);
		if (rows != null) {
			dataSet.addAll(rows);
		}
		hasMore = onCheckHasMore(json);
		nextStart = onReadNextStart(json);
		// readPage is the only place that raises currentPage, so a page that fails the check
		// leaves the number to request unchanged.
		currentPage++;
		listPager.onLoadFinished(null);
	}
}
