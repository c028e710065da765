/*
 * Fills a SudokuPuzzle from text fields in a fixed order: area codes, extra-region type, clues,
 * the standard answer, the player's cells and the per-area color index. Cell strings are read
 * row-major, 81 characters for 9 by 9, with '.' for an empty cell and digits '1' to '9' stored as
 * 0 to 8. Any character outside those forms throws IllegalArgumentException, and a too-short
 * string throws from charAt. Empty or null area, extra and color fields fall back to standard
 * layouts, while clues and answer have no fallback.
 */
package com.brirarix.sukudo.beta.util;

import com.brirarix.sukudo.beta.SystemConst;
import com.brirarix.sukudo.beta.model.IntArray;
import com.brirarix.sukudo.beta.model.SudokuPuzzle;

public class SudokuReaderHelper {
	private static final char DOT_CHAR = '.';
	private static final int PUZZLE_SIZE = 9;

	public static void decode(SudokuPuzzle puzzle, String clues,
			String areas, String extra,String answer,String myAnswer,String cIndex) {
		readAreaCodes(puzzle, areas);
		readExtraRegions(puzzle, extra);
		readClues(puzzle, clues);
		readAnswers(puzzle, answer);
		readMyAnswers(puzzle, myAnswer);
        readCIndex(puzzle, cIndex);
	}

	private static void readClues(SudokuPuzzle puzzle, String clues) {

		int index = 0;

		for (int row = 0; row < PUZZLE_SIZE; row++) {
			for (int col = 0; col < PUZZLE_SIZE; col++) {
				// No length check here: clues needs at least 81 characters, and any extra ones are
				// ignored.
				char clueChar = clues.charAt(index++);
				if (clueChar != DOT_CHAR) {
					int clue = charToInt(clueChar);
					if (clue < 0 || clue >= PUZZLE_SIZE) {
						throw new IllegalArgumentException();
					}
					puzzle.set(row, col, clue);
				}
			}
		}
	}

	private static void readAnswers(SudokuPuzzle puzzle, String answers) {

		if (answers.length() != 81) {
			throw new IllegalArgumentException();
		}
		int[][] values = new int[PUZZLE_SIZE][PUZZLE_SIZE];
		int index = 0;

		for (int row = 0; row < PUZZLE_SIZE; row++) {
			for (int col = 0; col < PUZZLE_SIZE; col++) {
				char clueChar = answers.charAt(index++);
				// Empty answer cells become SudokuPuzzle.UNDEFINED, while readClues skips empty
				// cells without calling set.
				if (clueChar == DOT_CHAR) {
					values[row][col] = SudokuPuzzle.UNDEFINED;
				} else {
					int clue = charToInt(clueChar);
					if (clue < 0 || clue >= PUZZLE_SIZE) {
						throw new IllegalArgumentException();
					}
					values[row][col] = clue;
				}
			}
		}

		puzzle.setStandardAnswers(values);
	}

	/**
	 * 玩家自己的答案信息。
	 * 每个格子的内容用"|"分隔，"N"表示该格为笔记。
	 */
	private static void readMyAnswers(SudokuPuzzle puzzle, String myAnswers) {

		// A null string leaves the puzzle's player answers untouched.
		if (myAnswers == null)
			return;
		IntArray[][] values = new IntArray[PUZZLE_SIZE][PUZZLE_SIZE];
		int index = 0;
		// This needs 81 '|'-separated cells in row-major order. split drops trailing empty
		// strings, so an empty last cell leaves too few cells. "N37" marks a note and passes 2 and
		// 6 to setValue.
		String[] cells = myAnswers.split("\\|");
		for (int row = 0; row < PUZZLE_SIZE; row++) {
			for (int col = 0; col < PUZZLE_SIZE; col++) {
				values[row][col]=new IntArray();
				String tmpAnswer=cells[index++];
				int len=tmpAnswer.length();
				for(int i=0;i<len;i++){
					char clueChar = tmpAnswer.charAt(i);


					if (clueChar != DOT_CHAR) {
						if(clueChar=='N'){
							values[row][col].blNote=true;
						}else{
							int clue = charToInt(clueChar);
							if (clue < 0 || clue >= PUZZLE_SIZE) {
								throw new IllegalArgumentException();
							}
							values[row][col].setValue(clue);
						}
					}

				}


			}
		}

		puzzle.setMyAnswers(values);
	}

	private static void readAreaCodes(SudokuPuzzle puzzle, String areas) {
		// Null or empty means the standard layout; otherwise each of the 81 characters must be a
		// digit from '1' to '9', so "1" maps to area 0.
		if (areas==null || areas.length()==0) {
			puzzle.setAreaCodes(SystemConst.AreaCodes.STD_AREACODES);
			return;
		}
		int index=0;
		int areaCodes[][] = new int[PUZZLE_SIZE][PUZZLE_SIZE];
		for (int row = 0; row < PUZZLE_SIZE; row++) {
			for (int col = 0; col < PUZZLE_SIZE; col++) {
				char areaChar=areas.charAt(index++);
				int areaCode = charToInt(areaChar);
				if (areaCode < 0 || areaCode >= PUZZLE_SIZE) {
					throw new IllegalArgumentException();
				}
				areaCodes[row][col] = areaCode;
			}
		}
		puzzle.setAreaCodes(areaCodes);
	}
	private static void readCIndex(SudokuPuzzle puzzle, String cIndex) {
		if (cIndex==null || cIndex.length()==0) {
			// Default colors: areas 1, 3, 5 and 7 get index 1, and the other five keep 0.
			int colors[]=new int[PUZZLE_SIZE];
			colors[1]=1;
			colors[3]=1;
			colors[5]=1;
			colors[7]=1;
			puzzle.setAreaColor(colors);
			return;
		}
		int index=0;
		int areaCIndex[] = new int[PUZZLE_SIZE];
		for (int area = 0; area < PUZZLE_SIZE; area++) {
			char areaChar=cIndex.charAt(index++);
			// Unlike cells, colors are zero-based: '0' gives 0 and '8' gives 8, while '9' gives 9
			// and is rejected below; only the first 9 characters are read.
			int colorIndex = zeroBasedCharToInt(areaChar);
			if (colorIndex < 0 || colorIndex >= PUZZLE_SIZE) {
				throw new IllegalArgumentException();
			}
			areaCIndex[area] = colorIndex;
		}
		puzzle.setAreaColor(areaCIndex);
	}

	private static void readExtraRegions(SudokuPuzzle puzzle, String extra) {
		if (extra==null || extra.length()==0) {
			// An unrecognized letter leaves the extra regions unchanged, without an error.
			puzzle.setExtraRegions(SystemConst.ExtraAreas.NONE);
		} else if (extra.equalsIgnoreCase("X")) {
			puzzle.setExtraRegions(SystemConst.ExtraAreas.X_SUDOKU);
		} else if (extra.equalsIgnoreCase("H")) {
			puzzle.setExtraRegions(SystemConst.ExtraAreas.H_SUDOKU);
		} else if (extra.equalsIgnoreCase("P")) {
			puzzle.setExtraRegions(SystemConst.ExtraAreas.P_SUDOKU);
		} else if (extra.equalsIgnoreCase("C")) {
			puzzle.setExtraRegions(SystemConst.ExtraAreas.C_SUDOKU);
		} 
	}

	private static int charToInt(char encodedValue) {
		if ('1' <= encodedValue && encodedValue <= '9') {
			// '1' becomes 0 and '9' becomes 8.
			return encodedValue - '1';
		}
		throw new IllegalArgumentException();
	}
	
	private static int zeroBasedCharToInt(char encodedValue) {
			return encodedValue - '0';
	}
}
