/*
 * Fetches one page of a list over HTTP and reads paging fields from the JSON reply for the
 * ListPagerAdapter base class. onFetchDataHttp builds the page URL, records it in currentUrl and
 * passes the reply content to notifyFetchDataSuccess, or calls notifyFetchDataFailed on failure.
 * Each parsing callback parses the string it is given on its own, and returns false, 0 or null
 * when that string is null, empty or malformed, or lacks the field.
 */
package com.belvotro.frame.common.listpager;

import android.content.Context;

import com.belvotro.frame.business.impl.DuitangBusinessImpl;
import com.belvotro.frame.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DTListPagerAdapter extends ListPagerAdapter
{
	// url
	private String dataUrl = null;
	/**
	 * Set by every onFetchDataHttp call, so it holds the last requested page URL; null before the
	 * first fetch.
	 */
	private String currentUrl = null;
	// 页size
	private int pageLimit;
	// context
	private Context context;
	// HTTP访问对象
	private DuitangBusinessImpl business;
	
	public DTListPagerAdapter(Context context, ListPager listPager, String dataUrl, int pageLimit, String cacheFileName, long cacheKeepTime, DuitangBusinessImpl business)
	{
		super(listPager, pageLimit, cacheFileName, cacheKeepTime);
		this.context = context;	
		this.dataUrl = dataUrl;
		this.pageLimit = pageLimit;
		this.business = business;
	}
	
	protected String getCurrentUrl()
	{
		return this.currentUrl;
	}
	
	@Override
	public void onFetchDataHttp(int currentPage, int currentStart) 
	{
		StringBuffer mDataUrl = new StringBuffer(dataUrl);
		// A pageLimit of -1 sends dataUrl unchanged, with no paging parameters.
		if (pageLimit != -1) 
		{
			// The separator depends on an existing query: "/list?tag=a" with start 20 and limit 24
			// becomes "/list?tag=a&start=20&limit=24", while "/list" becomes
			// "/list?start=20&limit=24".
			mDataUrl.append(mDataUrl.indexOf("?") == - 1 ? "?" : "&").append("start=").append(currentStart).append("&limit=").append(pageLimit);
		}
		currentUrl = mDataUrl.toString();
		business.getData(context, currentUrl, null, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				notifyFetchDataSuccess(content);
			}
			@Override
			public void onFailure(Throwable error, String content) {
				notifyFetchDataFailed();
			}
		});
	}
	
	
	/**
	 * 检测数据有效性
	 */
	@Override
	public boolean onCheckJSON(String json)
	{
		boolean res = false;
		if (json != null && !json.equals(""))
		{
			JSONObject object = null;
			try {
				object = new JSONObject(json);
				// Comparing the string form accepts both a number 1 and a string "1" as success.
				if (object != null && object.has("status") && object.get("status").toString().equals("1"))
				{
					res = true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return res;
	}

	@Override
	public boolean onCheckHasMore(String json) 
	{
		boolean res = false;
		if (json != null && ! json.equals("")) 
		{
			try {
				JSONObject jsonObject = new JSONObject(json);
				if (jsonObject != null && jsonObject.has("data"))
				{
					// getJSONObject throws if "data" is not an object; the catch below turns that
					// into false.
					JSONObject dataObject = jsonObject.getJSONObject("data");
					if (dataObject != null && dataObject.has("more") && dataObject.get("more").toString().equals("1"))
					{
						res = true;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return res;
	}
	
	@Override
	public int onReadNextStart(String json) 
	{
		int id = 0;
		if (json != null && !json.equals(""))
		{
			try {
				JSONObject jsonObject = new JSONObject(json);
				if (jsonObject != null && jsonObject.has("data"))
				{
					JSONObject dataObject = jsonObject.getJSONObject("data");
					if (dataObject != null && dataObject.has("next_start"))
					{
						// Going through toString accepts "next_start" as a number or a numeric
						// string; anything not parseable as an int leaves 0.
						id = Integer.parseInt(dataObject.get("next_start").toString());
					}
				}
			} catch (JSONException | NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return id;
	}

	@Override
	public String onReadErrorMessage(String json) 
	{
		String res = null;
		if (json != null && ! json.equals(""))
		{
			try {
				JSONObject jsonObject = new JSONObject(json);
				if (jsonObject != null && jsonObject.has("message")) {
					res = jsonObject.get("message").toString();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return res;
	}

}
