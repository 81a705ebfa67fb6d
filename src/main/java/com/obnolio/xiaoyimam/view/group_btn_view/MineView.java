/*
 * Shows the user profile tab: once its XML inflation finishes, it inflates its own layout into
 * itself, caches the child views and routes their clicks to other activities. Each call to
 * onActivate reads the nickname, avatar URL and bound count from Settings again, so the header
 * shows values saved elsewhere. The avatar list and bind code given through the setters are only
 * held here until the binding row is clicked. Then they are forwarded as Intent extras.
 */
package com.obnolio.xiaoyimam.view.group_btn_view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obnolio.xiaoyimam.Iinterface.MainTabInterface;
import com.obnolio.xiaoyimam.R;
import com.obnolio.xiaoyimam.activity.home.AddBindingActivity;
import com.obnolio.xiaoyimam.activity.mine.FavTopicActivity;
import com.obnolio.xiaoyimam.activity.mine.SoftWareSettingActivity;
import com.obnolio.xiaoyimam.activity.mine.SuggestActivity;
import com.obnolio.xiaoyimam.activity.mine.UserInfoSettingActivity;
import com.obnolio.xiaoyimam.base.application.ApplicationManager;
import com.obnolio.xiaoyimam.database.Settings;
import com.obnolio.xiaoyimam.mvp.model.GirlInfo;
import com.obnolio.xiaoyimam.utils.MiscUtils;
import com.obnolio.xiaoyimam.view.tabs.shopmall.ShopMallObservable;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class MineView extends RelativeLayout implements MainTabInterface, View.OnClickListener {
    private ImageView mIvIcon;
    private TextView mTvName;
    private TextView mTvUserInfo;
    private LinearLayout mLlBindingGril;
    private LinearLayout mLlMyFav;
    private LinearLayout mLlSuggest;
    private LinearLayout mLlSoftSetting;
    private TextView mTvBindingGirl;
    /**
     * Stored by setAvatar_list and passed unchanged as the "avatar_list" extra; stays null if the
     * setter was never called.
     */
    private ArrayList<GirlInfo> avatar_list;
    private String bind_code;
    private ShopMallObservable mDataObservable;

    public MineView(Context context) {
        super(context);
    }

    public MineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The child views exist only after this runs, so initView, initListener and initData must
     * follow the inflate call in this order. A MineView built in code without XML inflation never
     * reaches here, and its view fields stay null.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // With attachToRoot true, the inflated layout becomes a child of this RelativeLayout
        // rather than replacing it.
        LayoutInflater.from(getContext()).inflate(R.layout.mineactivity, this, true);
        initView();
        initListener();
        initData();
    }

    private void initView() {
        mIvIcon = (ImageView) findViewById(R.id.iv_icon);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvUserInfo = (TextView) findViewById(R.id.tv_user_info);
        mLlBindingGril = (LinearLayout) findViewById(R.id.ll_binding_gril);
        mLlMyFav = (LinearLayout) findViewById(R.id.ll_my_fav);
        mLlSuggest = (LinearLayout) findViewById(R.id.ll_suggest);
        mLlSoftSetting = (LinearLayout) findViewById(R.id.ll_soft_setting);
        mTvBindingGirl = (TextView) findViewById(R.id.tv_binding_girl);
    }

    /**
     * One listener, this view, serves six children; onClick tells them apart by view id.
     */
    private void initListener() {
        mTvUserInfo.setOnClickListener(this);
        mIvIcon.setOnClickListener(this);
        mLlBindingGril.setOnClickListener(this);
        mLlMyFav.setOnClickListener(this);
        mLlSuggest.setOnClickListener(this);
        mLlSoftSetting.setOnClickListener(this);
    }

    private void initData() {
    }

    /**
     * Any stored count above zero shows the bound label; zero or a negative count shows the
     * unbound label.
     */
    private void setGirlNum() {
        int girlNum = Settings.getInt("girl_list_num");
        if (girlNum > 0)
            mTvBindingGirl.setText("已绑定");
        else
            mTvBindingGirl.setText("未绑定");
    }

    /**
     * Runs on every activation, so a nickname or avatar changed on another screen shows on return.
     * The avatar falls back to the default drawable if loading fails, is cropped to a circle and
     * fades in over 1000 ms.
     */
    @Override
    public void onActivate() {
        String avatar = Settings.get("avatar_ori");
        String nick = Settings.get("user_nick");
        mTvName.setText(nick);
        Glide.with(getContext())
                .load(avatar)
                .error(R.drawable.common_img_default)
                .bitmapTransform(new CropCircleTransformation(getContext()))
                .crossFade(1000)
                .into(mIvIcon);
        setGirlNum();
    }

    @Override
    public void onDeactivate() {
    }

    public void setAvatar_list(ArrayList<GirlInfo> avatar_list) {
        this.avatar_list = avatar_list;
    }

    public void setBind_code(String bind_code) {
        this.bind_code = bind_code;
    }

    /**
     * The ids are distinct, so at most one of these independent ifs matches. The name text and the
     * avatar both open the user info screen. Every Intent uses the application context from
     * ApplicationManager and starts through MiscUtils.startActivity.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.tv_user_info == id || R.id.iv_icon == id) {
            MiscUtils.startActivity(new Intent(ApplicationManager.getInstance(), UserInfoSettingActivity.class));
        }
        if (R.id.ll_binding_gril == id) {
            Intent intent = new Intent(ApplicationManager.getInstance(), AddBindingActivity.class);
            Log.d("TAG", "DAPAN bind...:" + avatar_list);
            // Both extras are passed as they are, so null reaches AddBindingActivity if
            // setAvatar_list or setBind_code was never called.
            intent.putExtra("avatar_list", avatar_list);
            intent.putExtra("bind_code", bind_code);
            MiscUtils.startActivity(intent);
        }
        if (R.id.ll_my_fav == id) {//我的收藏
            MiscUtils.startActivity(new Intent(ApplicationManager.getInstance(), FavTopicActivity.class));
        }
        if (R.id.ll_suggest == id) {//帮助反馈
            MiscUtils.startActivity(new Intent(ApplicationManager.getInstance(), SuggestActivity.class));
        }
        if (R.id.ll_soft_setting == id) {//设置
            MiscUtils.startActivity(new Intent(ApplicationManager.getInstance(), SoftWareSettingActivity.class));
        }
    }
}
