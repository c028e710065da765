// Stand-in for the AdsMogo SDK's splash listener: the callbacks SplashActivity implements.
package com.adsmogo.splash;

public interface AdsMogoSplashListener {
	void onSplashError(String errorInfo);

	void onSplashClose();

	void onSplashSucceed();

	void onSplashClickAd(String ad);

	void onSplashRealClickAd(String ad);
}
