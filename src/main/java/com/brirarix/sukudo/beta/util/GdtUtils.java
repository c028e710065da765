/*
 * Runs the same banner flow as AdmobUtils with a different ad library. On API levels above 4 it
 * creates a full-width banner, overlays it on the activity and starts fetching. adView is static,
 * so each initGdt call replaces the shared reference.
 */
package com.brirarix.sukudo.beta.util;

import android.app.Activity;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.AdRequest;
import com.qq.e.ads.AdSize;
import com.qq.e.ads.AdView;

public class GdtUtils {
	//===========gdt=================
	public static final String GDT_ID="YOUR_GDT_AD_ID";
	private static AdView adView;
    public static void initGdt(Activity pActivity,boolean isBottom){
        		if (Integer.parseInt(Build.VERSION.SDK) > Build.VERSION_CODES.DONUT) 
        		{ 
        			adView = new AdView(pActivity, AdSize.BANNER,GDT_ID); 
        			FrameLayout.LayoutParams param= new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT); 
        			if(isBottom){
        					param.bottomMargin=0;
        					param.gravity=Gravity.BOTTOM;
        				}

        			pActivity.addContentView(adView,param);
        			AdRequest request = new AdRequest(); 
        			// The request is given a refresh value of 31 before fetchAd, which here takes
        			// the place of loadAd.
        			request.setRefresh(31);
        			adView.fetchAd(request); 
        		}
        	
        }
    /**
     * Needs an earlier initGdt on this class that passed the SDK check, or adView is null.
     */
    public static void setAdViewVisibility(boolean flag){
        if(flag){
        	adView.setVisibility(View.VISIBLE);
        	adView.invalidate();
        } else {
        	adView.setVisibility(View.GONE);
        }
    }
    /**
     * Null until initGdt has passed the SDK check.
     */
    public static AdView getAdView(){
    	return adView;
    }
	
}
