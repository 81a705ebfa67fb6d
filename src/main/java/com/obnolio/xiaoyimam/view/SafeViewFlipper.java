package com.obnolio.xiaoyimam.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * ViewFlipper that survives the IllegalArgumentException some platforms throw while detaching
 * (an unregistered receiver); flipping is stopped instead.
 */
public class SafeViewFlipper extends ViewFlipper {

    public SafeViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        try {
            super.onDetachedFromWindow();
        } catch (IllegalArgumentException e) {
            stopFlipping();
        }
    }
}
