/*
 * Binds a TopicInfo of state type 2 into a big-image row. The row shows a picture loaded through
 * Glide at a fixed override size, plus a title and a "浏览量：" view count, each hidden when empty.
 * The Glide config is built once per delegate and reused for every row it binds.
 */
package com.obnolio.xiaoyimam.view.tabs.shopmall;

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
 * 大图
 *
 */
public class NTopicBigImageDelegate implements IRecycleItemView<IBaseBean> {
    /**
     * Fixed when the delegate is constructed: screen width less 40 dp. On a 1080 px screen where
     * dip2px(40) returns 120, this is 960.
     */
    int imgWidth = ScreenUtils.getScreenWidth() - MiscUtils.dip2px(40);
    private GlideLoadConfig config;

    @Override
    public int getItemViewLayoutId() {
        return R.layout.topic_big_image_layout;
    }

    @Override
    public boolean isForViewType(IBaseBean item, int position) {
        return item.getStateType() == 2;
    }

    @Override
    public void convert(RecycleViewHolder holder, IBaseBean iBaseBean, int position) {
        if (iBaseBean != null && iBaseBean instanceof TopicInfo) {
            final TopicInfo topicinfo = (TopicInfo) iBaseBean;
            // Built lazily on the first bound row and then reused. The override size is imgWidth
            // by imgWidth / 2, e.g. 960×480. The same default drawable serves as placeholder and
            // error image.
            if (config == null) {
                GlideLoadConfig.OverrideSize size = new GlideLoadConfig.OverrideSize(imgWidth, imgWidth / 2);
                config = GlideLoadConfig.parseBuilder(GlideUtils.defConfig)//
                        .setSize(size)//
                        .setPlaceHolderResId(R.drawable.common_img_default2)//
                        .setErrorResId(R.drawable.common_img_default2)//
                        .build();
            }
            GlideUtils.loadStringRes((ImageView) holder.getView(R.id.rootImage), topicinfo.pic, config, null);
            if (StringsUtils.isNotEmpty(topicinfo.title)) {
                holder.getView(R.id.tv_title).setVisibility(View.VISIBLE);
                ((TextView) holder.getView(R.id.tv_title)).setText(topicinfo.title);
            } else {
                // GONE frees the title's space, so a row without a title collapses instead of
                // leaving a blank line.
                holder.getView(R.id.tv_title).setVisibility(View.GONE);
            }
            if (StringsUtils.isNotEmpty(topicinfo.viewnum)) {
                holder.getView(R.id.tv_viewnum).setVisibility(View.VISIBLE);
                ((TextView) holder.getView(R.id.tv_viewnum)).setText("浏览量：" + topicinfo.viewnum);
            } else {
                // Same rule for the view count: an empty or missing viewnum removes the label
                // entirely.
                holder.getView(R.id.tv_viewnum).setVisibility(View.GONE);
            }
        }

    }
}
