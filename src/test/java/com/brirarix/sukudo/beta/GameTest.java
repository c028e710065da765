/*
 * Opens puzzles through the shared helpers and drives the game the way a player would: touches
 * pick cells, number rows, boards and toolbars enter or undo values, and the tools popup pauses
 * and resets. Solving is checked in the dialog, the score and the database. The shadow below lets
 * the game's managed dialogs build as they do on Android, and the looper clock is moved forward to
 * check the timer text.
 */
package com.brirarix.sukudo.beta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brirarix.sukudo.R;
import com.brirarix.sukudo.beta.model.GridCell;
import com.brirarix.sukudo.beta.model.SudokuPuzzle;
import com.brirarix.sukudo.beta.util.SudokuPrefHelper;
import com.brirarix.sukudo.db.SudokuDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.ForType;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Playing, the toolbars and tools, solving and viewing a solved puzzle. */
@Config(shadows = GameTest.CreatingDialogsShadowActivity.class)
public class GameTest extends AppTestCase {

	/**
	 * Robolectric's showDialog prepares a managed dialog before creating it; Android creates it
	 * first (the game's dialogs look up their views in onCreate), so the real showDialog runs.
	 */
	@Implements(Activity.class)
	public static class CreatingDialogsShadowActivity extends ShadowActivity {
		@RealObject
		private Activity realActivity;

		@Implementation
		protected boolean showDialog(int id, Bundle args) {
			// The direct reflector calls Activity's own showDialog, skipping the shadow's version.
			return reflector(ShowDialog.class, realActivity).showDialog(id, args);
		}

		@ForType(value = Activity.class, direct = true)
		interface ShowDialog {
			boolean showDialog(int id, Bundle args);
		}
	}

	private static String text(SudokuGameActivity game, int id) {
		return ((TextView) game.findViewById(id)).getText().toString();
	}

	private View popupItem(SudokuGameActivity game, int id) {
		// Each call opens the tools popup anew and asserts it is showing before picking the item
		// from its content.
		click(game, R.id.ImageViewTools);
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return popup.getContentView().findViewById(id);
	}

	@Test
	public void numberRowEntersADigitTheTimerRunsAndProgressIsRestored() {
		ActivityController<SudokuGameActivity> controller = openGame(1, "origin");
		SudokuGameActivity game = controller.get();
		SudokuPuzzle puzzle = game.puzzle;
		GridCell cell = firstEmptyCell(puzzle);
		touchCell(game, cell);
		assertEquals(cell, gameView(game).getMarkedCell());
		// The stored answer is 0-based, so NUMS[digit] is its button.
		int digit = puzzle.getStandardAnswer(cell.row, cell.col);
		click(game.findViewById(R.id.numbermenu2), NUMS[digit]);
		assertEquals(digit, puzzle.getMyAnswer(cell.row, cell.col).getOnlyValue());
		assertEquals(Integer.valueOf(digit), gameView(game).getHighlightedNumber());
		// Moving the clock three seconds must show as "00:03" in the time label.
		idleFor(3000);
		assertEquals("00:03", text(game, R.id.txtViewTime));
		// Tearing the activity down saves the progress that the "continue" open below reads back.
		controller.pause().stop().destroy();

		game = openGame(1, "continue").get();
		assertEquals(digit, game.puzzle.getMyAnswer(cell.row, cell.col).getOnlyValue());
		// The restored timer holds the three seconds played, but less than a fourth.
		assertTrue(game.puzzle.getTimer() >= 3000 && game.puzzle.getTimer() < 4000);
		idleFor(1000);
		// One more second counts on from the restored time, not from zero.
		assertEquals("00:04", text(game, R.id.txtViewTime));
	}

	@Test
	public void classicBoardOpensOnAnEmptyCellEntersAndClears() {
		// Input style "2" makes a touch open the board instead of using the number row.
		SudokuPrefHelper.setInputStyle(app, "2");
		SudokuGameActivity game = openGame(2, "origin").get();
		View board = game.findViewById(R.id.numbermenu);
		GridCell cell = firstEmptyCell(game.puzzle);
		touchCell(game, cell);
		assertEquals(View.VISIBLE, board.getVisibility());
		click(board, R.id.num5);
		// Button num5 enters the 0-based value 4, and the board closes after the entry.
		assertEquals(4, game.puzzle.getMyAnswer(cell.row, cell.col).getOnlyValue());
		assertEquals(View.GONE, board.getVisibility());
		touchCell(game, cell);
		click(board, R.id.ImageViewClear);
		assertEquals(0, game.puzzle.getMyAnswer(cell.row, cell.col).getSize());
	}

	@Test
	public void everyTypeDecodesItsAreasAndExtraRegionsAndDraws() {
		// These are each type's first puzzle id, in the order and with the type codes the main
		// menu uses.
		int[] firstIds = { 1, 73, 145, 217, 289, 361 };
		int[] types = { 0, 1, 6, 3, 4, 7 };
		// Standard types have no extra regions, X types have two diagonals, and P types have a
		// diagonal and two windows.
		int[] extraRegions = { 0, 2, 3, 0, 2, 3 };
		for (int i = 0; i < firstIds.length; i++) {
			SudokuGameActivity game = openGame(firstIds[i], "origin").get();
			SudokuPuzzle puzzle = game.puzzle;
			assertEquals(types[i], puzzle.getType());
			assertEquals(extraRegions[i], puzzle.getExtraRegions().length);
			// The last three types are the squiggly ones, whose areas differ from the standard
			// boxes.
			assertEquals(i >= 3, squiggly(puzzle));
			// Drawing one frame runs the board's painting for this type.
			drawFrames(game, 1, 16);
		}
	}

	private static boolean squiggly(SudokuPuzzle puzzle) {
		for (int pos = 0; pos < 81; pos++) {
			// Any cell whose area code differs from its standard box makes the layout squiggly.
			if (puzzle.getAreaCode(pos / 9, pos % 9) != SystemConst.AreaCodes.STD_AREACODES[pos / 9][pos % 9]) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void noteToolbarTakesNotesCommitsUndoesAndRedoes() {
		SudokuGameActivity game = openGame(1, "origin").get();
		// The input item swaps the normal toolbar for the note toolbar.
		click(popupItem(game, R.id.game_menu_input), R.id.game_menu_input);
		assertEquals(View.VISIBLE, game.findViewById(R.id.toolbar_note).getVisibility());
		assertEquals(View.GONE, game.findViewById(R.id.toolbar).getVisibility());
		View notes = game.findViewById(R.id.toolbar_note);
		click(notes, R.id.btnNoteNumber);
		assertTrue(gameView(game).blNote);
		GridCell cell = firstEmptyCell(game.puzzle);
		touchCell(game, cell);
		// In note mode, num3 stores a note for 2, not an answer.
		click(game.findViewById(R.id.numbermenu2), R.id.num3);
		assertTrue(game.puzzle.getMyAnswer(cell.row, cell.col).blNote);

		click(notes, R.id.btnCommit);
		// Confirming the commit dialog turns the note into an answer.
		clickDialog(R.id.btnOne);
		assertFalse(game.puzzle.getMyAnswer(cell.row, cell.col).blNote);
		click(notes, R.id.btnUndo);
		// Undo removes the committed value, and redo brings back 2.
		assertEquals(0, game.puzzle.getMyAnswer(cell.row, cell.col).getSize());
		click(notes, R.id.btnRedo);
		assertEquals(2, game.puzzle.getMyAnswer(cell.row, cell.col).getOnlyValue());
	}

	@Test
	public void normalToolbarSwitchesInputAndUndoes() {
		SudokuGameActivity game = openGame(1, "origin").get();
		View toolbar = game.findViewById(R.id.toolbar);
		click(toolbar, R.id.btnInputMethod);
		// Two clicks reach input style 2, which hides the number row; a third click brings it
		// back.
		click(toolbar, R.id.btnInputMethod);
		assertEquals(2, SudokuPrefHelper.getInputStyle(app));
		assertEquals(View.GONE, game.findViewById(R.id.numbermenu2).getVisibility());
		click(toolbar, R.id.btnInputMethod);
		assertEquals(View.VISIBLE, game.findViewById(R.id.numbermenu2).getVisibility());

		GridCell cell = firstEmptyCell(game.puzzle);
		touchCell(game, cell);
		click(game.findViewById(R.id.numbermenu2), R.id.num7);
		click(toolbar, R.id.btnUndo);
		assertEquals(0, game.puzzle.getMyAnswer(cell.row, cell.col).getSize());
	}

	@Test
	public void toolsPopupPausesResumesAndResets() {
		SudokuGameActivity game = openGame(1, "origin").get();
		GridCell cell = firstEmptyCell(game.puzzle);
		touchCell(game, cell);
		click(game.findViewById(R.id.numbermenu2), R.id.num1);
		// Two seconds pass before the pause, and the five paused seconds must not count.
		idleFor(2000);
		click(popupItem(game, R.id.game_menu_pause), R.id.game_menu_pause);
		assertTrue(gameView(game).isPaused());
		idleFor(5000);
		assertEquals("00:02", text(game, R.id.txtViewTime));
		click(popupItem(game, R.id.game_menu_resume), R.id.game_menu_resume);
		assertFalse(gameView(game).isPaused());

		click(popupItem(game, R.id.game_menu_reset), R.id.game_menu_reset);
		// Reset asks first; confirming clears the entry and zeroes the timer.
		clickDialog(R.id.btnOne);
		assertEquals(0, game.puzzle.getMyAnswer(cell.row, cell.col).getSize());
		assertEquals(0, game.puzzle.getTimer());
	}

	@Test
	public void anIdWithoutAPuzzleClosesTheScreen() {
		Intent intent = new Intent(app, SudokuGameActivity.class).putExtra("style", "continue")
				.putExtra("id", 9999);
		// No stored puzzle has id 9999, so the screen finishes during setup.
		assertTrue(Robolectric.buildActivity(SudokuGameActivity.class, intent).setup().get().isFinishing());
	}

	@Test
	public void solvingShowsTheDialogRewardsAndGoesOnToTheNextPuzzle() {
		// Puzzle 50, the one after 49, is stored as solved first, so moving on lands on a solved
		// puzzle.
		solveInDatabase(90000, 50);
		SudokuGameActivity game = openGame(49, "origin").get();
		SudokuPuzzle puzzle = game.puzzle;
		solveOnScreen(game);
		assertTrue(puzzle.isSolved());
		assertEquals(3 + 7, SudokuPrefHelper.getScore(app));
		SudokuDatabase db = new SudokuDatabase(app);
		assertTrue(db.getSudoku(49).isSolved());
		db.close();

		// Forty frames of 50 ms and a further second let the post-solve drawing and delays run
		// before the latest dialog is read.
		drawFrames(game, 40, 50);
		idleFor(1000);
		TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtViewMessage);
		String text = message.getText().toString();
		// The message holds "00:00" because the looper clock did not move while solving.
		assertTrue(text, text.contains("00:00") && text.contains("7") && text.contains("1800"));

		clickDialog(R.id.btnThree);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("board 1599: "));
		// btnTwo moves on to puzzle 50, which opens with the last-game tools because it was stored
		// as solved.
		clickDialog(R.id.btnTwo);
		assertEquals(50, game.puzzle.getId());
		assertEquals(View.VISIBLE, game.findViewById(R.id.lastGameTools).getVisibility());
		assertEquals(Html.fromHtml(app.getString(R.string.message_congrats2)).toString(),
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void solvedPuzzleOpensReadOnlyWithItsBestAndReplays() {
		// 125000 ms formats as "02:05", which the info line must show.
		solveInDatabase(125000, 5);
		SudokuGameActivity game = openGame(5, "view").get();
		assertEquals(View.VISIBLE, game.findViewById(R.id.lastGameTools).getVisibility());
		assertEquals(View.GONE, game.findViewById(R.id.toolbar).getVisibility());
		String info = text(game, R.id.gameInfo);
		assertTrue(info, info.contains("02:05") && info.contains("475"));
		assertNull(firstEmptyCell(game.puzzle));

		// Replaying clears the answers and flags and hides the tools, leaving empty cells again.
		click(game, R.id.btnAgain);
		assertFalse(game.puzzle.isSolved());
		assertFalse(game.puzzle.isModified());
		assertEquals(View.GONE, game.findViewById(R.id.lastGameTools).getVisibility());
		assertTrue(firstEmptyCell(game.puzzle) != null);
	}
}
