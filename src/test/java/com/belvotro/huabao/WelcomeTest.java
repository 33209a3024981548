/*
 * Starts BillionWelcomeActivity under Robolectric against the Calls test server. It checks the
 * welcome image, the home-screen shortcut broadcast and the device measures. It also checks the
 * update dialog, with its download handed to the installer or cancelled, and the move to
 * MainActivity. MainActivity starts once, and only after both the version answer and the settings
 * answer have arrived, whatever their order and whether they failed. Static fields in DuitangInit
 * and BillionInit carry state between tests, so setUp resets the ones asserted on. One test swaps
 * ScriptedBusiness into both business factories so it can answer each request by hand.
 */
package com.belvotro.huabao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import com.belvotro.frame.business.impl.DuitangBusinessImpl;
import com.belvotro.frame.common.UpdateManager;
import com.belvotro.frame.factory.DuitangFactory;
import com.belvotro.frame.http.AsyncHttpResponseHandler;
import com.belvotro.frame.http.RequestParams;
import com.belvotro.frame.util.DuitangInit;
import com.belvotro.frame.util.DuitangUrls;
import com.belvotro.huabao.business.BillionBusinessFactory;
import com.belvotro.huabao.business.BillionBusinessImpl;
import com.belvotro.huabao.activity.MainActivity;
import com.belvotro.huabao.util.BillionInit;
import com.belvotro.test.Calls;
import com.belvotro.test.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/** The launcher's welcome screen, the update check and the way to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

	@Before
	public void setUp() {
		Calls.server();
		// Nulled so that the later "1" or "0" checks prove the settings answer was applied in this
		// test.
		BillionInit.isShowPreferential = null;
		DuitangInit.isShowApp = false;
	}

	/** Waits for the welcome screen to start the main screen; gives its shadow. */
	private static ShadowActivity waitForMain(BillionWelcomeActivity welcome) {
		ShadowActivity shadow = shadowOf(welcome);
		// peek leaves the intent queued, so the getNextStartedActivity call below takes it. A
		// later null therefore means no second start.
		Wait.until(() -> shadow.peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		return shadow;
	}

	@Test
	public void startShowsWelcomeInstallsShortcutAndOpensMainAfterBothAnswers() {
		BillionWelcomeActivity welcome = Robolectric.buildActivity(BillionWelcomeActivity.class).setup().get();
		ImageView image = (ImageView) welcome.findViewById(R.id.dt_img_welcome);
		assertEquals(R.drawable.welcome, shadowOf(image.getDrawable()).getCreatedFromResId());
		// The shortcut is the first broadcast the application sent.
		Intent shortcut = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
		assertEquals("画报", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		assertTrue(DuitangInit.DEVICE_WIDTH > 0 && DuitangInit.DEVICE_HEIGHT > 0 && DuitangInit.DEVICE_DENSITY > 0);

		// With both requests answered and no update offered, main opens. The settings values are
		// stored and no dialog is shown.
		waitForMain(welcome);
		assertTrue(welcome.isFinishing());
		assertEquals("1", BillionInit.isShowPreferential);
		assertTrue(DuitangInit.isShowApp);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	/** Where UpdateManager keeps the apk: its path is fixed when the class loads, in the first test. */
	private static File updateApk() throws Exception {
		// savePath is a private static field read by reflection. The file name is appended with no
		// separator added.
		Field savePath = UpdateManager.class.getDeclaredField("savePath");
		savePath.setAccessible(true);
		return new File(savePath.get(null) + "huabao-11.apk");
	}

	@Test
	public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
		// The download writes to external storage, so the storage is reported as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File apk = updateApk();
		// Deleting first means the later length check cannot pass on an apk left by another test.
		apk.delete();
		// With the version code lowered to 9, the server's version counts as newer and the dialog
		// appears.
		DuitangInit.APP_VERSION_CODE = 9;
		BillionWelcomeActivity welcome = Robolectric.buildActivity(BillionWelcomeActivity.class).setup().get();
		Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("修复了一些问题", shadowOf(update).getMessage().toString());
		// The positive button starts the download. Once it completes, an install intent is
		// started.
		update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowActivity shadow = shadowOf(welcome);
		Wait.until(() -> shadow.peekNextStartedActivity() != null);
		Intent install = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The installer is pointed at the file UpdateManager saved.
		assertEquals(apk.getPath(), install.getData().getPath());
		assertEquals(20480, apk.length());
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void appStartsWithMoreThan21GbFree() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// 8,000,000 blocks of 4 KB: 32 GB free
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 8000000, 8000000, 8000000);
		// Running the application's start-up again with this much free space must not throw; there
		// is no other assertion.
		RuntimeEnvironment.getApplication().onCreate();
	}

	@Test
	public void failedSettingsRequestsOpenMainOnce() {
		// Every request to the settings path fails, and main must still open.
		Calls.server().failing.add("/napi/settings/");
		try {
			BillionWelcomeActivity welcome = Robolectric.buildActivity(BillionWelcomeActivity.class).setup().get();
			ShadowActivity shadow = waitForMain(welcome);
			// Waits a further second so that any second start would be queued; null then shows
			// that main started only once.
			long end = System.currentTimeMillis() + 1000;
			Wait.until(() -> System.currentTimeMillis() > end);
			assertNull(shadow.getNextStartedActivity());
		} finally {
			// Cleared in finally so that later tests get working settings requests.
			Calls.server().failing.clear();
		}
	}

	@Test
	public void withNoSdCardOrACancelledDownloadUpdateGoesOnToMainLeavingNoApk() throws Exception {
		File apk = updateApk();
		apk.delete();
		DuitangInit.APP_VERSION_CODE = 9;
		// Two rounds. With removed storage the download refuses at once with a toast. With mounted
		// storage it starts and is then cancelled.
		for (String state : new String[] { Environment.MEDIA_REMOVED, Environment.MEDIA_MOUNTED }) {
			ShadowEnvironment.setExternalStorageState(state);
			// The latest dialog from the round before, so the wait notices when the new update
			// dialog appears.
			AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
			BillionWelcomeActivity welcome = Robolectric.buildActivity(BillionWelcomeActivity.class).setup().get();
			Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
			AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
			// The server answers nothing while the test holds it, so the download is cancelled midway.
			synchronized (Calls.server()) {
				update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
				if (state.equals(Environment.MEDIA_REMOVED)) {
					Wait.until(() -> "请检查SD卡是否可用".equals(ShadowToast.getTextOfLatestToast()));
				} else {
					// Once the download starts a new dialog replaces the update dialog, and its
					// negative button cancels the download.
					Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != update);
					ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
					// Runs the main looper's pending work while the server is still held, before
					// any answer can arrive.
					shadowOf(Looper.getMainLooper()).idle();
				}
			}
			// Either way, the welcome still goes on to main.
			waitForMain(welcome);
		}
		// A second's grace after both rounds lets any late write show up; no apk may remain.
		long end = System.currentTimeMillis() + 1000;
		Wait.until(() -> System.currentTimeMillis() > end);
		assertFalse(apk.exists());
	}

	@Test
	public void laterGoesOnToMain() {
		DuitangInit.APP_VERSION_CODE = 9;
		BillionWelcomeActivity welcome = Robolectric.buildActivity(BillionWelcomeActivity.class).setup().get();
		Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// The negative button declines the update.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitForMain(welcome);
	}

	/**
	 * Answers the welcome's requests when the test says, in the test's order; cancel drops the
	 * answers still awaited, as the real client's does.
	 */
	private static class ScriptedBusiness extends BillionBusinessImpl {
		/**
		 * Handlers keyed by the requested URL; a repeated URL keeps only the latest handler.
		 */
		final Map<String, AsyncHttpResponseHandler> gets = new HashMap<String, AsyncHttpResponseHandler>();
		FetchSettingsCallback settings;

		@Override
		public void getData(Context context, String url, RequestParams params, AsyncHttpResponseHandler handler) {
			// No request is sent: the handler waits for the test to call it.
			gets.put(url, handler);
		}

		@Override
		public void fetchSettings(Context context, FetchSettingsCallback callback) {
			settings = callback;
		}

		@Override
		public void cancel(Context context) {
			// Dropping both lets a test see that a cancelled request can no longer be answered.
			gets.clear();
			settings = null;
		}
	}

	/**
	 * Puts the same business into DuitangFactory's public field and into BillionBusinessFactory's
	 * private one, set by reflection. Passing null clears both.
	 */
	private static void useBusiness(DuitangBusinessImpl business) throws Exception {
		DuitangFactory.duitangBusiness = business;
		Field billion = BillionBusinessFactory.class.getDeclaredField("duitangBusiness");
		billion.setAccessible(true);
		billion.set(null, business);
	}

	/**
	 * The key under which the welcome's version request appears in gets.
	 */
	private static final String VERSION = "https://www.app.example/napi/version/";
	/**
	 * A successful settings answer whose flag is "0", which is read back later as
	 * isShowPreferential.
	 */
	private static final String SETTINGS = "{\"status\":1,\"data\":{\"IS_SIDEBAR_TEMAIHUI_ENABLED\":\"0\"}}";

	@Test
	public void mainOpensOnlyAfterBothAnswersInEitherOrderEvenFailed() throws Exception {
		// Order 0: the version answer, the settings callback, then the settings request. Orders 1
		// and 2: a failed settings callback and the settings request, then a version answer that
		// carries an update (order 1) or a failed version request (order 2).
		for (int order = 0; order < 3; order++) {
			ScriptedBusiness scripted = new ScriptedBusiness();
			useBusiness(scripted);
			try {
				BillionWelcomeActivity welcome = Robolectric.buildActivity(BillionWelcomeActivity.class).setup().get();
				ShadowActivity shadow = shadowOf(welcome);
				if (order == 0) {
					scripted.gets.get(VERSION).onSuccess("{\"status\":1,\"data\":{}}");
					// One answer alone does not open main.
					assertNull(shadow.peekNextStartedActivity());
					scripted.settings.onSuccess(SETTINGS);
				} else {
					// A failed fetchSettings still counts as an answer.
					scripted.settings.onFailure("");
				}
				assertNull(shadow.peekNextStartedActivity());
				scripted.gets.get(DuitangUrls.SETTINGS).onSuccess(SETTINGS);
				if (order == 1) {
					assertNull(shadow.peekNextStartedActivity());
					scripted.gets.get(VERSION).onSuccess("{\"status\":1,\"data\":{\"update_version\":{\"new_version\":\"3\"}}}");
				} else if (order == 2) {
					assertNull(shadow.peekNextStartedActivity());
					scripted.gets.get(VERSION).onFailure(new java.io.IOException("down"), null);
					assertEquals("网络不给力，请稍后再试", ShadowToast.getTextOfLatestToast());
				}
				// MainActivity starts as soon as the last outstanding answer arrives.
				assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
				// "0" comes from the settings request's flag in every order, even when the
				// fetchSettings callback failed.
				assertEquals("0", BillionInit.isShowPreferential);
			} finally {
				// Restored in finally so that later tests and later rounds do not keep a stale
				// business.
				useBusiness(null);
			}
		}
	}
}
