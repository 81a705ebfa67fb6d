package com.obnolio.xiaoyimam;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.obnolio.library_ui.NumberPickerView;
import com.obnolio.xiaoyimam.Iinterface.IDialog;
import com.obnolio.xiaoyimam.activity.home.UnBindingActivity;
import com.obnolio.xiaoyimam.activity.knowledge.KnowledgeActivity;
import com.obnolio.xiaoyimam.activity.mine.MineActivity;
import com.obnolio.xiaoyimam.database.Settings;
import com.obnolio.xiaoyimam.topbar.MultipleTopBar;
import com.obnolio.xiaoyimam.view.dialog.MenarcheTimePop;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Screens and parts the app holds but does not start (O1, O2).
 */
public class OtherPartsTest extends AppTestBase {

    @Test
    public void screensNothingStartsShowTheirLayouts() {
        Activity knowledge = Robolectric.buildActivity(KnowledgeActivity.class).setup().get();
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
        assertEquals("已来", picker(root, R.id.picker_come).getContentByCurrValue());
        assertEquals("2005", picker(root, R.id.picker_year).getContentByCurrValue());
        assertEquals("01", picker(root, R.id.picker_month).getContentByCurrValue());
        root.findViewById(R.id.tv_save_1).performClick();
        assertEquals("[2005-01]", reported.toString());
        assertEquals(String.valueOf(new GregorianCalendar(2005, 0, 1).getTimeInMillis() / 1000),
                Settings.get("info_menarche"));

        Settings.set("info_menarche", "");
        root = show(activity, listener);
        drag(picker(root, R.id.picker_come));
        assertEquals("还没来", picker(root, R.id.picker_come).getContentByCurrValue());
        assertEquals("——", picker(root, R.id.picker_year).getContentByCurrValue());
        assertEquals("——", picker(root, R.id.picker_month).getContentByCurrValue());
        root.findViewById(R.id.tv_save_1).performClick();
        assertEquals(1, reported.size());
        assertEquals("", Settings.get("info_menarche"));
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    private View show(Activity activity, IDialog listener) {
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
        float step = wheel.getHeight() / 12f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 6; i++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, MotionEvent.ACTION_MOVE, x, y - step * i, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y - step * 6, 0));
        waitFor(() -> true);
    }
}
