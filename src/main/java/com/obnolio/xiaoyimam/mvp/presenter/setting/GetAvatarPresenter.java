/*
 * Fetches the avatar with no arguments. The UserInfo result is only logged: nothing here passes it
 * to the view or stores it.
 */
package com.obnolio.xiaoyimam.mvp.presenter.setting;

import com.obnolio.xiaoyimam.base.mvp.BasePresenter;
import com.obnolio.xiaoyimam.mvp.contract.SettingContract;
import com.obnolio.xiaoyimam.mvp.model.UserInfo;
import com.obnolio.xiaoyimam.utils.MiscUtils;

public class GetAvatarPresenter<T> extends BasePresenter<SettingContract.userAvatar,T> {

    public GetAvatarPresenter(SettingContract.userAvatar baseView) {
        super(baseView);
    }

    @Override
    public void onSuccess(UserInfo t,int tag) {

        // A null result throws at toString(), which ends this callback.
        MiscUtils.logE(t.toString());
    }

    @Override
    public void onSuccess(T t, int tag) {

    }
    @Override
    public void onError(String s, int tag) {

    }

    @Override
    public void subscribe() {
        sendHttpWithMap2(httpService.getavatar());
    }
}
