/*
 * Shows a paged timeline of CalendarInfo entries in a pull-to-refresh list for the id passed in as
 * "num". A GetGirlLogPresenter is built with this fragment as its HomeContract.Update, and each
 * subscribe() call asks it for data; getPage and getGUid give it the page index and the parsed id.
 * refreshData and loadMoreData set page and isPullDown before subscribing, and updateData reads
 * isPullDown to either replace or append the adapter contents. onError rolls back a failed
 * load-more page. lastTime and lastYear carry the last shown date across pages so date and year
 * headers are not repeated.
 */
package com.obnolio.xiaoyimam.fragment.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnolio.xiaoyimam.R;
import com.obnolio.xiaoyimam.adapter.recycleadapter.TimeLineAdapter;
import com.obnolio.xiaoyimam.mvp.contract.HomeContract;
import com.obnolio.xiaoyimam.mvp.model.CalendarInfo;
import com.obnolio.xiaoyimam.mvp.model.TopicInfo;
import com.obnolio.xiaoyimam.mvp.presenter.home.GetGirlLogPresenter;
import com.obnolio.xiaoyimam.pulltorecycer.OnItemClickListener;
import com.obnolio.xiaoyimam.pulltorecycer.PullToRefreshRecycleView;
import com.obnolio.xiaoyimam.pulltorecycer.RefreshConfigureAdapter;
import com.obnolio.xiaoyimam.utils.TimeUtils;
import com.obnolio.xiaoyimam.utils.WebIntent;
import com.obnolio.xiaoyimam.view.tabs.IBaseBean;

import java.util.ArrayList;
import java.util.List;

public class GirlInfoFragment extends Fragment implements HomeContract.Update {

    private PullToRefreshRecycleView mPullToRefreshView;
    private TimeLineAdapter mRecyclerAdapter;
    private GetGirlLogPresenter mGetGirlLogPresenter;
    /**
     * Zero-based page index: refresh sets it to 0, load-more adds one, and a failed load-more
     * takes that one back.
     */
    private int page = 0;
    /**
     * Defaults to "0" when there are no arguments; getGUid parses it with Long.parseLong, which
     * throws NumberFormatException for null or non-numeric text.
     */
    private String mNum;
    /**
     * Scratch list for one batch only; it is cleared at the start of each updateData, while the
     * adapter keeps the full timeline.
     */
    private ArrayList<IBaseBean> list = new ArrayList<>();
    /**
     * True for the first load and for refreshes, false for load-more; updateData and onError both
     * branch on it.
     */
    private boolean isPullDown = true;
    private String lastTime = "";//上一个数据的日期，区分是否隐藏日期
    private String lastYear = "";//上一个数据的年份，区分是否显示年份

    public GirlInfoFragment() {
    }

    /**
     * The id goes into the arguments Bundle so onCreate can read it again when the fragment is
     * recreated.
     */
    public static GirlInfoFragment newInstance(String num) {
        GirlInfoFragment fragment = new GirlInfoFragment();
        Bundle args = new Bundle();
        args.putString("num", num);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNum = getArguments() != null ? getArguments().getString("num") : "0";
        // The first request runs with page 0 and isPullDown true, so its result replaces anything
        // in the adapter.
        mGetGirlLogPresenter = new GetGirlLogPresenter(this);
        mGetGirlLogPresenter.subscribe();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pager_list, null);
        mPullToRefreshView = (PullToRefreshRecycleView) view.findViewById(R.id.pullToRefreshRecycleView);
        // The adapter lives in a field and is created only once, so data survives the view being
        // destroyed and rebuilt.
        if (mRecyclerAdapter == null) {
            mRecyclerAdapter = new TimeLineAdapter(getContext());
            mPullToRefreshView.setAdapterWithLoading(mRecyclerAdapter);
        } else {
            // A view made again for this fragment takes the adapter and shows what it holds.
            mPullToRefreshView.setAdapterWithLoading(mRecyclerAdapter);
            mRecyclerAdapter.notifyDataSetChanged();
        }

        mPullToRefreshView.setLayoutManager(new LinearLayoutManager(getContext()));
        mPullToRefreshView.setLoadMoreListener(new PullToRefreshRecycleView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreData();
            }
        });
        mPullToRefreshView.setRefreshListener(new PullToRefreshRecycleView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

        //空视图
        mPullToRefreshView.configureView(new RefreshConfigureAdapter() {
            @Override
            public void configureEmptyView(View emptyView) {
                super.configureEmptyView(emptyView);
                ((TextView) emptyView.findViewById(R.id.list_empty_text)).setText("空空如也");
                emptyView.findViewById(R.id.empty_supplement_view).setVisibility(View.VISIBLE);
                //空数据View的点击事件,重新加载数据
                emptyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        refreshData();
                    }
                });
            }

            @Override
            public void configureEmptyMoreView(View emptyMoreView) {
                super.configureEmptyMoreView(emptyMoreView);
                ((TextView) emptyMoreView.findViewById(R.id.list_empty_text)).setText("空空如也");
            }
        });

        mRecyclerAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object data, int position) {
                // Only TopicInfo items open a web page; a click on any other item type does
                // nothing.
                if (null != data && data instanceof TopicInfo) {
                    WebIntent intent = new WebIntent(view.getContext());
                    intent.setPageUrl(((TopicInfo) data).detailurl);
                    startActivity(intent);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object data, int position) {
                return false;
            }
        });

        return view;
    }

    @Override
    public void showLoadingDialog() {

    }

    @Override
    public void dismissLoadingDialog() {

    }

    private void loadMoreData() {
        // Incremented before subscribing so the presenter reads the next page through getPage.
        page++;
        isPullDown = false;
        mGetGirlLogPresenter.subscribe();
    }

    public void refreshData() {
        isPullDown = true;
        page = 0;
        mGetGirlLogPresenter.subscribe();
    }

    /**
     * Covers a call made before onCreate has set up the presenter; otherwise it just subscribes
     * again with the current page and isPullDown.
     */
    public void initData() {
        if (mGetGirlLogPresenter == null) {
            mNum = getArguments() != null ? getArguments().getString("num") : "0";
            mGetGirlLogPresenter = new GetGirlLogPresenter(this);
            mGetGirlLogPresenter.subscribe();
        } else {
            mGetGirlLogPresenter.subscribe();
        }
    }

    @Override
    public int getPage() {
        return page;
    }

    @Override
    public void updateData(List<CalendarInfo> infoList) {
        list.clear();
        // On a refresh the adapter is emptied and the date trackers reset, so the first item
        // always shows its date and year.
        if (isPullDown) {
            mRecyclerAdapter.removeAllData();
            lastTime = "";
            lastYear = "";
        }
        // Only the first item of a refreshed list is marked isTop; a load-more page continues it.
        if (isPullDown && infoList != null && infoList.size() > 0) {
            CalendarInfo info = infoList.get(0);
            info.isTop = true;
            infoList.set(0, info);
        }
        if (null != infoList && infoList.size() > 0) {
            // Example: three items where the first two fall on the same day and the third in a
            // later year; the first shows date and year, the second hides both, the third shows
            // both.
            for (int i = 0; i < infoList.size(); i++) {
                CalendarInfo info = infoList.get(i);
                info.type_id = 1;
                // dateline holds seconds as text, so it is multiplied by 1000 for milliseconds;
                // non-numeric text makes Long.parseLong throw.
                String currentTime = TimeUtils.millis2String(Long.parseLong(info.dateline) * 1000, "yyyy-MM-dd");
                // The first four characters of the yyyy-MM-dd string are the year.
                String curYear = currentTime.substring(0, 4);
                //日期是否显示
                if (lastTime.equals(currentTime)) {
                    info.isHide = true;
                } else {
                    info.isHide = false;
                }

                if (lastYear.equals(curYear)) {
                    info.showYear = false;
                } else {
                    info.showYear = true;
                }
                list.add(info);
                lastTime = currentTime;
                lastYear = curYear;
            }
        }
        // Appends this batch after whatever the adapter already holds; on a refresh it was emptied
        // above.
        mRecyclerAdapter.addAll(list);
    }

    @Override
    public long getGUid() {
        return Long.parseLong(mNum);
    }

    @Override
    public void onError(String msg) {
        // A failed load-more page is asked for again next time.
        if (!isPullDown) {
            // Undoes the increment from loadMoreData so the same page is requested on the next
            // load-more.
            page--;
        }
        // The view can be null if an error arrives before onCreateView or after the view is gone.
        if (mPullToRefreshView != null) {
            mPullToRefreshView.closeRefreshing();
        }
    }
}
