/*
 * A set of nine digit slots. Slot i holds i when that 0-based digit is chosen and UNDEFINED when
 * it is not. Toggling, counting, finding the first chosen digit, taking the complement and
 * printing as 1-based digits all rely on that layout. blNote marks a lone entry as a note when it
 * is printed.
 */
package com.brirarix.sukudo.beta.model;

public class IntArray implements Cloneable {

	public final static int UNDEFINED = -1;
	
	private int[] values;
	
	public boolean blNote = false;
	
	public IntArray() {
		values = new int[9];
		init();
	}
	
	/**
	 * newValues replaces the array just initialised and is kept by reference, so its contents must
	 * already follow the slot rule.
	 */
	public IntArray(int[] newValues) {
		values = new int[9];
		init();
		setValues(newValues);
	}

	/**
	 * Returns the complement: each empty slot is set to its own index and each set slot becomes
	 * empty, so a set holding slots 0 and 4 turns into one holding the other seven.
	 */
	public IntArray reverse() {
		int[] vs = new int[9];
		for(int i=0; i<9; i++) {
			if (values[i] == UNDEFINED) {
				vs[i] = i;
			} else {
				vs[i] = UNDEFINED;
			}
		}
		return new IntArray(vs);
	}
	
	public void init() {
		for(int i=0; i<9; i++) {
			values[i] = UNDEFINED;
		}
	}
	
	/**
	 * Clears every slot except the one at index without; an index outside 0..8 clears them all.
	 */
	public void init(int without) {
		for(int i=0; i<9; i++) {
			if (i != without) values[i] = UNDEFINED;
		}
	}
	
	public int[] getValues() {
		return values;
	}

	public void setValues(int[] values) {
		this.values = values;
	}
	
	public int getValue(int pos) {
		return values[pos];
	}
	
	/**
	 * Returns the lowest set digit, or UNDEFINED when none is set; when several are set, only the
	 * first is returned.
	 */
	public int getOnlyValue() {
		int i = UNDEFINED;
		for(int j=0; j<9; j++) {
			if (values[j] != UNDEFINED) {
				i = values[j];
				break;
			}
		}
		return i;
	}
	
	/**
	 * UNDEFINED clears every slot; any other digit toggles its own slot, so setting 3 twice leaves
	 * slot 3 empty.
	 */
	public void setValue(int value) {
		if (value == UNDEFINED) {
			init();
		} else {
			if (values[value] == value) {
				values[value] = UNDEFINED;
			} else {
				values[value] = value;
			}
		}
	}

	public void setValueSimple(int value) {
		values[value] = value;
	}
	
	public int getSize() {
		int size = 0;
		for(int i=0; i<9; i++) {
			if (values[i] != UNDEFINED) size++;
		}
		return size;
	}

	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder();
		for(int i=0; i<9; i++) {
			if (values[i] != UNDEFINED) buf.append(values[i]+1);
		}
		// A lone slot 4 with blNote set prints as 5N; two or more digits print with no N.
		if (blNote && buf.length()==1) buf.append('N');
		return buf.toString();
	}

	@Override
	public IntArray clone() throws CloneNotSupportedException {
		IntArray obj = (IntArray)super.clone();
		int length = values.length;
		int[] tmpValues = new int[length];
		for(int i=0; i<length; i++) {
			tmpValues[i] = values[i];
		}
		obj.values = tmpValues;
		return obj;
	}
	
	@Override
	public boolean equals(Object o) {
		// Compares slot by slot over the other array's length; blNote is not part of the
		// comparison.
		IntArray other = (IntArray)o;
		int[] otherValues = other.getValues();
		int size = otherValues.length;
		boolean same = true;
		for(int i=0; i<size; i++) {
			if (otherValues[i] != values[i]) {
				same = false;
				break;
			}
		}
		return same;
	}
	
}
