package com.obnolio.xiaoyimam.pulltorecycer;

import android.view.View;

/**
 * 配置加载过程中view，空view，错误view，加载更多，没有更多，加载更多错误，空的加载更多等类和布局
 */

public interface IRefreshViewConfigure {

    //loading当前页面需要显示的view
    void configureLoadingView(View loadingView);
    //请求为空时当前页面需要显示的view
    void configureEmptyView(View emptyView);
    //请求错误时当前页面需要显示的view
    void configureErrorView(View errorView);
    //用于加载更多时，在adapter尾部显示的一个view
    void configureLoadMoreView(View loadMoreView);
    //设置没有更多内容时的view
    void configureNoMoreView(View noMoreView);
    //设置空更多时的view
    void configureEmptyMoreView(View emptyMoreView);
    //设置加载更多失败时的view
    void configureLoadMoreFailedView(View loadMoreFailedView);

}
