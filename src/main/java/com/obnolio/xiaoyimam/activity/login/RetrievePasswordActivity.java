/*
 * Drives a password-reset screen: the user enters a phone number, requests an SMS code, types the
 * code and a new password, then submits. Text watchers keep three flags: an 11-character phone, a
 * 6–15 character password and a non-empty code. Both click handling and the submit button's look
 * depend on all three flags. The activity passes itself to three presenters and exposes its inputs
 * through the contract getters. The contract callbacks startTimer, stopTimer, forgetPasswordLogin
 * and startNewActivity drive the resend countdown, the reset request and the move to the home
 * screen. A Timer posts a message each second to a main-looper handler, which updates the shared
 * countdown.
 */
package com.obnolio.xiaoyimam.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnolio.xiaoyimam.R;
import com.obnolio.xiaoyimam.activity.home.HomeActivity;
import com.obnolio.xiaoyimam.base.activity.BaseActivity;
import com.obnolio.xiaoyimam.mvp.contract.LoginContract;
import com.obnolio.xiaoyimam.mvp.presenter.RetrievePasswordPresenter;
import com.obnolio.xiaoyimam.mvp.presenter.SendDregverifyPresenter;
import com.obnolio.xiaoyimam.mvp.presenter.VerifyCodePresenter;
import com.obnolio.xiaoyimam.utils.MiscUtils;
import com.obnolio.xiaoyimam.utils.StringsUtils;
import com.obnolio.xiaoyimam.utils.manager.AppManager;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class RetrievePasswordActivity extends BaseActivity implements View.OnClickListener, LoginContract.IForgetPassword {

    private View mFl_back;//返回
    private EditText mEtPhoneNum; //手机号
    private TextView mTvSendregverify; // 发送验证码
    private EditText mEtPassword; // 密码
    private TextView mTvChangePassword; // 确认修改
    private LinearLayout mLlBack;
    private EditText mEtRegverify;
    /**
     * Each flag is written only by its text watcher, or by initData for a prefilled phone, and is
     * read by onClick and showLoginIcon.
     */
    private boolean isFinishPhone = false, isFinishPassword = false, isFinishConfirmation = false;

    private SendDregverifyPresenter mSendDregverifyPresenter_ForgetPassword; // 发送验证码
    private VerifyCodePresenter mVerifyCodePresenter; // 验证短信验证码
    private RetrievePasswordPresenter mRetrievePasswordPresenter; // 忘记密码

    /**
     * Message code the timer task posts; handleMessage ignores any other value.
     */
    private static final int UPDATE_TEXTVIEW = 0x63;
    /**
     * Bound to the main looper so updateTextView changes views on the UI thread, while the
     * TimerTask runs on the Timer's own background thread.
     */
    private BaseHandler handler = new BaseHandler(Looper.getMainLooper(), RetrievePasswordActivity.this) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_TEXTVIEW:
                    updateTextView();
                    break;
                default:
                    break;
            }
        }
    };

    private Timer mTimer = null;

    private TimerTask mTimerTask = null;
    /**
     * Seconds left in the resend countdown: it starts at 60, drops by one per tick and is put back
     * to 60 by stopTimer. Being static, one value is shared by all instances of this activity.
     */
    private static int count = 60;
    /**
     * Both values are milliseconds as passed to Timer.schedule: the first tick comes after one
     * second, then one tick follows each second.
     */
    private static int delay = 1000;
    private static int period = 1000;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();

        mSendDregverifyPresenter_ForgetPassword = new SendDregverifyPresenter(this, "2");
        mVerifyCodePresenter = new VerifyCodePresenter(this);
        mRetrievePasswordPresenter = new RetrievePasswordPresenter(this);

        mEtPhoneNum = (EditText) findViewById(R.id.et_input_phone);
        mEtPassword = (EditText) findViewById(R.id.et_input_password);
        mEtRegverify = (EditText) findViewById(R.id.et_input_identifying);
        mLlBack = (LinearLayout) findViewById(R.id.ll_back);
        mTvSendregverify = (TextView) findViewById(R.id.tv_get_identifying);
        mTvChangePassword = (TextView) findViewById(R.id.tv_change_password);

    }

    @Override
    public void initData() {
        super.initData();

        String phoneNumber = getIntent().getStringExtra("phoneNumber");

        // A prefilled number is checked against the same 11-character rule the phone watcher
        // applies, and the send link is coloured to match.
        if (StringsUtils.isNotEmpty(phoneNumber)) {

            mEtPhoneNum.setText(phoneNumber);
            if (11 == phoneNumber.length()) {
                isFinishPhone = true;
                mTvSendregverify.setTextColor(getResources().getColor(R.color.regverify_used));
            } else {
                mTvSendregverify.setTextColor(getResources().getColor(R.color.regverify_unused));
            }

        }
    }


    @Override
    public void initListener() {
        super.initListener();
        mTvSendregverify.setOnClickListener(this);
        mTvChangePassword.setOnClickListener(this);
        mLlBack.setOnClickListener(this);

        setEditListener();
    }

    /**
     * 更新剩余时间
     */
    private void updateTextView() {
        // Trace: the first tick turns 60 into 59 and shows 59; when the count reaches 9 it is
        // shown as "09"; the tick that reaches 0 calls stopTimer, which restores the link text and
        // resets count to 60.
        count--;
        if (count == 0) {
            stopTimer();
        } else {
            if (count < 10) {
                mTvSendregverify.setText(String.format(MiscUtils.getStrValue(R.string.user_register_sms_timer), "0" + String.valueOf(count)));
            } else {
                mTvSendregverify.setText(String.format(MiscUtils.getStrValue(R.string.user_register_sms_timer), count));
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // An SMS code is requested only when the phone number has 11 characters; otherwise the tap
        // does nothing.
        if (R.id.tv_get_identifying == id) {
            if (isFinishPhone) {

                mSendDregverifyPresenter_ForgetPassword.subscribe();

            }
        }

        if (R.id.tv_change_password == id) {

            // All three flags are checked again here because initListener attaches this listener
            // before any watcher has run showLoginIcon. Submitting first verifies the SMS code
            // through mVerifyCodePresenter; the reset itself starts from forgetPasswordLogin.
            if (isFinishPhone && isFinishPassword && isFinishConfirmation) {
                mVerifyCodePresenter.subscribe();
            }

        }

        if (R.id.ll_back == id) {
            this.finish();
        }


    }

    @Override
    public String getRegCode() {
        // Returns null; this screen has no field for this value.
        return null;
    }

    @Override
    public String getSmsCode() {
        return MiscUtils.getTextContent(mEtRegverify);
    }

    @Override
    public void startTimer() {
        // stopTimer cancels and nulls any running Timer and TimerTask and resets count, so the
        // checks below always create fresh objects; a cancelled Timer or TimerTask cannot be
        // scheduled again. The phone field and send link stay disabled until stopTimer runs.
        stopTimer();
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
                    // count is decremented and read on the main thread, in updateTextView.
                }
            };
        }

        if (mTimer != null && mTimerTask != null) {
            mTimer.schedule(mTimerTask, delay, period);
        }
    }

    @Override
    public void stopTimer() {

        // Re-enables the phone field and send link that startTimer locked.
        mTvSendregverify.setEnabled(true);
        mEtPhoneNum.setEnabled(true);

        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }

        // Resetting here makes the next startTimer count from 60 again; the link text goes back to
        // the underlined default label.
        count = 60;
        mTvSendregverify.setText(Html.fromHtml("<u>" + MiscUtils.getStrValue(R.string.user_register_sms_timer_normal) + "</u>"));
    }


    //忘记密码
    @Override
    public void forgetPasswordLogin() {

        mRetrievePasswordPresenter.subscribe();

    }

    @Override
    public void startNewActivity(String errno, String errdesc, String mobile) {
        // Asks AppManager to finish LoginActivity, then opens the home screen and finishes this
        // one, so going back returns to neither login screen.
        AppManager.getAppManager().finishActivity(LoginActivity.class);
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }


    @Override
    public String getPhoneNum() {
        // The field text is read through MiscUtils each time the getter is called, so callers get
        // the current input.
        return MiscUtils.getTextContent(mEtPhoneNum);
    }

    @Override
    public String getPassWord() {
        return MiscUtils.getTextContent(mEtPassword);
    }

    private void setEditListener() {
        mEtRegverify.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // Any non-empty code counts as complete; its length is not checked.
                if (text.length() > 0) {
                    isFinishConfirmation = true;
                } else {
                    isFinishConfirmation = false;
                }
                showLoginIcon();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mEtPhoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {

                // Only the length is checked, so exactly 11 characters of any kind mark the phone
                // as complete and colour the send link as usable.
                if (11 == text.length()) {
                    isFinishPhone = true;
                    mTvSendregverify.setTextColor(getResources().getColor(R.color.regverify_used));
                } else {
                    isFinishPhone = false;
                    mTvSendregverify.setTextColor(getResources().getColor(R.color.regverify_unused));
                }

                showLoginIcon();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mEtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {

                // The password must be 6 to 15 characters inclusive; for example, 5 or 16
                // characters clear the flag.
                if (text.length() >= 6 && text.length() <= 15) {
                    isFinishPassword = true;
                } else {
                    isFinishPassword = false;
                }
                showLoginIcon();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The countdown goes on while the screen is stopped; it is cancelled only when the screen
        // goes away.
        if (null != mTimerTask && null != mTimer) {
            mTimerTask.cancel();
            mTimerTask = null;
            mTimer.cancel();
            mTimer = null;
        }
    }

    private void showLoginIcon() {
        // While any flag is false, this swaps the submit button's background and removes its click
        // listener, so the disabled look and the behaviour stay in step.
        if (isFinishPhone && isFinishPassword && isFinishConfirmation) {
            mTvChangePassword.setBackgroundResource(R.drawable.login_btn_background_shape);
            mTvChangePassword.setOnClickListener(this);
        } else {
            mTvChangePassword.setBackgroundResource(R.drawable.login_btn_unable_background_shape);
            mTvChangePassword.setOnClickListener(null);
        }
    }

    /**
     * Handler bound to a given looper; it holds the activity only through a weak reference.
     */
    private static class BaseHandler extends Handler {
        private final WeakReference<RetrievePasswordActivity>
                outReference;

        public BaseHandler(Looper looper, RetrievePasswordActivity out) {
            super(looper);
            outReference = new
                    WeakReference<RetrievePasswordActivity>(out);
        }

    }
}
