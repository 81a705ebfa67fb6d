/*
 * Sends the bind code from the view to bindGirl through sendHttpWithMap and passes the typed
 * BindGirlInfo reply straight to finishMine. Errors are ignored.
 */
package com.obnolio.xiaoyimam.mvp.presenter.home;

import com.obnolio.xiaoyimam.base.mvp.BasePresenterEx;
import com.obnolio.xiaoyimam.mvp.contract.HomeContract;
import com.obnolio.xiaoyimam.mvp.model.BindGirlInfo;

public class BindGirlPresenter extends BasePresenterEx<HomeContract.BindGirl, BindGirlInfo> {

    public BindGirlPresenter(HomeContract.BindGirl baseView) {
        super(baseView);
    }


    @Override
    public void onSuccess(BindGirlInfo data, int tag) {

        baseView.finishMine(data);
    }

    @Override
    public void onError(String msg, int tag) {

    }

    @Override
    public void subscribe() {

        sendHttpWithMap(httpService.bindGirl(baseView.getBindCode()));
    }
}
