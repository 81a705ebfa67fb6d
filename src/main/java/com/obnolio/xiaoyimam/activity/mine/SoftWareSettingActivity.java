/*
 * Settings screen with three rows: clear the internal cache, rate the app through a market app,
 * and open About Us. initData fills the cache label from the size of the application cache
 * directory, and the label is set to "0" after clearing. The About Us row only subscribes
 * GetAboutUsPresenter; when startNewActivity is called back, the returned UserInfo fields are
 * passed as extras to AboutUsActivity. Clicks on all three rows go through the single onClick
 * switch registered in initListener.
 */
package com.obnolio.xiaoyimam.activity.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnolio.xiaoyimam.R;
import com.obnolio.xiaoyimam.base.activity.BaseActivity;
import com.obnolio.xiaoyimam.base.application.ApplicationManager;
import com.obnolio.xiaoyimam.mvp.contract.SettingContract;
import com.obnolio.xiaoyimam.mvp.model.UserInfo;
import com.obnolio.xiaoyimam.mvp.presenter.setting.GetAboutUsPresenter;
import com.obnolio.xiaoyimam.topbar.MultipleTopBar;
import com.obnolio.xiaoyimam.utils.MiscUtils;
import com.obnolio.xiaoyimam.utils.StringsUtils;
import com.obnolio.xiaoyimam.utils.manager.DataClearManager;

/**
 * 软件设置
 */
public class SoftWareSettingActivity extends BaseActivity implements View.OnClickListener, SettingContract.getAboutUs {
    private MultipleTopBar mTopBar;
    private GetAboutUsPresenter mGetAboutUsPresenter;
    private LinearLayout mLlClearCache;
    private LinearLayout mLlWriteGood;
    private LinearLayout mLlAboutUs;
    private TextView mTvClearCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        mTopBar = (MultipleTopBar) findViewById(R.id.top_bar);
        mTopBar.getLeftView().setVisibility(View.VISIBLE);
        mTopBar.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTopBar.getTitleView().setText("软件设置");
        mLlClearCache = (LinearLayout) findViewById(R.id.ll_clear_cache);
        mLlWriteGood = (LinearLayout) findViewById(R.id.ll_write_good);
        mLlAboutUs = (LinearLayout) findViewById(R.id.ll_about_us);
        mTvClearCache = (TextView) findViewById(R.id.tv_clear_cache);
    }

    @Override
    public void initListener() {
        super.initListener();
        // The activity itself handles all three rows, and onClick tells them apart by view id.
        mLlClearCache.setOnClickListener(this);
        mLlWriteGood.setOnClickListener(this);
        mLlAboutUs.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_clear_cache:
                DataClearManager.cleanInternalCache(this);
                // After clearing, the label is forced to "0" rather than measuring the directory
                // again.
                setCacheData("0");
                MiscUtils.alert("清理完成");
                break;
            case R.id.ll_write_good:
                skipShop();
                break;
            case R.id.ll_about_us:
                mGetAboutUsPresenter.subscribe();
                break;
        }
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        mGetAboutUsPresenter = new GetAboutUsPresenter(this);
    }

    @Override
    public void initData() {
        super.initData();
        setCacheData("");
    }

    /**
     * A non-empty argument is shown as it is, and an empty one shows the size measured from the
     * application cache directory. Any exception while measuring is printed and leaves the label
     * unchanged.
     */
    private void setCacheData(String cache) {
        try {
            // Measured on every call, even when the argument is the text that gets displayed.
            String cacheSize = DataClearManager.getCacheSize(ApplicationManager.getInstance().getCacheDir());
            if (StringsUtils.isNotEmpty(cache)) {
                mTvClearCache.setText(cache);
            } else {
                mTvClearCache.setText(cacheSize);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 引导至应用市场
     */
    private void skipShop() {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse("market://details?id=" + getPackageName()));
        // Checking resolveActivity first avoids ActivityNotFoundException when no market app is
        // installed; in that case an alert is shown instead.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            MiscUtils.alert("您没有可用的应用市场~");
        }
    }

    @Override
    public void startNewActivity(UserInfo userinfo) {
        // Forwards version, business, service_qq and logo under the same extra names.
        Intent intent = new Intent(this, AboutUsActivity.class);
        intent.putExtra("version", userinfo.version);
        intent.putExtra("business", userinfo.business);
        intent.putExtra("service_qq", userinfo.service_qq);
        intent.putExtra("logo", userinfo.logo);
        startActivity(intent);
    }

}
