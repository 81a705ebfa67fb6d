/*
 * Requests a page of topics for the view's action and page through sendHttpWithMap. The result is
 * handled in the generic onSuccess, which casts it to List<TopicInfo> and passes it to updateData.
 * The UserInfo callback has an empty body.
 */
package com.obnolio.xiaoyimam.mvp.presenter.topic;

import com.obnolio.xiaoyimam.base.mvp.BasePresenter;
import com.obnolio.xiaoyimam.mvp.contract.TopicContract;
import com.obnolio.xiaoyimam.mvp.model.TopicInfo;
import com.obnolio.xiaoyimam.mvp.model.UserInfo;
import com.obnolio.xiaoyimam.utils.MiscUtils;

import java.util.List;

public class FavAndViewPresenter<T> extends BasePresenter<TopicContract.updateFav, T> {

    public FavAndViewPresenter(TopicContract.updateFav baseView) {
        super(baseView);
    }

    @Override
    public void onSuccess(UserInfo userInfo, int tag) {

    }

    @Override
    public void onSuccess(T t, int tag) {
        // The cast is unchecked: at runtime only the List type is checked, and a wrong element
        // type fails later, where an element is used as a TopicInfo. updateData runs before the
        // log here, so the view is updated even if logging then throws.
        List<TopicInfo> topicinfo = (List<TopicInfo>) t;
        baseView.updateData(topicinfo);
        MiscUtils.logE(topicinfo.toString());
    }

    @Override
    public void onError(String s, int tag) {

    }

    @Override
    public void subscribe() {
        sendHttpWithMap(httpService.favAndView(baseView.getAction(), baseView.getPage()));
    }
}
