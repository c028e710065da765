/*
 * Checks the rule logic of SudokuPuzzle, Timer, DateUtil, ScoreUtil and the coin reward for a
 * first solve. Most tests start from puzzle 1 rebuilt through SudokuReaderHelper.decode with its
 * answer filled in. They then change single cells and read back the solved state, errors and
 * candidates.
 */
package com.brirarix.sukudo.beta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brirarix.sukudo.beta.model.GridCell;
import com.brirarix.sukudo.beta.model.SudokuPuzzle;
import com.brirarix.sukudo.beta.util.DateUtil;
import com.brirarix.sukudo.beta.util.ScoreUtil;
import com.brirarix.sukudo.beta.util.SudokuPrefHelper;
import com.brirarix.sukudo.beta.util.SudokuReaderHelper;
import com.brirarix.sukudo.db.SudokuDatabase;

import org.junit.Test;

/** The game rules: solving, errors, candidates, time, score and rewards. */
public class RulesTest extends AppTestCase {

	/** Puzzle 1 (standard) decoded again with the given extra regions, its answer filled in. */
	private SudokuPuzzle filledStandardPuzzle(String extra) {
		// Rebuilds the clue and answer strings as digits 1 to 9, with '.' where getClue is below
		// 0; stored value 4 becomes '5'.
		SudokuDatabase db = new SudokuDatabase(app);
		SudokuPuzzle stored = db.getSudoku(1);
		db.close();
		StringBuilder clues = new StringBuilder(), answer = new StringBuilder();
		for (int pos = 0; pos < 81; pos++) {
			int clue = stored.getClue(pos / 9, pos % 9);
			clues.append(clue < 0 ? "." : String.valueOf(clue + 1));
			answer.append(stored.getStandardAnswer(pos / 9, pos % 9) + 1);
		}
		SudokuPuzzle puzzle = new SudokuPuzzle();
		puzzle.initPuzzleValues();
		SudokuReaderHelper.decode(puzzle, clues.toString(), "", extra, answer.toString(), null, null);
		puzzle.finishSudokuPuzzle();
		fillAnswers(puzzle);
		return puzzle;
	}

	@Test
	public void solvedNeedsEveryRegionIncludingTheExtraOnesAndNoNotes() {
		SudokuPuzzle puzzle = filledStandardPuzzle("");
		assertTrue(puzzle.isSolved());
		assertTrue(puzzle.isModified());
		// The same filled grid fails once region set "X" or "P" is added.
		assertFalse(filledStandardPuzzle("X").isSolved());
		assertFalse(filledStandardPuzzle("P").isSolved());

		GridCell cell = null;
		for (int pos = 0; cell == null; pos++) {
			if (!puzzle.isClue(pos / 9, pos % 9)) cell = GridCell.getInstance(pos);
		}
		// A cell flagged as a note keeps the grid unsolved even though its digit is right.
		puzzle.getMyAnswer(cell.row, cell.col).blNote = true;
		puzzle.invalidateSolved();
		assertFalse(puzzle.isSolved());
	}

	@Test
	public void errorsAreWrongSingleDigitsAndCandidatesSkipRegionClues() {
		SudokuPuzzle puzzle = filledStandardPuzzle("");
		GridCell wrong = null, candidates = null;
		for (int pos = 0; candidates == null; pos++) {
			GridCell cell = GridCell.getInstance(pos);
			if (puzzle.isClue(cell.row, cell.col)) continue;
			if (wrong == null) wrong = cell;
			else candidates = cell;
		}
		int answer = puzzle.getStandardAnswer(wrong.row, wrong.col);
		// Clearing first leaves one wrong digit; the second cell gets a wrong value added to its
		// answer, and the assertions show such a cell is not an error.
		puzzle.setMyAnswer(wrong.row, wrong.col, -1);
		puzzle.setMyAnswer(wrong.row, wrong.col, (answer + 1) % 9);
		puzzle.setMyAnswer(candidates.row, candidates.col, (puzzle.getStandardAnswer(candidates.row, candidates.col) + 1) % 9);
		assertTrue(puzzle.checkForErrors());
		assertEquals(1, puzzle.getCellErrors().size());
		assertTrue(puzzle.getCellErrors().contains(wrong));
		assertEquals(wrong, puzzle.getErrorCell());

		// Each slot holds its own value, or -1 where a clue in the cell's row or column rules it
		// out.
		int[] possible = puzzle.eliminateValues(wrong).getValues();
		for (int i = 0; i < 9; i++) {
			int clue = puzzle.getClue(wrong.row, i);
			if (clue >= 0) assertEquals(-1, possible[clue]);
			clue = puzzle.getClue(i, wrong.col);
			if (clue >= 0) assertEquals(-1, possible[clue]);
		}
		assertEquals(answer, possible[answer]);
	}

	@Test
	public void timerCountsOnlyWhileRunningAndGoesOnFromASetTime() {
		final int[] ticks = { 0 };
		Timer timer = new Timer(new Runnable() {
			@Override
			public void run() {
				ticks[0]++;
			}
		});
		// Starting at 5000, 2000 ms running gives 7000 and two ticks; the 3000 ms stopped adds
		// nothing, and 1000 ms more gives 8000.
		timer.setTime(5000);
		timer.start();
		idleFor(2000);
		timer.stop();
		idleFor(3000);
		assertEquals(7000, timer.getTime());
		assertEquals(2, ticks[0]);
		timer.start();
		idleFor(1000);
		assertEquals(8000, timer.getTime());
	}

	@Test
	public void timesShowMinutesAndSecondsAndHoursPastAnHour() {
		// Seconds are truncated (59999 ms shows 59), and hours appear, unpadded, only past an
		// hour.
		assertEquals("00:59", DateUtil.formatTime(59999));
		assertEquals("12:05", DateUtil.formatTime(725000));
		assertEquals("1:02:03", DateUtil.formatTime(3723000));
	}

	@Test
	public void scoreSumsEachSolvedPuzzlesLimitLessItsBestTimeButAtLeastTen() {
		solveInDatabase(250000, 30);
		solveInDatabase(1500000, 1);
		// Puzzle 30 (difficulty 2) in 250 s gives 1200 - 250; puzzle 1 in 1500 s would fall below
		// zero from 600, so it gets the floor of 10.
		assertEquals(1200 - 250 + 10, ScoreUtil.getScore(app));
	}

	@Test
	public void onlyAFirstSolveEarnsCoinsByDifficulty() {
		solveInDatabase(60000, 30);
		SudokuGameActivity game = openGame(30, "replay").get();
		SudokuGameActivity fresh = openGame(31, "origin").get();
		for (SudokuGameActivity activity : new SudokuGameActivity[] { game, fresh }) {
			solveOnScreen(activity);
			assertTrue(activity.puzzle.isSolved());
		}
		// Replaying the already solved puzzle 30 earns nothing; a first solve of 31 at difficulty
		// 2 adds 5 to the starting 3.
		assertEquals(3 + 5, SudokuPrefHelper.getScore(app));
	}
}
