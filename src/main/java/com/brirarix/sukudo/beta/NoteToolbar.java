/*
 * Toolbar for note mode. initNoteToolbar, called after inflation, stores the game activity and
 * game view and binds each button. The note button toggles the view's blNote flag and swaps its
 * own icon. Check and commit go to the activity, while undo and redo go straight to the game view.
 */
package com.brirarix.sukudo.beta;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.brirarix.sukudo.R;

public class NoteToolbar extends LinearLayout {
	
	private SudokuGameActivity sudokuGameActivity;
	private SudokuGameView sudokuGameView;
	
	private View noteNumberView;
	private View commitView;
	private View checkView;
	private View undoView;
	private View redoView;
	
	public NoteToolbar(Context context) {
		super(context);
	}
	
	public NoteToolbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public NoteToolbar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void initNoteToolbar(SudokuGameActivity _sudokuGameActivity,
									SudokuGameView _sudokuGameView) {
		sudokuGameActivity = _sudokuGameActivity;
		sudokuGameView     = _sudokuGameView;
		
		noteNumberView = findViewById(R.id.btnNoteNumber);
		noteNumberView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The flag lives on the game view, so the view and this icon share one state; the
				// icon then follows the new value, note when true and pen when false.
				sudokuGameView.blNote = !sudokuGameView.blNote;
								
				if(sudokuGameView.blNote){
					((ImageButton)noteNumberView).setImageResource(R.drawable.menu_note);
				}else{
					((ImageButton)noteNumberView).setImageResource(R.drawable.menu_pen);
				}
			}			
		});
		
		checkView = findViewById(R.id.btnCheck);
		checkView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sudokuGameActivity.checkGame();		
			}
		});
		
		commitView = findViewById(R.id.btnCommit);
		commitView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The commit dialog is only shown when an activity was bound.
				if(sudokuGameActivity != null) {
					sudokuGameActivity.showCommitDialog();
				}
			}
		});
		
		undoView = findViewById(R.id.btnUndo);
		undoView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Unlike the normal toolbar, undo here does not refresh the number menu
				// afterwards.
				sudokuGameView.undoAction();
			}
		});
		
		redoView = findViewById(R.id.btnRedo);
		redoView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sudokuGameView.redoAction();
			}
		});
	}
}
