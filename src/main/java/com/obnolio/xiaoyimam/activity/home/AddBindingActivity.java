/*
 * Shows the user's own bind code and the girls currently bound, lets the user copy that code,
 * enter another code to bind, and unbind an entry. initPresenter must create the three presenters
 * before initData subscribes the user-info one. Its setUserInfo callback stores bind_code and
 * rebuilds the bound row. A successful bind updates the local store and redraws from it, while a
 * successful unbind refetches user info. getBindCode and guid supply the inputs for the bind and
 * unbind contracts. After any successful bind, both back paths return result code 200.
 */
package com.obnolio.xiaoyimam.activity.home;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnolio.xiaoyimam.R;
import com.obnolio.xiaoyimam.base.activity.BaseActivity;
import com.obnolio.xiaoyimam.database.Settings;
import com.obnolio.xiaoyimam.database.UserInfo;
import com.obnolio.xiaoyimam.mvp.contract.HomeContract;
import com.obnolio.xiaoyimam.mvp.contract.MainContract;
import com.obnolio.xiaoyimam.mvp.model.BindGirlInfo;
import com.obnolio.xiaoyimam.mvp.model.GirlInfo;
import com.obnolio.xiaoyimam.mvp.model.UserInfoMa;
import com.obnolio.xiaoyimam.mvp.presenter.home.BindGirlPresenter;
import com.obnolio.xiaoyimam.mvp.presenter.home.UnBindGirlPresenter;
import com.obnolio.xiaoyimam.mvp.presenter.home.UserInfoPresenter;
import com.obnolio.xiaoyimam.topbar.MultipleTopBar;
import com.obnolio.xiaoyimam.utils.MiscUtils;
import com.obnolio.xiaoyimam.utils.ScreenUtils;
import com.obnolio.xiaoyimam.view.CurBindingView;

import java.util.ArrayList;

/**
 * 添加绑定按钮
 */
public class AddBindingActivity extends BaseActivity implements View.OnClickListener, HomeContract.BindGirl, HomeContract.UnBindGirl, MainContract.IUserInfo {

    private MultipleTopBar mTopBar;
    private UserInfoPresenter mUserInfoPresenter;
    private BindGirlPresenter mBindGirlPresenter;
    private TextView mTvAdmitBtn;
    private EditText mTvBindingNum;
    /**
     * Set only by finishMine and never cleared, so one bind during this visit makes both back
     * paths report 200.
     */
    private boolean isBindingSuccess = false;
    private LinearLayout ll_cur_binding;
    private ClipboardManager clipboardManager;
    private TextView tv_binding_code;
    private TextView tv_binding_copy;
    private UnBindGirlPresenter mUnBindGirlPresenter;
    /**
     * Own bind code from the latest setUserInfo; it is null until that callback arrives.
     */
    private String bind_code;
    /**
     * Uid of the entry whose unbind was tapped last; guid parses it, so it must be set before the
     * unbind presenter subscribes.
     */
    private String girl_uid;
    /**
     * Screen width read once when the activity is constructed, then split evenly among bound
     * entries.
     */
    private int width = ScreenUtils.getScreenWidth();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        mTopBar = (MultipleTopBar) findViewById(R.id.top_bar);
        mTopBar.getLeftView().setVisibility(View.VISIBLE);
        mTopBar.getTitleView().setText("我的绑定");
        mTvAdmitBtn = (TextView) findViewById(R.id.tv_admit_btn);
        mTvBindingNum = (EditText) findViewById(R.id.tv_binding_num);
        mTopBar.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isBindingSuccess) {
                    setResult(200);
                }
                finish();
            }
        });

        ll_cur_binding = (LinearLayout) findViewById(R.id.ll_cur_binding);
        tv_binding_code = (TextView) findViewById(R.id.tv_binding_code);
        tv_binding_copy = (TextView) findViewById(R.id.tv_binding_copy);

    }

    /**
     * 绑定的小埋
     */
    private void bindGirls(final ArrayList<GirlInfo> avatar_list) {

        // Clearing first keeps repeated calls, after a bind or after the unbind reload, from
        // stacking duplicate entries.
        ll_cur_binding.removeAllViews();

        if (avatar_list != null && avatar_list.size() > 0) {
            // Integer division: a width of 1080 with 3 girls gives 360 each, and with 7 girls
            // gives 154, leaving 2 pixels unused.
            int itemWidth = width / avatar_list.size();
            for (final GirlInfo girlInfo : avatar_list) {
                CurBindingView curBindingView = new CurBindingView(this);
                curBindingView.loadData(this, girlInfo.avatar_girl, girlInfo.nick_girl, itemWidth, new CurBindingView.OnUnBindingListener() {
                    @Override
                    public void onUnBinding() {
                        // The uid is captured before subscribing because the unbind contract reads
                        // it back through guid.
                        girl_uid = girlInfo.getUid();
                        mUnBindGirlPresenter.subscribe();
                    }
                });
                ll_cur_binding.addView(curBindingView);
            }
        } else {
            //暂无绑定提示
            LinearLayout.LayoutParams noBindingLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, MiscUtils.dip2px(120));
            // The placeholder is shown when the list is null or empty and is 120dp tall.
            TextView noBinding = new TextView(this);
            noBinding.setLayoutParams(noBindingLp);
            noBinding.setGravity(Gravity.CENTER);
            noBinding.setText("暂无绑定");
            ll_cur_binding.addView(noBinding);
        }
    }

    private void copyToText() {
        // 得到剪贴板管理器
        if (clipboardManager == null) {
            // The clipboard service is fetched on the first copy and reused afterwards.
            clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        }
        ClipData clip = ClipData.newPlainText("bind_code", bind_code);
        clipboardManager.setPrimaryClip(clip);
    }

    @Override
    public void initData() {
        super.initData();
        // This relies on initPresenter having already created mUserInfoPresenter; otherwise it
        // would be null here.
        mUserInfoPresenter.subscribe();
    }

    @Override
    public void initListener() {
        super.initListener();
        tv_binding_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyToText();
                MiscUtils.alert("复制成功~");
            }
        });
        mTvBindingNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The admit button only gets this activity as its listener at 6 or more
                // characters. At 5 characters taps do nothing and the disabled background shows.
                if (s.length() >= 6) {
                    mTvAdmitBtn.setOnClickListener(AddBindingActivity.this);
                    mTvAdmitBtn.setBackgroundResource(R.drawable.login_btn_background_shape);
                } else {
                    mTvAdmitBtn.setOnClickListener(null);
                    mTvAdmitBtn.setBackgroundResource(R.drawable.login_btn_unable_background_shape);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        mUserInfoPresenter = new UserInfoPresenter<>(this);
        mBindGirlPresenter = new BindGirlPresenter(this);
        mUnBindGirlPresenter = new UnBindGirlPresenter<>(this);
    }

    @Override
    public void finishMine(BindGirlInfo data) {
//绑定好小米，刷新当前绑定小米界面
        int girlNum = Settings.getInt("girl_list_num");
        // The stored count goes up by one per successful bind, e.g. 2 becomes 3.
        Settings.set("girl_list_num", ++girlNum);

        // Clearing the field fires onTextChanged with length 0, which detaches the admit listener
        // again.
        mTvBindingNum.setText("");
        UserInfo.getInstance().insertGirl(data);


        // The row is redrawn from the local store, which now includes the new girl, instead of
        // refetching from the server.
        bindGirls(UserInfo.getInstance().getAllBindingGirl());
        isBindingSuccess = true;
    }

    @Override
    public String getBindCode() {
        // Supplies the typed code to the bind contract when the admit button triggers
        // mBindGirlPresenter.
        return MiscUtils.getTextContent(mTvBindingNum);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the admit button routes here, and only while at least 6 characters are entered.
        if (R.id.tv_admit_btn == id) {
            mBindGirlPresenter.subscribe();
        }
    }

    @Override
    public long guid() {
        // Long.parseLong throws NumberFormatException if girl_uid is null or not numeric.
        return Long.parseLong(girl_uid);
    }

    @Override
    public void unBindGirlSuccess() {
        int girlNum = Settings.getInt("girl_list_num");
        // The count is floored at zero, so a stored 0 stays 0 rather than becoming -1.
        if (girlNum > 0) {
            --girlNum;
        }
        Settings.set("girl_list_num", girlNum);
        UserInfo.getInstance().delete(girl_uid);
        // Refetching user info rebuilds the bound row and bind code through setUserInfo.
        mUserInfoPresenter.subscribe();
    }

    @Override
    public void setUserInfo(UserInfoMa userinfo) {
        bind_code = userinfo.bind_code;
        // The bind code is inserted into the R.string.bind_code format template.
        String code = String.format(getResources().getString(R.string.bind_code), userinfo.bind_code);
        tv_binding_code.setText(code);
        bindGirls(userinfo.avatar_list);
    }

    @Override
    public void setGirlNum(int size) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This mirrors the top-bar back control and returns true so the system does not handle
        // back again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isBindingSuccess) {
                setResult(200);
            }
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
