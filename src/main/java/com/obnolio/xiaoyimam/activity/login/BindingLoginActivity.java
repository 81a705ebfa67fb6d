package com.obnolio.xiaoyimam.activity.login;

import android.os.Bundle;
import android.view.View;

import com.obnolio.xiaoyimam.R;
import com.obnolio.xiaoyimam.base.activity.BaseActivity;
import com.obnolio.xiaoyimam.topbar.MultipleTopBar;

/**
 * Stand-in for the third-party login screen: that sign-in service is not part of this build, so
 * the screen only says so and its back arrow closes it.
 */
public class BindingLoginActivity extends BaseActivity {
    private MultipleTopBar mTopBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        mTopBar = findViewById(R.id.top_bar);
        mTopBar.getLeftView().setVisibility(View.VISIBLE);
        mTopBar.getTitleView().setText("第三方登录");
    }

    @Override
    public void initListener() {
        super.initListener();
        mTopBar.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
