/*
 * Callback for a load that reports only success or failure and carries no result.
 */
package com.obnolio.xiaoyimam.glide.listener;

public interface ImgLoadListener {

    void onSuccess();

    void onError();
}
