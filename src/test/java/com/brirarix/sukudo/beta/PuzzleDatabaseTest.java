/*
 * Checks the bundled puzzle database. Opening SudokuDatabase creates its file at the app's
 * database path, progress written through it survives a close and reopen, and every bundled
 * puzzle's clues agree with its stored answer.
 */
package com.brirarix.sukudo.beta;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brirarix.sukudo.beta.model.GridCell;
import com.brirarix.sukudo.beta.model.SudokuPuzzle;
import com.brirarix.sukudo.db.SudokuDatabase;

import org.junit.Test;

import java.io.File;

/** The bundled puzzle database, where it is copied to and what persists in it. */
public class PuzzleDatabaseTest extends AppTestCase {

	/**
	 * Type codes in id order; each type holds 3 difficulties of 24 puzzles, so index i covers ids
	 * 72i+1 to 72i+72, e.g. type 6 is 145 to 216.
	 */
	private static final int[] TYPES = { 0, 1, 6, 3, 4, 7 };

	@Test
	public void bundledDatabaseIsCopiedWhereTheAppOpensItAndKeepsProgress() {
		File file = app.getDatabasePath(SudokuDatabase.DATABASE_NAME);
		assertFalse(file.exists());
		SudokuDatabase db = new SudokuDatabase(app);
		assertTrue(file.exists());
		SudokuPuzzle puzzle = db.getSudoku(100);
		GridCell cell = firstEmptyCell(puzzle);
		puzzle.setMyAnswer(cell.row, cell.col, 4);
		// Answer, timer, modified time and eliminate flag are written here and read back after
		// reopening.
		puzzle.setTimer(42000);
		puzzle.setModified(7);
		db.updateSudoku(puzzle);
		db.updateEliminate(puzzle);
		db.close();

		db = new SudokuDatabase(app);
		puzzle = db.getSudoku(100);
		assertEquals(42000, puzzle.getTimer());
		assertEquals(100, db.getLastModifiedId());
		assertTrue(puzzle.isEliminate());
		assertEquals(4, puzzle.getMyAnswer(cell.row, cell.col).getOnlyValue());

		// After solves at 50000 and 30000 the best time reads 30000; puzzle 100 lies in type 1's
		// ids, so one solve counts for 1 and none for 0.
		puzzle.setSolved(true);
		db.solveSudoku(puzzle);
		puzzle.setTimer(50000);
		db.solveSudoku(puzzle);
		puzzle.setTimer(30000);
		db.solveSudoku(puzzle);
		db.close();
		db = new SudokuDatabase(app);
		assertEquals(30000, db.getSudoku(100).getBestTimer());
		assertEquals(1, db.getSolvedGameCount(1, -1));
		assertEquals(0, db.getSolvedGameCount(0, -1));
		db.close();
	}

	@Test
	public void everyBundledPuzzleHasASolvedAnswerThatAgreesWithItsClues() {
		SudokuDatabase db = new SudokuDatabase(app);
		int id = 1;
		for (int type : TYPES) {
			for (int difficulty = 1; difficulty <= 3; difficulty++) {
				// Each block reports 24 puzzles and its last id, e.g. {24, 24} for the first.
				assertArrayEquals(new int[] { 24, id + 23 }, db.getCountAndMaxIdByDifficulty(type, difficulty));
				for (int pid = 1; pid <= 24; pid++, id++) {
					SudokuPuzzle puzzle = db.getSudoku(id);
					assertEquals(type, puzzle.getType());
					assertEquals(difficulty, puzzle.getDifficulty());
					assertEquals(pid, puzzle.getPid());
					for (int pos = 0; pos < 81; pos++) {
						int row = pos / 9, col = pos % 9;
						int answer = puzzle.getStandardAnswer(row, col);
						if (puzzle.isClue(row, col)) {
							assertEquals("puzzle " + id, answer, puzzle.getClue(row, col));
						} else {
							puzzle.setMyAnswer(row, col, answer);
						}
					}
					puzzle.invalidateSolved();
					assertTrue("puzzle " + id, puzzle.isSolved());
				}
			}
		}
		db.close();
	}
}
