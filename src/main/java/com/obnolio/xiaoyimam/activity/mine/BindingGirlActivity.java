/*
 * Shows up to two bound daughters, lets the user open the add-binding screen, edit each daughter's
 * remark name on a separate screen, and pick each daughter's birthday from a popup.
 * UserInfoPresenter hands the account data to setUserInfo. That method stores the list and bind
 * code, fixes the girl count through setGirlNum and fills the slots through setGirlInfo. The
 * values for each slot's remark screen and birthday popup are kept in Settings under keys ending
 * in _one or _two. A birthday picked in a popup is written to Settings and to mbrith, and then
 * MaUpdateGirlInfoPresenter is subscribed. The getters at the end answer from mNumber, which the
 * age rows set before they open a popup.
 */
package com.obnolio.xiaoyimam.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obnolio.xiaoyimam.Iinterface.IDialog;
import com.obnolio.xiaoyimam.R;
import com.obnolio.xiaoyimam.activity.home.AddBindingActivity;
import com.obnolio.xiaoyimam.base.activity.BaseActivity;
import com.obnolio.xiaoyimam.database.Settings;
import com.obnolio.xiaoyimam.mvp.contract.MainContract;
import com.obnolio.xiaoyimam.mvp.contract.MineContract;
import com.obnolio.xiaoyimam.mvp.model.GirlInfo;
import com.obnolio.xiaoyimam.mvp.model.UserInfoMa;
import com.obnolio.xiaoyimam.mvp.presenter.home.UserInfoPresenter;
import com.obnolio.xiaoyimam.mvp.presenter.mine.MaUpdateGirlInfoPresenter;
import com.obnolio.xiaoyimam.utils.MiscUtils;
import com.obnolio.xiaoyimam.utils.StringsUtils;
import com.obnolio.xiaoyimam.utils.TimeUtils;
import com.obnolio.xiaoyimam.view.dialog.PopWindowGLC;
import com.obnolio.xiaoyimam.view.tabs.shopmall.ShopMallObservable;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * 我的界面，绑定女儿
 */
public class BindingGirlActivity extends BaseActivity  implements View.OnClickListener,MainContract.IUserInfo,MineContract.UpdateRemarksNick {

    private LinearLayout mLlBack;
    private TextView mTvAddGirl;
    private RelativeLayout mRlBindingNow;
    private TextView mTvBindingNow;
    /**
     * 绑定的宝贝
     */
    private LinearLayout mLlBindingGirlView;
    private LinearLayout mLlGrilOne;
    private LinearLayout mLlGrilTwo;
    private LinearLayout llRemarkName;
    private LinearLayout llRemarkName2;
    private ImageView mIvBindingGrilIcon;
    private TextView mTvBindingGrilNick;
    private ImageView mIvBindingGrilIcon2;
    private TextView mTvBindingGrilNick2;
    private TextView mTvRemarkName;
    private TextView mTvRemarkAge;
    private TextView mTvRemarkName2;
    private TextView mTvRemarkAge2;
    private UserInfoPresenter mUserInfoPresenter;
    /**
     * The last non-empty girl list received; it stays null until one arrives and is passed to
     * AddBindingActivity when the add button is used.
     */
    private ArrayList<GirlInfo> avatar_list;
    /**
     * Girl count, capped at 2 by setUserInfo; it starts at 0, so the add button is allowed before
     * any data has arrived.
     */
    private int mGirlNum;
    private LinearLayout llRemarkAge;
    private LinearLayout llRemarkAge2;
    private RelativeLayout rlKing;
    /**
     * Built on the first click of the first age row and reused after that; mDialog2 works the same
     * way for the second row.
     */
    private PopWindowGLC mDialog;
    /**
     * Birthday text from the last popup pick, shared by both slots; getBirthday parses it as a
     * long, so refreshBrith must have set it first.
     */
    public String mbrith;
    private PopWindowGLC mDialog2;
    private MaUpdateGirlInfoPresenter maUpdateGirlInfoPresenter;
    /**
     * Overwritten on every setUserInfo call and sent to AddBindingActivity only from the add
     * button.
     */
    private String bind_code;
    /***编辑备注的宝贝编号*/
    private int mNumber;
    /**
     * Created lazily by registerObserver; while nothing has registered it stays null, and
     * onActivityResult then skips the notification.
     */
    private ShopMallObservable mDataObservable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        mLlBack = (LinearLayout) findViewById(R.id.ll_back);
        mTvAddGirl = (TextView) findViewById(R.id.tv_add_girl);
        rlKing = (RelativeLayout)findViewById(R.id.rl_king);

        mRlBindingNow = (RelativeLayout) findViewById(R.id.rl_binding_now);
        mTvBindingNow = (TextView) findViewById(R.id.tv_binding_now);

        mLlBindingGirlView = (LinearLayout) findViewById(R.id.ll_binding_girl_view);
        mLlGrilOne = (LinearLayout) findViewById(R.id.ll_gril_one);
        mLlGrilTwo = (LinearLayout) findViewById(R.id.ll_gril_two);
        llRemarkName = (LinearLayout) findViewById(R.id.ll_remark_name);
        llRemarkName2 = (LinearLayout) findViewById(R.id.ll_remark_name2);
        mIvBindingGrilIcon = (ImageView) findViewById(R.id.iv_binding_gril_icon);
        mTvBindingGrilNick = (TextView) findViewById(R.id.tv_binding_gril_nick);
        mIvBindingGrilIcon2 = (ImageView) findViewById(R.id.iv_binding_gril_icon2);
        mTvBindingGrilNick2 = (TextView) findViewById(R.id.tv_binding_gril_nick2);
        mTvRemarkName = (TextView) findViewById(R.id.tv_remark_name);
        mTvRemarkAge = (TextView) findViewById(R.id.tv_remark_age);
        mTvRemarkName2 = (TextView) findViewById(R.id.tv_remark_name2);
        mTvRemarkAge2 = (TextView) findViewById(R.id.tv_remark_age2);

        llRemarkAge = (LinearLayout) findViewById(R.id.ll_remark_age);
        llRemarkAge2 = (LinearLayout) findViewById(R.id.ll_remark_age2);

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void initListener() {
        super.initListener();
        // Every view used here was looked up in initView and would be null otherwise; the
        // rl_binding_now container gets no handler, only its tv_binding_now text does.
        mLlBack.setOnClickListener(this);
        mTvAddGirl.setOnClickListener(this);
        mTvBindingNow.setOnClickListener(this);
        llRemarkName.setOnClickListener(this);
        llRemarkName2.setOnClickListener(this);
        llRemarkAge.setOnClickListener(this);
        llRemarkAge2.setOnClickListener(this);
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        mUserInfoPresenter = new UserInfoPresenter(this);
        maUpdateGirlInfoPresenter = new MaUpdateGirlInfoPresenter(this);
    }

    @Override
    public void initData() {
        super.initData();
        // onActivityResult repeats this same call after a successful add, so the list is reloaded.
        mUserInfoPresenter.subscribe();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_add_girl:
                // Because setUserInfo caps mGirlNum at 2, this blocks a third binding; before any
                // data arrives the count is 0, so the add screen opens.
                if (mGirlNum >= 2){
                    MiscUtils.alert("仅支持绑定两个女儿哦~");
                }else {
                    Intent intent = new Intent(this,AddBindingActivity.class);
                    intent.putExtra("avatar_list", avatar_list);
                    intent.putExtra("bind_code",bind_code);
                    startActivityForResult(intent,1002);
                }
                break;
            case R.id.tv_binding_now:
                // Opened from the empty-state panel without avatar_list or bind_code, but under
                // the same request code 1002, so a result of 200 reloads the list in the same way.
                Intent intent = new Intent(this,AddBindingActivity.class);
                startActivityForResult(intent,1002);
                break;
            /*1备注宝贝*/
            case R.id.ll_remark_name:
                // The slot-one values come from Settings, not from avatar_list, and the result
                // returns under request code 1003.
                Intent intent3 = new Intent(this,RemarkGirlActivity.class);
                intent3.putExtra("num",1);
                intent3.putExtra("GUid",Settings.get("user_guid_one"));
                intent3.putExtra("remarkNick",Settings.get("key_user_nick_ma_one"));
                intent3.putExtra("birthdayMa",Settings.get("key_user_birthday_ma_one"));
                intent3.putExtra("icon",Settings.get("key_user_avatar_girl_one"));
                intent3.putExtra("girlNick",Settings.get("key_user_nick_girl_one"));
                startActivityForResult(intent3,1003);
                break;
            /*2备注宝贝*/
            case R.id.ll_remark_name2:
                // Same as slot one, but with the _two keys and request code 1004.
                Intent intent4 = new Intent(this,RemarkGirlActivity.class);
                intent4.putExtra("num",2);
                intent4.putExtra("GUid",Settings.get("user_guid_two"));
                intent4.putExtra("remarkNick",Settings.get("key_user_nick_ma_two"));
                intent4.putExtra("birthdayMa",Settings.get("key_user_birthday_ma_two"));
                intent4.putExtra("icon",Settings.get("key_user_avatar_girl_two"));
                intent4.putExtra("girlNick",Settings.get("key_user_nick_girl_two"));
                startActivityForResult(intent4,1004);
                break;
            case R.id.ll_remark_age:
                // mNumber must be set before the popup opens, because getGirlRemark and getGUid
                // choose their Settings keys from it.
                mNumber = 1;
                showNPVDialogAge();
                break;
            case R.id.ll_remark_age2:
                mNumber = 2;
                showNPVDialogAge2();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /*添加*/
        if (requestCode == 1002 && resultCode == 200){
            mUserInfoPresenter.subscribe();
        }
        /*备注宝贝昵称  1*/
        if (requestCode == 1003 && resultCode == 2000){
            // Only the first slot's remark change notifies observers, and only once
            // registerObserver has created the observable.
            if (mDataObservable != null){
                mDataObservable.updateShopBanner();
            }
            mTvRemarkName.setText(data.getStringExtra("remarkNick"));
        }
        /*备注宝贝昵称  2*/
        if (requestCode == 1004 && resultCode == 2000){
            mTvRemarkName2.setText(data.getStringExtra("remarkNick"));
        }
    }

    @Override
    public void setUserInfo(UserInfoMa userinfo) {
        // An empty or null list keeps the earlier avatar_list but shows the bind-now panel, while
        // bind_code is overwritten every time, even with null. With more than two, the first two
        // show.
        ArrayList<GirlInfo> avatar_list = userinfo.avatar_list;
        setGirlNum(avatar_list == null ? 0 : Math.min(2, avatar_list.size()));
        if (avatar_list != null && avatar_list.size() >0 ){
            this.avatar_list = avatar_list;
            setGirlInfo(avatar_list);
        }
        this.bind_code = userinfo.bind_code;
    }

    /**
     * 设置宝贝信息
     */
    private void setGirlInfo(List<GirlInfo> avatar_list) {
        // Slot 2 is filled only when mGirlNum is 2; setUserInfo sets it from this list first.
        GirlInfo girlInfo = avatar_list.get(0);
        // Loads the avatar cropped to a circle with a one-second cross-fade, and falls back to the
        // default image if loading fails.
        Glide.with(this)
                .load(girlInfo.avatar_girl)
                .error(R.drawable.common_img_default)
                .bitmapTransform(new CropCircleTransformation(this))
                .crossFade(1000)
                .into(mIvBindingGrilIcon);
        // An empty daughter nickname leaves the field blank, while an empty remark shows 未添加.
        mTvBindingGrilNick.setText(StringsUtils.isEmpty(girlInfo.nick_girl)?"":girlInfo.nick_girl);
        mTvRemarkName.setText(StringsUtils.isEmpty(girlInfo.nick_ma)?"未添加":girlInfo.nick_ma);
        // birthday_ma is treated as seconds in a decimal string, hence the ×1000 to get
        // milliseconds; null counts as 0, but any other non-numeric text makes parseLong throw.
        long birthday = Long.parseLong(girlInfo.birthday_ma==null?"0":girlInfo.birthday_ma);
        String birthYear = TimeUtils.millis2String(birthday*1000, "yyyy");
        String nowTimeString = TimeUtils.getNowTimeString("yyyy");
        // The age is only the difference between calendar years: a birthday late in one year, seen
        // early in the next year, gives 1. For 0 the epoch year is still formatted, but the text
        // shows 未添加 instead.
        int userAge = Integer.parseInt(nowTimeString) - Integer.parseInt(birthYear);
        mTvRemarkAge.setText(0 == birthday?"未添加":userAge+"岁");
        if (2 == mGirlNum){
            GirlInfo girlInfo2 = avatar_list.get(1);
            Glide.with(this)
                    .load(girlInfo2.avatar_girl)
                    .error(R.drawable.common_img_default)
                    .bitmapTransform(new CropCircleTransformation(this))
                    .crossFade(1000)
                    .into(mIvBindingGrilIcon2);
            mTvBindingGrilNick2.setText(StringsUtils.isEmpty(girlInfo2.nick_girl)?"":girlInfo2.nick_girl);
            mTvRemarkName2.setText(StringsUtils.isEmpty(girlInfo2.nick_ma)?"未添加":girlInfo2.nick_ma);
            // Same derivation as slot one, applied to the second entry of the list.
            long birthday2 = Long.parseLong(girlInfo2.birthday_ma==null?"0":girlInfo2.birthday_ma);
            String birthYear2 = TimeUtils.millis2String(birthday2*1000, "yyyy");
            String nowTimeString2 = TimeUtils.getNowTimeString("yyyy");
            int userAge2 = Integer.parseInt(nowTimeString2) - Integer.parseInt(birthYear2);
            mTvRemarkAge2.setText(0 == birthday2?"未添加":userAge2+"岁");
        }
    }

    public void registerObserver(Observer o){
        // Creates the observable on the first registration; the second check then always passes,
        // so every observer is added.
        if (null == mDataObservable){
            mDataObservable = new ShopMallObservable();
        }
        if (mDataObservable != null){
            mDataObservable.addObserver(o);
        }
    }


    @Override
    public void updateAfterFinish() {

    }

    /**
     * 选择年龄
     */
    private void showNPVDialogAge() {
        if (null == mDialog){
            // The popup is constructed only on the first click, and only later clicks call show();
            // the callbacks and the slot-one keys therefore come from that first construction.
            mDialog = new PopWindowGLC(this, rlKing, "1", new IDialog() {
                @Override
                public void refreshFirst(String name) {

                }

                @Override
                public void refreshAge(int age) {
                    // Changes only the text shown; the birthday is stored in refreshBrith.
                    String ages = age+"岁";
                    mTvRemarkAge.setText(ages);
                }

                @Override
                public void refreshBrith(String brith) {
                    mbrith = brith;
                    // mbrith and the Settings key are both assigned before subscribe(), so
                    // getBirthday already has the picked value if it is called during that update.
                    Settings.set("key_user_birthday_ma_one",brith);
                    maUpdateGirlInfoPresenter.subscribe();
                }
            });
        }else{
            mDialog.show();
        }

    }

    private void showNPVDialogAge2(){
        if (null == mDialog2){
            // Mirror of the slot-one popup, anchored to the same rl_king view, but writing the
            // _two birthday key and updating mTvRemarkAge2.
            mDialog2 = new PopWindowGLC(this, rlKing, "1", new IDialog() {
                @Override
                public void refreshFirst(String name) {

                }

                @Override
                public void refreshAge(int age) {
                    String ages = age+"岁";
                    mTvRemarkAge2.setText(ages);
                }

                @Override
                public void refreshBrith(String brith) {
                    mbrith = brith;
                    Settings.set("key_user_birthday_ma_two",brith);
                    maUpdateGirlInfoPresenter.subscribe();
                }
            });
        }else{
            mDialog2.show();
        }

    }

    @Override
    public void setGirlNum(int size) {
        this.mGirlNum = size;
        // A size other than 0, 1 or 2 is stored but leaves every visibility unchanged; setUserInfo
        // keeps the value within that range.
        if (size == 0){
            mRlBindingNow.setVisibility(View.VISIBLE);
            mLlBindingGirlView.setVisibility(View.GONE);
        }else if (1 == size){
            mRlBindingNow.setVisibility(View.GONE);
            mLlBindingGirlView.setVisibility(View.VISIBLE);
            mLlGrilOne.setVisibility(View.VISIBLE);
            mLlGrilTwo.setVisibility(View.GONE);
        }else if (2 == size){
            mRlBindingNow.setVisibility(View.GONE);
            mLlBindingGirlView.setVisibility(View.VISIBLE);
            mLlGrilOne.setVisibility(View.VISIBLE);
            mLlGrilTwo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取宝贝备注
     * */
    @Override
    public String getGirlRemark() {
        // Returns the stored remark for the slot named by mNumber, or an empty string while
        // mNumber is still 0.
        return mNumber == 1?Settings.get("key_user_nick_ma_one"):mNumber==2?Settings.get("key_user_nick_ma_two"):"";
    }

    /*获取宝贝生日*/
    @Override
    public long getBirthday() {
        // Parses the last picked birthday; before any pick mbrith is null and parseLong throws
        // NumberFormatException.
        return Long.parseLong(mbrith);
    }

    /*获取宝贝guid*/
    @Override
    public long getGUid() {
        // Returns 0 when no age row has been clicked yet, because mNumber is then neither 1 nor 2.
        return mNumber == 1?Settings.getLong("user_guid_one"):mNumber==2?Settings.getLong("user_guid_two"):0;
    }
}
