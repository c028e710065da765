/*
 * Turns solve times into points: each puzzle scores its difficulty's limit in seconds minus its
 * time in seconds, with a floor of 10. getScore sums the best-time points over every solved game
 * in the database. Methods taking a Context open and close their own SudokuDatabase, while the
 * overload taking one leaves closing to the caller.
 */
package com.brirarix.sukudo.beta.util;

import android.content.Context;
import android.database.Cursor;

import com.brirarix.sukudo.beta.model.SudokuPuzzle;
import com.brirarix.sukudo.db.SudokuDatabase;

public class ScoreUtil {

	/** 根据所有已解题目的最佳用时计算出总分数*/
	public static int getScore(Context ctx){
		SudokuDatabase ds=new SudokuDatabase(ctx);
		Cursor c=ds.getSolvedGame();

		int score=0;
		try {
			while(c.moveToNext()){
				int difficulty=c.getInt(c.getColumnIndex("difficulty"));
				int bestTimer=c.getInt(c.getColumnIndex("besttimer"));
				bestTimer/=1000; // 转换为秒来进行计算 
				// Difficulty 2 solved in 900000 ms gives 900 s and 1200 - 900 = 300 points; at
				// 1500 s the result is -300, and the floor below lifts it to 10.
				bestTimer=getLimitTime(difficulty)-bestTimer;
				bestTimer=Math.max(10, bestTimer);
				score+=bestTimer;
			}
		} finally{
			if(c!=null) c.close();
			if(ds!=null) ds.close();
		}
		return score;
	}
	public static int getScoreById(Context ctx,int sudokuID){
		SudokuDatabase ds=new SudokuDatabase(ctx);
		try {
			return getScoreById(ds, sudokuID);
		} finally{
			ds.close();
		}
	}
	public static int getScoreById(SudokuDatabase ds,int sudokuID){
		SudokuPuzzle puzzle=ds.getSudoku(sudokuID);
		return getScoreByPuzzle(puzzle); 
	}
	
	public static int getScoreByPuzzle(SudokuPuzzle puzzle){
		int difficulty = puzzle.getDifficulty();
		// Uses the current timer, while getBestScoreByPuzzle uses the best one.
		int timer = (int) (puzzle.getTimer()/1000);
	            timer=getLimitTime(difficulty)-timer;
				timer=Math.max(10, timer);
		return timer;
	}
	public static int getBestScoreByPuzzle(SudokuPuzzle puzzle){
		int difficulty = puzzle.getDifficulty();
		int bestTimer = (int) (puzzle.getBestTimer()/1000);
	            bestTimer=getLimitTime(difficulty)-bestTimer;
				bestTimer=Math.max(10, bestTimer);
		return bestTimer;
	}

	private static final int getLimitTime(int difficulty){
		// Any difficulty other than 2 or 3 gets 600 seconds.
		int limitTime=600;
		switch(difficulty){
		case 1: limitTime=600; break;
		case 2: limitTime=1200; break;
		case 3: limitTime=1800; break;
		}
		return limitTime;
	}

	public static int getCoins(Context context) {
		return SudokuPrefHelper.getScore(context);
	}
	public static int getSolvedGameCount(Context context,int sudokuType,int difficulty){
		int count=0;
		SudokuDatabase db=null;
		try{
			db=new SudokuDatabase(context);
			count=db.getSolvedGameCount(sudokuType,difficulty);
		}finally{
			if(db!=null) db.close();
		}
		return count;
	}


}
