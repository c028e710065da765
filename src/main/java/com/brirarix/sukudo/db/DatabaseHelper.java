package com.brirarix.sukudo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * This creates/opens the database.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	
	private static String SUDOKUDATABASE_PATH = null;
	private static final String DATABASE_NAME = "sudoku";
	public static final int DATABASE_VERSION = 1;
	public SQLiteDatabase db = null;
	
	/**
	 * The superclass constructor does not open the database, so the asset copy below finishes
	 * before the first getReadableDatabase or getWritableDatabase call.
	 */
	DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
        DatabaseHelper.checkSudokuDB(context);
	}
    
	/**
	 * Copies the bundled database out of the assets if it does not exist yet.
	 */
	public static boolean checkSudokuDB(Context ctx) {
	    boolean result = true;
	    // The path is the one SQLiteOpenHelper opens, taken from each context anew.
	    SUDOKUDATABASE_PATH = ctx.getDatabasePath(DATABASE_NAME).getPath();
	    File file = new File(SUDOKUDATABASE_PATH);
	    	    
		// Only the file's existence is checked, so an existing database is never copied over
		// again.
		if (!file.exists()) {
	        try {
	            File pFile = file.getParentFile();
	            pFile.mkdirs();
	            // Returns false if making the directories, the file, the asset listing or the copy
	            // fails. The file is then removed, so the next start copies it again.
	            file.createNewFile();
	            String[] data = ctx.getAssets().list("");
	            result = mergeFile(ctx, data, SUDOKUDATABASE_PATH);
	        } catch (IOException ioe) {
	            ioe.printStackTrace();
	            result = false;
	        }
	        if (!result) file.delete();
	    }
	    return result;
	}

	/**
	 * Concatenates every asset whose name contains the database name into dst. Returns false on a
	 * failure, which leaves dst partly written.
	 */
	public static boolean mergeFile(Context ctx, String[] partFileList, String dst) {
        try (OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int readLen = 0;
            for (int i = 0; i < partFileList.length; i++) {
                // Every asset whose name contains "sudoku" anywhere is appended, in the order the
                // asset listing returns them. The FileOutputStream above truncates dst first.
                if (partFileList[i].indexOf(DATABASE_NAME) >= 0) {
                    try (InputStream in = ctx.getAssets().open(partFileList[i])) {
                        while ((readLen = in.read(buffer)) != -1) {
                            out.write(buffer, 0, readLen);
                        }
                    }
    	            out.flush();
                }    
            }
            return true;
        } catch (Exception e) {
        	e.printStackTrace();
        	return false;
        }   
    }

    /**
     * Left empty because the schema and rows come from the copied asset, not from SQL run here.
     */
    public void onCreate(SQLiteDatabase db) { }
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { }
}
