/*
 * Plain Activity base that only defers to the platform onCreate and exposes one shared constant,
 * SPOT_AD_TIMES.
 */
package com.brirarix.sukudo.beta;

import android.app.Activity;
import android.os.Bundle;

public class BaseActivity extends Activity {
    public static final int SPOT_AD_TIMES = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
