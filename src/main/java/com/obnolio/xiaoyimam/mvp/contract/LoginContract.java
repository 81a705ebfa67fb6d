/*
 * Declares the login-flow view contracts as a chain: IRegister extends ILogin, and IForgetPassword
 * extends IRegister, so each one adds to the inputs the one before it requires. An IForgetPassword
 * implementer must supply all eight methods, from getPhoneNum through forgetPasswordLogin. Its
 * redeclared getSmsCode has the same signature as the inherited one, so one implementation serves
 * both.
 */
package com.obnolio.xiaoyimam.mvp.contract;

import com.obnolio.xiaoyimam.base.mvp.MVPView;

public class LoginContract {
    /*登录界面使用的MVPContact*/

    public interface ILogin extends MVPView {

        /**
         * 获取输入的手机号
         */
        String getPhoneNum();

        /**
         * 获取输入的密码
         *
         * @return
         */
        String getPassWord();

        /**
         * 跳转新的activity
         *
         * @param errno "0" 登录成功，"2" 用户没有注册，errdesc 和 mobile 交给注册页
         */
        void startNewActivity(String errno, String errdesc, String mobile);
    }

    /*获取验证码使用的contact部分*/
    public interface IRegister extends ILogin {

        /**
         * 获取填写的验证码
         */
        String getSmsCode();

        String getRegCode();

        void startTimer();

        void stopTimer();
    }

    /**
     * 忘记密码==> 登录
     */
    public interface IForgetPassword extends IRegister {
        /**
         * 忘记密码  ===》修改密码
         */
        void forgetPasswordLogin();

        /**
         * 获取输入的验证码
         */
        String getSmsCode();
    }
}
