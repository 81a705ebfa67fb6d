/*
 * Loads the bound account's picture, nickname and mobile number and passes the three strings to
 * the view in one setMomInfo call. The account id comes from the stored "muid" setting, so a
 * request is sent only after that setting holds a value.
 */
package com.obnolio.xiaoyimam.mvp.presenter.setting;

import com.obnolio.xiaoyimam.base.mvp.BasePresenter;
import com.obnolio.xiaoyimam.database.Settings;
import com.obnolio.xiaoyimam.mvp.contract.SettingContract;
import com.obnolio.xiaoyimam.mvp.model.UserInfo;
import com.obnolio.xiaoyimam.utils.StringsUtils;

public class GetBindMaInfoPresenter<T> extends BasePresenter<SettingContract.setMInfo, T> {
    public GetBindMaInfoPresenter(SettingContract.setMInfo baseView) {
        super(baseView);
    }

    @Override
    public void onSuccess(UserInfo userInfo, int tag) {
        String mpic = userInfo.mpic;
        String mnick = userInfo.mnick;
        String bind_mobile = userInfo.bind_mobile;
        baseView.setMomInfo(mpic, mnick, bind_mobile);
    }

    @Override
    public void onSuccess(T t, int tag) {

    }

    @Override
    public void onError(String s, int tag) {

    }

    @Override
    public void subscribe() {
        String bindMuid = Settings.get("muid");
        // A missing or empty muid skips the request, and setMomInfo is then never called.
        // Long.parseLong throws NumberFormatException on a non-numeric value such as "12a".
        if (StringsUtils.isNotEmpty(bindMuid)) {
            sendHttpWithMap2(httpService.getBindMaInfo(Long.parseLong(bindMuid)));
        }

    }
}
