/*
 * Builds one Glide request per call from a URL and a GlideLoadConfig, adds each option only when
 * it is set, and starts the load into the given ImageView. A non-null listener is adapted to
 * Glide's RequestListener, so callers see only success or failure.
 */
package com.obnolio.xiaoyimam.glide;

import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.obnolio.xiaoyimam.glide.listener.ImgLoadListener;

public class GlideUtils {

    /**
     * No size, placeholder or error image: the base that callers derive their configs from.
     */
    public static GlideLoadConfig defConfig = new GlideLoadConfig.Builder().build();

    /**
     * Loads url into view with config's options; listener (may be null) hears the outcome.
     */
    public static void loadStringRes(ImageView view, String url, GlideLoadConfig config, final ImgLoadListener listener) {
        // Glide is bound to the view's Context, so the load follows that context's lifecycle.
        DrawableRequestBuilder<String> request = Glide.with(view.getContext()).load(url);
        // With a null size, the image is decoded at the view's own size.
        if (config.size != null) {
            request = request.override(config.size.width, config.size.height);
        }
        if (config.placeHolderResId != 0) {
            request = request.placeholder(config.placeHolderResId);
        }
        if (config.errorResId != 0) {
            request = request.error(config.errorResId);
        }
        if (listener != null) {
            request = request.listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    listener.onError();
                    // Returning false lets Glide still do its own handling, such as showing the
                    // error image.
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    listener.onSuccess();
                    // Returning false again, so Glide still puts the image into the view.
                    return false;
                }
            });
        }
        request.into(view);
    }
}
