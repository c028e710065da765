/*
 * Holds one puzzle's layout, its given clues, the player's candidate sets and the stored solution,
 * and answers the game's questions about them. Setup has to run in order: initPuzzleValues
 * allocates the grids, set places clues, the setters supply area codes, colours and extra regions,
 * and finishSudokuPuzzle then derives the colour count, the extra-region map and the region list.
 * The region list drives checkSolved and eliminateValues, while checkForErrors and getErrorCell
 * compare entries against standardAnswers. Digits are 0-based throughout, with UNDEFINED for
 * empty. solved and numValues are caches that invalidateSolved clears together.
 */
package com.brirarix.sukudo.beta.model;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class SudokuPuzzle {

	/**
	 * Marks an empty clue or solution cell; it equals IntArray.UNDEFINED, so getOnlyValue results
	 * compare directly against it.
	 */
	public static final int UNDEFINED = -1;

	private int size = 9;
    private int type;

	/**
	 * The box index of each cell; createRegions collects codes 0..size-1 and getAreaColor uses the
	 * code to index areaColors.
	 */
	private int[][] areaCodes;
	private ExtraGridArea[] extraRegions;
	private GridArea[] areas;
	
	/**
	 * For each cell, the index into extraRegions, or -1 if the cell lies in no extra region; built
	 * by obtainExtra.
	 */
	private int[][] extra;
	
	/**
	 * Given digits, 0-based, with UNDEFINED wherever the player must fill in a value.
	 */
	private int[][] clues;
	/**
	 * The player's candidate set for each cell: one set slot is an entry, several are pencil
	 * marks.
	 */
	private IntArray[][] myAnswers;
	private int[][] standardAnswers;
	
	private int[] areaColors;
	private int numberOfAreaColors;
	
	/**
	 * Null until finishSudokuPuzzle runs, so the error methods need that call first.
	 */
	private HashSet<GridCell> cellErrors;

    private boolean restored = false;
    private int id;
    private long timer;
    private int number;
    private long created;
    private long modified;
    private int difficulty;
    /**
     * Cached result of checkSolved; null means it is recomputed on the next isSolved.
     */
    private Boolean solved;
    /**
     * Cached count of filled cells; null means it is recounted on the next getMissingValuesCount.
     */
    private Integer numValues;
    /**
     * Counts the clues placed through set; initPuzzleValues resets it to zero.
     */
    private int valuesCount;
    private boolean eliminate;
    private int pid;
    private long bestTimer;

    /**
     * Must run before set or any answer method, and size must already be final, because every grid
     * is allocated size by size.
     */
    public void initPuzzleValues() {
        myAnswers = new IntArray[size][size];
        clues = new int[size][size];
        standardAnswers = new int[size][size];
        for (int row = 0; row < size; row++) {
            for (int col = 0; col < size; col++) {
                clues[row][col] = UNDEFINED;
                myAnswers[row][col] = new IntArray();
                standardAnswers[row][col] = UNDEFINED;
            }
        }
        valuesCount = 0;
    }

    /**
     * areaColors, areaCodes and extraRegions must be set before this call, since each derived
     * field here reads one of them.
     */
    public void finishSudokuPuzzle() {
        numberOfAreaColors = countNumberOfAreaColors();
        cellErrors = new HashSet<GridCell>();
        extra = obtainExtra();
        areas = createRegions();
    }

    private int countNumberOfAreaColors() {
        int maxColor = -1;
        // Colours are taken as 0-based, so a highest colour of 3 gives four colours; an empty
        // array gives zero.
        for (int color : areaColors) maxColor = Math.max(maxColor, color);
        return maxColor + 1;
    }

    public boolean isRestored() {
        return restored;
    }

    public int getPuzzleType() {
        return type;
    }

    public void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }

    public int getDifficulty() {
        return difficulty;
    }

    public void setSolved(boolean solved) {
        this.solved = solved;
    }

    public boolean isSolved() {
        // Computed lazily and kept until invalidateSolved clears it or setSolved replaces it.
        if (solved == null) solved = checkSolved();
        return solved;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public boolean isModified() {
        for (int row = 0; row < size; row++) {
            for (int col = 0; col < size; col++) {
                // Pencil marks count too, so a single mark in any non-clue cell makes the puzzle
                // modified.
                if (!isClue(row, col) && myAnswers[row][col].getSize() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isCompletelyFilled() {
        return getMissingValuesCount() == 0;
    }

    public int getMissingValuesCount() {
        // Cached, so a caller that changes clues or answers must call invalidateSolved for this to
        // recount. On 9x9 with 30 clues and 20 single entries it returns 81 - 50 = 31.
        if (numValues == null) {
            numValues = countNotNullValues();
        }
        return size * size - numValues;
    }

    public boolean isClue(int row, int col) {
        return getClue(row, col) != UNDEFINED;
    }

    public boolean isExtraRegion(int row, int col) {
        return extra[row][col] != -1;
    }

    public int getExtraRegionCode(int row, int col) {
        return extra[row][col];
    }

    public int getAreaColor(int row, int col) {
        return areaColors[getAreaCode(row, col)];
    }

    public void setAreaColor(int[] areaColors) {
        this.areaColors = areaColors;
    }

    public int getNumberOfAreaColors() {
        return numberOfAreaColors;
    }

    public int getClue(int row, int col) {
        return clues[row][col];
    }

    public int[][] getClues() {
        return clues;
    }

    private boolean checkSolved() {
        boolean result = false;
        // Rejects at once when cells are missing or any cell carries the note flag, before any
        // region is walked.
        if (getMissingValuesCount() != 0 || isNote()) return result;

        GridCell[] positionOfValue = new GridCell[size];
        int value;
        for (GridArea region : areas) {
            // Cleared for each region, so a digit counts as repeated only within the same region.
            for (value = 0; value < size; value++) positionOfValue[value] = null;

            for (GridCell cell : region.cells) {
                IntArray answer = myAnswers[cell.row][cell.col];
                // A cell with several pencil marks means the grid is not finished.
                if (answer.getSize() > 1) return result;

                value = myAnswers[cell.row][cell.col].getOnlyValue();
                if (value == UNDEFINED) {
                    // A cell with no answer of its own uses its clue.
                    value = clues[cell.row][cell.col];
                }

                // A second cell with the same digit in one region fails the check.
                if (positionOfValue[value] != null) return result;
                positionOfValue[value] = cell;
            }
        }

        return true;
    }

    //blNoteチェック
    private boolean isNote() {
        // Returns at the first cell whose set has blNote on.
        for (int row = 0; row < size; row++) {
            for (int col = 0; col < size; col++) {
                if (myAnswers[row][col].blNote) return true;
            }
        }

        return false;
    }

    public void invalidateSolved() {
        // Call this after changing clues or answers; both caches are dropped, so the next isSolved
        // or getMissingValuesCount recomputes from the grids.
        solved = null;
        numValues = null;
    }

    public boolean hasErrors() {
        return !cellErrors.isEmpty();
    }

    public HashSet<GridCell> getCellErrors() {
        return cellErrors;
    }

    public void clearErrors() {
        cellErrors.clear();
    }

    //回答チェック結果から、エラーセルを取得する
    public boolean checkForErrors() {
        clearErrors();
        // With no stored solution nothing is compared, and the error set, just cleared, reports no
        // errors.
        if (standardAnswers == null) return hasErrors();

        for (int row = 0; row < size; row++) {
            for (int col = 0; col < size; col++) {
                int value = clues[row][col];
                if (value == UNDEFINED) {
                    // Cells with pencil marks are skipped; an empty cell gives UNDEFINED and the
                    // next test skips it.
                    if (myAnswers[row][col].getSize() > 1) continue;
                    else value = myAnswers[row][col].getOnlyValue();
                }

                // If the solution has 6 at a cell and the player entered 2, that cell is added; a
                // clue that differs from the solution is added as well.
                if (value != UNDEFINED && value != standardAnswers[row][col]) {
                    cellErrors.add(new GridCell(row, col));
                }
            }
        }
        return hasErrors();
    }

    //回答チェック結果から、最初のエラーセルを取得する
    public GridCell getErrorCell() {
        GridCell cell = null;
        boolean blFindError = false;
        if (standardAnswers == null) {
            return cell;
        }
        Loop:
        for (int row = 0; row < size; row++) {
            for (int col = 0; col < size; col++) {
                int value = clues[row][col];
                if (value == UNDEFINED) {
                    // Unlike checkForErrors, a cell with several marks is returned as the first
                    // error.
                    if (myAnswers[row][col].getSize() > 1) {
                        cell = new GridCell(row, col);
                        blFindError = true;
                        break Loop;
                    } else {
                        value = myAnswers[row][col].getOnlyValue();
                    }
                }

                // An empty cell gives UNDEFINED, which differs from any filled solution digit, so
                // the first blank cell in row-major order is returned as well.
                if (value != standardAnswers[row][col]) {
                    cell = new GridCell(row, col);
                    blFindError = true;
                    break Loop;
                }
            }
            if (blFindError) {
                break Loop;
            }
        }

        // Null when no solution is stored or every cell matches it.
        return cell;
    }

    private int[][] obtainExtra() {
        // Allocated at the current size and filled with -1 first, so cells outside every extra
        // region read as -1.
        int[][] extra = new int[size][size];

        for (int row = 0; row < size; row++) {
            for (int col = 0; col < size; col++) {
                extra[row][col] = -1;
            }
        }
        int regionNumber = 0;
        for (ExtraGridArea extraRegion : extraRegions) {
            for (GridCell position : extraRegion.cells) {
                // Extra regions are numbered by their position in the array; a cell listed in two
                // regions keeps the later number.
                extra[position.row][position.col] = regionNumber;
            }
            regionNumber++;
        }
        return extra;
    }

    private int countNotNullValues() {
        // Counts clue cells plus cells holding exactly one answer digit, taking the grid width
        // from clues rather than from size.
        int size = clues.length;
        int count = 0;
        for (int row = 0; row < size; row++) {
            for (int col = 0; col < size; col++) {
                if (clues[row][col] != UNDEFINED) count++;
            }
        }
        for (int row = 0; row < size; row++) {
            for (int col = 0; col < size; col++) {
                if (myAnswers[row][col].getSize() == 1) count++;
            }
        }
        return count;
    }

    private GridArea[] createRegions() {
        // Builds the regions in a fixed order: the rows, then the columns, then the boxes from
        // areaCodes, then each extra region, with ids counting up from 0. On 9x9 with two extra
        // regions that gives 29 regions with ids 0 to 28.
        List<GridArea> areas = new ArrayList<GridArea>();

        int id = 0;
        for (int row = 0; row < size; row++) {
            List<GridCell> positions = new ArrayList<GridCell>();
            for (int col = 0; col < size; col++) {
                positions.add(new GridCell(row, col));
            }
            areas.add(new GridArea(id++, row, positions.toArray(new GridCell[positions.size()])));
        }

        for (int col = 0; col < size; col++) {
            List<GridCell> positions = new ArrayList<GridCell>();
            for (int row = 0; row < size; row++) {
                positions.add(new GridCell(row, col));
            }
            areas.add(new GridArea(id++, col, positions.toArray(new GridCell[positions.size()])));
        }

        for (int areaCode = 0; areaCode < size; areaCode++) {
            List<GridCell> positions = new ArrayList<GridCell>();
            for (int row = 0; row < size; row++) {
                for (int col = 0; col < size; col++) {
                    // Box codes outside 0..size-1 are never collected, and a code that no cell
                    // uses gives an empty region.
                    if (areaCodes[row][col] == areaCode) {
                        positions.add(new GridCell(row, col));
                    }
                }
            }
            areas.add(new GridArea(id++, areaCode, positions.toArray(new GridCell[positions.size()])));
        }

        for (int extraNumber = 0; extraNumber < extraRegions.length; extraNumber++) {
            ExtraGridArea extraRegion = extraRegions[extraNumber];
            // Extra regions reuse their own cell arrays instead of copies.
            areas.add(new GridArea(id++, extraNumber, extraRegion.cells));
        }

        return areas.toArray(new GridArea[areas.size()]);
    }

    //回答欄に明らかに入らない回答をNULL化する
    public IntArray eliminateValues(GridCell cell) {
        IntArray tmpIntArr = new IntArray();
        // Scans every region that contains the cell, so clues in an extra region are excluded too
        // when the cell belongs to one.
        for (GridArea item : areas) {
            boolean found = item.isInGridArea(cell);
            if (found) {
                for (GridCell cellItem : item.cells) {
                    int row = cellItem.row;
                    int col = cellItem.col;
                    int clue = getClue(row, col);

                    if (clue != UNDEFINED) {
                        // Only clues are excluded; digits the player has entered are not.
                        tmpIntArr.setValueSimple(clue);
                    }
                }
            }
        }
        // The complement of the collected clue digits: if the row, column and box clues hold 0, 3
        // and 7, the result holds the other six.
        return tmpIntArr.reverse();
    }

    public int getTimes(int highlightedDigit) {
        // Counts cells showing highlightedDigit as a clue or as a single answer; empty and
        // pencil-marked cells keep UNDEFINED, so they are counted only when highlightedDigit is
        // UNDEFINED.
        int times = 0;
        for (int row = 0; row < size; row++) {
            for (int col = 0; col < size; col++) {
                int value = getClue(row, col);
                if (value == UNDEFINED) {
                    IntArray answer = getMyAnswer(row, col);
                    if (answer.getSize() == 1) {
                        value = answer.getOnlyValue();
                    }
                }
                if (value == highlightedDigit) times++;
            }
        }
        return times;
    }

    public void set(int row, int col, int value) {
        // The assert runs only when assertions are enabled; numValues is left as it is, so counts
        // stay stale until invalidateSolved.
        assert clues[row][col] == UNDEFINED;
        clues[row][col] = value;
        valuesCount++;
    }

    public void setAreaCodes(int[][] areaCodes) {
        this.areaCodes = areaCodes;
    }

    public ExtraGridArea[] getExtraRegions() {
        return extraRegions;
    }

    public void setExtraRegions(ExtraGridArea[] extraRegions) {
        this.extraRegions = extraRegions;
    }

    public int getAreaCode(int row, int col) {
        return areaCodes[row][col];
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public long getModified() {
        return modified;
    }

    public void setModified(long modified) {
        this.modified = modified;
    }

    public long getTimer() {
        return timer;
    }

    public void setTimer(long timer) {
        this.timer = timer;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setStandardAnswers(int[][] standardAnswers) {
        this.standardAnswers = standardAnswers;
    }

    public int[][] getStandardAnswers() {
        return this.standardAnswers;
    }

    public int getStandardAnswer(int row, int col) {
        return this.standardAnswers[row][col];
    }

    public void setMyAnswers(IntArray[][] myAnswers) {
        this.myAnswers = myAnswers;
    }

    public void resetMyAnswer() {
        // Replaces every answer with a new empty set at the current size; the solved and count
        // caches are not cleared.
        this.myAnswers = new IntArray[size][size];
        for (int row = 0; row < size; row++) {
            for (int col = 0; col < size; col++) {
                this.myAnswers[row][col] = new IntArray();
            }
        }
    }

    public IntArray[][] getMyAnswers() {
        return myAnswers;
    }

    public IntArray getMyAnswer(int row, int col) {
        return myAnswers[row][col];
    }

    public void setMyAnswer(int row, int col, int v) {
        // Toggles digit v in the existing set, and UNDEFINED clears the set.
        myAnswers[row][col].setValue(v);
    }

    public void setMyAnswer(int row, int col, IntArray v) {
        // Stores v by reference in place of the cell's current set.
        myAnswers[row][col] = v;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getPid() {
        return pid;
    }

    public boolean isEliminate() {
        return this.eliminate;
    }

    public void setEliminate(boolean eliminate) {
        this.eliminate = eliminate;
    }

    public long getBestTimer() {
        return this.bestTimer;
    }

    public void setBestTimer(long bestTimer) {
        this.bestTimer = bestTimer;
    }

    public void setId(int _id) {
        this.id = _id;
    }

    public int getId() {
        return this.id;
    }

    public void clear() {
        // Drops every grid and the region list, emptying the error set before releasing it;
        // initPuzzleValues and the rest of the setup have to run again before the puzzle is used.
        areaCodes = null;
        areas = null;
        extraRegions = null;
        extra = null;
        clues = null;
        myAnswers = null;
        standardAnswers = null;
        areaColors = null;
        if (cellErrors != null) {
            cellErrors.clear();
            cellErrors = null;
        }
    }

}
