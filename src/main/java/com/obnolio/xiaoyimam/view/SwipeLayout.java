/*
 * Lets the content child be dragged left to reveal the second child, using a ViewDragHelper. The
 * helper only moves the content; onViewPositionChanged shifts the menu by the same amount, so the
 * two stay side by side. A release settles the row fully open or fully closed. mOpen changes only
 * once dragging goes idle, and the listener fires only on a real change. Layout needs exactly two
 * children and reads the menu's measured width throughout.
 */
package com.obnolio.xiaoyimam.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Swipe-to-reveal row: child 0 is the content, filling the width; child 1 (the delete view) sits
 * to its right and is revealed by dragging the content to the left.
 */
public class SwipeLayout extends FrameLayout {

    public interface onSwipeListener {
        void onOpen(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }

    /**
     * Created in the constructor and handed the touch events from onInterceptTouchEvent and
     * onTouchEvent; computeScroll drives its settle animation.
     */
    private final ViewDragHelper mDragHelper;
    private onSwipeListener mListener;
    /**
     * Open state as of the last idle drag state; dispatchTouchEvent compares it before and after a
     * touch.
     */
    private boolean mOpen;
    /**
     * True only while processTouchEvent handles an ACTION_DOWN, so tryCaptureView refuses a
     * capture on the press itself.
     */
    private boolean mPressing;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return !mPressing && child == getChildAt(0);
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // A nonzero range lets the helper treat horizontal movement past the touch slop as
                // a drag.
                return menuWidth();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Keeps the content between fully open and closed: with a 200 px menu, -250
                // becomes -200 and 30 becomes 0.
                return Math.max(-menuWidth(), Math.min(0, left));
            }

            @Override
            public void onViewCaptured(View capturedChild, int activePointerId) {
                // Once a drag is captured, the parent, such as a list, can no longer intercept
                // this gesture and scroll vertically.
                getParent().requestDisallowInterceptTouchEvent(true);
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                getChildAt(1).offsetLeftAndRight(dx);
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // A leftward fling opens and a rightward fling closes; with no velocity, the
                // halfway point decides: with a 200 px menu, left -120 < -100 opens.
                boolean open = xvel < 0 || (xvel == 0 && releasedChild.getLeft() < -menuWidth() / 2);
                mDragHelper.settleCapturedViewAt(open ? -menuWidth() : 0, 0);
                ViewCompat.postInvalidateOnAnimation(SwipeLayout.this);
            }

            @Override
            public void onViewDragStateChanged(int state) {
                if (state != ViewDragHelper.STATE_IDLE) {
                    return;
                }
                // Any offset other than zero counts as open.
                boolean open = getChildAt(0).getLeft() != 0;
                if (open != mOpen) {
                    mOpen = open;
                    if (mListener != null) {
                        if (open) {
                            mListener.onOpen(SwipeLayout.this);
                        } else {
                            mListener.onClose(SwipeLayout.this);
                        }
                    }
                }
            }
        });
    }

    private int menuWidth() {
        // Valid only after onMeasure; before the first measure it is 0.
        return getChildAt(1).getMeasuredWidth();
    }

    public void setonSwipeListener(onSwipeListener listener) {
        mListener = listener;
    }

    public void closeLayout() {
        if (mDragHelper.smoothSlideViewTo(getChildAt(0), 0, 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The row takes the spec's size whatever its mode.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        View content = getChildAt(0);
        View menu = getChildAt(1);
        // The content is forced to the full width, so the menu starts just off the right edge.
        content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                getChildMeasureSpec(heightMeasureSpec, 0, content.getLayoutParams().height));
        int height = content.getMeasuredHeight();
        // The menu may be at most the row's width and is exactly as tall as the content.
        menu.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), 0,
                menu.getLayoutParams().width), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View content = getChildAt(0);
        // Keeps the current swipe offset across relayouts.
        int left = Math.max(-menuWidth(), Math.min(0, content.getLeft()));
        // The menu is laid out directly right of the content, at the same offset.
        int right = left + content.getMeasuredWidth();
        content.layout(left, 0, right, content.getMeasuredHeight());
        getChildAt(1).layout(right, 0, right + menuWidth(), content.getMeasuredHeight());
    }

    @Override
    public void computeScroll() {
        // Advances the settle animation one frame and asks for another until it finishes.
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A press alone captures nothing: the drag starts past the touch slop, so a vertical
        // scroll begun on this row still reaches the list.
        mPressing = event.getActionMasked() == MotionEvent.ACTION_DOWN;
        mDragHelper.processTouchEvent(event);
        mPressing = false;
        // Returning true keeps the rest of the gesture coming to this view, so the helper can see
        // the drag.
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean wasOpen = mOpen;
        // wasOpen is read before dispatch, since a swipe handled during this event may change
        // mOpen.
        boolean handled = super.dispatchTouchEvent(ev);
        // A tap on an open row (e.g. on its delete view) closes it once the tap is delivered; a
        // swipe that has just opened the row leaves it open.
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && wasOpen && mOpen
                && mDragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) {
            closeLayout();
        }
        return handled;
    }
}
