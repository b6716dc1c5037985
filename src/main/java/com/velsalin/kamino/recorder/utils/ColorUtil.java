package com.velsalin.kamino.recorder.utils;

import com.meicam.sdk.NvsColor;

import java.util.Locale;

/**
 * Colour text for NvsColor (components 0..1).
 */
public class ColorUtil {

    /** "#RRGGBB"; the alpha is left out. */
    public static String nvsColorToHexString(NvsColor color) {
        int r = Math.round(color.r * 255);
        int g = Math.round(color.g * 255);
        int b = Math.round(color.b * 255);
        return String.format(Locale.US, "#%02X%02X%02X", r, g, b);
    }
}
