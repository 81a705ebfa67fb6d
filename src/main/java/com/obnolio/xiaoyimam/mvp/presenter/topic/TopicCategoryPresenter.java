/*
 * Loads the topic categories for the fixed argument "1" through sendHttpWithMap. The generic
 * onSuccess casts the result to List<TopicInfo> and shows it with updateGridView.
 */
package com.obnolio.xiaoyimam.mvp.presenter.topic;

import com.obnolio.xiaoyimam.base.mvp.BasePresenter;
import com.obnolio.xiaoyimam.mvp.contract.TopicContract;
import com.obnolio.xiaoyimam.mvp.model.TopicInfo;
import com.obnolio.xiaoyimam.mvp.model.UserInfo;
import com.obnolio.xiaoyimam.utils.MiscUtils;

import java.util.List;

public class TopicCategoryPresenter<T> extends BasePresenter<TopicContract.UpdateData, T> {
    public TopicCategoryPresenter(TopicContract.UpdateData baseView) {
        super(baseView);
    }

    @Override
    public void onSuccess(UserInfo userInfo, int tag) {

    }

    @Override
    public void onSuccess(T t, int tag) {
        List<TopicInfo> topicInfo = (List<TopicInfo>) t;
        // Logging comes before updateGridView, so a null list throws and the grid is not updated.
        // The unchecked cast checks only the List type.
        MiscUtils.logE(topicInfo.toString());
        baseView.updateGridView(topicInfo);
    }

    @Override
    public void onError(String s, int tag) {

    }

    @Override
    public void subscribe() {
        sendHttpWithMap(httpService.topicCategory("1"));
    }
}
