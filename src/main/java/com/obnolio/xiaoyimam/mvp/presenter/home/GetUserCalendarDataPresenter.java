/*
 * Requests calendar data using the "lastupdate" value that GetUpdateTimePresenter stores, and
 * skips the request when that value is empty. The reply's lastupdate decides what happens: "0" and
 * any positive number both log the returned data list. Other zero forms such as "00", and negative
 * numbers, do nothing.
 */
package com.obnolio.xiaoyimam.mvp.presenter.home;

import com.obnolio.xiaoyimam.base.mvp.BasePresenter;
import com.obnolio.xiaoyimam.database.Settings;
import com.obnolio.xiaoyimam.mvp.contract.HomeContract;
import com.obnolio.xiaoyimam.mvp.model.CalendarInfo;
import com.obnolio.xiaoyimam.mvp.model.UserInfo;
import com.obnolio.xiaoyimam.utils.MiscUtils;
import com.obnolio.xiaoyimam.utils.StringsUtils;

import java.util.ArrayList;

/**
 * 用本地保存的 lastupdate 从服务器获取日历数据
 */
public class GetUserCalendarDataPresenter <T> extends BasePresenter<HomeContract.IHome,T> {


    public GetUserCalendarDataPresenter(HomeContract.IHome baseView) {
        super(baseView);
    }

    @Override
    public void onSuccess(UserInfo userInfo, int tag) {

        MiscUtils.logE(userInfo.toString());
        String lastupdate = userInfo.lastupdate;
        if ("0".equals(lastupdate)){
            ArrayList<CalendarInfo> data = (ArrayList<CalendarInfo>) userInfo.data;
            MiscUtils.logE(data.toString());
        }else {
            // Integer.parseInt throws NumberFormatException for null, empty or non-numeric text
            // and for values outside int range.
            if (Integer.parseInt(lastupdate) >0 ){
                ArrayList<CalendarInfo> data = (ArrayList<CalendarInfo>) userInfo.data;
                MiscUtils.logE(data.toString());
            }
        }


    }

    @Override
    public void onSuccess(T t, int tag) {

    }

    @Override
    public void onError(String msg, int tag) {

    }

    @Override
    public void subscribe() {
        String lastupdate = Settings.get("lastupdate");
        if (StringsUtils.isNotEmpty(lastupdate)){
            sendHttpWithMap2(httpService.getData(lastupdate));
        }
    }
}
