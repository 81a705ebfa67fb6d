/*
 * Drives image selection for an Activity or Fragment through the in-app multi-picker, the system
 * document or gallery pickers, or the camera. Each pick method stores any output Uri and crop
 * options in fields, then launches an intent with a request code. The host must forward
 * onActivityResult, which maps that code back to file paths and reports through
 * TakePhotoResultCallback. Per-request state survives activity recreation only if the host also
 * calls onSaveInstanceState and onCreate. After a success or failure is reported, clearParams
 * resets the crop, compress and multi-crop fields; cancellations leave them as they are.
 */
package com.obnolio.xiaoyimam.photochoser.takephoto;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.obnolio.xiaoyimam.glide.UriParseUtils;
import com.obnolio.xiaoyimam.photochoser.ImageUtil;
import com.obnolio.xiaoyimam.photochoser.constant.CompressConfig;
import com.obnolio.xiaoyimam.photochoser.constant.PhotoExceptionType;
import com.obnolio.xiaoyimam.photochoser.exceptions.PhotoException;
import com.obnolio.xiaoyimam.photochoser.model.CropOptions;
import com.obnolio.xiaoyimam.photochoser.model.ImageInfo;
import com.obnolio.xiaoyimam.photochoser.model.ImgSelectorResult;
import com.obnolio.xiaoyimam.photochoser.model.MultipleCrop;
import com.obnolio.xiaoyimam.photochoser.permission.PermissionManager;
import com.obnolio.xiaoyimam.photochoser.photopicker.PhotoPickerActivity;
import com.obnolio.xiaoyimam.photochoser.photopicker.SelectedPhotoIntent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TakePhotoImpl implements ITakePhoto {

    /**
     * Wraps the host so that startActivityForResult can route results to a Fragment when one is
     * present.
     */
    private MContextWrap contextWrap;

    /**
     * While this is non-null, takeResult delivers nothing to the callback.
     */
    private CompressConfig compressConfig;

    private CropOptions cropOptions;

    private TakePhotoResultCallback resultCallback;

    /**
     * Only read in handleTakeCallBack, where a non-null value with hasFailed set turns a result
     * into a failure.
     */
    private MultipleCrop multipleCrop;

    /**
     * The camera writes into this Uri for request 1003. It is also the fallback path when
     * resolving a documents Uri fails, and it is saved and restored across recreation.
     */
    private Uri outPutUri;

    /**
     * Only saved and restored here.
     */
    private Uri tempUri;

    private int targetSdkVersion = 22;

    /**
     * Set through permissionNotify. While it equals WAIT, onPickMultiple does nothing; a null
     * value is not WAIT, so picking works before any notification.
     */
    private PermissionManager.TPermissionType permissionType;

    /**
     * In selectPicture, false uses the in-app picker and true sends intents to other apps.
     * clearParams resets it to false.
     */
    private boolean withOtherApp = false;


    public TakePhotoImpl(Activity activity, TakePhotoResultCallback listener) {
        this.contextWrap = MContextWrap.of(activity);
        this.resultCallback = listener;
    }


    @Override
    public void onPickMultiple(TakePhotoConfig config) {
        // Returns without launching while a permission request is pending.
        if (!PermissionManager.TPermissionType.WAIT.equals(permissionType)) {
            if (config == null) {
                config = TakePhotoConfig.getDefaultConfig();
            }
            SelectedPhotoIntent intent = new SelectedPhotoIntent(contextWrap.getActivity());
            intent.setSelectModel(config.getSelectmodel());
            intent.setShowCarema(config.isShowcarema());
            intent.setMaxTotal(config.getLimit());
            // Preselected images reach the picker by path only; for example, two ImageInfo entries
            // become a two-element path list.
            final ArrayList<ImageInfo> imginfos = config.getDefaultSelectedList();
            if (imginfos != null && imginfos.size() > 0) {
                ArrayList<String> imagePaths = new ArrayList<>();
                for (ImageInfo info : imginfos) {
                    imagePaths.add(info.imagePath);
                }
                intent.setSelectedPaths(imagePaths);
            }
            // The 1008 branch of onActivityResult decodes this request.
            startActivityForResult(contextWrap, new TIntentWap(intent, 1008));
        }

    }

    @Override
    public void onPickFromDocuments() {
        // Index 0 selects ACTION_GET_CONTENT when other apps are used.
        selectPicture(0, false);
    }

    @Override
    public void onPickFromGallery() {
        // Index 1 selects ACTION_PICK when other apps are used.
        selectPicture(1, false);
    }

    @Override
    public void onPickFromCapture(Uri imageUri) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.outPutUri = imageUri;
        } else {
            this.outPutUri = imageUri;
        }


        try {
            // If no app handles ACTION_IMAGE_CAPTURE, captureBySafely throws. The failure is then
            // reported with an empty path instead of launching anything.
            captureBySafely(contextWrap, new TIntentWap(getCaptureIntent(this.outPutUri), 1003));
        } catch (PhotoException e) {
            takeResult(ImgSelectorResult.of(new ImageInfo("")), e.getDetailMessage());
            e.printStackTrace();
        }


    }

    @Override
    public void onPickMultipleWithCrop(int limit, CropOptions cropOptions) {
        // The config is built from the defaults with only the limit changed. cropOptions is stored
        // after the launch call, which returns before any result arrives.
        onPickMultiple(TakePhotoConfig.parseBuilder(TakePhotoConfig.getDefaultConfig()).setLimit(limit).build());
        this.cropOptions = cropOptions;
    }

    @Override
    public void onPickFromDocumentsWithCrop(Uri imageUri,CropOptions cropOptions) {
        // Crop options and the output Uri are stored before selectPicture runs, because it may
        // launch an intent at once.
        this.cropOptions = cropOptions;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.outPutUri = imageUri;
        } else {
            this.outPutUri = imageUri;
        }
        // With isCrop true, the in-app picker uses single select mode 0, and other apps get
        // request codes 1005 or 1007.
        selectPicture(0, true);
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri imageUri,CropOptions cropOptions) {
        this.cropOptions = cropOptions;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.outPutUri = imageUri;
        } else {
            this.outPutUri = imageUri;

        }
        selectPicture(1, true);

    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri,CropOptions cropOptions) {

    }

    @Override
    public void onCrop(Uri outPutUri, Uri inputUri, CropOptions cropOptions) throws PhotoException {
    }

    @Override
    public void onCrop(MultipleCrop multipleCrop, CropOptions cropOptions) throws PhotoException {
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // The keys must match those written in onSaveInstanceState. Without this restore,
            // outPutUri is null if the camera result arrives after the activity was recreated.
            this.cropOptions = (CropOptions) savedInstanceState.getSerializable("cropOptions");
            this.outPutUri = savedInstanceState.getParcelable("outPutUri");
            this.tempUri = savedInstanceState.getParcelable("tempUri");
            this.compressConfig = (CompressConfig) savedInstanceState.getSerializable("compressConfig");

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("cropOptions", cropOptions);
        outState.putParcelable("outPutUri", outPutUri);
        outState.putParcelable("tempUri", tempUri);
        outState.putSerializable("compressConfig", compressConfig);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Result of ACTION_GET_CONTENT: the returned Uri is resolved to a file path as a
            // documents Uri.
            case 1004://选择照片
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        takeResult(ImgSelectorResult.of(new ImageInfo(UriParseUtils.getFilePathWithDocumentsUri(data.getData(), contextWrap.getActivity()))));
                    } catch (PhotoException e) {
                        // If resolving fails, the failure still carries an ImageInfo built from
                        // outPutUri's path, plus the exception's detail message.
                        takeResult(ImgSelectorResult.of(new ImageInfo(outPutUri.getPath())), e.getDetailMessage());
                        e.printStackTrace();
                    }
                } else {
                    resultCallback.takeCancel();
                }
                break;
            // Result of ACTION_PICK. If resolving fails, the raw path of the returned Uri is used
            // instead.
            case 1006://选择第三方照片
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        takeResult(ImgSelectorResult.of(new ImageInfo(UriParseUtils.getFilePathWithUri(data.getData(), contextWrap.getActivity()))));
                    } catch (PhotoException e) {
                        takeResult(ImgSelectorResult.of(new ImageInfo(data.getData().getPath())), e.getDetailMessage());
                        e.printStackTrace();
                    }

                } else {
                    resultCallback.takeCancel();
                }
                break;
            case 1003://捕获相片
                Log.e("tag_photo", "outPutUri = " + outPutUri + " resultCode = " + resultCode);
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        Log.e("tag_photo", "outPutUri = " + outPutUri);
                        // ImageUtil.correctImage runs on outPutUri before its path is resolved and
                        // reported, and the gallery scan comes after the callback.
                        ImageUtil.correctImage(contextWrap.getActivity(), outPutUri);
                        String picPath = UriParseUtils.getFilePathWithUri(outPutUri, contextWrap.getActivity());
                        this.takeResult(ImgSelectorResult.of(new ImageInfo(picPath)));
                        galleryAddPic(contextWrap, picPath);
                    } catch (PhotoException e) {
                        takeResult(ImgSelectorResult.of(new ImageInfo(outPutUri.getPath())), e.getDetailMessage());
                        e.printStackTrace();
                    }catch (Exception e){
                        takeResult(ImgSelectorResult.of(new ImageInfo("")), e.getMessage());
                        e.printStackTrace();
                    }
                } else {
                    Log.e("tag_photo", "resultCallback = " + resultCallback + " resultCode = -1");
                    resultCallback.takeCancel();
                }
                break;
            case 1008://使用自己的imgselector库中的
                // A null data Intent counts as a cancel even when the result is RESULT_OK.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    ArrayList<String> tmp = data.getStringArrayListExtra(PhotoPickerActivity.EXTRA_RESULT);
                    try {
                        ArrayList<ImageInfo> images = new ArrayList<>();
                        // Each returned path becomes one ImageInfo in the same order. A null or
                        // empty list still reports a result, with no images.
                        if (tmp != null && tmp.size() > 0) {
                            for (int index = 0, size = tmp.size(); index < size; index++) {
                                String path = tmp.get(index);
                                images.add(new ImageInfo(path));
                            }
                            takeResult(ImgSelectorResult.of(images));
                        } else {
                            takeResult(ImgSelectorResult.of(images));
                        }

                    } catch (Exception e) {
                        takeResult(ImgSelectorResult.of(new ImageInfo("")), e.getMessage());
                        e.printStackTrace();
                    }

                } else {
                    resultCallback.takeCancel();
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void permissionNotify(PermissionManager.TPermissionType type) {
        // Only stored here; onPickMultiple reads it on its next call.
        this.permissionType = type;
    }


    /**
     * type indexes the intent list: 0 is ACTION_GET_CONTENT, 1 is ACTION_PICK. With the in-app
     * selector, type is not used, the limit is 1 and isCrop picks single mode (the crop screen).
     */
    private void selectPicture(int type, boolean isCrop) {
        if (!withOtherApp) {
            // In-app path: type is ignored, the limit is 1, and isCrop maps to select mode 0 when
            // true or 1 when false.
            onPickMultiple(TakePhotoConfig.parseBuilder(TakePhotoConfig.getDefaultConfig()).setLimit(1).setSelectmodel(isCrop ? 0 : 1).build());
        } else {
            List<TIntentWap> intentWapList = new ArrayList<>();
            final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            final Intent intent2 = new Intent();
            intent2.setAction(Intent.ACTION_PICK);
            intent2.setType("image/*");
            // Positions in this list must match type, with index 0 for GET_CONTENT and index 1 for
            // PICK.
            intentWapList.add(new TIntentWap(intent, isCrop ? 1005 : 1004));
            intentWapList.add(new TIntentWap(intent2, isCrop ? 1007 : 1006));
            try {
                sendIntentBySafely(contextWrap, intentWapList, type, isCrop);
            } catch (PhotoException e) {
                takeResult(ImgSelectorResult.of(new ImageInfo("")), e.getDetailMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * 发送intent之前校验
     *
     * @param defaultIndex  默认执行index
     * @param isCrop        是否裁剪
     * @throws PhotoException
     */
    public void sendIntentBySafely(MContextWrap contextWrap, List<TIntentWap> intentWapList, int defaultIndex, boolean isCrop) throws PhotoException {
        // The recursion ends here. For example, with two intents and defaultIndex 0, if neither
        // resolves the calls reach index 2, and 2 + 1 > 2 throws the crop or pick no-match
        // exception.
        if (defaultIndex + 1 > intentWapList.size()) {
            throw new PhotoException(isCrop ? PhotoExceptionType.TYPE_NO_MATCH_CROP_INTENT : PhotoExceptionType.TYPE_NO_MATCH_PICK_INTENT);
        }
        final TIntentWap intentWap = intentWapList.get(defaultIndex);
        // Only an intent that some installed activity can handle is launched; otherwise the next
        // intent in the list is tried.
        final List<ResolveInfo> result = contextWrap.getActivity().getPackageManager().queryIntentActivities(intentWap.getIntent(), PackageManager.GET_RESOLVED_FILTER);
        if (result.isEmpty()) {
            sendIntentBySafely(contextWrap, intentWapList, (defaultIndex + 1), isCrop);
        } else {
            startActivityForResult(contextWrap, intentWap);
        }
    }

    public void startActivityForResult(final MContextWrap contextWrap, TIntentWap intentWap) {
        // A null wrap launches nothing.
        if (contextWrap != null) {
            // A Fragment is preferred so the result reaches the Fragment's onActivityResult rather
            // than only the Activity's.
            if (contextWrap.getFragment() != null) {
                contextWrap.getFragment().startActivityForResult(intentWap.getIntent(), intentWap.getRequestCode());
            } else {
                contextWrap.getActivity().startActivityForResult(intentWap.getIntent(), intentWap.getRequestCode());
            }
        }
    }

    public void captureBySafely(MContextWrap contextWrap, TIntentWap intentWap) throws PhotoException {
        // Checking for a camera app before launching turns a missing handler into a PhotoException
        // rather than an ActivityNotFoundException.
        final List<ResolveInfo> result = contextWrap.getActivity().getPackageManager().queryIntentActivities(intentWap.getIntent(), PackageManager.GET_RESOLVED_FILTER);
        if (result.isEmpty()) {
            throw new PhotoException(PhotoExceptionType.TYPE_NO_CAMERA);
        }
        startActivityForResult(contextWrap, intentWap);
    }

    public static Intent getCaptureIntent(Uri imageUri) {
        final Intent intent = new Intent();
        // Lets the camera app read the Uri passed in EXTRA_OUTPUT. The photo is written to that
        // Uri, which is why the 1003 branch reads outPutUri and not the result Intent.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        return intent;
    }

    /**
     * 添加到系统相册
     *
     * @param mCurrentPhotoPath
     */
    public void galleryAddPic(MContextWrap contextWrap, String mCurrentPhotoPath) {
        // From KITKAT on, the new file is scanned. Below it, a directory triggers a mount broadcast
        // and a file gets a single-file scan.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String[] paths = new String[]{mCurrentPhotoPath};
            // Null MIME types let the scanner infer the type from the file, and no completion
            // callback is registered.
            MediaScannerConnection.scanFile(contextWrap.getActivity(), paths, null, null);


        } else {
            File f = new File(mCurrentPhotoPath);
            if (f.isDirectory()) {
                Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED);
                intent.setClassName("com.android.providers.media",
                        "com.android.providers.media.MediaScannerReceiver");
                intent.setData(Uri.fromFile(Environment.getExternalStorageDirectory()));
                contextWrap.getActivity().sendBroadcast(intent);

            } else {
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(f));
                contextWrap.getActivity().sendBroadcast(intent);

            }
        }
    }

    /**
     * 单个处理结果通知
     */
    private void takeResult(ImgSelectorResult result, String... message) {
        // Results are delivered only while compressConfig is null; otherwise this call returns
        // without notifying anyone.
        if (compressConfig == null) {
            handleTakeCallBack(result, message);
        }
    }

    private void handleTakeCallBack(ImgSelectorResult result, String... message) {
        if (resultCallback != null) {
            // An explicit message always wins. Only the first message is used, and the result
            // still carries whatever ImageInfo the caller built.
            if (message.length > 0) {
                resultCallback.takeFail(result, message[0]);
            } else {
                // With no message, a failed multiple crop is checked first, then a pending
                // compress config, before success is reported.
                if (multipleCrop != null && multipleCrop.hasFailed) {

                    resultCallback.takeFail(result, "图片裁剪失败");
                } else if (compressConfig != null) {
                    boolean hasFailed = false;
                    // One null or uncompressed image fails the whole batch, while an empty image
                    // list passes.
                    for (ImageInfo image : result.getImages()) {
                        if (image == null || !image.isCompressed()) {
                            hasFailed = true;
                            break;
                        }
                    }
                    if (hasFailed) {
                        resultCallback.takeFail(result, "图片压缩失败");
                    } else {
                        resultCallback.takeSuccess(result);
                    }
                } else {
                    resultCallback.takeSuccess(result);
                }
            }

            // This runs after each reported success or failure, so the next pick starts without
            // old crop, compress or multi-crop state. outPutUri and tempUri are kept.
            clearParams();
        }
    }


    private void clearParams() {
        this.compressConfig = null;
        this.cropOptions = null;
        this.multipleCrop = null;
        this.withOtherApp = false;
    }
}
