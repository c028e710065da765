// Stand-in for the AdMob SDK's banner view (the SDK is not served by any registry): a plain,
// empty view that loads no ad and opens no network connection.
package com.google.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;

public class AdView extends View {

	/**
	 * Size and unit id ignored, unlike the SDK.
	 */
	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
	}

	public void loadAd(AdRequest request) {
		Log.i("AdView", "banner stand-in: no ad to load");
	}

	public void destroy() {
		setVisibility(View.GONE);
	}
}
