/*
 * Tests screens and helpers the app holds but never starts, building each directly under
 * Robolectric. KnowledgeActivity, MineActivity and UnBindingActivity are only checked for their
 * layouts, and KnowledgeActivity also serves as a host activity for the other parts.
 * MenarcheTimePop is shown through show, driven through picker and drag, and checked through an
 * IDialog listener and the info_menarche setting. TakePhotoImpl is checked to route both crop
 * picks through PhotoPickerActivity to SetHeadActivity, and LoadingDialog to drop its default
 * animation once an image is set.
 */
package com.obnolio.xiaoyimam;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.obnolio.library_ui.NumberPickerView;
import com.obnolio.xiaoyimam.Iinterface.IDialog;
import com.obnolio.xiaoyimam.activity.home.UnBindingActivity;
import com.obnolio.xiaoyimam.activity.knowledge.KnowledgeActivity;
import com.obnolio.xiaoyimam.activity.mine.MineActivity;
import com.obnolio.xiaoyimam.database.Settings;
import com.obnolio.xiaoyimam.photochoser.model.CropOptions;
import com.obnolio.xiaoyimam.photochoser.photopicker.PhotoPickerActivity;
import com.obnolio.xiaoyimam.photochoser.takephoto.TakePhotoImpl;
import com.obnolio.xiaoyimam.progressdialog.LoadingDialog;
import com.obnolio.xiaoyimam.topbar.MultipleTopBar;
import com.obnolio.xiaoyimam.view.SetHeadActivity;
import com.obnolio.xiaoyimam.view.dialog.MenarcheTimePop;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Screens and parts the app holds but does not start (O1, O2).
 */
public class OtherPartsTest extends AppTestBase {

    @Test
    public void screensNothingStartsShowTheirLayouts() {
        Activity knowledge = Robolectric.buildActivity(KnowledgeActivity.class).setup().get();
        // The decor view's text must include this activity's title string.
        assertTrue(screenText(knowledge.getWindow().getDecorView()).contains("育儿知识"));
        Activity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        assertTrue(mine.findViewById(R.id.ll_binding_gril).isShown());
        Activity unbinding = Robolectric.buildActivity(UnBindingActivity.class).setup().get();
        assertTrue(screenText(unbinding.getWindow().getDecorView())
                .contains(unbinding.getString(R.string.unbinding_text)));
    }

    @Test
    public void aTopBarOfAnotherStyleShowsTheDefaultBar() {
        MultipleTopBar bar = new MultipleTopBar(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.topbar_style, "1").build());
        assertEquals(1, bar.style);
        assertTrue(bar.findViewById(R.id.normalActionBarRoot) != null && bar.getTitleView() != null);
    }

    @Test
    public void menarchePopSavesYearMonthAndNothingForNotYet() {
        Activity activity = Robolectric.buildActivity(KnowledgeActivity.class).setup().get();
        final List<String> reported = new ArrayList<>();
        // Only refreshFirst records anything, so the list collects exactly the menarche dates the
        // popup reports.
        IDialog listener = new IDialog() {
            public void refreshBrith(String dateTime) {
            }

            public void refreshAge(int age) {
            }

            public void refreshFirst(String dateTime) {
                reported.add(dateTime);
            }
        };
        View root = show(activity, listener);
        // The first showing starts at come, year 2005, month 01, and saving reports "2005-01".
        assertEquals("已来", picker(root, R.id.picker_come).getContentByCurrValue());
        assertEquals("2005", picker(root, R.id.picker_year).getContentByCurrValue());
        assertEquals("01", picker(root, R.id.picker_month).getContentByCurrValue());
        root.findViewById(R.id.tv_save_1).performClick();
        assertEquals("[2005-01]", reported.toString());
        // The setting stores 1 January 2005, local midnight, in seconds (month index 0 is
        // January).
        assertEquals(String.valueOf(new GregorianCalendar(2005, 0, 1).getTimeInMillis() / 1000),
                Settings.get("info_menarche"));

        // Blanking the stored value first means the empty setting checked after the second save
        // proves that save wrote nothing.
        Settings.set("info_menarche", "");
        root = show(activity, listener);
        // One row on the come wheel selects not yet, which turns the year and month wheels to
        // dashes.
        drag(picker(root, R.id.picker_come));
        assertEquals("还没来", picker(root, R.id.picker_come).getContentByCurrValue());
        assertEquals("——", picker(root, R.id.picker_year).getContentByCurrValue());
        assertEquals("——", picker(root, R.id.picker_month).getContentByCurrValue());
        root.findViewById(R.id.tv_save_1).performClick();
        // The count stays at one: saving not yet does not call refreshFirst.
        assertEquals(1, reported.size());
        assertEquals("", Settings.get("info_menarche"));
        // Saving closes the popup whichever choice was made.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void picksFromDocumentsAndGalleryWithCropGoThroughTheCropScreen() throws Exception {
        File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "a.png");
        picture.getParentFile().mkdirs();
        // An empty file is enough for the picker to list one entry at position 0.
        picture.createNewFile();
        Activity activity = Robolectric.buildActivity(KnowledgeActivity.class).setup().get();
        TakePhotoImpl takePhoto = new TakePhotoImpl(activity, null);
        Uri output = Uri.fromFile(new File(activity.getCacheDir(), "out.png"));
        takePhoto.onPickFromDocumentsWithCrop(output, new CropOptions());
        ShadowActivity.IntentForResult fromDocuments = shadowOf(activity).getNextStartedActivityForResult();
        takePhoto.onPickFromGalleryWithCrop(output, new CropOptions());
        // Both starts are captured before the loop, so each intent is checked on its own.
        ShadowActivity.IntentForResult fromGallery = shadowOf(activity).getNextStartedActivityForResult();
        for (ShadowActivity.IntentForResult toPicker : Arrays.asList(fromDocuments, fromGallery)) {
            assertEquals(PhotoPickerActivity.class.getName(), toPicker.intent.getComponent().getClassName());
            PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, toPicker.intent).setup().get();
            GridView grid = (GridView) picker.findViewById(R.id.photo_picker_grid);
            // A null view is passed since only the position is used to pick the entry.
            grid.performItemClick(null, 0, 0);
            ShadowActivity.IntentForResult toCrop = shadowOf(picker).getNextStartedActivityForResult();
            assertEquals(SetHeadActivity.class.getName(), toCrop.intent.getComponent().getClassName());
        }
    }

    @Test
    public void loadingDialogsCustomImageReplacesTheDefaultAnimation() {
        Activity activity = Robolectric.buildActivity(KnowledgeActivity.class).setup().get();
        LoadingDialog before = new LoadingDialog(activity);
        // Setting the image before show means the dialog never gets a background animation, even
        // after startAnimation.
        before.setImage(R.drawable.common_img_default);
        before.show();
        before.startAnimation();
        ImageView image = (ImageView) before.findViewById(R.id.lib_core_ui_iv_calendar_loading);
        assertNull(image.getBackground());

        LoadingDialog showing = new LoadingDialog(activity);
        showing.show();
        image = (ImageView) showing.findViewById(R.id.lib_core_ui_iv_calendar_loading);
        // Without setImage the shown dialog's image has an AnimationDrawable background, already
        // running.
        AnimationDrawable animation = (AnimationDrawable) image.getBackground();
        assertTrue(animation.isRunning());
        showing.setImage(R.drawable.common_img_default);
        // Setting the image on a showing dialog removes the background and stops the animation it
        // held.
        assertNull(image.getBackground());
        assertFalse(animation.isRunning());
    }

    private View show(Activity activity, IDialog listener) {
        // MenarcheTimePop shows itself from its constructor; the object is not kept, and the shown
        // popup is found as the application's latest one.
        new MenarcheTimePop(activity, activity.getWindow().getDecorView(), listener);
        waitFor(() -> true);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        return pop.getContentView();
    }

    private static NumberPickerView picker(View root, int id) {
        return root.findViewById(id);
    }

    /**
     * Drags the wheel up by half its height, as a finger does: one row on.
     */
    private void drag(View wheel) {
        long t = SystemClock.uptimeMillis();
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f;
        // Six moves of a twelfth of the height each add up to half of it; for a 120-pixel wheel
        // the finger goes from y 60 to y 0 in 10-pixel steps.
        float step = wheel.getHeight() / 12f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 6; i++) {
            // Moves are 50 ms apart, the last at 300 ms after the down event.
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, MotionEvent.ACTION_MOVE, x, y - step * i, 0));
        }
        // The finger lifts at the last move's position, 700 ms after it, with no further movement.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y - step * 6, 0));
        waitFor(() -> true);
    }
}
