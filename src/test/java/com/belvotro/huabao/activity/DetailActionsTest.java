/*
 * Drives the detail screen's menu on a DetailActivity opened through DetailActivityTest.open
 * against the Calls test server. It covers saving the photo as JPEG into
 * DuitangInit.PIC_SAVE_PATH, and collecting into an album picked or created in a search dialog,
 * then uncollecting. It covers the login prompt and the expired-session path. It also covers the
 * share menu's three entries: share, view source and feedback. Results arrive asynchronously, so
 * each check waits on the expected toast text. setUp logs out and clears the cached album list, so
 * each test starts with no user and no albums held.
 */
package com.belvotro.huabao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvotro.frame.activity.LoginActivity;
import com.belvotro.frame.activity.WebActivity;
import com.belvotro.frame.util.DuitangInit;
import com.belvotro.frame.util.UserHelper;
import com.belvotro.huabao.R;
import com.belvotro.huabao.business.common.BillionOperator;
import com.belvotro.huabao.model.DetailBean;
import com.belvotro.test.Calls;
import com.belvotro.test.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

/** Saving, collecting and sharing from the detail screen. */
@RunWith(RobolectricTestRunner.class)
public class DetailActionsTest {

	@Before
	public void setUp() {
		Calls.server();
		UserHelper.logout(RuntimeEnvironment.getApplication());
		DuitangInit.albumList = null;
	}

	/**
	 * The most recently shown dialog; each menu action replaces it.
	 */
	private static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	private static void toast(String text) {
		// Polls until the latest toast has this text. A matching toast that is already the latest
		// satisfies the wait at once.
		Wait.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static DetailBean current(DetailActivity activity) {
		// The view at index 1, the one open waits on.
		return activity.mListViews.get(1).getDetailBean();
	}

	@Test
	public void savesThePhotoAsJpegIntoTheChosenFolder() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File folder = new File(Environment.getExternalStorageDirectory(), "Pictures");
		// The save folder is a static setting, so it is pointed at a folder on the mounted card.
		DuitangInit.PIC_SAVE_PATH = folder.getPath();
		DetailActivity activity = DetailActivityTest.open(4, 3, 0, false);
		activity.findViewById(R.id.detail_menu_save).performClick();
		toast("图片已保存");
		// The photo of blog 4 is saved under the name b4.jpg.
		File saved = new File(folder, "b4.jpg");
		byte[] head = new byte[2];
		try (FileInputStream in = new FileInputStream(saved)) {
			assertEquals(2, in.read(head));
		}
		// FF D8 is JPEG's start-of-image marker.
		assertEquals((byte) 0xFF, head[0]);
		assertEquals((byte) 0xD8, head[1]);
		// The media scanner was given the saved file's path.
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().stream().anyMatch(p -> new File(p).equals(saved)));

		// An image address the server cannot serve gives the failure toast.
		new BillionOperator(activity).savePhoto(activity.getBusiness(), "http://img.picboard.example/missing.png", null);
		toast("保存失败");
		// an address with no extension is saved as .jpg too
		new BillionOperator(activity).savePhoto(activity.getBusiness(), "http://img.picboard.example/uploads/b5", null);
		toast("图片已保存");
		assertTrue(new File(folder, "b5.jpg").exists());
	}

	@Test
	public void collectIntoAnAlbumCreatedInThePickerThenUncollect() {
		Calls.login("alice", "secret1");
		DetailActivity activity = DetailActivityTest.open(10, 3, 0, false);
		activity.findViewById(R.id.detail_menu_favorite).performClick();
		// The picker fills its list after opening, so the test waits for the list view.
		Wait.until(() -> dialog() != null && dialog().findViewById(R.id.list_view_y) != null);
		Dialog picker = dialog();
		ListView albums = (ListView) picker.findViewById(R.id.list_view_y);
		// The adapter holds one row more than there are albums; the minus one counts albums only.
		int all = albums.getAdapter().getCount() - 1;
		EditText search = (EditText) picker.findViewById(R.id.et_search);
		// Typing filters the list: one album matches this text.
		search.setText("家");
		assertEquals(1, albums.getAdapter().getCount() - 1);
		// A name made unique with nanoTime matches no album, so bt_result creates it.
		search.setText("收藏夹 " + System.nanoTime());
		assertEquals(0, albums.getAdapter().getCount() - 1);
		picker.findViewById(R.id.bt_result).performClick();
		// Creation adds one row, and the new album comes first in DuitangInit.albumList.
		Wait.until(() -> albums.getAdapter().getCount() - 1 == all + 1);
		assertTrue(((DuitangInit.albumList.get(0))).getName().startsWith("收藏夹 "));

		// The share toggle is switched on before the album is picked, so collecting also shares.
		picker.findViewById(R.id.iv_share).performClick();
		albums.performItemClick(null, 1, 1);
		toast("已分享到新浪微博");
		// After collecting, the bean is marked "1", the button shows its hover drawable and the
		// server received a share with user "1".
		assertEquals("1", current(activity).getHasFavorited());
		assertEquals(R.drawable.favorite_hover, shadowOf(activity.findViewById(R.id.detail_menu_favorite).getBackground()).getCreatedFromResId());
		assertEquals("1", Calls.server().shares.get(Calls.server().shares.size() - 1).get("user").getAsString());

		activity.findViewById(R.id.detail_menu_favorite).performClick();
		// Tapping again on a collected blog asks for confirmation before uncollecting.
		assertEquals("确定取消收藏吗？", ((TextView) dialog().findViewById(R.id.tv_msg)).getText().toString());
		dialog().findViewById(R.id.bt_confirm).performClick();
		toast("已取消收藏");
		assertEquals("0", current(activity).getHasFavorited());
	}

	@Test
	public void loggedOutIsAskedToLogInAndAnExpiredSessionToLogInAgain() {
		DetailActivity activity = DetailActivityTest.open(10, 3, 0, false);
		activity.findViewById(R.id.detail_menu_favorite).performClick();
		// With no login, collecting asks the user to log in first.
		assertEquals("请先登录", ((TextView) dialog().findViewById(R.id.tv_msg)).getText().toString());
		dialog().findViewById(R.id.bt_confirm).performClick();
		// Confirming the prompt opens LoginActivity.
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// A session the server rejects gives the expiry toast, logs the user out and brings back
		// the login prompt.
		DuitangInit.sessionid = "expired-session";
		activity.findViewById(R.id.detail_menu_favorite).performClick();
		toast("登录已过期，请重新登录");
		assertFalse(UserHelper.isLogin());
		assertEquals("请先登录", ((TextView) dialog().findViewById(R.id.tv_msg)).getText().toString());
	}

	@Test
	public void shareMenuSharesToWeiboViewsSourceAndSendsFeedback() {
		Calls.login("alice", "secret1");
		DetailActivity activity = DetailActivityTest.open(3, 3, 0, false);
		activity.findViewById(R.id.detail_menu_share).performClick();
		ListView menu = (ListView) dialog().findViewById(R.id.lv_menu);
		// The menu rows are: share at 0, view source at 1, feedback at 2.
		assertEquals(3, menu.getAdapter().getCount());
		menu.performItemClick(null, 1, 1);
		Intent source = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), source.getComponent().getClassName());
		// The source row opens WebActivity on the blog's shop link.
		assertEquals("http://shop.example/item/3", source.getStringExtra("url"));

		activity.findViewById(R.id.detail_menu_share).performClick();
		((ListView) dialog().findViewById(R.id.lv_menu)).performItemClick(null, 0, 0);
		Dialog share = dialog();
		EditText words = (EditText) share.findViewById(R.id.et_dialog_content);
		// The share box starts with the blog's text, and the count shows the room left.
		assertEquals("复古连衣裙 3", words.getText().toString());
		assertEquals("还可以输入134字", ((TextView) share.findViewById(R.id.tv_words_count)).getText().toString());
		StringBuilder longText = new StringBuilder();
		for (int i = 0; i < 145; i++) longText.append("画");
		words.setText(longText);
		// Going over the limit shows the excess and disables submit.
		assertEquals("已超出5字", ((TextView) share.findViewById(R.id.tv_words_count)).getText().toString());
		assertFalse(share.findViewById(R.id.bt_submit).isEnabled());
		words.setText("好看");
		assertTrue(share.findViewById(R.id.bt_submit).isEnabled());
		share.findViewById(R.id.bt_submit).performClick();
		toast("已分享到新浪微博");
		// The sent description is the typed text with the #画报# tag prefixed.
		assertEquals("#画报#好看", Calls.server().shares.get(Calls.server().shares.size() - 1).get("desc").getAsString());

		activity.findViewById(R.id.detail_menu_share).performClick();
		((ListView) dialog().findViewById(R.id.lv_menu)).performItemClick(null, 2, 2);
		Dialog feedback = dialog();
		View send = feedback.findViewById(R.id.bt_submit);
		((EditText) feedback.findViewById(R.id.et_dialog_user)).setText("alice");
		((EditText) feedback.findViewById(R.id.et_dialog_email)).setText("alice@example.com");
		// User name and email alone leave send disabled; the content field must be filled too.
		assertFalse(send.isEnabled());
		((EditText) feedback.findViewById(R.id.et_dialog_content)).setText("图片侵权");
		assertTrue(send.isEnabled());
		send.performClick();
		toast("发送成功");
		// The feedback's refer_url is the address of blog 3's page.
		assertEquals("https://www.pinpics.example/people/mblog/3/detail/", Calls.server().feedbacks.get(Calls.server().feedbacks.size() - 1).get("refer_url").getAsString());
	}
}
