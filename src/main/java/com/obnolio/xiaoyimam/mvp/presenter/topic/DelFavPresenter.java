/*
 * Removes a favourite by the topic id that the view supplies. The UserInfo result is only logged,
 * and the view is not called back.
 */
package com.obnolio.xiaoyimam.mvp.presenter.topic;

import com.obnolio.xiaoyimam.base.mvp.BasePresenter;
import com.obnolio.xiaoyimam.mvp.contract.TopicContract;
import com.obnolio.xiaoyimam.mvp.model.UserInfo;
import com.obnolio.xiaoyimam.utils.MiscUtils;

public class DelFavPresenter<T> extends BasePresenter<TopicContract.DeleteItem, T> {

    public DelFavPresenter(TopicContract.DeleteItem baseView) {
        super(baseView);
    }

    @Override
    public void onSuccess(UserInfo userInfo, int tag) {
        // A null result throws here, and nothing else runs in this callback.
        MiscUtils.logE(userInfo.toString());
    }

    @Override
    public void onSuccess(T t, int tag) {

    }

    @Override
    public void onError(String s, int tag) {

    }

    @Override
    public void subscribe() {
        sendHttpWithMap2(httpService.favdel(baseView.getTopicId()));
    }
}
