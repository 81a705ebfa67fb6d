/*
 * Shows a notice to a user whose number is not registered and offers to register it. It displays
 * the mobile passed by LoginActivity and sets result 101 at once, so LoginActivity clears its form
 * whenever this screen closes. On agreement it opens RegisterActivity with the number prefilled,
 * then finishes.
 */
package com.obnolio.xiaoyimam.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obnolio.xiaoyimam.R;
import com.obnolio.xiaoyimam.base.activity.BaseActivity;

public class RegisterEnquireActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTvContent, mTvUserPhone, mIvAgreeRegister;
    private View mLlBack;
    private String mErrdesc, mMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        mLlBack = findViewById(R.id.ll_back);
        mTvUserPhone = (TextView) findViewById(R.id.tv_user_phone);
        mIvAgreeRegister = (TextView) findViewById(R.id.iv_agree_register);
    }

    @Override
    public void initData() {
        super.initData();
        Intent data = getIntent();
        mErrdesc = data.getStringExtra("errdesc");
        mMobile = data.getStringExtra("mobile");
        // An empty or missing mobile leaves the phone view with its layout text.
        if (!TextUtils.isEmpty(mMobile)) {
            mTvUserPhone.setText(mMobile);
        }
        // The result is set before any button is pressed, so both back and agree return 101 to
        // request 100 in LoginActivity.
        setResult(101);

    }

    @Override
    public void initListener() {
        super.initListener();

        mIvAgreeRegister.setOnClickListener(this);
        mLlBack.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.iv_agree_register == id) {
            Intent intent = new Intent(this, RegisterActivity.class);
            // Passed as "phoneNumber", which RegisterActivity's initData reads to prefill and
            // check its phone field.
            intent.putExtra("phoneNumber", mMobile);
            startActivity(intent);
            finish();
        }
        if (R.id.ll_back == id) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
