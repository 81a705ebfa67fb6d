/*
 * Fetches the banner list with no arguments through sendHttpWithMap. The generic onSuccess casts
 * the result to List<TopicInfo> and hands it to the view's updateBanner.
 */
package com.obnolio.xiaoyimam.mvp.presenter.topic;

import com.obnolio.xiaoyimam.base.mvp.BasePresenter;
import com.obnolio.xiaoyimam.mvp.contract.TopicContract;
import com.obnolio.xiaoyimam.mvp.model.TopicInfo;
import com.obnolio.xiaoyimam.mvp.model.UserInfo;
import com.obnolio.xiaoyimam.utils.MiscUtils;

import java.util.List;

public class GetBannerAdListPresenter<T> extends BasePresenter<TopicContract.updateBanner, T> {
    public GetBannerAdListPresenter(TopicContract.updateBanner baseView) {
        super(baseView);
    }

    @Override
    public void onSuccess(UserInfo userInfo, int tag) {

    }

    @Override
    public void onSuccess(T t, int tag) {
        List<TopicInfo> bannerList = (List<TopicInfo>) t;
        // Logging comes before updateBanner, so a null list throws and the banner is not updated.
        // The unchecked cast checks only the List type.
        MiscUtils.logE(bannerList.toString());
        baseView.updateBanner(bannerList);
    }

    @Override
    public void onError(String s, int tag) {

    }

    @Override
    public void subscribe() {
        sendHttpWithMap(httpService.getBannerAdList());
    }
}
