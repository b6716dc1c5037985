package com.velsalin.kamino.recorder.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * The chat camera's record button: RecButton's behaviour, with a blue recording disc.
 */
public class RecButton2 extends RecButton {

    public RecButton2(Context context) {
        super(context);
    }

    public RecButton2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int recordingColor() {
        return Color.parseColor("#2F80ED");
    }
}
