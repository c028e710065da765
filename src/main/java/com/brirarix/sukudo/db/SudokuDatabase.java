/*
 * Reads and writes rows of the sudoku_puzzles table through a DatabaseHelper, whose constructor
 * first copies the bundled database out of the assets if it is not on disk yet. getSudoku turns
 * one row into a SudokuPuzzle by setting its scalar fields and then decoding the string columns.
 * The query methods return counts, ids or open cursors chosen by type, difficulty, solved flag or
 * the latest modified value. updateSudoku, solveSudoku and updateEliminate write a puzzle's state
 * back under its id, and the three transaction methods wrap such writes on the helper's writable
 * database.
 */
package com.brirarix.sukudo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import com.brirarix.sukudo.beta.model.IntArray;
import com.brirarix.sukudo.beta.model.SudokuPuzzle;
import com.brirarix.sukudo.beta.util.SudokuReaderHelper;

/**
 * Database access class for Sudoku puzzles.
 */
public class SudokuDatabase {

    // Table names
    public static final String SUDOKU_TABLE_NAME = "sudoku_puzzles";

    /**
     * Values of the type column; getSudoku passes the stored int straight to setType.
     */
    public static final int STANDARD_TYPE = 0;
    public static final int SQUIGGLY_TYPE = 1;

    /**
     * Values of the difficulty column; getSolvedGameCount treats any negative difficulty as no
     * filter, not any of these.
     */
    public static final int DIFFICULTY_EASY = 1;
    public static final int DIFFICULTY_MEDIUM = 2;
    public static final int DIFFICULTY_CHALLENGING = 3;
    public static final int DIFFICULTY_HARD = 4;
    public static final int DIFFICULTY_FIENDISH = 5;

    public static final String DATABASE_NAME="sudoku";

    /**
     * Every method asks this helper for the database, so all calls share one connection until
     * close().
     */
    private DatabaseHelper mOpenHelper;

    /**
     * May copy the database file from the assets on the calling thread, so the first construction
     * can do file I/O.
     */
    public SudokuDatabase(Context context) {
        mOpenHelper = new DatabaseHelper(context);
    }
    
    /**
     * Returns null when no row has this id; otherwise reads every column, sets the scalar fields,
     * decodes the string columns into the puzzle and only then calls finishSudokuPuzzle.
     */
    public SudokuPuzzle getSudoku(long sudokuID) {
    	SudokuPuzzle sudoku = null;
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(SUDOKU_TABLE_NAME);
        qb.appendWhere(SudokuColumns._ID + "=" + sudokuID);

        Cursor c = null;
        try {
            SQLiteDatabase db = mOpenHelper.getReadableDatabase();
            c = qb.query(db, null, null, null, null, null, null);

            if (c.moveToFirst()) {
            	int id = c.getInt(c.getColumnIndex(SudokuColumns._ID));
            	String clues = c.getString(c.getColumnIndex(SudokuColumns.COL_CLUES));
            	String areas = c.getString(c.getColumnIndex(SudokuColumns.COL_AREAS));
            	String extra = c.getString(c.getColumnIndex(SudokuColumns.COL_EXTRA_REGIONS));
            	String answer = c.getString(c.getColumnIndex(SudokuColumns.COL_ANSWER));
            	String myAnswer = c.getString(c.getColumnIndex(SudokuColumns.COL_MYANSWER));
            	int type = c.getInt(c.getColumnIndex(SudokuColumns.COL_TYPE));
            	int difficulty = c.getInt(c.getColumnIndex(SudokuColumns.COL_DIFFICULTY));
            	int timer = c.getInt(c.getColumnIndex(SudokuColumns.COL_TIMER));
            	int number = c.getInt(c.getColumnIndex(SudokuColumns.COL_NUMBER));
            	boolean solved = c.getInt(c.getColumnIndex(SudokuColumns.COL_SOLVED)) != 0;
            	int created = c.getInt(c.getColumnIndex(SudokuColumns.COL_CREATED));
            	int modified = c.getInt(c.getColumnIndex(SudokuColumns.COL_MODIFIED));
            	int pid = c.getInt(c.getColumnIndex(SudokuColumns.COL_PID));
            	String cindex = c.getString(c.getColumnIndex(SudokuColumns.COL_AREACOLOR_INDEX));
            	boolean eliminate = c.getInt(c.getColumnIndex(SudokuColumns.COL_ELIMINATED)) != 0;
            	int bestTimer = c.getInt(c.getColumnIndex(SudokuColumns.COL_BESTTIMER));

            	sudoku = new SudokuPuzzle();
            	sudoku.initPuzzleValues();
            	sudoku.setId(id);
            	sudoku.setCreated(created);
            	sudoku.setModified(modified);
            	sudoku.setTimer(timer);
            	sudoku.setNumber(number);
            	// The size is fixed at 9 here; the size column is not read.
            	sudoku.setSize(9);
            	sudoku.setDifficulty(difficulty);
            	sudoku.setSolved(solved);
            	sudoku.setType(type);
            	sudoku.setPid(pid);
            	sudoku.setEliminate(eliminate);
            	sudoku.setBestTimer(bestTimer);
            	
            	// decode production data
            	SudokuReaderHelper.decode(sudoku, clues, areas, extra, answer, myAnswer, cindex);
            	
            	// finish puzzle setup for display
            	sudoku.finishSudokuPuzzle();
            }
        } finally {
            // c stays null if opening the database or running the query throws, so only a cursor
            // that was created is closed.
            if (c != null) {
                c.close();
            }
        }
        return sudoku;
    }
    
    /**
     * from sudoku_puzzle table get first puzzle id by last modified, type and difficulty
     * @return puzzle id
     */
    public int getMinIdByTypeAndDifficulty(int sudokuType, int sudokuLevel) {
    	// The first query matches only if the single latest modified value, taken over the whole
    	// table, belongs to a row of this type and difficulty. Example: the last played row is
    	// type 0, difficulty 2, and the call asks for (1, 3); the first query is empty, so the
    	// smallest _ID of type 1, difficulty 3 is returned instead. When several rows share that
    	// modified value, the first row returned wins.
    	SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        String sql = "SELECT _ID FROM SUDOKU_PUZZLES WHERE MODIFIED= (SELECT MAX(MODIFIED) FROM SUDOKU_PUZZLES) AND type=" + sudokuType + " AND difficulty=" + sudokuLevel;
    	Cursor cursor =db.rawQuery(sql, null);
        try {
        	cursor.moveToFirst();
        	if ( cursor.getCount() <= 0 ) { 
        		sql = "SELECT MIN(_ID) FROM SUDOKU_PUZZLES WHERE type=" + sudokuType + " AND difficulty=" + sudokuLevel;
        		// The first cursor is closed before the variable is reassigned, because the
        		// finally block closes only the cursor held at the end.
        		cursor.close();
        		cursor = db.rawQuery(sql, null);
        		cursor.moveToFirst();
        	}
        	return cursor.getInt(0);
        } finally {
        	cursor.close();
        }

    }
    
    /**
     * from sudoku_puzzles get puzzle type and difficulty
     */
    public int[] getTypeAndLevel(int id) {
    	SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        // Returns {type, difficulty} in that order for the row with this id.
        String sql = "SELECT TYPE,DIFFICULTY FROM SUDOKU_PUZZLES WHERE _id=" + id;
    	Cursor cursor =db.rawQuery(sql, null);
        try {
        	cursor.moveToFirst();
        	return new int[] {cursor.getInt(0),cursor.getInt(1) } ;
        } finally {
        	cursor.close();
        }

    }

    /**
     * Counts the rows of this type and difficulty whose solved column is 1.
     */
    public int getSolveCountByDifficulty(int type, int difficulty) {
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        StringBuilder buf = new StringBuilder();
        buf.append("SELECT COUNT(1) FROM SUDOKU_PUZZLES WHERE ");
        buf.append(SudokuColumns.COL_TYPE).append("=").append(type);
        buf.append(" AND ");
        buf.append(SudokuColumns.COL_DIFFICULTY).append("=").append(difficulty);
        buf.append(" AND ");
        buf.append(SudokuColumns.COL_SOLVED).append("=").append(1);
        Cursor cursor = db.rawQuery(buf.toString(), null);
        try {
	        cursor.moveToFirst();
	        return cursor.getInt(0);
        } finally {
        	cursor.close();
        }
    }

    /**
     * Returns {count, largest _ID} for this type and difficulty; the aggregate query always yields
     * exactly one row.
     */
    public int[] getCountAndMaxIdByDifficulty(int type, int difficulty) {
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        StringBuilder buf = new StringBuilder();
        buf.append("SELECT COUNT(1),MAX(_ID) FROM SUDOKU_PUZZLES WHERE ");
        buf.append(SudokuColumns.COL_TYPE).append("=").append(type);
        buf.append(" AND ");
        buf.append(SudokuColumns.COL_DIFFICULTY).append("=").append(difficulty);
        Cursor cursor = db.rawQuery(buf.toString(), null);
        try {
	        cursor.moveToFirst();
	        return new int[] { cursor.getInt(0), cursor.getInt(1) };
        } finally {
        	cursor.close();
        }
    }

    /**
     * The caller owns the returned cursor, with every column of each matching row, and must close
     * it.
     */
    public Cursor getGameByTypeAndLevel(int type, int difficulty) {
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        StringBuilder buf = new StringBuilder();
        buf.append("SELECT * FROM SUDOKU_PUZZLES WHERE ");
        buf.append(SudokuColumns.COL_TYPE).append("=").append(type);
        buf.append(" AND ");
        buf.append(SudokuColumns.COL_DIFFICULTY).append("=").append(difficulty);
        Cursor cursor = db.rawQuery(buf.toString(), null);
        return cursor;
    }
    
    /**
     * Returns an open cursor over all solved rows of any type and difficulty; the caller must
     * close it.
     */
    public Cursor getSolvedGame() {
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        StringBuilder buf = new StringBuilder();
        buf.append("SELECT * FROM SUDOKU_PUZZLES WHERE ");
        buf.append(SudokuColumns.COL_SOLVED).append("=1");
        Cursor cursor = db.rawQuery(buf.toString(), null);
        return cursor;
    }
    
    /**
     * A negative type or difficulty leaves that condition out: (-1, 3) counts solved puzzles of
     * difficulty 3 of any type, and (-1, -1) counts every solved puzzle.
     */
    public int getSolvedGameCount(int sudokuType, int difficulty) {
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        StringBuilder buf = new StringBuilder();
        buf.append("SELECT COUNT(1) FROM SUDOKU_PUZZLES WHERE ");
        buf.append(SudokuColumns.COL_SOLVED).append("=1");
        if( sudokuType >= 0 ){
        	 buf.append(" AND ");
        	 buf.append(SudokuColumns.COL_TYPE).append("=").append(sudokuType);
        }
        if( difficulty >= 0 ){
        	 buf.append(" AND ");
        	 buf.append(SudokuColumns.COL_DIFFICULTY).append("=").append(difficulty);
        }
        Cursor cursor = db.rawQuery(buf.toString(), null);
        try {
	        if( (cursor != null) && (cursor.getCount() > 0) ){
		        cursor.moveToFirst();
		        return cursor.getInt(0);
	        }
	        else
	        {
	        	return 0;
	        }
        } finally {
        	cursor.close();
        }
    }

    /**
     * Returns the id of a row holding the greatest modified value, the first row returned when
     * several tie, and the fixed value 3501 when the query returns no rows.
     */
    public int getLastModifiedId() {
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        String sql = "SELECT _ID FROM SUDOKU_PUZZLES WHERE MODIFIED=(SELECT MAX(MODIFIED) FROM SUDOKU_PUZZLES)";
    	Cursor cursor =db.rawQuery(sql, null);
        try {
        	if( (cursor != null) && (cursor.getCount() > 0) )
        	{
        		cursor.moveToFirst();
        		return cursor.getInt(0);
        	}
        	else
        	{
        		return 3501;
        	}
        	
        } finally {
	    	cursor.close();
	    }
    }

    /**
     * Counts how many rows share the greatest modified value; COUNT yields a single row, holding 0
     * on an empty table.
     */
    public int getCountByLastModifiedLevel() {
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        String sql = "SELECT COUNT(1) FROM SUDOKU_PUZZLES WHERE MODIFIED=(SELECT MAX(MODIFIED) FROM SUDOKU_PUZZLES)";
    	Cursor cursor =db.rawQuery(sql, null);
        try {
        	if( (cursor != null) && (cursor.getCount() > 0) )
        	{
	        	cursor.moveToFirst();
	        	return cursor.getInt(0);
        	}
        	else
        	{
        		return 3501;
        	}
        } finally {
	    	cursor.close();
	    }
    }
    
    /**
     * Saves progress under the puzzle's id: modified, player entries, timer and number are always
     * written, created only when positive so an unset value never overwrites the stored one. The
     * solved flag and best timer stay as they are.
     */
    public void updateSudoku(SudokuPuzzle puzzle) {
        ContentValues values = new ContentValues();
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        
        if (puzzle.getCreated() > 0) { values.put(SudokuColumns.COL_CREATED, puzzle.getCreated()); }
        values.put(SudokuColumns.COL_MODIFIED, puzzle.getModified());
        values.put(SudokuColumns.COL_MYANSWER, intsToString(puzzle.getMyAnswers()));
        values.put(SudokuColumns.COL_TIMER, puzzle.getTimer());
        values.put(SudokuColumns.COL_NUMBER, puzzle.getNumber());
        
        db.update(SUDOKU_TABLE_NAME, values, SudokuColumns._ID + "=" + puzzle.getId(), null);
    	
    }
    
    /**
     * Writes the same columns as updateSudoku plus the solved flag, and updates the best time in
     * both the row and the puzzle object. Example: best 0 with timer 300 stores 300; best 300 with
     * timer 250 stores 250; best 300 with timer 320 leaves the besttimer column unwritten, so it
     * stays 300.
     */
    public void solveSudoku(SudokuPuzzle puzzle) {
        ContentValues values = new ContentValues();
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        
        if (puzzle.getCreated() > 0) { values.put(SudokuColumns.COL_CREATED, puzzle.getCreated()); }
        values.put(SudokuColumns.COL_MODIFIED, puzzle.getModified());
        values.put(SudokuColumns.COL_MYANSWER, intsToString(puzzle.getMyAnswers()));
        values.put(SudokuColumns.COL_SOLVED, puzzle.isSolved() ? 1 : 0);
        values.put(SudokuColumns.COL_TIMER, puzzle.getTimer());
        values.put(SudokuColumns.COL_NUMBER, puzzle.getNumber());
        if( puzzle.getBestTimer() <= 0 ){
        	values.put(SudokuColumns.COL_BESTTIMER, puzzle.getTimer());
        	puzzle.setBestTimer(puzzle.getTimer());
        }
        else if( puzzle.getTimer() < puzzle.getBestTimer() )
        {
        	puzzle.setBestTimer(puzzle.getTimer());
        	values.put(SudokuColumns.COL_BESTTIMER, puzzle.getTimer());
        	
        }
        
        db.update(SUDOKU_TABLE_NAME, values, SudokuColumns._ID + "=" + puzzle.getId(), null);
    	
    }
    
    /**
     * Sets the eliminated column to 1 for this puzzle's row; no method in this class sets it back
     * to 0.
     */
    public void updateEliminate(SudokuPuzzle puzzle) {
        ContentValues values = new ContentValues();
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        
        values.put(SudokuColumns.COL_ELIMINATED, 1);
        db.update(SUDOKU_TABLE_NAME, values, SudokuColumns._ID + "=" + puzzle.getId(), null);
    }
    
    /**
     * Serialises a 9x9 grid row by row: each cell's toString, "." for an empty string, separated
     * by "|", giving 81 tokens. Example: cells "5", "" and "12" start the text as "5|.|12|". A
     * null grid gives "".
     */
    private String intsToString(IntArray[][] arrs) {
    	if( arrs != null ){
    		StringBuilder builder = new StringBuilder();
	    	for(int i=0;i<9;i++)
	    	{
	    		for(int j=0;j<9;j++)
	    		{
	    			String tmp = arrs[i][j].toString();
	    			if( tmp.equals("") ) tmp = ".";
	    			builder.append(tmp).append("|");
	    		}
	    	}
	    	// Cuts the last character, the "|" appended after the 81st cell.
	    	return builder.toString().substring(0, builder.length() - 1); // drop the trailing |
    	}
    	else{
    		return "";
    	}
    }
    
    /**
     * Deletes the row with this id; nothing changes when no row matches.
     */
    public void deleteSudoku(long sudokuID) {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        db.delete(SUDOKU_TABLE_NAME, SudokuColumns._ID + "=" + sudokuID, null);
    }

    /**
     * Close the database.
     */
    public void close() {
        // Closes the helper's database; a later getReadableDatabase or getWritableDatabase call on
        // the helper opens it again.
        mOpenHelper.close();
    }
    
    /**
     * SQLiteOpenHelper returns its cached writable database, so all three transaction methods and
     * any writes between them act on one connection; endTransaction without a prior
     * setTransactionSuccessful rolls the writes back.
     */
    public void beginTransaction(){
    	mOpenHelper.getWritableDatabase().beginTransaction();
    }
    
    public void setTransactionSuccessful(){
    	mOpenHelper.getWritableDatabase().setTransactionSuccessful();
    }
    
    public void endTransaction(){
    	mOpenHelper.getWritableDatabase().endTransaction();
    }
}
