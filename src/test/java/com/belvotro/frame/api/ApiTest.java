/*
 * Checks that Api's shared client hands each response to the handler of its own request when two
 * requests overlap. An interceptor placed first in the client's DefaultHttpClient chain blocks the
 * version request until the settings handler has run. The second request therefore starts and
 * finishes while the first is still in flight. Two latches order the threads, and the interceptor
 * is removed in finally because the client is shared.
 */
package com.belvotro.frame.api;

import static org.junit.Assert.assertTrue;

import com.belvotro.frame.http.AsyncHttpResponseHandler;
import com.belvotro.test.Calls;
import com.belvotro.test.Wait;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The shared web client. */
@RunWith(RobolectricTestRunner.class)
public class ApiTest {

	/** The welcome screen's version check and settings run at once; each gets its own answer. */
	@Test
	public void overlappingRequestsEachGetTheirOwnAnswer() throws Exception {
		Calls.server();
		// versionHeld opens once the version request reaches the interceptor; settingsAnswered
		// opens when the settings handler runs.
		final CountDownLatch versionHeld = new CountDownLatch(1);
		final CountDownLatch settingsAnswered = new CountDownLatch(1);
		// The version request is held on its connection until the settings request has run to its end.
		HttpRequestInterceptor hold = new HttpRequestInterceptor() {
			public void process(HttpRequest request, HttpContext context) {
				if (request.getRequestLine().getUri().contains("/napi/version/")) {
					versionHeld.countDown();
					try {
						// A 10 second limit keeps a stuck settings request from blocking the
						// version thread forever; after it, the version request goes on.
						settingsAnswered.await(10, TimeUnit.SECONDS);
					} catch (InterruptedException e) {
						// Restores the interrupt flag rather than swallowing it.
						Thread.currentThread().interrupt();
					}
				}
			}
		};
		DefaultHttpClient http = (DefaultHttpClient) Api.getInstance().client.getHttpClient();
		// Index 0 places the interceptor first, so it sees the request before any other
		// interceptor.
		http.addRequestInterceptor(hold, 0);
		try {
			final String[] answers = new String[2];
			Api.getInstance().getData(RuntimeEnvironment.getApplication(), "https://www.app.example/napi/version/", null, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String content) {
					answers[0] = content;
				}

				@Override
				public void onFailure(Throwable error, String content) {
					answers[0] = "failed: " + error;
				}
			});
			// The settings request is sent only once the version request is known to be held, so
			// the two truly overlap.
			assertTrue(versionHeld.await(10, TimeUnit.SECONDS));
			Api.getInstance().getData(RuntimeEnvironment.getApplication(), "http://www.pinboard-app.example/napi/settings/", null, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String content) {
					answers[1] = content;
					settingsAnswered.countDown();
				}
			});
			// Each slot is written only by its own handler; if the answers were swapped, a slot
			// would hold the wrong body and the content checks would fail.
			Wait.until(() -> answers[0] != null && answers[1] != null);
			assertTrue(answers[0], answers[0].contains("new_version"));
			assertTrue(answers[1], answers[1].contains("\"status\":1"));
		} finally {
			// Removes by class, and the anonymous class exists only in this test.
			http.removeRequestInterceptorByClass(hold.getClass());
		}
	}
}
