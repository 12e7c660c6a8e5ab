/*
 * Holds a slide's settings until a subclass's getView calls bindEventAndShow. That call applies
 * the scale type, loads the URL through Universal Image Loader with the empty and error images and
 * caching, and sends taps to any set listener.
 */
package cn.lightsky.infiniteindicator.slideview;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Stand-in for the InfiniteIndicator library's slide, which no registry serves: the members that
 * the app calls. A subclass builds the slide's view and hands it to bindEventAndShow, which loads
 * the image into the target through Universal Image Loader and passes a tap to the listener.
 */
public abstract class BaseSliderView {

    public enum ScaleType {
        CenterCrop(ImageView.ScaleType.CENTER_CROP);

        private final ImageView.ScaleType type;

        ScaleType(ImageView.ScaleType type) {
            this.type = type;
        }
    }

    public interface OnSliderClickListener {
        void onSliderClick(BaseSliderView slider);
    }

    private final Context context;
    private final Bundle bundle = new Bundle();
    private String url;
    private ScaleType scaleType = ScaleType.CenterCrop;
    private int emptyRes;
    private int errorRes;
    private OnSliderClickListener listener;

    protected BaseSliderView(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public BaseSliderView image(String url) {
        this.url = url;
        return this;
    }

    public BaseSliderView setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    public BaseSliderView showImageResForEmpty(int res) {
        emptyRes = res;
        return this;
    }

    public BaseSliderView showImageResForError(int res) {
        errorRes = res;
        return this;
    }

    public BaseSliderView setOnSliderClickListener(OnSliderClickListener listener) {
        this.listener = listener;
        return this;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public abstract View getView();

    protected void bindEventAndShow(View v, ImageView target) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onSliderClick(BaseSliderView.this);
                }
            }
        });
        target.setScaleType(scaleType.type);
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(emptyRes)
                .showImageOnFail(errorRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoader.getInstance().displayImage(url, target, options);
    }
}
