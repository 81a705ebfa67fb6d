/*
 * Drives the favourites and history screen, the feedback screen, the software settings screen and
 * the about-us screen under Robolectric against the stub service. Before each test a fresh access
 * token is stored in Settings. Each test builds its activity and acts on it through clicks,
 * scrolls, typed text or synthetic touch events. It then waits for the screen, a toast, a started
 * intent or the service's own answer to reflect the action. Deletions and feedback are also
 * checked by asking the service directly, so the assertions cover both what the app shows and what
 * it sent.
 */
package com.obnolio.xiaoyimam;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnolio.xiaoyimam.activity.WebViewActivity;
import com.obnolio.xiaoyimam.activity.mine.AboutUsActivity;
import com.obnolio.xiaoyimam.activity.mine.FavTopicActivity;
import com.obnolio.xiaoyimam.activity.mine.SoftWareSettingActivity;
import com.obnolio.xiaoyimam.activity.mine.SuggestActivity;
import com.obnolio.xiaoyimam.pulltorecycer.PullToRefreshRecycleView;
import com.obnolio.xiaoyimam.topbar.MultipleTopBar;
import com.obnolio.xiaoyimam.database.Settings;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Favourites and read history (M7), feedback (M8), software settings and about us (M9).
 */
public class FavAndSettingsTest extends AppTestBase {
    /**
     * Token for the test account, issued anew in logIn and reused in the direct service queries so
     * they read the same user's favourites and history.
     */
    private String token;

    @Before
    public void logIn() throws Exception {
        token = tokenOf("13800000001", "123456");
        // Stored under access_token before any activity is built, so it is already in place when a
        // screen starts its first request.
        Settings.set("access_token", token);
    }

    @Test
    public void favouritesAndHistoryPageSwipeToDeleteAndOpen() throws Exception {
        FavTopicActivity activity = Robolectric.buildActivity(FavTopicActivity.class).setup().get();
        // The pull-to-refresh wrapper holds the RecyclerView itself; every scroll and row lookup
        // below goes through that inner list.
        final RecyclerView list = ((PullToRefreshRecycleView) activity.findViewById(R.id.recy_view)).get();
        // The three favourites; scrolling to the end asks for the next page, which finds no more.
        waitFor(() -> screenText(list).contains("如何和女儿聊身体变化"));
        assertTrue(screenText(list).contains("女儿的情绪为什么变化快"));
        list.scrollToPosition(2);
        waitFor(() -> "没有更多数据了～".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screenText(list).contains("身高增长的秘密"));
        // Back to the top so the first favourite is laid out again as child 0 for the swipe that
        // follows.
        list.scrollToPosition(0);
        waitFor(() -> screenText(list).contains("如何和女儿聊身体变化"));

        // Swipe the first row open, then its delete button reaches favdel.
        View row = list.getChildAt(0);
        // The content view is the part that slides; its left edge is compared with the delete
        // button's width once the swipe settles.
        View content = row.findViewById(R.id.ll_content);
        swipeLeft(row);
        View delete = row.findViewById(R.id.delete);
        // A fully opened row has its content shifted left by exactly the button's width: a
        // 120-pixel button leaves content.getLeft() at -120.
        assertEquals(-delete.getWidth(), content.getLeft());
        // The tap point is 10 pixels inside the delete button's top-left corner, so the row's own
        // touch handling, not a direct performClick, must route it to the button.
        tap(row, delete.getLeft() + 10, delete.getTop() + 10);
        // The service's favourites list is polled until the quoted id 3 is gone, which proves the
        // delete reached the service and not just the screen.
        waitFor(() -> !get("topic/favAndView?action=fav&page=0&token=" + token).contains("\"3\""));
        waitFor(() -> !screenText(list).contains("如何和女儿聊身体变化"));

        // A tap opens the topic's page.
        list.getChildAt(0).findViewById(R.id.ll_content_item).performClick();
        // getNextStartedActivity removes the intent it returns, so each check sees only the
        // activity started by the click just before it.
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getStringExtra("tag_url").endsWith("topic/detail?id=7"));

        // The history tab: ten rows, the last two come with load more; delete goes to delView.
        activity.findViewById(R.id.ll_read_history).performClick();
        waitFor(() -> screenText(list).contains("第一次来月经怎么办"));
        assertFalse(screenText(list).contains("如何和女儿聊身体变化"));
        // Reaching the tenth row asks for more; a count of at least 12 shows the two extra history
        // rows arrived.
        list.scrollToPosition(9);
        waitFor(() -> list.getAdapter().getItemCount() >= 12);
        list.scrollToPosition(11);
        waitFor(() -> screenText(list).contains("考试焦虑"));
        list.scrollToPosition(0);
        waitFor(() -> screenText(list).contains("第一次来月经怎么办"));
        // Here the delete view is clicked directly instead of being swiped open first; the result
        // is checked on the service.
        list.getChildAt(0).findViewById(R.id.delete).performClick();
        // After the delete, the service's view history starts with topic 2, while the favourites
        // still hold topic 14, so deleting from history leaves favourites alone.
        waitFor(() -> get("topic/favAndView?action=view&page=0&token=" + token).contains("\"data\":[{\"topic_id\":\"2\""));
        assertTrue(get("topic/favAndView?action=fav&page=0&token=" + token).contains("\"14\""));
    }

    @Test
    public void switchingTabsWhileTheServiceIsDownLeavesAListThatScrolls() throws Exception {
        FavTopicActivity activity = Robolectric.buildActivity(FavTopicActivity.class).setup().get();
        final RecyclerView list = ((PullToRefreshRecycleView) activity.findViewById(R.id.recy_view)).get();
        waitFor(() -> screenText(list).contains("如何和女儿聊身体变化"));
        // With the service stopped, the history tab's request fails; the scroll that follows must
        // not throw on the emptied list.
        server.stop();
        activity.findViewById(R.id.ll_read_history).performClick();
        list.scrollBy(0, 200);
        // Runs the queued main-thread work so the failed load and the scroll are both handled
        // before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        // An empty string means no text is laid out in the list: the favourite rows are gone and
        // nothing took their place.
        assertEquals("", screenText(list));
    }

    @Test
    public void feedbackIsSentAndTheScreenCloses() throws Exception {
        SuggestActivity activity = Robolectric.buildActivity(SuggestActivity.class).setup().get();
        // The feedback text is typed first; the top bar's right-hand text then acts as the send
        // button.
        type(activity, R.id.et_suggest_content, "希望多一些青春期的文章");
        ((MultipleTopBar) activity.findViewById(R.id.top_bar)).getRightTxtView().performClick();
        // The activity finishing marks the send as done; only then are the service's record and
        // the toast checked.
        waitFor(activity::isFinishing);
        // The stub keeps each feedback as a string ending in a bar and the text, so the match is
        // on that suffix and ignores whatever comes before the bar.
        assertTrue(server.feedback().get(0).endsWith("|希望多一些青春期的文章"));
        assertEquals("反馈收到啦！谢谢，么么哒~～", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsCacheRateUsAndAboutUs() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A file under the cache's glide folder gives the cache a known size before the settings
        // screen measures it.
        File cached = new File(app.getCacheDir(), "glide/a.bin");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 2560 bytes is 2.5 KB at 1024 bytes a KB, which the screen shows with two decimals as
            // 2.50KB.
            out.write(new byte[2560]);
        }
        SoftWareSettingActivity activity = Robolectric.buildActivity(SoftWareSettingActivity.class).setup().get();
        TextView size = activity.findViewById(R.id.tv_clear_cache);
        assertEquals("2.50KB", size.getText().toString());
        // Clearing must delete the file, reset the shown size to 0 and toast completion; idle
        // first runs the work the click queued.
        activity.findViewById(R.id.ll_clear_cache).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0", size.getText().toString());
        assertFalse(cached.exists());
        assertEquals("清理完成", ShadowToast.getTextOfLatestToast());

        // Rate us: no market app gives the notice; with one, the market opens.
        activity.findViewById(R.id.ll_write_good).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您没有可用的应用市场~", ShadowToast.getTextOfLatestToast());
        // With no app resolving the market intent, nothing may be started.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The intent is built just as the screen's market link would be, because the shadow
        // package manager matches registered resolve info against the intent.
        Intent market = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("market://details?id=" + app.getPackageName()));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new android.content.pm.ActivityInfo();
        store.activityInfo.packageName = "store.example";
        store.activityInfo.name = "store.example.Details";
        // Registering a fake store activity for that intent makes the second click find a market.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, store);
        activity.findViewById(R.id.ll_write_good).performClick();
        // Comparing the data URI checks that the market link names this app's package.
        assertEquals(market.getData(), shadowOf(activity).getNextStartedActivity().getData());

        // About us fetches the service's data and shows it.
        activity.findViewById(R.id.ll_about_us).performClick();
        // A one-element array lets the lambda keep the intent it polls for, since a lambda cannot
        // assign to a local variable.
        final Intent[] next = new Intent[1];
        // The about-us screen is started only after its data has been fetched, so the test waits
        // for the intent instead of reading it at once.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(AboutUsActivity.class.getName(), next[0].getComponent().getClassName());
        // Building AboutUsActivity from the captured intent gives it whatever extras the settings
        // screen put there.
        Activity about = Robolectric.buildActivity(AboutUsActivity.class, next[0]).setup().get();
        String text = screenText(about.getWindow().getDecorView());
        assertTrue(text, text.contains("版本 1.0.0") && text.contains("800000001") && text.contains("bd@example.com"));
        about.findViewById(R.id.tv_copy).performClick();
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button must put the displayed number into the primary clip.
        assertEquals("800000001", clip.getPrimaryClip().getItemAt(0).getText().toString());
        about.findViewById(R.id.tv_user_agreement).performClick();
        Intent agreement = shadowOf(about).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), agreement.getComponent().getClassName());
        // Only the title-bar flag and the presence of a URL are checked, not the URL's value.
        assertTrue(agreement.getBooleanExtra("isTitleBar", false) && agreement.getStringExtra("tag_url") != null);
    }

    /** Drags the row's content leftwards by most of its width, then lets it settle. */
    private static void swipeLeft(View row) {
        long t = SystemClock.uptimeMillis();
        float y = row.getHeight() / 2f;
        // The drag starts 20 pixels in from the row's right edge, at half its height.
        float x = row.getWidth() - 20;
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves of 40 pixels, 10 ms apart, carry the finger 400 pixels left over 100 ms.
            row.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * 40, y, 0));
        }
        // The release is at the last move's x, 400 pixels left of the start, so the up adds no
        // further distance.
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x - 400, y, 0));
        // Fifty 20 ms steps give the row one simulated second to settle; calling computeScroll
        // after each step advances any running scroll, which the missing frame drawing would
        // otherwise leave stalled.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            row.computeScroll();
        }
    }
}
