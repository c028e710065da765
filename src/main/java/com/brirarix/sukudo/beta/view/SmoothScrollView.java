/*
 * A paged grid AdapterView: adapter items are laid into PageLayout holders of mColumnNum by
 * mRowNum cells, one holder per page, placed side by side horizontally or stacked vertically.
 * Touch handling drags the pages; horizontal drags move a target (mTouchX) that computeScroll
 * eases toward, while vertical drags scroll directly. On release, snapToScreen starts a Scroller
 * animation to a page. Taps pass through the delayed runnables CheckForTap, CheckForLongPress and
 * PerformClick, which share touchState and checkTapPosition. Data or grid changes only set flags
 * and request a layout, and the next onLayout rebuilds the pages; in endless mode the targets -1
 * and the page count are transient and computeScroll wraps them to the other end.
 */
package com.brirarix.sukudo.beta.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

public class SmoothScrollView extends AdapterView<BaseAdapter> {
	protected static final int LAYOUT_NORMAL = 0; // 正常布局
	protected static final int LAYOUT_SCROLLING = 1;
	protected static final int INVALID_POSITION = -1;

	private static final float NANOTIME_DIV = 1000000000.0f;
	private static final float SMOOTHING_SPEED = 0.75f;
	/**
	 * Negative, since ln(0.75) is about -0.288. In computeScroll a 16 ms gap gives exp(0.016 /
	 * SMOOTHING_CONSTANT) = 0.75, so the view covers three quarters of the remaining gap to
	 * mTouchX; longer gaps give a smaller factor.
	 */
	private static final float SMOOTHING_CONSTANT = (float) (0.016 / Math
			.log(SMOOTHING_SPEED));
	/**
	 * Used by snapToScreen to scale a fling's animation time against a 2500 px/s reference
	 * velocity.
	 */
	private static final float BASELINE_FLING_VELOCITY = 2500.f;
	private static final float FLING_VELOCITY_INFLUENCE = 0.4f;
	/**
	 * Marks that no snap target is pending in mNextScreen; it is kept apart from -1, which endless
	 * mode uses as a real target one page before the first.
	 */
	private static final int INVALID_SCREEN = -999;
	/**
	 * REST is idle, DOWN means a finger is down with a tap check pending, TAP means the tap
	 * timeout passed, DONE_WAITING means the press is shown with no long press pending or handled,
	 * and SCROLLING means a drag or fling is in progress.
	 */
	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;
	private static final int TOUCH_STATE_TAP = 4;
	private static final int TOUCH_STATE_DOWN = 3;
	private static final int TOUCH_STATE_DONE_WAITING = 5;

	/**
	 * SCROLLING_SPEED is the base animation time in ms; SNAP_VELOCITY is in px per second,
	 * matching computeCurrentVelocity(1000).
	 */
	private static final int SCROLLING_SPEED = 300;
	private static final int SNAP_VELOCITY = 500;

	/**
	 * Vertical overscroll allowance in px before the first page and past the last one.
	 */
	private final int scrollingBounce = 50;
	private int touchSlop;
	private int maximumVelocity;

	private int touchState = TOUCH_STATE_REST;

	private VelocityTracker velocityTracker;

	private float lastMotionX;
	private float lastMotionY;

	protected int mPageWidth;
	protected int mPageHeight;

	protected int mColumnWidth;
	protected int mRowHeight;

	/**
	 * mTouchX is the horizontal scroll target in px that computeScroll eases getScrollX toward;
	 * mSmoothingTime is the time of the last easing step in seconds.
	 */
	private float mTouchX;
	private float mSmoothingTime;

	/**
	 * First page that layoutChildren builds synchronously; pages after startPage + 1 are built
	 * after a delay.
	 */
	protected int startPage;
	protected int layoutMode;
	protected int mColumnNum;
	protected int mRowNum;
	protected int mItemCount;
	protected int mTotalPages;
	/**
	 * mCurrentScreen is a page number, and in endless mode it may briefly be -1 or the child
	 * count. mNextScreen is the pending snap target or INVALID_SCREEN. mPageCurrentPosition is the
	 * child index of the holder tagged with mCurrentScreen.
	 */
	protected int mCurrentScreen;
	protected int mNextScreen;
	protected int mPageCurrentPosition;
	/**
	 * While false, the next onLayout rebuilds the pages; refresh and onNumColumnsAndRowsChanged
	 * clear it.
	 */
	protected boolean mIsLockLayout;
	protected boolean mDataChanged;
	protected boolean mIsOrientationVertical;

	/**
	 * Adapter position under the last down touch, or INVALID_POSITION after an up.
	 */
	private int checkTapPosition;
	private Runnable pendingCheckForTap;

	// For Screen
	private Scroller scroller;
	private WorkspaceOvershootInterpolator mScrollInterpolator;
	private NavigationView appsLightbar;
	/**
	 * Lets the snap targets reach -1 and the child count, so dispatchDraw shows the opposite end
	 * next to the first or last page.
	 */
	boolean endlessScrolling = true;
	protected BaseAdapter mAdapter;
	protected AdapterDataSetObserver mAdapterDataSetObserver;
	private PerformClick performClick;
	private CheckForLongPress pendingCheckForLongPress;
	/**
	 * Holders indexed by page number, reused by createPageLayout.
	 */
	private List<PageLayout> pageViews = new ArrayList<PageLayout>();
	/** LayoutParams for the page holders */
	protected ViewGroup.LayoutParams holderParams;

	public int getCurrentScreen() {
		return mCurrentScreen;
	}

	/**
	 * Both constructors set the same defaults, starting with a 4 by 5 grid, before initWorkspace.
	 */
	public SmoothScrollView(Context context) {
		super(context);
		layoutMode = LAYOUT_NORMAL;
		startPage = 0;
		mColumnNum = 4;
		mRowNum = 5;
		mItemCount = 0;
		mTotalPages = 0;
		mCurrentScreen = 0;
		mNextScreen = -1;
		mPageCurrentPosition = 0;
		mIsLockLayout = false;
		mDataChanged = false;
		mIsOrientationVertical = false;
		initWorkspace(context, null);
	}

	public SmoothScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		layoutMode = LAYOUT_NORMAL;
		startPage = 0;
		mColumnNum = 4;
		mRowNum = 5;
		mItemCount = 0;
		mTotalPages = 0;
		mCurrentScreen = 0;
		mNextScreen = -1;
		mPageCurrentPosition = 0;
		mIsLockLayout = false;
		mDataChanged = false;
		mIsOrientationVertical = false;
		initWorkspace(context, attrs);
	}

	private void initWorkspace(Context context, AttributeSet attrs) {
		setFocusable(true);
		setFocusableInTouchMode(true);

		// ViewGroups skip their own drawing by default; clearing the flag lets the draw pass run
		// for this view.
		setWillNotDraw(false);

		final ViewConfiguration configuration = ViewConfiguration.get(getContext());
		// A quarter of the platform slop, so drags start sooner; for example a slop of 16 px
		// becomes 4 px.
		touchSlop = configuration.getScaledTouchSlop() / 4;
		maximumVelocity = configuration.getScaledMaximumFlingVelocity();

		mScrollInterpolator = new WorkspaceOvershootInterpolator();
		scroller = new Scroller(getContext(), mScrollInterpolator);
		// Starts finished, so touch code reading isFinished sees no animation until the first
		// snap.
		scroller.forceFinished(true);
		holderParams = new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
	}

	/**
	 * Each page holder is measured with this view's own specs, so one page fills the view;
	 * mPageWidth and mPageHeight then serve as the spacing between pages.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);

		mPageWidth = width;
		mPageHeight = height;

		// The children are given the same width and height as the workspace
		final int count = super.getChildCount();
		for (int i = 0; i < count; i++) {
			super.getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		// The lock is set before rebuilding, so later layout passes only re-snap until refresh or
		// a grid change clears it again.
		if (!mIsLockLayout) {
			mIsLockLayout = true;
			layoutChildren();
		}
		requestFocus();
		
		if (appsLightbar != null) {
			// The Thread object serves only as a Runnable: the handler calls its run after 100 ms
			// and no thread is started.
			this.getHandler().postDelayed(new Thread() {
				@Override
				public void run() {
					appsLightbar.refresh(mTotalPages, mCurrentScreen);
				}
			}, 100);
		}
		// Runs after every layout, so the scroll position is realigned to the current page even
		// when no rebuild happened.
		snapToScreen(mCurrentScreen);
		invalidate();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		// Once a gesture has left REST, all moves are taken from the children.
		if ((action == MotionEvent.ACTION_MOVE)
				&& (touchState != TOUCH_STATE_REST)) {
			return true;
		}

		final float x = ev.getX();
		final float y = ev.getY();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			lastMotionX = x;
			lastMotionY = y;
			// DOWN and SCROLLING both differ from REST, so every down is intercepted and the rest
			// of the gesture reaches onTouchEvent.
			touchState = scroller.isFinished() ? TOUCH_STATE_DOWN
					: TOUCH_STATE_SCROLLING;
			break;

		case MotionEvent.ACTION_MOVE:
			final int xDiff = (int) Math.abs(x - lastMotionX);
			final int yDiff = (int) Math.abs(y - lastMotionY);
			boolean xMoved = xDiff > touchSlop;
			boolean yMoved = yDiff > touchSlop;

			// Only horizontal movement beyond the slop marks a scroll here.
			if (xMoved || yMoved) {
				if (xMoved) {
					touchState = TOUCH_STATE_SCROLLING;
				}
			}
			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			touchState = TOUCH_STATE_REST;
			break;

		default:
			break;
		}
		return touchState != TOUCH_STATE_REST;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (getChildCount() <= 0)
			return false;
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);

		final int action = ev.getAction();
		final float x = ev.getX();
		final float y = ev.getY();

		switch (action) {

		case MotionEvent.ACTION_DOWN:
			// Stops a running snap so the finger catches the pages where they are.
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			touchState = TOUCH_STATE_DOWN;
			View child = pointToView((int) x, (int) y);
			if (child != null) {
				if (pendingCheckForTap == null) {
					pendingCheckForTap = new CheckForTap();
				}
				// CheckForTap runs after the tap timeout and shows the press only if the state is
				// still DOWN.
				postDelayed(pendingCheckForTap, ViewConfiguration
						.getTapTimeout());
				checkTapPosition = getPositionForView(child);
			}

			lastMotionX = x;
			lastMotionY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			// Any move cancels the visible press on the touched item, whether or not it grows into
			// a scroll.
			if (touchState != TOUCH_STATE_REST) {
				View v = getViewAtPosition(checkTapPosition);
				if (v != null) {
					v.setPressed(false);
				}

				if (mIsOrientationVertical) {
					final int deltaY = (int) (lastMotionY - y);
					if (Math.abs(deltaY) > touchSlop || touchState == TOUCH_STATE_SCROLLING) {
						touchState = TOUCH_STATE_SCROLLING;
						removeCallbacks(pendingCheckForLongPress);
						lastMotionY = y;
						// Upward drag is clamped so scrollY stays at or above -50; from scrollY
						// -40 with deltaY -30, max(-30, -10) gives -10, so scrollY ends at -50.
						if (deltaY < 0) {
							if (getScrollY() > (0 - scrollingBounce))
								scrollBy(0, Math.max(deltaY, 0 - scrollingBounce - getScrollY()));
						} else if (deltaY > 0) {
							// With 3 pages of 800 px this is 2400 - scrollY - 800 + 50, so
							// downward steps are allowed while scrollY is below 1650; each allowed
							// step moves the full deltaY.
							final int availableToScroll = mTotalPages
									* mPageHeight - getScrollY() - mPageHeight
									+ scrollingBounce;
							if (availableToScroll > 0) {
								scrollBy(0, deltaY);
							}
						}
					}
				} else {
					// The horizontal drag does not scroll directly: it moves mTouchX, and the
					// invalidate makes computeScroll ease toward it.
					final int deltaX = (int) (lastMotionX - x);
					
					if (Math.abs(deltaX) > touchSlop || touchState == TOUCH_STATE_SCROLLING) {
						touchState = TOUCH_STATE_SCROLLING;
						removeCallbacks(pendingCheckForLongPress);
						lastMotionX = x;
						if (deltaX < 0) {
							// mTouchX is clamped at 0, or in endless mode it may go down to one
							// page before the first (-getWidth()).
							if (mTouchX > 0) {
								mTouchX += Math.max(-mTouchX, deltaX);
								mSmoothingTime = System.nanoTime() / NANOTIME_DIV;
								invalidate();
							} else if (endlessScrolling
									&& mTouchX > -getWidth()) {
								mTouchX += deltaX;
								mSmoothingTime = System.nanoTime() / NANOTIME_DIV;
								invalidate();
							}
						} else if (deltaX > 0) {
							// Measured from the right edge of the last child holder; with 3
							// holders of 480 px ending at 1440, mTouchX stops at 960 in
							// non-endless mode and at 1440, one page past the last, in endless
							// mode.
							final float availableToScroll = getChildAt(
									getChildCount() - 1).getRight()
									- mTouchX
									- (endlessScrolling ? 0 : getWidth());
							if (availableToScroll > 0) {
								mTouchX += Math.min(availableToScroll, deltaX);
								mSmoothingTime = System.nanoTime() / NANOTIME_DIV;
								invalidate();
							}
						}
					}
				}
			}
			break;

		case MotionEvent.ACTION_UP:
			View select = getViewAtPosition(checkTapPosition);
			if (touchState == TOUCH_STATE_SCROLLING) {
				// Velocity is in px per second, capped at the platform maximum fling velocity.
				velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
				if (mIsOrientationVertical) {
					final int velocityY = (int) velocityTracker.getYVelocity();
					// A positive velocityY means the finger moved down, so the previous page is
					// targeted.
					if (velocityY > SNAP_VELOCITY && mCurrentScreen > 0) {
						// Fling hard enough to move left
						snapToScreen(mCurrentScreen - 1);
					} else if (velocityY < -SNAP_VELOCITY && mCurrentScreen < mTotalPages - 1) {
						// Fling hard enough to move right
						snapToScreen(mCurrentScreen + 1);
					} else {
						snapToDestination();
					}
				} else {
					final int velocityX = (int) velocityTracker.getXVelocity();
					final int screenWidth = getWidth();
					// Nearest page by rounding: with width 480 and scrollX 400, floor(640 / 480)
					// gives 1 and scrolledPos is about 0.83.
					final int whichScreen = (int) Math.floor((getScrollX() + (screenWidth / 2.0)) / screenWidth);
					final float scrolledPos = (float) getScrollX() / screenWidth;
					
					// A fling to the right goes back a page. In the example above, scrolledPos
					// 0.83 is less than 1, so bound is mCurrentScreen - 1 = 0 and min(1, 0) snaps
					// to page 0. With scrollX 600, scrolledPos is 1.25 and the view snaps back to
					// page 1.
					if (velocityX > SNAP_VELOCITY && mCurrentScreen > (endlessScrolling ? -1 : 0) ) {
						// Fling hard enough to move left
						final int bound = scrolledPos < whichScreen ?
								mCurrentScreen - 1 : mCurrentScreen;
						snapToScreen(Math.min(whichScreen, bound), velocityX, true);
						
					} else if (velocityX < -SNAP_VELOCITY && mCurrentScreen < getChildCount() - (endlessScrolling ? 0 : 1)) {
						// Fling hard enough to move right
						final int bounds = scrolledPos > whichScreen ?
								mCurrentScreen + 1 : mCurrentScreen;
						snapToScreen(Math.max(whichScreen, bounds), velocityX, true);
						
					} else {
						snapToScreen(whichScreen, 0, true);
					}
				}
				// The tracker is recycled only after a scroll; on other paths it is kept and
				// reused by the next gesture.
				if (velocityTracker != null) {
					velocityTracker.recycle();
					velocityTracker = null;
				}
			} else if (select != null && select.equals(pointToView((int) x, (int) y))) {
				// A click needs the up to land on the same item that was under the down.
				select.setPressed(true);
				if (performClick == null) {
					performClick = new PerformClick();
				}

				final PerformClick performClick = this.performClick;
				performClick.child = select;

				performClick.clickMotionPosition = checkTapPosition;
				setSelection(checkTapPosition);
				performClick.rememberWindowAttachCount();
				// Only these states lead to a click; after a handled long press the state is REST
				// and the click is skipped.
				if (touchState == TOUCH_STATE_DOWN
						|| touchState == TOUCH_STATE_TAP
						|| touchState == TOUCH_STATE_DONE_WAITING) {
					final Handler handler = getHandler();
					if (handler != null) {
						handler.removeCallbacks(touchState == TOUCH_STATE_DOWN ? pendingCheckForTap : pendingCheckForLongPress);
					}
					layoutMode = LAYOUT_NORMAL;
					touchState = TOUCH_STATE_TAP;
					if (!mDataChanged) {
						// The press stays visible for the pressed-state duration before
						// PerformClick is posted. The click is dropped if data changed in between,
						// and the state returns to REST either way.
						postDelayed(new Runnable() {
							public void run() {
								if (!mDataChanged) {
									post(performClick);
								}
								touchState = TOUCH_STATE_REST;
							}
						}, ViewConfiguration.getPressedStateDuration());
					}
					// Returning here skips the cleanup below, so the item keeps its pressed look
					// until PerformClick clears it.
					return true;
				}
			} else {
				// An up that is not on the touched item clears the pressed state on the whole
				// current page.
				resurrectSelection();
			}
			
			if (select != null) select.setPressed(false);

			touchState = TOUCH_STATE_REST;
			checkTapPosition = INVALID_POSITION;
			invalidate();

			final Handler handler = getHandler();
			if (handler != null) {
				handler.removeCallbacks(pendingCheckForLongPress);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			View v = getViewAtPosition(checkTapPosition);
			if (v != null) {
				v.setPressed(false);
			}
			touchState = TOUCH_STATE_REST;
			removeCallbacks(pendingCheckForTap);
			removeCallbacks(pendingCheckForLongPress);
			// A cancelled drag returns to the page that was current.
			snapToScreen(mCurrentScreen);
			break;
		}
		return true;
	}

	/**
	 * Searches only the holder at mPageCurrentPosition and returns the first visible child whose
	 * hit rect contains the point, or null.
	 */
	public View pointToView(int x, int y) {
		if (getChildCount() > 0) {
			Rect frame = new Rect();
			int realScreen = mPageCurrentPosition;
			ViewGroup currentPage = (ViewGroup) getChildAt(realScreen);
			if (currentPage != null) {
				for (int i = 0; i < currentPage.getChildCount(); i += 1) {
					View child = currentPage.getChildAt(i);
					if (child.getVisibility() == View.VISIBLE) {
						child.getHitRect(frame);
						if (frame.contains(x, y)) {
							return child;
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Returns the position within the adapter's data set for the view, where
	 * view is a an adapter item or a descendant of an adapter item.
	 * 
	 * @param view
	 *            an adapter item, or a descendant of an adapter item. This must
	 *            be visible in this AdapterView at the time of the call.
	 * @return the position within the adapter's data set of the view, or
	 *         {@link #INVALID_POSITION} if the view does not correspond to a
	 *         list item (or it is not currently visible).
	 */
	public int getPositionForView(View view) {
		View listItem = view;
		int realScreen = mPageCurrentPosition;
		// The current holder's children are numbered from mCurrentScreen times the page size; with
		// 4 by 5 cells, index 3 on page 2 gives 43.
		int pos = mCurrentScreen > 0 ? mCurrentScreen * mColumnNum * mRowNum
				: 0;
		ViewGroup currentPage = (ViewGroup) getChildAt(realScreen);
		for (int i = 0; i < currentPage.getChildCount(); i++) {
			if (currentPage.getChildAt(i).equals(listItem)) {
				return i + pos;
			}
		}
		// The fallback scan treats the child index i as the page number.
		final int pageNum = getChildCount();
		for (int i = 0; i < pageNum; i++) {
			if (i != realScreen) {
				currentPage = (ViewGroup) getChildAt(i);
				for (int n = 0; n < currentPage.getChildCount(); n++) {
					if (currentPage.getChildAt(n).equals(listItem)) {
						pos = i * (mColumnNum * mRowNum);
						return n + pos;
					}
				}
			}
		}
		return INVALID_POSITION;
	}

	/**
	 * Returns the item view at the given adapter position.
	 * 
	 * @param pos
	 *            adapter position
	 * @return the item view, or null if its page does not exist
	 */
	public View getViewAtPosition(final int pos) {
		int position = pos;
		// Splits the position into page and index; with 20 cells, position 43 gives page 2 and
		// index 3. For INVALID_POSITION, -1 / 20 truncates to 0 and the index -1 makes getChildAt
		// return null.
		int realScreen = position / (mColumnNum * mRowNum);
		if (realScreen > 0) {
			position -= realScreen * (mColumnNum * mRowNum);
		}
		View v = null;
		ViewGroup currentPage = (ViewGroup) getChildAt(realScreen);
		if (currentPage != null && currentPage instanceof PageLayout) {
			v = currentPage.getChildAt(position);
		}
		return v;
	}

	/**
	 * Snaps with no velocity and no overshoot.
	 */
	protected void snapToScreen(int whichScreen) {
		snapToScreen(whichScreen, 0, false);
	}

	protected void snapToScreen(int whichScreen, int velocity, boolean settle) {
		// Repeating the target of a running animation leaves it running.
		if (!scroller.isFinished() && mNextScreen == whichScreen) {
			return;
		}

		// Endless mode allows -1 up to the child count, and otherwise 0 up to the child count
		// minus 1; with 3 pages in endless mode, a request for 5 becomes 3.
		int change = Math.max(endlessScrolling ? -1 : 0, Math.min(whichScreen,
				getChildCount() - (endlessScrolling ? 0 : 1)));

		final boolean changingScreens = change != mCurrentScreen;
		mNextScreen = change;
		
		// mCurrentScreen takes the target at once, before the animation ends.
		final int screenDelta = Math.abs(change - mCurrentScreen);
		mCurrentScreen = change;

		if (changingScreens) {
			layoutMode = LAYOUT_SCROLLING;
		}

		View focusedChild = getFocusedChild();
		if (focusedChild != null && changingScreens
				&& focusedChild == getChildAt(mPageCurrentPosition)) {
			focusedChild.clearFocus();
		}

		// Gives 500 ms when staying on the same page and 301 ms for a page change, before the
		// velocity term.
		final int screenDelay = screenDelta == 0 ? 200 : 1; // If they haven't
															// actually
		// changed screens,
		// delay until they
		// come back
		int duration = SCROLLING_SPEED + screenDelay;

		// The overshoot shrinks as the distance grows; non-settling snaps get no overshoot.
		if (settle) {
			mScrollInterpolator.setDistance(screenDelta);
		} else {
			mScrollInterpolator.disableSettle();
		}

		velocity = Math.abs(velocity);
		// A one-page fling at 5000 px/s gives 301 + 301 / 2 * 0.4, about 361 ms; without velocity,
		// one page takes 401 ms.
		if (velocity > 0) {
			duration = (int) (duration + duration / (velocity / BASELINE_FLING_VELOCITY)
					* FLING_VELOCITY_INFLUENCE);
		} else {
			duration += 100;
		}

		// The animation starts from the current scroll position, so a partly dragged page finishes
		// from where it is.
		if (mIsOrientationVertical) {
			final int newY = change * mPageHeight;
			final int delta = newY - getScrollY();
			scroller.startScroll(0, getScrollY(), 0, delta, duration);
		} else {
			final int newX = change * mPageWidth;
			final int delta = newX - getScrollX();
			scroller.startScroll(getScrollX(), 0, delta, 0, duration);
		}

		if (appsLightbar != null)
			appsLightbar.updateSelected(mCurrentScreen);
		findCurrentHolder();
		invalidate();
	}

	private void snapToDestination() {
		if (mIsOrientationVertical) {
			final int screenHeight = mPageHeight;
			// Rounds to the nearest page: with height 800 and scrollY 1300, (1300 + 400) / 800
			// gives 2.
			final int whichScreen = (getScrollY() + (screenHeight / 2))
					/ screenHeight;
			snapToScreen(whichScreen);
		} else {
			final int screenWidth = mPageWidth;
			final int whichScreen = (getScrollX() + (screenWidth / 2))
					/ screenWidth;
			snapToScreen(whichScreen);
		}
	}

	@Override
	public void computeScroll() {
		// While the Scroller runs, mTouchX follows it, so a drag starting mid-animation eases from
		// the visible position.
		if (scroller.computeScrollOffset()) {
			mSmoothingTime = System.nanoTime() / NANOTIME_DIV;
			mTouchX = scroller.getCurrX();
			super.scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		} else if (mNextScreen != INVALID_SCREEN) {
			// At target -1, scrollX is -width, where dispatchDraw painted the last page shifted
			// left; jumping to (childCount - 1) * width shows the same picture from the real
			// holder. The child-count target wraps to 0 the same way.
			if (mNextScreen == -1 && endlessScrolling) {
				mCurrentScreen = getChildCount() - 1;
				scrollTo(mCurrentScreen * getWidth(), getScrollY());
			} else if (mNextScreen == getChildCount() && endlessScrolling) {
				mCurrentScreen = 0;
				scrollTo(0, getScrollY());
			} else {
				mCurrentScreen = Math.max(0,
						Math.min(mNextScreen, getChildCount() - 1));
			}
			// The drag target and the holder for hit tests follow the page the view now shows.
			mTouchX = getScrollX();
			findCurrentHolder();
			mNextScreen = INVALID_SCREEN;
		} else if (touchState == TOUCH_STATE_SCROLLING) {
			// Moves a fraction of the remaining gap per frame, and keeps posting frames until the
			// gap is within 1 px.
			final float now = System.nanoTime() / NANOTIME_DIV;
			final float e = (float) Math.exp((now - mSmoothingTime)
					/ SMOOTHING_CONSTANT);
			final float dx = mTouchX - getScrollX();
			super
					.scrollTo(getScrollX() + (int) (dx * e), getScrollY());
			mSmoothingTime = now;

			// Keep generating points as long as we're more than 1px away from
			// the target
			if (dx > 1.f || dx < -1.f) {
				postInvalidate();
			}
		}
	}

	/**
	 * While an animation runs, the step counts from the pending target, so repeated calls chain
	 * page by page.
	 */
	public void scrollPrevious() {
		int dest = endlessScrolling ? -1: 0;

		if (scroller.isFinished()) {
			if (mCurrentScreen > dest)
				snapToScreen(mCurrentScreen - 1);
		} else {
			if (mNextScreen > dest)
				snapToScreen(mNextScreen - 1);
		}
	}

	/**
	 * dest 0 lets endless mode target the child count, which computeScroll then wraps to page 0.
	 */
	public void scrollNext() {
		int dest = 0;
		if (endlessScrolling)
			dest = 0;
		else
			dest = 1;

		if (scroller.isFinished()) {
			if (mCurrentScreen < getChildCount() - dest) {
				snapToScreen(mCurrentScreen + 1);
			}
		} else {
			if (mNextScreen < getChildCount() - dest)
				snapToScreen(mNextScreen + 1);
		}
	}

	/**
	 * Maps the page number in mCurrentScreen to its holder's child index; pointToView,
	 * getPositionForView and resurrectSelection read the result.
	 */
	private void findCurrentHolder() {
		for (int i = 0; i < getChildCount(); ++i) {
			// Tags are Integer page numbers. When none matches, as with the transient -1 or
			// getChildCount() of endless mode, mPageCurrentPosition is left unchanged.
			if (getChildAt(i).getTag().equals(mCurrentScreen)) {
				mPageCurrentPosition = i;
				break;
			}
		}
	}

	private boolean isScreenNoValid(int screen) {
		return screen >= 0 && screen < getChildCount();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		final int childCount = getChildCount();
		if (childCount > 0) {
			// When idle, the page is drawn again by child index mCurrentScreen on top of the
			// normal child pass.
			boolean fastDraw = touchState != TOUCH_STATE_SCROLLING
					&& mNextScreen == INVALID_SCREEN;
			if (fastDraw) {
				drawChild(canvas, getChildAt(mCurrentScreen), getDrawingTime());
			} else {
				final long drawTime = getDrawingTime();
				final int width = getWidth();

				// With width 480 and scrollX 600, scrollPos is 1.25, so pages 1 and 2 are drawn.
				float scrollPos = (float) getScrollX() / width;
				int leftScreen;
				int rightScreen;
				boolean isScrollToRight = false;

				// A negative scroll in endless mode shows the last page to the left of page 0.
				if (scrollPos < 0 && endlessScrolling) {
					leftScreen = childCount - 1;
					rightScreen = 0;
				} else {
					// In endless mode the right page wraps with the modulo; with 3 pages and
					// scrollPos 2.3, the right page is 0.
					leftScreen = Math.min((int) scrollPos, childCount - 1);
					rightScreen = leftScreen + 1;
					if (endlessScrolling) {
						rightScreen = rightScreen % childCount;
						isScrollToRight = true;
					}
				}

				if (isScreenNoValid(leftScreen)) {
					// Only reached from the negative-scroll case: the last page is shifted left by
					// the full strip so it lands at -width.
					if (rightScreen == 0 && isScrollToRight == false) {
						int offset = childCount * width;
						canvas.translate(-offset, 0);
						drawChild(canvas, getChildAt(leftScreen), drawTime);
						canvas.translate(offset, 0);
					} else {
						drawChild(canvas, getChildAt(leftScreen), drawTime);
					}
				}
				// At an exact page position only one page is drawn; a wrapped page 0 is shifted
				// right by the full strip so it sits just past the last page.
				if (scrollPos != leftScreen && isScreenNoValid(rightScreen)) {
					if (endlessScrolling && rightScreen == 0
							&& isScrollToRight) {
						int offset = childCount * width;
						canvas.translate(offset, 0);
						drawChild(canvas, getChildAt(rightScreen), drawTime);
						canvas.translate(-offset, 0);
					} else {
						drawChild(canvas, getChildAt(rightScreen), drawTime);
					}
				}
			}
		}
	}

	public boolean isOrientationVertical() {
		return mIsOrientationVertical;
	}

	/**
	 * The NavigationView gets the page count and current page after layout, and the selected page
	 * on every snap.
	 */
	public void setAppsLightbar(NavigationView lightbar) {
		appsLightbar = lightbar;
	}

	/**
	 * Required by AdapterView; always returns null.
	 */
	public View getSelectedView() {
		return null;
	}

	/**
	 * Only redraws the view; the position is ignored.
	 */
	public void setSelection(int position) {
		invalidate();
	}

	/**
	 * Reset the pressed state of all children of the current page to false
	 * 
	 * @return false if there are no pages or the current page has no
	 *         children, true otherwise
	 */
	private boolean resurrectSelection() {
		if (getChildCount() <= 0)
			return false;
		PageLayout currentPage = (PageLayout) getChildAt(mPageCurrentPosition);
		if (currentPage != null && currentPage instanceof PageLayout) {
			final int childCount = currentPage.getChildCount();
			if (childCount <= 0) {
				return false;
			}
			for (int i = 0; i < childCount; i++) {
				View v = currentPage.getChildAt(i);
				v.setPressed(false);
			}
			setSelection(0);
			return true;
		} else {
			return true;
		}
	}

	/**
	 * Posted by CheckForTap after the long-press timeout. A handled long press sets REST so the
	 * following up does no click; an unhandled one sets DONE_WAITING so the up still clicks.
	 */
	private class CheckForLongPress extends WindowRunnable implements Runnable {
		public void run() {
			final int motionPosition = checkTapPosition;
			final View child = getViewAtPosition(motionPosition);
			if (child != null) {
				child.setPressed(false);
			}
			if (child != null && mAdapter != null) {
				final int longPressPosition = motionPosition;
				final long longPressId = mAdapter.getItemId(motionPosition);

				boolean handled = false;
				// The long press is skipped if the view was re-attached, lost window focus, or the
				// data changed since the tap.
				if (sameWindow() && !mDataChanged) {
					handled = performLongPress(child, longPressPosition,
							longPressId);
				}
				if (handled) {
					touchState = TOUCH_STATE_REST;
				} else {
					touchState = TOUCH_STATE_DONE_WAITING;
				}
			}
		}
	}

	private boolean performLongPress(final View child, final int longPressPosition, final long longPressId) {
		boolean handled = false;
		if (getOnItemLongClickListener() != null) {
			handled = getOnItemLongClickListener().onItemLongClick(SmoothScrollView.this,
					child, longPressPosition, longPressId);
		}
		// Haptic feedback only when the listener consumes the long press.
		if (handled) {
			performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
		}
		return handled;
	}

	/**
	 * Return number of pages, caculate from the size of data set
	 */
	protected int getPageCount() {
		// Ceiling division that also refreshes mItemCount: 43 items at 20 per page give 2 + 1 = 3
		// pages, and 0 items give 0.
		if (mAdapter == null)
			mItemCount = 0;
		else
			mItemCount = mAdapter.getCount();
		int count = mItemCount / (mColumnNum * mRowNum);
		if ((mItemCount % (mColumnNum * mRowNum) > 0))
			count++;
		return count;
	}

	/**
	 * Set column, row number
	 * 
	 * @param numColumns
	 * @param numRows
	 */
	public void setNumColumnsAndRows(int numColumns, int numRows) {
		// Unchanged values skip the relayout.
		if (mColumnNum != numColumns || mRowNum != numRows) {
			mColumnNum = numColumns;
			mRowNum = numRows;
			onNumColumnsAndRowsChanged();
		}
	}

	protected void layoutChildren() {
		int columnDiff = getMeasuredWidth() - getPaddingLeft()
				- getPaddingRight();
		int rowDiff = getMeasuredHeight() - getPaddingTop()
				- getPaddingBottom();
		// Integer division drops the remainder; 480 px over 4 columns gives 120 px cells.
		mColumnWidth = columnDiff / mColumnNum;
		mRowHeight = rowDiff / mRowNum;

		// First, caculate from startPage to startPage + 1
		for (int i = startPage; i < startPage + 2; i++) {
			makePage(i);
		}
		// Then create other page
		this.postDelayed(new Runnable() {
			@Override
			public void run() {

				// Later pages are filled 300 ms after the layout, so the first two pages show
				// sooner.
				for (int i = startPage + 2; i < mTotalPages; i++) {
					makePage(i);
				}
			}
		}, 300);
		
		// Remove views if needed
		for (int i = pageViews.size() - 1; i > mTotalPages - 1; i -= 1) {
			// For an existing index, createPageLayout returns the stored holder after clearing its
			// items, which is then removed.
			removeViewInLayout(createPageLayout(i));
			pageViews.remove(i);
		}

		setFocusable(true);
		// Clears the flag that blocks clicks and long presses after a data change.
		mDataChanged = false;
	}

	private void makePage(int pageNum) {
		// Pages outside 0..mTotalPages - 1 are ignored, so with no adapter (0 pages) mAdapter is
		// never touched.
		if (pageNum < 0 || pageNum > mTotalPages - 1)
			return;
		int startPos = pageNum * mColumnNum * mRowNum;
		int pos = startPos;

		PageLayout holder = createPageLayout(pageNum);
		int holderChildCount = 0;
		// A non-negative child size makes getChildMeasureSpec return EXACTLY that size, so each
		// cell is measured at exactly mColumnWidth by mRowHeight.
		int holderHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED);
		int viewHeightMeasureSpec = holder.getChildMeasureSpec(
				holderHeightMeasureSpec, 0, mRowHeight);
		int viewWidthMeasureSpec = holder.getChildMeasureSpec(
				MeasureSpec.makeMeasureSpec(mColumnWidth,
						MeasureSpec.EXACTLY), 0, mColumnWidth);

		// Cells fill row by row and stop at the adapter count; with 43 items, page 2 starts at 40
		// and holds 3 items.
		int nums = mAdapter.getCount();
		for (int row = 0; row < mRowNum; row++) {
			for (int col = 0; col < mColumnNum; col++) {
				if (pos >= nums)
					return;
				// A new view is requested for every cell, with no convert view.
				View child = mAdapter.getView(pos, null, this);
				PageLayout.LayoutParams p = holder.new LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
				// The cell origin comes from p.x and p.y after setup with the cell index.
				p.setup(holderChildCount);
				child.setLayoutParams(p);
				child.measure(viewWidthMeasureSpec, viewHeightMeasureSpec);
				child.layout(p.x, p.y, p.x + mColumnWidth, p.y + mRowHeight);
				holder.addViewInLayout(child, holder.getChildCount(), p, true);

				holderChildCount++;
				pos++;
			}
		}
	}

	/**
	 * Return a holder PageLayout, reuse if existed
	 * 
	 * @param pageNum
	 * @return
	 */
	private PageLayout createPageLayout(int pageNum) {
		PageLayout holder;
		// pageViews indexes match page numbers only while pages are created in increasing order
		// from the current size, as layoutChildren does when startPage is 0.
		if (pageNum < pageViews.size()) {
			holder = pageViews.get(pageNum);
			holder.removeAllViewsInLayout();
		} else {
			// A new holder is placed at its page offset along the scroll axis and keeps that
			// position when it is reused.
			holder = new PageLayout(getContext(), mColumnWidth, mRowHeight,
					mColumnNum, mRowNum, pageNum);

			if (mIsOrientationVertical) {
				int top = pageNum * mPageHeight;
				final int width = getMeasuredWidth();
				final int height = getMeasuredHeight();
				holder.layout(0, top, width, top + height);
			} else {
				int left = pageNum * mPageWidth;
				final int width = getMeasuredWidth();
				final int height = getMeasuredHeight();
				holder.layout(left, 0, left + width, height);
			}
			// The Integer tag is what findCurrentHolder matches against mCurrentScreen.
			holder.setTag(pageNum);
			addViewInLayout(holder, getChildCount(), holderParams, true);
			pageViews.add(holder);
		}
		return holder;
	}

	/**
	 * Reset the data set, discard all temporary changes from the child view
	 */
	@Override
	public void setAdapter(BaseAdapter adapter) {
		// A null adapter keeps the previous one, but a refresh still happens.
		if (adapter != null) {
			if (mAdapter != null) {
				mAdapter.unregisterDataSetObserver(mAdapterDataSetObserver);
			}
			mAdapter = adapter;

			// Set so clicks and long presses are blocked until layoutChildren rebuilds the pages.
			mDataChanged = true;
			mItemCount = mAdapter.getCount();
			mAdapterDataSetObserver = new AdapterDataSetObserver();
			mAdapter.registerDataSetObserver(mAdapterDataSetObserver);
		}
		refresh(true);
	}

	@Override
	public BaseAdapter getAdapter() {
		return mAdapter;
	}

	public void setOrientationVertical(boolean isOrientationVertical) {
		if (mIsOrientationVertical != isOrientationVertical) {
			mIsOrientationVertical = isOrientationVertical;
			
			// Holders from index 1 up are dropped; page 0 sits at offset 0 on both axes, so its
			// placement stays valid.
			for (int i = pageViews.size() - 1; i > 0; i -= 1) {
				removeViewInLayout(createPageLayout(i));
				pageViews.remove(i);
			}
			mNextScreen = -1;
			refresh(true);
		}
	}

	protected void onLayoutChildCallback(View view) {
	}

	protected void onNumColumnsAndRowsChanged() {
		if (mAdapter != null) {
			// Returns to the first page because cell positions change with the grid; without an
			// adapter only the new counts are stored.
			scrollTo(0, 0);
			startPage = 0;
			mTotalPages = getPageCount();
			mCurrentScreen = 0;
			mPageCurrentPosition = 0;
			mIsLockLayout = false;
			layoutMode = LAYOUT_NORMAL;
			requestLayout();
		}
	}

	/**
	 * Only records state; the rebuild happens in onLayout once requestLayout runs.
	 */
	private void refresh(boolean isRefreshAll) {
		if (isRefreshAll)
			startPage = 0;
		else
			startPage = mCurrentScreen;

		mTotalPages = getPageCount();
		mDataChanged = true;
		mIsLockLayout = false;
		requestLayout();
	}

	/**
	 * Any data change rebuilds every page from page 0.
	 */
	private class AdapterDataSetObserver extends DataSetObserver {
		@Override
		public void onChanged() {
			refresh(true);
		}
	}

	/**
	 * Delayed actions compare the attach count from when they were posted, so they skip work after
	 * the view was detached and re-attached.
	 */
	private class WindowRunnable {
		private int originalAttachCount;

		public void rememberWindowAttachCount() {
			originalAttachCount = getWindowAttachCount();
		}

		public boolean sameWindow() {
			return hasWindowFocus()
					&& getWindowAttachCount() == originalAttachCount;
		}
	}

	/**
	 * ACTION_UP sets child and clickMotionPosition before posting this.
	 */
	private class PerformClick extends WindowRunnable implements Runnable {
		int clickMotionPosition;
		View child;

		public void run() {
			// The data has changed since we posted this action in the event
			// queue,
			// bail out before bad things happen
			if (mDataChanged) {
				return;
			}

			final BaseAdapter adapter = mAdapter;
			final int realPosition = clickMotionPosition;
			// The click is dropped if the position is now past the adapter's count, but the
			// pressed state is still cleared.
			if (realPosition != INVALID_POSITION) {
				if (adapter != null && realPosition < adapter.getCount()
						&& sameWindow()) {
					performItemClick(child, realPosition, adapter
							.getItemId(realPosition));
					setSelection(INVALID_POSITION);
				}
				if (child != null)
					child.setPressed(false);				
			}
		}
	}
	
	/**
	 * Runs after the tap timeout only if the finger is still down with no scroll begun.
	 */
	final class CheckForTap extends WindowRunnable implements Runnable {

		CheckForTap() {
		}

		public void run() {
			if (touchState != TOUCH_STATE_DOWN)
				return;
			touchState = TOUCH_STATE_TAP;
			View child = getViewAtPosition(checkTapPosition);
			// Items that contain focusable views get no pressed state here.
			if (child != null && !child.hasFocusable()) {

				layoutMode = LAYOUT_NORMAL;
				child.setPressed(true);
				if (!mDataChanged) {
					child.setPressed(true);
					setPressed(true);
					setSelection(checkTapPosition);
					final int longPressTimeout = ViewConfiguration
							.getLongPressTimeout();
					final boolean longClickable = isLongClickable();

					// The long-press check needs this view to be long-clickable; otherwise the tap
					// goes straight to DONE_WAITING.
					if (longClickable) {
						if (pendingCheckForLongPress == null) {
							pendingCheckForLongPress = new CheckForLongPress();
						}
						pendingCheckForLongPress.rememberWindowAttachCount();
						postDelayed(pendingCheckForLongPress, longPressTimeout);

					} else {
						touchState = TOUCH_STATE_DONE_WAITING;
					}
				} else {
					touchState = TOUCH_STATE_DONE_WAITING;
				}
			}
		}
	}

	/**
	 * Maps t in [0, 1] from 0 to 1 with an overshoot controlled by the tension; with tension 1.3
	 * at t = 0.8 it gives about 1.034.
	 */
	private static class WorkspaceOvershootInterpolator implements
			Interpolator {
		private static final float DEFAULT_TENSION = 1.3f;
		private float mTension;

		public WorkspaceOvershootInterpolator() {
			mTension = DEFAULT_TENSION;
		}

		/**
		 * The overshoot shrinks with the distance: two pages give 0.65.
		 */
		public void setDistance(int distance) {
			mTension = (distance > 0) ? DEFAULT_TENSION / distance
					: DEFAULT_TENSION;
		}

		/**
		 * Tension 0 gives 1 + (t - 1)^3, an ease-out with no overshoot.
		 */
		public void disableSettle() {
			mTension = 0.f;
		}

		public float getInterpolation(float t) {
			t -= 1.0f;
			return t * t * ((mTension + 1) * t + mTension) + 1.0f;
		}
	}
}
