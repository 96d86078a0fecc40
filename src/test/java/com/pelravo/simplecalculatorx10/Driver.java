package com.pelravo.simplecalculatorx10;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Drives activities under Robolectric the way a user would: taps views and lets them settle.
 */
public class Driver {

	/** Taps the views with the given ids, in order. */
	public static void tap(Activity activity, int... ids) {
		for (int id : ids)
			activity.findViewById(id).performClick();
	}

	/** Lets a sliding layout finish its drag animation, which only computeScroll moves. */
	public static void settle(View view) {
		for (int i = 0; i < 100; i++) {
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
			view.computeScroll();
		}
	}

	/** Runs the main looper until the condition holds, for work done on AsyncTask threads. */
	public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(getMainLooper()).idle();
		}
		shadowOf(getMainLooper()).idle();
	}

}
