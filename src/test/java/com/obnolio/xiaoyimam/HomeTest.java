/*
 * Exercises the home screen under Robolectric against the stub service. It covers the unbound
 * panel, one pager page per bound daughter with its dots, avatar and name, and each page's paged
 * timeline with load more, pull to refresh, empty and failure states. It also covers the
 * for-details screen, the bottom tabs and the double back press that leaves. Every test logs in
 * through home(), which stores a token and then builds a fresh HomeActivity; some tests first
 * change the account on the service by binding or unbinding a daughter. Helpers reach through the
 * pager adapter to each page's fragment and its pull-to-refresh list, count rows without the
 * footer, read the three dot images as a short string and send touches and key events by hand. The
 * default time zone is switched to Shanghai for each test and restored afterwards.
 */
package com.obnolio.xiaoyimam;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnolio.xiaoyimam.activity.WebViewActivity;
import com.obnolio.xiaoyimam.activity.home.AddBindingActivity;
import com.obnolio.xiaoyimam.activity.home.ForDetailsActivity;
import com.obnolio.xiaoyimam.activity.home.HomeActivity;
import com.obnolio.xiaoyimam.database.Settings;
import com.obnolio.xiaoyimam.database.UserInfo;
import com.obnolio.xiaoyimam.fragment.home.GirlInfoFragment;
import com.obnolio.xiaoyimam.mvp.model.GirlInfo;
import com.obnolio.xiaoyimam.pulltorecycer.PullToRefreshRecycleView;
import com.obnolio.xiaoyimam.topbar.MultipleTopBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubservice.StubServer;

import java.lang.reflect.Method;
import java.security.Permission;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home (H1-H4): the account and its daughters' pages, each page's timeline in the pull-to-refresh
 * list, "for details" and the bottom tabs.
 */
public class HomeTest extends AppTestBase {

    /**
     * The zone in force when the test instance was created; it is put back after each test so the
     * change does not leak into other test classes.
     */
    private final TimeZone zone = TimeZone.getDefault();

    /**
     * The seeded records' days are those of the service's time zone.
     */
    @Before
    public void setUp() {
        // Set before any activity is built, so date and year headers are worked out in this zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @After
    public void restoreTimeZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void withoutDaughtersHomeShowsTheUnboundPanel() throws Exception {
        // This account has no daughter bound, so home shows the unbound panel and the pager never
        // gets an adapter.
        HomeActivity home = home("13800000002");
        waitFor(() -> home.findViewById(R.id.rl_unbinding_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.rl_home_binding_view).getVisibility());
        assertNull(((ViewPager) home.findViewById(R.id.viewpager)).getAdapter());

        home.findViewById(R.id.tv_binding_girl).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(AddBindingActivity.class.getName(), next.getComponent().getClassName());
        // The binding screen receives this account's own bind code as an extra.
        assertEquals("MAMA02B", next.getStringExtra("bind_code"));
    }

    @Test
    public void eachDaughterHasAPageWithDotsAvatarAndName() throws Exception {
        // Binding a third daughter on the service before home loads gives the first account three
        // pages.
        String token = tokenOf("13800000001", "123456");
        get("ma/uic/bindGirl?bind_code=GIRL03C&token=" + token);
        HomeActivity home = home("13800000001");
        ViewPager pager = (ViewPager) home.findViewById(R.id.viewpager);
        // The adapter appears once the account has loaded; a count of 3 is one page per bound
        // daughter.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        assertEquals(View.GONE, home.findViewById(R.id.rl_unbinding_view).getVisibility());
        // the mother's remark comes first, the daughter's own nick otherwise
        assertEquals("1--", dots(home));
        assertEquals("宝贝", name(home));
        ImageView icon = (ImageView) home.findViewById(R.id.iv_icon);
        // The avatar must be loaded and differ from the default placeholder; comparing constant
        // states compares the drawables' shared source, not the objects.
        waitFor(() -> icon.getDrawable() != null && !icon.getDrawable().getConstantState()
                .equals(home.getResources().getDrawable(R.drawable.common_img_default).getConstantState()));
        // Switching pages moves the lit dot and changes the name to that page's daughter.
        pager.setCurrentItem(1);
        assertEquals("-1-", dots(home));
        assertEquals("小雪", name(home));
        pager.setCurrentItem(2);
        assertEquals("--1", dots(home));
        assertEquals("小云", name(home));
        // every page lists its own daughter's records
        for (int i = 0; i < 3; i++) {
            // Copied into an effectively final local so the lambda can capture it.
            final int page = i;
            // A page's list exists only once its fragment has a view; until then rows() reports 0
            // and the wait goes on.
            waitFor(() -> rows(list(home, page)) > 0);
        }
        assertTrue(screenText(list(home, 2)).contains("小云记录了"));
        // the bound daughters are kept locally, 小雪's unset birthday included
        List<GirlInfo> stored = UserInfo.getInstance().getAllBindingGirl();
        // All three daughters are stored, including the one without a birthday.
        assertEquals(3, stored.size());

        // two daughters: no centre dot, the second page lights the right one
        get("ma/uic/unbindGirl?guid=20003&token=" + token);
        HomeActivity two = home("13800000001");
        waitFor(() -> pagerOf(two).getAdapter() != null);
        // With two pages the centre dot is hidden, which reads as a blank between the two outer
        // dots.
        assertEquals("1 -", dots(two));
        pagerOf(two).setCurrentItem(1);
        assertEquals("- 1", dots(two));
        // one daughter: one dot
        get("ma/uic/unbindGirl?guid=20002&token=" + token);
        HomeActivity one = home("13800000001");
        waitFor(() -> pagerOf(one).getAdapter() != null);
        assertEquals(1, pagerOf(one).getAdapter().getCount());
        // One daughter leaves only the left dot shown, lit, with the other two hidden.
        assertEquals("1  ", dots(one));
    }

    @Test
    public void aTimelineLoadsMoreRefreshesAndOpensLinks() throws Exception {
        HomeActivity home = home("13800000001");
        waitFor(() -> pagerOf(home).getAdapter() != null && rows(list(home, 0)) > 0);
        PullToRefreshRecycleView list = list(home, 0);
        RecyclerView recycler = list.get();
        GirlInfoFragment page = fragment(home, 0);
        // The first page of the timeline holds ten rows.
        assertEquals(10, rows(list));
        // the newest row heads the list with its date and year
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.tv_year).getVisibility());
        // The first row's top connector is invisible rather than gone, so it keeps its space while
        // nothing is drawn above the first entry.
        assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.view_line_top).getVisibility());

        // a row with a link opens it
        TextView linked = (TextView) row(list, 2).findViewById(R.id.tv_message);
        // Rows that carry a link end with a details suffix; clicking one opens the web view on the
        // service's topic URL.
        assertTrue(linked.getText().toString().endsWith("查看详情>>"));
        row(list, 2).performClick();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.baseUrl() + "topic/detail?id=14", web.getStringExtra("tag_url"));

        // load more at the end: the next page continues the same year, then a new year shows
        recycler.scrollToPosition(9);
        // Load more adds five rows, 10 + 5 = 15, and moves the fragment's page counter to 1.
        waitFor(() -> rows(list) == 15);
        assertEquals(1, page.getPage());
        View first = row(list, 10), sameDay = row(list, 11), lastYear = row(list, 12);
        // Row 10 starts a new day in the same year as row 9, so it shows its date header without
        // the year; row 11 shares row 10's day and has no header; row 12 begins 2023 and shows the
        // year.
        assertEquals(View.VISIBLE, first.findViewById(R.id.rl_top).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.tv_year).getVisibility());
        assertEquals(View.GONE, sameDay.findViewById(R.id.rl_top).getVisibility());
        assertEquals(View.VISIBLE, lastYear.findViewById(R.id.tv_year).getVisibility());
        assertEquals("2023年", ((TextView) lastYear.findViewById(R.id.tv_year)).getText().toString());
        // an empty page ends paging
        recycler.scrollToPosition(14);
        // Scrolling to the last row asks for page 2, which is empty: the counter reaches 2 and the
        // adapter gains only the footer, 15 + 1 = 16 items.
        waitFor(() -> page.getPage() == 2 && recycler.getAdapter().getItemCount() == 16);
        recycler.scrollToPosition(15);
        waitFor(() -> screenText(list).contains("没有更多了"));
        // A small scroll up and back down at the end must not ask again, so the counter stays at 2
        // and the rows at 15.
        recycler.scrollBy(0, -50);
        recycler.scrollBy(0, 50);
        waitFor(() -> true);
        assertEquals(2, page.getPage());
        assertEquals(15, rows(list));

        // pull to refresh: page 0 again
        recycler.scrollToPosition(0);
        waitFor(() -> true);
        // Pull to refresh must bring back page 0: ten rows, the counter at 0 and the end-of-list
        // footer text gone.
        pullDown(list);
        waitFor(() -> rows(list) == 10 && !list.isRefreshing());
        assertEquals(0, page.getPage());
        assertFalse(screenText(list).contains("没有更多了"));
    }

    @Test
    public void anEmptyTimelineShowsTheEmptyViewThatRefreshesOnTap() throws Exception {
        String token = tokenOf("13800000002", "123456");
        get("ma/uic/bindGirl?bind_code=GIRL04D&token=" + token);
        HomeActivity home = home("13800000002");
        waitFor(() -> pagerOf(home).getAdapter() != null && list(home, 0) != null
                && screenText(list(home, 0)).contains("空空如也"));
        PullToRefreshRecycleView list = list(home, 0);
        // The list's whole text is the empty message and its tap hint, with no rows.
        assertEquals("空空如也\n点击刷新\n", screenText(list));
        // a tap asks again: she has been unbound meanwhile, so the service answers with its error
        get("ma/uic/unbindGirl?guid=20004&token=" + token);
        // The parent of the empty text is clicked, not the text itself.
        View empty = ((View) list.findViewById(R.id.list_empty_text).getParent());
        empty.performClick();
        // The service's error for an unbound daughter comes back as the toast.
        waitFor(() -> "没有绑定这个女儿".equals(ShadowToast.getTextOfLatestToast()));
        // The failed refresh must end, leaving no spinner running.
        assertFalse(list.isRefreshing());
    }

    @Test
    public void aPageThatFailsToLoadIsAskedAgainOnTap() throws Exception {
        HomeActivity home = home("13800000001");
        waitFor(() -> pagerOf(home).getAdapter() != null && rows(list(home, 0)) == 10);
        PullToRefreshRecycleView list = list(home, 0);
        // With the service stopped, load more from row 9 fails, toasts the network error and
        // leaves the footer in its retry state.
        server.stop();
        list.get().scrollToPosition(9);
        waitFor(() -> "网络中断，请检查您的网络状态".equals(ShadowToast.getTextOfLatestToast()));
        list.get().scrollToPosition(10);
        waitFor(() -> screenText(list).contains("加载失败，点击重试"));
        // the service is back: the tap asks for the same page again
        server = StubServer.start(Integer.parseInt(System.getProperty("xym.test_port")));
        Settings.set("access_token", tokenOf("13800000001", "123456"));
        ((ViewGroup) row(list, 10)).getChildAt(0).performClick();
        waitFor(() -> rows(list) == 15);
        // The retry asks for page 1 again and yields the same 15 rows and page counter as a load
        // more that succeeds.
        assertEquals(1, fragment(home, 0).getPage());
    }

    @Test
    public void aPageWhoseViewIsMadeAgainShowsItsTimeline() throws Exception {
        HomeActivity home = home("13800000001");
        waitFor(() -> pagerOf(home).getAdapter() != null && rows(list(home, 0)) == 10);
        // as a pager does with a page it keeps: the view goes, the fragment stays
        GirlInfoFragment page = fragment(home, 0);
        // Detaching and then attaching destroys and recreates the fragment's view while the same
        // fragment instance stays; commitNow applies each step at once.
        home.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        home.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        waitFor(() -> true);
        // The recreated list must show the same ten rows without any new scroll or pull.
        assertEquals(10, rows(list(home, 0)));
    }

    @Test
    public void forDetailsOpensAndItsBackArrowClosesIt() throws Exception {
        HomeActivity home = home("13800000001");
        waitFor(() -> home.findViewById(R.id.tv_for_details).isShown());
        home.findViewById(R.id.tv_for_details).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ForDetailsActivity.class.getName(), next.getComponent().getClassName());
        // Building the screen from the captured intent starts it with whatever extras home passed.
        ForDetailsActivity details = Robolectric.buildActivity(ForDetailsActivity.class, next).setup().get();
        assertTrue(screenText(details.getWindow().getDecorView()).contains("了解详情"));
        ((MultipleTopBar) details.findViewById(R.id.top_Bar)).getLeftView().performClick();
        assertTrue(details.isFinishing());
    }

    @Test
    public void theTabsSwitchAndBackTwiceLeaves() throws Exception {
        HomeActivity home = home("13800000001");
        waitFor(() -> pagerOf(home).getAdapter() != null);
        home.findViewById(R.id.ll_knowledge_button).performClick();
        waitFor(() -> true);
        // The knowledge tab shows its view and hides the home view.
        assertTrue(home.findViewById(R.id.knowledge_view).isShown());
        assertFalse(home.findViewById(R.id.home_view).isShown());
        home.findViewById(R.id.ll_mine_button).performClick();
        waitFor(() -> true);
        assertTrue(home.findViewById(R.id.mine_view).isShown());
        assertFalse(home.findViewById(R.id.knowledge_view).isShown());
        // back home: the account is loaded again and the pages rebuilt
        GirlInfoFragment before = fragment(home, 0);
        home.findViewById(R.id.ll_home_button).performClick();
        waitFor(() -> fragment(home, 0) != before && rows(list(home, 0)) == 10);
        assertTrue(home.findViewById(R.id.rl_home_binding_view).isShown());

        // The first back press only toasts the warning; the activity stays.
        back(home);
        waitFor(() -> "再次按返回键将退出!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(home.isFinishing());
        // Sleeping past 3 seconds makes the next press count as a first one again, so it warns and
        // does not leave.
        Thread.sleep(3100);
        back(home);
        assertFalse(home.isFinishing());
        SecurityManager old = System.getSecurityManager();
        // This manager allows every permission check but turns System.exit into an exception, so
        // the leave can be observed without ending the test run; the previous manager is restored
        // in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            back(home);
            fail("the second back within 3 s must leave");
        } catch (SecurityException e) {
            // Status 0 is the code the leaving back press passes to System.exit.
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(old);
        }
        // The activity is already finishing, so finish was called before exit threw.
        assertTrue(home.isFinishing());
    }

    /**
     * Stores the account's token, then builds and starts a new HomeActivity; each call yields a
     * fresh activity that loads the account again.
     */
    private HomeActivity home(String mobile) throws Exception {
        Settings.set("access_token", tokenOf(mobile, "123456"));
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private static ViewPager pagerOf(HomeActivity home) {
        return (ViewPager) home.findViewById(R.id.viewpager);
    }

    /**
     * The tests compare what getItem returns across calls and keep one result to read later, so
     * they rely on it giving the same fragment for a page until the adapter is replaced.
     */
    private static GirlInfoFragment fragment(HomeActivity home, int page) {
        return (GirlInfoFragment) ((FragmentStatePagerAdapter) pagerOf(home).getAdapter()).getItem(page);
    }

    private static PullToRefreshRecycleView list(HomeActivity home, int page) {
        // Null until the fragment has created its view; rows() treats a null list as zero rows, so
        // callers can poll through it.
        View view = fragment(home, page).getView();
        return view == null ? null : (PullToRefreshRecycleView) view.findViewById(R.id.pullToRefreshRecycleView);
    }

    /** The timeline rows in the list, its footer left out. */
    private static int rows(PullToRefreshRecycleView list) {
        // The footer is the item whose view type is Integer.MAX_VALUE; every other item counts as
        // one row.
        RecyclerView.Adapter adapter = list == null ? null : list.get().getAdapter();
        int n = 0;
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            n += adapter.getItemViewType(i) == Integer.MAX_VALUE ? 0 : 1;
        }
        // A list that is not shown counts as zero, so a wait on a page keeps going until that page
        // is on screen.
        return list != null && list.get().isShown() ? n : 0;
    }

    /** The row at that position, scrolled to the top of the list. */
    private View row(PullToRefreshRecycleView list, int position) {
        ((LinearLayoutManager) list.get().getLayoutManager()).scrollToPositionWithOffset(position, 0);
        // Offset 0 puts the row at the top so it gets bound; the wait is for its holder to exist
        // after layout.
        waitFor(() -> list.get().findViewHolderForAdapterPosition(position) != null);
        return list.get().findViewHolderForAdapterPosition(position).itemView;
    }

    /** One character a dot: 1 lit, - unlit, blank hidden. */
    private static String dots(HomeActivity home) {
        StringBuilder sb = new StringBuilder();
        // Left, centre, right in that order, so three pages with the middle one current read
        // "-1-".
        for (int id : new int[] {R.id.iv_choose_left, R.id.iv_choose_center, R.id.iv_choose_right}) {
            ImageView dot = (ImageView) home.findViewById(id);
            // Visibility is checked first, so a hidden dot reads as a blank whatever its image; a
            // shown dot is lit when its drawable's constant state matches that of main_btn_choose.
            sb.append(dot.getVisibility() != View.VISIBLE ? ' ' : dot.getDrawable().getConstantState().equals(
                    home.getResources().getDrawable(R.drawable.main_btn_choose).getConstantState()) ? '1' : '-');
        }
        return sb.toString();
    }

    private static String name(HomeActivity home) {
        return ((TextView) home.findViewById(R.id.tv_name)).getText().toString();
    }

    /**
     * A finger drags the list down from its top, as a user pulls to refresh. Robolectric draws no
     * frames, so the spinner's move into place is ended by hand, as its last frame would.
     */
    private static void pullDown(PullToRefreshRecycleView list) throws Exception {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        // Moves at y = 30, 90, 150, 210, 270, 330, six steps, drag the finger 320 pixels down from
        // the touch at y = 10.
        for (int y = 30; y <= 330; y += 60) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 50, 330, 0));
        // The list must be refreshing right after release, or the drag was too short.
        assertTrue(list.isRefreshing());
        // View.onAnimationEnd is protected, so reflection makes it callable; it is invoked only on
        // children that still carry an animation.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).getAnimation() != null) {
                end.invoke(list.getChildAt(i));
            }
        }
    }

    private static void back(HomeActivity home) {
        // A full press, down then up, is sent because the back handling may react to either event.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
