/*
 * Sends the age held in the "info_age" setting as a string and shows a success alert on a UserInfo
 * result. The setting is read inside subscribe(), so it must be written before the call. Unlike
 * the extra-info update, it is not parsed as a number first.
 */
package com.obnolio.xiaoyimam.mvp.presenter.setting;

import com.obnolio.xiaoyimam.base.mvp.BasePresenter;
import com.obnolio.xiaoyimam.database.Settings;
import com.obnolio.xiaoyimam.mvp.contract.SettingContract;
import com.obnolio.xiaoyimam.mvp.model.UserInfo;
import com.obnolio.xiaoyimam.utils.MiscUtils;

public class UserAgePresenter<T> extends BasePresenter<SettingContract.UPdateAge, T> {
    public UserAgePresenter(SettingContract.UPdateAge baseView) {
        super(baseView);
    }

    @Override
    public void onSuccess(UserInfo userInfo, int tag) {
        MiscUtils.alert("修改年龄成功");
    }

    @Override
    public void onSuccess(T t, int tag) {

    }

    @Override
    public void onError(String s, int tag) {

    }

    @Override
    public void subscribe() {
        sendHttpWithMap2(httpService.updateAge(Settings.get("info_age")));
    }
}
