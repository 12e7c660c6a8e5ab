package com.telnonor.cctv;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.ConnectionPool;
import com.telnonor.cctv.activity.MainActivity;
import com.telnonor.cctv.fragment.ShenduFragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stub.ListServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app on Robolectric against the stand-in server of stubs/server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppRun {
    private static String serverPort;

    @BeforeClass
    public static void startServer() throws Exception {
        ListServer.start();
        serverPort = System.getProperty("http.proxyPort");
    }

    @After
    public void destroyImageLoader() {
        ImageLoader.getInstance().destroy();
    }

    @After
    public void reconnectServer() {
        setServerReachable(true);
    }

    /** Cuts the app off from the stand-in server, so that its requests fail as on a lost network, or joins them again. */
    public static void setServerReachable(boolean reachable) {
        // Nothing listens on port 1 of this machine; a pooled connection would still reach the server.
        System.setProperty("http.proxyPort", reachable ? serverPort : "1");
        ConnectionPool.getDefault().evictAll();
    }

    /** Runs the main looper until the condition holds, giving the network threads time. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        fail("timed out");
    }

    public static MainActivity startApp() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The deep-read screen that the launcher shows. */
    public static ShenduFragment deepRead(MainActivity activity) {
        return (ShenduFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** The fragment of a deep-read tab. */
    public static Fragment page(MainActivity activity, int tab) {
        return deepRead(activity).getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + tab);
    }

    public static RecyclerView list(Fragment page) {
        return (RecyclerView) page.getView().findViewById(R.id.recycler_view);
    }

    /** The list of a deep-read tab, once its first page is in. */
    public static RecyclerView loadedList(MainActivity activity, int tab) throws Exception {
        RecyclerView list = list(page(activity, tab));
        waitFor(() -> list.getChildCount() > 1);
        return list;
    }

    /** Pulls the list down as a user would, to the point where the layout calls its listener. */
    public static void pullToRefresh(Fragment page) throws Exception {
        SwipeRefreshLayout layout = (SwipeRefreshLayout) page.getView().findViewById(R.id.refreshLayout);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** Lets the 3 s that a list waits before it asks for the next page pass. */
    public static void passLoadMoreDelay() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
    }

    /**
     * Asks for the next page while the server is out of reach; once that request has failed
     * (loading is false), scrolls back to the footer with the server reachable again.
     */
    public static void loadMoreOnceOffline(RecyclerView list, Callable<Boolean> loading) throws Exception {
        setServerReachable(false);
        scrollToFooter(list);
        passLoadMoreDelay();
        waitFor(() -> !loading.call());
        setServerReachable(true);
        list.scrollBy(0, -500);
        scrollToFooter(list);
        passLoadMoreDelay();
    }

    /** The page of a pager that is in view. */
    public static View pageInView(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    /** Scrolls the list to its end; the footer comes into view. */
    public static View scrollToFooter(RecyclerView list) throws Exception {
        list.scrollBy(0, 100000);
        waitFor(() -> footer(list) != null);
        return footer(list);
    }

    public static View footer(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.tv_content) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    public static String footerText(RecyclerView list) {
        return ((TextView) footer(list).findViewById(R.id.tv_content)).getText().toString();
    }

    public static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** The texts of a view's TextViews, depth first. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.addAll(texts(group.getChildAt(i)));
            }
        }
        return texts;
    }
}
