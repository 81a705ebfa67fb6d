/*
 * Runs the registration screen with phone, SMS code, password and an agreement checkbox. The
 * register button is live only when the phone has 11 characters, the code 4 and the password 6 to
 * 15, and the box is ticked. SendDregverifyPresenter requests the code and RegisterPresenter
 * submits the form, both reading input back through the IRegister getters. A 60-second countdown
 * on the send-code button runs on a java.util.Timer; its task posts messages to a main-looper
 * Handler, so updateTextView changes views on the UI thread. Completing registration closes
 * LoginActivity and this screen and opens HomeActivity.
 */
package com.obnolio.xiaoyimam.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnolio.xiaoyimam.R;
import com.obnolio.xiaoyimam.activity.home.HomeActivity;
import com.obnolio.xiaoyimam.base.activity.BaseActivity;
import com.obnolio.xiaoyimam.mvp.contract.LoginContract;
import com.obnolio.xiaoyimam.mvp.presenter.RegisterPresenter;
import com.obnolio.xiaoyimam.mvp.presenter.SendDregverifyPresenter;
import com.obnolio.xiaoyimam.utils.MiscUtils;
import com.obnolio.xiaoyimam.utils.WebIntent;
import com.obnolio.xiaoyimam.utils.manager.AppManager;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends BaseActivity implements LoginContract.IRegister, View.OnClickListener {

    private EditText mEtPassword, mEtRegCode, mEtPhoneNum, mEtRegverify; //输入密码， 推荐码，输入手机号，短信验证码
    private ImageView mIvSelectButton, mIvPasswordDelete, mIvPhoneDelete; //勾选选择器，输入密码删除，输入手机号删除
    private TextView mTvRegister, mTvUserAgreement, mTvForgetPassword, mTvText1, mTvText2, mTvSendregverify; //注册，用户协议，忘记密码，字1，字2，获取验证码
    /**
     * Starts true, so the agreement counts as accepted until the user taps the checkbox.
     */
    private boolean isSelected = true;
    private View mFlBack;
    private LinearLayout mLlBack;
    private RegisterPresenter mRegisterPresenter;
    private SendDregverifyPresenter mSendDregverifyPresenter;
    private boolean isFinishPhone = false; //判断输入手机号是否完成
    private boolean isFinishPassword = false; //判断输入密码是否完成
    private boolean isFinishConfirmation = false; //判断输入验证码是否完成
    private static final int UPDATE_TEXTVIEW = 99;
    /**
     * Static, so every instance of this class shares the remaining seconds; stopTimer puts the
     * value back to 60.
     */
    private static int count = 60;  //倒计时总秒数
    /**
     * Both delay and period are in milliseconds, so the first tick comes one second after
     * scheduling and then one follows each second.
     */
    private static int delay = 1000; //表示延迟开始时间
    private static int period = 1000; //表示重复频度
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;
    /**
     * Timer ticks arrive on the Timer's own thread; forwarding them to a handler on the main
     * looper lets updateTextView change views on the UI thread, as Android requires.
     */
    private BaseHandler handler = new BaseHandler(Looper.getMainLooper(), this) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_TEXTVIEW:
                    updateTextView();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        mRegisterPresenter = new RegisterPresenter(this);
        mSendDregverifyPresenter = new SendDregverifyPresenter(this, "1");
        mLlBack = (LinearLayout) findViewById(R.id.ll_back);
        mTvSendregverify = (TextView) findViewById(R.id.tv_get_identifying);
        mEtPhoneNum = (EditText) findViewById(R.id.et_input_phone);
        mEtPassword = (EditText) findViewById(R.id.et_input_password);
        mEtRegverify = (EditText) findViewById(R.id.et_input_identifying);
        mTvRegister = (TextView) findViewById(R.id.tv_register);
        mTvUserAgreement = (TextView) findViewById(R.id.tv_user_agreement);
        mIvSelectButton = (ImageView) findViewById(R.id.iv_select_button);
    }

    @Override
    public void initData() {
        super.initData();
        Intent data = getIntent();
        // When the extra holds a number, the flag and send-button colour are set directly and not
        // only through the field's watcher, so the state is right whether or not that watcher is
        // registered yet. An empty or missing extra leaves the field untouched.
        if (data != null) {
            String mobile = data.getStringExtra("phoneNumber");
            if (!TextUtils.isEmpty(mobile)) {
                if (11 == mobile.length()) {
                    isFinishPhone = true;
                    mTvSendregverify.setTextColor(getResources().getColor(R.color.regverify_used));
                } else {
                    isFinishPhone = false;
                    mTvSendregverify.setTextColor(getResources().getColor(R.color.regverify_unused));
                }
                mEtPhoneNum.setText(mobile);
            }
        } else {
            mEtPhoneNum.setText("");
        }

    }

    @Override
    public void initListener() {
        super.initListener();
        mLlBack.setOnClickListener(this);
        mTvSendregverify.setOnClickListener(this);
        mTvUserAgreement.setOnClickListener(this);
        mIvSelectButton.setOnClickListener(this);
        // The register button gets no listener here; showLoginIcon attaches one only when all four
        // conditions hold.
        setEditListener();
    }

    @Override
    public void startNewActivity(String errno, String errdesc, String mobile) {
        // errno and the other arguments are not read: every call asks AppManager to finish
        // LoginActivity, opens HomeActivity and finishes this screen.
        AppManager.getAppManager().finishActivity(LoginActivity.class);
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    @Override
    public String getPhoneNum() {
        return MiscUtils.getTextContent(mEtPhoneNum);
    }

    @Override
    public String getRegCode() {
        // No referral code is read from the form; the presenter always receives an empty string.
        return "";
    }

    @Override
    public String getSmsCode() {
        return MiscUtils.getTextContent(mEtRegverify);
    }

    @Override
    public String getPassWord() {
        return MiscUtils.getTextContent(mEtPassword);
    }

    @Override
    public void startTimer() {
        // stopTimer first cancels any running countdown and resets count to 60. A cancelled Timer
        // cannot be scheduled again, so the null checks below then build a fresh Timer and task.
        stopTimer();
        // During the countdown the phone field and send button are disabled, so neither the number
        // nor the request can change until stopTimer enables them again.
        mEtPhoneNum.setEnabled(false);
        mTvSendregverify.setEnabled(false);
        mEtPassword.setEnabled(true);
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    Message message = Message.obtain(handler, UPDATE_TEXTVIEW);
                    handler.sendMessage(message);
                }
            };
        }
        // Fixed-period schedule: with delay and period both 1000, ticks arrive about 1 s, 2 s and
        // 3 s after this call, and so on.
        if (mTimer != null && mTimerTask != null)
            mTimer.schedule(mTimerTask, delay, period);
    }

    @Override
    public void stopTimer() {
        mTvSendregverify.setEnabled(true); //设置获取短信验证码按钮是否能被点击
        mEtPhoneNum.setEnabled(true);
        if (mTimer != null) {
            // Cancelling the Timer ends its thread and drops any pending run; the fields are
            // nulled so startTimer builds new ones.
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();  //将原任务从队列中移除
            mTimerTask = null;
        }
        count = 60; //将倒计时还原初始时间
        // The normal label is wrapped in <u> tags and passed through Html.fromHtml, so the
        // restored button text appears underlined.
        mTvSendregverify.setText(Html.fromHtml("<u>" + MiscUtils.getStrValue(R.string.user_register_sms_timer_normal) + "</u>"));
    }

    /**
     * 更新UI
     */
    private void updateTextView() {
        // The count is lowered before it is checked. From 60, the first tick shows 59 and the tick
        // that reaches 9 shows "09". The sixtieth tick reaches 0 and calls stopTimer, which resets
        // the count and the label.
        count--;
        if (count == 0) {
            stopTimer();
        } else if (count < 10) {
            // Values 1 to 9 go to the format as a zero-padded string, while 10 and above go in as
            // an int.
            mTvSendregverify.setText(String.format(MiscUtils.getStrValue(R.string.user_register_sms_timer), "0" + String.valueOf(count)));
        } else {
            mTvSendregverify.setText(String.format(MiscUtils.getStrValue(R.string.user_register_sms_timer), count));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.ll_back == id) {
            finish();
        }
        if (R.id.tv_get_identifying == id) {
            // The code is requested only once the phone field has exactly 11 characters; otherwise
            // the tap does nothing.
            if (isFinishPhone) {
                mSendDregverifyPresenter.subscribe();
            }
        }
        if (R.id.tv_register == id) {
            // This is reached only while showLoginIcon has attached the listener, that is, when
            // all four input checks pass.
            mRegisterPresenter.subscribe();
        }
        if (R.id.tv_user_agreement == id) {
            WebIntent intent = new WebIntent(this);
            // Opens the agreement page in a WebIntent screen with its title bar shown.
            intent.setPageUrl("https://terms.example/agreement_ma.html");
            intent.setTitleBar(true);
            startActivity(intent);
        }
        if (R.id.iv_select_button == id) {//勾选协议
            // Toggling the box re-runs showLoginIcon, so unticking it disables the register button
            // at once.
            isSelected = !isSelected;
            if (isSelected) {
                mIvSelectButton.setImageResource(R.drawable.login_btn_select);
            } else {
                mIvSelectButton.setImageResource(R.drawable.login_btn_unselect);
            }
            showLoginIcon();
        }
    }

    private void setEditListener() {
        mEtRegverify.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Exactly 4 characters complete the code; 3 or 5 do not.
                if (s.length() == 4) {
                    isFinishConfirmation = true;
                } else {
                    isFinishConfirmation = false;
                }
                showLoginIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEtPhoneNum.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Besides setting the flag, the send-code button's colour shows whether a code can
                // be requested.
                if (11 == s.length()) {
                    isFinishPhone = true;
                    mTvSendregverify.setTextColor(getResources().getColor(R.color.regverify_used));
                } else {
                    isFinishPhone = false;
                    mTvSendregverify.setTextColor(getResources().getColor(R.color.regverify_unused));
                }
                showLoginIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mEtPassword.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Same inclusive 6-to-15 rule as the login screen uses.
                if (s.length() >= 6 && s.length() <= 15) {
                    isFinishPassword = true;
                } else {
                    isFinishPassword = false;
                }
                showLoginIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    /**
     * A Handler bound to the looper it is given; it holds the activity only through a weak
     * reference, and its message handling comes from the anonymous subclass above.
     */
    private static class BaseHandler extends Handler {
        // 对Activity的弱引用
        private final WeakReference<RegisterActivity> outReference;

        public BaseHandler(Looper looper, RegisterActivity outReference) {
            super(looper);
            this.outReference = new WeakReference<RegisterActivity>(outReference);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown goes on while the screen is stopped; it is cancelled only when the screen
        // goes away.
        if (mTimerTask != null && mTimer != null) {
            // Only the timer is cancelled here; the static count keeps its value until the next
            // startTimer resets it through stopTimer.
            mTimerTask.cancel();
            mTimerTask = null;
            mTimer.cancel();
            mTimer = null;
        }

    }

    /**
     * 手机号，密码，验证码输入完成，并且勾选用户协议显示注册
     */
    private void showLoginIcon() {
        // The listener is removed whenever any check fails, so taps on the disabled button do
        // nothing.
        if (isFinishPhone && isFinishPassword && isFinishConfirmation && isSelected) {
            mTvRegister.setBackgroundResource(R.drawable.login_btn_background_shape);
            mTvRegister.setOnClickListener(this);
        } else {
            mTvRegister.setBackgroundResource(R.drawable.login_btn_unable_background_shape);
            mTvRegister.setOnClickListener(null);
        }
    }

}
