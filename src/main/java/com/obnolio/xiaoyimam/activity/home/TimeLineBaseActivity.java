/*
 * Base for timeline list screens built on PullToRefreshRecycleView. resetListAdapter creates a
 * TimeLineAdapter once and wires pull-to-refresh, load-more and taps on the empty view to
 * refreshData and loadMoreData, which subclasses implement. Subclasses must assign
 * mPullToRefreshRecycleView before calling resetListAdapter, because it is used there without a
 * null check.
 */
package com.obnolio.xiaoyimam.activity.home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obnolio.xiaoyimam.R;
import com.obnolio.xiaoyimam.adapter.recycleadapter.TimeLineAdapter;
import com.obnolio.xiaoyimam.base.activity.BaseActivity;
import com.obnolio.xiaoyimam.mvp.model.TopicInfo;
import com.obnolio.xiaoyimam.pulltorecycer.OnItemClickListener;
import com.obnolio.xiaoyimam.pulltorecycer.PullToRefreshRecycleView;
import com.obnolio.xiaoyimam.pulltorecycer.RefreshConfigureAdapter;
import com.obnolio.xiaoyimam.view.tabs.HeaderScrollHelper;

public abstract  class TimeLineBaseActivity extends BaseActivity implements HeaderScrollHelper.ScrollableContainer{

    protected PullToRefreshRecycleView mPullToRefreshRecycleView;
    protected TimeLineAdapter mRecyclerAdapter;
    protected RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }



    protected void resetListAdapter() {






        // The null check makes the setup run only once; later calls keep the existing adapter and
        // listeners.
        if (mRecyclerAdapter == null) {

            mRecyclerAdapter = new TimeLineAdapter(this);
            mPullToRefreshRecycleView.setLayoutManager(new LinearLayoutManager(this));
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
            mPullToRefreshRecycleView.configureView(new RefreshConfigureAdapter() {
                @Override
                public void configureEmptyView(View emptyView) {
                    super.configureEmptyView(emptyView);

                    ((TextView) emptyView.findViewById(R.id.list_empty_text)).setText("空空如也");
                    // The full empty view shows its supplementary view and retries through
                    // refreshData when tapped, while the empty-more view below only sets its text.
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


            mRecyclerAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, Object data, int position) {
                    if (data != null && data instanceof TopicInfo) {
                    }
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object data, int position) {
                    // Returning false leaves long clicks unconsumed.
                    return false;
                }
            });
        }

    }
    /**
     * These two are package-private, so a subclass has to live in this package to implement them.
     */
    abstract void loadMoreData();

    abstract void refreshData();

    /**
     * Public, so other classes can call it with an action string whose meaning each subclass
     * defines.
     */
    public abstract void update(String act);

}
