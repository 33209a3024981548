/*
 * Fetches pages of waterfall data over HTTP and reads status and paging fields from the JSON
 * reply. onFetchDataHttp builds the page URL, asks the business object to fetch it, and hands the
 * raw reply text or a failure back to the base adapter through notifyFetchDataSuccess or
 * notifyFetchDataFailed. Each other override parses that same text on its own: status 1 marks it
 * valid, data.more of 1 means more pages follow, data.next_start gives the next start offset, and
 * message carries error text.
 */
package com.belvotro.frame.view.waterfall;

import android.content.Context;

import com.belvotro.frame.business.impl.DuitangBusinessImpl;
import com.belvotro.frame.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 间接类，通过异步请求网络数据，写入到waterfall adapter
 * 
 * @see WaterfallAdapter
 * 
 */
public abstract class DTWaterfallAdapter extends WaterfallAdapter {
	private Context context;
	
	private String dataUrl = null;// 数据地址
	private String currentUrl = null; // 当前数据地址
	private int pageLimit = 20; // 分页数量

	private DuitangBusinessImpl business;// 商务逻辑

	public DTWaterfallAdapter(Context context, String dataUrl, int pageLimit,
			DuitangBusinessImpl business) {
		super(context);

		this.context = context;
		this.dataUrl = dataUrl;
		this.pageLimit = pageLimit;
		this.business = business;
	}

	@Override
	public void onFetchDataHttp(int currentPage, int currentStart) {
		// With a null dataUrl the fetch does nothing, so neither success nor failure is reported.
		if (dataUrl != null) {
			StringBuffer mDataUrl = new StringBuffer(dataUrl);
			if (pageLimit != -1) {// 如果为-1则表示不分页
				// Joins with ? or & depending on whether the URL already has a query, e.g.
				// list?type=a at start 40 with limit 20 becomes list?type=a&start=40&limit=20.
				mDataUrl.append(
						mDataUrl.indexOf("?") == -1 ? "?" : "&")
						.append("start=").append(currentStart).append("&limit=")
						.append(pageLimit);
			}

			currentUrl = mDataUrl.toString();

			business.getData(context, currentUrl, null, 
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String data) {
							notifyFetchDataSuccess(data);
						}
						
						@Override
						public void onFailure(Throwable error, String data) {
							notifyFetchDataFailed();
						}
			});
		}
	}

	@Override
	public boolean onCheckValid(String data) {
		boolean res = false;
		if (data != null && !data.equals("")) {
			try {
				JSONObject object = new JSONObject(data);
				// Comparing via toString accepts status sent as the number 1 or as the string "1".
				if (object != null && object.has("status")
						&& object.get("status").toString().equals("1")) {
					res = true;
				}
			} catch (JSONException e) {
				// Malformed JSON leaves the reply counted as invalid.
				e.printStackTrace();
			}
		}
		return res;
	}

	@Override
	public boolean onCheckHasMore(String data) {
		boolean res = false;
		if (data != null && !data.equals("")) {
			try {
				JSONObject jsonObject = new JSONObject(data);

				if (jsonObject != null && jsonObject.has("data")) {
					JSONObject dataObject = jsonObject.getJSONObject("data");

					if (dataObject != null && dataObject.has("more")
							&& dataObject.get("more").toString().equals("1")) {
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
	public int onReadNextStart(String data) {
		// Stays 0 when data or its next_start is empty or unparsable, or next_start is absent.
		int id = 0;
		if (data != null && !data.equals("")) {
			try {
				JSONObject jsonObject = new JSONObject(data);

				if (jsonObject != null && jsonObject.has("data")) {
					JSONObject dataObject = jsonObject.getJSONObject("data");

					if (dataObject != null && dataObject.has("next_start")) {
						id = Integer.parseInt(dataObject.get("next_start")
								.toString());
					}
				}
			} catch (JSONException | NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return id;
	}

	@Override
	public String onReadErrorMessage(String data) {
		String res = null;

		if (data != null && !data.equals("")) {
			try {
				JSONObject jsonObject = new JSONObject(data);
				if (jsonObject != null && jsonObject.has("message")) {
					// Stays null when the reply is empty, malformed or has no message key.
					res = jsonObject.get("message").toString();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return res;
	}

}
