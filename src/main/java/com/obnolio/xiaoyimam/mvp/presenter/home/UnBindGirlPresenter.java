/*
 * Unbinds the id returned by the view's guid through sendHttpWithMap. Both onSuccess overloads
 * call unBindGirlSuccess, so the view hears of success whichever reply type the base class
 * delivers. Errors are only logged.
 */
package com.obnolio.xiaoyimam.mvp.presenter.home;

import android.util.Log;

import com.obnolio.xiaoyimam.base.mvp.BasePresenter;
import com.obnolio.xiaoyimam.mvp.contract.HomeContract;
import com.obnolio.xiaoyimam.mvp.model.UserInfo;

public class UnBindGirlPresenter<T> extends BasePresenter<HomeContract.UnBindGirl, T> {

    public UnBindGirlPresenter(HomeContract.UnBindGirl baseView) {
        super(baseView);
    }

    @Override
    public void subscribe() {
        sendHttpWithMap(httpService.unbindGirl(baseView.guid()));
    }

    @Override
    public void onSuccess(UserInfo userInfo, int tag) {
        Log.d("TAG", "DAPAN1 UnBindGirlPresenter onSuccess:" +userInfo);

        baseView.unBindGirlSuccess();

    }

    @Override
    public void onSuccess(T t, int tag) {
        Log.d("TAG", "DAPAN2 UnBindGirlPresenter onSuccess:" +t);

        baseView.unBindGirlSuccess();

    }

    @Override
    public void onError(String msg, int tag) {

        Log.d("TAG", "DAPAN3 UnBindGirlPresenter onError:"+msg);


    }
}
