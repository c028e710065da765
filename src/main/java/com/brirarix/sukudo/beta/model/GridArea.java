/*
 * One region of the grid: a fixed cell array with an id and a number that SudokuPuzzle sets to its
 * row, column, box or extra index.
 */
package com.brirarix.sukudo.beta.model;

public final class GridArea {

	public final int id;
	public final int number;
	public final GridCell[] cells;

	public GridArea(int id, int number, GridCell[] positions) {
		this.id = id;
		this.number = number;
		this.cells = positions;
	}

	public boolean isInGridArea(GridCell cell) {
		boolean found = false;
		for(GridCell item:cells) {
			// Membership uses GridCell.equals, so a new cell with the same row and column matches;
			// an empty array gives false.
			found = item.equals(cell);
			if (found) break;
		}
		return found;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for(GridCell item:cells) {
			sb.append(item+" ");
		}
		return sb.toString();
	}
	
}
