/*
 * An abstract LinearLayout that serves as a HeaderScrollHelper scrollable container. Subclasses
 * must reload their content for a category name passed to update.
 */
package com.obnolio.xiaoyimam.view.tabs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class TabGoodsFragment extends LinearLayout implements HeaderScrollHelper.ScrollableContainer {


    public TabGoodsFragment(Context context) {
        super(context);
    }

    public TabGoodsFragment(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    //更新数据
    abstract void update(String lateralName);

}
