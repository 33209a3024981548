/*
 * Drives two activities under Robolectric. It builds the package's launch activity from its launch
 * intent and captures it, then waits for that activity to start another one. It builds the second
 * activity from the recorded intent, lets the main looper run for about two seconds, and captures
 * it too. show prints the visible text of a screen's view tree and renders its decor view into a
 * PNG.
 */
package com.belvotro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvotro.test.Calls;
import com.belvotro.test.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command's host (not a test of its own: run it with mvn -B test -Dtest=StartApp): boots
 * the app from its launcher with the stub server running, follows it to the main screen, prints
 * what each screen shows and saves a screenshot of each under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		Calls.server();
		// Reports external storage as mounted, so app code that checks the storage state before
		// using it finds it available.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The class is loaded by name from the launch intent, so the entry point comes from the
		// manifest instead of being named here.
		Activity welcome = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		show(welcome, "1-welcome");
		Wait.until(() -> shadowOf(welcome).peekNextStartedActivity() != null);
		// getNextStartedActivity consumes the recorded intent, unlike the peek used while waiting.
		Intent next = shadowOf(welcome).getNextStartedActivity();
		Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		// 40 rounds of 50ms advance the looper clock by 2 seconds, with real sleeps between them
		// so work on other threads can post results back before the screenshot.
		for (int i = 0; i < 40; i++) {
			shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
		show(main, "2-main");
	}

	private static void show(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		System.out.println("== " + activity.getClass().getSimpleName() + " shows:");
		print(root);
		// The bitmap takes the decor view's laid-out size, so the activity must already have been
		// set up and laid out.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("   screenshot: " + file.getPath());
	}

	private static void print(View view) {
		// A hidden or gone view skips its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are skipped, and texts print depth-first in child order.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("   " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
