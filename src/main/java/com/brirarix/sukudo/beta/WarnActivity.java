/*
 * Shows the warning layout and wires OK and Cancel. OK records the checkbox in the preferences and
 * returns RESULT_OK; Cancel closes without setting a result.
 */
package com.brirarix.sukudo.beta;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.brirarix.sukudo.R;
import com.brirarix.sukudo.beta.util.SudokuPrefHelper;

/**
 * Asks before a paid aid (check or hint). OK returns RESULT_OK, and a ticked "don't remind me"
 * skips this screen from then on.
 */
public class WarnActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.warn);
		final CheckBox notRemind = (CheckBox) findViewById(R.id.chkboxNotRemind);
		findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (notRemind.isChecked()) {
					// The preference is written only when OK is pressed with the box ticked;
					// Cancel ignores the box.
					SudokuPrefHelper.setRemindNextTime(WarnActivity.this, true);
				}
				setResult(RESULT_OK);
				finish();
			}
		});
		findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No result is set, so the caller sees RESULT_CANCELED.
				finish();
			}
		});
	}
}
