/*
 * Sends the nickname from the view. On a UserInfo result it logs the result, shows an alert and
 * calls updateSuccess on the view, in that order.
 */
package com.obnolio.xiaoyimam.mvp.presenter.setting;

import com.obnolio.xiaoyimam.base.mvp.BasePresenter;
import com.obnolio.xiaoyimam.mvp.contract.SettingContract;
import com.obnolio.xiaoyimam.mvp.model.UserInfo;
import com.obnolio.xiaoyimam.utils.MiscUtils;

public class UpdateNickPresenter<T> extends BasePresenter<SettingContract.UPdateNick, T> {

    public UpdateNickPresenter(SettingContract.UPdateNick baseView) {
        super(baseView);
    }

    @Override
    public void onSuccess(UserInfo t, int tag) {
        // Logging runs first, so a null result throws and neither the alert nor updateSuccess
        // happens.
        MiscUtils.logE(t.toString());
        MiscUtils.alert("修改昵称成功");
        baseView.updateSuccess();
    }

    @Override
    public void onSuccess(T t, int tag) {

    }
    @Override
    public void onError(String s, int tag) {

    }

    @Override
    public void subscribe() {
        sendHttpWithMap2(httpService.updatenick(baseView.getUserNick()));
    }
}
