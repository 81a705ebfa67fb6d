/*
 * Main screen with three bottom tabs (home, knowledge, mine), switched through a SafeViewFlipper
 * at children 0, 1 and 2. UserInfoPresenter is created with this activity as its view and loads
 * the user's data. setUserInfo stores that data and the bound-girl count, and setGirlNum rebuilds
 * one GirlInfoFragment per entry in the ViewPager. Each page change goes through changeTab, which
 * redraws the indicator dots and the avatar and name header for the selected entry. The knowledge
 * and mine tabs are ViewStubs inflated on first use by their getters, and back must be pressed
 * twice within three seconds to exit.
 */
package com.obnolio.xiaoyimam.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obnolio.xiaoyimam.R;
import com.obnolio.xiaoyimam.adapter.viewpageradapter.MainTabFragmentAdapter;
import com.obnolio.xiaoyimam.base.activity.BaseFragmentActivity;
import com.obnolio.xiaoyimam.database.Settings;
import com.obnolio.xiaoyimam.database.UserInfo;
import com.obnolio.xiaoyimam.fragment.home.GirlInfoFragment;
import com.obnolio.xiaoyimam.mvp.contract.MainContract;
import com.obnolio.xiaoyimam.mvp.model.GirlInfo;
import com.obnolio.xiaoyimam.mvp.model.UserInfoMa;
import com.obnolio.xiaoyimam.mvp.presenter.home.UserInfoPresenter;
import com.obnolio.xiaoyimam.pulltorecycer.PullToRefreshRecycleView;
import com.obnolio.xiaoyimam.utils.MiscUtils;
import com.obnolio.xiaoyimam.utils.StringsUtils;
import com.obnolio.xiaoyimam.view.SafeViewFlipper;
import com.obnolio.xiaoyimam.view.group_btn_view.HomeView;
import com.obnolio.xiaoyimam.view.group_btn_view.KnowledgeView;
import com.obnolio.xiaoyimam.view.group_btn_view.MineView;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class HomeActivity extends BaseFragmentActivity implements View.OnClickListener, MainContract.IUserInfo {


    private LinearLayout mLlHomeButton;
    private LinearLayout mLlKnowledgeButton;
    private LinearLayout mLlMineButton;
    private ImageView mIvHomeButton;
    private ImageView mIvKnowledgeButton;
    private ImageView mIvMineButton;

    private TextView mTvHomeButton;
    private TextView mTvKnowledgeButton;
    private TextView mTvMineButton;
    private SafeViewFlipper flipper;
    private ViewPager mViewpager;
    private ImageView mIvChooseLeft;
    private ImageView mIvChooseCenter;
    private ImageView mIvChooseRight;
    private TextView mTvForDetails;
    private TextView mTvBindingGirl;
    private RelativeLayout mRlUnbindingView;
    private RelativeLayout mRlHomeBindingView;
    private ImageView mIvIcon;
    private ViewStub mViewstubKnowledge;
    private ViewStub mViewstubMine;
    private MineView mineView;
    private KnowledgeView tabKnowledgeView;
    private TextView mTvName;
    private HomeView mHomeView;
    private UserInfoPresenter mUserInfoPresenter;
    /**
     * Last data passed to setUserInfo; while it is null, changeTab asks the presenter to load
     * again instead of drawing anything.
     */
    private UserInfoMa userinfo;
    private boolean init=false;
    private MainTabFragmentAdapter mAdapter;
    private PullToRefreshRecycleView mRecycleView;
    private RecyclerView mRecyclerView2;
    /**
     * Fragment list handed to mAdapter; setGirlNum clears and refills this same instance on every
     * load.
     */
    List<GirlInfoFragment> list=new ArrayList<>();
    /**
     * Bind code from the last setUserInfo, forwarded to AddBindingActivity and to the mine tab.
     */
    private String bindCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        init=true;

    }




    @Override
    public void initView() {
        super.initView();
        // Every field used by initListener and the tab handlers is looked up here, so this has to
        // run before listeners are attached.
        mLlHomeButton = (LinearLayout) findViewById(R.id.ll_home_button);
        mLlKnowledgeButton = (LinearLayout) findViewById(R.id.ll_knowledge_button);
        mLlMineButton = (LinearLayout) findViewById(R.id.ll_mine_button);
        mIvHomeButton = (ImageView) findViewById(R.id.iv_home_button);
        mIvKnowledgeButton = (ImageView) findViewById(R.id.iv_knowledge_button);
        mIvMineButton = (ImageView) findViewById(R.id.iv_mine_button);
        mTvHomeButton = (TextView) findViewById(R.id.tv_home_button);
        mTvKnowledgeButton = (TextView) findViewById(R.id.tv_knowledge_button);
        mTvMineButton = (TextView) findViewById(R.id.tv_mine_button);

        mViewpager = (ViewPager) findViewById(R.id.viewpager);

        mIvChooseLeft = (ImageView) findViewById(R.id.iv_choose_left);
        mIvChooseCenter = (ImageView) findViewById(R.id.iv_choose_center);
        mIvChooseRight = (ImageView) findViewById(R.id.iv_choose_right);
        mTvForDetails = (TextView) findViewById(R.id.tv_for_details);
        mTvBindingGirl = (TextView) findViewById(R.id.tv_binding_girl);

        mRlUnbindingView = (RelativeLayout) findViewById(R.id.rl_unbinding_view);
        mRlHomeBindingView = (RelativeLayout) findViewById(R.id.rl_home_binding_view);
        mIvIcon = (ImageView) findViewById(R.id.iv_icon);
        mViewstubKnowledge = (ViewStub) findViewById(R.id.viewstub_knowledge);
        mViewstubMine = (ViewStub) findViewById(R.id.viewstub_mine);
        flipper = (SafeViewFlipper) findViewById(R.id.viewFliper);
        mHomeView = (HomeView) findViewById(R.id.home_view);
        mTvName = (TextView) findViewById(R.id.tv_name);
    }

    @Override
    public void initListener() {
        super.initListener();

        mTvForDetails.setOnClickListener(this);
        mTvBindingGirl.setOnClickListener(this);
        mLlHomeButton.setOnClickListener(this);
        mLlKnowledgeButton.setOnClickListener(this);
        mLlMineButton.setOnClickListener(this);

        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Records the selected page, then redraws the dots and header for it.
                mPosition = position;
                changeTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    /**
     * Sets dot visibility from the entry count, marks the dot for the given page, then shows that
     * entry's avatar and name.
     */
    private void changeTab(int position) {
        if(userinfo==null){

            mUserInfoPresenter.subscribe();
        }else{
            ArrayList<GirlInfo> avatar_list = userinfo.avatar_list;
            // With 3 entries all three dots show; with 2 the center dot is hidden and left and
            // right are used; with 1 only the left dot remains.
            if (avatar_list.size()==3) {
                mIvChooseCenter.setVisibility(View.VISIBLE);


            } else {
                mIvChooseCenter.setVisibility(View.GONE);
                if (avatar_list.size()==1) {
                    mIvChooseRight.setVisibility(View.GONE);

                }else{

                    mIvChooseRight.setVisibility(View.VISIBLE);
                }
            }
            switch (position) {
                case 0:
                    mIvChooseLeft.setImageResource(R.drawable.main_btn_choose);
                    mIvChooseCenter.setImageResource(R.drawable.main_btn_unchoose);
                    mIvChooseRight.setImageResource(R.drawable.main_btn_unchoose);
                    break;
                case 1:
                    mIvChooseLeft.setImageResource(R.drawable.main_btn_unchoose);
                    // Position 1 is the middle entry when three exist but the last one when only
                    // two exist, so the chosen dot depends on the center's visibility. Example: 2
                    // entries, position 1, center is GONE, so the right dot gets main_btn_choose.
                    if(mIvChooseCenter.getVisibility()==View.VISIBLE){

                        mIvChooseCenter.setImageResource(R.drawable.main_btn_choose);
                        mIvChooseRight.setImageResource(R.drawable.main_btn_unchoose);
                    }else{
                        mIvChooseCenter.setImageResource(R.drawable.main_btn_unchoose);
                        mIvChooseRight.setImageResource(R.drawable.main_btn_choose);
                    }
                    break;
                case 2:
                    mIvChooseLeft.setImageResource(R.drawable.main_btn_unchoose);
                    mIvChooseCenter.setImageResource(R.drawable.main_btn_unchoose);
                    mIvChooseRight.setImageResource(R.drawable.main_btn_choose);
                    break;
            }
            // position is used directly as an index into avatar_list, which matches because
            // setGirlNum builds the pages in list order.
            setGirlInfo(avatar_list.get(position));
        }

    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        // initData subscribes through this presenter, so it has to exist before initData runs.
        mUserInfoPresenter=new UserInfoPresenter(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // getMineView inflates the mine stub on its first call, so this check inflates it on the
        // first resume even when another tab is showing; the refresh itself runs only while child
        // 2 (mine) is displayed.
        if (getMineView()!=null&&flipper!=null){
            if (flipper.getDisplayedChild()==2){
                getMineView().onActivate();
                setMineData();
            }
        }


    }

    @Override
    public void initData() {
        super.initData();

        mUserInfoPresenter.subscribe();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (R.id.tv_for_details==id){

            startActivity(new Intent(this,ForDetailsActivity.class));
        }
        if (R.id.tv_binding_girl==id){
            Intent intent = new Intent(this, AddBindingActivity.class);
            intent.putExtra("bind_code",bindCode);
            // Request code 309 is matched in onActivityResult, which reloads user data when the
            // result code is 200.
            startActivityForResult(intent,309);
        }
        if (R.id.ll_home_button==id){
            clickHome();
        }
        if (R.id.ll_knowledge_button==id){
            // Returning early leaves the current tab and button styles untouched when the stub
            // yields no view.
            if (getKnowledgeView() ==null)return;
            // Both header views are hidden because only the home tab shows them; clickHome does
            // not restore them directly but requests fresh data instead.
            mRlHomeBindingView.setVisibility(View.GONE);
            mRlUnbindingView.setVisibility(View.GONE);
            flipper.setDisplayedChild(1);
            getKnowledgeView().onActivate();
            mIvHomeButton.setImageResource(R.drawable.maintab_btn_home_normal);
            mTvHomeButton.setTextColor(getResources().getColor(R.color.colorTitleTex));

            mIvKnowledgeButton.setImageResource(R.drawable.maintab_btn_knowledge_pressed);
            mTvKnowledgeButton.setTextColor(getResources().getColor(R.color.xym_M_main_color));

            mIvMineButton.setImageResource(R.drawable.maintab_btn_me_normal);
            mTvMineButton.setTextColor(getResources().getColor(R.color.colorTitleTex));
        }
        if (R.id.ll_mine_button==id){
            if (getMineView() ==null)return;
            mRlHomeBindingView.setVisibility(View.GONE);
            mRlUnbindingView.setVisibility(View.GONE);
            flipper.setDisplayedChild(2);
            getMineView().onActivate();
            setMineData();
            mIvHomeButton.setImageResource(R.drawable.maintab_btn_home_normal);
            mTvHomeButton.setTextColor(getResources().getColor(R.color.colorTitleTex));

            mIvKnowledgeButton.setImageResource(R.drawable.maintab_btn_knowledge_normal);
            mTvKnowledgeButton.setTextColor(getResources().getColor(R.color.colorTitleTex));

            mIvMineButton.setImageResource(R.drawable.maintab_btn_me_pressed);
            mTvMineButton.setTextColor(getResources().getColor(R.color.xym_M_main_color));
        }


    }

    /**
     * Pushes only values that exist, so with a null avatar list or an empty bind code the mine
     * view keeps whatever it was given before.
     */
    private void setMineData() {

        if (userinfo!=null&&userinfo.getAvatar_list()!=null){
            getMineView().setAvatar_list(userinfo.getAvatar_list());
        }
        if (StringsUtils.isNotEmpty(bindCode)){
            getMineView().setBind_code(bindCode);
        }
    }


    private void clickHome() {
        // Reloads user data only when coming back from another tab, so tapping home while already
        // on it just restyles the buttons.
        if (flipper.getDisplayedChild()!=0){
            mUserInfoPresenter.subscribe();

        }
        flipper.setDisplayedChild(0);

        mIvHomeButton.setImageResource(R.drawable.maintab_btn_home_pressed);
        mTvHomeButton.setTextColor(getResources().getColor(R.color.xym_M_main_color));

        mIvKnowledgeButton.setImageResource(R.drawable.maintab_btn_knowledge_normal);
        mTvKnowledgeButton.setTextColor(getResources().getColor(R.color.colorTitleTex));

        mIvMineButton.setImageResource(R.drawable.maintab_btn_me_normal);
        mTvMineButton.setTextColor(getResources().getColor(R.color.colorTitleTex));
    }
    /**
     * Making the ViewStub visible inflates it, and nulling the field marks that as done, so later
     * calls return the cached view; the FragmentManager is handed over once, right after
     * inflation.
     */
    private KnowledgeView getKnowledgeView() {
        if (mViewstubKnowledge != null) {
            mViewstubKnowledge.setVisibility(View.VISIBLE);
            tabKnowledgeView = (KnowledgeView) this.findViewById(R.id.knowledge_view);
            tabKnowledgeView.setFragmentManager(this.getSupportFragmentManager());
            mViewstubKnowledge = null;
        }
        return tabKnowledgeView;
    }
    private MineView getMineView() {
        if (mViewstubMine != null) {
            mViewstubMine.setVisibility(View.VISIBLE);
            mineView = (MineView) this.findViewById(R.id.mine_view);
            mViewstubMine=null;
        }
        return mineView;
    }
    /**
     * Static, so the timestamp is shared across instances in the process; starting at 0 puts the
     * first press outside the window.
     */
    static long lastExitRequestTime = 0L;
    private void exitOnSecondTime(){
        // Example: a press at 10000 ms stores 10000; a press at 12500 gives 2500 ≤ 3000 and exits,
        // while one at 13500 gives 3500, shows the prompt again and restarts the window.
        if(System.currentTimeMillis() - lastExitRequestTime <= 3000L){
            lastExitRequestTime = 0L;
            finish();
            // finish() closes this activity, then System.exit(0) ends the whole process.
            System.exit(0);
        } else {
            MiscUtils.alert("再次按返回键将退出!");
            lastExitRequestTime = System.currentTimeMillis();
        }
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consume = false;
        // Back is always consumed here, so the base class never handles it; other keys get the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitOnSecondTime();
            consume = true;
        } else {
            // 返回false会继续调用"按键逻辑"处理,返回true表示按键到此为止,不在继续处理
            consume = super.onKeyDown(keyCode, event);
        }
        return consume;
    }

    /**
     * 初始化具体数据
     *
     */
    @Override
    public void setUserInfo(UserInfoMa userinfo) {
        // Assigned first because setGirlNum and changeTab below read this.userinfo; if it were
        // still null, changeTab would resubscribe instead of drawing.
        this.userinfo=userinfo;
        List<GirlInfo> avatar_list = userinfo.avatar_list;
        if (avatar_list!=null&&avatar_list.size()>0){

            Settings.set("girl_list_num",avatar_list.size());
            setGirlNum(avatar_list.size());
            // setGirlNum has already drawn entry 0 through changeTab(0), so this sets the same
            // header a second time.
            setGirlInfo(avatar_list.get(0));
        }else{
            setGirlNum(0);
            Settings.set("girl_list_num",0);
            // With no bound entries the header switches to the unbinding view and the stored
            // UserInfo singleton is deleted.
            UserInfo.getInstance().delete();
        }
        // Stored in both branches, so the bind code is kept even when no entries are bound.
        this.bindCode=userinfo.bind_code;
    }



    /**
     * 显示头像和昵称,优先显示妈妈设置的昵称
     */
    private void setGirlInfo(GirlInfo girlInfo) {

        // Loads the avatar with a circle crop and a 1000 ms cross-fade, falling back to
        // common_img_default if loading fails.
        Glide.with(this).load(girlInfo.avatar_girl).error(R.drawable.common_img_default).bitmapTransform(new CropCircleTransformation(this)).crossFade(1000).into(mIvIcon);
        String nick_ma = girlInfo.nick_ma;
        String nick_girl = girlInfo.nick_girl;
        if(StringsUtils.isNotEmpty(nick_ma)){
            mTvName.setText(nick_ma);
        }else{
            mTvName.setText(nick_girl);
        }

    }

    @Override
    public void setGirlNum(int size) {
        // Cleared first so a repeated load never stacks fragments from an earlier one.
        list.clear();
        if (size==0){

            mRlUnbindingView.setVisibility(View.VISIBLE);
            mRlHomeBindingView.setVisibility(View.GONE);
        }else{
            mRlUnbindingView.setVisibility(View.GONE);
            mRlHomeBindingView.setVisibility(View.VISIBLE);

            FragmentManager fm=getSupportFragmentManager();
            // The loop indexes userinfo.avatar_list up to size - 1, so the size passed in must not
            // exceed that list's length.
            if (userinfo!=null&&userinfo.avatar_list!=null){


                for (int i = 0; i <size ; i++) {
                    GirlInfo girlInfo1 = userinfo.avatar_list.get(i);
                    GirlInfoFragment mGirlInfoFragment=GirlInfoFragment.newInstance(girlInfo1.getUid());
                    list.add(mGirlInfoFragment);
                }
            }

            // The adapter is created once, with an offscreen limit of 2 that keeps pages up to two
            // positions away alive; later loads swap the list in through setList.
            if (mAdapter==null){
                mAdapter=new MainTabFragmentAdapter(fm,list);



                mViewpager.setOffscreenPageLimit(2);
                mViewpager.setAdapter(mAdapter);

            }else {
                mAdapter.setList(list);

            }
            // Every load returns to the first page and redraws the dots and header for entry 0.
            mViewpager.setCurrentItem(0);
            changeTab(0);
        }
    }
    /**
     * Updated by the page listener to the index of the selected page.
     */
    public int mPosition;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a 309 request returning 200 reloads; any other result leaves the screen as it is.
        if (requestCode==309&&resultCode==200){
            mUserInfoPresenter.subscribe();
        }
    }
}
