/*
 * A record of one cell's row, its column, its current candidate set and a second candidate set
 * held as preValue.
 */
package com.brirarix.sukudo.beta.model;

public class GridCellValue implements Cloneable {

	public int row;
	public int col;
	public IntArray value;
	public IntArray preValue;
	
	public GridCellValue(int row, int col, IntArray value, IntArray preValue) {
		this.row = row;
		this.col = col;
		this.value = value;
		this.preValue = preValue;
	}
	
	@Override
	public GridCellValue clone() throws CloneNotSupportedException {
		GridCellValue cloneCellValue = (GridCellValue) super.clone();
		// super.clone copies references, so value gets its own IntArray copy here, while preValue
		// stays the same object as in the source.
		cloneCellValue.value = this.value.clone();
		return cloneCellValue;
	}
	
	@Override
	public String toString() {
		return "row:"+row+" col:"+col+" value:"+value.toString();
	}
}
