package com.obnolio.xiaoyimam.view.tabs;

import android.view.View;

/**
 * Holds the contract of pages whose list scrolls under a shared header.
 */
public class HeaderScrollHelper {

    public interface ScrollableContainer {
        View getScrollableView();
    }
}
