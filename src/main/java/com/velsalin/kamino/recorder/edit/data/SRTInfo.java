package com.velsalin.kamino.recorder.edit.data;

import java.io.Serializable;

/**
 * Scale, rotation and translation chosen on the cut screen. Translation is in video pixels,
 * the rotation in degrees (a multiple of 90). Gson also reads it from draft JSON.
 */
public class SRTInfo implements Serializable {
    public int translateX;
    public int translateY;
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;
    public int extraRotateAngle;

    /** No move and no scaling, only the rotation. */
    public SRTInfo(int extraRotateAngle) {
        this.extraRotateAngle = extraRotateAngle;
    }

    public SRTInfo(int translateX, int translateY, float scaleX, float scaleY, int extraRotateAngle) {
        this.translateX = translateX;
        this.translateY = translateY;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.extraRotateAngle = extraRotateAngle;
    }
}
