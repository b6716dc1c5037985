/*
 * Singleton that keeps the screen, preview and encoder sizes, each stored in portrait form (width
 * no larger than height), and turns them into center-crop texture coordinates. The crop fits the
 * preview's aspect to the screen's or the encoder's. setup must run first; until then all sizes
 * are zero and the ratios come out NaN. getOptimalSize, getEcoderOptimalSize and
 * getFullRectangleTexCenter all share the one cached array, so whichever computation ran last sets
 * what getFullRectangleTexCenter returns. The static full-quad arrays pair corner for corner with
 * either set of texture coordinates.
 */
package com.velsalin.kamino.av.video.gles;

import android.util.Log;

public class PositionMatrix {

    /**
     * The holder class is initialized only on the first getInstance call, and the JVM runs that
     * initialization once.
     */
    private static class SingletonHolder {
        private static PositionMatrix instance = new PositionMatrix();
    }

    private PositionMatrix() {

    }

    private float screenWidth = 0;
    private float screenHeight = 0;

    private float previewWidth = 0;
    private float previewHeight = 0;


    private float encodeWidth = 0;
    private float encodeHeight = 0;

    public static PositionMatrix getInstance() {
        return SingletonHolder.instance;
    }

    public void setup(float screenWidth, float screenHeight, float previewWidth, float previewHeight, float encodeWidth, float encodeHeight) {
        // The shorter side becomes the width, so 1920x1080 is stored as 1080x1920. Equal sides
        // take the else branch, which gives the same result.
        if (screenWidth < screenHeight) {
            this.screenWidth = screenWidth;
            this.screenHeight = screenHeight;
        } else {
            this.screenWidth = screenHeight;
            this.screenHeight = screenWidth;
        }

        if (previewWidth < previewHeight) {
            this.previewWidth = previewWidth;
            this.previewHeight = previewHeight;
        } else {
            this.previewWidth = previewHeight;
            this.previewHeight = previewWidth;
        }


        if (encodeWidth < encodeHeight) {
            this.encodeWidth = encodeWidth;
            this.encodeHeight = encodeHeight;
        } else {
            this.encodeWidth = encodeHeight;
            this.encodeHeight = encodeWidth;
        }
    }

    public float[] getOptimalSize() {
        float x = 0;
        float t = 0;
        float r = 0;
        float pm_w = previewWidth;

        float sm_w = screenWidth;
        float sm_h = screenHeight;
        float pm_h = previewHeight;


        // If the target is taller than the preview relative to its width, the sides of the preview
        // are cropped. Example: preview 720x1280, screen 1080x2340 gives 1.83 > 1.5, x = 590.77, t
        // = 64.62 and r = 0.0897. So u runs from 0.0897 to 0.9103 and v covers the full height.
        if (sm_h / pm_h > sm_w / pm_w) {
            x = sm_w * pm_h / sm_h;
            t = (pm_w - x) / 2;
            r = t / pm_w;
            Log.i("java_bing", "x:::" + x + ", t:::" + t + ", r:::" + r);
            // This replaces the shared field, so any result from getEcoderOptimalSize is
            // overwritten.
            FULL_RECTANGLE_TEX_CENTER = new float[]{
                    r, 0.0f,      // 0 bottom left
                    1.0f - r, 0.0f,      // 1 bottom right
                    r, 1.0f,      // 2 top left
                    1.0f - r, 1.0f,      // 3 top right
            };
        } else {

            // Otherwise the top and bottom are cropped: p_h is the preview height trimmed from
            // each end. Example: preview 720x1280, target 720x1080 gives p_h = (1280 - 1080) / 2 =
            // 100, so v runs from 0.078125 to 0.921875.
            float p_h = (pm_h - (pm_w * sm_h / sm_w)) / 2;
            t = 1 - p_h / pm_h;
            FULL_RECTANGLE_TEX_CENTER = new float[]{
                    0.0f, p_h / pm_h,      // 0 bottom left
                    1.0f, p_h / pm_h,      // 1 bottom right
                    0.0f, t,      // 2 top left
                    1.0f, t,      // 3 top right
            };
        }

        return FULL_RECTANGLE_TEX_CENTER;
    }

    /**
     * Uses the same crop math as getOptimalSize, but against the encoder size instead of the
     * screen size.
     */
    public float[] getEcoderOptimalSize() {
        float x = 0;
        float t = 0;
        float r = 0;
        float pm_w = previewWidth;

        float sm_w = encodeWidth;
        float sm_h = encodeHeight;
        float pm_h = previewHeight;


        if (sm_h / pm_h > sm_w / pm_w) {
            x = sm_w * pm_h / sm_h;
            t = (pm_w - x) / 2;
            r = t / pm_w;
            Log.i("java_bing", "x:::" + x + ", t:::" + t + ", r:::" + r);
            FULL_RECTANGLE_TEX_CENTER = new float[]{
                    r, 0.0f,      // 0 bottom left
                    1.0f - r, 0.0f,      // 1 bottom right
                    r, 1.0f,      // 2 top left
                    1.0f - r, 1.0f,      // 3 top right
            };
        } else {

            float p_h = (pm_h - (pm_w * sm_h / sm_w)) / 2;
            t = 1 - p_h / pm_h;
            FULL_RECTANGLE_TEX_CENTER = new float[]{
                    0.0f, p_h / pm_h,      // 0 bottom left
                    1.0f, p_h / pm_h,      // 1 bottom right
                    0.0f, t,      // 2 top left
                    1.0f, t,      // 3 top right
            };
        }

        return FULL_RECTANGLE_TEX_CENTER;
    }


    /**
     * Texture coordinates for center-crop scaling, computed by getOptimalSize() or
     * getEcoderOptimalSize().
     */
    private float[] FULL_RECTANGLE_TEX_CENTER;

    /**
     * If neither crop has been computed yet, this falls back to the screen-based crop.
     */
    public float[] getFullRectangleTexCenter() {
        if (FULL_RECTANGLE_TEX_CENTER == null) {
            getOptimalSize();
        }
        return FULL_RECTANGLE_TEX_CENTER;
    }

    /**
     * Texture coordinates covering the whole texture.
     */
    private static final float FULL_RECTANGLE_TEX_NORMAL[] = {
            0.0f, 0.0f,      // 0 bottom left
            1.0f, 0.0f,      // 1 bottom right
            0.0f, 1.0f,      // 2 top left
            1.0f, 1.0f,      // 3 top right
    };

    /**
     * A "full" square, extending from -1 to +1 in both dimensions.
     */
    private static final float FULL_RECTANGLE_COORDS[] = {
            -1.0f, -1.0f,   // 0 bottom left
            1.0f, -1.0f,   // 1 bottom right
            -1.0f, 1.0f,   // 2 top left
            1.0f, 1.0f,   // 3 top right
    };


    /**
     * Returns the shared static array itself, so a caller that writes to it changes it for every
     * other user.
     */
    public static float[] getFullRectangleCoords() {
        return FULL_RECTANGLE_COORDS;
    }

    public static float[] getFullRectangleTexNormal() {
        return FULL_RECTANGLE_TEX_NORMAL;
    }
}
