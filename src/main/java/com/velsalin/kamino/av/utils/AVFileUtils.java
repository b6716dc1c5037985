/*
 * File-location and media helpers. They choose external storage or a cache directory, build per-ID
 * cache subfolders, read a file's first-track duration, and save a Bitmap as a randomly named JPEG
 * under PathUtil's download root. getCacheDirectory and getCacheDirectoryByID share one fallback
 * chain through getExternalCacheDirectory. getExternalDirectory falls back to the internal cache
 * when external storage is not mounted.
 */
package com.velsalin.kamino.av.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Environment;
import android.util.Log;

import com.velsalin.kamino.recorder.utils.PathUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

public class AVFileUtils {

    /**
     * An alphabet of 36 lowercase letters and digits used for random file names.
     */
    private static final String ALLOWED_CHARACTERS = "0123456789qwertyuiopasdfghjklzxcvbnm";
    public final static String FW_SDK = "firework";

    public static String getExternalDirectory(Context c) {
        if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getPath();
        }

        return getCacheDirectory(c, false).getAbsolutePath();
    }

    /**
     * The result is the external (or cache) root plus "/firework". The directory is not created
     * here.
     */
    public static String getFirework(Context c){
        return getExternalDirectory(c.getApplicationContext()) + File.separator + FW_SDK;
    }

    /**
     * Returns null when the platform gives no external cache dir or it cannot be created, which
     * tells callers to fall back to the internal cache.
     */
    private static File getExternalCacheDirectory(Context context) {
        File appCacheDir = context.getExternalCacheDir();
        if (appCacheDir != null && !appCacheDir.exists() && !appCacheDir.mkdirs()) {
            Log.d(AVFileUtils.class.getName(), "could not create SDCard cache");
            appCacheDir = null;
        }

        return appCacheDir;
    }

    /**
     * Fallback order: the external cache (only when preferred and mounted), then
     * context.getCacheDir(), then a fixed /data/data/<package>/cache/ path. The last step means
     * the result is never null.
     */
    public static File getCacheDirectory(Context context, boolean preferExternal) {

        File appCacheDir = null;

        if (preferExternal && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            appCacheDir = getExternalCacheDirectory(context);
        }

        if (appCacheDir == null) {
            appCacheDir = context.getCacheDir();
        }

        if (appCacheDir == null) {
            String cacheDirPath = "/data/data/" + context.getPackageName() + "/cache/";
            Log.d(AVFileUtils.class.getName(), "Can't define system cache directory! use " + cacheDirPath);
            appCacheDir = new File(cacheDirPath);
        }

        return appCacheDir;
    }

    /**
     * Uses the same chain as getCacheDirectory without the fixed path, then appends ID as a
     * subfolder and creates it. The result is null only when both cache lookups give null. A null
     * ID yields a folder literally named "null".
     */
    public static File getCacheDirectoryByID(Context context, boolean preferExternal, String ID) {

        File appCacheDir = null;

        if (preferExternal && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            appCacheDir = getExternalCacheDirectory(context);
        }

        if (appCacheDir == null) {
            appCacheDir = context.getCacheDir();
        }

        if (appCacheDir != null) {
            String cacheDirPath = appCacheDir.getAbsolutePath() + "/" + ID + "/";
            Log.d(AVFileUtils.class.getName(), "Can't define system cache directory! use " + cacheDirPath);
            appCacheDir = new File(cacheDirPath);
            // The mkdirs result is not checked, so callers get the File either way.
            if (!appCacheDir.exists()) {
                appCacheDir.mkdirs();
            }
        }

        return appCacheDir;
    }


    /**
     * Reads only track 0, which may be audio or video, and converts microseconds to milliseconds.
     * On IllegalArgumentException or IOException the -1 sentinel becomes 0 after the division.
     * Other exceptions propagate after the extractor is released.
     */
    public static long getDurationMs(String path) {
        MediaExtractor mediaExtractor = new MediaExtractor();
        long duration = -1;
        try {
            mediaExtractor.setDataSource(path);
            MediaFormat mediaFormat = mediaExtractor.getTrackFormat(0);
            duration = mediaFormat.getLong(MediaFormat.KEY_DURATION);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            mediaExtractor.release();
        }
        return duration / 1000;
    }


    public static String saveBitmap(Context context, Bitmap bitmap) {
        File path = new File(PathUtil.getDownloadRootDirectory(context));
        // The name is 12 characters from a 36-symbol alphabet. Clashes with an existing file in
        // the folder are not checked.
        String fileName = getRandomString(12) + ".jpg";
        File file = new File(path, fileName);

        try (FileOutputStream fos = new FileOutputStream(file)) {
            // Quality 100 is the maximum JPEG quality. Try-with-resources closes the stream even
            // if compress throws.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The path is returned even when writing failed, so this value alone does not show
        // success.
        return file.getAbsolutePath();
    }

    /**
     * A new Random is made on every call, and each character is picked uniformly by index into
     * ALLOWED_CHARACTERS.
     */
    private static String getRandomString(int sizeOfRandomString) {
        Random random = new Random();
        StringBuilder sb = new StringBuilder(sizeOfRandomString);
        for (int i = 0; i < sizeOfRandomString; ++i) {
            sb.append(ALLOWED_CHARACTERS.charAt(random.nextInt(ALLOWED_CHARACTERS.length())));
        }
        return sb.toString();
    }
}
