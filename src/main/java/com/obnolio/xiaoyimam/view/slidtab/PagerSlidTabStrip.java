/*
 * Builds one TextView tab per page title of a ViewPager inside a single horizontal LinearLayout
 * and keeps it in step with the pager. An internal page listener records the current page and
 * scroll fraction, scrolls the strip, recolours tabs and passes each event on to the caller's
 * listener. onDraw paints dividers and an indicator interpolated between the current and next tab
 * from those two values. Styling setters only store values: tab text size, padding and expand mode
 * are read when setViewPager builds the tabs, colours on the next recolour or draw.
 */
package com.obnolio.xiaoyimam.view.slidtab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Scrollable row of tabs, one per page title of a ViewPager, with an indicator under the current
 * tab and dividers between tabs. Page changes are forwarded to the listener set with
 * setOnPageChangeListener.
 */
public class PagerSlidTabStrip extends HorizontalScrollView {

    /**
     * The strip's only child; tab i is child i.
     */
    private final LinearLayout mTabs;
    private final Paint mPaint = new Paint();
    private ViewPager mPager;
    private ViewPager.OnPageChangeListener mListener;
    /**
     * Page index the indicator starts from; together with mOffset it positions the indicator while
     * the pager is being dragged.
     */
    private int mCurrent;
    private float mOffset;
    /**
     * Colours are ARGB ints; the divider default is black at about 10% alpha.
     */
    private int mTextColor = 0xff666666;
    private int mCurTextColor = 0xff000000;
    private int mIndicatorColor = 0xff000000;
    private int mDividerColor = 0x1a000000;
    /**
     * Indicator height and divider width are in pixels.
     */
    private int mIndicatorHeight = 4;
    private int mDividerWidth = 1;
    private int mDividerPadding;
    /**
     * Pixels kept to the left of the tab scrolled to, so earlier tabs stay partly in view.
     */
    private int mScrollOffset;
    private int mTabPadding;
    private int mTextSize;
    /**
     * Must be set before setViewPager, which reads it to give every tab an equal share of the
     * width.
     */
    private boolean mShouldExpand;

    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            mCurrent = position;
            mOffset = positionOffset;
            // Scrolls the strip in step with the drag, and invalidate redraws the interpolated
            // indicator.
            scrollToChild(position, positionOffset);
            invalidate();
            if (mListener != null) {
                mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            updateTextColors(position);
            if (mListener != null) {
                mListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // When scrolling settles, the strip snaps to the current tab with no fraction left
                // over.
                scrollToChild(mPager.getCurrentItem(), 0f);
            }
            if (mListener != null) {
                mListener.onPageScrollStateChanged(state);
            }
        }
    };

    public PagerSlidTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // ViewGroups skip onDraw by default; without this the indicator and dividers would never
        // be drawn.
        setWillNotDraw(false);
        // Default text size is 14 sp converted to pixels, matching the pixel unit used in
        // setViewPager.
        mTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        mTabs = new LinearLayout(context);
        addView(mTabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        mPager = pager;
        // Removing before adding keeps repeated setViewPager calls from registering the listener
        // twice.
        pager.removeOnPageChangeListener(mPageListener);
        pager.addOnPageChangeListener(mPageListener);
        // In expand mode the tab row is stretched to at least the strip's width, so weighted tabs
        // fill it.
        setFillViewport(mShouldExpand);
        mTabs.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A final copy of the index for the click listener, which moves the pager to that
            // page.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            tab.setPadding(mTabPadding, 0, mTabPadding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(position);
                }
            });
            // Weight 1 with zero width gives equal tabs in expand mode; otherwise each tab wraps
            // its text.
            mTabs.addView(tab, mShouldExpand ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        selectTab(pager.getCurrentItem());
    }

    /** Marks a tab as current (text colour, indicator, scroll) without moving the pager. */
    public void selectTab(int position) {
        mCurrent = position;
        mOffset = 0;
        updateTextColors(position);
        scrollToChild(position, 0f);
        invalidate();
    }

    private void updateTextColors(int position) {
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            ((TextView) mTabs.getChildAt(i)).setTextColor(i == position ? mCurTextColor : mTextColor);
        }
    }

    /** fraction: how far the pager has moved on towards the next page. */
    private void scrollToChild(int position, float fraction) {
        View tab = mTabs.getChildAt(position);
        if (tab == null) {
            return;
        }
        // Scroll target is the tab's left plus the fraction of its width: a tab at 300 that is 100
        // wide, at fraction 0.5, gives 350, and with a scroll offset of 50, 300.
        int x = tab.getLeft() + (int) (fraction * tab.getWidth());
        // The first tab at rest is not shifted, so the strip can scroll back to 0.
        if (position > 0 || fraction > 0) {
            x -= mScrollOffset;
        }
        scrollTo(x, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = mTabs.getChildCount();
        // Nothing is drawn before tabs exist or while mCurrent points past the last tab.
        if (count == 0 || mCurrent >= count) {
            return;
        }
        int height = getHeight();
        mPaint.setColor(mDividerColor);
        // A divider follows every tab except the last.
        for (int i = 0; i < count - 1; i++) {
            int right = mTabs.getChildAt(i).getRight();
            canvas.drawRect(right, mDividerPadding, right + mDividerWidth, height - mDividerPadding, mPaint);
        }
        View tab = mTabs.getChildAt(mCurrent);
        float left = tab.getLeft();
        float right = tab.getRight();
        if (mOffset > 0 && mCurrent < count - 1) {
            View next = mTabs.getChildAt(mCurrent + 1);
            // The indicator slides toward the next tab: current tab 0..100, next 100..180, offset
            // 0.25 gives left 25 and right 120.
            left += mOffset * (next.getLeft() - left);
            right += mOffset * (next.getRight() - right);
        }
        mPaint.setColor(mIndicatorColor);
        // The indicator is drawn along the bottom edge, mIndicatorHeight pixels tall.
        canvas.drawRect(left, height - mIndicatorHeight, right, height, mPaint);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public void setTabCurTextColor(int color) {
        mCurTextColor = color;
    }

    public void setIndicatorColor(int color) {
        mIndicatorColor = color;
    }

    public void setIndicatorHeight(int px) {
        mIndicatorHeight = px;
    }

    public void setDividerColor(int color) {
        mDividerColor = color;
    }

    public void setDividerWidth(int px) {
        mDividerWidth = px;
    }

    public void setDividerPadding(int px) {
        mDividerPadding = px;
    }

    public void setScrollOffset(int px) {
        mScrollOffset = px;
    }

    public void setTabPaddingLeftRight(int px) {
        mTabPadding = px;
    }

    /** The size is in pixels, e.g. from MiscUtils.sp2px. */
    public void setTextSizeForSP(int px) {
        // The value is used as a pixel size for tabs created by a later setViewPager call.
        mTextSize = px;
    }

    public void setShouldExpand(boolean shouldExpand) {
        mShouldExpand = shouldExpand;
    }
}
