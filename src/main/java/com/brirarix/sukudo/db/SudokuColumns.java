/*
 * Column names for the puzzle table; SudokuDatabase uses them to read cursor columns and to write
 * ContentValues. The _ID column comes from BaseColumns and keys every lookup, update and delete by
 * puzzle id.
 */
package com.brirarix.sukudo.db;

import android.provider.BaseColumns;

public abstract class SudokuColumns implements BaseColumns {

	public static final String COL_CLUES = "clues";

	public static final String COL_AREAS = "areas";

	public static final String COL_EXTRA_REGIONS = "extra";

	public static final String COL_ANSWER = "answer";

	/**
	 * Holds the player's entries, written by updateSudoku and solveSudoku as 81 cell strings
	 * joined by "|", with "." for an empty cell.
	 */
	public static final String COL_MYANSWER = "myanswer";

	public static final String COL_SIZE = "size";

	public static final String COL_TYPE = "type";

	public static final String COL_DIFFICULTY = "difficulty";

	public static final String COL_TIMER = "timer";

	public static final String COL_STATE = "state";

	public static final String COL_NUMBER = "number";

	public static final String COL_SOLVED = "solved";

	public static final String COL_CREATED = "created";

	public static final String COL_MODIFIED = "modified";

	public static final String COL_PID = "pid";

	public static final String COL_AREACOLOR_INDEX = "cindex";

	public static final String COL_ELIMINATED = "eliminated";
	
	public static final String COL_BESTTIMER = "besttimer";
}
