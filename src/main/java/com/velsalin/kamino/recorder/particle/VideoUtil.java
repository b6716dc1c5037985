package com.velsalin.kamino.recorder.particle;

import android.content.Context;
import android.graphics.Color;

import com.velsalin.kamino.recorder.utils.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Small helpers for the particle screens: the colours that mark effect spans on the progress bar,
 * wall-clock time, dp conversion and listing effect package files.
 */
public class VideoUtil {
    public static final int COLOR_BLACK_MAGIC = Color.parseColor("#5c00fc");
    public static final int COLOR_CHUNCHUN = Color.parseColor("#fc7ac8");
    public static final int COLOR_CLASSIC = Color.parseColor("#c8a26e");
    public static final int COLOR_HALLUCINATION = Color.parseColor("#ff4d97");
    public static final int COLOR_IMAGE = Color.parseColor("#00fce0");
    public static final int COLOR_MIDSUMMER = Color.parseColor("#3cd250");
    public static final int COLOR_SHAKE = Color.parseColor("#fcb600");
    public static final int COLOR_SOUL = Color.parseColor("#00abfc");
    public static final int COLOR_VIEWFINDER = Color.parseColor("#a0a0a0");
    public static final int COLOR_WAVE = Color.parseColor("#f8fc00");
    public static final int COLOR_ZIXIA = Color.parseColor("#a05af0");

    /** Wall-clock milliseconds. */
    public static long getCurrentTimeMS() {
        return System.currentTimeMillis();
    }

    public static int dip2px(Context context, float dpValue) {
        return Util.dip2px(context, dpValue);
    }

    /**
     * Files directly in dir whose extension is ext (without the dot, case-insensitive), sorted by
     * name. fullPath true gives absolute paths, false bare file names. A missing or unreadable
     * directory gives an empty list.
     */
    public static ArrayList<String> GetAllFilesFromSD(String dir, String ext, boolean fullPath) {
        ArrayList<String> result = new ArrayList<>();
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return result;
        }
        Arrays.sort(files);
        String suffix = "." + ext.toLowerCase();
        for (File file : files) {
            if (file.isFile() && file.getName().toLowerCase().endsWith(suffix)) {
                result.add(fullPath ? file.getAbsolutePath() : file.getName());
            }
        }
        return result;
    }
}
