/*
 * Static helpers shared across the app. Image URLs are built by pairing getSuitableImgSize's size
 * with getDuitangImgUrl's ".thumb" suffix. length and substring count text the same way, so a cut
 * made with one matches the other. fetchDuitangSettings and exit both reach the network layer
 * through a new DuitangFactory's business object. handleTokenExpired chains logout, a toast and
 * the login prompt, in that order.
 */
package com.belvotro.frame.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.belvotro.frame.R;
import com.belvotro.frame.activity.BindWeiboActivity;
import com.belvotro.frame.activity.LoginActivity;
import com.belvotro.frame.dialog.AlertDialog;
import com.belvotro.frame.factory.DuitangFactory;
import com.belvotro.frame.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.utils.StorageUtils;

import org.json.JSONObject;

import java.io.File;

public class DuitangUtil {

	public static void showToast(Context context, String msg) {
		showToast(context, msg, Toast.LENGTH_SHORT);
	}

	public static void showToast(Context context, int resId) {
		showToast(context, context.getString(resId), Toast.LENGTH_SHORT);
	}

	public static void showToast(Context context, String msg, int duration) {
		Toast.makeText(context, msg, duration).show();
	}

	public static int dip2px(Context context, float dp) {
		// Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5, which
		// becomes 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * "application", "com.belvotro.frame", "shortcuts" gives "application://com.belvotro.frame/shortcuts".
	 */
	public static String buildUri(String scheme, String authority, String path) {
		return scheme + "://" + authority + "/" + path;
	}

	public interface DuitangSettingsHandler {
		public void handleOtherSettings(String settingsJson);

		public void onFailure();
	}

	/**
	 * Fetches the settings; a body with status "1" goes to handleOtherSettings, anything else
	 * (a failed request included) to onFailure.
	 */
	public static void fetchDuitangSettings(Context context, final DuitangSettingsHandler handler) {
		new DuitangFactory().getBusiness().getData(context, DuitangUrls.SETTINGS, null, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String body) {
				try {
					// A missing "status" makes get throw, and the catch sends that case to
					// onFailure. A numeric 1 and a string "1" both give "1" through toString.
					if (new JSONObject(body).get("status").toString().equals("1")) {
						handler.handleOtherSettings(body);
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.onFailure();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				handler.onFailure();
			}
		});
	}

	public static String getDuitangImgUrl(String picPath) {
		// Returns the path as it is, with no size suffix.
		return picPath;
	}

	/**
	 * Asks the image server for the picture scaled to width x height: "http://h/a/b.jpg" with
	 * 140, 210 and resize type 1 gives "http://h/a/b.thumb.140_210_1.jpg". A width or height of 0
	 * keeps that side in proportion.
	 */
	public static String getDuitangImgUrl(String picPath, int width, int height, int resizeType) {
		int dot = picPath.lastIndexOf('.');
		if (dot <= picPath.lastIndexOf('/')) {
			return picPath;
		}
		return picPath.substring(0, dot) + ".thumb." + width + "_" + height + "_" + resizeType
				+ picPath.substring(dot);
	}

	/**
	 * The size a waterfall picture is asked for: PICSIZE_WATERFALL wide, its height in
	 * proportion and at most MAX_PIC_HEIGHT. 600x900 gives {140, 210}.
	 */
	public static int[] getSuitableImgSize(int width, int height) {
		// The product is taken as long so it cannot overflow int. A width of 0 throws
		// ArithmeticException.
		int h = (int) ((long) height * DuitangInit.PICSIZE_WATERFALL / width);
		return new int[] { DuitangInit.PICSIZE_WATERFALL, Math.min(h, DuitangInit.MAX_PIC_HEIGHT) };
	}

	/**
	 * The length a weibo counts: a character beyond ASCII counts two, any other one.
	 */
	public static int length(String str) {
		int len = 0;
		for (int i = 0; i < str.length(); i++) {
			// Counts UTF-16 units, so a character stored as a surrogate pair counts 4: "a中" counts
			// 3.
			len += str.charAt(i) < 128 ? 1 : 2;
		}
		return len;
	}

	/**
	 * The characters from weibo length start up to end, counted as length counts them; a
	 * character that would cross end is left out.
	 */
	public static String substring(String str, int start, int end) {
		StringBuilder sb = new StringBuilder();
		int len = 0;
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			len += c < 128 ? 1 : 2;
			// substring("ab中c", 1, 4) gives "b中": a reaches 1 and is not past start, b reaches 2,
			// 中 reaches 4, and c would reach 5. A wide character whose count first passes start is
			// kept whole: with start 3, 中 is still included.
			if (len > end) {
				break;
			}
			if (len > start) {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * The folder of the cached pictures, the one the image loader writes.
	 */
	public static String getCachePath(Context context) {
		return StorageUtils.getCacheDirectory(context).getPath();
	}

	public static int getCacheFileNum(Context context) {
		return countFiles(new File(getCachePath(context)));
	}

	private static int countFiles(File file) {
		// Only files are counted, never folders. A path that is missing or unreadable lists as
		// null and adds 0.
		if (file.isFile()) {
			return 1;
		}
		int count = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				count += countFiles(f);
			}
		}
		return count;
	}

	public static boolean hasExternalStorage() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	public static void scanMediaFiles(Context context, String[] paths, String[] mimeTypes) {
		MediaScannerConnection.scanFile(context, paths, mimeTypes, null);
	}

	/**
	 * Opens this app's page in the market app, where it can be rated.
	 */
	public static Intent getSysAppDetailIntent(Context context) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
	}

	/**
	 * Asks the user to log in, opening the login screen on confirm.
	 */
	public static void notifyLogin(Context context) {
		askToOpen(context, R.string.notify_login, LoginActivity.class);
	}

	/**
	 * Asks the user to bind a weibo account, opening the bind screen on confirm.
	 */
	public static void notifyBindWeibo(Context context) {
		askToOpen(context, R.string.notify_bind_weibo, BindWeiboActivity.class);
	}

	private static void askToOpen(final Context context, int msgResId, final Class<?> screen) {
		// Cancel closes the dialog without action.
		new AlertDialog(context, msgResId, new AlertDialog.Listener() {
			@Override
			public void onConfirm() {
				context.startActivity(new Intent(context, screen));
			}

			@Override
			public void onCancel() {
			}
		}).show();
	}

	/**
	 * The server no longer knows the session: logs out, says so and asks for a new login.
	 */
	public static void handleTokenExpired(Context context) {
		// The session is cleared before the prompt, so the login screen starts with no user.
		UserHelper.logout(context);
		showToast(context, R.string.token_expired);
		notifyLogin(context);
	}

	/**
	 * Cancels the context's requests and finishes it when it is an activity; killProcess ends the
	 * process too.
	 */
	public static void exit(Context context, boolean killProcess) {
		new DuitangFactory().getBusiness().cancel(context);
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
		if (killProcess) {
			// Ends the process at once, right after finish has been requested.
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
}
