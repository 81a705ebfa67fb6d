/*
 * Loads topic lists for one category into the base class's pull-to-refresh RecyclerView. There is
 * no banner row. update, refreshData and loadMoreData set page and isPullDown and call loadData.
 * getGroupID, getCategoryId and getPage expose that state. updateData replaces or appends rows
 * depending on isPullDown, and onError moves a failed load-more page back.
 */
package com.obnolio.xiaoyimam.view.tabs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obnolio.xiaoyimam.R;
import com.obnolio.xiaoyimam.mvp.contract.TopicContract;
import com.obnolio.xiaoyimam.mvp.model.TopicInfo;
import com.obnolio.xiaoyimam.mvp.presenter.topic.TopicListPresenter;
import com.obnolio.xiaoyimam.pulltorecycer.PullToRefreshRecycleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 橱窗fragment
 */
public class MallGoodsFragment extends TabGoodsPagerFragment implements TopicContract.UpdatePage {
    private boolean isPullDown = true;
    private String lateralNavigationId;
    /**
     * Starts at 0 by field default; load-more raises it before the request, and onError lowers it
     * if that request fails.
     */
    private int page;
    ArrayList<IBaseBean> topicList = new ArrayList<>();
    private TopicListPresenter mTopicListPresenter;

    public static MallGoodsFragment newInstance() {
        return new MallGoodsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.shopping_tab_fragment_layout, container, false);
        mPullToRefreshRecycleView = (PullToRefreshRecycleView) inflate.findViewById(R.id.pullToRefreshRecycleView);
        mRecyclerView = mPullToRefreshRecycleView.get();
        // The presenter is created before resetListAdapter here, and loadData checks it for null,
        // so loads requested before onCreateView are dropped instead of failing.
        mTopicListPresenter = new TopicListPresenter<>(this);
        resetListAdapter();
        return inflate;
    }

    @Override
    public void update(String lateralName) {
        // Reset before loading, so a new category always starts at page 0 as a fresh list.
        page = 0;
        isPullDown = true;
        lateralNavigationId = lateralName;
        loadData();
    }

    @Override
    void refreshData() {
        page = 0;
        isPullDown = true;
        loadData();
    }

    @Override
    void loadMoreData() {
        // From page 0 a load-more asks for page 1; a failed request puts it back to 0 in onError.
        ++page;
        isPullDown = false;
        loadData();
    }
    public void loadData(){
        if(mTopicListPresenter != null){
            mTopicListPresenter.subscribe();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }


    /**
     * Rows are built first and the adapter is emptied afterwards, only on pull-down. Example:
     * topics with pictype 0 and 2 become type_id 2 and type_id 1. They replace the list after a
     * refresh and are appended after a load-more.
     */
    @Override
    public void updateData(List<TopicInfo> list) {
        topicList.clear();
        for (int i = 0; i < list.size(); i++) {
            TopicInfo obj = list.get(i);
            if (obj.pictype == 0) {
                obj.type_id = 2;
            }else{
                obj.type_id = 1;
            }
            topicList.add(obj);
        }
        if (isPullDown) {
            mRecyclerAdapter.removeAllData();
        }
        mRecyclerAdapter.addAll(topicList);
    }

    @Override
    public String getGroupID() {
        return "1";
    }

    /**
     * Null until update has run at least once.
     */
    @Override
    public String getCategoryId() {
        return lateralNavigationId;
    }

    @Override
    public int getPage() {
        return page;
    }

    /**
     * Stops the refresh indicator; a failed load-more page is asked for again next time. msg is
     * ignored.
     */
    @Override
    public void onError(String msg) {
        if (!isPullDown) {
            page--;
        }
        if (mPullToRefreshRecycleView != null) {
            mPullToRefreshRecycleView.closeRefreshing();
        }
    }

    @Override
    public void showLoadingDialog() {

    }

    @Override
    public void dismissLoadingDialog() {

    }
}
