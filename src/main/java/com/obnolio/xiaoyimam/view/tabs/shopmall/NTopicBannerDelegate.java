/*
 * Row delegate for items whose state type is 3. It inflates topic_banner, and because convert is
 * empty, the inflated views stay as they are for every position.
 */
package com.obnolio.xiaoyimam.view.tabs.shopmall;

import com.obnolio.xiaoyimam.R;
import com.obnolio.xiaoyimam.pulltorecycer.IRecycleItemView;
import com.obnolio.xiaoyimam.pulltorecycer.RecycleViewHolder;
import com.obnolio.xiaoyimam.view.tabs.IBaseBean;

/**
 * 提示框
 *
 */
public class NTopicBannerDelegate implements IRecycleItemView<IBaseBean> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.topic_banner;
    }

    @Override
    public boolean isForViewType(IBaseBean item, int position) {
        return item.getStateType() == 3;
    }

    @Override
    public void convert(RecycleViewHolder holder, final IBaseBean topicinfo, int position) {
    }
}
