/*
 * Callback for a load that ends with a Bitmap on success, or with a bare error call.
 */
package com.obnolio.xiaoyimam.glide.listener;

import android.graphics.Bitmap;

public interface BitmapLoadingListener {
    void onSuccess(Bitmap bitmap);

    void onError();
}
