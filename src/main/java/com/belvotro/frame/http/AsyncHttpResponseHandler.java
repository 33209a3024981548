package com.belvotro.frame.http;

import com.belvotro.frame.util.DuitangInit;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

import java.io.IOException;

/**
 * The async response handler, keeping a response's sessionid cookie in DuitangInit.tmpsessionid
 * until a login or register makes it the session.
 */
public class AsyncHttpResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

	@Override
	public void sendResponseMessage(HttpResponse response) throws IOException {
		for (Header header : response.getHeaders("Set-Cookie")) {
			for (String cookie : header.getValue().split(";")) {
				String[] pair = cookie.trim().split("=", 2);
				if (pair.length == 2 && pair[0].equals("sessionid")) {
					DuitangInit.tmpsessionid = pair[1];
				}
			}
		}
		super.sendResponseMessage(response);
	}
}
