package com.brirarix.sukudo.beta;

import com.brirarix.sukudo.beta.model.GridCellValue;
import com.brirarix.sukudo.beta.model.IntArray;

import java.util.ArrayList;

public class History {

	/**
	 * history object
	 * 
	 * time complexity of undo/redo operation is O(1)
	 */
	
	private ArrayList<GridCellValue> undoStack;
	private ArrayList<GridCellValue> redoStack;
	
	public History() {
		undoStack = new ArrayList<GridCellValue>();
		redoStack = new ArrayList<GridCellValue>();
	}
	
	/**
	 * add current action to undo stack
	 * 
	 * @param row
	 * @param col
	 * @param value
	 * @param preValue
	 */
	public void addToUndoStack(int row, int col, IntArray value, IntArray preValue) {
		// A new action starts a new branch, so any pending redo entries are dropped before it is
		// recorded.
		if(!redoStack.isEmpty()) {
			clearRedoStack();
		}
		GridCellValue cellValue = new GridCellValue(row, col, value, preValue);
		undoStack.add(cellValue);
	}
	
	/**
	 * get the latest cell value from undo stack
	 * 
	 * @return cell value object
	 */
	public GridCellValue getLastValue() {
		// Peeks without removing; null when there is nothing to undo.
		return canUndo() ? undoStack.get(undoStack.size() - 1) : null;
	}
	
	public void clear() {
		undoStack.clear();
		redoStack.clear();
	}
	
	public void clearRedoStack() {
		redoStack.clear();
	}
	
	public boolean canUndo() {
		return !undoStack.isEmpty();
	}
	
	public boolean canRedo() {
		return !redoStack.isEmpty();
	}
	
	/**
	 * undo last cell change
	 */
	public GridCellValue undo() {
		GridCellValue cellValue = null;
		if(canUndo()) {
			// The newest entry moves to the redo stack as a clone. Returns null when empty. If
			// cloning fails, the entry is still returned but is kept on neither stack.
			cellValue = undoStack.remove(undoStack.size() - 1);
			try {
				redoStack.add((GridCellValue) cellValue.clone());
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
		}
		return cellValue;
	}
	
	/**
	 * redo last undo operation
	 */
	public GridCellValue redo() {
		GridCellValue cellValue = null;
		if(canRedo()) {
			// Mirror of undo: the entry moves back onto the undo stack as a clone, and null is
			// returned when there is nothing to redo.
			cellValue = redoStack.remove(redoStack.size() - 1);
			try {
				undoStack.add((GridCellValue) cellValue.clone());
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
		}
		return cellValue;
	}
}
