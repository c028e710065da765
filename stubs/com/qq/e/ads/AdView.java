// Stand-in for the GDT ad SDK's banner view (not served by any registry): a plain, empty view
// that fetches no ad and opens no network connection.
package com.qq.e.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;

public class AdView extends View {

	public AdView(Activity activity, AdSize adSize, String adId) {
		super(activity);
	}

	public void fetchAd(AdRequest request) {
		Log.i("AdView", "GDT banner stand-in: no ad to fetch");
	}
}
