/*
 * Supplies one slide for the infinite-indicator carousel. Each getView call inflates a fresh
 * layout and puts the FocusPicture title in its text view. Image loading and click handling are
 * left to the base class through bindEventAndShow.
 */
package com.telnonor.cctv.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lightsky.infiniteindicator.slideview.BaseSliderView;

import com.telnonor.cctv.R;
import com.telnonor.cctv.bean.FocusPicture;

public class CustomSliderView extends BaseSliderView {

    private final FocusPicture item;

    public CustomSliderView(Context context, FocusPicture item) {
        super(context);
        this.item = item;
    }

    @Override
    public View getView() {
        final View v = LayoutInflater.from(getContext()).inflate(R.layout.custom_silder_view, null);
        //创建一个包含文字和图片的自定义布局
        ImageView target = (ImageView)v.findViewById(R.id.slider_image);
        TextView tv_title = (TextView)v.findViewById(R.id.slider_tv_title);

        // A null item or an empty title leaves the text view showing whatever text the layout
        // defines.
        if (item != null) {
            String title = item.getTitle();
            if (!TextUtils.isEmpty(title)) {
                tv_title.setText(title);
            }
        }

        bindEventAndShow(v, target);
        return v;

    }
}
