// Stand-in for the AdMob SDK's full-screen (spot) ad: a loaded ad is ready once, and showing it
// only logs, since there is no ad network here.
package com.google.ads;

import android.app.Activity;
import android.util.Log;

public class InterstitialAd {
	private boolean ready;

	public InterstitialAd(Activity activity, String adUnitId) {
	}

	/**
	 * Ready at once; the SDK loads asynchronously.
	 */
	public void loadAd(AdRequest request) {
		ready = true;
	}

	public boolean isReady() {
		return ready;
	}

	public void show() {
		ready = false;
		Log.i("InterstitialAd", "spot ad shown");
	}
}
