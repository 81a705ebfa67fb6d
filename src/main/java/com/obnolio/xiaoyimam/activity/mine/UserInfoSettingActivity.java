/*
 * Profile screen that shows the avatar, nickname, age and stored phone string read from Settings,
 * built on the picture picker base. Tapping the avatar row opens a camera/gallery popup. A picked
 * image is shown at once, kept in imagesDataList and uploaded through UploadAvatarPresenter, which
 * reads it via getAvatar. The nickname row round-trips through ModifyNickNameActivity with request
 * code 0. The age row opens a birthday picker that saves info_age and subscribes UserAgePresenter,
 * and logout clears the stored session and profile keys before opening LoginActivity.
 */
package com.obnolio.xiaoyimam.activity.mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obnolio.xiaoyimam.Iinterface.IDialog;
import com.obnolio.xiaoyimam.R;
import com.obnolio.xiaoyimam.activity.MutiPicturePickerActivity;
import com.obnolio.xiaoyimam.activity.login.LoginActivity;
import com.obnolio.xiaoyimam.database.Settings;
import com.obnolio.xiaoyimam.mvp.contract.SettingContract;
import com.obnolio.xiaoyimam.mvp.presenter.setting.UpdateExtraInfoPresenter;
import com.obnolio.xiaoyimam.mvp.presenter.setting.UploadAvatarPresenter;
import com.obnolio.xiaoyimam.mvp.presenter.setting.UserAgePresenter;
import com.obnolio.xiaoyimam.photochoser.model.ImageInfo;
import com.obnolio.xiaoyimam.photochoser.model.ImgSelectorResult;
import com.obnolio.xiaoyimam.photochoser.takephoto.TakePhotoConfig;
import com.obnolio.xiaoyimam.topbar.MultipleTopBar;
import com.obnolio.xiaoyimam.utils.MiscUtils;
import com.obnolio.xiaoyimam.utils.TimeUtils;
import com.obnolio.xiaoyimam.utils.manager.AppManager;
import com.obnolio.xiaoyimam.view.dialog.PopWindowGLC;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import okhttp3.MultipartBody;

/**
 * 个人信息界面
 */
public class UserInfoSettingActivity extends MutiPicturePickerActivity implements View.OnClickListener, SettingContract.userAvatar, SettingContract.UPdateAge {
    private MultipleTopBar mTopBar;
    private LinearLayout mLlIcon;
    private LinearLayout mLlKing;
    private ImageView mIvIcon;
    private LinearLayout mLlNick;
    private TextView mTvNick;
    private TextView mTvAge;
    /**
     * Birthday picker, built on first use and reused afterwards.
     */
    private PopWindowGLC mDialog;
    private LinearLayout mLlAge;
    private TextView mTvPhone;
    private TextView mQuitLogin;
    private UserAgePresenter mUserAgePresenter;
    private UploadAvatarPresenter mUploadAvatarPresenter;
    private UpdateExtraInfoPresenter mUpdateExtraInfoPresenter1;

    @Override
    public void initView() {
        super.initView();
        mTopBar = (MultipleTopBar) findViewById(R.id.top_bar);
        mTopBar.getLeftView().setVisibility(View.VISIBLE);
        mTopBar.getTitleView().setText("个人信息");

        // mLlKing serves only as the anchor view for the avatar popup and the birthday picker.
        mLlKing = (LinearLayout) findViewById(R.id.ll_king);
        mLlIcon = (LinearLayout) findViewById(R.id.ll_icon);
        mIvIcon = (ImageView) findViewById(R.id.iv_user_icon);
        mLlNick = (LinearLayout) findViewById(R.id.ll_nick);
        mTvNick = (TextView) findViewById(R.id.tv_user_nick);
        mTvAge = (TextView) findViewById(R.id.tv_age);
        mLlAge = (LinearLayout) findViewById(R.id.ll_age);
        mTvPhone = (TextView) findViewById(R.id.tv_phone);
        mQuitLogin = (TextView) findViewById(R.id.btn_quit_login);
    }
    @Override
    public void initListener() {
        super.initListener();
        mTopBar.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mLlIcon.setOnClickListener(this);
        mLlNick.setOnClickListener(this);
        mLlAge.setOnClickListener(this);
        mQuitLogin.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        String avatar = Settings.get("avatar_ori");
        String nick = Settings.get("user_nick");

        // A failed load shows common_img_default, and loaded images are cropped to a circle.
        Glide.with(this).load(avatar).error(R.drawable.common_img_default).bitmapTransform(new CropCircleTransformation(this)).crossFade(1000).into(mIvIcon);
        // The birthday is stored in seconds, hence the multiplication by 1000 before formatting it
        // as milliseconds.
        long birthday = Settings.getLong("info_age");
        String birthYear = TimeUtils.millis2String(birthday * 1000, "yyyy");
        String nowTimeString = TimeUtils.getNowTimeString("yyyy");
        // Age is only the difference between the two four-digit years and ignores month and day,
        // so it reads one year higher until the birthday has passed in the current year.
        int userAge = Integer.parseInt(nowTimeString) - Integer.parseInt(birthYear);
        // A stored 0 means no birthday; the computed value is then discarded and 未添加 is shown.
        mTvAge.setText(0L == birthday ? "未添加" : userAge + "岁");
        mTvNick.setText(nick);
        String userMobileEncrypt = Settings.get("user_mobile_number_encrypt");
        mTvPhone.setText(userMobileEncrypt);

    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        mUserAgePresenter = new UserAgePresenter(this);
        mUploadAvatarPresenter = new UploadAvatarPresenter(this);
    }

    /**
     * Holds the latest picked images. getAvatar uses element 0, and the camera button refuses to
     * open once the list holds 9 entries.
     */
    public ArrayList<ImageInfo> imagesDataList = new ArrayList<>();

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.ll_icon == id) {
            // The popup is built on the first tap and reused on later taps.
            if (popMenu == null) {
                init_popmenu();
            }
            if (popMenu != null && !popMenu.isShowing()) {
                popMenu.showAtLocation(mLlKing, Gravity.BOTTOM, 0, 0);
            }
        }
        if (R.id.ll_nick == id) {
            Intent intent = new Intent(this, ModifyNickNameActivity.class);
            intent.putExtra("nick", MiscUtils.getTextContent(mTvNick));
            // Request code 0 is the one onActivityResult matches.
            startActivityForResult(intent, 0);
        }
        if (R.id.ll_age == id) {
            showNPVDialogAge();
        }
        if (R.id.btn_quit_login == id) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("确定要退出登录吗");

            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                    // Each listed key is overwritten with an empty string, so the next login
                    // starts without the previous account's profile and slot data.
                    Settings.set("access_token", "");
                    Settings.set("user_id", "");
                    Settings.set("user_nick", "");
                    Settings.set("user_password", "");
                    Settings.set("bind_mobile", "");
                    Settings.set("avatar_ori", "");
                    Settings.set("info_age", "");
                    Settings.set("user_mobile_number_encrypt", "");
                    Settings.set("avatar_list", "");
                    Settings.set("girl_list_num", "");
                    Settings.set("user_guid_one", "");
                    Settings.set("user_guid_two", "");
                    Settings.set("key_user_nick_girl_two", "");
                    Settings.set("key_user_nick_ma_two", "");
                    Settings.set("key_user_avatar_girl_two", "");
                    Settings.set("key_user_birthday_ma_two", "");
                    Settings.set("key_user_nick_girl_one", "");
                    Settings.set("key_user_nick_ma_one", "");
                    Settings.set("key_user_avatar_girl_one", "");
                    Settings.set("key_user_birthday_ma_one", "");
                    // All tracked activities are finished first, and then the login screen is
                    // started.
                    AppManager.getAppManager().finishAllActivity();
                    startActivity(new Intent(UserInfoSettingActivity.this, LoginActivity.class));
                }
            });
            builder.show();
        }
    }

    @Override
    public void takeSuccess(ImgSelectorResult result) {
        ArrayList<ImageInfo> imageList = result.getImages();
        // A null or empty selection clears the list, so no earlier image stays behind for
        // getAvatar.
        if (imageList != null && !imageList.isEmpty()) {
            String imagePath = imageList.get(0).imagePath;
            // Memory and disk caching are skipped, so a new file at a reused path is decoded again
            // instead of showing an older cached bitmap.
            Glide.with(this).load(imagePath).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate().error(R.drawable.common_img_default).bitmapTransform(new CropCircleTransformation(this)).into(mIvIcon);
            imagesDataList.clear();
            imagesDataList.addAll(imageList);
            // The upload starts only after the list holds the new image, because getAvatar reads
            // index 0.
            mUploadAvatarPresenter.subscribe();
        } else {
            imagesDataList.clear();
        }
    }

    private OnChangeMaInfo mChange;

    /**
     * doWork calls the stored callback directly, so setOnChangeMaInfo must run before it.
     */
    public void setOnChangeMaInfo(OnChangeMaInfo callback) {
        mChange = callback;
    }

    public void doWork() {
        mChange.change();
    }

    public interface OnChangeMaInfo {
        void change();
    }

    public interface OnTakePhoto {
        void takePhoto();
    }


    private Button mCamerabtn;
    private PopupWindow popMenu;
    private LinearLayout ll_popup;
    private OnTakePhoto listener;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the nickname screen's RESULT_FIRST_USER reply is accepted; other result codes leave
        // the label as it is.
        if (requestCode == 0 && RESULT_FIRST_USER == resultCode) {
            String nick = data.getStringExtra("nick");
            mTvNick.setText(nick);
        }
    }

    private void showNPVDialogAge() {
        if (mDialog == null) {
            // refreshBrith writes the chosen birthday to info_age and then subscribes
            // UserAgePresenter; refreshAge updates the age label, and refreshFirst does nothing.
            mDialog = new PopWindowGLC(this, mLlKing, "1", new IDialog() {
                @Override
                public void refreshFirst(String brith) {

                }

                @Override
                public void refreshBrith(String birthday) {
                    Settings.set("info_age", birthday);
                    mUserAgePresenter.subscribe();
                }

                @Override
                public void refreshAge(int age) {
                    String ages = age + "岁";
                    mTvAge.setText(ages);
                }
            });

        } else {
            // Later taps show the existing picker again instead of building a new one.
            mDialog.show();
        }

    }

    @Override
    public void setAvatar() {

    }

    @Override
    public MultipartBody.Part getAvatar() {
        // Sends the first picked image's file as a multipart part named "pic". The list must be
        // non-empty, which takeSuccess ensures before it subscribes the upload.
        return MiscUtils.createPicRequestBody(imagesDataList.get(0).imagePath, "pic");
    }

    @Override
    public void updateExtraInfo() {

    }

    @Override
    public String getUserAge() {
        return null;
    }

    /**
     * 初始化PopupWindows弹出框
     */
    private void init_popmenu() {
        popMenu = new PopupWindow(this);
        View view = MiscUtils.inflate(R.layout.photo_item_popupwindows);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        popMenu.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popMenu.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable, together with focusable and outside-touchable, lets a tap outside
        // the popup dismiss it.
        popMenu.setBackgroundDrawable(new BitmapDrawable());
        popMenu.setFocusable(true);
        popMenu.setOutsideTouchable(true);
        popMenu.setContentView(view);
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        mCamerabtn = (Button) view.findViewById(R.id.item_popupwindows_camera);
        Button photobtn = (Button) view.findViewById(R.id.item_popupwindows_Photo);
        Button cancelbtn = (Button) view.findViewById(R.id.item_popupwindows_cancel);

        // Tapping the popup's root area closes it the same way as Cancel.
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popMenu.dismiss();
                ll_popup.clearAnimation();
            }
        });

        mCamerabtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Caps the list at 9 images. Below that, the popup closes and the camera opens
                // only if an SD card is detected.
                if (imagesDataList.size() >= 9) {
                    MiscUtils.alert("您已达到选择照片的最大数量！");
                } else {
                    popMenu.dismiss();
                    ll_popup.clearAnimation();
                    if (!MiscUtils.checkSDCard()) {
                        MiscUtils.alert("未检测到SDcard，拍照不可用!");
                    } else {
                        Uri outPutUri = getOutputMediaFileUri();
                        getTakePhoto().onPickFromCapture(outPutUri);
                    }
                }
            }
        });

        photobtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popMenu.dismiss();
                ll_popup.clearAnimation();
                turnToForumImageFolders();
            }
        });

        cancelbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popMenu.dismiss();
                ll_popup.clearAnimation();
            }
        });
    }

    /**
     * 进入图片选择器
     */
    private void turnToForumImageFolders() {
        // Opens the gallery picker with the default config, with select mode set to 0.
        getTakePhoto().onPickMultiple(TakePhotoConfig.parseBuilder(TakePhotoConfig.getDefaultConfig()).setSelectmodel(0).build());
    }

}
