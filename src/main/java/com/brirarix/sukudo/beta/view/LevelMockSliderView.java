/*
 * Paging grid view that only passes its code and XML constructors through to SmoothScrollView.
 */
package com.brirarix.sukudo.beta.view;

import android.content.Context;
import android.util.AttributeSet;

public class LevelMockSliderView extends SmoothScrollView {
	public LevelMockSliderView(Context context) {
		super(context);
	}

	public LevelMockSliderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
