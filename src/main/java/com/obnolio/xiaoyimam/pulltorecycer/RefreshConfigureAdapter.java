/*
 * Implements every IRefreshViewConfigure callback as an empty method, so a caller can subclass it
 * and override only the state views it wants to set up, such as loading, empty, error or the
 * load-more variants.
 */
package com.obnolio.xiaoyimam.pulltorecycer;

import android.view.View;

/**
 * IRefreshViewConfigure的空实现，按需重写
 */
public class RefreshConfigureAdapter implements IRefreshViewConfigure {

    @Override
    public void configureLoadingView(View loadingView) {
    }

    @Override
    public void configureEmptyView(View emptyView) {
    }

    @Override
    public void configureErrorView(View errorView) {
    }

    @Override
    public void configureLoadMoreView(View loadMoreView) {
    }

    @Override
    public void configureNoMoreView(View noMoreView) {
    }

    @Override
    public void configureEmptyMoreView(View emptyMoreView) {
    }

    @Override
    public void configureLoadMoreFailedView(View loadMoreFailedView) {
    }
}
