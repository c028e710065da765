/*
 * A header with three tabs switches between LevelSelectView pages for difficulties 1 to 3, and
 * each page is inflated from a ViewStub on first use. A tab click first resets all tabs, then
 * checks the clicked tab, shows its page, passes the current sudoku type and that page's
 * difficulty, and calls setupView, which builds the page once and refreshes it after that.
 * sudokuType is read when a tab is clicked, so setSudokuType has to come before showDefaultView or
 * any click.
 */
package com.brirarix.sukudo.beta.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;

import com.brirarix.sukudo.R;

public class LevelTabWidget extends RelativeLayout {
	private LevelTabWidgetResUtil resourcesUtil;
	/**
	 * ViewStub.inflate works only once, so each inflated page is kept in its matching field and
	 * the null checks stop a second inflate.
	 */
	private ViewStub mStubFirst;
	private ViewStub mStubSecond;
	private ViewStub mStubThird;

	private LevelSelectView mFirstTabView;
	private LevelSelectView mSecondTabView;
	private LevelSelectView mThirdTabView;

	private ViewGroup mHeaderLayout;
	private CheckedTextView mButtonFirst, mButtonSecond, mButtonThird;
	/**
	 * Default type 0 until setSudokuType is called.
	 */
	private int sudokuType = 0;
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Resets all tabs first, so only the clicked tab ends up checked and visible.
			restoreViews();
			if (v == mButtonFirst) {
				mButtonFirst.setChecked(true);
				if (mFirstTabView == null) {
					mFirstTabView = (LevelSelectView) mStubFirst.inflate();
				}
				mFirstTabView.setVisibility(View.VISIBLE);
				// Type and difficulty are set before setupView because setupView reads them.
				mFirstTabView.setTypeAndDifficulty(sudokuType, 1);
				mFirstTabView.setupView();
			} else if (v == mButtonSecond) {
				mButtonSecond.setChecked(true);
				if (mSecondTabView == null) {
					mSecondTabView = (LevelSelectView) mStubSecond.inflate();
				}
				mSecondTabView.setVisibility(View.VISIBLE);
				mSecondTabView.setTypeAndDifficulty(sudokuType, 2);
				mSecondTabView.setupView();
			} else if (v == mButtonThird) {
				mButtonThird.setChecked(true);
				if (mThirdTabView == null) {
					mThirdTabView = (LevelSelectView) mStubThird.inflate();
				}
				mThirdTabView.setVisibility(View.VISIBLE);
				mThirdTabView.setTypeAndDifficulty(sudokuType, 3);
				mThirdTabView.setupView();
			}
		}
	};

	public LevelTabWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * resourcesUtil is obtained before initViews because restoreViews needs it for the tab
	 * colours.
	 */
	@Override
	protected void onFinishInflate() {
		resourcesUtil = LevelTabWidgetResUtil.getInstance(getContext());
		initViews();
	}

	private void initViews() {
		mHeaderLayout = (ViewGroup) findViewById(R.id.tabwidget_top);

		mStubFirst = (ViewStub) findViewById(R.id.first_tabcontent);
		mStubSecond = (ViewStub) findViewById(R.id.second_tabcontent);
		mStubThird = (ViewStub) findViewById(R.id.third_tabcontent);

		mButtonFirst = (CheckedTextView) findViewById(R.id.first_tab);
		mButtonSecond = (CheckedTextView) findViewById(R.id.second_tab);
		mButtonThird = (CheckedTextView) findViewById(R.id.third_tab);

		mButtonFirst.setOnClickListener(onClickListener);
		mButtonSecond.setOnClickListener(onClickListener);
		mButtonThird.setOnClickListener(onClickListener);

		// Starts with all tabs unchecked and no page shown.
		restoreViews();
	}

	private void restoreViews() {
		mButtonFirst.setChecked(false);
		mButtonSecond.setChecked(false);
		mButtonThird.setChecked(false);

		if (mFirstTabView != null) {
			mFirstTabView.setVisibility(View.GONE);
		}

		if (mSecondTabView != null) {
			mSecondTabView.setVisibility(View.GONE);
		}

		if (mThirdTabView != null) {
			mThirdTabView.setVisibility(View.GONE);
		}
		
		// Each call builds a new ColorStateList from the current string resources.
		mButtonFirst.setTextColor(resourcesUtil.getTabTextColor());
		mButtonSecond.setTextColor(resourcesUtil.getTabTextColor());
		mButtonThird.setTextColor(resourcesUtil.getTabTextColor());
		
	}

	public void setSudokuType(int type) {
		sudokuType = type;
	}

	/**
	 * Does not call restoreViews, so it assumes no other tab is checked, as after initViews.
	 */
	public void showDefaultView() {
		mButtonFirst.setChecked(true);
		if (mFirstTabView == null) {
			mFirstTabView = (LevelSelectView) mStubFirst.inflate();
		}
		mFirstTabView.setVisibility(View.VISIBLE);
		mFirstTabView.setTypeAndDifficulty(sudokuType, 1);
		mFirstTabView.setupView();
	}

	/**
	 * Falls back to the first page when no tab is checked; the result is null if that page was
	 * never inflated.
	 */
	public LevelSelectView getCurrentView() {
		LevelSelectView levelSelectView = null;
		if (mButtonFirst.isChecked()) {
			levelSelectView = mFirstTabView;
		} else if (mButtonSecond.isChecked()) {
			levelSelectView = mSecondTabView;
		} else if (mButtonThird.isChecked()) {
			levelSelectView = mThirdTabView;
		} else {
			levelSelectView = mFirstTabView;
		}
		return levelSelectView;
	}

}
