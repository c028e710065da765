// Stand-in for the AdsMogo SDK's logger: writes to the Android log while debug is on.
package com.adsmogo.util;

import android.util.Log;

public class L {
	public static boolean debug = false;

	public static void e(String tag, String msg) {
		if (debug) Log.e(tag, msg);
	}
}
