/*
 * Combines pull-to-refresh, load-more on scroll and full-page states around a caller's adapter. A
 * FrameLayout holds the RecyclerView plus loading, empty and error pages that are inflated on
 * first use. The caller's adapter is wrapped in WrapAdapter, which adds at most one footer row
 * after its items. mObserver forwards the caller's notifications to the wrapper and treats
 * changes, inserts and removals as data arriving, which ends refresh and load-more. mState,
 * mLoadingMore, mNoMore and mFooter are shared by the scroll listener, refresh listener, public
 * status calls and the observer. Automatic load-more needs a LinearLayoutManager.
 */
package com.obnolio.xiaoyimam.pulltorecycer;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obnolio.xiaoyimam.R;

/**
 * 下拉刷新、滑到底部加载更多的RecyclerView，带加载中/空/错误三种页面状态和加载更多的各种尾部view。
 * 数据到达时（adapter发出通知）自己结束刷新和加载更多，不需要调用者通知成功。
 */
public class PullToRefreshRecycleView extends SwipeRefreshLayout {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    //页面状态，同时是views中的下标
    private static final int LOADING = 0, EMPTY = 1, ERROR = 2, CONTENT = -1;
    //尾部view在views中的下标
    private static final int LOAD_MORE = 3, NO_MORE = 4, EMPTY_MORE = 5, LOAD_MORE_FAILED = 6;
    /**
     * Indexed by the state and footer constants. The first three are pages placed in the
     * container, the last four are footer views.
     */
    private static final int[] LAYOUTS = {R.layout.ptr_loading, R.layout.ptr_empty, R.layout.ptr_error,
            R.layout.ptr_load_more, R.layout.ptr_no_more, R.layout.ptr_empty_more, R.layout.ptr_load_more_failed};
    /**
     * View type of the footer row; the caller's adapter must not use this value.
     */
    private static final int FOOTER_TYPE = Integer.MAX_VALUE;

    private final FrameLayout mContainer;
    private final RecyclerView mRecyclerView;
    /**
     * Filled lazily by view(), one instance per layout, reused on every show.
     */
    private final View[] mViews = new View[LAYOUTS.length];
    private final int mTouchSlop;
    private RecyclerView.Adapter mAdapter;
    private final WrapAdapter mWrapAdapter = new WrapAdapter();
    private IRefreshViewConfigure mConfigure;
    private OnLoadMoreListener mLoadMoreListener;
    private OnRefreshListener mRefreshListener;
    //true：调用setAdapterWithLoading设置的adapter，由数据决定显示内容还是空页面
    private boolean mManaged;
    private int mState = CONTENT;
    private View mFooter;
    private boolean mLoadingMore;
    private boolean mNoMore;
    /**
     * The caller's item count when load-more began; onDataArrived compares the new count against
     * it.
     */
    private int mCountBeforeMore;
    private boolean mSwipeConflicts;
    private boolean mHorizontalDrag;
    private float mDownX, mDownY;

    /**
     * Only onChanged, inserts and removals count as data arriving. Range changes and moves are
     * just forwarded, so rebinding rows never ends a load.
     */
    private final RecyclerView.AdapterDataObserver mObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            mWrapAdapter.notifyDataSetChanged();
            onDataArrived();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeInserted(positionStart, itemCount);
            onDataArrived();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeRemoved(positionStart, itemCount);
            onDataArrived();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            mWrapAdapter.notifyItemMoved(fromPosition, toPosition);
        }
    };

    public PullToRefreshRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mContainer = new FrameLayout(context);
        mRecyclerView = new RecyclerView(context);
        // SwipeRefreshLayout takes a single child, so the list and the state pages share one
        // container and the pages overlay the hidden list.
        mContainer.addView(mRecyclerView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Runs on every scroll step; loadMore's guards make most calls return at once.
                loadMore(true);
            }
        });
        // The internal listener wraps the caller's. A pull during load-more is cancelled
        // immediately. Otherwise mNoMore and the footer are cleared, so load-more can run again
        // after the refreshed data.
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mRefreshListener == null || mLoadingMore) {
                    setRefreshing(false);
                    return;
                }
                mNoMore = false;
                setFooter(null);
                mRefreshListener.onRefresh();
            }
        });
        //没有设置刷新监听时不能下拉
        setEnabled(false);
    }

    public RecyclerView get() {
        return mRecyclerView;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        mLoadMoreListener = loadMoreListener;
    }

    public void setRefreshListener(OnRefreshListener refreshListener) {
        mRefreshListener = refreshListener;
        // Clearing the listener also disables the pull gesture.
        setEnabled(refreshListener != null);
    }

    /**
     * 直接显示列表内容，空页面由调用者自己处理
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        attach(adapter, false);
    }

    /**
     * 先显示加载中，数据到达后根据条目数显示内容或空页面
     */
    public void setAdapterWithLoading(RecyclerView.Adapter adapter) {
        attach(adapter, true);
    }

    /**
     * 配置各状态view，对已经创建的和以后创建的view都生效
     */
    public void configureView(IRefreshViewConfigure configure) {
        mConfigure = configure;
        // Applies to views already inflated; view() applies it to later ones.
        for (int i = 0; i < mViews.length; i++) {
            if (mViews[i] != null) {
                configure(i, mViews[i]);
            }
        }
    }

    /**
     * 请求失败时调用：结束刷新和未完成的加载更多，离开初始的加载中状态
     */
    public void closeRefreshing() {
        setRefreshing(false);
        if (mLoadingMore) {
            mLoadingMore = false;
            setFooter(view(LOAD_MORE_FAILED));
        }
        if (mState == LOADING) {
            // Only leaves the first loading page. An initial load that fails with 0 items shows
            // ERROR, while one that fails with items already present shows the list.
            show(mAdapter != null && mAdapter.getItemCount() > 0 ? CONTENT : ERROR);
        }
    }

    /**
     * 结束刷新和加载更多
     */
    public void resetStatus() {
        setRefreshing(false);
        if (mLoadingMore) {
            mLoadingMore = false;
            // If earlier data had ended paging, the no-more footer comes back; otherwise the
            // footer is removed.
            setFooter(mNoMore ? view(NO_MORE) : null);
        }
    }

    void displayLoadingAndResetStatus() {
        resetStatus();
        show(LOADING);
    }

    void displayEmptyAndResetStatus() {
        resetStatus();
        show(EMPTY);
    }

    void displayContentAndResetStatus() {
        resetStatus();
        show(CONTENT);
    }

    void displayErrorAndResetStatus() {
        resetStatus();
        show(ERROR);
    }

    void showNoMoreIfEnabled() {
        // noMore true blocks further loadMore calls until a refresh or new data clears it.
        endLoadMore(true, NO_MORE);
    }

    void showEmptyMoreIfEnabled() {
        endLoadMore(true, EMPTY_MORE);
    }

    void showLoadMoreFailedIfEnabled() {
        // Leaves mNoMore false but keeps the failed footer. Since automatic load-more requires no
        // footer, scrolling won't retry; tapping the footer will.
        endLoadMore(false, LOAD_MORE_FAILED);
    }

    void resumeLoadMoreIfEnabled() {
        // -1 removes the footer, so scrolling to the end can start load-more again.
        endLoadMore(false, -1);
    }

    //结束加载更多并换上指定的尾部（-1为不显示尾部），只在设置了加载更多监听时生效
    private void endLoadMore(boolean noMore, int footer) {
        // Without a load-more listener these calls change nothing, including the footer.
        if (mLoadMoreListener != null) {
            mLoadingMore = false;
            mNoMore = noMore;
            setFooter(footer < 0 ? null : view(footer));
        }
    }

    //最后一条可见时加载更多
    void autoLoadMoreIfEnabled() {
        loadMore(true);
    }

    //不论滑到哪里都加载更多
    void manualLoadMoreIfEnabled() {
        loadMore(false);
    }

    //开启后，横向拖动（如左滑删除、轮播图）不会被下拉刷新拦截
    void resolveSwipeConflicts(boolean enabled) {
        mSwipeConflicts = enabled;
    }

    @Override
    public boolean canChildScrollUp() {
        // While a state page is showing, the list is hidden, so this returns false and
        // pull-to-refresh works over the empty or error page.
        return mRecyclerView.getVisibility() == VISIBLE && mRecyclerView.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            mHorizontalDrag = false;
        } else if (mSwipeConflicts && ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mHorizontalDrag) {
            float dx = Math.abs(ev.getX() - mDownX);
            mHorizontalDrag = dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY);
        }
        return !(mSwipeConflicts && mHorizontalDrag) && super.onInterceptTouchEvent(ev);
    }

    /**
     * adapter must be non-null. The old adapter is unregistered so its notifications stop
     * arriving. Paging state is reset, and the RecyclerView always gets the same wrapper instance.
     */
    private void attach(RecyclerView.Adapter adapter, boolean managed) {
        if (mAdapter != null) {
            mAdapter.unregisterAdapterDataObserver(mObserver);
        }
        mAdapter = adapter;
        mManaged = managed;
        mLoadingMore = false;
        mNoMore = false;
        mFooter = null;
        adapter.registerAdapterDataObserver(mObserver);
        mRecyclerView.setAdapter(mWrapAdapter);
        // Unmanaged adapters show the list at once, even when empty.
        show(managed ? LOADING : CONTENT);
    }

    /**
     * adapter有通知即视为数据到达：结束刷新和加载更多；加载更多没有增加条目时不再加载
     */
    private void onDataArrived() {
        int count = mAdapter.getItemCount();
        setRefreshing(false);
        if (mLoadingMore) {
            mLoadingMore = false;
            // With 20 items before load-more and still 20 after, mNoMore becomes true and the
            // no-more footer shows; with 30 after, the footer goes away.
            mNoMore = count <= mCountBeforeMore;
        } else {
            // Any other arrival, such as a refresh result, clears mNoMore.
            mNoMore = false;
        }
        setFooter(mNoMore ? view(NO_MORE) : null);
        if (mManaged) {
            // A managed adapter with 0 items shows the empty page instead of the list.
            show(count == 0 ? EMPTY : CONTENT);
        }
    }

    private void loadMore(boolean auto) {
        // Load-more never starts while another load or a refresh is running, after paging ended,
        // on a state page, or with no items.
        if (mLoadMoreListener == null || mLoadingMore || mNoMore || isRefreshing() || mState != CONTENT
                || mAdapter == null || mAdapter.getItemCount() == 0) {
            return;
        }
        // Automatic load-more waits for the last item to be visible and for no footer. Manual
        // load-more skips both checks.
        if (auto && (mFooter != null || !isLastItemVisible())) {
            return;
        }
        mLoadingMore = true;
        mCountBeforeMore = mAdapter.getItemCount();
        // 可能在RecyclerView布局过程中被调用，尾部变化和回调放到之后执行
        post(new Runnable() {
            @Override
            public void run() {
                // Rechecked because a refresh, reset or new adapter may have ended the load before
                // this ran.
                if (mLoadingMore && mLoadMoreListener != null) {
                    setFooter(view(LOAD_MORE));
                    mLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    private boolean isLastItemVisible() {
        RecyclerView.LayoutManager lm = mRecyclerView.getLayoutManager();
        // Works for LinearLayoutManager and its subclasses, including GridLayoutManager; any other
        // manager never triggers automatic load-more. With 20 items, a last visible position of 19
        // counts as the end.
        return lm instanceof LinearLayoutManager
                && ((LinearLayoutManager) lm).findLastVisibleItemPosition() >= mAdapter.getItemCount() - 1;
    }

    private void show(int state) {
        mState = state;
        mRecyclerView.setVisibility(state == CONTENT ? VISIBLE : GONE);
        // Only states 0 to 2 are pages. CONTENT is -1, so it hides every page, and only the page
        // being shown is inflated.
        for (int i = LOADING; i <= ERROR; i++) {
            if (i == state) {
                view(i).setVisibility(VISIBLE);
            } else if (mViews[i] != null) {
                mViews[i].setVisibility(GONE);
            }
        }
    }

    private void setFooter(View footer) {
        // Setting the same view again sends no notification.
        if (footer == mFooter) {
            return;
        }
        View old = mFooter;
        mFooter = footer;
        // With no adapter, the footer is only recorded and no row is announced.
        if (mAdapter == null) {
            return;
        }
        // The footer row sits at the caller's item count, just after the last item. Adding a
        // footer inserts that row, clearing it removes the row, and swapping one footer for
        // another rebinds it.
        int position = mAdapter.getItemCount();
        if (old == null) {
            mWrapAdapter.notifyItemInserted(position);
        } else if (footer == null) {
            mWrapAdapter.notifyItemRemoved(position);
        } else {
            mWrapAdapter.notifyItemChanged(position);
        }
    }

    private View view(int kind) {
        if (mViews[kind] == null) {
            View view = LayoutInflater.from(getContext()).inflate(LAYOUTS[kind], mContainer, false);
            // Pages are added to the container hidden. Footers stay unattached until a footer row
            // binds them.
            if (kind <= ERROR) {
                view.setVisibility(GONE);
                mContainer.addView(view);
            }
            if (kind == LOAD_MORE_FAILED) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setFooter(null);
                        manualLoadMoreIfEnabled();
                    }
                });
            }
            mViews[kind] = view;
            configure(kind, view);
        }
        return mViews[kind];
    }

    private void configure(int kind, View view) {
        if (mConfigure == null) {
            return;
        }
        switch (kind) {
            case LOADING: mConfigure.configureLoadingView(view); break;
            case EMPTY: mConfigure.configureEmptyView(view); break;
            case ERROR: mConfigure.configureErrorView(view); break;
            case LOAD_MORE: mConfigure.configureLoadMoreView(view); break;
            case NO_MORE: mConfigure.configureNoMoreView(view); break;
            case EMPTY_MORE: mConfigure.configureEmptyMoreView(view); break;
            // The default branch covers LOAD_MORE_FAILED, the only index left.
            default: mConfigure.configureLoadMoreFailedView(view); break;
        }
    }

    /**
     * 在调用者的adapter后面加一个尾部条目
     */
    private class WrapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return mAdapter == null ? 0 : mAdapter.getItemCount() + (mFooter == null ? 0 : 1);
        }

        @Override
        public int getItemViewType(int position) {
            // Positions at or past the caller's count are the footer row; below that, positions
            // match the caller's adapter because the footer is last.
            return position < mAdapter.getItemCount() ? mAdapter.getItemViewType(position) : FOOTER_TYPE;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType != FOOTER_TYPE) {
                return mAdapter.onCreateViewHolder(parent, viewType);
            }
            // Each footer row gets an empty frame, and the current footer view is moved into it on
            // bind.
            FrameLayout frame = new FrameLayout(parent.getContext());
            frame.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(frame) {
            };
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder.getItemViewType() != FOOTER_TYPE) {
                mAdapter.onBindViewHolder(holder, position);
                return;
            }
            ViewGroup frame = (ViewGroup) holder.itemView;
            frame.removeAllViews();
            // A view can have only one parent. When a footer row is rebound or recreated, the
            // footer view is detached from its previous frame first.
            if (mFooter.getParent() != null) {
                ((ViewGroup) mFooter.getParent()).removeView(mFooter);
            }
            frame.addView(mFooter);
        }
    }
}
