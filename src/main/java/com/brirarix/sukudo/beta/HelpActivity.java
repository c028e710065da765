/*
 * Full-screen help screen that shows a rules picture chosen by the device language and rules text
 * rendered from HTML markup in a string resource, plus a close button that finishes the activity.
 */
package com.brirarix.sukudo.beta;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirarix.sukudo.R;
import com.brirarix.sukudo.beta.util.Util;

import java.util.Locale;

public class HelpActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Util.setFullscreenMode(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		initView();
	}

	private void initView() {
		ImageView imgView = (ImageView)findViewById(R.id.imageViewHelp);
		
		// Only the Chinese language code selects the Chinese picture; every other locale gets the
		// English one.
		if(isZhLanguage()) {
			imgView.setImageResource(R.drawable.sudoku_help_cn);
		} else {
			imgView.setImageResource(R.drawable.sudoku_help_en);
		}
		
		TextView textView = (TextView)findViewById(R.id.TextViewRule);
		textView.setText(Html.fromHtml(getString(R.string.sudoku_rules)));

		
		View view = findViewById(R.id.buttonClose);
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HelpActivity.this.finish();
			}
		});
	}
	
	private boolean isZhLanguage() {
		Locale locale = Locale.getDefault();
		String language = locale.getLanguage();
		// Compares only the language part of the locale, so both zh_CN and zh_TW count as Chinese.
		return language.equalsIgnoreCase("zh");
	}
}
