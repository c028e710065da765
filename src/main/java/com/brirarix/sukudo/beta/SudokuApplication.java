/*
 * Keeps an app-wide play counter that spaces out spot ads across activities.
 */
package com.brirarix.sukudo.beta;

import android.app.Application;

import com.brirarix.sukudo.beta.util.AdUtils;
import com.brirarix.sukudo.beta.util.ScoreUtil;

public class SudokuApplication extends Application {

	private static final int SPOT_TIMES = 2;

	private int playTimes = 0;

	/**
	 * With at least 3 solved games, the ad shows once the counter reaches 2, and the counter then
	 * resets; with 5 solved games, the second call shows it.
	 */
	public void showSpotAd() {
		addPlayTimes();
		int solveCount = ScoreUtil.getSolvedGameCount(getApplicationContext(),
				-1, -1);
		if (playTimes >= SPOT_TIMES && solveCount >= 3) {
			AdUtils.showSpotAd();
			playTimes = 0;
		}
	}

	public void addPlayTimes() {
		playTimes++;
	}
}
