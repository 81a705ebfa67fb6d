/*
 * Binds a TopicInfo of state type 1 into a small-image row. The row shows a thumbnail loaded
 * through Glide, a title, and a "浏览量：" view count. It builds the same lazily created, reused Glide
 * config as the big-image delegate, but with common_img_default1 as its placeholder.
 */
package com.obnolio.xiaoyimam.view.tabs.shopmall;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnolio.xiaoyimam.R;
import com.obnolio.xiaoyimam.glide.GlideLoadConfig;
import com.obnolio.xiaoyimam.glide.GlideUtils;
import com.obnolio.xiaoyimam.mvp.model.TopicInfo;
import com.obnolio.xiaoyimam.pulltorecycer.IRecycleItemView;
import com.obnolio.xiaoyimam.pulltorecycer.RecycleViewHolder;
import com.obnolio.xiaoyimam.utils.MiscUtils;
import com.obnolio.xiaoyimam.utils.ScreenUtils;
import com.obnolio.xiaoyimam.utils.StringsUtils;
import com.obnolio.xiaoyimam.view.tabs.IBaseBean;

/**
 * 小图片
 *
 */
public class NTopicSmallImageDelegate implements IRecycleItemView<IBaseBean> {
    /**
     * Screen width less 40 dp, computed once at construction and used only to size the Glide
     * request.
     */
    int imgWidth = ScreenUtils.getScreenWidth() - MiscUtils.dip2px(40);
    private GlideLoadConfig config;

    @Override
    public int getItemViewLayoutId() {
        return R.layout.topic_small_image_layout;
    }

    @Override
    public boolean isForViewType(IBaseBean item, int position) {
        return item.getStateType() == 1;
    }

    /**
     * Silences the lint warning for passing concatenated text ("浏览量：" + viewnum) to setText.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void convert(RecycleViewHolder holder, IBaseBean iBaseBean, int position) {
        if (iBaseBean != null && iBaseBean instanceof TopicInfo) {
            final TopicInfo topicinfo = (TopicInfo) iBaseBean;
            // Created on the first bind only. The size is imgWidth by imgWidth / 2 using integer
            // division, so a width of 961 gives 961×480.
            if (config == null) {
                GlideLoadConfig.OverrideSize size = new GlideLoadConfig.OverrideSize(imgWidth, imgWidth / 2);
                config = GlideLoadConfig.parseBuilder(GlideUtils.defConfig)//
                        .setSize(size)//
                        .setPlaceHolderResId(R.drawable.common_img_default1)//
                        .setErrorResId(R.drawable.common_img_default1)//
                        .build();
            }

            GlideUtils.loadStringRes((ImageView) holder.getView(R.id.tv_small_icon), topicinfo.pic, config, null);
            if (StringsUtils.isNotEmpty(topicinfo.title)) {
                holder.getView(R.id.tv_name).setVisibility(View.VISIBLE);
                ((TextView) holder.getView(R.id.tv_name)).setText(topicinfo.title);
            } else {
                // INVISIBLE keeps the space the name occupies when the title is empty, unlike the
                // GONE used for the view count below.
                holder.getView(R.id.tv_name).setVisibility(View.INVISIBLE);
            }
            if (StringsUtils.isNotEmpty(topicinfo.viewnum)) {
                holder.getView(R.id.tv_viewnum).setVisibility(View.VISIBLE);
                ((TextView) holder.getView(R.id.tv_viewnum)).setText("浏览量：" + topicinfo.viewnum);
            } else {
                holder.getView(R.id.tv_viewnum).setVisibility(View.GONE);
            }
        }
    }
}
