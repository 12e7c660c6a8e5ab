/*
 * A web screen whose page drives native parts. DeviceJs posts messages from the page's script;
 * MyHandler turns them into calls to showToolbar, setPraiseNum and openImageAlbum on the main
 * thread. The toolbar's praise button reaches the page through WebViewControl. Its share button
 * sends the stored description with the current URL. A loading dialog covers each page load, and
 * the back key closes the image album before it leaves the screen.
 */
package com.telnonor.cctv.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.telnonor.cctv.R;
import com.telnonor.cctv.adapter.ViewPagerAdapter;
import com.telnonor.cctv.view.CustomLoadingDialog;
import com.telnonor.cctv.webview.DeviceJs;
import com.telnonor.cctv.webview.WebViewControl;

import java.util.List;

/**
 * Shows the page of the "webUrl" extra. Its script reaches the app through DeviceJs, added as the
 * JavaScript interface "DeviceJs"; MyHandler brings DeviceJs's messages back to this screen.
 */
public class BaseWebViewActivity extends AppCompatActivity {
    public String userId;

    private WebView webView;
    private CustomLoadingDialog loadingDialog;
    private View layoutToolbar;
    private View btnPraise;
    private View btnShare;
    private TextView tvPraiseNum;
    private ViewPager albumPager;
    private String contentDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        webView = (WebView) findViewById(R.id.webView);
        layoutToolbar = findViewById(R.id.layout_toolbar);
        btnPraise = findViewById(R.id.btn_praise);
        btnShare = findViewById(R.id.btn_share);
        tvPraiseNum = (TextView) findViewById(R.id.tv_praise_num);
        albumPager = (ViewPager) findViewById(R.id.album_pager);
        loadingDialog = new CustomLoadingDialog(this);

        // Wraps the same WebView, so a tap on praise acts on whichever page is loaded at that
        // moment.
        final WebViewControl webViewControl = new WebViewControl(webView);
        btnPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webViewControl.praise();
            }
        });
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share text is the description last set by showToolbar, a space, then the
                // page's current URL; the chooser lets the user pick the target app each time.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, contentDesc + " " + webView.getUrl());
                startActivity(Intent.createChooser(intent, getString(R.string.text_share)));
            }
        });

        // Without JavaScript enabled, the page could not call the DeviceJs interface registered
        // next.
        webView.getSettings().setJavaScriptEnabled(true);
        // Registered before loadUrl, so the first page already sees DeviceJs; the handler delivers
        // on the main looper because interface methods are not called on the UI thread.
        webView.addJavascriptInterface(new DeviceJs(this, new MyHandler(this), webView), "DeviceJs");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Shown on every navigation, including links followed inside the page, and
                // dismissed when that load finishes.
                loadingDialog.show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                loadingDialog.dismiss();
            }
        });
        webView.loadUrl(getIntent().getStringExtra("webUrl"));
    }

    /**
     * The bottom toolbar and its buttons; the description is kept for sharing.
     */
    void showToolbar(boolean show, boolean praise, boolean share, int praiseNum, String desc) {
        // Hiding the praise button also hides its count; GONE lets hidden views give up their
        // space.
        layoutToolbar.setVisibility(show ? View.VISIBLE : View.GONE);
        btnPraise.setVisibility(praise ? View.VISIBLE : View.GONE);
        tvPraiseNum.setVisibility(praise ? View.VISIBLE : View.GONE);
        btnShare.setVisibility(share ? View.VISIBLE : View.GONE);
        // The count is set even when the praise views are hidden, so it is ready if a later
        // message shows them.
        tvPraiseNum.setText(String.valueOf(praiseNum));
        contentDesc = desc;
    }

    void setPraiseNum(String praiseNum) {
        tvPraiseNum.setText(praiseNum);
    }

    void openImageAlbum(List<String> imageUrls, String imageDesc, int index) {
        // A new adapter on each call replaces the previous album; index, counted from 0 in
        // imageUrls, picks the page shown first.
        albumPager.setAdapter(new ViewPagerAdapter(this, imageUrls, imageDesc));
        albumPager.setCurrentItem(index);
        albumPager.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open album and stays on the screen; only the next press leaves.
        if (albumPager.getVisibility() == View.VISIBLE) {
            albumPager.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before destroy so the dialog's window does not outlive the activity.
        loadingDialog.dismiss();
        super.onDestroy();
    }
}
