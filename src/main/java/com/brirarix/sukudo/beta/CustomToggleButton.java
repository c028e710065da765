/*
 * A Button that tracks a checked flag and shows a pressed or a normal background to match it.
 */
package com.brirarix.sukudo.beta;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.brirarix.sukudo.R;

public class CustomToggleButton extends Button {

	private boolean checked = false;
	
	public CustomToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setChecked(boolean checked) {
		// Only a real change reloads the background; setting the same value again does nothing.
		if(this.checked != checked) {
			this.checked = checked;
			if(checked) {
				setBackgroundDrawable(getResources().getDrawable(R.drawable.button_pressed));
			}
			else
				setBackgroundDrawable(getResources().getDrawable(R.drawable.button_bg));
		}
	}
	
	
	
}
