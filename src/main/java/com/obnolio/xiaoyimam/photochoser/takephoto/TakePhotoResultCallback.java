/*
 * Receives the outcome of a pick or capture: success, failure with a message, or cancel.
 */
package com.obnolio.xiaoyimam.photochoser.takephoto;

import com.obnolio.xiaoyimam.photochoser.model.ImgSelectorResult;

public interface TakePhotoResultCallback {

    void takeSuccess(ImgSelectorResult result);

    void takeFail(ImgSelectorResult result, String msg);

    void takeCancel();



}
