package com.obnolio.xiaoyimam.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Row whose content can be slid sideways; shrink() slides it back.
 */
public class SlideView extends LinearLayout {

    public interface OnSlideListener {
        /** status 2: slid open. */
        void onSlide(View view, int status);
    }

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void shrink() {
        if (getScrollX() != 0) {
            scrollTo(0, 0);
        }
    }
}
