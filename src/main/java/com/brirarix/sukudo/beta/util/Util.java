/*
 * Window and drawing helpers: one switches an activity to full screen with no title bar, and one
 * measures a Paint's text height from its font metrics.
 */
package com.brirarix.sukudo.beta.util;

import android.app.Activity;
import android.graphics.Paint;
import android.view.Window;
import android.view.WindowManager;

public class Util {
	public static void setFullscreenMode(Activity activity){
		boolean fullscreenMode = true;  
		if(fullscreenMode){
			// requestWindowFeature must precede setContentView, so this method has to run before
			// the activity sets its content view.
			activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
			Window window=activity.getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
			    	WindowManager.LayoutParams.FLAG_FULLSCREEN);  
			window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, 
			    	WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);  

		}
	}
	public static float getFontHeight(Paint paint){
		Paint.FontMetrics fmr=paint.getFontMetrics();
		// ascent is negative, so ascent -20 and descent 5 return 20 - 5 = 15.
		return -fmr.ascent-fmr.descent;
	}
}
