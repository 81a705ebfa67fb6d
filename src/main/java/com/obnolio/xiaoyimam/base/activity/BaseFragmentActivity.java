/*
 * A base activity that registers each instance with AppManager and runs a fixed setup sequence in
 * onCreate: layout, views, presenter, data, then listeners. The layout is found by reflection in
 * R.layout under the lowercased simple class name. Subclasses override the empty hooks, and the
 * loading-dialog hooks only log.
 */
package com.obnolio.xiaoyimam.base.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.obnolio.xiaoyimam.Iinterface.IBase;
import com.obnolio.xiaoyimam.R;
import com.obnolio.xiaoyimam.base.mvp.MVPView;
import com.obnolio.xiaoyimam.utils.manager.AppManager;

import java.util.Locale;

public class BaseFragmentActivity extends FragmentActivity implements IBase, MVPView {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before any setup hook runs.
        AppManager.getAppManager().addActivity(this);
        // The layout must be set before initView, so views can be looked up in it.
        initLayout();
        initView();
        initPresenter();
        initData();
        initListener();
    }

    @Override
    public void initLayout() {
        initActivityView();
    }

    /**
     * 按类名的小写形式查找同名布局并设置
     */
    protected void initActivityView() {
        Class c = getClass();
        for (; ; ) {
            try {
                // HomePageActivity looks up the field "homepageactivity" and reads its static int
                // id. If there is no such field, the exception is logged and no content view is
                // set. The loop body runs once either way.
                setContentView(R.layout.class.getField(c.getSimpleName().toLowerCase(Locale.getDefault())).getInt(R.layout.class));
                break;
            } catch (Exception e) {
                Log.e("TAG..initActivityView:", e.getMessage().toString());
                e.printStackTrace();
                break;
            }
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
        // Only writes a log line; no dialog is shown or hidden.
        Log.e("TAG...", "请求开始");
    }

    @Override
    public void dismissLoadingDialog() {
        Log.e("TAG...", "请求结束");
    }
}
