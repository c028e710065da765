/*
 * Decides at launch whether a full-screen splash ad plays before MainActivity opens, based on the
 * stored solved-game count. Above three solved games the ad is built, and its listener's close
 * callback moves on to the main screen; otherwise the main screen opens at once.
 */
package com.brirarix.sukudo.beta;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.adsmogo.splash.AdsMogoSplash;
import com.adsmogo.splash.AdsMogoSplashListener;
import com.adsmogo.util.AdsMogoSplashMode;
import com.adsmogo.util.L;
import com.brirarix.sukudo.R;
import com.brirarix.sukudo.beta.util.ScoreUtil;

public class SplashActivity extends Activity {

	String mogoID = "YOUR_ADSMOGO_APP_ID";
	AdsMogoSplash adsmogoSplash;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		L.debug = true;

		// New players skip the splash ad and go straight to the main screen
		if (ScoreUtil.getSolvedGameCount(getApplicationContext(), -1, -1) <= 3) {
			System.out.println("splash ad Close");
			L.e("AdsMOGO SDK", "splash ad Close");
			Intent i = new Intent(this, MainActivity.class);
			startActivity(i);
			// Finishing removes the splash from the back stack, so pressing back in MainActivity
			// does not return here.
			finish();
		} else {

			AdsMogoSplash adsmogoSplash = new AdsMogoSplash(SplashActivity.this,
					mogoID, AdsMogoSplashMode.FULLSCREEN);

			adsmogoSplash.setAdsMogoSplashListener(new AdsMogoSplashListener() {

				@Override
				public void onSplashError(String errorInfo) {
					L.e("AdsMOGO SDK", "splash ad error: " + errorInfo);
				}

				@Override
				public void onSplashClose() {
					System.out.println("splash ad Close");
					L.e("AdsMOGO SDK", "splash ad Close");
					Intent i = new Intent(SplashActivity.this, MainActivity.class);
					startActivity(i);
					finish();
				}

				@Override
				public void onSplashSucceed() {
					L.e("AdsMOGO SDK", "splash ad Succeed");
					System.out.println("splash ad Succeed");
				}

				@Override
				public void onSplashClickAd(String ad) {
					L.e("AdsMOGO SDK", "splash ad onSplashClickAd " + ad);

				}

				@Override
				public void onSplashRealClickAd(String ad) {
					L.e("AdsMOGO SDK", "splash ad onSplashRealClickAd " + ad);

				}
			});
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming back keeps the user on the splash until it navigates on; other keys get
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			return true;
		return super.onKeyDown(keyCode, event);
	}

}
