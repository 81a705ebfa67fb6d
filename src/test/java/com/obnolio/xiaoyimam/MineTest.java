/*
 * Tests HomeActivity's mine tab and UserInfoSettingActivity under Robolectric, checking results
 * both on screen and on the server through account(). mineTab logs in with a token, waits for the
 * account to load, then opens the tab; profile opens the profile screen from the tab's row. Since
 * Robolectric records activity starts instead of running them, each test builds the started
 * activity from the captured intent and passes its result back with answer. writePng and
 * HostMediaScanner set up files and the media provider the avatar flows need, and loaded and shown
 * check whether the avatar picture has appeared.
 */
package com.obnolio.xiaoyimam;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.TransitionDrawable;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.obnolio.xiaoyimam.activity.home.AddBindingActivity;
import com.obnolio.xiaoyimam.activity.home.HomeActivity;
import com.obnolio.xiaoyimam.activity.login.LoginActivity;
import com.obnolio.xiaoyimam.activity.mine.FavTopicActivity;
import com.obnolio.xiaoyimam.activity.mine.ModifyNickNameActivity;
import com.obnolio.xiaoyimam.activity.mine.SoftWareSettingActivity;
import com.obnolio.xiaoyimam.activity.mine.SuggestActivity;
import com.obnolio.xiaoyimam.activity.mine.UserInfoSettingActivity;
import com.obnolio.xiaoyimam.database.DB;
import com.obnolio.xiaoyimam.database.Settings;
import com.obnolio.xiaoyimam.database.Where;
import com.obnolio.xiaoyimam.photochoser.photopicker.PhotoPickerActivity;
import com.obnolio.xiaoyimam.topbar.MultipleTopBar;
import com.obnolio.xiaoyimam.view.SetHeadActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mine tab and the profile (M1-M6), against the stand-in service.
 */
public class MineTest extends AppTestBase {
    /**
     * Set by mineTab and reused by account() so server queries are made for the same logged-in
     * user.
     */
    private String token;
    /**
     * Kept so the log-out test can check that the home screen also finishes.
     */
    private Activity home;

    /** Home loads the account and the mine tab is opened. */
    private View mineTab() throws Exception {
        token = tokenOf("13800000001", "123456");
        Settings.set("access_token", token);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // A non-empty user_nick setting shows HomeActivity has finished loading the account, so
        // the tab's views are filled.
        waitFor(() -> !Settings.get("user_nick").isEmpty());
        home.findViewById(R.id.ll_mine_button).performClick();
        waitFor(() -> true);
        return home.findViewById(R.id.mine_view);
    }

    /** The profile, opened from the mine tab's row. */
    private UserInfoSettingActivity profile() throws Exception {
        mineTab().findViewById(R.id.tv_user_info).performClick();
        // The start is taken from the application's shadow and built by hand, since Robolectric
        // only records it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserInfoSettingActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(UserInfoSettingActivity.class, intent).setup().get();
    }

    private String account() throws Exception {
        // Returns the server's raw account JSON text; tests match substrings and extract fields
        // with a regex.
        return get("ma/uic/getUserAllInfo?token=" + token);
    }

    /** Whether Glide has put a loaded picture (not the error placeholder) into the view. */
    private static boolean loaded(ImageView view) {
        // GlideDrawable or TransitionDrawable covers a picture set directly or cross-faded in; any
        // other drawable counts as not yet loaded.
        return view.getDrawable() instanceof GlideDrawable || view.getDrawable() instanceof TransitionDrawable;
    }

    /** The colour at the centre of the view as drawn. */
    private static int shown(View view) {
        // The view must already be laid out; a zero width or height makes createBitmap throw.
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(b));
        // For a 400 by 300 view this reads pixel (200, 150), away from edges and rounded corners.
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /** A picture as the camera or the gallery leaves it. */
    private static void writePng(File file, int color) throws Exception {
        file.getParentFile().mkdirs();
        // The 400 by 300 picture in one colour lets a later centre-pixel check tell which file
        // ended up displayed.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // Reads 8 KB at a time until read returns -1, so the full body is compared byte for
            // byte with the local file.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    /** Clicks one of the avatar popup's buttons. */
    private static void avatarMenu(Activity profile, int button) {
        // The popup must be showing after the icon click and gone after the button click, so each
        // call also checks both states.
        profile.findViewById(R.id.ll_icon).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(button).performClick();
        assertFalse(popup.isShowing());
    }

    /**
     * The host's media provider as far as starting the camera uses it (for an app targeting 22 the
     * system scans the file Uri it hands over): the scan keeps the file Uri.
     */
    public static class HostMediaScanner extends ContentProvider {
        /**
         * Answers any call with the file Uri of the path passed as arg under EXTRA_STREAM, so the
         * scanned Uri equals the file Uri given to it.
         */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        /**
         * Returning true marks the provider as started, so Robolectric accepts it under the
         * MediaStore authority.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * The other operations give null or 0, so only call carries behaviour.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Hands a started screen's result back to the screen that started it, as the system does. */
    private static void answer(Activity caller, ShadowActivity.IntentForResult started, Activity callee) {
        // The result is keyed on the intent that was started, so the caller's onActivityResult
        // receives the matching request code with the callee's code and data.
        shadowOf(caller).receiveResult(started.intent, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    @Test
    public void mineTabShowsTheMotherAndItsRowsOpenTheirScreens() throws Exception {
        View mine = mineTab();
        String text = screenText(mine);
        assertTrue(text, text.contains("王妈妈"));
        assertEquals("已绑定", ((TextView) mine.findViewById(R.id.tv_binding_girl)).getText().toString());
        waitFor(() -> loaded((ImageView) mine.findViewById(R.id.iv_icon)));

        // rows and screens are matched by index: clicking rows[i] must start screens[i].
        int[] rows = {R.id.tv_user_info, R.id.ll_binding_gril, R.id.ll_my_fav, R.id.ll_suggest, R.id.ll_soft_setting};
        Class<?>[] screens = {UserInfoSettingActivity.class, AddBindingActivity.class, FavTopicActivity.class,
                SuggestActivity.class, SoftWareSettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            mine.findViewById(rows[i]).performClick();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void profileShowsAvatarNickAgeAndPhone() throws Exception {
        UserInfoSettingActivity profile = profile();
        // The expected age is the plain year difference from 1980, with no allowance for month or
        // day.
        int age = Calendar.getInstance().get(Calendar.YEAR) - 1980;
        assertEquals("王妈妈", ((TextView) profile.findViewById(R.id.tv_user_nick)).getText().toString());
        assertEquals(age + "岁", ((TextView) profile.findViewById(R.id.tv_age)).getText().toString());
        // The phone number is shown masked: the first three and last four digits kept, the middle
        // four starred.
        assertEquals("138****0001", ((TextView) profile.findViewById(R.id.tv_phone)).getText().toString());
        waitFor(() -> loaded((ImageView) profile.findViewById(R.id.iv_user_icon)));
    }

    @Test
    public void avatarPickedInTheSelectorIsCroppedShownAndUploaded() throws Exception {
        // Mounted external storage is needed for the picker to see files in the public
        // directories.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/a.png");
        writePng(picture, Color.GREEN);
        // The grid must list only one item, so this second file, PNG data under a .txt name, is
        // not offered.
        writePng(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "notes.txt"), Color.RED);
        UserInfoSettingActivity profile = profile();

        avatarMenu(profile, R.id.item_popupwindows_Photo);
        ShadowActivity.IntentForResult toPicker = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(PhotoPickerActivity.class.getName(), toPicker.intent.getComponent().getClassName());
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, toPicker.intent).setup().get();
        GridView grid = (GridView) picker.findViewById(R.id.photo_picker_grid);
        waitFor(() -> grid.getChildCount() == 1);
        // Waiting for the thumbnail as well ensures the item is fully bound before it is clicked.
        waitFor(() -> loaded((ImageView) grid.getChildAt(0).findViewById(R.id.photo_picker_item_image)));
        grid.performItemClick(grid.getChildAt(0), 0, 0);

        ShadowActivity.IntentForResult toCrop = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(SetHeadActivity.class.getName(), toCrop.intent.getComponent().getClassName());
        SetHeadActivity crop = Robolectric.buildActivity(SetHeadActivity.class, toCrop.intent).setup().get();
        ViewGroup root = (ViewGroup) crop.findViewById(R.id.root);
        int before = root.getChildCount();
        // Waiting on the count relative to before avoids depending on how many children the layout
        // starts with.
        waitFor(() -> root.getChildCount() == before + 5); // the crop frame and its four buttons
        root.getChildAt(before + 2).performClick(); // ok
        waitFor(crop::isFinishing);
        // The crop result goes back to the picker first; the picker then finishes with the crop's
        // file in select_result.
        answer(picker, toCrop, crop);

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        ArrayList<String> selected = shadowOf(picker).getResultIntent().getStringArrayListExtra("select_result");
        File cropped = new File(selected.get(0));
        // The picker returns exactly one path, the crop's output under STORAGE_DIRECTORY.
        assertEquals(Arrays.asList(SetHeadActivity.STORAGE_DIRECTORY + "headicon.png"), selected);
        // Only when the profile receives the picker's result does the upload start.
        answer(profile, toPicker, picker);

        // The account lists an upload/ path only after the new avatar has been stored.
        waitFor(() -> account().contains("upload/"));
        // The (?s) flag lets .* span line breaks; if avatar_ori were missing, replaceAll would
        // return the whole text and fetch would fail.
        String url = account().replaceAll("(?s).*\"avatar_ori\"\\s*:\\s*\"([^\"]*)\".*", "$1");
        // The server must return exactly the cropped file's bytes.
        assertArrayEquals(Files.readAllBytes(cropped.toPath()), fetch(url));
        waitFor(() -> Settings.get("avatar_ori").equals(url));
        // The centre of the profile icon must turn green, the colour of the picked picture.
        waitFor(() -> shown((ImageView) profile.findViewById(R.id.iv_user_icon)) == Color.GREEN);
    }

    @Test
    public void avatarTakenWithTheCameraIsShownAndUploaded() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "host.camera";
        camera.activityInfo.name = "host.camera.Capture";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        Robolectric.setupContentProvider(HostMediaScanner.class, MediaStore.AUTHORITY);
        UserInfoSettingActivity profile = profile();

        avatarMenu(profile, R.id.item_popupwindows_camera);
        ShadowActivity.IntentForResult toCamera = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, toCamera.intent.getAction());
        Uri output = toCamera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The app must hand the camera a file Uri; the test then writes the photo at that path as
        // a camera would.
        assertEquals("file", output.getScheme());
        File photo = new File(output.getPath());
        writePng(photo, Color.BLUE);
        // The camera returns RESULT_OK with no data intent, so the app must read the photo from
        // the output path it chose.
        shadowOf(profile).receiveResult(toCamera.intent, Activity.RESULT_OK, null);

        waitFor(() -> account().contains("upload/"));
        String url = account().replaceAll("(?s).*\"avatar_ori\"\\s*:\\s*\"([^\"]*)\".*", "$1");
        // The uploaded bytes must equal the photo written at the output path.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), fetch(url));
        waitFor(() -> shown((ImageView) profile.findViewById(R.id.iv_user_icon)) == Color.BLUE);
    }

    @Test
    public void nickOf20CharactersIsRefusedAndANewNickIsSavedAndShown() throws Exception {
        UserInfoSettingActivity profile = profile();
        profile.findViewById(R.id.ll_nick).performClick();
        ShadowActivity.IntentForResult toNick = shadowOf(profile).getNextStartedActivityForResult();
        ModifyNickNameActivity nick = Robolectric.buildActivity(ModifyNickNameActivity.class, toNick.intent).setup().get();
        assertEquals("王妈妈", ((TextView) nick.findViewById(R.id.et_modify_nick)).getText().toString());
        View save = ((MultipleTopBar) nick.findViewById(R.id.multipleTopBar)).getRightTxtView();

        type(nick, R.id.et_modify_nick, "一二三四五六七八九十一二三四五六七八九十");
        // Twenty characters bring the warning toast while typing, before save is pressed.
        waitFor(() -> "已超过20字符啦，请注意~".equals(ShadowToast.getTextOfLatestToast()));
        save.performClick();
        // The pause gives a refused save time to act, so the next checks show it did nothing: same
        // toast, screen still open, old nick on the server.
        Thread.sleep(500);
        waitFor(() -> true);
        assertEquals("已超过20字符啦，请注意~", ShadowToast.getTextOfLatestToast());
        assertFalse(nick.isFinishing());
        assertTrue(account().contains("\"王妈妈\""));

        // Nineteen characters are accepted: saving closes the screen and the server holds the new
        // nick.
        type(nick, R.id.et_modify_nick, "一二三四五六七八九十一二三四五六七八九");
        save.performClick();
        waitFor(nick::isFinishing);
        assertEquals("修改昵称成功", ShadowToast.getTextOfLatestToast());
        assertTrue(account().contains("\"一二三四五六七八九十一二三四五六七八九\""));
        // Passing the result back is what updates the nick shown on the profile.
        answer(profile, toNick, nick);
        assertEquals("一二三四五六七八九十一二三四五六七八九", ((TextView) profile.findViewById(R.id.tv_user_nick)).getText().toString());
    }

    @Test
    public void futureBirthdayIsRefusedAndAPastOneIsSavedAndShown() throws Exception {
        UserInfoSettingActivity profile = profile();
        profile.findViewById(R.id.ll_age).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ViewGroup calendar = (ViewGroup) popup.getContentView().findViewById(R.id.calendar_view);
        NumberPicker year = (NumberPicker) calendar.getChildAt(0);
        NumberPicker month = (NumberPicker) calendar.getChildAt(1);
        // The calendar's children 0, 1 and 2 are the year, month and day pickers.
        NumberPicker day = (NumberPicker) calendar.getChildAt(2);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        year.setValue(tomorrow.get(Calendar.YEAR));
        // Calendar.MONTH counts from 0 while the month picker counts from 1, hence the +1.
        month.setValue(tomorrow.get(Calendar.MONTH) + 1);
        day.setValue(tomorrow.get(Calendar.DAY_OF_MONTH));
        popup.getContentView().findViewById(R.id.tv_save_1).performClick();
        waitFor(() -> "无法选择未来时间哦，请检查~".equals(ShadowToast.getTextOfLatestToast()));
        // A refused date leaves the popup open and the server's stored value unchanged.
        assertTrue(popup.isShowing());
        assertTrue(account().contains("\"age\":\"328636800\""));

        year.setValue(1990);
        month.setValue(3);
        day.setValue(15);
        popup.getContentView().findViewById(R.id.tv_save_1).performClick();
        assertFalse(popup.isShowing());
        // GregorianCalendar months count from 0, so (1990, 2, 15) is 15 March 1990, local
        // midnight; the server must hold that instant in seconds.
        long seconds = new GregorianCalendar(1990, 2, 15).getTimeInMillis() / 1000;
        waitFor(() -> account().contains("\"age\":\"" + seconds + "\""));
        waitFor(() -> "修改年龄成功".equals(ShadowToast.getTextOfLatestToast()));
        // The age shown is again the plain year difference, here from 1990.
        int age = Calendar.getInstance().get(Calendar.YEAR) - 1990;
        assertEquals(age + "岁", ((TextView) profile.findViewById(R.id.tv_age)).getText().toString());
    }

    @Test
    public void logOutEmptiesEveryKeyClosesEveryScreenAndShowsLogin() throws Exception {
        UserInfoSettingActivity profile = profile();
        profile.findViewById(R.id.btn_quit_login).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);

        // The condition 1=1 selects every row of the settings table.
        ArrayList<HashMap<String, String>> rows = new DB("settings").findAll(new Where("1=1", null));
        // More than ten rows rules out passing on a table that was emptied of rows instead of
        // having its values blanked.
        assertTrue(rows.size() > 10);
        for (HashMap<String, String> row : rows) {
            // The key is the failure message, so a failure names the setting still holding a
            // value.
            assertEquals(row.get("key"), "", row.get("value"));
        }
        // Both the home and profile screens must be finishing, and the profile starts
        // LoginActivity.
        assertTrue(home.isFinishing());
        assertTrue(profile.isFinishing());
        Intent next = shadowOf(profile).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
