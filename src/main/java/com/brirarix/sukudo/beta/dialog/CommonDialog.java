/*
 * Wraps an AlertDialog around a layout inflated once at construction. The message, view lookups
 * and the pop-up animation all go through that one inflated view. The dialog cannot be cancelled.
 * setMessage works only after onCreate has run, because the message view is looked up there.
 */
package com.brirarix.sukudo.beta.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.brirarix.sukudo.R;

public class CommonDialog extends AlertDialog {
	
	private View mainView = null;
	private TextView txtView = null;
	private Animation animation = null;

	public CommonDialog(Context context, int layoutResourceId) {
		super(context);
		setInverseBackgroundForced(true);
		setCancelable(false);

		// The layout is inflated with no parent here rather than in onCreate, so findViewById and
		// startCongAnimation can reach it even before the dialog is shown.
		mainView = getLayoutInflater().inflate(layoutResourceId, null);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(mainView);
		txtView = (TextView) mainView.findViewById(R.id.txtViewMessage);
	}
	
	@Override
	public void setMessage(CharSequence paramCharSequence) {
		txtView.setText(paramCharSequence);
	}

	public void startCongAnimation() {
		// The animation is loaded on the first call and reused on later ones.
		if (animation == null) animation = AnimationUtils.loadAnimation(getContext(), R.anim.popup_fade_in);
		mainView.startAnimation(animation);
	}

	@Override
	public View findViewById(int id) {
		return mainView.findViewById(id);
	}
	
}
