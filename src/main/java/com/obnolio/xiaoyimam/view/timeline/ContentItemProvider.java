/*
 * Timeline row delegate for items of state type 2, inflating item_content. Its convert sets
 * nothing, so every such row shows the layout unchanged whatever the item holds.
 */
package com.obnolio.xiaoyimam.view.timeline;

import com.obnolio.xiaoyimam.R;
import com.obnolio.xiaoyimam.pulltorecycer.IRecycleItemView;
import com.obnolio.xiaoyimam.pulltorecycer.RecycleViewHolder;
import com.obnolio.xiaoyimam.view.tabs.IBaseBean;

public class ContentItemProvider implements IRecycleItemView<IBaseBean> {


    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_content;
    }

    @Override
    public boolean isForViewType(IBaseBean item, int position) {
        return item.getStateType() == 2;
    }

    @Override
    public void convert(final RecycleViewHolder holder, final IBaseBean iBaseBean, final int position) {

    }

}
