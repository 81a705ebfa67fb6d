/*
 * A static details screen whose top bar shows a back control and the title "了解详情". Tapping that
 * control closes the activity. initListener uses the mTopBar assigned in initView, so initView
 * must run first.
 */
package com.obnolio.xiaoyimam.activity.home;

import android.os.Bundle;
import android.view.View;

import com.obnolio.xiaoyimam.R;
import com.obnolio.xiaoyimam.base.activity.BaseActivity;
import com.obnolio.xiaoyimam.topbar.MultipleTopBar;

public class ForDetailsActivity extends BaseActivity {

    private MultipleTopBar mTopBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        mTopBar = (MultipleTopBar) findViewById(R.id.top_Bar);
        mTopBar.getLeftView().setVisibility(View.VISIBLE);
        mTopBar.getTitleView().setText("了解详情");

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
