/*
 * Builds every area table once, in static initializers, as lists of nine cells. The diagonal and
 * window helpers supply the X, H and P variants, and a nested loop builds the nine C regions.
 */
package com.brirarix.sukudo.beta;

import com.brirarix.sukudo.beta.model.ExtraGridArea;
import com.brirarix.sukudo.beta.model.GridCell;

/**
 * Area codes of the standard puzzle and the extra regions of the variant puzzles.
 */
public class SystemConst {

	public static class AreaCodes {
		/** The standard 3x3 boxes, numbered 0..8 row by row. */
		public static final int[][] STD_AREACODES = new int[9][9];

		static {
			for (int row = 0; row < 9; row++) {
				for (int col = 0; col < 9; col++) {
					// The box index comes from the cell: row 4, col 7 gives 1 * 3 + 2 = 5.
					STD_AREACODES[row][col] = row / 3 * 3 + col / 3;
				}
			}
		}
	}

	public static class ExtraAreas {
		public static final ExtraGridArea[] NONE = {};

		/** The two diagonals. */
		public static final ExtraGridArea[] X_SUDOKU = { diagonal(false), diagonal(true) };

		/** The four 3x3 windows at rows and columns 1-3 and 5-7. */
		public static final ExtraGridArea[] H_SUDOKU = { window(1, 1), window(1, 5), window(5, 1),
				window(5, 5) };

		/** The diagonal from bottom-left to top-right and the windows at 1-3 and 5-7. */
		public static final ExtraGridArea[] P_SUDOKU = { diagonal(true), window(1, 1), window(5, 5) };

		/** Region k holds the k-th cell of every 3x3 box. */
		public static final ExtraGridArea[] C_SUDOKU = new ExtraGridArea[9];

		static {
			for (int k = 0; k < 9; k++) {
				GridCell[] cells = new GridCell[9];
				for (int box = 0; box < 9; box++) {
					// The box picks the 3x3 block and k the cell inside it: k = 4 in box 5 gives
					// row 1 * 3 + 1 = 4 and col 2 * 3 + 1 = 7.
					cells[box] = new GridCell(box / 3 * 3 + k / 3, box % 3 * 3 + k % 3);
				}
				C_SUDOKU[k] = ExtraGridArea.getInstance(cells);
			}
		}

		private static ExtraGridArea diagonal(boolean rising) {
			GridCell[] cells = new GridCell[9];
			for (int i = 0; i < 9; i++) {
				// When not rising, the cells run from (0,0) to (8,8); when rising, they start at
				// (8,0) and end at (0,8).
				cells[i] = new GridCell(rising ? 8 - i : i, i);
			}
			return ExtraGridArea.getInstance(cells);
		}

		private static ExtraGridArea window(int top, int left) {
			GridCell[] cells = new GridCell[9];
			for (int i = 0; i < 9; i++) {
				// Fills the window row by row from its top-left cell.
				cells[i] = new GridCell(top + i / 3, left + i % 3);
			}
			return ExtraGridArea.getInstance(cells);
		}
	}
}
