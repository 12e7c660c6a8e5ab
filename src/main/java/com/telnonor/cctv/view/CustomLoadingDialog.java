/*
 * Shows a dialog whose only content is the inflated loading layout, styled by the custom dialog
 * theme handed to the Dialog constructor before any content is set.
 */
package com.telnonor.cctv.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.telnonor.cctv.R;

public class CustomLoadingDialog extends Dialog {

    public CustomLoadingDialog(Context context) {
        super(context, R.style.custom_dialog);

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.layout_loading_dialog, null);
        setContentView(v);
    }
}
