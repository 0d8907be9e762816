/*
 * Lays its children out side by side as pages one view-width each, and moves between them by
 * scrolling the whole group. onInterceptTouchEvent claims a gesture once it passes the touch slop.
 * onTouchEvent then drags the offset, and on release picks a page from the fling speed or from
 * nearness. snapToScreen animates there with the Scroller, and computeScroll applies each step.
 * curScreen is the page that measuring, touch handling and the markers share.
 */
package com.gardetia.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Scroller;

/**
 * The home screen's pages side by side, one screen wide each. A horizontal drag or fling moves to
 * the next or the previous page and always settles on a whole page; the markers homeimg1 and
 * homeimg2 show which page is shown.
 */
public class HomeScrollLayout extends ViewGroup {

	public static ImageView homeimg1;
	public static ImageView homeimg2;

	/**
	 * Fling speed in pixels per second, the unit that computeCurrentVelocity(1000) gives; a faster
	 * release turns the page.
	 */
	private static final int SNAP_VELOCITY = 600;
	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private int curScreen = 0;
	private int touchSlop;
	private float lastMotionX;
	private boolean dragging;

	public HomeScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
		// Re-aligns the offset to the current page after a size change.
		scrollTo(curScreen * getMeasuredWidth(), 0);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Child i spans i*width to (i+1)*width, so with width 480 child 2 sits at 960..1440.
			child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastMotionX = ev.getX();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// A move past the slop takes the gesture from the children; smaller moves still reach
			// them.
			if (Math.abs(ev.getX() - lastMotionX) > touchSlop) {
				dragging = true;
			}
			break;
		default:
			dragging = false;
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			lastMotionX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			// Dragging left gives a positive delta, scrolling towards the next page.
			scrollBy((int) (lastMotionX - ev.getX()), 0);
			lastMotionX = ev.getX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			float velocityX = velocityTracker.getXVelocity();
			if (velocityX > SNAP_VELOCITY && curScreen > 0) {
				snapToScreen(curScreen - 1);
			} else if (velocityX < -SNAP_VELOCITY && curScreen < getChildCount() - 1) {
				snapToScreen(curScreen + 1);
			} else {
				// Nearest page: width 480 and scroll 300 give (300+240)/480 = 1; Math.max avoids
				// dividing by a zero width.
				snapToScreen((getScrollX() + getWidth() / 2) / Math.max(1, getWidth()));
			}
			velocityTracker.recycle();
			velocityTracker = null;
			dragging = false;
			break;
		}
		return true;
	}

	private void snapToScreen(int whichScreen) {
		curScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		int delta = curScreen * getWidth() - getScrollX();
		// One millisecond per pixel: from scroll 300 to page 1 at width 480 the delta is 180, so
		// the snap takes 180 ms.
		scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta));
		// Both markers must be assigned before the first release; only pages 0 and 1 have a marker
		// of their own.
		homeimg1.setImageResource(curScreen == 0 ? R.drawable.png_prompt_down : R.drawable.png_prompt_up);
		homeimg2.setImageResource(curScreen == 1 ? R.drawable.png_prompt_down : R.drawable.png_prompt_up);
		invalidate();
	}

	@Override
	public void computeScroll() {
		// Each true result moves one step and asks for another frame until the animation ends.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}
}
