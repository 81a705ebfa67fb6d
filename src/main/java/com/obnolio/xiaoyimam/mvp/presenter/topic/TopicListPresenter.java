/*
 * Loads a page of topics for the view's group, category and page, and hands the resulting list to
 * updateData. This is the only presenter here whose onError does anything: it passes the error
 * message on to the view.
 */
package com.obnolio.xiaoyimam.mvp.presenter.topic;

import com.obnolio.xiaoyimam.base.mvp.BasePresenter;
import com.obnolio.xiaoyimam.mvp.contract.TopicContract;
import com.obnolio.xiaoyimam.mvp.model.TopicInfo;
import com.obnolio.xiaoyimam.mvp.model.UserInfo;
import com.obnolio.xiaoyimam.utils.MiscUtils;

import java.util.List;

public class TopicListPresenter<T> extends BasePresenter<TopicContract.UpdatePage,T> {
    public TopicListPresenter(TopicContract.UpdatePage baseView) {
        super(baseView);
    }

    @Override
    public void onSuccess(UserInfo userInfo, int tag) {

    }

    @Override
    public void onSuccess(T t, int tag) {
        // The cast checks only List. Logging comes first, so a null list throws before updateData
        // is called.
        List<TopicInfo> list = (List<TopicInfo>)t;
        MiscUtils.logE(list.toString());
        baseView.updateData(list);
    }

    @Override
    public void onError(String s, int tag) {
        // The message string is forwarded unchanged, together with no tag, so the view cannot tell
        // which request failed from this call.
        baseView.onError(s);
    }

    @Override
    public void subscribe() {
        // All three getters are read when subscribe runs, so the page requested is whatever
        // getPage returns at that moment. A repeated call with an unchanged page reloads the same
        // page.
        sendHttpWithMap(httpService.topiclist(baseView.getGroupID(),baseView.getCategoryId(),baseView.getPage()));
    }
}
