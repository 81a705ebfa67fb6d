/*
 * Renders mixed IBaseBean rows with three delegates, registered in order: small image, big image
 * and banner carousel. These three are the only delegates this adapter adds.
 */
package com.obnolio.xiaoyimam.view.tabs;

import android.content.Context;

import com.obnolio.xiaoyimam.pulltorecycer.MultiRecycleAdapter;
import com.obnolio.xiaoyimam.pulltorecycer.RecycleViewHolder;
import com.obnolio.xiaoyimam.view.tabs.shopmall.NTopicBannerDelegate;
import com.obnolio.xiaoyimam.view.tabs.shopmall.NTopicBigImageDelegate;
import com.obnolio.xiaoyimam.view.tabs.shopmall.NTopicSmallImageDelegate;

public class ShoppingAdapter extends MultiRecycleAdapter<IBaseBean,RecycleViewHolder> {


    public ShoppingAdapter(Context context) {
        super(context);
        addItemViewDelegate(new NTopicSmallImageDelegate());//小图
        addItemViewDelegate(new NTopicBigImageDelegate());//大图
        addItemViewDelegate(new NTopicBannerDelegate());//banner的轮播图
    }
}
