/*
 * Blocks a test until asynchronous work, on background threads or the main looper, makes a
 * condition true.
 */
package com.belvotro.test;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs the main looper until a condition holds (at most ten seconds), then once more. Its clock
 * moves on too, so that drawing frames run and let the messages queued behind them through.
 */
public final class Wait {
	private Wait() {
	}

	public static void until(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			// Each round moves the looper clock 20 ms and sleeps 20 ms of real time for background
			// threads; a condition already true skips the loop.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("timed out", done.getAsBoolean());
	}
}
