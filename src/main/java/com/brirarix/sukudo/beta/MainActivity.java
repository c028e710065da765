/*
 * Shows the menu and routes every button's click to onClick, which opens the level select, the
 * game, help or a board action. The ad helper is set up in onCreate and torn down in onDestroy.
 */
package com.brirarix.sukudo.beta;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.brirarix.sukudo.R;
import com.brirarix.sukudo.beta.util.AdUtils;

/**
 * The main menu: a button for each puzzle type, resume, help and the boards.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The first six ids line up index for index with TYPES, so reordering either array changes
	 * which puzzle type a button opens.
	 */
	private static final int[] BUTTONS = { R.id.standardSudokuBtn, R.id.standardXSudokuBtn,
			R.id.standardPSudokuBtn, R.id.squigglySudokuBtn, R.id.squigglyXSudokuBtn,
			R.id.squigglyPSudokuBtn, R.id.resumeGameButton, R.id.helpButton, R.id.scorerank,
			R.id.levelrank, R.id.coinrank, R.id.honor };

	/** The puzzle type each of the first six buttons opens. */
	private static final int[] TYPES = { 0, 1, 6, 3, 4, 7 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		for (int id : BUTTONS) {
			findViewById(id).setOnClickListener(this);
		}
		AdUtils.init(this, true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		((SudokuApplication) getApplication()).showSpotAd();
	}

	@Override
	protected void onDestroy() {
		AdUtils.destroy();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Only the first six entries of BUTTONS are matched here; the other ids fall through to
		// the chain below.
		for (int i = 0; i < TYPES.length; i++) {
			if (id == BUTTONS[i]) {
				// For example, the third button, standardPSudokuBtn, sends type 6 to the level
				// select.
				startActivity(new Intent(this, LevelSelectActivity.class).putExtra("type", TYPES[i]));
			}
		}
		if (id == R.id.resumeGameButton) {
			startActivity(new Intent(this, SudokuGameActivity.class).putExtra("style", "resume"));
		} else if (id == R.id.helpButton) {
			startActivity(new Intent(this, HelpActivity.class));
		} else if (id == R.id.scorerank) {
			ScoreManager.submitScoreRankThenOpenLeadboardActivity(this);
		} else if (id == R.id.levelrank) {
			ScoreManager.submitLevelRank(this);
		} else if (id == R.id.coinrank) {
			ScoreManager.submitCoinRank(this);
		} else if (id == R.id.honor) {
			ScoreManager.checkHonor(this);
			ScoreManager.openHonorBoard(this);
		}
	}
}
