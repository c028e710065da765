/*
 * Drives the game screen through its toolbar to pin down the three paid aids: check, hint and
 * eliminate. Each test clicks and touches, then reads back the puzzle model, the latest toast and
 * the coin balance in SudokuPrefHelper, which the assertions show starts at three. A check or hint
 * first starts WarnActivity for a result, and confirm must answer it before the aid takes effect,
 * unless setRemindNextTime(app, true) was called. A check also runs an animation that sweep plays
 * to its end before the outcome is asserted.
 */
package com.brirarix.sukudo.beta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.CheckBox;

import com.brirarix.sukudo.R;
import com.brirarix.sukudo.beta.model.GridCell;
import com.brirarix.sukudo.beta.model.IntArray;
import com.brirarix.sukudo.beta.model.SudokuPuzzle;
import com.brirarix.sukudo.beta.util.SudokuPrefHelper;
import com.brirarix.sukudo.db.SudokuDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowToast;

/** Check, hint, eliminate and the coins they cost. */
public class PaidAidsTest extends AppTestCase {

	/**
	 * Calls drawFrames up to 200 times while blCheckAnimation is set, so a sweep that never ends
	 * fails the final assertion instead of hanging the test.
	 */
	private static void sweep(SudokuGameActivity game) {
		for (int i = 0; i < 200 && gameView(game).blCheckAnimation; i++) {
			drawFrames(game, 1, 20);
		}
		assertFalse(gameView(game).blCheckAnimation);
	}

	@Test
	public void checkAsksFirstThenSweepsCirclesTheErrorAndCostsACoin() {
		SudokuGameActivity game = openGame(1, "origin").get();
		SudokuPuzzle puzzle = game.puzzle;
		GridCell cell = firstEmptyCell(puzzle);
		touchCell(game, cell);
		// Picks the digit one past the answer, wrapping with % 9 (answer 8 gives NUMS[0]), so the
		// entry is always wrong.
		click(game.findViewById(R.id.numbermenu2), NUMS[(puzzle.getStandardAnswer(cell.row, cell.col) + 1) % 9]);
		// Takes the screen this first game opens by itself off the started-activity queue.
		shadowOf(game).getNextStartedActivity();

		click(game.findViewById(R.id.toolbar), R.id.btnCheck);
		confirm(game);
		sweep(game);
		// The wrong entry is the only error found, the toast warns of errors and one coin is
		// spent, 3 to 2.
		assertEquals(1, puzzle.getCellErrors().size());
		assertEquals(cell, puzzle.getCellErrors().iterator().next());
		assertEquals(app.getString(R.string.warn_puzzle_errors), ShadowToast.getTextOfLatestToast());
		assertEquals(2, SudokuPrefHelper.getScore(app));
	}

	@Test
	public void checkWithoutErrorsTellsHowManyCellsAreMissing() {
		SudokuPrefHelper.setRemindNextTime(app, true);
		SudokuGameActivity game = openGame(1, "origin").get();
		click(game.findViewById(R.id.toolbar), R.id.btnCheck);
		sweep(game);
		assertFalse(game.puzzle.hasErrors());
		// A fresh puzzle has no errors, so the toast gives the count of missing values instead;
		// the check still costs one coin.
		int missing = game.puzzle.getMissingValuesCount();
		assertEquals(app.getString(R.string.info_puzzle_ok_n, missing), ShadowToast.getTextOfLatestToast());
		assertEquals(2, SudokuPrefHelper.getScore(app));
	}

	@Test
	public void warnScreenReturnsOkAndRemembersDontRemind() {
		WarnActivity warn = Robolectric.buildActivity(WarnActivity.class).setup().get();
		// Cancel finishes with RESULT_CANCELED and leaves the remind flag true; OK with the box
		// ticked gives RESULT_OK and clears it.
		click(warn, R.id.btnCancel);
		assertTrue(warn.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(warn).getResultCode());
		assertTrue(SudokuPrefHelper.isRemindNextTime(app));

		warn = Robolectric.buildActivity(WarnActivity.class).setup().get();
		((CheckBox) warn.findViewById(R.id.chkboxNotRemind)).setChecked(true);
		click(warn, R.id.btnOk);
		assertEquals(Activity.RESULT_OK, shadowOf(warn).getResultCode());
		assertFalse(SudokuPrefHelper.isRemindNextTime(app));
	}

	/**
	 * Takes the pending start-for-result, checks that it targets WarnActivity and feeds RESULT_OK
	 * back as if the player accepted; call it after each check or hint click.
	 */
	private static void confirm(SudokuGameActivity game) {
		ShadowActivity.IntentForResult warn = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(WarnActivity.class.getName(), warn.intent.getComponent().getClassName());
		shadowOf(game).receiveResult(warn.intent, Activity.RESULT_OK, null);
	}

	@Test
	public void hintFillsTheMarkedCellThenTheFirstWrongOrEmptyOne() {
		SudokuGameActivity game = openGame(1, "origin").get();
		shadowOf(game).getNextStartedActivity();
		SudokuPuzzle puzzle = game.puzzle;
		GridCell first = firstEmptyCell(puzzle);
		// Walks back from cell 80 to the last cell that is not a clue.
		GridCell marked = GridCell.getInstance(80);
		for (int pos = 80; puzzle.isClue(marked.row, marked.col); pos--) marked = GridCell.getInstance(pos);
		touchCell(game, marked);
		View toolbar = game.findViewById(R.id.toolbar);
		click(toolbar, R.id.btnHelp);
		confirm(game);
		// The first hint fills the touched cell and leaves the first empty cell alone; once the
		// touched cell is right, the second hint goes to the first empty cell, and the two hints
		// cost 3 to 1.
		assertEquals(puzzle.getStandardAnswer(marked.row, marked.col), puzzle.getMyAnswer(marked.row, marked.col).getOnlyValue());
		assertEquals(0, puzzle.getMyAnswer(first.row, first.col).getSize());
		click(toolbar, R.id.btnHelp);
		confirm(game);
		assertEquals(puzzle.getStandardAnswer(first.row, first.col), puzzle.getMyAnswer(first.row, first.col).getOnlyValue());
		assertEquals(1, SudokuPrefHelper.getScore(app));
	}

	@Test
	public void eliminateFillsCandidatesForOneCoinOnceAndTogglesOff() {
		SudokuGameActivity game = openGame(1, "origin").get();
		SudokuPuzzle puzzle = game.puzzle;
		GridCell cell = firstEmptyCell(puzzle);
		View toolbar = game.findViewById(R.id.toolbar);
		// Eliminate gets no confirm step here and fills the cell's candidates at once.
		click(toolbar, R.id.btnEliminate);
		IntArray candidates = puzzle.getMyAnswer(cell.row, cell.col);
		assertTrue(candidates.getSize() > 1);
		// A kept candidate sits at its own index, and a value given as a clue in the same row
		// reads -1.
		assertEquals(puzzle.getStandardAnswer(cell.row, cell.col), candidates.getValue(puzzle.getStandardAnswer(cell.row, cell.col)));
		for (int col = 0; col < 9; col++) {
			if (puzzle.isClue(cell.row, col)) assertEquals(-1, candidates.getValue(puzzle.getClue(cell.row, col)));
		}
		assertEquals(2, SudokuPrefHelper.getScore(app));
		SudokuDatabase db = new SudokuDatabase(app);
		// The eliminate state is saved with the puzzle in the database.
		assertTrue(db.getSudoku(1).isEliminate());
		db.close();

		SudokuGameView view = gameView(game);
		Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
		view.draw(canvas);
		ShadowCanvas drawn = shadowOf(canvas);
		// Records every drawn text size; the candidates must come out at under half the largest
		// size.
		float clueSize = 0, smallest = Float.MAX_VALUE;
		for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
			float size = drawn.getDrawnTextEvent(i).paint.getTextSize();
			clueSize = Math.max(clueSize, size);
			smallest = Math.min(smallest, size);
		}
		assertTrue(smallest < clueSize / 2);

		// The second click clears the candidates and the third brings them back, with no further
		// coin spent.
		click(toolbar, R.id.btnEliminate);
		assertEquals(0, puzzle.getMyAnswer(cell.row, cell.col).getSize());
		click(toolbar, R.id.btnEliminate);
		assertTrue(puzzle.getMyAnswer(cell.row, cell.col).getSize() > 1);
		assertEquals(2, SudokuPrefHelper.getScore(app));
	}

	@Test
	public void aidsStopAfterFiveAPuzzleAndWithoutCoins() {
		SudokuPrefHelper.setRemindNextTime(app, true);
		SudokuPrefHelper.setScore(app, 10);
		SudokuGameActivity game = openGame(1, "origin").get();
		View toolbar = game.findViewById(R.id.toolbar);
		// With the remind flag set no confirm is needed; of six checks from ten coins only five
		// are charged, and the sixth shows the run-out toast.
		for (int i = 0; i < 6; i++) {
			click(toolbar, R.id.btnCheck);
		}
		assertEquals(5, SudokuPrefHelper.getScore(app));
		assertEquals(app.getString(R.string.toast_help_runout), ShadowToast.getTextOfLatestToast());

		SudokuPrefHelper.setScore(app, 0);
		game = openGame(2, "origin").get();
		toolbar = game.findViewById(R.id.toolbar);
		click(toolbar, R.id.btnHelp);
		assertEquals(app.getString(R.string.warn_puzzle_hints), ShadowToast.getTextOfLatestToast());
		// Resets the toast record so the next assertion can only pass on a toast from eliminate.
		ShadowToast.reset();
		click(toolbar, R.id.btnEliminate);
		assertEquals(app.getString(R.string.warn_puzzle_hints), ShadowToast.getTextOfLatestToast());
		assertEquals(0, SudokuPrefHelper.getScore(app));
	}
}
