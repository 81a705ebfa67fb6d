/*
 * Declares a photo helper's operations: picking one or several pictures from documents, the
 * gallery or the camera, each also in a cropping form. It also declares explicit crop calls that
 * can fail with PhotoException, compression settings, host lifecycle hooks and a permission
 * notification.
 */
package com.obnolio.xiaoyimam.photochoser.takephoto;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.obnolio.xiaoyimam.photochoser.constant.CompressConfig;
import com.obnolio.xiaoyimam.photochoser.exceptions.PhotoException;
import com.obnolio.xiaoyimam.photochoser.model.CropOptions;
import com.obnolio.xiaoyimam.photochoser.model.MultipleCrop;
import com.obnolio.xiaoyimam.photochoser.permission.PermissionManager;

/**
 * Taking and picking photos for an activity. The host forwards onCreate, onSaveInstanceState and
 * onActivityResult; results arrive through TakePhotoResultCallback.
 */
public interface ITakePhoto {

    void onPickMultiple(TakePhotoConfig config);

    void onPickFromDocuments();

    void onPickFromGallery();

    void onPickFromCapture(Uri outPutUri);

    void onPickMultipleWithCrop(int limit, CropOptions options);

    void onPickFromDocumentsWithCrop(Uri outPutUri, CropOptions options);

    void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options);

    void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options);

    /**
     * Failure is reported by throwing PhotoException, whose message comes from a
     * PhotoExceptionType.
     */
    void onCrop(Uri outPutUri, Uri inputUri, CropOptions options) throws PhotoException;

    void onCrop(MultipleCrop multipleCrop, CropOptions options) throws PhotoException;

    void onEnableCompress(CompressConfig config, boolean showCompressDialog);

    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void permissionNotify(PermissionManager.TPermissionType type);
}
