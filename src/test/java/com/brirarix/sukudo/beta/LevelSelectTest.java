/*
 * Opens the level select for a type, finds the slider of the current tab, and taps, drags and
 * draws it while moving the looper clock forward. Started intents are read from the activity's
 * shadow, and the database is changed between steps to check the grid's status, times and requery.
 */
package com.brirarix.sukudo.beta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brirarix.sukudo.R;
import com.brirarix.sukudo.beta.model.SudokuPuzzle;
import com.brirarix.sukudo.beta.view.GameLevelAdapter;
import com.brirarix.sukudo.beta.view.LevelMockSliderView;
import com.brirarix.sukudo.beta.view.LevelTabWidget;
import com.brirarix.sukudo.beta.view.NavigationView;
import com.brirarix.sukudo.db.SudokuDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The level select's tabs, paged grid, popup and requery. */
public class LevelSelectTest extends AppTestCase {

	private ActivityController<LevelSelectActivity> open(int type) {
		Intent intent = new Intent(app, LevelSelectActivity.class).putExtra("type", type);
		ActivityController<LevelSelectActivity> controller = Robolectric
				.buildActivity(LevelSelectActivity.class, intent).setup().windowFocusChanged(true);
		idleFor(500);
		return controller;
	}

	private static LevelMockSliderView slider(LevelSelectActivity activity) {
		LevelTabWidget tabs = (LevelTabWidget) activity.findViewById(R.id.normal_tabwidget);
		// The slider is looked up in the current tab's view, so it changes when the tab does.
		return (LevelMockSliderView) tabs.getCurrentView().findViewById(R.id.levelslider_view);
	}

	private static Intent tap(LevelSelectActivity activity, LevelMockSliderView slider, int position) {
		slider.performItemClick(slider.getViewAtPosition(position), position, 0);
		idle();
		// Returns null when the tap opened a popup rather than a screen.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void gridPagesTheLevelsPuzzlesAndStartsAnUnplayedOneAtOnce() {
		LevelSelectActivity activity = open(3).get();
		LevelMockSliderView slider = slider(activity);
		// Each difficulty holds 24 puzzles, spread over the two pages the dots count.
		assertEquals(24, slider.getAdapter().getCount());
		NavigationView dots = (NavigationView) activity.findViewById(R.id.level_lighter);
		assertEquals(2, dots.getChildCount());
		dots.updateSelected(1);
		// After selecting page 1, refreshing with 3 dots and 0 selected redraws them: dot 0 gets a
		// different bitmap from dots 1 and 2, which share one.
		dots.refresh(3, 0);
		assertEquals(dot(dots, 2), dot(dots, 1));
		assertTrue(dot(dots, 0) != dot(dots, 1));
		View cell = slider.getViewAtPosition(21);
		// Labels are 1-based: position 21 shows "22".
		assertEquals("22", ((Button) cell.findViewById(R.id.buttonLevel)).getText().toString());
		assertEquals(GameLevelAdapter.SUDOKU_ORIGIN, ((GameLevelAdapter.SimpleGameModel) cell.getTag()).sudoku_status);

		Intent game = tap(activity, slider, 0);
		assertEquals(SudokuGameActivity.class.getName(), game.getComponent().getClassName());
		assertEquals("origin", game.getStringExtra("style"));
		// Type 3's first puzzle is 217, the same id the type test opens first.
		assertEquals(217, game.getIntExtra("id", -1));
		assertEquals(3, game.getIntExtra("type", -1));
		assertEquals(1, game.getIntExtra("difficulty", -1));

		click(activity, R.id.ImageViewBack);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void tabsShowEachDifficultysPuzzles() {
		LevelSelectActivity activity = open(0).get();
		click(activity, R.id.third_tab);
		idleFor(500);
		LevelMockSliderView slider = slider(activity);
		assertEquals(24, slider.getAdapter().getCount());
		Cursor cursor = (Cursor) slider.getAdapter().getItem(0);
		// With 24 puzzles per difficulty, the third tab starts at id 49.
		assertEquals(49, cursor.getInt(cursor.getColumnIndex("_id")));
		assertEquals(3, cursor.getInt(cursor.getColumnIndex("difficulty")));

		solveInDatabase(61000, 1);
		// Switching tabs rebuilds the grid, so the puzzle solved above shows as solved.
		click(activity, R.id.first_tab);
		View solved = slider(activity).getViewAtPosition(0);
		assertEquals(GameLevelAdapter.SUDOKU_SOLVED, ((GameLevelAdapter.SimpleGameModel) solved.getTag()).sudoku_status);
	}

	@Test
	public void dragsTurnPagesAfterAHoldAndWrapAroundAndTapsHitTheShownPage() {
		LevelSelectActivity activity = open(0).get();
		LevelMockSliderView slider = slider(activity);
		// Forty frames are drawn first so the grid is laid out and any running animation settles.
		drawFrames(activity, 40, 16);
		int width = slider.getWidth();
		// A 200 ms rest before sliding from right to left turns to page 1.
		drag(activity, slider, width * 0.9f, width * 0.1f, 200);
		assertEquals(1, slider.getCurrentScreen());

		// The same slide with no rest, from the last of two pages, wraps back to page 0.
		drag(activity, slider, width * 0.9f, width * 0.1f, 0);
		assertEquals(0, slider.getCurrentScreen());
		assertEquals(0, slider.getScrollX());
		View first = slider.getViewAtPosition(0);
		float x = first.getLeft() + first.getWidth() / 2f, y = first.getTop() + first.getHeight() / 2f;
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			// A tap in the middle of the first cell must hit the page now shown and start puzzle
			// 1.
			slider.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
		}
		idleFor(500);
		assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("id", -1));

		// From page 0 the slide moves on to page 1 again.
		drag(activity, slider, width * 0.9f, width * 0.1f, 0);
		assertEquals(1, slider.getCurrentScreen());
	}

	/** A finger that goes down, rests, slides sideways in ten 10 ms steps and lifts. */
	private static void drag(LevelSelectActivity activity, LevelMockSliderView slider, float fromX, float toX,
			long restMillis) {
		long down = SystemClock.uptimeMillis();
		float y = slider.getViewAtPosition(0).getHeight() / 2f;
		slider.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, y, 0));
		idleFor(restMillis);
		for (int i = 1; i <= 10; i++) {
			// Each move is stamped 10 ms ahead and followed by one 10 ms frame, so the slide takes
			// about 100 ms.
			slider.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis() + 10,
					MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, y, 0));
			drawFrames(activity, 1, 10);
		}
		slider.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, toX, y, 0));
		// Sixty 16 ms frames, about a second, let the page settle after the lift.
		drawFrames(activity, 60, 16);
	}

	private static Bitmap dot(NavigationView dots, int index) {
		// The tests compare these bitmaps to tell the selected dot from the others.
		return ((BitmapDrawable) ((ImageView) dots.getChildAt(index)).getDrawable()).getBitmap();
	}

	@Test
	public void editedAndSolvedPuzzlesOfferTheirChoicesAndTheGridRequeriesOnReturn() {
		SudokuDatabase db = new SudokuDatabase(app);
		SudokuPuzzle puzzle = db.getSudoku(2);
		// A timer set without a solve makes puzzle 2 an edited one, shown as "01:05".
		puzzle.setTimer(65000);
		db.updateSudoku(puzzle);
		db.close();
		solveInDatabase(125000, 3);
		ActivityController<LevelSelectActivity> controller = open(0);
		LevelSelectActivity activity = controller.get();
		LevelMockSliderView slider = slider(activity);
		View edited = slider.getViewAtPosition(1);
		assertEquals("01:05", ((TextView) edited.findViewById(R.id.textViewTime)).getText().toString());

		// An edited puzzle opens the popup rather than a game, so nothing starts.
		assertEquals(null, tap(activity, slider, 1));
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		View menu = popup.getContentView();
		assertEquals(View.VISIBLE, menu.findViewById(R.id.game_menu_continue).getVisibility());
		assertEquals(View.GONE, menu.findViewById(R.id.game_menu_view).getVisibility());
		click(menu, R.id.game_menu_continue);
		Intent game = shadowOf(activity).getNextStartedActivity();
		assertEquals("continue", game.getStringExtra("style"));
		assertEquals(2, game.getIntExtra("id", -1));

		tap(activity, slider, 2);
		// The solved puzzle 3 reuses the same popup content, which now offers view instead of
		// continue.
		assertEquals(View.VISIBLE, menu.findViewById(R.id.game_menu_view).getVisibility());
		assertEquals(View.GONE, menu.findViewById(R.id.game_menu_continue).getVisibility());
		click(menu, R.id.game_menu_replay);
		game = shadowOf(activity).getNextStartedActivity();
		assertEquals("replay", game.getStringExtra("style"));
		assertEquals(3, game.getIntExtra("id", -1));

		solveInDatabase(61000, 1);
		// Pausing and resuming makes the grid requery, so puzzle 1 shows as solved with "01:01"
		// from 61000 ms.
		controller.pause().resume();
		idleFor(500);
		View solved = slider(activity).getViewAtPosition(0);
		assertEquals(GameLevelAdapter.SUDOKU_SOLVED, ((GameLevelAdapter.SimpleGameModel) solved.getTag()).sudoku_status);
		assertEquals("01:01", ((TextView) solved.findViewById(R.id.textViewTime)).getText().toString());
	}
}
