/*
 * Adds two banner-list requests to the frame's business layer. They differ only in the ad id
 * appended to the same endpoint query. Each passes no params, and results reach the caller only
 * through the given responseHandler.
 */
package com.belvotro.huabao.business;

import android.content.Context;

import com.belvotro.frame.api.Api;
import com.belvotro.frame.business.impl.DuitangBusinessImpl;
import com.belvotro.frame.http.AsyncHttpResponseHandler;

public class BillionBusinessImpl extends DuitangBusinessImpl {
	
	/** 每日推荐 */
	private static final String BILLION_AD_ID_DAILY = "ABI001";
	/** 分类推荐 */
	private static final String BILLION_AD_ID_CATEGORY = "ABI002";
	
	/**
	 * 获取每日推荐大图列表
	 * 
	 * @param context
	 * @param responseHandler
	 */
	public void getDailyBannerList(Context context, AsyncHttpResponseHandler responseHandler) {
		// The daily and category methods are identical except for the adid value, so adding
		// another banner type means adding a constant and one more copy of this call.
		Api.getInstance().getData(context, "http://api.example/napi/ad/banner/?adid=" + BILLION_AD_ID_DAILY, null, responseHandler);
	}
	
	/**
	 * 获取分类推荐大图列表
	 * 
	 * @param context
	 * @param responseHandler
	 */
	public void getCategoryBannerList(Context context, AsyncHttpResponseHandler responseHandler) {
		Api.getInstance().getData(context, "http://api.example/napi/ad/banner/?adid=" + BILLION_AD_ID_CATEGORY, null, responseHandler);
	}
	
}
