/*
 * Covers binding daughters to a mother's account through AddBindingActivity and
 * BindingGirlActivity against seeded StubServer accounts. Each test logs in at the service and
 * stores the token in Settings before building a screen. It then waits on rows or views filled
 * from service replies, and confirms each change both on screen and in the service's
 * getUserAllInfo body. Results between screens are passed by hand with receiveResult, since
 * Robolectric does not deliver them.
 */
package com.obnolio.xiaoyimam;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obnolio.xiaoyimam.activity.home.AddBindingActivity;
import com.obnolio.xiaoyimam.activity.mine.BindingGirlActivity;
import com.obnolio.xiaoyimam.activity.mine.RemarkGirlActivity;
import com.obnolio.xiaoyimam.database.Settings;
import com.obnolio.xiaoyimam.database.UserInfo;
import com.obnolio.xiaoyimam.topbar.MultipleTopBar;
import com.obnolio.xiaoyimam.utils.TimeUtils;
import com.obnolio.xiaoyimam.view.CurBindingView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Binding daughters (B1-B4): AddBindingActivity's code, bind and unbind; BindingGirlActivity's
 * rows, birthday picker and remark screen.
 */
public class BindingTest extends AppTestBase {

    /**
     * Every seeded account is logged in with "123456"; the token is stored before building so the
     * activity's requests use that account.
     */
    private Activity start(Class<? extends Activity> type, String mobile) throws Exception {
        Settings.set("access_token", tokenOf(mobile, "123456"));
        return Robolectric.buildActivity(type).setup().get();
    }

    /**
     * Asks with a fresh token for the account's full info as the service now holds it.
     */
    private String info(String mobile) throws Exception {
        return get("ma/uic/getUserAllInfo?token=" + tokenOf(mobile, "123456"));
    }

    /**
     * The container holding one row per bound daughter, or a single placeholder text when none is
     * bound.
     */
    private static ViewGroup rows(Activity a) {
        return (ViewGroup) a.findViewById(R.id.ll_cur_binding);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Goes through onKeyDown, so the activity's own back-key handling decides the result code.
     */
    private static void back(Activity a) {
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void showsOwnCodeAndCopiesItAndBoundDaughters() throws Exception {
        final Activity a = start(AddBindingActivity.class, "13800000001");
        // The placeholder row is not a CurBindingView, so this waits until the real rows have
        // replaced it.
        waitFor(() -> rows(a).getChildCount() == 2 && rows(a).getChildAt(0) instanceof CurBindingView);
        assertEquals("我的绑定码：MAMA01A", text(a, R.id.tv_binding_code));
        // Each row shows a nickname followed by its unbind label.
        assertEquals("小雨\n解除绑定\n小雪\n解除绑定\n", screenText(rows(a)));

        a.findViewById(R.id.tv_binding_copy).performClick();
        waitFor(() -> "复制成功~".equals(ShadowToast.getTextOfLatestToast()));
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds just the code, without the label prefix shown on screen.
        assertEquals("MAMA01A", cm.getPrimaryClip().getItemAt(0).getText().toString());

        // Nothing bound here: leaving returns no 200, so Home does not reload.
        back(a);
        assertTrue(a.isFinishing());
        // RESULT_CANCELED is the value an activity's result code has when nothing set it.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
    }

    @Test
    public void bindsByCodeAfterRefusingShortAndWrongCodes() throws Exception {
        final Activity a = start(AddBindingActivity.class, "13800000002");
        waitFor(() -> "我的绑定码：MAMA02B".equals(text(a, R.id.tv_binding_code)));
        // An account with no daughter shows the placeholder alone.
        assertEquals("暂无绑定\n", screenText(rows(a)));

        type(a, R.id.tv_binding_num, "GIRL0");
        // A five-character code is refused before any request is sent.
        assertFalse(a.findViewById(R.id.tv_admit_btn).performClick());

        // A seven-character code is sent, and the service answers with its invalid-code toast
        // while the rows stay as they were.
        type(a, R.id.tv_binding_num, "GIRL99X");
        a.findViewById(R.id.tv_admit_btn).performClick();
        waitFor(() -> "绑定码无效".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("暂无绑定\n", screenText(rows(a)));

        type(a, R.id.tv_binding_num, "GIRL03C");
        a.findViewById(R.id.tv_admit_btn).performClick();
        waitFor(() -> rows(a).getChildAt(0) instanceof CurBindingView);
        assertEquals("小云\n解除绑定\n", screenText(rows(a)));
        // A successful bind clears the input and replaces the placeholder with the new row.
        assertEquals("", text(a, R.id.tv_binding_num));
        assertTrue(info("13800000002").contains("\"uid\":\"20003\""));

        ((MultipleTopBar) a.findViewById(R.id.top_bar)).getLeftView().performClick();
        assertTrue(a.isFinishing());
        // Leaving after a bind returns 200, the code that tells the caller to reload.
        assertEquals(200, shadowOf(a).getResultCode());
    }

    @Test
    public void unbindsOnlyAfterConfirming() throws Exception {
        final Activity a = start(AddBindingActivity.class, "13800000001");
        waitFor(() -> rows(a).getChildCount() == 2 && rows(a).getChildAt(0) instanceof CurBindingView);

        ((CurBindingView) rows(a).getChildAt(0)).getUnbindView().performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("解除绑定\n是否与小雨解除绑定？\n解除\n不解除\n", screenText(d.getWindow().getDecorView()));
        // The second button dismisses the dialog, and both rows stay.
        d.findViewById(R.id.tv_dialog_btn2).performClick();
        assertFalse(d.isShowing());

        ((CurBindingView) rows(a).getChildAt(0)).getUnbindView().performClick();
        d = ShadowDialog.getLatestDialog();
        // The first button confirms; the row then goes, both at the service and in the local
        // UserInfo singleton.
        d.findViewById(R.id.tv_dialog_btn1).performClick();
        assertFalse(d.isShowing());
        waitFor(() -> rows(a).getChildCount() == 1);
        assertEquals("小雪\n解除绑定\n", screenText(rows(a)));
        String info = info("13800000001");
        assertFalse(info, info.contains("\"uid\":\"20001\""));
        assertTrue(info.contains("\"uid\":\"20002\""));
        assertEquals(1, UserInfo.getInstance().getAllBindingGirl().size());
    }

    @Test
    public void remarkAndBirthdayReachServiceAndScreen() throws Exception {
        final Activity a = start(BindingGirlActivity.class, "13800000001");
        // The second daughter's block shows only after the reply for two daughters has arrived.
        waitFor(() -> a.findViewById(R.id.ll_gril_two).isShown());
        int year = Calendar.getInstance().get(Calendar.YEAR);
        assertEquals("小雨", text(a, R.id.tv_binding_gril_nick));
        assertEquals("宝贝", text(a, R.id.tv_remark_name));
        // The age is the current year minus the seeded birth year.
        assertEquals((year - 2009) + "岁", text(a, R.id.tv_remark_age));
        assertEquals("小雪", text(a, R.id.tv_binding_gril_nick2));
        // Daughters without a remark or birthday show the not-added text in both fields.
        assertEquals("未添加", text(a, R.id.tv_remark_name2));
        assertEquals("未添加", text(a, R.id.tv_remark_age2));

        // Two daughters: "add" only tells of the cap.
        a.findViewById(R.id.tv_add_girl).performClick();
        waitFor(() -> "仅支持绑定两个女儿哦~".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(a).getNextStartedActivity());

        // The second daughter's birthday, picked in the calendar popup.
        a.findViewById(R.id.ll_remark_age2).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        // The picker's first three children are taken as year, month and day, set here to 2012, 5
        // and 20.
        ViewGroup glc = (ViewGroup) pop.getContentView().findViewById(R.id.calendar_view);
        ((NumberPicker) glc.getChildAt(0)).setValue(2012);
        ((NumberPicker) glc.getChildAt(1)).setValue(5);
        ((NumberPicker) glc.getChildAt(2)).setValue(20);
        pop.getContentView().findViewById(R.id.tv_save_1).performClick();
        assertFalse(pop.isShowing());
        // The age updates at once as the current year minus 2012.
        assertEquals((year - 2012) + "岁", text(a, R.id.tv_remark_age2));
        // The service stores the birthday as seconds, as TimeUtils.string2Seconds gives for the
        // same date string.
        final String birthday = "\"birthday_ma\":\"" + TimeUtils.string2Seconds("2012-5-20", "yyyy-MM-dd") + "\"";
        waitFor(() -> info("13800000001").contains(birthday));

        // The first daughter's remark, saved in RemarkGirlActivity and handed back.
        a.findViewById(R.id.ll_remark_name).performClick();
        // The remark screen is started for a result, so its intent is taken from the for-result
        // queue.
        Intent remark = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(RemarkGirlActivity.class.getName(), remark.getComponent().getClassName());
        final Activity r = Robolectric.buildActivity(RemarkGirlActivity.class, remark).setup().get();
        type(r, R.id.et_remark_nick, "雨儿");
        ((MultipleTopBar) r.findViewById(R.id.multipleTopBar)).getRightTxtView().performClick();
        waitFor(r::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // 2000 is the result code the remark screen sets after saving, and it is fed back to the
        // list below.
        assertEquals(2000, shadowOf(r).getResultCode());
        String info = info("13800000001");
        // The new nick sits beside the first daughter's unchanged seeded birthday value.
        assertTrue(info, info.contains("\"nick_ma\":\"雨儿\",\"birthday_ma\":\"1237046400\""));
        // Handing back the result and its intent updates the first row's remark without a reload.
        shadowOf(a).receiveResult(remark, 2000, shadowOf(r).getResultIntent());
        assertEquals("雨儿", text(a, R.id.tv_remark_name));
    }

    @Test
    public void threeBoundShowTheFirstTwo() throws Exception {
        get("ma/uic/bindGirl?bind_code=GIRL03C&token=" + tokenOf("13800000001", "123456"));
        final Activity a = start(BindingGirlActivity.class, "13800000001");
        waitFor(() -> a.findViewById(R.id.ll_gril_two).isShown());
        // The screen shows the first two daughters, in the order the service returns them.
        assertEquals("小雨", text(a, R.id.tv_binding_gril_nick));
        assertEquals("小雪", text(a, R.id.tv_binding_gril_nick2));
    }

    @Test
    public void addOpensBindingAndItsResultReloadsTheRows() throws Exception {
        final Activity a = start(BindingGirlActivity.class, "13800000002");
        // An account with no daughter shows the binding prompt panel and hides the list.
        waitFor(() -> a.findViewById(R.id.rl_binding_now).isShown());
        assertFalse(a.findViewById(R.id.ll_binding_girl_view).isShown());

        a.findViewById(R.id.tv_add_girl).performClick();
        Intent add = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(AddBindingActivity.class.getName(), add.getComponent().getClassName());
        final Activity b = Robolectric.buildActivity(AddBindingActivity.class, add).setup().get();
        // One child is the placeholder, since this account has nothing bound yet.
        waitFor(() -> rows(b).getChildCount() == 1);
        type(b, R.id.tv_binding_num, "GIRL03C");
        b.findViewById(R.id.tv_admit_btn).performClick();
        waitFor(() -> rows(b).getChildAt(0) instanceof CurBindingView);
        // Back after a bind sets result code 200, which is passed on to the list screen.
        back(b);

        // Feeding the 200 result back reloads the list from the service.
        shadowOf(a).receiveResult(add, shadowOf(b).getResultCode(), null);
        waitFor(() -> a.findViewById(R.id.ll_gril_one).isShown());
        assertEquals("小云", text(a, R.id.tv_binding_gril_nick));
        // One daughter fills only the first slot, and the empty-state panel is hidden.
        assertFalse(a.findViewById(R.id.ll_gril_two).isShown());
        assertFalse(a.findViewById(R.id.rl_binding_now).isShown());
    }
}
