/*
 * Lists the user's favourited topics or their reading history in a pull-to-refresh list, switched
 * by two tabs that set action to "fav" or "view". The presenters are handed this activity and get
 * action, page and topicId from its contract getters; each page of results comes back through
 * updateData, which appends to datas, and FavAdapter renders datas. Deleting a row stores its
 * topic_id in topicId, starts DelFavPresenter or DelViewPresenter according to action, then drops
 * the row locally. Every swipe row reports to the shared openedLayout so that opening one closes
 * the last, and any scroll closes it too. initPresenter must have run before initData, which
 * starts the first fetch.
 */
package com.obnolio.xiaoyimam.activity.mine;

import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnolio.xiaoyimam.R;
import com.obnolio.xiaoyimam.base.activity.BaseActivity;
import com.obnolio.xiaoyimam.glide.GlideLoadConfig;
import com.obnolio.xiaoyimam.glide.GlideUtils;
import com.obnolio.xiaoyimam.mvp.contract.TopicContract;
import com.obnolio.xiaoyimam.mvp.model.TopicInfo;
import com.obnolio.xiaoyimam.mvp.presenter.topic.DelFavPresenter;
import com.obnolio.xiaoyimam.mvp.presenter.topic.DelViewPresenter;
import com.obnolio.xiaoyimam.mvp.presenter.topic.FavAndViewPresenter;
import com.obnolio.xiaoyimam.pulltorecycer.IRecycleItemView;
import com.obnolio.xiaoyimam.pulltorecycer.PullToRefreshRecycleView;
import com.obnolio.xiaoyimam.pulltorecycer.RecycleViewHolder;
import com.obnolio.xiaoyimam.pulltorecycer.RefreshConfigureAdapter;
import com.obnolio.xiaoyimam.topbar.MultipleTopBar;
import com.obnolio.xiaoyimam.utils.MiscUtils;
import com.obnolio.xiaoyimam.utils.ScreenUtils;
import com.obnolio.xiaoyimam.utils.WebIntent;
import com.obnolio.xiaoyimam.view.SlideView;
import com.obnolio.xiaoyimam.view.SwipeLayout;
import com.obnolio.xiaoyimam.view.tabs.IBaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏的话题
 */

public class FavTopicActivity extends BaseActivity implements SlideView.OnSlideListener, View.OnClickListener,
        TopicContract.updateFav, TopicContract.DeleteItem {
    private MultipleTopBar mMultipleTopBar;
    private PullToRefreshRecycleView mRecyclerView;//收藏话题的列表数据显示
    /**
     * Backing list for FavAdapter; it holds only TopicInfo entries, since every binder and
     * requestDelete cast each entry to TopicInfo. updateData appends to it and a tab switch clears
     * it.
     */
    private List<IBaseBean> datas = new ArrayList<>();
    /**
     * Last SlideView that onSlide reported as expanded; it is shrunk when a different view slides.
     */
    private SlideView mLastSlideViewWithStatusOn;
    private LinearLayout mLlFavTopic;//切换到收藏话题
    private LinearLayout mLlReadHistory;//切换到阅读历史
    private TextView mTvFavTopic;//收藏话题
    private TextView mTvReadHistory;//阅读历史
    private FavAdapter mAdapter;
    /**
     * Row image width: screen width less MiscUtils.dip2px(20). The Glide size asks for this width
     * by half of it, with integer division, so a width of 1021 gives 1021 x 510.
     */
    int imgWidth = ScreenUtils.getScreenWidth() - MiscUtils.dip2px(20);
    //收藏和浏览线
    private View mFavLineView;
    private View mReadLineView;
    private DelFavPresenter mDelFavPresenter;
    private FavAndViewPresenter mFavAndViewPresenter;
    private DelViewPresenter mDelViewPresenter;
    /**
     * Glide settings built on the first bind and then reused for every row by both binders; null
     * until then.
     */
    public GlideLoadConfig config;
    /**
     * Shown by updateData only when a response is empty and datas holds nothing.
     */
    private LinearLayout mLlEmpty;
    private CardView mCardView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        mMultipleTopBar = findViewById(R.id.MultipleTopBar);
        mRecyclerView = findViewById(R.id.recy_view);
        mLlFavTopic = findViewById(R.id.ll_fav_topic);
        mLlReadHistory = findViewById(R.id.ll_read_history);
        mTvFavTopic = findViewById(R.id.tv_fav_topic);
        mTvReadHistory = findViewById(R.id.tv_read_history);
        mFavLineView = findViewById(R.id.fav_line_view);
        mReadLineView = findViewById(R.id.read_line_view);
        mLlEmpty = findViewById(R.id.ll_empty);
        mCardView = findViewById(R.id.cardview);
        LinearLayoutManager layout = new LinearLayoutManager(FavTopicActivity.this);
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layout);
        // Start from an empty list. The adapter is only created when missing, so a repeated
        // initView keeps the same adapter.
        datas.clear();
        if (mAdapter == null) {
            mAdapter = new FavAdapter();
            mRecyclerView.setAdapter(mAdapter);
        }
        mRecyclerView.get().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any change of scroll state, such as the start of a drag, closes the one row left
                // swiped open.
                if (openedLayout != null) {
                    openedLayout.closeLayout();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Pull-up paging: each load-more asks for the next page.
        mRecyclerView.setLoadMoreListener(new PullToRefreshRecycleView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreData();
            }
        });
        // Both the empty view and the "no more" view show the same empty text; the empty view also
        // shows its supplement view.
        mRecyclerView.configureView(new RefreshConfigureAdapter() {
            @Override
            public void configureEmptyView(View emptyView) {
                super.configureEmptyView(emptyView);
                ((TextView) emptyView.findViewById(R.id.list_empty_text)).setText("空空如也");
                emptyView.findViewById(R.id.empty_supplement_view).setVisibility(View.VISIBLE);
                // An empty listener makes the empty view take taps and do nothing with them.
                emptyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }

            @Override
            public void configureEmptyMoreView(View emptyMoreView) {
                super.configureEmptyMoreView(emptyMoreView);
                ((TextView) emptyMoreView.findViewById(R.id.list_empty_text)).setText("空空如也");
            }
        });
    }

    /**
     * 加载更多的数据
     */

    private void loadMoreData() {
        // page goes up before subscribe, so getPage() already returns the next page when the
        // request starts: after page 0, a load-more asks for 1.
        page++;
        isPullDown = false;
        mFavAndViewPresenter.subscribe();
    }

    /**
     * topicId must be set before subscribe so getTopicId() returns this row's topic. For example,
     * action "view" starts DelViewPresenter.
     */
    private void requestDelete(int position) {
        topicId = ((TopicInfo) datas.get(position)).topic_id;
        // An action other than "fav" or "view" sends no request.
        if ("fav".equals(action)) {
            mDelFavPresenter.subscribe();
        } else if ("view".equals(action)) {
            mDelViewPresenter.subscribe();
        }
    }

    /**
     * 分页查询第几页
     */
    private int page = 0;
    private boolean isPullDown = false;

    @Override
    public void initListener() {
        super.initListener();
        mLlFavTopic.setOnClickListener(this);
        mLlReadHistory.setOnClickListener(this);
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        mFavAndViewPresenter = new FavAndViewPresenter<>(this);
        mDelViewPresenter = new DelViewPresenter<>(this);
        mDelFavPresenter = new DelFavPresenter<>(this);
    }

    @Override
    public void initData() {
        super.initData();
        mMultipleTopBar.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mMultipleTopBar.getTitleView().setText("我的收藏");
        // The favourites tab is the default, and page is still 0 from its initialiser.
        action = "fav";
        mFavAndViewPresenter.subscribe();
    }

    @Override
    public void onSlide(View view, int status) {
        // Only one SlideView is tracked, so when another view slides the previous one is shrunk.
        if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
            mLastSlideViewWithStatusOn.shrink();
        }

        // 2: 滑动展开状态
        if (status == 2) {
            mLastSlideViewWithStatusOn = (SlideView) view;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cleared before the request so updateData() appends the new tab's first page to an empty
        // list rather than to the old tab's rows; the adapter is told at once, as the request may
        // be slow or fail.
        datas.clear();
        mAdapter.notifyDataSetChanged();
        /**收藏话题*/
        if (R.id.ll_fav_topic == id) {
            // Reset paging so the new tab starts at page 0. Both branches also recolour the two
            // tab labels and swap which underline shows.
            page = 0;
            action = "fav";
            mTvFavTopic.setTextColor(getResources().getColor(R.color.xym_M_main_color));
            mTvReadHistory.setTextColor(getResources().getColor(R.color.colorTitleTex));
            mFavLineView.setVisibility(View.VISIBLE);
            mReadLineView.setVisibility(View.GONE);
            mFavAndViewPresenter.subscribe();
        }
        /**阅读历史*/
        if (R.id.ll_read_history == id) {
            page = 0;
            action = "view";
            mTvReadHistory.setTextColor(getResources().getColor(R.color.xym_M_main_color));
            mTvFavTopic.setTextColor(getResources().getColor(R.color.colorTitleTex));
            mFavLineView.setVisibility(View.GONE);
            mReadLineView.setVisibility(View.VISIBLE);
            mFavAndViewPresenter.subscribe();
        }
    }

    //方式action区分浏览还是收藏
    private String action;

    @Override
    public String getAction() {
        return action;
    }

    @Override
    public void updateData(List<TopicInfo> list) {
        // Three outcomes. A non-empty page is appended and hides the empty view. An empty first
        // page (datas empty) shows the empty view. An empty later page, with rows already shown,
        // only toasts that there is no more data.
        if (list.size() > 0) {
            mLlEmpty.setVisibility(View.GONE);
            datas.addAll(list);
        } else {
            if (datas.size() <= 0) {
                mLlEmpty.setVisibility(View.VISIBLE);
            } else {
                MiscUtils.alert("没有更多数据了～");
            }
        }
        mAdapter.notifyDataSetChanged();
        // Ends the pull or load state after every response, empty or not.
        mRecyclerView.resetStatus();
    }

    @Override
    public String getGroupID() {
        // This screen filters by no group or category, so both of these contract getters return
        // null.
        return null;
    }

    @Override
    public String getCategoryId() {
        return null;
    }

    @Override
    public int getPage() {
        return page;
    }

    @Override
    public void onError(String msg) {
        // A failed request only stops the refresh indicator; datas and page are left as they are.
        if (mRecyclerView != null) {
            mRecyclerView.closeRefreshing();
        }
    }

    /**
     * Set by requestDelete just before a delete presenter subscribes; empty until the first
     * delete.
     */
    private String topicId = "";

    @Override
    public String getTopicId() {
        return topicId;
    }

    /**
     * Looks up the fav_topic_item views once per holder so that binding needs no further lookups.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout ll_content_item;
        TextView mName;
        TextView mDelete;
        TextView mContent;
        ImageView mIcon;
        TextView mBrowse;
        LinearLayout llAllContent;
        SwipeLayout swipeLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            llAllContent = itemView.findViewById(R.id.ll_content);
            ll_content_item = itemView.findViewById(R.id.ll_content_item);
            mName = itemView.findViewById(R.id.tv_name);
            mDelete = itemView.findViewById(R.id.delete);
            mContent = itemView.findViewById(R.id.tv_content);
            mIcon = itemView.findViewById(R.id.tv_small_icon);
            mBrowse = itemView.findViewById(R.id.tv_browse);
            swipeLayout = itemView.findViewById(R.id.swipeLayout);
        }
    }

    /**
     * The one SwipeLayout now open, shared by both binders' swipe listeners and the scroll
     * listener; null when none is open.
     */
    SwipeLayout openedLayout;

    /**
     * Binds datas to fav_topic_item rows. As every row's swipe listener, it keeps openedLayout
     * pointing at the one open row.
     */
    private class FavAdapter extends RecyclerView.Adapter<MyViewHolder> implements SwipeLayout.onSwipeListener {
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.fav_topic_item, null);
            MyViewHolder myViewHolder = new MyViewHolder(view);
            return myViewHolder;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // The cast holds because updateData only adds TopicInfo entries.
            final TopicInfo mTopicInfo = (TopicInfo) datas.get(position);
            holder.mName.setText(mTopicInfo.title);
            holder.mContent.setText(mTopicInfo.precontent);
            holder.mBrowse.setText("浏览量：" + mTopicInfo.viewnum);
            // Built once, on the first bind, and shared by all later rows.
            if (config == null) {
                GlideLoadConfig.OverrideSize overrideSize = new GlideLoadConfig.OverrideSize(imgWidth, imgWidth / 2);
                config = GlideLoadConfig.parseBuilder(GlideUtils.defConfig).setSize(overrideSize).setPlaceHolderResId(R.drawable
                        .common_img_default1).setErrorResId(R.drawable.common_img_default1).build();
            }
            GlideUtils.loadStringRes(holder.mIcon, mTopicInfo.pic, config, null);
            holder.ll_content_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WebIntent intent = new WebIntent(FavTopicActivity.this);
                    intent.setPageUrl(mTopicInfo.detailurl);
                    startActivity(intent);
                }
            });
            // The adapter itself is the swipe listener, so onOpen and onClose below hear from
            // every row.
            holder.swipeLayout.setonSwipeListener(this);
            holder.mDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row's topic, wherever it is now; a row already gone does nothing.
                    int at = datas.indexOf(mTopicInfo);
                    if (at < 0) return;
                    mAdapter.notifyItemChanged(at);
                    mAdapter.notifyDataSetChanged();
                    // requestDelete reads datas at this index, so it must run before the row is
                    // removed.
                    requestDelete(at);
                    datas.remove(at);
                }
            });
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }

        @Override
        public void onOpen(SwipeLayout currentLayout) {
            // Opening a row closes the one that was open before, so at most one stays open.
            if (openedLayout != null && openedLayout != currentLayout) {
                openedLayout.closeLayout();
            }
            openedLayout = currentLayout;
        }

        @Override
        public void onClose(SwipeLayout currentLayout) {
            // Clear only if the closing row is the tracked one; a late close of an older row must
            // not drop the newer open row.
            if (openedLayout == currentLayout) openedLayout = null;
        }
    }

    /**
     * 新的收藏话题数据展示适配器
     */

    public class TopicItemProvider implements IRecycleItemView<IBaseBean>, SwipeLayout.onSwipeListener {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.fav_topic_item;
        }

        @Override
        public boolean isForViewType(IBaseBean item, int position) {
            // Claims the items whose state type is 1.
            return (item.getStateType()) == 1;
        }

        /**
         * 针对各个不同类型的数据显示
         */

        @Override
        public void convert(RecycleViewHolder holder, IBaseBean iBaseBean, final int position) {
            final TopicInfo mTopicInfo;
            // Items that are null or not TopicInfo are left unbound.
            if (iBaseBean != null && (iBaseBean instanceof TopicInfo)) {
                mTopicInfo = (TopicInfo) iBaseBean;
                ((TextView) holder.getView(R.id.tv_name)).setText(mTopicInfo.title);
                ((TextView) holder.getView(R.id.tv_content)).setText(mTopicInfo.precontent);
                ((TextView) holder.getView(R.id.tv_browse)).setText("浏览量：" + mTopicInfo.viewnum);
                if (config == null) {
                    GlideLoadConfig.OverrideSize overrideSize = new GlideLoadConfig.OverrideSize(imgWidth, imgWidth / 2);
                    config = GlideLoadConfig.parseBuilder(GlideUtils.defConfig).setSize(overrideSize).setPlaceHolderResId(R
                            .drawable.common_img_default1).setErrorResId(R.drawable.common_img_default1).build();
                }
                GlideUtils.loadStringRes((ImageView) holder.getView(R.id.tv_small_icon), mTopicInfo.pic, config, null);
                holder.getView(R.id.ll_content_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        WebIntent intent = new WebIntent(FavTopicActivity.this);
                        intent.setPageUrl(mTopicInfo.detailurl);
                        startActivity(intent);
                    }
                });
                ((SwipeLayout) holder.getView(R.id.swipeLayout)).setonSwipeListener(this);
                holder.getView(R.id.delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row's topic, wherever it is now; a row already gone does nothing.
                        int at = datas.indexOf(mTopicInfo);
                        if (at < 0) return;
                        mAdapter.notifyItemChanged(at);
                        mAdapter.notifyDataSetChanged();
                        // As in FavAdapter, the delete request reads the row before it is removed.
                        requestDelete(at);
                        datas.remove(at);
                    }
                });
            }
        }

        @Override
        public void onOpen(SwipeLayout currentLayout) {
            // Same one-open rule as FavAdapter, using the same openedLayout field.
            if (openedLayout != null && openedLayout != currentLayout) {
                openedLayout.closeLayout();
            }
            openedLayout = currentLayout;
        }

        @Override
        public void onClose(SwipeLayout currentLayout) {
            if (openedLayout == currentLayout) openedLayout = null;
        }
    }
}
