/*
 * Makes this NvsLiveWindow exactly as tall as the screen: onMeasure replaces the parent's height
 * constraint with the screen height read once at construction, while the width constraint passes
 * through unchanged.
 */
package com.velsalin.kamino.recorder.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.meicam.sdk.NvsLiveWindow;

public class LiveWindow extends NvsLiveWindow {
    private int mScreenHeight;

    public LiveWindow(Context context) {
        this(context, null);
    }

    public LiveWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScreenHeight = Util.getScreenHeight(getContext());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(mScreenHeight, View.MeasureSpec.EXACTLY));
    }
}
