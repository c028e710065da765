/*
 * Nine toggle buttons and a clear button form a number picker for a sudoku board view. After
 * inflation, each button is wired to this listener. A click on a digit button passes a zero-based
 * index to the board view, and the clear button asks the board to clear. After either, the toggles
 * are resynced from the board's current cell values. The board view must be attached through
 * setSudokuGameView before any button click, since the insert and clear paths call it without a
 * null check.
 */
package com.brirarix.sukudo.beta;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.brirarix.sukudo.R;
import com.brirarix.sukudo.beta.model.IntArray;

public class NumberMenu2 extends LinearLayout implements View.OnClickListener {
    /**
     * Filled by initView from the inflated children and null until onFinishInflate runs, so
     * refreshNumberButton must not reach them before inflation completes.
     */
    private CustomToggleButton num1, num2, num3, num4, num5, num6, num7, num8, num9;
    private ImageButton clearButton;
    /**
     * Board that receives digit and clear actions and supplies the current cell's values; while it
     * is null, refreshNumberButton does nothing.
     */
    private SudokuGameView sudokuGameView;


    /**
     * This two-argument constructor is the one the layout inflater calls when the view is declared
     * in XML; the child buttons do not exist yet at this point.
     */
    public NumberMenu2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {//当XML视图载入结束之后被调用
        super.onFinishInflate();
        // Child views can only be found by id once inflation has finished, which is why the
        // lookups and listener wiring happen here and not in the constructor.
        initView();
    }

    public void setSudokuGameView(SudokuGameView sudokuView) {
        this.sudokuGameView = sudokuView;
    }

    /**
     * Forwards the zero-based index of the pressed digit, e.g. the button with id num5 passes 4.
     */
    private void insertValueToPuzzle(int position) {
        sudokuGameView.insertValueToPuzzle(position);
    }


    /**
     * The toggles are not touched here; onClick resyncs them right after this returns.
     */
    private void clearValue() {
        sudokuGameView.clearGameView();

    }

    private void initView() {

        num1 = (CustomToggleButton) findViewById(R.id.num1);
        num1.setOnClickListener(this);

        num2 = (CustomToggleButton) findViewById(R.id.num2);
        num2.setOnClickListener(this);

        num3 = (CustomToggleButton) findViewById(R.id.num3);
        num3.setOnClickListener(this);

        num4 = (CustomToggleButton) findViewById(R.id.num4);
        num4.setOnClickListener(this);

        num5 = (CustomToggleButton) findViewById(R.id.num5);
        num5.setOnClickListener(this);

        num6 = (CustomToggleButton) findViewById(R.id.num6);
        num6.setOnClickListener(this);

        num7 = (CustomToggleButton) findViewById(R.id.num7);
        num7.setOnClickListener(this);

        num8 = (CustomToggleButton) findViewById(R.id.num8);
        num8.setOnClickListener(this);

        num9 = (CustomToggleButton) findViewById(R.id.num9);
        num9.setOnClickListener(this);

        // The clear control is a plain ImageButton, not a toggle, so refreshNumberButton never
        // changes its state.
        clearButton = (ImageButton) findViewById(R.id.ImageButtonClear);
        clearButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        // Ids map to indices num1 to 0 through num9 to 8; a click from any other id matches no
        // branch but still runs the refresh below.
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
        } else if (v.getId() == R.id.ImageButtonClear) {
            clearValue();
        }
        //选择完一个数字立即刷新这个按钮Menu
        refreshNumberButton();
    }


    /**
     * Resyncs the nine toggles with the board's current cell: a slot i holding anything other than
     * IntArray.UNDEFINED checks button i+1, and every other button is unchecked. Nothing happens
     * if no board is attached or the board returns null. The array is read at indices 0 to 8, so
     * it must hold at least nine entries.
     */
    public void refreshNumberButton() {
        if (sudokuGameView != null) {
            IntArray ins = sudokuGameView.getCurrentCellValue();
            if (ins == null) return;

            int[] numbers = ins.getValues();
            if (numbers[0] != IntArray.UNDEFINED) {
                num1.setChecked(true);
            } else {
                num1.setChecked(false);
            }
            if (numbers[1] != IntArray.UNDEFINED) {
                num2.setChecked(true);
            } else {
                num2.setChecked(false);
            }
            if (numbers[2] != IntArray.UNDEFINED) {
                num3.setChecked(true);
            } else {
                num3.setChecked(false);
            }
            if (numbers[3] != IntArray.UNDEFINED) {
                num4.setChecked(true);
            } else {
                num4.setChecked(false);
            }
            if (numbers[4] != IntArray.UNDEFINED) {
                num5.setChecked(true);
            } else {
                num5.setChecked(false);
            }
            if (numbers[5] != IntArray.UNDEFINED) {
                num6.setChecked(true);
            } else {
                num6.setChecked(false);
            }
            if (numbers[6] != IntArray.UNDEFINED) {
                num7.setChecked(true);
            } else {
                num7.setChecked(false);
            }
            if (numbers[7] != IntArray.UNDEFINED) {
                num8.setChecked(true);
            } else {
                num8.setChecked(false);
            }
            if (numbers[8] != IntArray.UNDEFINED) {
                num9.setChecked(true);
            } else {
                num9.setChecked(false);
            }

            // With exactly one value in the cell, getOnlyValue is handed to highlightGridCell on
            // the board; with zero or several values only this menu is invalidated so it redraws.
            if (ins.getSize() == 1) {
                sudokuGameView.highlightGridCell(ins.getOnlyValue());
            } else {
                invalidate();
            }
        }
    }


}
