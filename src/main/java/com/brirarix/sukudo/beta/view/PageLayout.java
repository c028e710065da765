/*
 * Measures each child to exactly one cell and places it at the x and y its LayoutParams hold. Each
 * child's params must therefore be this class's LayoutParams, with setup called with the child's
 * index before layout.
 */
package com.brirarix.sukudo.beta.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds one page of the level grid: columnNum x rowNum cells of one size, filled row by row.
 */
public class PageLayout extends ViewGroup {
	private final int columnWidth;
	private final int rowHeight;
	private final int columnNum;

	public PageLayout(Context context, int columnWidth, int rowHeight, int columnNum, int rowNum,
			int pageNum) {
		super(context);
		this.columnWidth = columnWidth;
		this.rowHeight = rowHeight;
		this.columnNum = columnNum;
	}

	/**
	 * As an inner class it reads the page's column count and sizes. For example, setup for index 6
	 * with 4 columns of 100 and rows of 120 gives x 200, y 120.
	 */
	public class LayoutParams extends ViewGroup.LayoutParams {
		public int x;
		public int y;

		public LayoutParams(int width, int height) {
			super(width, height);
		}

		/** Places the child with this index in its cell. */
		public void setup(int index) {
			x = index % columnNum * columnWidth;
			y = index / columnNum * rowHeight;
		}
	}

	@Override
	public boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params,
			boolean preventRequestLayout) {
		// Made public here, the otherwise protected ViewGroup method lets other classes add
		// children without a layout request.
		return super.addViewInLayout(child, index, params, preventRequestLayout);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(rowHeight, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams p = (LayoutParams) child.getLayoutParams();
			child.layout(p.x, p.y, p.x + columnWidth, p.y + rowHeight);
		}
	}
}
