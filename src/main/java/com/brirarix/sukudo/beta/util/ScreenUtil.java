/*
 * Converts dip to pixels by screen density.
 */
package com.brirarix.sukudo.beta.util;

import android.content.Context;

public class ScreenUtil {

	public static int dip2px(Context context, float dip) {
		// Adds 0.5 before truncating, so the result rounds: 3 dip at density 1.5 gives 5.
		return (int) (dip * getDensity(context) + 0.5f);
	}

	public static float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}
}
