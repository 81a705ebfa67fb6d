/*
 * Loads one page of log entries for the gUid supplied by the view and hands them to the view's
 * updateData. subscribe sends nothing unless getGUid is positive. Errors are forwarded to the
 * view's onError.
 */
package com.obnolio.xiaoyimam.mvp.presenter.home;

import com.obnolio.xiaoyimam.base.mvp.BasePresenter;
import com.obnolio.xiaoyimam.mvp.contract.HomeContract;
import com.obnolio.xiaoyimam.mvp.model.CalendarInfo;
import com.obnolio.xiaoyimam.mvp.model.UserInfo;
import com.obnolio.xiaoyimam.utils.MiscUtils;

import java.util.List;

public class GetGirlLogPresenter <T> extends BasePresenter<HomeContract.Update,T> {

    public GetGirlLogPresenter(HomeContract.Update baseView) {
        super(baseView);
    }


    @Override
    public void onSuccess(UserInfo userInfo, int tag) {

    }

    @Override
    public void onSuccess(T t, int tag) {
        // The cast checks only that t is a List, not what its elements are. A null reply passes
        // through to updateData and is logged as having no data.
        List<CalendarInfo> lst = (List<CalendarInfo>) t;
        baseView.updateData(lst);
        MiscUtils.logE(lst != null ? lst.toString() : "无数据...");
    }

    @Override
    public void onError(String msg, int tag) {
        baseView.onError(msg);
    }

    @Override
    public void subscribe() {

        long gUid = baseView.getGUid();
        if(gUid>0) {
            sendHttpWithMap(httpService.getGirlLog(baseView.getPage(), gUid));
        }
    }
}
