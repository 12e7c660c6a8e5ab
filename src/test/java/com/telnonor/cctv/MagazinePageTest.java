/*
 * Robolectric tests of the sixth tab (index 5). Each test starts the app, selects that tab and
 * waits for its list to load. They then check the bar under the cover pager, the pager's
 * wrap-around, load more, pull-down refresh, the offline retry panel and the taps that open the
 * reader page. The started activity is kept in a field so later checks can read the intents it
 * launched, and NewsColumnTest.assertDetail checks the target URL.
 */
package com.telnonor.cctv;

import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.telnonor.cctv.activity.MainActivity;
import com.telnonor.cctv.adapter.MagazineAdapter;
import com.telnonor.cctv.view.LoopViewPager;

import org.junit.Test;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static com.telnonor.cctv.NewsColumnTest.assertDetail;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MagazinePageTest extends AppRun {
    private MainActivity activity;

    private void openMagazineTab() {
        // Keeps the activity in the field, because tests later read the intents it started.
        activity = startApp();
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(5).select();
    }

    private RecyclerView magazines() throws Exception {
        openMagazineTab();
        return loadedList(activity, 5);
    }

    /** Issn, issue time and title under the header's pager. */
    private static List<String> bar(RecyclerView list) {
        // Child 0 is the header; the first three texts of its bottom bar are compared, and subList
        // throws if the bar holds fewer than three.
        return texts(list.getChildAt(0).findViewById(R.id.layout_bottom)).subList(0, 3);
    }

    private static List<String> bar(int id) {
        // Builds the expected bar for a cover id: id 2 gives "ISSN 1000-0002", "2026-02" and the
        // title of issue 2, so the format fits only ids 1 to 9.
        return Arrays.asList("ISSN 1000-000" + id, "2026-0" + id, "深读杂志第" + id + "期");
    }

    /** Drags the pager a page on (1) or back (-1) with a finger, then lets it settle: the settling time, then a frame. */
    private static void swipe(LoopViewPager pager, int step) {
        long t = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        float from = pager.getWidth() / 2f;
        // A step of 1 on a pager 1000 px wide gives by = -400: the finger moves leftward from 500
        // to 100, which pages forward; a step of -1 moves it rightward by the same amount.
        float by = -step * pager.getWidth() * 0.4f;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves of one tenth each, 10 ms apart (460, 420, … 100 in the example above),
            // before the finger lifts on the final spot at t + 110.
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, from + by * i / 10, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, from + by, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        pager.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstLoadShowsFeaturedHeaderAndCells() throws Exception {
        RecyclerView list = magazines();
        assertEquals(bar(1), bar(list));
        assertEquals(Arrays.asList("深读杂志第1期", "ISSN 1000-0001", "订阅"), texts(list.getChildAt(1)));
        // 12 counts the header, ten cells and the footer, the same count the news column test
        // explains.
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void headerBarNamesTheCoverInViewAcrossTheWrap() throws Exception {
        RecyclerView list = magazines();
        LoopViewPager pager = (LoopViewPager) list.getChildAt(0).findViewById(R.id.loopViewPager);
        swipe(pager, 1);
        assertEquals(bar(2), bar(list));
        // Going back from cover 2 passes cover 1, and the next step back wraps to cover 3, so the
        // header holds three covers.
        swipe(pager, -1);
        swipe(pager, -1);
        assertEquals(bar(3), bar(list));
        pageInView(pager).performClick();
        assertDetail(shadowOf(activity).getNextStartedActivity(), "reader/detail?id=3");
        // Past the first cover the pager wrapped round to the last one, so it goes on to the left.
        swipe(pager, -1);
        assertEquals(bar(2), bar(list));
        // Going forward from 2 reaches 3, and the next step wraps round to cover 1.
        swipe(pager, 1);
        swipe(pager, 1);
        assertEquals(bar(1), bar(list));
        pageInView(pager).performClick();
        assertDetail(shadowOf(activity).getNextStartedActivity(), "reader/detail?id=1");
        swipe(pager, 1);
        assertEquals(bar(2), bar(list));
    }

    @Test
    public void loadMoreAppendsThePartialPageThenSaysNoMoreData() throws Exception {
        RecyclerView list = magazines();
        scrollToFooter(list);
        assertEquals("正在加载…", footerText(list));
        passLoadMoreDelay();
        // Three more cells make 15, a page shorter than ten, and the next request finds nothing
        // more.
        waitFor(() -> list.getAdapter().getItemCount() == 15);
        scrollToFooter(list);
        passLoadMoreDelay();
        waitFor(() -> "没有更多数据了".equals(footerText(list)));
        // The child just above the footer is the last cell, issue 13: ten from the first page plus
        // three.
        assertEquals("深读杂志第13期", texts(list.getChildAt(list.getChildCount() - 2)).get(0));
    }

    @Test
    public void loadMoreLoadsAgainAfterANetworkError() throws Exception {
        RecyclerView list = magazines();
        // Passes the adapter's isLoading as a method reference so the helper can read the loading
        // flag around its offline attempt; reaching 15 afterwards shows that a later load still
        // runs.
        loadMoreOnceOffline(list, ((MagazineAdapter) list.getAdapter())::isLoading);
        waitFor(() -> list.getAdapter().getItemCount() == 15);
    }

    @Test
    public void pullDownRefreshReplacesTheItemsAndStopsTheSpinner() throws Exception {
        RecyclerView list = magazines();
        SwipeRefreshLayout layout = (SwipeRefreshLayout) page(activity, 5).getView().findViewById(R.id.refreshLayout);
        pullToRefresh(page(activity, 5));
        waitFor(() -> !layout.isRefreshing());
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals(bar(1), bar(list));
        setServerReachable(false);
        pullToRefresh(page(activity, 5));
        waitFor(() -> !layout.isRefreshing());
        // A refresh with the server unreachable stops the spinner but leaves the twelve items in
        // place.
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void offlineShowsTheRetryPanelAgainAfterATap() throws Exception {
        setOnline(false);
        openMagazineTab();
        View panel = page(activity, 5).getView().findViewById(R.id.layout_desc);
        assertEquals(View.VISIBLE, panel.getVisibility());
        panel.performClick();
        // The tap hides the panel for a retry; with the device still offline the panel is back
        // after 500 ms and the list stays hidden.
        assertEquals(View.GONE, panel.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.GONE, page(activity, 5).getView().findViewById(R.id.refreshLayout).getVisibility());
    }

    @Test
    public void cellCoverSubscribeAndBarOpenTheReaderPage() throws Exception {
        RecyclerView list = magazines();
        // Child 2 is the second cell, so it opens id 2.
        list.getChildAt(2).performClick();
        assertDetail(shadowOf(activity).getNextStartedActivity(), "reader/detail?id=2");
        View header = list.getChildAt(0);
        LoopViewPager pager = (LoopViewPager) header.findViewById(R.id.loopViewPager);
        // The cover in view, the subscribe label and the bar all belong to cover 1 on first load,
        // so each of them opens id 1.
        for (View view : new View[] {pageInView(pager), header.findViewById(R.id.tv_subscribe), header.findViewById(R.id.layout_bottom)}) {
            view.performClick();
            assertDetail(shadowOf(activity).getNextStartedActivity(), "reader/detail?id=1");
        }
    }
}
