// Stand-in for the online game center (leaderboards and honors), which cannot be reached here.
// It keeps what it is given, the value per board and the unlocked honor ids, and shows it (log
// and a toast) when a board or the honor list is opened.
package com.brirarix.gamecenter;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

public class GameCenterUtils {
	private static final String TAG = "GameCenter";
	private static final Map<String, String> boards = new HashMap<String, String>();
	private static final TreeSet<String> achievements = new TreeSet<String>();

	public static void init(Activity activity, String appId, String appSecret, Object listener) {
		Log.i(TAG, "game center stand-in for app " + appId);
	}

	public static void submitThenOpenLeadboardActivity(Activity activity, String value,
			String boardId, String boardName) {
		boards.put(boardId, value);
		show(activity, "board " + boardId + ": " + boards.get(boardId));
	}

	public static void unlockAchievement(Activity activity, String id) {
		achievements.add(id);
		Log.i(TAG, "honor unlocked: " + id);
	}

	public static void openAchievementActivity(Activity activity) {
		show(activity, "honors: " + achievements);
	}

	private static void show(Activity activity, String text) {
		Log.i(TAG, text);
		Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
	}
}
