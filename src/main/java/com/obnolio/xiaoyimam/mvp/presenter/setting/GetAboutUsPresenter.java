/*
 * Requests the about-us content with no arguments and hands the returned UserInfo to the view's
 * startNewActivity.
 */
package com.obnolio.xiaoyimam.mvp.presenter.setting;

import com.obnolio.xiaoyimam.base.mvp.BasePresenter;
import com.obnolio.xiaoyimam.mvp.contract.SettingContract;
import com.obnolio.xiaoyimam.mvp.model.UserInfo;
import com.obnolio.xiaoyimam.utils.MiscUtils;

public class GetAboutUsPresenter<T> extends BasePresenter<SettingContract.getAboutUs, T> {

    public GetAboutUsPresenter(SettingContract.getAboutUs baseView) {
        super(baseView);
    }

    @Override
    public void onSuccess(UserInfo userInfo, int tag) {
        // toString() runs before startNewActivity, so a null userInfo throws here and no new
        // screen is started.
        MiscUtils.logE(userInfo.toString());
        baseView.startNewActivity(userInfo);
    }

    @Override
    public void onSuccess(T t, int tag) {

    }

    @Override
    public void onError(String s, int tag) {

    }

    @Override
    public void subscribe() {
        sendHttpWithMap2(httpService.getAboutus());
    }
}
