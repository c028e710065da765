/*
 * Full-screen level picker that reads the puzzle type from the launching intent, passes it to the
 * tab widget that shows the levels, and makes the widget's back image close the screen.
 */
package com.brirarix.sukudo.beta;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.brirarix.sukudo.R;
import com.brirarix.sukudo.beta.util.Util;
import com.brirarix.sukudo.beta.view.LevelTabWidget;

public class LevelSelectActivity extends Activity {
	
	private int type;
	private LevelTabWidget levelTabWidget;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Util.setFullscreenMode(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.level_tabwidget);
		
		// A missing "type" extra falls back to 0.
		type = getIntent().getIntExtra("type", 0);
		initView();
	}

	private void initView() {
		levelTabWidget = (LevelTabWidget)findViewById(R.id.normal_tabwidget);
		levelTabWidget.setSudokuType(type);
		levelTabWidget.showDefaultView();
				
		View backView = levelTabWidget.findViewById(R.id.ImageViewBack);
		backView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The visible tab is asked to requery on every resume, including the first one right after
		// onCreate, so its content is reloaded whenever the user comes back to this screen.
		levelTabWidget.getCurrentView().requery();
	}
}
