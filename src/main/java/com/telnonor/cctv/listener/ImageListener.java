package com.telnonor.cctv.listener;

import android.view.View;

import com.apkfuns.logutils.LogUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Listens to the image loader; a failed load is logged with its address and cause.
 */
public class ImageListener extends SimpleImageLoadingListener {

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        LogUtils.e("image " + imageUri + " failed: " + failReason.getType(), failReason.getCause());
    }
}
