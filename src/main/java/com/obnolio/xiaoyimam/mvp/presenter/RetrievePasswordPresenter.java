/*
 * Sets a new password using the encrypted SMS code that VerifyCodePresenter saves in Settings
 * under "sms_code". If that value is empty, subscribe shows an alert and sends nothing. Otherwise
 * it stores the new password locally and sends it together with the code.
 */
package com.obnolio.xiaoyimam.mvp.presenter;

import android.text.TextUtils;

import com.obnolio.xiaoyimam.base.mvp.BasePresenter;
import com.obnolio.xiaoyimam.database.Settings;
import com.obnolio.xiaoyimam.mvp.contract.LoginContract;
import com.obnolio.xiaoyimam.mvp.model.UserInfo;
import com.obnolio.xiaoyimam.utils.MiscUtils;

import org.json.JSONObject;

public class RetrievePasswordPresenter extends BasePresenter<LoginContract.IForgetPassword, JSONObject> {

    public RetrievePasswordPresenter(LoginContract.IForgetPassword baseView) {
        super(baseView);
    }


    @Override
    public void onSuccess(UserInfo t, int tag) {
        // A null reply or a reply without an access token is ignored. The view advances only after
        // a token has been saved.
        if (t != null) {
            String access_token = t.getAccess_token();
            if (!TextUtils.isEmpty(access_token)) {
                Settings.set("access_token", access_token);
                baseView.startNewActivity(null,null,null);
            }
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

        String encryptedSmsCode = Settings.get("sms_code");
        if (!TextUtils.isEmpty(encryptedSmsCode)){
            String newPwd = baseView.getPassWord();

            // The locally stored password is overwritten before the server has answered the change
            // request.
            Settings.set("user_password",newPwd);
            sendHttpWithMap2(httpService.updatepassword(newPwd,encryptedSmsCode));
        }else {
            MiscUtils.alert("SMS_CODE_ENCRYPT为空");
        }



    }

}
