/*
 * Logs in with the phone number and password taken from the login view and hands the outcome back
 * to the view through startNewActivity. subscribe stores both inputs in Settings and then sends
 * the request through sendHttpWithMap2. The base class answers through the UserInfo onSuccess
 * overload or through onError.
 */
package com.obnolio.xiaoyimam.mvp.presenter;

import android.text.TextUtils;

import com.obnolio.xiaoyimam.base.mvp.BasePresenter;
import com.obnolio.xiaoyimam.constant.StaticCode;
import com.obnolio.xiaoyimam.database.Settings;
import com.obnolio.xiaoyimam.mvp.contract.LoginContract;
import com.obnolio.xiaoyimam.mvp.model.UserInfo;
import com.obnolio.xiaoyimam.utils.MiscUtils;

public class LoginPresenter<T> extends BasePresenter<LoginContract.ILogin, T> {
    public LoginPresenter(LoginContract.ILogin baseView) {
        super(baseView);
    }


    @Override
    public void onSuccess(UserInfo userInfo, int tag) {
        MiscUtils.logE(userInfo.toString());
        if (userInfo != null) {
            String errno = userInfo.getErrno();
            String errdesc = userInfo.getErrdesc();
            String mobile = userInfo.getMobile();

            // Only this code stores a token. The view is opened only when access_token is
            // non-empty, so a success code with no token leaves the screen unchanged.
            if (StaticCode.HTTP_RESPONSE_SUCCESS.equals(errno)) {
                String access_token = userInfo.access_token;
                if (!TextUtils.isEmpty(access_token)) {
                    Settings.set("access_token", access_token);
                    baseView.startNewActivity(errno, errdesc, mobile);
                }
            }
            // This is a separate check rather than an else. For this code the view is opened
            // without any token being saved.
            if (StaticCode.HTTP_RESPONSE_SUCCESS2.equals(errno)) {
                baseView.startNewActivity(errno, errdesc, mobile);
            }

        }

    }

    @Override
    public void onSuccess(T t, int tag) {

    }

    @Override
    public void onError(String msg, int tag) {
        // The error message is dropped. The view receives only the HTTP_RESPONSE_ERROR code, with
        // an empty description and an empty mobile.
        baseView.startNewActivity(StaticCode.HTTP_RESPONSE_ERROR, "", "");

    }

    @Override
    public void subscribe() {

        String phoneNum = baseView.getPhoneNum();
        String passWord = baseView.getPassWord();

        Settings.set("user_mobile_number", phoneNum);
        Settings.set("user_password", passWord);
        sendHttpWithMap2(httpService.loginApp(phoneNum, passWord));
    }
}
