/*
 * Requests an SMS verification code for the phone number in the register view and drives the
 * view's countdown timer. subscribe starts the timer before sending the number along with the page
 * value given at construction. The reply's errno picks the branch: HTTP_RESPONSE_SUCCESS3 alerts
 * that the number is already registered, HTTP_RESPONSE_SUCCESS alerts that the code was sent, and
 * anything else shows errdesc.
 */
package com.obnolio.xiaoyimam.mvp.presenter;

import com.obnolio.xiaoyimam.base.mvp.BasePresenter;
import com.obnolio.xiaoyimam.constant.StaticCode;
import com.obnolio.xiaoyimam.mvp.contract.LoginContract;
import com.obnolio.xiaoyimam.mvp.model.UserInfo;
import com.obnolio.xiaoyimam.utils.MiscUtils;

import org.json.JSONObject;

public class SendDregverifyPresenter extends BasePresenter<LoginContract.IRegister,JSONObject> {

    /**
     * Set once in the constructor and passed unchanged to sendRegverify2 on every subscribe.
     */
    private String page;

    public SendDregverifyPresenter(LoginContract.IRegister baseView,String page) {
        super(baseView);
        this.page = page;
    }


    @Override
    public void onSuccess(UserInfo userinfo, int tag) {
        String errno = userinfo.getErrno();
        // This code is handled as a refusal. The timer stops just as it does for unknown codes and
        // for onError; only plain success leaves the timer running.
        if (StaticCode.HTTP_RESPONSE_SUCCESS3.equals(errno)){
            baseView.stopTimer();
            MiscUtils.logE(userinfo.toString());
            MiscUtils.alert("此号码已经被注册");
        }else if (StaticCode.HTTP_RESPONSE_SUCCESS.equals(errno)){
            MiscUtils.logE(userinfo.toString());
            MiscUtils.alert("验证码发送成功");
        }else {
            baseView.stopTimer();
            MiscUtils.alert(userinfo.getErrdesc());
        }
    }

    @Override
    public void onSuccess(JSONObject t, int tag) {

    }

    @Override
    public void onError(String msg, int tag) {
        baseView.stopTimer();
    }

    @Override
    public void subscribe() {

        baseView.startTimer();

        sendHttpWithMap2(httpService.sendRegverify2(baseView.getPhoneNum(),page));



    }
}
