/*
 * A carousel view that fetches its entries from GetBannerAdListPresenter as soon as it is
 * constructed. When the presenter calls back updateBanner, it shows those entries as images loaded
 * through GlideImageUtils and starts cycling. Every constructor passes through the three-argument
 * one, so the image loader is set before the presenter is subscribed.
 */
package com.obnolio.xiaoyimam.view.banner;

import android.content.Context;
import android.util.AttributeSet;

import com.obnolio.xiaoyimam.mvp.contract.TopicContract;
import com.obnolio.xiaoyimam.mvp.model.TopicInfo;
import com.obnolio.xiaoyimam.mvp.presenter.topic.GetBannerAdListPresenter;
import com.obnolio.xiaoyimam.utils.GlideImageUtils;
import com.obnolio.xiaoyimam.utils.MiscUtils;
import com.obnolio.xiaoyimam.utils.ScreenUtils;
import com.youth.banner.Banner;

import java.util.List;

public class TopicBanner extends Banner implements TopicContract.updateBanner {
    int imgWidth = ScreenUtils.getScreenWidth() - MiscUtils.dip2px(40);

    public TopicBanner(Context context) {
        this(context, null);
    }


    public TopicBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setImageLoader(new GlideImageUtils());
        initData();
    }
    public TopicBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initData() {
        // The presenter gets this view as its contract view and reports through updateBanner; no
        // reference to it is kept here.
        new GetBannerAdListPresenter<>(this).subscribe();
    }

    @Override
    public void updateBanner(List<TopicInfo> bannerInfo) {
        // The old image list is replaced first, so start() cycles through only the new entries.
        setImages(bannerInfo);
        start();
    }

    @Override
    public void showLoadingDialog() {

    }

    @Override
    public void dismissLoadingDialog() {

    }
}
