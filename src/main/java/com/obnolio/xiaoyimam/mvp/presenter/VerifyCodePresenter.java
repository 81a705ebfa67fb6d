/*
 * Checks the SMS code the user typed for a phone number and keeps the server's encrypted form of
 * it. subscribe starts the view timer and saves the phone number in Settings before sending. A
 * reply carrying sms_code stores it under "sms_code", where RetrievePasswordPresenter reads it,
 * and then calls forgetPasswordLogin.
 */
package com.obnolio.xiaoyimam.mvp.presenter;

import android.text.TextUtils;

import com.obnolio.xiaoyimam.base.mvp.BasePresenter;
import com.obnolio.xiaoyimam.database.Settings;
import com.obnolio.xiaoyimam.mvp.contract.LoginContract;
import com.obnolio.xiaoyimam.mvp.model.UserInfo;
import com.obnolio.xiaoyimam.utils.MiscUtils;

import org.json.JSONObject;

public class VerifyCodePresenter extends BasePresenter<LoginContract.IForgetPassword, JSONObject> {


    public VerifyCodePresenter(LoginContract.IForgetPassword baseView) {
        super(baseView);
    }


    @Override
    public void onSuccess(UserInfo userInfo, int tag) {
        String sms_code = userInfo.sms_code;
        if (!TextUtils.isEmpty(sms_code)) {
            Settings.set("sms_code", sms_code);
            baseView.forgetPasswordLogin();
        } else {
            MiscUtils.alert("短信验证码(加密)返回为空");
        }

    }

    @Override
    public void onSuccess(JSONObject jsonObject, int tag) {


    }

    @Override
    public void onError(String msg, int tag) {
        baseView.stopTimer();

    }

    @Override
    public void subscribe() {

        baseView.startTimer();
        String phoneNum = baseView.getPhoneNum();
        Settings.set("user_mobile_number",phoneNum);

        sendHttpWithMap2(httpService.verifyCode(baseView.getSmsCode(), phoneNum));
    }




}
