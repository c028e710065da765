/*
 * Reads and writes app settings and counters in one private SharedPreferences file. It holds the
 * input and toolbar styles, stored as strings and returned as ints, a once-only help flag, the
 * coin score that also marks a new install, and the rate-reminder flag. Each setter writes with
 * commit, which saves synchronously before returning.
 */
package com.brirarix.sukudo.beta.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SudokuPrefHelper {
    private static final String SUDOKU_PREFERENCES="sudoku.preferences";
    
    public static int getInputStyle(Context context) {
        SharedPreferences sp=context.getSharedPreferences(SUDOKU_PREFERENCES, Context.MODE_PRIVATE);
        String str=sp.getString("input_style", "1");
        // A stored value that is not a decimal integer makes Integer.valueOf throw
        // NumberFormatException; the default "1" gives 1.
        return Integer.valueOf(str);
    }

    public static void setInputStyle(Context context,String str) {
        SharedPreferences sp=context.getSharedPreferences(SUDOKU_PREFERENCES, Context.MODE_PRIVATE);
        sp.edit().putString("input_style", str).commit();
    }

    public static int getToolbarStyle(Context context) {
        SharedPreferences sp=context.getSharedPreferences(SUDOKU_PREFERENCES, Context.MODE_PRIVATE);
        String str=sp.getString("toolbar_style", "1");
        return Integer.valueOf(str);
    }

    public static void setToolbarStyle(Context context,String str) {
        SharedPreferences sp=context.getSharedPreferences(SUDOKU_PREFERENCES, Context.MODE_PRIVATE);
        sp.edit().putString("toolbar_style", str).commit();
    }

    /** 不用去管是true,还是false,只要弹一次，就满足使用要求了，这样使用起来比较方便。*/
    public static boolean isDisplayHelp(Context context) {
        // The first call ever writes the key and returns true; every later call finds the key and
        // returns false, whatever value is stored.
        boolean isDisplay=false;
        SharedPreferences sp=context.getSharedPreferences(SUDOKU_PREFERENCES, Context.MODE_PRIVATE);
        boolean hasKey=sp.contains("displayhelp_key");
        if(!hasKey){
            sp.edit().putInt("displayhelp_key", 1).commit();
            isDisplay=true;
        } 
            return isDisplay;
    }
    
    /** 判断是新安装*/
    public static boolean isNewInstalled(Context context) {
        SharedPreferences sp=context.getSharedPreferences(SUDOKU_PREFERENCES, Context.MODE_PRIVATE);
        // Stays true until setScore first writes score_key, even though getScore already reports 3
        // before that.
        return !sp.contains("score_key");
    }
    public static int getScore(Context context) {
        SharedPreferences sp=context.getSharedPreferences(SUDOKU_PREFERENCES, Context.MODE_PRIVATE);
        /** 唯一一次赠送的分数，即为3 */
        return sp.getInt("score_key", 3);
    }

    public static void setScore(Context context,int score) {
        SharedPreferences sp=context.getSharedPreferences(SUDOKU_PREFERENCES, Context.MODE_PRIVATE);
        sp.edit().putInt("score_key", score).commit();
    }

    /**
     * 下次再开启软件时，取消是否提醒是否评分的功能。如果为false,标识可以弹出提示框。 如果为true，标识可以不弹出提示框。
     */
    public static boolean setRemindNextTime(Context ctx,boolean remind) {
        SharedPreferences sp=ctx.getSharedPreferences(SUDOKU_PREFERENCES, Context.MODE_PRIVATE);
        // Returns whether commit succeeded.
        return sp.edit().putBoolean("REMIND_NEXTTIME", remind).commit();
    }
    
    public static boolean isRemindNextTime(Context ctx){
        SharedPreferences sp=ctx.getSharedPreferences(SUDOKU_PREFERENCES, Context.MODE_PRIVATE);
        // Inverted: with no value stored this returns true, and after setRemindNextTime(ctx, true)
        // it returns false.
        return  !sp.getBoolean("REMIND_NEXTTIME", false);
    }

}
