/*
 * Fetches the server's last update time, stores it in Settings under "lastupdate", and only then
 * asks the view to load calendar data. The order matters because GetUserCalendarDataPresenter
 * reads "lastupdate" and sends nothing while that value is empty.
 */
package com.obnolio.xiaoyimam.mvp.presenter.home;

import com.obnolio.xiaoyimam.base.mvp.BasePresenter;
import com.obnolio.xiaoyimam.database.Settings;
import com.obnolio.xiaoyimam.mvp.contract.HomeContract;
import com.obnolio.xiaoyimam.mvp.model.UserInfo;
import com.obnolio.xiaoyimam.utils.MiscUtils;

/**
 * 从服务器获取更新时间
 */
public class GetUpdateTimePresenter  <T> extends BasePresenter<HomeContract.IHome,T> {


    public GetUpdateTimePresenter(HomeContract.IHome baseView) {
        super(baseView);
    }


    @Override
    public void onSuccess(UserInfo userInfo, int tag) {
        String lastupdate = userInfo.lastupdate;
        Settings.set("lastupdate",lastupdate);
        MiscUtils.logE(lastupdate);
        baseView.getUserCalendarData();

    }

    @Override
    public void onSuccess(T t, int tag) {


    }

    @Override
    public void onError(String msg, int tag) {

    }

    @Override
    public void subscribe() {
        sendHttpWithMap2(httpService.getUpdateTime());

    }

}
