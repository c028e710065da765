/*
 * Binds rows of a game cursor to level grid cells and works out a status for each row from its
 * solved flag, its saved timer and one adapter-wide lock flag. bindView puts a SimpleGameModel on
 * each cell view as its tag, so click handlers can read the row id and status without the cursor.
 * checkLockGame sets the lock flag and bindView reads it, so a change to the lock only shows after
 * the cells are bound again, for example through requery.
 */
package com.brirarix.sukudo.beta.view;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.brirarix.sukudo.R;
import com.brirarix.sukudo.beta.util.DateUtil;

public class GameLevelAdapter extends CursorAdapter {
    /**
     * Status codes that bindView writes into each cell's tag and that the level screen's click
     * handler reads back.
     */
    public static final int SUDOKU_ORIGIN = 1;
    public static final int SUDOKU_EDIT = 2;
    public static final int SUDOKU_SOLVED = 3;
    public static final int SUDOKU_LOCKED = 4;
    public static final int SUDOKU_UNLOCK = 5;

    private LayoutInflater layoutInflater;
    /**
     * Starts false and is changed only by checkLockGame; it applies to every row that is neither
     * solved nor in progress.
     */
    private boolean blLockGame;

    /**
     * Tag object attached to each cell view; it holds the row id and the status from the last
     * bind.
     */
    public class SimpleGameModel {
        public int id;
        public int sudoku_status;
    }

    public GameLevelAdapter(Activity activity, Cursor c, boolean autoRequery) {
        super(activity, c, autoRequery);
        layoutInflater = activity.getLayoutInflater();
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Views are recycled, so each bind attaches a new tag and the previous row's id and status
        // never stay on the view.
        int id = cursor.getInt(cursor.getColumnIndex("_id"));
        SimpleGameModel sg = new SimpleGameModel();
        sg.id = id;
        view.setTag(sg);
        TextView gameTime = (TextView) view.findViewById(R.id.textViewTime);
        Button gameLevel = (Button) view.findViewById(R.id.buttonLevel);
        long timer = cursor
                .getLong(cursor.getColumnIndex("timer"));
        long bestTimer = cursor.getLong(cursor
                .getColumnIndex("besttimer"));
        boolean solved = cursor.getInt(cursor
                .getColumnIndex("solved")) != 0;
        // Solved is tested first, so a row with solved=1 and timer=90 counts as SUDOKU_SOLVED and
        // shows its best time, not its current timer.
        if (solved) {
            sg.sudoku_status = SUDOKU_SOLVED;
            gameLevel.setBackgroundResource(R.drawable.level_solve_icon);
            gameTime.setVisibility(View.VISIBLE);

            gameTime.setText(DateUtil.formatTime(bestTimer));
        } else if (!solved && timer > 0) {
            sg.sudoku_status = SUDOKU_EDIT;
            gameLevel.setBackgroundResource(R.drawable.level_edit_icon);
            gameTime.setVisibility(View.VISIBLE);
            gameTime.setText(DateUtil.formatTime(timer));
        } else {
            // A row with no progress is locked or untouched depending only on the shared flag;
            // INVISIBLE hides the time but keeps its space in the cell layout.
            if (blLockGame) {
                sg.sudoku_status = SUDOKU_LOCKED;
                gameLevel.setBackgroundResource(R.drawable.level_locked_icon);
            } else {
                sg.sudoku_status = SUDOKU_ORIGIN;
                gameLevel.setBackgroundResource(R.drawable.level_origin_icon);
            }
            gameTime.setVisibility(View.INVISIBLE);
        }

        // Only cells that are not locked get their pid written as the button label.
        if (sg.sudoku_status != SUDOKU_LOCKED) {
            int pid = cursor.getInt(cursor.getColumnIndex("pid"));
            gameLevel.setText(String.valueOf(pid));
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = layoutInflater.inflate(R.layout.game_item, parent, false);
        return view;
    }

    /**
     * onContentChanged re-queries the cursor when the adapter was built with autoRequery and the
     * cursor is still open, and notifyDataSetChanged then makes the grid bind its cells again.
     */
    public void requery() {
        onContentChanged();
        notifyDataSetChanged();
    }

    /**
     * Closes the adapter's cursor at garbage collection if it is still open.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        Cursor cursor = getCursor();
        if (cursor != null) {
            if (!cursor.isClosed())
                cursor.close();
        }
    }

    /**
     * Any count of zero or more unlocks and only a negative count locks, so a solveCount of 0
     * gives false; the new flag is returned.
     */
    public boolean checkLockGame(int solveCount) {

        if (solveCount >= 0) {
            blLockGame = false;
        } else {
            blLockGame = true;
        }
        return blLockGame;
    }
}
