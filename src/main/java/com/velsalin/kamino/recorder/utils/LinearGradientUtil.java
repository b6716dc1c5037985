/*
 * Blends two colors channel by channel for a position between them and always returns an opaque
 * color; either end color can be changed after construction.
 */
package com.velsalin.kamino.recorder.utils;

import android.graphics.Color;

public class LinearGradientUtil {
    private int mStartColor;
    private int mEndColor;

    public LinearGradientUtil(int startColor, int endColor) {
        mStartColor = startColor;
        mEndColor = endColor;
    }

    public void setStartColor(int startColor) {
        mStartColor = startColor;
    }

    public void setEndColor(int endColor) {
        mEndColor = endColor;
    }

    /**
     * 根据transition在mStartColor-mEndColor区间内分配颜色值
     *
     * @param transition: 当前位置比上总位置
     **/
    public int getColor(float transition) {
        int sR = Color.red(mStartColor);
        int sG = Color.green(mStartColor);
        int sB = Color.blue(mStartColor);

        int eR = Color.red(mEndColor);
        int eG = Color.green(mEndColor);
        int eB = Color.blue(mEndColor);

        int a = 255;
        // Each channel moves linearly from start to end, and adding 0.5 before truncating rounds
        // to the nearest value: red 0 to 255 at 0.5 gives 128. Start and end alpha are ignored.
        int r = (int) (sR + ((eR - sR) * transition + 0.5));
        int g = (int) (sG + ((eG - sG) * transition + 0.5));
        int b = (int) (sB + ((eB - sB) * transition + 0.5));
        return Color.argb(a, r, g, b);

    }
}
