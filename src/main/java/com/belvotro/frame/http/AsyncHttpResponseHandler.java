/*
 * Extends the loopj handler in two ways. It holds itself in a static set from the moment its start
 * message is queued until its finish message has been handled. It also reads a sessionid out of
 * any Set-Cookie header before the response is passed on.
 */
package com.belvotro.frame.http;

import android.os.Message;

import com.belvotro.frame.util.DuitangInit;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The async response handler, keeping a response's sessionid cookie in DuitangInit.tmpsessionid
 * until a login or register makes it the session.
 */
public class AsyncHttpResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

	/**
	 * Handlers whose answers are on their way to the main thread. The library reaches a handler
	 * from its queued messages only weakly, so one that nothing else holds could be collected and
	 * its answer lost; it is held here until its request has finished.
	 */
	private static final Set<AsyncHttpResponseHandler> ANSWERING = Collections.synchronizedSet(new HashSet<AsyncHttpResponseHandler>());

	@Override
	protected void sendMessage(Message msg) {
		if (msg.what == START_MESSAGE) {
			// Added when the start message is queued, before any answer is delivered.
			ANSWERING.add(this);
		}
		super.sendMessage(msg);
	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == FINISH_MESSAGE) {
			// Removed only after the finish message has been handled, so the handler lives through
			// its last callback.
			ANSWERING.remove(this);
		}
	}

	@Override
	public void sendResponseMessage(HttpResponse response) throws IOException {
		for (Header header : response.getHeaders("Set-Cookie")) {
			// Each Set-Cookie value is split into its attributes. "sessionid=abc; Path=/" sets
			// tmpsessionid to "abc". The limit of 2 keeps any "=" inside the value, and when
			// several cookies match, the last one wins.
			for (String cookie : header.getValue().split(";")) {
				String[] pair = cookie.trim().split("=", 2);
				if (pair.length == 2 && pair[0].equals("sessionid")) {
					DuitangInit.tmpsessionid = pair[1];
				}
			}
		}
		// Runs after the session is stored, so the handler's own callbacks already see the new
		// tmpsessionid.
		super.sendResponseMessage(response);
	}
}
