package com.telnonor.cctv.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The list footer's spinning wheel (spin, stopSpinning), from materialish-progress.
 */
public class ProgressWheel extends com.pnikosis.materialishprogress.ProgressWheel {

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
