package com.obnolio.xiaoyimam.view.group_btn_view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Container of the home tab's panels (flipper child 0); its children come from the layout.
 */
public class HomeView extends RelativeLayout {

    public HomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
