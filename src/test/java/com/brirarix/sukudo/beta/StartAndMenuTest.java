/*
 * Covers the screens around play: the splash, the main menu buttons, the help screen, the board
 * and honor buttons, and the ads. Tests build activities with Robolectric and read what they
 * start, the latest toast or the log. GameCenterUtils here shows each opened board as a toast, and
 * the spot ad is seen as a log line under the InterstitialAd tag.
 */
package com.brirarix.sukudo.beta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirarix.sukudo.R;
import com.brirarix.sukudo.beta.util.AdmobUtils;
import com.brirarix.sukudo.beta.util.GdtUtils;
import com.brirarix.sukudo.db.SudokuDatabase;
import com.brirarix.sukudo.beta.model.SudokuPuzzle;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

/** The start, the main menu, help, the boards and the ads. */
public class StartAndMenuTest extends AppTestCase {

	/**
	 * Class name of the next activity started; throws a NullPointerException when none was
	 * started.
	 */
	private static String nextActivity(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void splashOpensTheMenuAtOnceForANewPlayerAndSwallowsBack() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(MainActivity.class.getName(), nextActivity(splash));
		assertTrue(splash.isFinishing());
		// The back key is consumed.
		assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
	}

	@Test
	public void splashAdClosesIntoTheMenuOnceFourPuzzlesAreSolved() {
		solveInDatabase(60000, 1, 2, 3, 4);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// With four solves the splash ad path runs; idle lets the splash ad's posted error and
		// close callbacks run, and these lead to the menu.
		idle();
		assertEquals(MainActivity.class.getName(), nextActivity(splash));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void eachTypeButtonOpensItsLevelSelect() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		int[] buttons = { R.id.standardSudokuBtn, R.id.standardXSudokuBtn, R.id.standardPSudokuBtn,
				R.id.squigglySudokuBtn, R.id.squigglyXSudokuBtn, R.id.squigglyPSudokuBtn };
		// Type codes in button order, the same order PuzzleDatabaseTest uses for ids.
		int[] types = { 0, 1, 6, 3, 4, 7 };
		for (int i = 0; i < buttons.length; i++) {
			click(main, buttons[i]);
			Intent next = shadowOf(main).getNextStartedActivity();
			assertEquals(LevelSelectActivity.class.getName(), next.getComponent().getClassName());
			assertEquals(types[i], next.getIntExtra("type", -1));
		}
	}

	@Test
	public void resumeOpensTheLastChangedPuzzle() {
		SudokuDatabase db = new SudokuDatabase(app);
		SudokuPuzzle puzzle = db.getSudoku(230);
		// A current modified time makes 230 the newest change; its id lies in type 3's block, 217
		// to 288.
		puzzle.setModified(System.currentTimeMillis());
		db.updateSudoku(puzzle);
		db.close();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, R.id.resumeGameButton);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals("resume", next.getStringExtra("style"));
		SudokuGameActivity game = Robolectric.buildActivity(SudokuGameActivity.class, next).setup().get();
		assertEquals(230, game.puzzle.getId());
		assertEquals(3, game.puzzle.getType());
	}

	@Test
	public void helpShowsTheImageForTheLocaleAndTheRulesAndCloses() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, R.id.helpButton);
		Intent next = shadowOf(main).getNextStartedActivity();
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class, next).setup().get();
		ImageView image = (ImageView) help.findViewById(R.id.imageViewHelp);
		assertEquals(R.drawable.sudoku_help_en, shadowOf(image.getDrawable()).getCreatedFromResId());
		assertTrue(((TextView) help.findViewById(R.id.TextViewRule)).getText().length() > 0);
		click(help, R.id.buttonClose);
		assertTrue(help.isFinishing());

		// The default locale is swapped for simplified Chinese and restored in finally, so later
		// tests keep their locale.
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
		try {
			help = Robolectric.buildActivity(HelpActivity.class).setup().get();
			image = (ImageView) help.findViewById(R.id.imageViewHelp);
			assertEquals(R.drawable.sudoku_help_cn, shadowOf(image.getDrawable()).getCreatedFromResId());
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void helpOpensByItselfOnTheFirstGameOnly() {
		SudokuGameActivity game = openGame(1, "origin").get();
		assertEquals(HelpActivity.class.getName(), nextActivity(game));
		// The second game opens no help screen.
		game = openGame(2, "origin").get();
		assertEquals(null, shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void boardButtonsSubmitTheValuesTheAppComputes() {
		// 100 s on an easy puzzle scores 600 - 100; ten solves earn the first honor (2909).
		solveInDatabase(100000, 1);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, R.id.scorerank);
		// GameCenterUtils toasts each board id with the value it was given.
		assertEquals("board 1599: 500", ShadowToast.getTextOfLatestToast());
		click(main, R.id.levelrank);
		assertEquals("board 1601: 1", ShadowToast.getTextOfLatestToast());
		click(main, R.id.coinrank);
		assertEquals("board 1603: 3", ShadowToast.getTextOfLatestToast());
		solveInDatabase(100000, 2, 3, 4, 5, 6, 7, 8, 9, 10);
		click(main, R.id.honor);
		// Nine more solves bring the count to ten, which unlocks honor 2909.
		assertEquals("honors: [2909]", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void spotAdShowsOnTheSecondReturnToTheMenuOnceThreePuzzlesAreSolved() {
		solveInDatabase(60000, 1, 2, 3);
		// Clears earlier log lines so only spot ads shown by this menu are counted; the first
		// resume shows none and the second shows one.
		ShadowLog.clear();
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(0, ShadowLog.getLogsForTag("InterstitialAd").size());
		main.pause().resume();
		assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
		main.pause().stop().destroy();
	}

	@Test
	public void gameScreenAddsItsBannerFromTheCountrysNetwork() {
		SudokuGameActivity game = openGame(1, "origin").get();
		// The default locale gets the AdMob banner, attached and created on the game screen;
		// Locale.CHINA gets the GDT one.
		assertNotNull(AdmobUtils.getAdView().getParent());
		assertEquals(game, AdmobUtils.getAdView().getContext());

		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.CHINA);
		try {
			game = openGame(2, "origin").get();
			assertEquals(game, GdtUtils.getAdView().getContext());
			assertNotNull(GdtUtils.getAdView().getParent());
		} finally {
			Locale.setDefault(locale);
		}
	}
}
