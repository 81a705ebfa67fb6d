/*
 * Reads four numbers from stored settings and sends them with a JSON string as an extra-info
 * update. It shows a success alert on a UserInfo result.
 */
package com.obnolio.xiaoyimam.mvp.presenter.setting;

import com.obnolio.xiaoyimam.base.mvp.BasePresenter;
import com.obnolio.xiaoyimam.database.Settings;
import com.obnolio.xiaoyimam.mvp.contract.SettingContract;
import com.obnolio.xiaoyimam.mvp.model.UserInfo;
import com.obnolio.xiaoyimam.utils.MiscUtils;

import org.json.JSONObject;

public class UpdateExtraInfoPresenter<T> extends BasePresenter<SettingContract.userAvatar, T> {
    public UpdateExtraInfoPresenter(SettingContract.userAvatar baseView) {
        super(baseView);
    }

    @Override
    public void onSuccess(UserInfo t, int tag) {
        MiscUtils.alert("修改成功");

    }

    @Override
    public void onSuccess(T t, int tag) {

    }

    @Override
    public void onError(String s, int tag) {

    }

    @Override
    public void subscribe() {
        // No keys are put on this object, so the string sent is "{}".
        JSONObject mBirthDay = new JSONObject();

        // Each setting must already hold a number, because a null or non-numeric value makes the
        // parse throw before any request is sent. info_menarche and info_age are parsed as long,
        // while info_period and info_cycle are parsed as int, so a value of 3000000000 fails only
        // for the last two.
        sendHttpWithMap2(httpService.updateExtraInfo(Long.parseLong(Settings.get("info_menarche")), Long.parseLong(Settings.get("info_age")), Integer.parseInt(Settings.get("info_period")), Integer.parseInt(Settings.get("info_cycle")), mBirthDay.toString()));
    }
}
