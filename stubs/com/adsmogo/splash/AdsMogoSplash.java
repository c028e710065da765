// Stand-in for the AdsMogo SDK's splash ad (not served by any registry). Having no ad to show,
// it tells its listener so and closes, on the main thread.
package com.adsmogo.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.adsmogo.util.AdsMogoSplashMode;

public class AdsMogoSplash {

	public AdsMogoSplash(Activity activity, String appId, AdsMogoSplashMode mode) {
	}

	public void setAdsMogoSplashListener(final AdsMogoSplashListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onSplashError("no splash ad");
				listener.onSplashClose();
			}
		});
	}
}
