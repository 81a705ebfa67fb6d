/*
 * Base for fragments that show a pull-to-refresh list and leave loading to subclasses through
 * loadMoreData, refreshData and update. resetListAdapter builds the list once. It creates a
 * ShoppingAdapter with a linear layout, sends load-more, pull-to-refresh and empty-view taps to
 * those hooks, and restyles the empty views. A subclass must set mPullToRefreshRecycleView before
 * it calls resetListAdapter, because that field is used without a null check.
 */
package com.obnolio.xiaoyimam.base.base;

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
import com.obnolio.xiaoyimam.utils.MiscUtils;
import com.obnolio.xiaoyimam.utils.ScreenUtils;
import com.obnolio.xiaoyimam.view.tabs.HeaderScrollHelper;
import com.obnolio.xiaoyimam.view.tabs.ShoppingAdapter;

public abstract class BaseGirlInfoFragment extends Fragment implements HeaderScrollHelper.ScrollableContainer{

    /**
     * Computed once when the class loads, from the screen width minus dip2px(20), so it does not
     * follow later changes in screen size.
     */
    protected static final int imgMaxWidth = ScreenUtils.getScreenWidth() - MiscUtils.dip2px(20);
    protected PullToRefreshRecycleView mPullToRefreshRecycleView;
    protected RecyclerView mRecyclerView;
    protected ShoppingAdapter mRecyclerAdapter;
    abstract void loadMoreData();
    abstract void refreshData();
    public abstract void update(String url);

    /**
     * The null check runs setup only on the first call, and later calls keep the existing adapter
     * and listeners.
     */
    protected void resetListAdapter() {
        if(mRecyclerAdapter == null) {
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
            //修改样式
            mPullToRefreshRecycleView.configureView(new RefreshConfigureAdapter() {
                @Override
                public void configureEmptyView(View emptyView) {
                    // Applies the base configuration first, then replaces its text and shows the
                    // supplementary view.
                    super.configureEmptyView(emptyView);
                    TextView emptyText = ((TextView) emptyView.findViewById(R.id.list_empty_text));
                    emptyText.setText("空空如也");
                    emptyView.findViewById(R.id.empty_supplement_view).setVisibility(View.VISIBLE);
                    // Tapping the empty view calls refreshData, so the user can retry a load that
                    // returned nothing.
                    emptyView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            refreshData();
                        }
                    });
                }

                // The no-more-data footer shows the same text but gets no click handler, so it
                // offers no retry.
                @Override
                public void configureEmptyMoreView(View emptyMoreView) {
                    super.configureEmptyMoreView(emptyMoreView);
                    //空数据更多的view
                    TextView emptyMoreText = ((TextView) emptyMoreView.findViewById(R.id.list_empty_text));
                    emptyMoreText.setText("空空如也");
                }
            });

            //列表点击事件
            mRecyclerAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, Object object, int position) {
                    if (null != object && object instanceof TopicInfo) {
                    }
                }

                // Returning false leaves long presses unconsumed.
                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, Object object, int position) {
                    return false;
                }
            });
        }
    }
}
