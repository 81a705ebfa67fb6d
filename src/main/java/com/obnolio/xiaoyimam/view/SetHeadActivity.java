/*
 * Lets the user choose a square region of a selected image and saves it as a PNG head icon, then
 * returns its path to the caller. onCreate shows a loading dialog and decodes the first path in
 * the select_result extra. A worker thread then waits one second and signals the handler, which
 * measures the root layout, adds the selection overlay and adds the ok, cancel and rotate icons.
 * Layout geometry lives in public static int fields that getStartValues recomputes after each
 * rotation. Tapping ok crops the image on a background thread, saves it and finishes with result
 * code 3.
 */
package com.obnolio.xiaoyimam.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obnolio.xiaoyimam.R;
import com.obnolio.xiaoyimam.database.Settings;
import com.obnolio.xiaoyimam.progressdialog.LoadingDialog;
import com.obnolio.xiaoyimam.utils.MiscUtils;
import com.obnolio.xiaoyimam.utils.PicStreamUtil;
import com.obnolio.xiaoyimam.view.ui.SelectImgView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 截图注意 此页涉及的数值尽量用int 整型数值
 *
 */
public class SetHeadActivity extends AppCompatActivity {

    /* 储存卡路径 构建一个截图存放的储存路径中间这个yoloho为工程名 */
    public static String CUTIMG_DIR = "";
    /**
     * Fixed folder on external storage. createCutImg copies this path into CUTIMG_DIR before
     * saving.
     */
    public static final String STORAGE_DIRECTORY = Environment.getExternalStorageDirectory().getPath() + "/obnolio/xiaoyima/photo/imags/";
    /**
     * Settings key whose value, when set, names an older file that saveMyBitmap deletes as
     * CUTIMG_DIR + value + ".png".
     */
    public static final String CUTIMG_KEY = "cutimg_key";
    public static final String ISSET_CUTIMG = "isset_cutimg";
    public static final int CUT_OK = 22222;

    /* 获取root 布局的宽高 */
    public static int width = 0;
    public static int height = 0;
    /* 初始化图片移动截图的基准数据 */
    public static int startX = 0;
    /**
     * getStartValues sets these values in root-layout pixels. The start fields describe the
     * initial square selection, centered in root. The limit fields describe the rectangle the
     * fitted image occupies.
     */
    public static int startY = 0;
    public static int startWidth = 0;
    public static int startHeight = 0;
    public static int limitX = 0;
    public static int limitY = 0;
    public static int limitW = 100;
    public static int limitH = 100;
    /**
     * Width-to-height ratio of the loaded bitmap, set in creatBit.
     */
    public static double ROOT_PERCENT = 1;

    private RelativeLayout root;
    /* 展示图片的iamgview */
    private ImageView selectImg;
    /* bitmap 对象 */
    private Bitmap bitmap;
    /**
     * 取消按钮
     */
    private ImageView cancelIv;
    private Button cancelButton;

    private ImageView rotateLeftIv;
    /**
     * 确认按钮
     */
    private ImageView okIv;
    private Button okButton;

    private ImageView rotateRightIv;

    private Button rotateLeftBtn;
    private Button rotateRightBtn;
    /**
     * 线程外部变量
     */
    private SelectImgView bgImg;
    /**
     * 图片允许的最小宽高
     */
    public static final int minWidth = 100;
    private Matrix matrix;

    private LoadingDialog loadingDialog;
    /**
     * The loading dialog goes up before init runs. Init's failure paths hide it again before
     * finishing, and on success the handler hides it once the overlay is in place. Exceptions from
     * init are only printed.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setheadactivity);
        showLoading();
        selectImg = (ImageView) findViewById(R.id.selectImg);
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fits the bitmap into root while keeping its aspect ratio, then centers a square whose side
     * is the fitted rectangle's shorter side. An image that is relatively wider than root, and at
     * least as wide as root, is scaled to root's width. One that is relatively taller, and taller
     * than root, is scaled to root's height. Otherwise the image keeps its pixel size. Example:
     * root 720x1280 with bitmap 1200x900 gives bitPer 1.33, limitW 720, limitH 540, limitX 0,
     * limitY 370, and a 540 square at (90, 370).
     */
    private void getStartValues() {
        height = root.getHeight();
        width = root.getWidth();
        double bitPer = bitmap.getWidth() * 1.0 / bitmap.getHeight();
        double rootPer = root.getWidth() * 1.0 / root.getHeight();
        boolean isVertical = false;
        if (bitmap.getWidth() >= root.getWidth() && bitPer > rootPer) {

            limitW = root.getWidth();
            limitY = (int) ((root.getHeight() - limitW / bitPer) / 2.0);

        } else if (bitPer < rootPer && bitmap.getHeight() > root.getHeight()) {

            limitW = (int) (root.getHeight() * bitPer);
            limitY = 0;
            isVertical = true;

        } else {
            limitW = bitmap.getWidth();
            limitY = (root.getHeight() - bitmap.getHeight()) / 2;
        }

        // In every branch the height follows from the chosen width and the bitmap's ratio.
        limitH = (int) (limitW / bitPer);
        limitX = (root.getWidth() - limitW) / 2;

        // The square's side is min(limitW, limitH), so the square fits inside the fitted image.
        if (limitW > limitH) {
            startWidth = limitH;
            startHeight = limitH;
        } else {
            startWidth = limitW;
            startHeight = limitW;
        }

        // The square is centered in root. The fitted image is centered as well, so the square
        // starts inside the image.
        if (limitW == root.getWidth()) {
            startX = (root.getWidth() - startWidth) / 2;
            startY = (root.getHeight() - startHeight) / 2;
        } else if (isVertical) {
            startX = (int) ((root.getWidth() - startWidth) / 2.0);
            startY = (int) ((root.getHeight() - startHeight) / 2.0);
        } else {
            startX = (int) ((root.getWidth() - startWidth) / 2.0);
            startY = (int) ((root.getHeight() - startHeight) / 2.0);
        }

    }

    /**
     * The Handler is built while the activity is constructed on the UI thread, so its callback
     * runs there. Only messages with arg1 == 1, sent by creatBit's delay thread, start setup:
     * computing geometry, adding the full-size overlay and the icons, and hiding the loading
     * dialog.
     */
    Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.arg1 == 1) {
                getStartValues();
                bgImg = new SelectImgView(SetHeadActivity.this);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                bgImg.setLayoutParams(params);
                // The overlay goes in before the icons, so the icons stay on top of it and receive
                // taps.
                root.addView(bgImg);
                addBtn();
                hideLoading();
            }
            return false;
        }
    });

    /**
     * Decodes the first selected image, downsampled by width, applies its rotation, checks its
     * size and schedules setup. Any earlier bitmap is recycled first.
     */
    private void creatBit() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }

        // init has already checked that this list is non-null and non-empty.
        ArrayList<String> result = getIntent().getStringArrayListExtra("select_result");
        String path = result.get(0);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first decode pass only reads the dimensions and allocates no pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int sampleSize = 0;
        // Images 600 px wide or more use outWidth/600 as the sample size. For example 2000 gives
        // 3, which the decoder rounds down to the power of two 2, giving about 1000 px. Narrower
        // images decode at full size.
        if (opts.outWidth >= 600) {
            sampleSize = opts.outWidth / 600;
        }
        opts.inJustDecodeBounds = false;
        if (sampleSize > 0) {
            opts.inSampleSize = sampleSize;
        }
        bitmap = BitmapFactory.decodeFile(path, opts);
        int degree = PicStreamUtil.readPictureDegree(path);
        // A nonzero angle read from the file replaces the bitmap with a rotated copy.
        if (degree != 0) {
            bitmap = PicStreamUtil.rotatingBitmap(degree, bitmap);
        }

        // decodeFile returns null for an unreadable file, so the user gets an alert and the screen
        // closes.
        if (bitmap == null) {
            MiscUtils.alert(MiscUtils.getStrValue(R.string.aplacation_alert67));
            hideLoading();
            finish();
        } else {
            ROOT_PERCENT = bitmap.getWidth() * 1.0 / bitmap.getHeight();

            // isFit closes the screen if either side is under 100 px.
            isFit();
            selectImg.setImageBitmap(bitmap);
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        // Waits one second so root has been laid out and has a real size before
                        // getStartValues reads it.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Message message = new Message();
                    message.arg1 = 1;
                    handler.sendMessage(message);
                }
            }).start();
        }
    }

    /**
     * With no selected path the user gets an alert and the screen closes. An OutOfMemoryError
     * while decoding a large image is caught here and also ends in an alert and a close.
     */
    private void init() {
        root = (RelativeLayout) findViewById(R.id.root);
        ArrayList<String> result = getIntent().getStringArrayListExtra("select_result");
        if (result != null && result.size() > 0) {
            try {
                creatBit();
            } catch (OutOfMemoryError e) {
                MiscUtils.alert(MiscUtils.getStrValue(R.string.aplacation_alert68));
                hideLoading();
                finish();
            }
        } else {
            MiscUtils.alert(MiscUtils.getStrValue(R.string.aplacation_alert69));
            hideLoading();
            finish();
        }

    }

    /**
     * Shows a copy of the bitmap rotated 90 degrees counterclockwise. While the image view is
     * under 100 px high it shows an alert instead. On OutOfMemoryError the previous bitmap stays.
     */
    private void rotateLeft() {
        if (selectImg.getHeight() < 100) {
            MiscUtils.alert(MiscUtils.getStrValue(R.string.aplacation_alert70));
        } else {
            int height = bitmap.getHeight();
            int width = bitmap.getWidth();
            matrix = new Matrix();
            matrix.setRotate(-90);
            try {
                // With a 90-degree matrix, createBitmap swaps the dimensions, so 1200x900 becomes
                // 900x1200.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
                selectImg.setImageBitmap(bitmap);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same as rotateLeft, but turns clockwise (+90).
     */
    private void rotateRight() {
        if (selectImg.getHeight() < 100) {
            MiscUtils.alert(MiscUtils.getStrValue(R.string.aplacation_alert70));
        } else {
            int height = bitmap.getHeight();
            int width = bitmap.getWidth();
            matrix = new Matrix();
            matrix.setRotate(90);
            try {
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
                selectImg.setImageBitmap(bitmap);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Places ok at bottom-left, cancel at bottom-right and rotate-right at top-right. Rotate-left
     * gets a 66.7 dp right margin so it sits to the left of rotate-right. The dp margins are
     * converted with dip2px.
     */
    private void addBtn() {
        cancelButton = new Button(this);
        cancelIv = new ImageView(this);
        okButton = new Button(this);
        okIv = new ImageView(this);
        rotateLeftBtn = new Button(this);
        rotateLeftIv = new ImageView(this);
        rotateRightBtn = new Button(this);
        rotateRightIv = new ImageView(this);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.setMargins(0, 0, MiscUtils.dip2px(13.4), MiscUtils.dip2px(13.4));//unit is DIP
        cancelIv.setLayoutParams(params);
        cancelIv.setBackgroundResource(R.drawable.selectimg_cancel_selector);

        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params1.setMargins(MiscUtils.dip2px(13.4), 0, 0, MiscUtils.dip2px(13.4));//unit is DIP
        okIv.setLayoutParams(params1);
        okIv.setBackgroundResource(R.drawable.selectimg_ok_selector);


        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params2.setMargins(0, MiscUtils.dip2px(13.4), MiscUtils.dip2px(13.4), 0);//unit is DIP
        rotateRightIv.setLayoutParams(params2);
        rotateRightIv.setBackgroundResource(R.drawable.rotate_right_selector);


        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params3.setMargins(0, MiscUtils.dip2px(13.4), MiscUtils.dip2px(66.7), 0);//unit is DIP
        rotateLeftIv.setLayoutParams(params3);
        rotateLeftIv.setBackgroundResource(R.drawable.rotate_left_selector);

        root.addView(cancelIv);
        root.addView(okIv);
        root.addView(rotateLeftIv);
        root.addView(rotateRightIv);

        // A rotation changes the bitmap's shape, so the fitted rectangle and the start square are
        // recomputed. The overlay then takes the new values through setValues and is redrawn.
        rotateLeftIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                rotateLeft();
                getStartValues();
                bgImg.setValues();
                bgImg.invalidate();
            }
        });

        rotateRightIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                rotateRight();
                getStartValues();
                bgImg.setValues();
                bgImg.invalidate();
            }
        });

        // Crop and save run on a new thread. The icon is made unclickable first so repeated taps
        // don't start more saves, and createCutImg makes it clickable again on failure.
        okIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            okIv.setClickable(false);
                            showLoading();
                            createCutImg();
                            hideLoading();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        });

        // Closes without setting a result.
        cancelIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Both sides must be at least minWidth (100 px). One of three alerts is chosen: both sides too
     * small, only the width, or only the height. The activity then finishes and false is returned.
     */
    private boolean isFit() {
        boolean is_fit = true;
        if (minWidth > bitmap.getWidth() && minWidth * 1.0 > bitmap.getHeight()) {
            MiscUtils.alert(MiscUtils.getStrValue(R.string.aplacation_alert71));
            SetHeadActivity.this.finish();
            is_fit = false;
        } else if (minWidth > bitmap.getWidth()) {
            MiscUtils.alert(MiscUtils.getStrValue(R.string.aplacation_alert72));
            SetHeadActivity.this.finish();
            is_fit = false;
        } else if (minWidth * 1.0 > bitmap.getHeight()) {
            MiscUtils.alert(MiscUtils.getStrValue(R.string.aplacation_alert73));
            SetHeadActivity.this.finish();
            is_fit = false;
        }
        return is_fit;
    }

    /**
     * Maps the overlay's selection from root pixels to bitmap pixels: subtract the fitted image's
     * offset, then scale by bitmap size over fitted size. Example: bitmap 1200x900 fitted at (0,
     * 370) as 720x540, with a 540-wide selection at (90, 370), gives x 150, y 0, width 900, height
     * 900.
     */
    private void createCutImg() {
        int x = 0;
        int y = 0;
        int width = 0;
        int height = 0;
        Bitmap cutBit = null;
        x = bitmap.getWidth() * (SelectImgView.startX - limitX) / limitW;
        y = bitmap.getHeight() * (SelectImgView.startY - limitY) / limitH;
        width = bitmap.getWidth() * SelectImgView.startWidth / limitW;
        height = bitmap.getHeight() * SelectImgView.startHeight / limitH;
        try {
            cutBit = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(cutBit);
            // Only a square of side 2r (the shorter side, rounded down to even) is copied from (x,
            // y) into the output's top-left corner.
            int r = (int) (Math.min((float) width, (float) height) / 2);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            canvas.drawBitmap(bitmap, new Rect(x, y, r * 2 + x, r * 2 + y), new Rect(0, 0, r * 2, r * 2), paint);
        } catch (Exception e) {
            // On failure the ok icon is made clickable again so the user can retry.
            e.printStackTrace();
            okIv.setClickable(true);
            return;
        }
        try {

            Message msg = new Message();
            msg.what = 1;
            handler.sendMessage(msg);
            // The file name is fixed, so each crop overwrites the previous headicon.png.
            CUTIMG_DIR = STORAGE_DIRECTORY;
            saveMyBitmap(cutBit, "headicon.png");

            Intent intent = new Intent();
            ArrayList<String> result = new ArrayList<String>();
            result.add(CUTIMG_DIR + "headicon.png");
            intent.putStringArrayListExtra("select_result", result);
            intent.putExtra("path", CUTIMG_DIR + "headicon.png");
            // Result code 3 carries the path twice: as a one-item select_result list and as the
            // path string.
            SetHeadActivity.this.setResult(3, intent);
            bitmap = null;
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            okIv.setClickable(true);
        }
    }

    /**
     * 保存到sd卡中
     */
    public void saveMyBitmap(Bitmap mBitmap, String bitName) throws IOException {
        // Writes only while external storage is mounted; otherwise it throws an IOException that
        // carries the state string. It creates CUTIMG_DIR when missing and deletes the older file
        // named by CUTIMG_KEY before writing.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            File rootF = new File(CUTIMG_DIR);
            if (!rootF.exists()) {
                rootF.mkdirs();
            }
            File f = new File(CUTIMG_DIR + bitName);
            f.createNewFile();
            try {
                // Errors while deleting the older file are printed and ignored, so saving still
                // goes ahead.
                if (Settings.get(CUTIMG_KEY) != null && !Settings.get(CUTIMG_KEY).equals("")) {
                    File file = new File(CUTIMG_DIR + Settings.get(CUTIMG_KEY) + ".png");
                    if (file.exists()) {
                        file.delete();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            FileOutputStream fOut = null;
            try {
                fOut = new FileOutputStream(f);
                // The quality value of 100 has no effect on lossless PNG output.
                mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);

                fOut.flush();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                MiscUtils.alert(MiscUtils.getStrValue(R.string.aplacation_alert74));
                throw new IOException(e);
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            } finally {
                // The stream is closed whether or not the write succeeded.
                if (fOut != null) {
                    fOut.close();
                }
            }
        } else {
            throw new IOException(state);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Posts to the UI thread, so the ok worker thread can call it. The dialog is created on first
     * use and reused after that.
     */
    public void showLoading() {
        SetHeadActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(SetHeadActivity.this);
                }
                loadingDialog.setText("正在加载");
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
                loadingDialog.startAnimation();
            }

        });

    }

    /**
     * Reads the dialog's showing state on the calling thread and posts only the dismiss to the UI
     * thread.
     */
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingDialog.dismiss();
                }
            });
        }
    }

}
