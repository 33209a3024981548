/*
 * Wraps one shared AsyncHttpClient, set up with close-connection and accept-all headers, a
 * 60-second timeout and a user agent built from DuitangInit fields, and adds the __dtac value to
 * every GET or POST URL before it is sent.
 */
package com.belvotro.frame.api;

import android.content.Context;

import com.belvotro.frame.http.AsyncHttpClient;
import com.belvotro.frame.http.AsyncHttpResponseHandler;
import com.belvotro.frame.http.RequestParams;
import com.belvotro.frame.util.DuitangInit;

public class Api {
	private static Api api;
	protected AsyncHttpClient client = new AsyncHttpClient();
	public Api(){
		client.addHeader("Connection", "Close");
		client.addHeader("Accept", "*/*");
		client.setTimeout(60000);
		// The user agent reads DuitangInit values once, at construction, so
		// ApplicationParamsImpl.initVersion should have set them before the first getInstance
		// call.
		client.setUserAgent(DuitangInit.APP_NAME+" "+DuitangInit.APP_VERSION_CODE+" (Android; Android os "+DuitangInit.DEVICE_OS+"; zh_CN)");
	}

	private String initDTAC(String url){
		// With a null or empty dtac the URL is unchanged; otherwise only a "/?" sequence counts as
		// an existing query, so "/x/?a=1" gets "&__dtac=" and anything else gets "?__dtac=".
		if(DuitangInit.dtac==null||DuitangInit.dtac.equals("")) return url;
		if(url.indexOf("/?")==-1){
			
			url+="?__dtac="+DuitangInit.dtac;
		}else{
			url+="&__dtac="+DuitangInit.dtac;
		}
		return url;
	}
	
	public void getData(Context context,String url,RequestParams request,AsyncHttpResponseHandler responseHandler){
		url = initDTAC(url);
		client.get(context, url, request, responseHandler);
	}
	public void postData(Context context,String url,RequestParams params,AsyncHttpResponseHandler responseHandler){
		url = initDTAC(url);
		client.post(context, url, params, responseHandler);
	}
	public void cancel(Context context) {
		if (client != null) {
			client.cancelRequests(context, true);
		}
	}
	
	
	public static Api getInstance(){
		if(api==null) api=new Api();
		return api;
	}
	
}
