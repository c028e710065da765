/*
 * Places a banner ad over the activity's content and manages one full-screen interstitial ad, both
 * held in static fields that every caller in the process shares. initAdmob must run before
 * setAdViewVisibility, because adView is only set outside the "CN" branch and only on API levels
 * above 4. stepSpotAd must run before showSpotAd can do anything, and destroy releases both ads.
 */
package com.brirarix.sukudo.beta.util;

import android.app.Activity;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;

import java.util.Locale;

public class AdmobUtils {
	//===========admob=================
	public static final String ADMOB_ID="YOUR_ADMOB_PUBLISHER_ID";
	/**
	 * One banner per process: each passing initAdmob call replaces this reference with a new view.
	 */
	private static AdView adView;
	private static InterstitialAd spotAd;
    /** 国家为中国时改用广点通广告 */
    public static void initAdmob(Activity pActivity,boolean isBottom){
        	// For "CN" in any case the banner goes through GdtUtils, and this class's adView is left as it was.
        	String country=Locale.getDefault().getCountry();
        	Log.i("AdmobUtils", country);
        	if("cn".equalsIgnoreCase(country))
        		GdtUtils.initGdt(pActivity,isBottom);
        	else{
        		// Build.VERSION.SDK is a numeric string, so "4" fails against DONUT (4) and no
        		// banner is made, while "8" passes.
        		if (Integer.parseInt(Build.VERSION.SDK) > Build.VERSION_CODES.DONUT) 
        		{ 
        			adView = new AdView(pActivity, AdSize.BANNER,ADMOB_ID); 
        			// Full width and wrapped height; with isBottom false the banner keeps the
        			// FrameLayout default position at the top.
        			FrameLayout.LayoutParams param= new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT); 
        			if(isBottom){
        					param.bottomMargin=0;
        					param.gravity=Gravity.BOTTOM;
        				}

        			// addContentView overlays the banner on the existing content instead of
        			// replacing it.
        			pActivity.addContentView(adView,param);
        			AdRequest request = new AdRequest(); 
        			adView.loadAd(request); 
        		}
        	}
        }
    public static void setAdViewVisibility(boolean flag){
        if(flag){
        	adView.setVisibility(View.VISIBLE);
        	adView.invalidate();
        } else {
        	adView.setVisibility(View.GONE);
        }
    }
    public static AdView getAdView(){
    	return adView;
    }
    /** Prepares the spot (full-screen) ad for this activity. */
    public static void stepSpotAd(Activity pActivity){
    	spotAd = new InterstitialAd(pActivity, ADMOB_ID);
    	spotAd.loadAd(new AdRequest());
    }
    /** Shows the spot ad when one is ready, and loads the next. */
    public static void showSpotAd(){
    	// A not-yet-loaded ad is skipped without error; after show, the same object is reloaded
    	// for the next call.
    	if(spotAd != null && spotAd.isReady()){
    		spotAd.show();
    		spotAd.loadAd(new AdRequest());
    	}
    }
    public static void destroy(){
    	if(adView != null) adView.destroy();
    	spotAd = null;
    }
	
}
