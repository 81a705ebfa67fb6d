/*
 * Each activity that extends this class is added to AppManager on create and passed to
 * AppManager.finishActivity on destroy. onCreate calls the five init hooks in a fixed order.
 * Subclasses therefore find views in initView, load in initData and wire listeners last, after the
 * views exist. The MVPView loading callbacks only write to the log.
 */
package com.obnolio.xiaoyimam.base.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.obnolio.xiaoyimam.Iinterface.IBase;
import com.obnolio.xiaoyimam.R;
import com.obnolio.xiaoyimam.base.mvp.MVPView;
import com.obnolio.xiaoyimam.utils.manager.AppManager;

import java.util.Locale;

/**
 * AppCompat counterpart of BaseFragmentActivity: registered with AppManager, then the init hooks
 * run in order: layout, views, presenter, data, listeners.
 */
public class BaseActivity extends AppCompatActivity implements IBase, MVPView {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        initLayout();
        initView();
        initPresenter();
        initData();
        initListener();
    }

    /**
     * 按类名的小写形式查找同名布局并设置
     */
    @Override
    public void initLayout() {
        try {
            // Reads, via reflection, the int field of R.layout named by the class name;
            // WebViewActivity, for example, gives R.layout.webviewactivity.
            setContentView(R.layout.class.getField(getClass().getSimpleName().toLowerCase(Locale.ROOT)).getInt(null));
        } catch (Exception e) {
            // Without a matching layout the error is logged, no content is set, and the later
            // hooks still run.
            Log.e("TAG..initLayout:", String.valueOf(e));
        }
    }

    @Override
    public void initView() {

    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void showLoadingDialog() {
        Log.e("TAG...", "请求开始");
    }

    @Override
    public void dismissLoadingDialog() {
        Log.e("TAG...", "请求结束");
    }

    @Override
    protected void onDestroy() {
        AppManager.getAppManager().finishActivity(this);
        super.onDestroy();
    }
}
