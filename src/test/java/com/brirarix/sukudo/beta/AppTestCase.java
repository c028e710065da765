/*
 * Gives the tests one place to open screens, seed the database and drive the game. Puzzles are
 * opened with the same extras the level grid sends, and solved either straight into the database
 * or through the game view. Touches and drawing go through the real views while the main looper is
 * drained or its clock moved forward.
 */
package com.brirarix.sukudo.beta;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.brirarix.sukudo.R;
import com.brirarix.sukudo.beta.model.GridCell;
import com.brirarix.sukudo.beta.model.SudokuPuzzle;
import com.brirarix.sukudo.db.SudokuDatabase;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** Runs the app's screens under Robolectric, each test on a fresh install. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	/**
	 * Index d is the button for digit d, shown as d + 1, so a 0-based answer picks its button
	 * directly.
	 */
	static final int[] NUMS = { R.id.num1, R.id.num2, R.id.num3, R.id.num4, R.id.num5, R.id.num6,
			R.id.num7, R.id.num8, R.id.num9 };

	final Application app = RuntimeEnvironment.getApplication();

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static void click(View root, int id) {
		root.findViewById(id).performClick();
		// Idling after the click lets whatever the handler posted run before the test checks the
		// result.
		idle();
	}

	static void click(Activity activity, int id) {
		click(activity.getWindow().getDecorView(), id);
	}

	/** Opens a puzzle the way the level grid does. */
	ActivityController<SudokuGameActivity> openGame(int id, String style) {
		SudokuDatabase db = new SudokuDatabase(app);
		// Type and difficulty are read from the stored row, so the extras always match the puzzle
		// id.
		int[] typeAndLevel = db.getTypeAndLevel(id);
		db.close();
		Intent intent = new Intent(app, SudokuGameActivity.class).putExtra("style", style)
				.putExtra("id", id).putExtra("type", typeAndLevel[0])
				.putExtra("difficulty", typeAndLevel[1]);
		// setup runs the activity through create, start and resume until it is visible.
		return Robolectric.buildActivity(SudokuGameActivity.class, intent).setup();
	}

	/** Stores puzzles as solved in the given time, as the game does on a solve. */
	void solveInDatabase(long timer, int... ids) {
		SudokuDatabase db = new SudokuDatabase(app);
		for (int id : ids) {
			SudokuPuzzle puzzle = db.getSudoku(id);
			fillAnswers(puzzle);
			puzzle.setSolved(true);
			puzzle.setTimer(timer);
			puzzle.setModified(System.currentTimeMillis());
			db.solveSudoku(puzzle);
		}
		db.close();
	}

	/** Puts the answer into every cell that holds no clue. */
	static void fillAnswers(SudokuPuzzle puzzle) {
		// Position pos maps to row pos / 9 and column pos % 9: pos 40 is (4, 4).
		for (int pos = 0; pos < 81; pos++) {
			if (!puzzle.isClue(pos / 9, pos % 9)) {
				puzzle.setMyAnswer(pos / 9, pos % 9, puzzle.getStandardAnswer(pos / 9, pos % 9));
			}
		}
	}

	/** Enters the answer into every cell that holds no clue, through the game's grid. */
	static void solveOnScreen(SudokuGameActivity game) {
		SudokuPuzzle puzzle = game.puzzle;
		for (int pos = 0; pos < 81; pos++) {
			GridCell cell = GridCell.getInstance(pos);
			if (!puzzle.isClue(cell.row, cell.col)) {
				// Marking and then inserting goes through the game view, so the game's own checks
				// for a finished puzzle run.
				gameView(game).markGridCell(cell);
				gameView(game).insertValueToPuzzle(puzzle.getStandardAnswer(cell.row, cell.col));
			}
		}
	}

	static void clickDialog(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		idle();
	}

	static SudokuGameView gameView(Activity activity) {
		return (SudokuGameView) activity.findViewById(R.id.viewPuzzle);
	}

	static GridCell firstEmptyCell(SudokuPuzzle puzzle) {
		for (int pos = 0; pos < 81; pos++) {
			GridCell cell = GridCell.getInstance(pos);
			// A cell counts as empty when it holds no clue and no value; null means every cell is
			// filled.
			if (!puzzle.isClue(cell.row, cell.col) && puzzle.getMyAnswer(cell.row, cell.col).getSize() == 0) {
				return cell;
			}
		}
		return null;
	}

	/** A finger down and up on a cell of the grid. */
	static void touchCell(Activity activity, GridCell cell) {
		SudokuGameView view = gameView(activity);
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		float cellWidth = (view.getWidth() - view.getPaddingLeft() - view.getPaddingRight()) / 9f;
		float cellHeight = (view.getHeight() - view.getPaddingTop() - view.getPaddingBottom()) / 9f;
		// This is the screen point of the cell's center: with no padding and a width of 900, cells
		// are 100 wide and column 2 sits 250 past the view's left.
		float x = location[0] + view.getPaddingLeft() + (cell.col + 0.5f) * cellWidth;
		float y = location[1] + view.getPaddingTop() + (cell.row + 0.5f) * cellHeight;
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			// Both events carry the same point, making a tap with no movement, and go to the
			// activity's onTouchEvent.
			activity.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
		}
		idle();
	}

	/** Draws the screen frame by frame, so that its animations run. */
	static void drawFrames(Activity activity, int frames, long frameMillis) {
		View root = activity.getWindow().getDecorView();
		// The bitmap takes the root's size, so the activity must already be laid out.
		Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(),
				Bitmap.Config.ARGB_8888));
		for (int i = 0; i < frames; i++) {
			// the frame time that the window would set before drawing
			ReflectionHelpers.setField(ReflectionHelpers.getField(root, "mAttachInfo"), "mDrawingTime",
					SystemClock.uptimeMillis());
			root.draw(canvas);
			// Moving the clock between draws lets each frame see a later drawing time.
			idleFor(frameMillis);
		}
	}

}
