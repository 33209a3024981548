package com.belvotro.frame.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belvotro.frame.model.AlbumListBean;
import com.belvotro.frame.model.BannerListModel;
import com.belvotro.frame.model.UserModel;
import com.belvotro.frame.model.VersionModel;
import com.belvotro.frame.model.WaterfallModel;
import com.belvotro.frame.model.core.WaterfallBean;
import com.belvotro.huabao.model.CategoryListBean;
import com.belvotro.huabao.model.DetailBean;
import com.belvotro.huabao.model.PreferentialBean;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ByteArrayOutputStream;

/** JsonParser on each model's JSON shape. */
public class JsonParserTest {

	@Test
	public void parsesPagesOfWaterfallsAlbumsAndDeals() throws Exception {
		WaterfallModel wm = (WaterfallModel) JsonParser.parse(WaterfallModel.class,
				"{\"status\":1,\"data\":{\"more\":1,\"next_start\":24,\"object_list\":[{\"id\":\"7\","
						+ "\"photo\":{\"path\":\"http://img.example/a.jpg\",\"width\":\"600\",\"height\":\"900\"},"
						+ "\"item\":{\"price\":\"12.5\"}}]}}");
		assertTrue(wm.getCommonModel().isSuccess());
		assertEquals("1", wm.getMore());
		assertEquals("24", wm.getNextStart());
		WaterfallBean bean = wm.getWaterfalls().get(0);
		assertEquals("7", bean.getId());
		assertEquals("900", bean.getPhoto().getHeight());
		assertEquals("12.5", bean.getItem().getPrice());

		AlbumListBean albums = (AlbumListBean) JsonParser.parse(AlbumListBean.class,
				"{\"status\":\"1\",\"data\":{\"more\":0,\"object_list\":[{\"id\":\"3\",\"name\":\"猫\",\"covers\":[\"http://img.example/c.jpg\"]}]}}");
		assertEquals("猫", albums.getAlbumList().get(0).getName());
		assertEquals("http://img.example/c.jpg", albums.getAlbumList().get(0).getCovers().get(0));

		PreferentialBean deals = (PreferentialBean) JsonParser.parse(PreferentialBean.class,
				"{\"status\":1,\"data\":{\"more\":1,\"next_start\":8,\"object_list\":[{\"blog_id\":\"5\",\"price\":\"100\","
						+ "\"promotion_price\":\"39\",\"promotion_end_at\":\"1700000000\",\"enable_at\":\"1690000000\"}]}}");
		assertEquals("39", deals.getPGoodsList().get(0).getPromotion_price());
	}

	@Test
	public void parsesBannersAndCategories() throws Exception {
		BannerListModel banners = (BannerListModel) JsonParser.parse(BannerListModel.class,
				"{\"status\":1,\"data\":[{\"desc\":\"今日\",\"pic\":\"http://img.example/b.jpg\",\"target\":\"/album/12/\",\"date\":\"2026-12-16\"}]}");
		assertEquals("/album/12/", banners.getBannerList().get(0).getTarget());
		assertEquals("2026-12-16", banners.getBannerList().get(0).getDate());

		CategoryListBean cats = (CategoryListBean) JsonParser.parse(CategoryListBean.class,
				"{\"status\":1,\"data\":{\"object_list\":[{\"id\":\"home\",\"name\":\"家居\",\"desc\":\"d\",\"pic\":\"p\"}]}}");
		assertEquals("家居", cats.getCategoryList().get(0).getName());
	}

	@Test
	public void parsesUserVersionAndSerializableDetail() throws Exception {
		UserModel user = (UserModel) JsonParser.parse(UserModel.class,
				"{\"status\":1,\"data\":{\"user\":{\"id\":\"42\",\"username\":\"alice\",\"avatar\":\"a.png\"},\"bind_sites\":[\"sina\"]}}");
		assertEquals("42", user.getUser().getUserId());
		assertEquals("alice", user.getUser().getUserName());
		assertTrue(user.getBind());
		assertFalse(user.getBindQQ());

		VersionModel vm = (VersionModel) JsonParser.parse(VersionModel.class,
				"{\"status\":1,\"data\":{\"update_version\":{\"new_version\":\"11\",\"desc\":\"new\",\"url\":\"http://x/a.apk\"}}}");
		assertEquals("11", vm.getUpdateVersion().getNew_version());

		DetailBean db = (DetailBean) JsonParser.parse(DetailBean.class,
				"{\"status\":1,\"data\":{\"id\":9,\"next_id\":10,\"prev_id\":8,\"msg\":\"hi\",\"photo\":{\"path\":\"p.jpg\",\"width\":\"1\",\"height\":\"2\"},"
						+ "\"item\":{\"price\":\"3\"},\"album\":{\"id\":\"1\",\"name\":\"n\"},\"sender\":{\"id\":\"2\",\"username\":\"u\"},"
						+ "\"top_comments\":{\"object_list\":[{}]}}}");
		assertEquals(10, db.getNextId());
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(db);
		DetailBean copy = (DetailBean) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals("u", copy.getSender().getUserName());
		assertEquals(1, copy.getTopComments().getCommentList().size());
	}

	@Test
	public void failureStatusKeepsTheFirstMessageAndNoData() throws Exception {
		UserModel user = (UserModel) JsonParser.parse(UserModel.class,
				"{\"status\":4,\"message\":[\"密码错误\",\"second\"],\"data\":{\"user\":{\"id\":\"42\"}}}");
		assertFalse(user.getCommonModel().isSuccess());
		assertEquals("4", user.getCommonModel().getStatus());
		assertEquals("密码错误", user.getCommonModel().getMessage());
		assertNull(user.getUser().getUserId());
		assertNull(JsonParser.parse(UserModel.class, "  "));
	}
}
