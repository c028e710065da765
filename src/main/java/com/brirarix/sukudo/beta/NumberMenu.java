/*
 * Pop-up keypad for entering digits into the selected Sudoku cell. After inflation it binds nine
 * digit views and a clear view to its own click handler. That handler writes to the game view,
 * redraws the digit icons from the cell's current values and then schedules hiding.
 * setSudokuGameView must be called before any click, since insert and clear use the view directly.
 * Hiding goes through a Handler message, so a pending close can be cancelled or delayed.
 */
package com.brirarix.sukudo.beta;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirarix.sukudo.R;
import com.brirarix.sukudo.beta.model.IntArray;

public class NumberMenu extends FrameLayout implements View.OnClickListener {
	
	private SudokuGameView sudokuGameView;
	
	/**
	 * show custom menu
	 */
	
	private TextView num1;	
	private TextView num2;
	private TextView num3;
	private TextView num4;
	private TextView num5;
	private TextView num6;
	private TextView num7;
	private TextView num8;
	private TextView num9;
	private ImageView clearView;
	
	private Animation enterAni;
	private Animation exitAni;
	/**
	 * Delay in milliseconds before hiding when the cell holds more than one value.
	 */
	private static final int DURATION_TIME = 1000; 

	/**
	 * Bound to the looper of the thread that builds this view; a message with what 0 hides the
	 * menu.
	 */
	private Handler mHandler = new MyHandler();
	
	public NumberMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Views are looked up here rather than in the constructor because the child views exist
		// only once inflation has finished.
		initView();
		initAnimation(0);
	}
	
	public void setSudokuGameView(SudokuGameView sudokuView) {
		sudokuGameView = sudokuView;
	}
	
	private void insertValueToPuzzle(int value) {
		sudokuGameView.insertValueToPuzzle(value);
	}
	
	private void clearValue() {
		sudokuGameView.clearGameView();
	}
	
	private void initView() {
		num1 = (TextView)findViewById(R.id.num1);
		num1.setOnClickListener(this);
		
		num2 = (TextView)findViewById(R.id.num2);
		num2.setOnClickListener(this);
		
		num3 = (TextView)findViewById(R.id.num3);
		num3.setOnClickListener(this);
		
		num4 = (TextView)findViewById(R.id.num4);
		num4.setOnClickListener(this);
		
		num5 = (TextView)findViewById(R.id.num5);
		num5.setOnClickListener(this);
		
		num6 = (TextView)findViewById(R.id.num6);
		num6.setOnClickListener(this);
		
		num7 = (TextView)findViewById(R.id.num7);
		num7.setOnClickListener(this);
		
		num8 = (TextView)findViewById(R.id.num8);
		num8.setOnClickListener(this);
		
		num9 = (TextView)findViewById(R.id.num9);
		num9.setOnClickListener(this);
		
		clearView = (ImageView)findViewById(R.id.ImageViewClear);
		clearView.setOnClickListener(this);
	}
	
	/**
	 * Both branches load the same fade-in and fade-out pair, so the type argument does not change
	 * the result.
	 */
	private void initAnimation(int type) {
		switch(type) {
		case 0:
			enterAni = AnimationUtils.loadAnimation(getContext(), R.anim.popup_fade_in);
			exitAni  = AnimationUtils.loadAnimation(getContext(), R.anim.popup_fade_out);
			break;
		default:
			enterAni = AnimationUtils.loadAnimation(getContext(), R.anim.popup_fade_in);
			exitAni  = AnimationUtils.loadAnimation(getContext(), R.anim.popup_fade_out);			
		}
	}
	
	@Override
	public void onClick(View v) {		
		// Digit views map to zero-based values: num1 inserts 0 and num9 inserts 8, the same slot
		// that refreshNumberButton reads for each view.
		if (v.getId() == R.id.num1) {
			insertValueToPuzzle(0);
		} else if (v.getId() == R.id.num2) {
			insertValueToPuzzle(1);
		} else if (v.getId() == R.id.num3) {
			insertValueToPuzzle(2);
		} else if (v.getId() == R.id.num4) {
			insertValueToPuzzle(3);
		} else if (v.getId() == R.id.num5) {
			insertValueToPuzzle(4);
		} else if (v.getId() == R.id.num6) {
			insertValueToPuzzle(5);
		} else if (v.getId() == R.id.num7) {
			insertValueToPuzzle(6);
		} else if (v.getId() == R.id.num8) {
			insertValueToPuzzle(7);
		} else if (v.getId() == R.id.num9) {
			insertValueToPuzzle(8);
		} else if (v.getId() == R.id.ImageViewClear) {
			clearValue();			
		}
		
		// Runs after every click: the icons are redrawn from the cell's new state, then close
		// decides how soon to hide.
		refreshNumberButton();
		close();
	}

	public void open() {
		// Only a GONE menu is shown and animated, so calling open while the menu is visible does
		// not restart the fade-in.
		if (getVisibility() == View.GONE) { 
			setVisibility(View.VISIBLE);
			startAnimation(enterAni);
		}
	}

	public void close() {
		// Does nothing when no game view is bound or the menu is already hidden.
		if(sudokuGameView != null) {
			IntArray ins = sudokuGameView.getCurrentCellValue();			
			if (this.getVisibility() == View.VISIBLE) {
				// Drops any pending hide, so quick repeated clicks restart the timer instead of
				// queuing several hides.
				mHandler.removeMessages(0);
				// A cell with zero or one value hides the menu at once; with two or more values
				// the menu stays up for DURATION_TIME, one second, so more digits can be picked.
				if(ins != null && ins.getSize() <= 1) {	
					mHandler.sendEmptyMessage(0);
				}else{
					mHandler.sendEmptyMessageDelayed(0, DURATION_TIME);
				}				
			}
		}
	}

	public void refreshNumberButton(){
		if (sudokuGameView != null) {
			IntArray ins = sudokuGameView.getCurrentCellValue();	
			if (ins != null) {
				int[] numbers = ins.getValues();
				
				// Each slot that is not IntArray.UNDEFINED counts as set and gets the _n variant
				// of its digit icon. Slot i drives the view for digit i+1, so numbers must hold at
				// least nine entries.
				if (numbers[0] != IntArray.UNDEFINED) {
					num1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.one_n, 0, 0);
				}else{
					num1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.one, 0, 0);
				}
				if (numbers[1] != IntArray.UNDEFINED) {
					num2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.two_n, 0, 0);
				}else{
					num2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.two, 0, 0);
				}
				if (numbers[2] != IntArray.UNDEFINED) {
					num3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.three_n, 0, 0);
				}else{
					num3.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.three, 0, 0);
				}
				if (numbers[3] != IntArray.UNDEFINED) {
					num4.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.four_n, 0, 0);
				}else{
					num4.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.four, 0, 0);
				}
				if (numbers[4] != IntArray.UNDEFINED) {
					num5.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.five_n, 0, 0);
				}else{
					num5.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.five, 0, 0);
				}
				if (numbers[5] != IntArray.UNDEFINED) {
					num6.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.six_n, 0, 0);
				}else{
					num6.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.six, 0, 0);
				}
				if (numbers[6] != IntArray.UNDEFINED) {
					num7.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.seven_n, 0, 0);
				}else{
					num7.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.seven, 0, 0);
				}
				if (numbers[7] != IntArray.UNDEFINED) {
					num8.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.eight_n, 0, 0);
				}else{
					num8.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.eight, 0, 0);
				}
				if (numbers[8] != IntArray.UNDEFINED) {
					num9.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.nine_n, 0, 0);
				}else{
					num9.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.nine, 0, 0);
				}				
								
				// With exactly one value, that value is passed to highlightGridCell; with none or
				// several, only this menu is invalidated.
				if (ins.getSize() == 1) {
					sudokuGameView.highlightGridCell(ins.getOnlyValue());
				}else{
					invalidate();
				}
			}			
		}
	}
	
	/**
	 * For message 0 the fade-out starts and the view becomes GONE in the same step, which is the
	 * state open checks before showing the menu again.
	 */
	public class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				startAnimation(exitAni);
				setVisibility(View.GONE);
			}
		}
	}
}
