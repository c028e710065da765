/*
 * Holds the cells of one extra region, built through the static factory, which keeps the given
 * array.
 */
package com.brirarix.sukudo.beta.model;

public class ExtraGridArea {

	public final GridCell[] cells;
	
	private ExtraGridArea(GridCell[] _cells) {
		this.cells = _cells;
	}
	
	public static ExtraGridArea getInstance(GridCell[] _cells) {
		return new ExtraGridArea(_cells);
	}
}
