/*
 * Shows the level grid for one type and difficulty. The first setupView call finds the slider and
 * page indicator, loads the games cursor into a GameLevelAdapter, sets the lock and wires item
 * clicks. Later calls only recompute the lock and re-query. An untouched level starts a game at
 * once, an in-progress or solved level opens a popup whose buttons start a game with a style
 * string, and a locked level shows a toast. initPage and checkLockGame read type and difficulty,
 * so setTypeAndDifficulty has to run before setupView.
 */
package com.brirarix.sukudo.beta.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.brirarix.sukudo.R;
import com.brirarix.sukudo.beta.SudokuGameActivity;
import com.brirarix.sukudo.beta.util.ScreenUtil;
import com.brirarix.sukudo.db.SudokuDatabase;

public class LevelSelectView extends LinearLayout {
	private Context mContext;

	private LevelMockSliderView mLevelSliderView;
	private PopupWindow mPopupWindow;

	private TextView mButtonClose;
	private TextView mButtonView;
	private TextView mButtonReplay;
	private TextView mButtonContinue;

	private NavigationView mPageLightBar;

	private SudokuDatabase sudokuDatabase;

	/**
	 * Reference density for the popup's vertical offset; the further the screen density is from
	 * 1.5, the more the popup moves up.
	 */
	private static final float STANDARD_DENSITY = 1.5f;
	private float density;

	/**
	 * Stays false until initPage runs, and switches setupView from building the page to refreshing
	 * it.
	 */
	private boolean blLoadData = false;
	private int type = 0;
	private int difficulty = 1;

	/**
	 * Tag of the cell clicked last; the popup listener reads it after the popup has been shown.
	 */
	private GameLevelAdapter.SimpleGameModel curPositionItem = null;
	private View.OnClickListener onPopupItemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The popup is dismissed for every button, including close, which matches no branch
			// and starts nothing.
			mPopupWindow.dismiss();
			if (curPositionItem != null) {
				if (v == mButtonView) {
					startGame(curPositionItem.id, "view");
				} else if (v == mButtonReplay) {
					startGame(curPositionItem.id, "replay");
				} else if (v == mButtonContinue) {
					startGame(curPositionItem.id, "continue");
				}
			}
		}
	};

	public LevelSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		sudokuDatabase = new SudokuDatabase(context);
		density = ScreenUtil.getDensity(context);
	}

	public void setupView() {
		if (!blLoadData) {
			setupLightbar(mContext);
			initPage();
		} else {
			// On later calls the lock is recomputed first, and the adapter is re-queried only when
			// the result is unlocked.
			if (mLevelSliderView != null && mLevelSliderView.getAdapter() != null) {
				GameLevelAdapter localAdapter = (GameLevelAdapter) mLevelSliderView.getAdapter();
				boolean blLockGame = checkLockGame(localAdapter);
				if (blLockGame == false) {
					requery();
				}
			}
		}
	}

	/**
	 * Unlike setupView, this always pushes the current lock into the adapter and then re-queries,
	 * so the new bind uses the new flag.
	 */
	public void requery() {
		if (mLevelSliderView != null && mLevelSliderView.getAdapter() != null) {
			GameLevelAdapter localAdapter = (GameLevelAdapter) mLevelSliderView.getAdapter();
			checkLockGame(localAdapter);
			localAdapter.requery();
		}

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The popup and its buttons are created at inflation, so they exist before any cell can be
		// clicked.
		setupPopup();
	}

	public void setTypeAndDifficulty(int type, int difficulty) {
		this.type = type;
		this.difficulty = difficulty;
	}

	private void setupLightbar(Context context) {
		mLevelSliderView = (LevelMockSliderView) findViewById(R.id.levelslider_view);
		mPageLightBar = (NavigationView) findViewById(R.id.level_lighter);
		mLevelSliderView.setAppsLightbar(mPageLightBar);
		mLevelSliderView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tag comes from bindView, so the status is the one from the last bind, not a
				// fresh read from the database.
				curPositionItem = (GameLevelAdapter.SimpleGameModel) view.getTag();
				int sudoku_status = curPositionItem.sudoku_status;
				int gameId = curPositionItem.id;
				if (sudoku_status != GameLevelAdapter.SUDOKU_LOCKED) {
					if (sudoku_status == GameLevelAdapter.SUDOKU_ORIGIN) {
						startGame(gameId, "origin");
						return;
					} else {
						setMenuButtonVisible(sudoku_status);
						showPopup(view, position);
					}
				} else {
					// The lock message is formatted with "0" and the name of the next lower
					// difficulty.
					Toast.makeText(
							mContext,
							mContext.getResources().getString(R.string.warn_lock_message, "0",
									getLowerDifficultyName()), 4000).show();
				}

			}
		});

	}

	/**
	 * Every path into the game passes the same four extras; the styles used here are origin, view,
	 * replay and continue.
	 */
	public void startGame(int sudokuId, String style) {
		Intent intent = new Intent();
		intent.putExtra("style", style);
		intent.putExtra("id", sudokuId);
		intent.putExtra("type", type);
		intent.putExtra("difficulty", difficulty);
		intent.setClass(mContext, SudokuGameActivity.class);
		mContext.startActivity(intent);
	}

	/**
	 * Difficulty 2 maps to the easy name and 3 to medium; any other value also maps to easy.
	 */
	private String getLowerDifficultyName() {
		String str = "";
		if (difficulty == 2) {
			str = mContext.getResources().getString(R.string.sudoku_difficulty_easy);
		} else if (difficulty == 3) {
			str = mContext.getResources().getString(R.string.sudoku_difficulty_medium);
		} else {
			str = mContext.getResources().getString(R.string.sudoku_difficulty_easy);
		}
		return str;
	}

	private void initPage() {
		// The grid has 4 columns and 5 rows and pages horizontally.
		mLevelSliderView.setNumColumnsAndRows(4, 5);
		mLevelSliderView.setOrientationVertical(false);
		// The adapter takes over this cursor, and onDetachedFromWindow closes it.
		Cursor cursor = sudokuDatabase.getGameByTypeAndLevel(type, difficulty);
		GameLevelAdapter adapter = new GameLevelAdapter((Activity) mContext, cursor, true);
		// The lock is set before setAdapter, so the very first bind already shows locked cells.
		checkLockGame(adapter);
		blLoadData = true;
		mLevelSliderView.setAdapter(adapter);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
		}
		if (mLevelSliderView != null && mLevelSliderView.getAdapter() != null) {
			((GameLevelAdapter) mLevelSliderView.getAdapter()).getCursor().close();
		}
	}

	/**
	 * Difficulty 1 is never locked, so this returns false without touching the adapter. Higher
	 * difficulties take their lock from the solve count of the level below.
	 */
	private boolean checkLockGame(GameLevelAdapter adapter) {
		boolean blLockGame = false;
		if (difficulty > 1) {
			// The count is for the same type one difficulty down; for difficulty 3 it asks about
			// difficulty 2, and because the adapter locks only on a negative count, a count of 0
			// leaves the level unlocked.
			int solveCount = sudokuDatabase.getSolveCountByDifficulty(type, difficulty - 1);
			blLockGame = adapter.checkLockGame(solveCount);
		}
		return blLockGame;
	}

	private void setupPopup() {
		LayoutInflater layoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The popup view is inflated without a parent, so its root layout size is not used; the
		// width and height are set in dp just below.
		View view = layoutInflater.inflate(R.layout.game_popup_menu, null);
		mPopupWindow = new PopupWindow(view);
		mPopupWindow.setAnimationStyle(com.brirarix.sukudo.R.style.NewDrawerPopupAnimation);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setWidth(ScreenUtil.dip2px(mContext, 222));
		mPopupWindow.setHeight(ScreenUtil.dip2px(mContext, 73));

		mButtonClose = (TextView) view.findViewById(R.id.game_menu_close);
		mButtonView = (TextView) view.findViewById(R.id.game_menu_view);
		mButtonReplay = (TextView) view.findViewById(R.id.game_menu_replay);
		mButtonContinue = (TextView) view.findViewById(R.id.game_menu_continue);
		mButtonClose.setOnClickListener(onPopupItemClickListener);
		mButtonView.setOnClickListener(onPopupItemClickListener);
		mButtonReplay.setOnClickListener(onPopupItemClickListener);
		mButtonContinue.setOnClickListener(onPopupItemClickListener);
	}

	private void showPopup(View v, int position) {
		// position within the current page, then its column in the 4-column grid
		int pos = position - (position / 12) * 12;
		// For example, position 13 gives pos 1 and column 1, which uses the centre background at x
		// = 10 dp.
		int column = pos % 4;
		// Clears the previous background before the one for this column is set.
		mPopupWindow.setBackgroundDrawable(null);
		if (column == 0) {
			mPopupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(
					R.drawable.popup_up_left_bg));
			// Column 0 lines up with the cell's left edge and the other columns use fixed dp x
			// positions; y is the cell top plus 70, minus 40 per unit of density away from 1.5, so
			// density 2.0 gives top + 50.
			mPopupWindow.showAtLocation(v, Gravity.NO_GRAVITY, v.getLeft(), v.getTop() + 70 - (int)(Math.abs(density - STANDARD_DENSITY) * 40));
		} else if (column == 1) {
			mPopupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(
					R.drawable.popup_up_center_bg));
			mPopupWindow.showAtLocation(v, Gravity.NO_GRAVITY, ScreenUtil.dip2px(mContext, 10),
					v.getTop() + 70
					- (int)(Math.abs(density - STANDARD_DENSITY) * 40));
		} else if (column == 2) {
			mPopupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(
					R.drawable.popup_up_center_bg));
			mPopupWindow.showAtLocation(v, Gravity.NO_GRAVITY, ScreenUtil.dip2px(mContext, 90),
					v.getTop() + 70
					- (int)(Math.abs(density - STANDARD_DENSITY) * 40));
		} else if (column == 3) {

			mPopupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(
					R.drawable.popup_up_right_bg));
			mPopupWindow.showAtLocation(v, Gravity.NO_GRAVITY, ScreenUtil.dip2px(mContext, 95),
					v.getTop() + 70
					- (int)(Math.abs(density - STANDARD_DENSITY) * 40));
		}
	}

	/**
	 * In progress shows close, replay and continue, and solved shows close, view and replay; any
	 * other status leaves the buttons as they were.
	 */
	private void setMenuButtonVisible(int sudoku_status) {
		if (sudoku_status == GameLevelAdapter.SUDOKU_EDIT) {
			mButtonClose.setVisibility(View.VISIBLE);
			mButtonView.setVisibility(View.GONE);
			mButtonReplay.setVisibility(View.VISIBLE);
			mButtonContinue.setVisibility(View.VISIBLE);

		} else if (sudoku_status == GameLevelAdapter.SUDOKU_SOLVED) {
			mButtonClose.setVisibility(View.VISIBLE);
			mButtonView.setVisibility(View.VISIBLE);
			mButtonReplay.setVisibility(View.VISIBLE);
			mButtonContinue.setVisibility(View.GONE);
		}

	}
}
