/*
 * Toolbar for normal play. initToolbar must be called after inflation to bind the owning game
 * activity and game view; it then looks up each button and attaches its click handler. The input
 * style button switches between classic keypad and ring input, saves the choice in preferences and
 * asks the activity to change style. The other buttons pass checking, elimination, undo and help
 * to the activity or view.
 */
package com.brirarix.sukudo.beta;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.brirarix.sukudo.R;
import com.brirarix.sukudo.beta.util.SudokuPrefHelper;

public class NormalToolbar extends LinearLayout {
	
	private SudokuGameActivity sudokuGameActivity;
	private SudokuGameView sudokuGameView;
	
	private View inputStyleView;
	/**
	 * Starts at ring input, so the first tap on the style button switches to classic.
	 */
	private int inputStyle = INPUT_RINGBOARD;
	
	private View checkView;
	public  View eliminateView;
	private View undoView;
	private View helpView;
	
	private final static int INPUT_CLASSIC = 1;
	private final static int INPUT_RINGBOARD = 2;
	
	public NormalToolbar(Context context) {
		super(context);
	}	
	
	public NormalToolbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void initToolbar(SudokuGameActivity _sudokuGameActivity,
							SudokuGameView _sudokuGameView) {
		sudokuGameActivity = _sudokuGameActivity;
		sudokuGameView 	   = _sudokuGameView;
		
		inputStyleView = findViewById(R.id.btnInputMethod);
		inputStyleView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(inputStyle == INPUT_CLASSIC) {
					inputStyle = INPUT_RINGBOARD;
					((ImageButton)inputStyleView).setImageResource(R.drawable.ring_input);
				}
				else {
					inputStyle = INPUT_CLASSIC;
					((ImageButton)inputStyleView).setImageResource(R.drawable.key_input);
				}
				// Saved as text, "1" for classic or "2" for ring, before changeInputStyle is
				// called.
				SudokuPrefHelper.setInputStyle(getContext(), inputStyle + "");
				sudokuGameActivity.changeInputStyle();
			}
		});
		
		checkView = findViewById(R.id.btnCheck);
		checkView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sudokuGameActivity.checkGame();
			}
		});
		
		eliminateView = findViewById(R.id.btnEliminate);
		eliminateView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sudokuGameActivity.eliminateValues();
			}
		});
		
		undoView = findViewById(R.id.btnUndo);
		undoView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Undo is skipped when no game view was bound; after an undo the activity
				// refreshes the number menu so its icons match the changed cell.
				if(sudokuGameView != null) {
					sudokuGameView.undoAction();
					sudokuGameActivity.refreshNumberMenu();
				}
			}
		});
		
		helpView = findViewById(R.id.btnHelp);
		helpView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sudokuGameActivity.supportHelp();
			}
		});
	}
}
