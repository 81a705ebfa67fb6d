/*
 * Registers an account from the phone number, password, SMS code and reg code held by the register
 * view. subscribe saves the phone number and password in Settings before sending. A UserInfo reply
 * with a non-empty access_token stores the token and tells the view to move on, passing nulls
 * because no status is forwarded.
 */
package com.obnolio.xiaoyimam.mvp.presenter;

import android.text.TextUtils;

import com.obnolio.xiaoyimam.base.mvp.BasePresenter;
import com.obnolio.xiaoyimam.database.Settings;
import com.obnolio.xiaoyimam.mvp.contract.LoginContract;
import com.obnolio.xiaoyimam.mvp.model.UserInfo;
import com.obnolio.xiaoyimam.utils.MiscUtils;

import org.json.JSONObject;

public class RegisterPresenter extends BasePresenter<LoginContract.IRegister, JSONObject> {

    public RegisterPresenter(LoginContract.IRegister baseView) {
        super(baseView);
    }


    @Override
    public void onSuccess(UserInfo userinfo, int tag) {
        MiscUtils.logE(userinfo.toString());
        String access_token =userinfo.access_token;
        // There is no errno check, so any reply carrying a token counts as success. A reply
        // without a token, like onError, changes nothing on screen.
        if (!TextUtils.isEmpty(access_token)){
            Settings.set("access_token",access_token);
            baseView.startNewActivity(null, null, null);
        }


    }

    @Override
    public void onSuccess(JSONObject jsonObject, int tag) {



    }

    @Override
    public void onError(String msg, int tag) {

    }

    @Override
    public void subscribe() {

        String phoneNum = baseView.getPhoneNum();
        String passWord = baseView.getPassWord();
        Settings.set("user_mobile_number", phoneNum);
        Settings.set("user_password", passWord);

        sendHttpWithMap2(httpService.regbymobile(phoneNum, passWord, baseView.getSmsCode(),baseView.getRegCode()));
    }


}
