package com.obnolio.xiaoyimam.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import com.obnolio.xiaoyimam.base.activity.BaseActivity;
import com.obnolio.xiaoyimam.photochoser.model.ImgSelectorResult;
import com.obnolio.xiaoyimam.photochoser.takephoto.ITakePhoto;
import com.obnolio.xiaoyimam.photochoser.takephoto.TakePhotoImpl;
import com.obnolio.xiaoyimam.photochoser.takephoto.TakePhotoResultCallback;
import com.obnolio.xiaoyimam.utils.MiscUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Base of screens that take a photo or pick pictures. It owns the TakePhotoImpl, forwards the
 * activity callbacks to it, and receives the results as TakePhotoResultCallback; subclasses
 * implement takeSuccess.
 */
public abstract class MutiPicturePickerActivity extends BaseActivity implements TakePhotoResultCallback {

    private ITakePhoto takePhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTakePhoto().onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
    }

    protected ITakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = new TakePhotoImpl(this, this);
        }
        return takePhoto;
    }

    /**
     * A new file for the camera to write, Pictures/xiaoyima/IMG_yyyyMMdd_HHmmss.jpg on external
     * storage, as a file:// Uri (the app targets SDK 22).
     */
    protected Uri getOutputMediaFileUri() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "xiaoyima");
        dir.mkdirs();
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
        return Uri.fromFile(new File(dir, name));
    }

    @Override
    public void takeFail(ImgSelectorResult result, String msg) {
        MiscUtils.alert(msg);
    }

    @Override
    public void takeCancel() {
    }
}
