/*
 * Drives HomeActivity's knowledge tab under Robolectric against the test server held in `server`.
 * openTab stores a login token, opens the tab, and waits until the pager holds four page fragments
 * and page 0 shows rows. pull and list reach into a page fragment's view for its pull-to-refresh
 * wrapper and the RecyclerView inside it. rows turns a page's adapter into a string of view types,
 * so a whole page is checked with one string compare. Tests then click tabs, scroll lists, fire
 * the refresh listener, use the plus popup and tap rows, waiting with waitFor for each
 * asynchronous load before asserting.
 */
package com.obnolio.xiaoyimam;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obnolio.xiaoyimam.activity.WebViewActivity;
import com.obnolio.xiaoyimam.activity.home.HomeActivity;
import com.obnolio.xiaoyimam.database.Settings;
import com.obnolio.xiaoyimam.pulltorecycer.PullToRefreshRecycleView;
import com.obnolio.xiaoyimam.view.group_btn_view.KnowledgeView;
import com.obnolio.xiaoyimam.view.tabs.HotGoodsFragment;
import com.obnolio.xiaoyimam.view.tabs.MallGoodsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubservice.StubServer;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The knowledge tab (K1-K3) in HomeActivity against the stand-in service. Row kinds are the
 * adapter's view types: 2 banner, 1 big image (pictype 0), 0 small image.
 */
public class KnowledgeTest extends AppTestBase {
    /**
     * Set only by openTab, together with knowledge, so every test calls openTab before any helper.
     */
    private HomeActivity home;
    private KnowledgeView knowledge;

    private void openTab() throws Exception {
        // The token is stored before the activity is built, so the requests HomeActivity makes
        // during setup already carry it.
        Settings.set("access_token", tokenOf("13800000001", "123456"));
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.ll_knowledge_button).performClick();
        knowledge = home.findViewById(R.id.knowledge_view);
        // Requiring more than one row kind on page 0 means topics have arrived, not just the
        // banner row that starts the page.
        waitFor(() -> knowledge.fragments.size() == 4 && rows(0).length() > 1);
    }

    /**
     * Assumes the page's fragment has created its view; a page never shown would give a null view
     * here and throw.
     */
    private PullToRefreshRecycleView pull(int page) {
        return knowledge.fragments.get(page).getView().findViewById(R.id.pullToRefreshRecycleView);
    }

    private RecyclerView list(int page) {
        // get() unwraps the RecyclerView that every row assertion and scroll goes through.
        return pull(page).get();
    }

    /** The kinds of a page's rows, footer left out. */
    private String rows(int page) {
        // A raw Adapter is enough here, since only item counts and view types are read.
        RecyclerView.Adapter adapter = list(page).getAdapter();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            int type = adapter.getItemViewType(i);
            // Integer.MAX_VALUE is the footer type and adds nothing; each other type is one digit,
            // so the length counts non-footer rows, e.g. banner plus ten topics gives 11.
            sb.append(type == Integer.MAX_VALUE ? "" : String.valueOf(type));
        }
        return sb.toString();
    }

    private void clickTab(int position) {
        // Child 0 of the strip holds one view per tab in tab order, so position picks the page as
        // the pager numbers it.
        ViewGroup strip = home.findViewById(R.id.pst_tabs);
        ((ViewGroup) strip.getChildAt(0)).getChildAt(position).performClick();
    }

    private void loadMore(int page) {
        // Scrolling to the last adapter item, the footer, brings the list's end into view, which
        // is what asks for the next page.
        list(page).scrollToPosition(list(page).getAdapter().getItemCount() - 1);
    }

    @Test
    public void tabShowsCategoriesAndHotPageWithPlayingBanner() throws Exception {
        openTab();
        assertEquals("热门\n青春期\n健康\n心理\n", screenText(home.findViewById(R.id.pst_tabs)));
        assertEquals(4, ((ViewPager) home.findViewById(R.id.goodsviewPager)).getAdapter().getCount());
        assertTrue(knowledge.fragments.get(0) instanceof HotGoodsFragment);
        assertTrue(knowledge.fragments.get(3) instanceof MallGoodsFragment);
        // the hot page: the banner, then topics 1-10 of category 0 (pictype 0,1,1,0,...)
        assertEquals("21001001001", rows(0));
        // Child 1 is the first topic row, the big-image kind, whose text must show its title then
        // its view count.
        assertTrue(screenText(list(0).getChildAt(1)).contains("第一次来月经怎么办\n浏览量：1520"));
        // other pages load when first shown
        assertEquals("", rows(1));

        ViewGroup bannerRow = (ViewGroup) list(0).getChildAt(0);
        // The banner's ViewPager sits two levels down: row, then its first child, then that
        // child's first child.
        ViewPager banner = (ViewPager) ((ViewGroup) bannerRow.getChildAt(0)).getChildAt(0);
        // The banner adapter is filled asynchronously, so the test waits until it holds the three
        // banners.
        waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 3);
        assertEquals(0, banner.getCurrentItem());
        // Advancing the main looper 3100 ms must move the banner exactly one page, 0 to 1, so one
        // auto-advance falls within that time and no second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(1, banner.getCurrentItem());
    }

    @Test
    public void aTapOnTheBannersMarginOpensNoPage() throws Exception {
        openTab();
        // The point (5, 5) lies in the banner row's corner, outside the banner image, so no
        // activity may start.
        tap(list(0).getChildAt(0), 5, 5);
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void pagesLoadMoreRefreshAndCategoryPage() throws Exception {
        openTab();
        loadMore(0);
        // Thirteen rows, the banner plus twelve topics, mean the second page added two topics to
        // the first ten.
        waitFor(() -> rows(0).length() == 13);
        assertEquals("2100100100100", rows(0));
        // the next page comes back empty: paging ends
        loadMore(0);
        waitFor(() -> {
            // Scrolling again on every poll keeps asking at the current end until the footer shows
            // the end-of-list text.
            loadMore(0);
            return screenText(list(0)).contains("没有更多了");
        });
        // pull-down: the layout's refresh callback, as its spinner calls it
        list(0).scrollToPosition(0);
        // SwipeRefreshLayout keeps its listener in the private field mListener; reading it from
        // pull(0) and calling onRefresh runs the refresh without a gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull(0))).onRefresh();
        // A refresh replaces the loaded pages with page one alone, so the 13 rows go back to 11.
        waitFor(() -> rows(0).length() == 11);
        assertEquals("21001001001", rows(0));

        clickTab(2);
        // Category page 2 has no banner and loads when first shown: three topics, types 1, 0, 0.
        waitFor(() -> rows(2).length() == 3);
        assertEquals(2, ((ViewPager) home.findViewById(R.id.goodsviewPager)).getCurrentItem());
        assertEquals("100", rows(2));
        assertTrue(screenText(list(2)).contains("经期贫血"));
    }

    @Test
    public void backOnTheHotPageAfterLoadingMoreShowsPageZero() throws Exception {
        openTab();
        loadMore(0);
        waitFor(() -> rows(0).length() == 13);
        clickTab(1);
        waitFor(() -> rows(1).length() == 3);
        clickTab(0);
        // Waiting for any length other than 13 avoids asserting while the loaded-more rows are
        // still shown.
        waitFor(() -> rows(0).length() != 13);
        assertEquals("21001001001", rows(0));
    }

    @Test
    public void aPageThatFailsToLoadIsAskedAgainOnTap() throws Exception {
        openTab();
        // With the server stopped, the next-page request fails and the footer turns into the retry
        // text.
        server.stop();
        loadMore(0);
        waitFor(() -> {
            loadMore(0);
            return screenText(list(0)).contains("加载失败，点击重试");
        });
        // the service is back: the tap asks for the same page again
        server = StubServer.start(Integer.parseInt(System.getProperty("xym.test_port")));
        Settings.set("access_token", tokenOf("13800000001", "123456"));
        ((ViewGroup) list(0).getChildAt(list(0).getChildCount() - 1)).getChildAt(0).performClick();
        // The retried page is the same second page as in pagesLoadMoreRefreshAndCategoryPage,
        // giving the same 13 rows.
        waitFor(() -> rows(0).length() == 13);
    }

    @Test
    public void plusGridSelectsPageAndTopicsAndBannersOpen() throws Exception {
        openTab();
        home.findViewById(R.id.iv_add_pupwindow).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        waitFor(popup::isShowing);
        GridView grid = popup.getContentView().findViewById(R.id.grid_View);
        assertEquals("热门\n青春期\n健康\n心理\n", screenText(grid));
        // The current page's entry, page 0, is drawn in its own highlight colour.
        assertEquals(0xffffbce2, ((TextView) grid.getChildAt(0)).getCurrentTextColor());
        assertTrue(home.findViewById(R.id.ll_all_kind).isShown());

        grid.performItemClick(grid.getChildAt(3), 3, 0);
        // Choosing grid item 3 shows page 3, whose two topics, types 1 and 0, arrive
        // asynchronously.
        waitFor(() -> rows(3).length() == 2);
        assertFalse(popup.isShowing());
        assertTrue(home.findViewById(R.id.ll_topic_type).isShown());
        assertEquals(3, ((ViewPager) home.findViewById(R.id.goodsviewPager)).getCurrentItem());
        assertEquals("10", rows(3));

        // a topic opens its page in WebViewActivity
        list(3).getChildAt(0).performClick();
        Intent topic = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), topic.getComponent().getClassName());
        String url = server.baseUrl() + "topic/detail?id=19";
        assertEquals(url, topic.getStringExtra("tag_url"));
        // Building WebViewActivity with the captured intent checks it loads exactly the tag_url it
        // was given.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, topic).setup().get();
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());

        // a banner opens its link
        ViewGroup bannerRow = (ViewGroup) list(0).getChildAt(0);
        ViewPager banner = (ViewPager) ((ViewGroup) bannerRow.getChildAt(0)).getChildAt(0);
        // The banner pager has children only once it has laid out its pages.
        waitFor(() -> banner.getChildCount() > 0);
        banner.getChildAt(0).performClick();
        // The start is read from the application's shadow rather than home's, so it is found
        // whichever context the banner uses.
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), link.getComponent().getClassName());
        assertEquals(server.baseUrl() + "topic/detail?id=1", link.getStringExtra("tag_url"));
    }
}
