/*
 * Sizes the digits from the cell size and draws each digit the IntArray holds in its own ninth of
 * the cell. setPaint must come before setCellSize, which sets the text size on that paint.
 */
package com.brirarix.sukudo.beta;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.brirarix.sukudo.beta.model.IntArray;
import com.brirarix.sukudo.beta.util.Util;

/**
 * Draws a cell's candidates or notes small: digit d (shown as d+1) goes into the d-th ninth of
 * the cell, row d/3 and column d%3. The canvas is already moved to the cell.
 */
public class LabelCellValuesPainter {
	private Paint paint;
	private float cellWidth, cellHeight;

	public void setPaint(Paint paint) {
		this.paint = paint;
	}

	public void setCellSize(float cellWidth, float cellHeight) {
		this.cellWidth = cellWidth;
		this.cellHeight = cellHeight;
		paint.setTextSize(Math.min(cellWidth, cellHeight) / 3 * 0.8f);
	}

	public void paintValues(Canvas canvas, IntArray values) {
		float width = cellWidth / 3;
		float height = cellHeight / 3;
		// This is the baseline inside a ninth, splitting the spare height evenly above and below
		// the font: for height 30 and font height 20, offset is 30 - 5 = 25.
		float offset = height - (height - Util.getFontHeight(paint)) / 2;
		for (int digit = 0; digit < 9; digit++) {
			if (values.getValue(digit) != IntArray.UNDEFINED) {
				canvas.drawText(String.valueOf(digit + 1), (digit % 3) * width + width / 2,
						(digit / 3) * height + offset, paint);
			}
		}
	}
}
