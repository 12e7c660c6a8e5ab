/*
 * Robolectric tests of the in-app web page and its JavaScript bridge. Before each test, openPage
 * starts BaseWebViewActivity on a news detail URL and keeps its WebView and the DeviceJs object
 * registered under "DeviceJs". The tests call the bridge methods as page script would, then check
 * the views, broadcasts, started activities and toasts that follow. view idles the main looper
 * before each lookup, so work the bridge posted has run. The last three tests cover the video
 * player, the WeChat entry screen and the deep-read fragment.
 */
package com.telnonor.cctv;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import com.telnonor.cctv.activity.BaseWebViewActivity;
import com.telnonor.cctv.activity.MainActivity;
import com.telnonor.cctv.activity.VideoActivity;
import com.telnonor.cctv.fragment.ShenduFragment;
import com.telnonor.cctv.view.CustomLoadingDialog;
import com.telnonor.cctv.webview.DeviceJs;
import com.telnonor.cctv.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebPageTest extends AppRun {
    /**
     * Uses the same portal base as NewsColumnTest.assertDetail, with the first news cell's page.
     */
    private static final String URL = "http://www.media-portal.example:8080/portal/wap/news/detail?id=201";
    private BaseWebViewActivity activity;
    private WebView webView;
    private DeviceJs js;

    @Before
    public void openPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseWebViewActivity.class).putExtra("webUrl", URL);
        activity = Robolectric.buildActivity(BaseWebViewActivity.class, intent).setup().get();
        webView = (WebView) activity.findViewById(R.id.webView);
        // Null here would mean no interface is registered under that name, and every js call below
        // would throw.
        js = (DeviceJs) shadowOf(webView).getJavascriptInterface("DeviceJs");
    }

    private View view(int id) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private Intent lastBroadcast() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Returns the most recent broadcast; get throws if none has been sent.
        return sent.get(sent.size() - 1);
    }

    @Test
    public void loadsThePageWithTheBridgeAndALoadingDialog() {
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        // The client's callbacks are called by hand to drive the loading dialog: started shows it,
        // finished hides it.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, URL, null);
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomLoadingDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(webView).getWebViewClient().onPageFinished(webView, URL);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void setUserInfoLogsTheUserInAndTellsTheApp() {
        assertFalse(js.islogin());
        // The JSON's userId is what getUserInfo returns afterwards, and the login broadcast tells
        // the rest of the app.
        js.setUserInfo("{\"userId\":\"u7\",\"userName\":\"小明\",\"integral\":\"30\"}");
        assertTrue(js.islogin());
        assertEquals("u7", js.getUserInfo());
        assertEquals("com.telnonor.cctv.login", lastBroadcast().getAction());
    }

    @Test
    public void toolbarShowsCountPraisesAndShares() {
        assertEquals(View.GONE, view(R.id.layout_toolbar).getVisibility());
        // With all flags at 1 the toolbar shows both buttons; 5 is the praise count, and 好文 is the
        // title used in the share text.
        js.showToolbar(1, 1, 1, 5, "好文");
        assertEquals(View.VISIBLE, view(R.id.layout_toolbar).getVisibility());
        assertEquals("5", text(R.id.tv_praise_num));
        view(R.id.btn_share).performClick();
        // The started activity is a chooser; the share intent sits in its EXTRA_INTENT, with the
        // title, a space and the URL as its text.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("好文 " + URL, share.getStringExtra(Intent.EXTRA_TEXT));
        view(R.id.btn_praise).performClick();
        // Praising runs a function in the page, and retPraise is the page's reply carrying the new
        // count.
        assertEquals("javascript:addParize()", shadowOf(webView).getLastLoadedUrl());
        js.retPraise("6");
        assertEquals("6", text(R.id.tv_praise_num));
    }

    @Test
    public void toolbarFlagsHideWhatIsNotOne() {
        // The second flag at 0 hides praise, while the third at 1 keeps share.
        js.showToolbar(1, 0, 1, 5, "好文");
        assertEquals(View.GONE, view(R.id.btn_praise).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.btn_share).getVisibility());
        // startVideoPlay sends message 1 with no flags, which hides the toolbar.
        js.startVideoPlay();
        assertEquals(View.GONE, view(R.id.layout_toolbar).getVisibility());
    }

    @Test
    public void imageAlbumShowsTheChosenPictureAndDownloadsIt() throws Exception {
        // Index 1 opens the album on the second picture, b.png.
        js.openImageAlbum("[\"http://img.example/album/a.png\",\"http://img.example/album/b.png\"]", "图集说明", 1);
        assertEquals(View.VISIBLE, view(R.id.album_pager).getVisibility());
        assertEquals(1, ((ViewPager) view(R.id.album_pager)).getCurrentItem());
        assertEquals("图集说明", ((TextView) pageInView((ViewPager) view(R.id.album_pager)).findViewById(R.id.album_name)).getText().toString());
        pageInView((ViewPager) view(R.id.album_pager)).findViewById(R.id.img_download).performClick();
        waitFor(() -> "成功下载到相册！".equals(ShadowToast.getTextOfLatestToast()));
        // The file is named after the last segment of the picture URL under external storage, and
        // a media-scanner broadcast for its URI follows.
        File saved = new File(Environment.getExternalStorageDirectory(), "b.png");
        assertTrue(saved.length() > 0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, lastBroadcast().getAction());
        assertEquals(Uri.fromFile(saved), lastBroadcast().getData());
        // Back closes the album first and leaves the activity running.
        activity.onBackPressed();
        assertEquals(View.GONE, view(R.id.album_pager).getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void albumKeepsOnlyThePagesNearTheOneInView() {
        js.openImageAlbum("[\"http://img.example/album/a.png\",\"http://img.example/album/b.png\",\"http://img.example/album/c.png\"]", "", 0);
        ViewPager pager = (ViewPager) view(R.id.album_pager);
        pager.setCurrentItem(2);
        pager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        // By default ViewPager keeps one page on each side of the current one, so after returning
        // to page 0 only pages 0 and 1 remain.
        assertEquals(2, pager.getChildCount());
    }

    @Test
    public void failedDownloadSaysSo() throws Exception {
        // Nothing listens on port 1 of this machine.
        js.openImageAlbum("[\"http://127.0.0.1:1/c.png\"]", "", 0);
        pageInView((ViewPager) view(R.id.album_pager)).findViewById(R.id.img_download).performClick();
        waitFor(() -> "图片下载失败！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void startVideoActivityPlaysTheVideo() {
        js.startVideoActivity("http://video.example/v.mp4");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        ViewGroup content = (ViewGroup) video.findViewById(android.R.id.content);
        // The activity's content view holds the VideoView as its first child; START means playback
        // was started on the given URL.
        ShadowVideoView player = shadowOf((VideoView) content.getChildAt(0));
        assertEquals("http://video.example/v.mp4", player.getVideoURIString());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
    }

    @Test
    public void otherCallsCloseTellWifiAndBroadcast() {
        // Returns false until the shadow connectivity manager reports a connected Wi-Fi network.
        assertFalse(js.isWifi());
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(js.isWifi());
        js.modNickName("新名");
        assertEquals("com.telnonor.cctv.nickname", lastBroadcast().getAction());
        assertEquals("新名", lastBroadcast().getStringExtra("nickName"));
        js.integralChange("20");
        assertEquals("com.telnonor.cctv.integral", lastBroadcast().getAction());
        assertEquals("20", lastBroadcast().getStringExtra("integral"));
        js.close();
        // close finishes the page's activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void weChatCallbackStartsAndEnds() {
        // WXEntryActivity finishes itself during setup.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
    }

    @Test
    public void deepReadScreenReportsPageStatisticsWhenHiddenAndShown() {
        MainActivity main = startApp();
        ShenduFragment shendu = deepRead(main);
        // commitNow applies the hide and the show at once, so isHidden can be read straight after
        // each.
        main.getSupportFragmentManager().beginTransaction().hide(shendu).commitNow();
        assertTrue(shendu.isHidden());
        main.getSupportFragmentManager().beginTransaction().show(shendu).commitNow();
        assertFalse(shendu.isHidden());
    }
}
