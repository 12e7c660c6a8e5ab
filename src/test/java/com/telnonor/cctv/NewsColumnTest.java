/*
 * Robolectric tests of the tab bar and the five news columns (tabs 0 to 4). They check the tab
 * titles and fragment types, first load, load more, pull-down refresh, the offline retry panel, a
 * server error message and the taps that open detail pages. Lists are read by child index, so each
 * check depends on which views are laid out. assertDetail is package-level and static so the
 * magazine tests can share it.
 */
package com.telnonor.cctv;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.telnonor.cctv.activity.BaseWebViewActivity;
import com.telnonor.cctv.activity.MainActivity;
import com.telnonor.cctv.adapter.NewsFragmentAdapter;
import com.telnonor.cctv.fragment.MagazineFragment;
import com.telnonor.cctv.fragment.NewsFragment;
import com.telnonor.cctv.view.ProgressWheel;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewsColumnTest extends AppRun {

    @Test
    public void startShowsSixTabsOverNewsColumnsAndTheMagazine() {
        MainActivity activity = startApp();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        String[] texts = new String[tabs.getTabCount()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = tabs.getTabAt(i).getText().toString();
            // Compares two booleans: tabs 0 to 4 must hold a NewsFragment and tab 5 must not.
            assertTrue(page(activity, i) instanceof NewsFragment == (i < 5));
        }
        assertEquals(Arrays.asList("焦点", "足球", "篮球", "明星", "专栏", "杂志"), Arrays.asList(texts));
        assertTrue(page(activity, 5) instanceof MagazineFragment);
    }

    @Test
    @Config(qualifiers = "w360dp-h1200dp")
    public void firstLoadShowsCarouselCellsAndTheirWidths() throws Exception {
        // The screen is fixed at 360 by 1200 dp so that the cells checked by index are laid out as
        // children of the list.
        RecyclerView list = loadedList(startApp(), 0);
        // "1/2" is the slide indicator: the first slide of two.
        assertEquals(Arrays.asList("焦点焦点图一", "焦点焦点图二", "1/2"), texts(list.getChildAt(0)));
        assertEquals(Arrays.asList("焦点新闻一", "2026-12-01", "7"), texts(list.getChildAt(1)));
        // cover_size "0" (every third item) gives a single-column cell, anything else full width.
        assertTrue(span(list.getChildAt(2)));
        assertFalse(span(list.getChildAt(3)));
        assertEquals(12, list.getAdapter().getItemCount());
    }

    private static boolean span(View cell) {
        // The cast throws ClassCastException if the list is not laid out by a
        // StaggeredGridLayoutManager.
        return ((StaggeredGridLayoutManager.LayoutParams) cell.getLayoutParams()).isFullSpan();
    }

    @Test
    public void anotherTabLoadsItsOwnColumnWhenShown() throws Exception {
        MainActivity activity = startApp();
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
        // Column 1's texts start with its own tab name, 足球, so a list still showing column 0 would
        // fail the checks below.
        RecyclerView list = loadedList(activity, 1);
        assertEquals(Arrays.asList("足球焦点图一", "足球焦点图二", "1/2"), texts(list.getChildAt(0)));
        assertEquals("足球新闻一", texts(list.getChildAt(1)).get(0));
    }

    @Test
    public void loadMoreAppendsTheNextPageThenSaysNoMoreData() throws Exception {
        RecyclerView list = loadedList(startApp(), 0);
        View footer = scrollToFooter(list);
        assertEquals("正在加载…", footerText(list));
        assertTrue(((ProgressWheel) footer.findViewById(R.id.progress_view)).isSpinning());
        passLoadMoreDelay();
        // Four more cells make 16, which is four short of a full page of ten, so the next request
        // finds nothing more.
        waitFor(() -> list.getAdapter().getItemCount() == 16);
        scrollToFooter(list);
        passLoadMoreDelay();
        waitFor(() -> "没有更多数据了".equals(footerText(list)));
        assertEquals(16, list.getAdapter().getItemCount());
        // Looks the footer up again instead of reusing the view from the first scroll.
        assertFalse(((ProgressWheel) footer(list).findViewById(R.id.progress_view)).isSpinning());
        // The last cell above the footer is cell 14: ten from the first page and four from the
        // second.
        assertEquals("焦点新闻十四", texts(list.getChildAt(list.getChildCount() - 2)).get(0));
    }

    @Test
    public void loadMoreLoadsAgainAfterANetworkError() throws Exception {
        RecyclerView list = loadedList(startApp(), 0);
        loadMoreOnceOffline(list, ((NewsFragmentAdapter) list.getAdapter())::isLoading);
        waitFor(() -> list.getAdapter().getItemCount() == 16);
    }

    @Test
    public void columnIsInTheDeepReadPagerAgainWhenItsViewIsRebuilt() throws Exception {
        MainActivity activity = startApp();
        loadedList(activity, 0);
        Fragment shendu = deepRead(activity);
        // Detaching and then attaching the deep-read fragment tears down its view, and with it the
        // pager, and builds them again.
        activity.getSupportFragmentManager().beginTransaction().detach(shendu).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(shendu).commitNow();
        // Runs the queued main-looper work so the rebuilt pager has its pages before one is read.
        shadowOf(Looper.getMainLooper()).idle();
        View column = pageInView((ViewPager) shendu.getView().findViewById(R.id.viewPager));
        // The page in view of the new pager must be the view of the column fragment at index 0.
        assertEquals(page(activity, 0).getView(), column);
        pullToRefresh(page(activity, 0));
        RecyclerView list = (RecyclerView) column.findViewById(R.id.recycler_view);
        waitFor(() -> list.getChildCount() > 1);
        assertEquals("焦点新闻一", texts(list.getChildAt(1)).get(0));
    }

    @Test
    public void pullDownRefreshReplacesTheItemsAndStopsTheSpinner() throws Exception {
        MainActivity activity = startApp();
        RecyclerView list = loadedList(activity, 0);
        SwipeRefreshLayout layout = (SwipeRefreshLayout) page(activity, 0).getView().findViewById(R.id.refreshLayout);
        pullToRefresh(page(activity, 0));
        waitFor(() -> !layout.isRefreshing());
        // Header, ten cells and footer again: the old page and header were replaced, not kept.
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals("焦点焦点图一", texts(list.getChildAt(0)).get(0));
        assertEquals("焦点新闻一", texts(list.getChildAt(1)).get(0));
    }

    @Test
    public void offlineShowsTheRetryPanelAndATapRetries() throws Exception {
        setOnline(false);
        MainActivity activity = startApp();
        View list = page(activity, 0).getView().findViewById(R.id.refreshLayout);
        View panel = page(activity, 0).getView().findViewById(R.id.layout_desc);
        // Offline at start: the list is hidden and the retry panel is shown.
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, panel.getVisibility());

        panel.performClick();
        // A tap shows the list for the retry; 500 ms later the failed request has put the panel
        // back.
        assertEquals(View.VISIBLE, list.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, panel.getVisibility());

        setOnline(true);
        // Online again, the same tap hides the panel and the list fills.
        panel.performClick();
        assertEquals(View.GONE, panel.getVisibility());
        RecyclerView recycler = list(page(activity, 0));
        waitFor(() -> recycler.getChildCount() > 1);
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void offlinePullDownShowsTheRetryPanel() throws Exception {
        MainActivity activity = startApp();
        loadedList(activity, 0);
        setOnline(false);
        pullToRefresh(page(activity, 0));
        // Even with items already loaded, a failed refresh brings up the panel.
        assertEquals(View.VISIBLE, page(activity, 0).getView().findViewById(R.id.layout_desc).getVisibility());
    }

    @Test
    public void serverErrorCodeShowsItsMessage() throws Exception {
        MainActivity activity = startApp();
        // A tab index outside 0-4 leaves the column id at 0, which the server does not have.
        NewsFragment column = NewsFragment.newInstance(9);
        // The fragment is added over the activity's content instead of through the tabs, so the
        // visible hint is set by hand.
        column.setUserVisibleHint(true);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, column).commitNow();
        // The toast carries the server's message for the missing column.
        waitFor(() -> "请求的数据不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void cellAndSlideOpenTheirDetailPages() throws Exception {
        MainActivity activity = startApp();
        RecyclerView list = loadedList(activity, 0);
        list.getChildAt(1).performClick();
        // Cell 1 is the first news cell, id 201.
        assertDetail(shadowOf(activity).getNextStartedActivity(), "news/detail?id=201");
        ArrayList<View> found = new ArrayList<View>();
        // The slide is found by its title text and its parent is clicked; get(0) throws if no view
        // in the header has that text.
        list.getChildAt(0).findViewsWithText(found, "焦点焦点图一", View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent()).performClick();
        assertDetail(shadowOf(activity).getNextStartedActivity(), "news/detail?id=251");
    }

    static void assertDetail(Intent intent, String page) {
        // The intent must target BaseWebViewActivity and carry, as its webUrl extra, the portal
        // URL followed by the given page.
        assertEquals(BaseWebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://www.media-portal.example:8080/portal/wap/" + page, intent.getStringExtra("webUrl"));
    }
}
