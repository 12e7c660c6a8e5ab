/*
 * Turns each message's what code and Bundle extras into one call on the activity; codes other than
 * 1 to 3 are dropped.
 */
package com.telnonor.cctv.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

/**
 * Brings DeviceJs's messages from the page's script thread to BaseWebViewActivity: 1 the toolbar,
 * 2 the praise count, 3 the image album.
 */
public class MyHandler extends Handler {
    private final BaseWebViewActivity activity;

    public MyHandler(BaseWebViewActivity activity) {
        // Built on the main looper, so handleMessage touches views on the UI thread whichever
        // thread sends.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        Bundle b = msg.getData();
        switch (msg.what) {
            case 1:
                // A missing int key reads as 0, so an absent flag means hidden; the count key is
                // read as an int here but as a String in case 2.
                activity.showToolbar(b.getInt("isToolBarShow") == 1, b.getInt("isPraise") == 1,
                        b.getInt("isShare") == 1, b.getInt("pariseNum"), b.getString("contentDesc"));
                break;
            case 2:
                activity.setPraiseNum(b.getString("pariseNum"));
                break;
            case 3:
                // The list must have been put as a Serializable ArrayList; the cast is unchecked,
                // so wrong element types surface only when used.
                activity.openImageAlbum((ArrayList<String>) b.getSerializable("imageUrl"),
                        b.getString("imageDes"), b.getInt("selectid"));
                break;
            default:
                break;
        }
    }
}
