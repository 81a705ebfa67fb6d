/*
 * Runs the phone-and-password login screen, where the login button is live only while the phone
 * field holds exactly 11 characters and the password 6 to 15. Text watchers keep two completion
 * flags, and showLoginIcon turns those flags into the button's background and click listener.
 * onClick hands the login to LoginPresenter, which reads the credentials back through getPhoneNum
 * and getPassWord. The outcome comes back through startNewActivity: success opens HomeActivity and
 * closes this screen, while an unregistered number opens RegisterEnquireActivity for a result.
 * When that screen returns result 101 to request 100, both fields are emptied.
 */
package com.obnolio.xiaoyimam.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnolio.xiaoyimam.R;
import com.obnolio.xiaoyimam.activity.home.HomeActivity;
import com.obnolio.xiaoyimam.base.activity.BaseActivity;
import com.obnolio.xiaoyimam.database.Settings;
import com.obnolio.xiaoyimam.mvp.contract.LoginContract;
import com.obnolio.xiaoyimam.mvp.presenter.LoginPresenter;
import com.obnolio.xiaoyimam.utils.MiscUtils;

public class LoginActivity extends BaseActivity implements LoginContract.ILogin, View.OnClickListener {

    private EditText mEtPhoneNum, mEtPassword;//输入手机号码，输入密码
    private ImageView mIvPasswordDelete, mIvThreeLogin, mIvLoginLogo; //密码删除icon，三方登录，Logo
    private TextView mBtnLogin, mTvForgetPassword, mTvCreateNow, mTvText1, mTvText2; //登录按钮，忘记密码，立即注册，文字1，文字2
    private LoginPresenter mLoginPresenter;
    /**
     * Only the text watchers write these flags, so they follow the current field lengths; length
     * counts characters, so spaces or other symbols count too.
     */
    private boolean isFinishPhone = false; //判断输入手机号是否完成
    private boolean isFinishPassword = false; //判断输入密码是否完成
    private boolean isAutoLogin = false;
    private String mMobile, mPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void initView() {
        super.initView();
        // initListener uses the views looked up here, so it relies on initView having run first.
        mLoginPresenter = new LoginPresenter(this);
        mEtPhoneNum = (EditText) findViewById(R.id.et_input_phone);
        mEtPassword = (EditText) findViewById(R.id.et_input_password);
        mTvForgetPassword = (TextView) findViewById(R.id.tv_forget_password);
        mTvCreateNow = (TextView) findViewById(R.id.tv_create_now);
        mBtnLogin = (TextView) findViewById(R.id.tv_login_btn);
        mIvThreeLogin = (ImageView) findViewById(R.id.iv_three_login);
    }

    @Override
    public void initListener() {
        super.initListener();
        mTvForgetPassword.setOnClickListener(this);
        mTvCreateNow.setOnClickListener(this);
        mIvThreeLogin.setOnClickListener(this);
        mEtPhoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Exactly 11 characters counts as complete: 10 or 12 leave the flag false.
                if (11 == s.length()) {
                    isFinishPhone = true;
                } else {
                    isFinishPhone = false;
                }
                // Either field can complete or break the pair, so each edit in either one
                // re-evaluates the button.
                showLoginIcon(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both bounds are inclusive: 6 and 15 characters pass, but 5 and 16 do not.
                if (s.length() >= 6 && s.length() <= 15) {
                    isFinishPassword = true;
                } else {
                    isFinishPassword = false;
                }
                showLoginIcon(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 手机号输入11位，密码输入6-15位展示登录按钮
     *
     * @param s
     */
    private void showLoginIcon(CharSequence s) {
        // The click listener is removed as well as restyled, so taps on the disabled button do
        // nothing.
        if (isFinishPhone && isFinishPassword) {
            mBtnLogin.setBackgroundResource(R.drawable.login_btn_background_shape);
            mBtnLogin.setOnClickListener(this);
        } else {
            mBtnLogin.setBackgroundResource(R.drawable.login_btn_unable_background_shape);
            mBtnLogin.setOnClickListener(null);
        }
    }


    /**
     * errno is compared as a string; any code other than "0" or "2" leaves the screen as it is.
     */
    @Override
    public void startNewActivity(String errno, String errdesc, String mobile) {
        //登录成功
        if ("0".equals(errno)) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        }
        //用户没有注册，跳转注册页
        if ("2".equals(errno)) {
            Intent intent = new Intent(this, RegisterEnquireActivity.class);
            intent.putExtra("errdesc", errdesc);
            intent.putExtra("mobile", mobile);
            // Request code 100 is what onActivityResult matches. RegisterEnquireActivity sets
            // result 101 in its initData, so leaving it by either of its buttons clears this form.
            startActivityForResult(intent, 100);
        }

    }

    @Override
    public String getPhoneNum() {
        // Returns the stored mMobile instead of the field text only when isAutoLogin is true;
        // getPassWord follows the same rule.
        return isAutoLogin ? mMobile : MiscUtils.getTextContent(mEtPhoneNum);
    }

    @Override
    public String getPassWord() {
        return isAutoLogin ? mPassword : MiscUtils.getTextContent(mEtPassword);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request or result code is ignored and the fields are kept.
        if (100 == requestCode && 101 == resultCode) {
            clear();
        }
    }

    /**
     * 页面数据清空
     */
    private void clear() {
        // setText fires the watchers, so both flags drop to false and the login button is disabled
        // again.
        mEtPassword.setText("");
        mEtPhoneNum.setText("");
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.tv_forget_password == id) {  //忘记密码
            Intent intent = new Intent(this, RetrievePasswordActivity.class);
            // The trimmed phone text goes as the "phoneNumber" extra, which RegisterActivity reads
            // in initData to prefill its own field.
            intent.putExtra("phoneNumber", mEtPhoneNum.getText().toString().trim());
            startActivity(intent);
        }
        if (R.id.tv_create_now == id) {  //立即注册
            Intent intent = new Intent(this, RegisterActivity.class);
            intent.putExtra("phoneNumber", mEtPhoneNum.getText().toString().trim());
            startActivity(intent);
        }
        if (R.id.tv_login_btn == id) {  //登录
            // The flags are checked again here, even though the listener is attached only while
            // both of them hold.
            if (isFinishPhone && isFinishPassword) {
                // The stored access_token is overwritten with an empty string before the presenter
                // starts the login.
                Settings.set("access_token", "");
                mLoginPresenter.subscribe();
            }
        }
        if (R.id.iv_three_login == id) {  //三方登录
            startActivity(new Intent(this, BindingLoginActivity.class));
        }
    }
}
