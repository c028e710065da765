/*
 * Draws a row of page-indicator dots as ImageViews and highlights the dot for the current page.
 * refresh adds or removes dots so the count matches the page count, and updateSelected moves the
 * highlight. lastPos holds the index of the highlighted child, and -1 means none. The normal
 * bitmap is decoded once at construction, and the selected bitmap is decoded again on each call.
 */
package com.brirarix.sukudo.beta.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brirarix.sukudo.R;
import com.brirarix.sukudo.beta.util.ScreenUtil;

public class NavigationView extends LinearLayout {
	/**
	 * Number of dot children added so far; it starts at 0.
	 */
	private int items;
	private int lastPos;
	Paint paint = null;
	private Context context;
	private Resources res;

	public NavigationView(Context context) {
		super(context);
		this.context = context;
		res = getResources();
		initPaint();
	}

	public NavigationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		res = getResources();
		initPaint();
	}

	private Bitmap normal_lighter;

	/**
	 * The cast needs the normal dot drawable to be a BitmapDrawable.
	 */
	private void initPaint() {
		paint = new Paint();
		paint.setTextSize(ScreenUtil.dip2px(context, 12));
		paint.setColor(Color.BLACK);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setAntiAlias(true);
		Typeface font = Typeface.DEFAULT_BOLD;
		paint.setTypeface(font);
		Drawable normalLight = res.getDrawable(R.drawable.homescreen_menu_page_normal_middle);
		normal_lighter = ((BitmapDrawable) normalLight).getBitmap();
	}

	public void refresh(int size, int current) {
		// Nothing happens when the count is unchanged; moving the highlight alone goes through
		// updateSelected.
		if (items != size) {
			if (items < size){
				// For example, going from 2 to 5 adds three dots, and going from 5 to 3 removes
				// the children at indexes 3 and 4.
				for (int i = items; i < size; i++) {
					ImageView iv = new ImageView(context);
					iv.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
					iv.setImageBitmap(normal_lighter);
					addView(iv);
				}
			}else
				removeViews(size, items-size);
			
			items = size;
			// A selected dot that still exists goes back to normal, and lastPos is reset to -1 so
			// updateSelected repaints the current dot even at the same index and never touches a
			// removed child.
			if (lastPos >= 0 && lastPos < size)
				((ImageView) getChildAt(lastPos)).setImageBitmap(normal_lighter);
			lastPos = -1;
			updateSelected(current);
			requestLayout();
		}
	}

	public void updateSelected(int pos) {
		// Wraps around: pos equal to items becomes 0 and -1 becomes the last dot; with no dots,
		// getChildAt returns null and nothing changes.
		if (pos >= items)
			pos = 0;
		if (pos < 0)
			pos = items - 1;
		if (pos != lastPos) {
			ImageView curImageView = (ImageView) getChildAt(pos);
			if (curImageView != null) {
				curImageView.setImageBitmap(getSelectedBitmap(pos + 1));
				if (lastPos != -1)
					((ImageView) getChildAt(lastPos)).setImageBitmap(normal_lighter);
				lastPos = pos;
			}
		}
	}

	/**
	 * Ignores pos and decodes the focus bitmap again on each call.
	 */
	private Bitmap getSelectedBitmap(int pos) {
		Bitmap src = BitmapFactory.decodeResource(res, R.drawable.homescreen_menu_page_focus_middle);
		return src;
	}

}
