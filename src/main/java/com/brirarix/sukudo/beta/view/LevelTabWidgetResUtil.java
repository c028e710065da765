/*
 * Reads tab text size and colours from string resources, checks each value against a strict
 * pattern and returns a default when the value does not match. getTabTextColor combines the
 * selected and unselected colours into one ColorStateList, which the tab widget applies to its
 * buttons.
 */
package com.brirarix.sukudo.beta.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;

import com.brirarix.sukudo.R;

import java.util.regex.Pattern;

/**
 * Process-wide singleton. It keeps the application Context of the first getInstance call, and
 * later calls ignore their argument until clearInstance.
 */
public class LevelTabWidgetResUtil {
    /**
     * Static so that the instance getters reach it; the constructor writes the same application
     * context into it.
     */
    private static Context context = null;

    private static LevelTabWidgetResUtil instance = null;

    public static final String COLOR_LIGHT_GRAY = "#dddddd";
    public static final String COLOR_TAB_WHITE = "#FFFFFF";
    
    
    private LevelTabWidgetResUtil(Context ctx) {
        context = ctx;
    }

    public static synchronized LevelTabWidgetResUtil getInstance(Context ctx) {
        if(instance == null) {
            context = ctx.getApplicationContext();
            instance = new LevelTabWidgetResUtil(context);
        }
        return(instance);
    }

    public static void clearInstance(){
        instance = null;
    }

   /**
    * For example, "#ff0000" is kept, while "#f00" or "red" gives defaultValue.
    */
   public String getColor(Context context, int resourceId, String defaultValue){
        String color = context.getText(resourceId).toString();
        if(!checkValidColor(color)) color = defaultValue;
        return color;
    }
    
    public static boolean checkValidColor(String color) {
        // Exactly six hex digits after '#', so colours with an alpha part are rejected.
        String regex = "^#[0-9a-fA-F]{6}$";
        if (color == null)
            return false;
        else
            return Pattern.matches(regex, color);
    }
    
    public int getTabTextSize(){
        return getInt(context,R.string.tab_text_size,13);
    }
    
    /**
     * "13" parses to 13, while "0", "-5" and "013" fail the pattern and give defaultValue; a digit
     * string above the int range passes the pattern and parseInt throws NumberFormatException.
     */
    public int getInt(Context context, int resourceId, int defaultValue){
        String integer = context.getText(resourceId).toString();
        if(checkValidInteger(integer))
            return Integer.parseInt(integer);
        else
            return defaultValue;
    }
    
    public static boolean checkValidInteger(String str) {
        String regex = "^[1-9][0-9]*$";
        if (str == null)
            return false;
        else
            return Pattern.matches(regex, str);
    }
    
    private String getTabTextUnselectedColor() {
        return getColor(context, R.string.tab_text_color, COLOR_TAB_WHITE);
    }

    private String getTabTextSelectedColor() {
        return getColor(context, R.string.normal_tab_text_selected_color, COLOR_TAB_WHITE);
    }
    
  /**
   * The first matching state wins: pressed, then checked, take the selected colour; a checked tab
   * that is not pressed still matches the second entry before the "not pressed" one.
   */
  public ColorStateList getTabTextColor() {
        ColorStateList colorStateList = new ColorStateList(
                new int[][] {
                        new int[] { android.R.attr.state_pressed },
                        new int[] { android.R.attr.state_checked },
                        new int[] { -android.R.attr.state_pressed },
                        new int[] { -android.R.attr.state_checked } 
                },
                new int[] { 
                        Color.parseColor(getTabTextSelectedColor()), 
                        Color.parseColor(getTabTextSelectedColor()),
                        Color.parseColor(getTabTextUnselectedColor()), 
                        Color.parseColor(getTabTextUnselectedColor()) 
                });
        return colorStateList;
    }
}
