/*
 * A grid position as a mutable row and column pair whose equality, hash and ordering depend only
 * on those two ints.
 */
package com.brirarix.sukudo.beta.model;

public final class GridCell implements Comparable<GridCell> {

	public int row;
	public int col;

	public GridCell(int row, int col) {
		this.row = row;
		this.col = col;
	}

	public static GridCell getInstance(int row, int col) {
		return new GridCell(row, col);
	}
	
	public static GridCell getInstance(int pos) {
		// The index counts row by row on a grid nine wide, so 23 gives row 2, column 5.
		int row = pos / 9;
		int col = pos % 9;
		return new GridCell(row, col);
	}

	@Override
	public boolean equals(Object obj) {
		GridCell other = (GridCell) obj;
		return (this.row == other.row && this.col == other.col);
	}

	@Override
	public int hashCode() {
		return row * 31 + col;
	}
	
	@Override
	public int compareTo(GridCell o) {
		// Orders by row first, then by column, so 1x8 sorts before 2x0.
		int diff = this.row - o.row;
		if (diff==0) diff = this.col - o.col;
		return diff;
	}

	@Override
	public String toString() {
		return row + "x" + col;
	}
	
	@Override
	public GridCell clone() {
		GridCell copyCell = new GridCell(row, col);
		return copyCell;
	}

}
