/*
 * Declares five view contracts for topics. Two are plain callbacks that receive TopicInfo lists
 * for a grid and for a banner. The others are a paged contract and a delete contract. updateFav
 * extends UpdatePage, so its implementer must also supply the paging, group and category inputs as
 * well as the list and error callbacks.
 */
package com.obnolio.xiaoyimam.mvp.contract;

import com.obnolio.xiaoyimam.base.mvp.MVPView;
import com.obnolio.xiaoyimam.mvp.model.TopicInfo;

import java.util.List;

/**
 * 团子的contract
 */
public class TopicContract {

    /**
     * 刷新ui
     */
    public interface UpdateData extends MVPView {
        /**
         * 刷新grid布局
         *
         * @param ztnr
         */
        void updateGridView(List<TopicInfo> ztnr);
    }

    /**
     * 刷新banner
     */
    public interface updateBanner extends MVPView {
        /**
         * 刷新banner
         *
         * @param lbnr
         */
        void updateBanner(List<TopicInfo> lbnr);
    }

    /**
     * 话题单页数据的mvp契约
     */
    public interface UpdatePage extends MVPView {
        /**
         * 分页请求数据
         *
         * @return
         */
        int getPage();

        void updateData(List<TopicInfo> ztdyList);

        void onError(String error);

        /**
         * Both ids are Strings, unlike the long guids used in the other contracts.
         */
        String getGroupID();

        String getCategoryId();
    }

    /**
     * 更新收藏
     */
    public interface updateFav extends UpdatePage {
        /**
         * 获取收藏的操作
         */
        String getAction();
    }

    public interface DeleteItem extends MVPView {
        String getTopicId();
    }
}
