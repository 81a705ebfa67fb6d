/*
 * Acts as the banner library's image loader: each banner item is a TopicInfo whose ad picture is
 * loaded with Glide at a fixed size, and tapping the image opens its link in the in-app web page.
 */
package com.obnolio.xiaoyimam.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.obnolio.xiaoyimam.R;
import com.obnolio.xiaoyimam.glide.GlideLoadConfig;
import com.obnolio.xiaoyimam.glide.GlideUtils;
import com.obnolio.xiaoyimam.mvp.model.TopicInfo;
import com.youth.banner.loader.ImageLoader;

public class GlideImageUtils extends ImageLoader{

    /**
     * Screen width minus 40 dp, with half of it used as the height; e.g. a 1080 px screen where 40
     * dp comes to 120 px gives 960 x 480.
     */
    int imgWidth = ScreenUtils.getScreenWidth()-MiscUtils.dip2px(40);
    private GlideLoadConfig config;

    public GlideImageUtils() {
        if(config==null){
            GlideLoadConfig.OverrideSize overrideSize = new GlideLoadConfig.OverrideSize(imgWidth,imgWidth / 2);
            config = GlideLoadConfig.parseBuilder(GlideUtils.defConfig)
                    .setSize(overrideSize)
                    .setPlaceHolderResId(R.drawable.common_img_nothing)
                    .setErrorResId(R.drawable.common_img_nothing).build();
        }
    }

    @Override
    public void displayImage(final Context context, Object path, ImageView imageView) {
        // Any other item type throws ClassCastException.
        final TopicInfo info = (TopicInfo) path;
        GlideUtils.loadStringRes(imageView, info.ad_picture_url,config,null);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebIntent intent = new WebIntent(context);
                intent.setPageUrl(info.linkurl);
                MiscUtils.startActivity(intent);
            }
        });
    }

}
