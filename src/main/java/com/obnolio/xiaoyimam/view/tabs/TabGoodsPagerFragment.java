/*
 * Base for pull-to-refresh list tabs. Subclasses assign mPullToRefreshRecycleView and implement
 * update, refreshData and loadMoreData. resetListAdapter then attaches a ShoppingAdapter to the
 * pull-to-refresh view. Pulling down and tapping the empty view both call refreshData, and
 * reaching the end calls loadMoreData. Tapping a TopicInfo row opens its detail URL in a web page.
 */
package com.obnolio.xiaoyimam.view.tabs;

import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obnolio.xiaoyimam.R;
import com.obnolio.xiaoyimam.mvp.model.TopicInfo;
import com.obnolio.xiaoyimam.pulltorecycer.OnItemClickListener;
import com.obnolio.xiaoyimam.pulltorecycer.PullToRefreshRecycleView;
import com.obnolio.xiaoyimam.pulltorecycer.RefreshConfigureAdapter;
import com.obnolio.xiaoyimam.utils.WebIntent;

public abstract class TabGoodsPagerFragment extends Fragment implements HeaderScrollHelper.ScrollableContainer {

    /**
     * 下拉刷新
     */
    protected PullToRefreshRecycleView mPullToRefreshRecycleView;

    /**
     * 目标recyclerview
     */
    protected RecyclerView mRecyclerView;

    /**
     * 适配器
     */
    protected ShoppingAdapter mRecyclerAdapter;


    /**
     * Receives a class name from the tab's host; what gets reloaded for it is decided by the
     * subclass.
     */
    public abstract void update(String className);

    abstract void refreshData();

    abstract void loadMoreData();

    /**
     * Setup runs only while mRecyclerAdapter is null, so repeat calls keep the first adapter and
     * listeners. mPullToRefreshRecycleView must already be assigned before the first call, or the
     * setup throws a NullPointerException.
     */
    protected void resetListAdapter() {
        if (mRecyclerAdapter == null) {
            mRecyclerAdapter = new ShoppingAdapter(getContext());

            mPullToRefreshRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
            mPullToRefreshRecycleView.setLoadMoreListener(new PullToRefreshRecycleView.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    loadMoreData();
                }

            });
            mPullToRefreshRecycleView.setRefreshListener(new PullToRefreshRecycleView.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refreshData();
                }

            });
            mPullToRefreshRecycleView.setAdapterWithLoading(mRecyclerAdapter);
            // The empty view gets a fixed message, shows its supplementary view and retries
            // through refreshData when tapped. The "no more" view only gets the same message.
            mPullToRefreshRecycleView.configureView(new RefreshConfigureAdapter() {

                @Override
                public void configureEmptyView(View emptyView) {
                    super.configureEmptyView(emptyView);
                    ((TextView) emptyView.findViewById(R.id.list_empty_text)).setText("空空如也");
                    emptyView.findViewById(R.id.empty_supplement_view).setVisibility(View.VISIBLE);
                    emptyView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            refreshData();
                        }
                    });
                }

                @Override
                public void configureEmptyMoreView(View emptyMoreView) {
                    super.configureEmptyMoreView(emptyMoreView);
                    ((TextView) emptyMoreView.findViewById(R.id.list_empty_text)).setText("空空如也");
                }
            });

            /**
             * 跳转webview页面
             */
            mRecyclerAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, Object data, int position) {
                    // Only TopicInfo items navigate and any other data is ignored; the page URL is
                    // the item's detailurl.
                    if (data != null && data instanceof TopicInfo) {
                        WebIntent wIntent = new WebIntent(view.getContext());
                        wIntent.setPageUrl(((TopicInfo) data).detailurl);
                        startActivity(wIntent);
                    }
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object data, int position) {
                    // Returning false leaves long presses unconsumed, so they reach other
                    // handlers.
                    return false;
                }
            });
        }
    }
}
