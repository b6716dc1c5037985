package com.velsalin.kamino.recorder.utils;

import java.util.Locale;

/**
 * Text for times given in microseconds.
 */
public class TimeFormatUtil {

    /** "mm:ss.s", tenths rounded down: 12,345,678 µs gives "00:12.3". */
    public static String formatUsToString1(long us) {
        long tenths = us / 100000;
        long minutes = tenths / 600;
        long seconds = (tenths / 10) % 60;
        return String.format(Locale.US, "%02d:%02d.%d", minutes, seconds, tenths % 10);
    }

    /** Seconds with one decimal, rounded: 6,000,000 µs gives "6.0". */
    public static String formatUsToString4(long us) {
        return String.format(Locale.US, "%.1f", us / 1000000.0);
    }
}
