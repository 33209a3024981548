package com.belvotro.frame.http;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import com.belvotro.frame.business.impl.DuitangBusinessImpl;
import com.belvotro.frame.util.DuitangInit;
import com.belvotro.test.Wait;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The session travels as the sessionid cookie both ways through the http classes. */
@RunWith(RobolectricTestRunner.class)
public class SessionCookieTest {

	private HttpServer server;
	private final List<String> cookies = new ArrayList<String>();

	@Before
	public void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			cookies.add(String.valueOf(exchange.getRequestHeaders().getFirst("Cookie")));
			exchange.getResponseHeaders().add("Set-Cookie", "sessionid=fresh-42; Path=/; HttpOnly");
			byte[] body = "{\"status\":1}".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void responseCookieIsKeptAndSessionIsSent() {
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/napi/login/";
		DuitangInit.tmpsessionid = "";
		DuitangInit.sessionid = "old-1";
		final String[] body = new String[1];
		RequestParams params = new RequestParams();
		params.put("login_name", "alice");
		new DuitangBusinessImpl().postData(RuntimeEnvironment.getApplication(), url, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						body[0] = content;
					}
				});
		Wait.until(() -> body[0] != null);
		assertEquals("{\"status\":1}", body[0]);
		assertEquals("sessionid=old-1", cookies.get(0));
		assertEquals("fresh-42", DuitangInit.tmpsessionid);
	}
}
