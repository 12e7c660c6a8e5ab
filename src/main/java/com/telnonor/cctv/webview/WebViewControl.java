/*
 * Wraps a WebView so that native code can trigger the page's praise action by running a JavaScript
 * function.
 */
package com.telnonor.cctv.webview;

import android.webkit.WebView;

public class WebViewControl {

    private WebView webview;

    public WebViewControl(WebView webview) {
        this.webview = webview;
    }

    /*
    * 通过js控制网页点赞 (javascript:addParize())
     */
    public void praise() {
        webview.loadUrl("javascript:addParize()");
    }
}
