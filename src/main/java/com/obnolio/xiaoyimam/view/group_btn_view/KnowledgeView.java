/*
 * A header-and-pager section that shows topic categories as swipeable tabs of fragments, plus a
 * full-screen grid popup for jumping to a category. After inflation it finds the views, creates
 * TopicCategoryPresenter, subscribes it and builds the popup. updateGridView then refills three
 * parallel lists that share indexes (category info, titles, fragments), and setDefaultPager
 * attaches them to the ViewPager. loadedPages remembers which indexes have already had their
 * category id passed on, so swiping to a page and choosing it in the grid share one lazy-load
 * check.
 */
package com.obnolio.xiaoyimam.view.group_btn_view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnolio.xiaoyimam.Iinterface.MainTabInterface;
import com.obnolio.xiaoyimam.R;
import com.obnolio.xiaoyimam.mvp.contract.TopicContract;
import com.obnolio.xiaoyimam.mvp.model.TopicInfo;
import com.obnolio.xiaoyimam.mvp.presenter.topic.TopicCategoryPresenter;
import com.obnolio.xiaoyimam.topbar.MultipleTopBar;
import com.obnolio.xiaoyimam.utils.MiscUtils;
import com.obnolio.xiaoyimam.view.slidtab.PagerSlidTabStrip;
import com.obnolio.xiaoyimam.view.tabs.BuyFragmentStateAdapter;
import com.obnolio.xiaoyimam.view.tabs.HotGoodsFragment;
import com.obnolio.xiaoyimam.view.tabs.MallGoodsFragment;
import com.obnolio.xiaoyimam.view.tabs.ShoppingGridAdapter;
import com.obnolio.xiaoyimam.view.tabs.TabGoodsPagerFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class KnowledgeView extends RelativeLayout implements MainTabInterface, TopicContract.UpdateData ,View.OnClickListener{
    private BuyFragmentStateAdapter buyAdapter;
    private LinearLayout mLl_topic_type;
    private LinearLayout mLlAllKind;
    private ImageView mIv_add_pupwindow;
    private ImageView mIv_exit_pupwindow;
    private PagerSlidTabStrip mPagerSlidingTabStrip;
    private ViewPager pagerHeader;
    private FragmentManager mFragmentManager;
    private HotGoodsFragment mHotGoodsFragment;
    private GridView mGridView;
    /**
     * Category entries from the presenter; index i matches tab i, lateralListName[i] and
     * fragments[i].
     */
    ArrayList<TopicInfo> categoryInfo = new ArrayList<>();
    //加载数据判断
    private Set<Integer> loadedPages = new HashSet<>();
    //viewpage 集合数据
    public List<TabGoodsPagerFragment> fragments = new ArrayList<>();
    //弹窗
    private PopupWindow popupWindow;
    //弹窗上的gridview 数据标题
    private ArrayList<String> lateralListName = new ArrayList<>();
    private Context context;
    private TopicCategoryPresenter mTopicCategoryPresenter;
    private ShoppingGridAdapter mShoppingGridAdapter;
    private TextView mTvAllKind;
    /**
     * The index of the selected page, kept up to date by both page listeners and handed to the
     * grid adapter when the popup opens.
     */
    private int mPosition;
    private TextView mTv_background;

    private MultipleTopBar mMultipleTopBar;

    public KnowledgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }
    public KnowledgeView(Context context) {
        this(context, null);
    }
    public KnowledgeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout is attached to this RelativeLayout first, because every init step after it
        // looks up views that come from it.
        LayoutInflater.from(getContext()).inflate(R.layout.knowledge_view, this, true);
        initView();
        initListener();
        // initPresenter must run before initData, because addData subscribes through
        // mTopicCategoryPresenter.
        initPresenter();
        initData();
    }
    private void initView() {
        mMultipleTopBar = findViewById(R.id.MultipleTopBar);
        mMultipleTopBar.getLeftView().setVisibility(INVISIBLE);
        mMultipleTopBar.getTitleView().setText("蜜檬课堂");
        mLl_topic_type = findViewById(R.id.ll_topic_type);
        mLlAllKind = findViewById(R.id.ll_all_kind);
        mTvAllKind = findViewById(R.id.tv_all_kind);
        mIv_add_pupwindow = findViewById(R.id.iv_add_pupwindow);
        mIv_exit_pupwindow = findViewById(R.id.iv_exit_pupwindow);
        mPagerSlidingTabStrip = findViewById(R.id.pst_tabs);
        pagerHeader = findViewById(R.id.goodsviewPager);

        mPagerSlidingTabStrip.setTextColor(0xffaaaaaa);
        mPagerSlidingTabStrip.setScrollOffset(30);
        mPagerSlidingTabStrip.setTabPaddingLeftRight(30);
        mPagerSlidingTabStrip.setDividerPadding(2);
        mPagerSlidingTabStrip.setDividerWidth(2);
        mPagerSlidingTabStrip.setShouldExpand(false);
        mPagerSlidingTabStrip.setTabCurTextColor(0xffFFBCE2);
        mPagerSlidingTabStrip.setIndicatorColor(0xffFFBCE2);
        mPagerSlidingTabStrip.setIndicatorHeight(4);
        mPagerSlidingTabStrip.setTextSizeForSP(MiscUtils.sp2px(15));
        mPagerSlidingTabStrip.setDividerColor(0xffaaaaaa);
        mPagerSlidingTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                mPosition = position;
                // On the first visit to a page in the current load, the index is recorded and the
                // fragment at the same index gets its category id; later visits skip this.
                if (!loadedPages.contains(position)) {
                    loadedPages.add(position);
                    String id = categoryInfo.get(position).id;
                    fragments.get(position).update(id);
                }


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    private void initListener() {
        mIv_add_pupwindow.setOnClickListener(this);
    }
    public void initPresenter() {
        mTopicCategoryPresenter = new TopicCategoryPresenter(this);
    }
    private void initData() {
        addData();
        initPopWindow();
    }
    private void addData() {
            mTopicCategoryPresenter.subscribe();
    }
    private void initPopWindow() {
        // Guards against building the popup and its grid a second time.
        if (mShoppingGridAdapter == null) {
            View popView = MiscUtils.inflate(R.layout.shopping_popup_window);
            mGridView = popView.findViewById(R.id.grid_View);
            mTv_background = popView.findViewById(R.id.tv_background);
            mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            mShoppingGridAdapter = new ShoppingGridAdapter(lateralListName);
            mGridView.setAdapter(mShoppingGridAdapter);
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mPagerSlidingTabStrip.selectTab(position);
                    pagerHeader.setCurrentItem(position);
                    // Whichever of this check and the page listener runs first records the index,
                    // so setCurrentItem does not make the same page load twice.
                    if (!loadedPages.contains(position)) {
                        loadedPages.add(position);
                        String id1 = categoryInfo.get(position).id;
                        fragments.get(position).update(id1);
                    }
                    // Dismissing fires the OnDismissListener, which restores the header through
                    // exitPop.
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }

                }
            });
            // The popup fills the screen; a click on tv_background in its layout closes it.
            popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // Every dismissal, whether from a grid item, a background click or the exit icon, goes
            // through here and swaps the header back.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    exitPop();
                }
            });
            mTv_background.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
        }
    }
    /**
     * Undoes showPop's changes: the all-kind row is hidden, the topic-type row comes back, and the
     * add icon replaces the exit icon.
     */
    private void exitPop() {
        mLlAllKind.setVisibility(GONE);
        mLl_topic_type.setVisibility(VISIBLE);
        mIv_add_pupwindow.setVisibility(VISIBLE);
        mIv_exit_pupwindow.setVisibility(GONE);
    }


    @Override
    public void onActivate() {
    }
    @Override
    public void onDeactivate() {
    }

    @Override
    public void updateGridView(List<TopicInfo> list) {
        // All three lists are cleared together before refilling, so their indexes stay aligned
        // with the new categories.
        categoryInfo.clear();
        lateralListName.clear();
        fragments.clear();
        categoryInfo.addAll(list);
        //Gridview 数据源
        for (int i = 0; i < list.size(); i++) {
            lateralListName.add(list.get(i).title);
            // Index 0 gets a HotGoodsFragment, kept in mHotGoodsFragment so setDefaultPager can
            // load it directly; the rest are MallGoodsFragment. With three categories, the
            // fragments are Hot, Mall, Mall.
            if (i == 0) {
                mHotGoodsFragment = HotGoodsFragment.newInstance();
                fragments.add(mHotGoodsFragment);
            } else {
                fragments.add(new MallGoodsFragment());
            }
        }
        setDefaultPager();
    }

    private void setDefaultPager() {
        // The recorded indexes pointed at the previous categories, so they are cleared before the
        // new adapter goes in.
        loadedPages.clear();
        buyAdapter = null;
        //viewpage 数据源初始化
        buyAdapter = new BuyFragmentStateAdapter(mFragmentManager, fragments, lateralListName);
        pagerHeader.setAdapter(buyAdapter);
        mPagerSlidingTabStrip.setViewPager(pagerHeader);
        // This listener only records mPosition; the lazy loading is in the tab strip's listener
        // set in initView.
        pagerHeader.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mPosition = position;
            }
        });
        // Up to 20 pages on each side of the current one stay attached, so a page that already has
        // its id is kept instead of being rebuilt while loadedPages still lists it.
        pagerHeader.setOffscreenPageLimit(20);
        pagerHeader.setCurrentItem(0);
        // no categories means no first fragment to load
        if (!categoryInfo.isEmpty()) {
            // The first page is loaded here through mHotGoodsFragment, the fragment made for index
            // 0.
            mHotGoodsFragment.update(categoryInfo.get(0).id);
        }
    }

    @Override
    public void showLoadingDialog() {
    }
    @Override
    public void dismissLoadingDialog() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.iv_add_pupwindow==id){
            showPop();
        }

        // dismiss already runs exitPop through the dismiss listener; the direct call applies the
        // same visibility changes again.
        if (R.id.iv_exit_pupwindow==id){
            popupWindow.dismiss();
            exitPop();
        }
    }

    /**
     * Before the grid drops below rl_topic_type, the header swaps rows and icons so the exit icon
     * is visible.
     */
    private void showPop() {
        // Gives the adapter the current page index so the grid can mark the category being shown.
        mShoppingGridAdapter.setPosition(mPosition);
        mShoppingGridAdapter.notifyDataSetChanged();
        mLlAllKind.setVisibility(VISIBLE);
        mLl_topic_type.setVisibility(INVISIBLE);
        mIv_add_pupwindow.setVisibility(GONE);
        mIv_exit_pupwindow.setVisibility(VISIBLE);
        popupWindow.showAsDropDown(findViewById(R.id.rl_topic_type), 0,0);
    }

    /**
     * Used when the pager adapter is built in setDefaultPager.
     */
    public void setFragmentManager(FragmentManager fragmentManager) {
        this.mFragmentManager = fragmentManager;
    }
}
