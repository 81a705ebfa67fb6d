package com.obnolio.xiaoyimam.base.dialog;

import android.widget.PopupWindow;

/**
 * Base of the app's popups; subclasses set up their views in initView.
 */
public class BasePop extends PopupWindow {

    public void initView() {
    }
}
