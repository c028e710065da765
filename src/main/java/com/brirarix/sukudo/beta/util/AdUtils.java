/*
 * Static wrappers that forward each call to AdmobUtils; init passes the activity and isBottom flag
 * to initAdmob, then calls stepSpotAd.
 */
package com.brirarix.sukudo.beta.util;

import android.app.Activity;

public class AdUtils {

    public static void init(Activity activity, boolean isBottom) {
        AdmobUtils.initAdmob(activity, isBottom);
        AdmobUtils.stepSpotAd(activity);
    }

    public static void showSpotAd() {
        AdmobUtils.showSpotAd();
    }

    public static void destroy() {
        AdmobUtils.destroy();
    }

}
