/*
 * Exercises SettingActivity, SetDirActivity and AboutActivity. The setting test builds the screen
 * signed out and then as bob, with DuitangInit.isShowApp deciding whether the recommend preference
 * exists. It then toggles the QQ binding off and back on through the stubbed Tencent login. The
 * folder test creates folders on mounted external storage, checks their order, moves into one and
 * saves it. It then reloads the app's parameters to show the choice is kept in the default shared
 * preferences. The about test checks the version line and the site link.
 */
package com.belvotro.frame.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import com.belvotro.frame.R;
import com.belvotro.frame.app.ApplicationParamsImpl;
import com.belvotro.frame.util.DuitangInit;
import com.belvotro.frame.util.UserHelper;
import com.belvotro.test.Calls;
import com.belvotro.test.Wait;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Calendar;

/** The library's settings, save-folder and about screens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

	@Before
	public void setUp() {
		Calls.server();
		// External storage is reported as mounted so the cache and folder screens can read it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		UserHelper.logout(RuntimeEnvironment.getApplication());
	}

	/** Taps a preference's row. */
	private static void click(SettingActivity activity, String key) {
		// Rows are matched by identity against findPreference, then clicked by position; a key
		// with no row clicks nothing.
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) == activity.findPreference(key)) {
				list.performItemClick(null, i, i);
			}
		}
	}

	@Test
	public void settingScreenFollowsTheSettingsAndBindsQq() throws Exception {
		DuitangInit.isShowApp = false;
		SettingActivity plain = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// With isShowApp false the recommend preference is absent; signed out, the sina binding is
		// disabled and the login row offers to log in.
		assertNull(plain.findPreference("set_recommend"));
		assertFalse(plain.findPreference("bindingsina").isEnabled());
		assertEquals("登录", plain.findPreference("set_login").getTitle().toString());
		// The cache file count is filled in asynchronously, so the test waits for it.
		Wait.until(() -> "0个文件".equals(String.valueOf(plain.findPreference("set_clean").getSummary())));

		DuitangInit.isShowApp = true;
		Calls.login("bob", "secret2");
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertNotNull(activity.findPreference("set_recommend"));
		assertEquals("退出登录(bob)", activity.findPreference("set_login").getTitle().toString());
		CheckBoxPreference qq = (CheckBoxPreference) activity.findPreference("bindingqq");
		assertTrue(qq.isChecked());
		// bob starts bound to QQ, so the first click unbinds.
		click(activity, "bindingqq");
		Wait.until(() -> "已解除绑定".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(DuitangInit.userBean.getBindQQ());
		// A stub QQ login result lets the second click bind again; finally clears it so a failed
		// wait doesn't carry it into other tests.
		Tencent.loginResult = new JSONObject("{\"openid\":\"qq-bob\",\"access_token\":\"t\",\"expires_in\":\"100\"}");
		try {
			click(activity, "bindingqq");
			Wait.until(() -> DuitangInit.userBean.getBindQQ());
			// Reloading the user shows the binding comes from stored state, not only from the
			// in-memory bean.
			UserHelper.initUser(activity);
			assertTrue(DuitangInit.userBean.getBindQQ());
		} finally {
			Tencent.loginResult = null;
		}
		click(activity, "set_about");
		assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void folderChooserListsSortedFoldersStaysOnTheCardAndSavesTheChoice() {
		File root = Environment.getExternalStorageDirectory();
		// Pictures/2026 gives Pictures a subfolder to enter; the dot names show that hidden
		// folders sort after the others.
		for (String name : new String[] { "Pictures/2026", "DCIM", ".hidden", "Music", ".cache" }) {
			new File(root, name).mkdirs();
		}
		// A save path that does not exist on the card, so the chooser opens on the storage root's
		// folders.
		DuitangInit.PIC_SAVE_PATH = "/nowhere";
		SetDirActivity activity = Robolectric.buildActivity(SetDirActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.list_dir);
		// Visible folders come first in name order, then dot folders in name order.
		assertEquals("DCIM", list.getAdapter().getItem(0));
		assertEquals("Music", list.getAdapter().getItem(1));
		assertEquals("Pictures", list.getAdapter().getItem(2));
		assertEquals(".cache", list.getAdapter().getItem(3));
		assertEquals(".hidden", list.getAdapter().getItem(4));

		// Going back from the root is refused with a toast, which keeps the choice on the card.
		activity.findViewById(R.id.btn_back).performClick();
		assertEquals("只能选择SD卡中的目录", ShadowToast.getTextOfLatestToast());
		// Index 2 is Pictures; once the main looper runs, the list shows its only child, 2026.
		list.performItemClick(null, 2, 2);
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		assertEquals("2026", list.getAdapter().getItem(0));
		// OK saves the folder currently open, Pictures, not an item inside it.
		activity.findViewById(R.id.btn_ok).performClick();
		String chosen = new File(root, "Pictures").getPath();
		assertEquals(chosen, DuitangInit.PIC_SAVE_PATH);
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());

		// Resetting to the default and running init again restores the chosen path from the
		// picpath preference.
		DuitangInit.PIC_SAVE_PATH = DuitangInit.DEFAULT_PIC_SAVEPATH;
		new ApplicationParamsImpl(activity).init(activity);
		assertEquals(chosen, DuitangInit.PIC_SAVE_PATH);
		assertEquals(chosen, PreferenceManager.getDefaultSharedPreferences(activity).getString("picpath", null));
	}

	@Test
	public void aboutShowsVersionAndYearAndVisitsTheSite() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		// The year comes from the current calendar, so the expected text follows the clock.
		assertEquals("v1.0 © " + Calendar.getInstance().get(Calendar.YEAR) + " Belvotro",
				((TextView) about.findViewById(R.id.version)).getText().toString());
		// The site button opens WebActivity with the site URL in the url extra.
		about.findViewById(R.id.goto_duitang).performClick();
		Intent site = shadowOf(about).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), site.getComponent().getClassName());
		assertEquals("http://www.imageboard.example", site.getStringExtra("url"));
	}
}
