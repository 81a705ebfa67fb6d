/*
 * Loads topic lists through TopicListPresenter into the base class's pull-to-refresh RecyclerView.
 * update, refreshData and loadMoreData set page and isPullDown, then subscribe the presenter.
 * getGroupID, getCategoryId and getPage expose that state. updateData replaces the list and puts a
 * banner item first after a pull-down, or appends after a load-more. onError moves a failed
 * load-more page back.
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
import com.obnolio.xiaoyimam.view.tabs.shopmall.ShopMallObservable;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

public class HotGoodsFragment extends TabGoodsPagerFragment implements TopicContract.UpdatePage {

        private boolean isPullDown = true;
        private String catId;
        private String nextPage = "";
        private String refreshTime = "";
        /**
         * Zero-based; raised before each load-more request and lowered again in onError if that
         * request fails.
         */
        private int page = 0;
        private ShopMallObservable mDataObservable;
        /**
         * Scratch buffer cleared at the start of every updateData call; its contents are handed to
         * the adapter with addAll.
         */
        ArrayList<IBaseBean> topicList = new ArrayList<>();
        private TopicListPresenter mTopicListPresenter;
        private TopicInfo mBannerItem;

        public static HotGoodsFragment newInstance() {

            return new HotGoodsFragment();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

            View inflate = inflater.inflate(R.layout.shopping_tab_fragment_layout, container, false);

            mPullToRefreshRecycleView = (PullToRefreshRecycleView) inflate.findViewById(R.id.pullToRefreshRecycleView);
            mRecyclerView = mPullToRefreshRecycleView.get();
            resetListAdapter();
            // The presenter only exists after this point, and loadData calls it without a null
            // check, so update, refreshData and loadMoreData must not run before onCreateView.
            mTopicListPresenter = new TopicListPresenter<>(this);
            return inflate;
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {

            super.onActivityCreated(savedInstanceState);
        }

        /**
         * Creates the observable on first registration, so every observer added later joins the
         * same instance.
         */
        public void registerObserver(Observer observer) {

            if (mDataObservable == null) {
                mDataObservable = new ShopMallObservable();
            }

            if (mDataObservable != null) {
                mDataObservable.addObserver(observer);
            }
        }


        //更新数据
        @Override
        public void update(String lateralName) {

            page = 0;
            isPullDown = true;
            // Kept as the category id that getCategoryId returns for the request loadData starts.
            catId = lateralName;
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

            // The page is raised before the request, so from page 0 a load-more asks for page 1;
            // if it fails, onError brings it back to 0.
            ++page;
            isPullDown = false;
            loadData();
        }

        @Override
        public View getScrollableView() {

            return mRecyclerView;
        }

        private void loadData() {
            mTopicListPresenter.subscribe();
        }

        /**
         * Example after a pull-down with two topics whose pictype is 0 and 3: the adapter is
         * emptied and gets a banner item with type_id 3, a topic with type_id 2 and a topic with
         * type_id 1. After a load-more, no banner is added and the topics are appended.
         */
        @Override
        public void updateData(List<TopicInfo> data) {

            topicList.clear();

            if (isPullDown) {
                mRecyclerAdapter.removeAllData();
                mBannerItem = new TopicInfo();
                mBannerItem.type_id = 3;
                topicList.add(mBannerItem);
            }

            for (int i = 0; i < data.size(); i++) {
                TopicInfo obj = data.get(i);
                if (obj.pictype == 0) {
                    obj.type_id = 2;
                } else {
                    obj.type_id = 1;
                }
                topicList.add(obj);
            }

            mRecyclerAdapter.addAll(topicList);
        }

        @Override
        public String getGroupID() {

            // A fixed group id "1" is reported for every request from this fragment.
            return "1";
        }

        @Override
        public String getCategoryId() {

            return catId;
        }

        @Override
        public int getPage() {

            return page;
        }

        /**
         * Stops the refresh indicator; a failed load-more page is asked for again next time. msg
         * is ignored and the list is left as it was.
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
