/*
 * Builds and sets up each activity named by the latest started intent, draining the main looper so
 * posted work can start the next one, and stops when an activity starts none. It then walks the
 * view tree of the window that is showing.
 */
package com.brirarix.sukudo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (mvn -B test -Pstart), not part of the test run: launches the app in
 * Robolectric from the manifest's launcher activity, follows the activities it starts, and prints
 * the one that is showing with the labels of its visible views.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity shown = null;
		while (intent != null) {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			shown = Robolectric.buildActivity(type, intent).setup().get();
			// Without draining the looper, an activity started from a posted callback would not
			// yet be recorded.
			shadowOf(Looper.getMainLooper()).idle();
			intent = shadowOf(shown).getNextStartedActivity();
		}
		System.out.println("Showing: " + shown.getClass().getName());
		print(shown.getWindow().getDecorView());
	}

	private static void print(View view) {
		// A hidden view hides its whole subtree, so the walk stops here.
		if (!view.isShown()) return;
		// Buttons are TextViews too, so their labels print; empty texts are skipped.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
