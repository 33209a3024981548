package com.belvotro.stub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belvotro.frame.business.DuitangBusiness;
import com.belvotro.frame.factory.DuitangFactory;
import com.belvotro.frame.http.RequestParams;
import com.belvotro.frame.util.DuitangInit;
import com.belvotro.frame.util.UserHelper;
import com.belvotro.test.Calls;
import com.belvotro.test.Wait;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's requests reach the stub server on every host and get answers computed from the seed. */
@RunWith(RobolectricTestRunner.class)
public class WebApiTest {

	@Before
	public void loggedOut() {
		UserHelper.logout(RuntimeEnvironment.getApplication());
	}

	private static JSONObject json(String body) throws Exception {
		return new JSONObject(body);
	}

	private static RequestParams params(String... kv) {
		RequestParams p = new RequestParams();
		for (int i = 0; i < kv.length; i += 2) p.put(kv[i], kv[i + 1]);
		return p;
	}

	private static void login(String name, String password) throws Exception {
		JSONObject r = json(Calls.post("https://www.pinshare.example/napi/login/", params("login_name", name, "pswd", password)));
		assertEquals(1, r.getInt("status"));
		DuitangInit.sessionid = DuitangInit.tmpsessionid;
	}

	@Test
	public void pagedListAndItsNextPage() throws Exception {
		JSONObject first = json(Calls.get("http://www.picboard.example/napi/index/hot/?start=0&limit=50")).getJSONObject("data");
		assertEquals(1, first.getInt("more"));
		assertEquals(50, first.getInt("next_start"));
		assertEquals(50, first.getJSONArray("object_list").length());
		JSONObject last = json(Calls.get("http://www.belvotro.com/napi/index/hot/?start=50&limit=50")).getJSONObject("data");
		assertEquals(0, last.getInt("more"));
		assertEquals(10, last.getJSONArray("object_list").length());
		assertEquals("51", last.getJSONArray("object_list").getJSONObject(0).getString("id"));

		JSONArray found = json(Calls.get("http://www.picture-site.example/napi/blog/list/by_search/?kw=%E6%B5%B7%E8%BE%B9")).getJSONObject("data").getJSONArray("object_list");
		assertEquals(6, found.length());
		assertEquals(0, json(Calls.get("http://www.picture-site.example/napi/blog/list/by_search/?kw=nothing")).getJSONObject("data").getJSONArray("object_list").length());
	}

	@Test
	public void loginRightAndWrong() throws Exception {
		JSONObject wrong = json(Calls.post("https://www.pinshare.example/napi/login/", params("login_name", "alice", "pswd", "nope")));
		assertEquals(0, wrong.getInt("status"));
		assertEquals("用户名或密码错误", wrong.getJSONArray("message").getString(0));
		DuitangInit.tmpsessionid = "";
		JSONObject right = json(Calls.post("https://www.pinshare.example/napi/login/", params("login_name", "alice@example.com", "pswd", "secret1")));
		assertEquals("alice", right.getJSONObject("data").getJSONObject("user").getString("username"));
		assertFalse(DuitangInit.tmpsessionid.isEmpty());
		assertEquals(7, json(Calls.post("https://www.pinshare.example/napi/login/by_auth_info/", params("site", "qq", "uid", "unknown"))).getInt("status"));
	}

	@Test
	public void sessionIsNeededWhereTheUserMatters() throws Exception {
		assertEquals(2, json(Calls.get("http://api.example/napi/album/list/by_user/?limit=100")).getInt("status"));
		DuitangInit.sessionid = "made-up";
		assertEquals(2, json(Calls.get("http://api.example/napi/people/profile/")).getInt("status"));
		login("bob", "secret2");
		JSONObject albums = json(Calls.get("http://api.example/napi/album/list/by_user/?limit=100")).getJSONObject("data");
		assertEquals("美食日记", albums.getJSONArray("object_list").getJSONObject(0).getString("name"));
	}

	@Test
	public void albumCreatedThenCollectedInto() throws Exception {
		login("alice", "secret1");
		JSONObject album = json(Calls.post("http://www.albums.example/napi/album/create/?name=x", params("name", "新画册"))).getJSONObject("data").getJSONObject("album");
		JSONObject forward = json(Calls.post("http://api.example/napi/blog/forward/", params("parent", "7", "album", album.getString("id"))));
		assertEquals(1, forward.getInt("status"));
		String copy = forward.getJSONObject("data").getJSONObject("blog").getString("id");
		JSONObject detail = json(Calls.get("http://www.picshare.example/napi/blog/detail/?blog_id=7")).getJSONObject("data");
		assertEquals("1", detail.getString("has_favorited"));
		JSONArray inAlbum = json(Calls.get("http://www.picboard.example/napi/blog/list/by_album/?album_id=" + album.getString("id"))).getJSONObject("data").getJSONArray("object_list");
		assertEquals(copy, inAlbum.getJSONObject(0).getString("id"));
		assertEquals(1, json(Calls.post("http://api.example/napi/blog/destroy/", params("blog_id", "7"))).getInt("status"));
		assertEquals("0", json(Calls.get("http://www.picshare.example/napi/blog/detail/?blog_id=7")).getJSONObject("data").getString("has_favorited"));
	}

	@Test
	public void settingsFetchedThroughTheBusinessClass() {
		Calls.server();
		DuitangInit.isShowApp = false;
		final String[] got = new String[1];
		new DuitangFactory().getBusiness().fetchSettings(RuntimeEnvironment.getApplication(), new DuitangBusiness.FetchSettingsCallback() {
			public void onSuccess(String settings) {
				got[0] = settings;
			}

			public void onFailure(String errMsg) {
				got[0] = "failed";
			}
		});
		Wait.until(() -> got[0] != null);
		assertTrue(got[0].contains("IS_SIDEBAR_TEMAIHUI_ENABLED"));
		assertTrue(DuitangInit.isShowApp);
	}

	@Test
	public void photosAreSolidPicturesAtTheAskedSize() throws Exception {
		Calls.server();
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://img.picboard.example/uploads/b4.thumb.140_0_1.png").openConnection();
		byte[] png = c.getInputStream().readAllBytes();
		java.nio.ByteBuffer b = java.nio.ByteBuffer.wrap(png);
		assertEquals(140, b.getInt(16));
		assertEquals(210, b.getInt(20));
	}
}
