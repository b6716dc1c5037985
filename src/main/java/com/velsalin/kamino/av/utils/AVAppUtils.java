/*
 * Static helpers for the audio/video code. They give a timestamp string for file names, turn
 * milliseconds into clock text, read the device's output frames-per-buffer, get the package name
 * through MainApplication, and read the duration of a file's audio track with MediaExtractor. The
 * methods keep no state between calls except the shared date formatter, so they can be called in
 * any order.
 */
package com.velsalin.kamino.av.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;
import android.text.TextUtils;

import com.velsalin.kamino.MainApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AVAppUtils {

    /**
     * The pattern yyyyMMdd_HHmmss with Locale.US gives a 15-character stamp, date and time joined
     * by an underscore, that sorts in time order. The US locale keeps the digits ASCII on any
     * device locale.
     */
    private static SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);

    public static String getCurTimeString() {
        return formatter.format(new java.util.Date());
    }

    //时间戳转化为标准时间形式
    public static String getFormatTime(long mms) {
        // The input is milliseconds. Anything under one whole second, including zero and
        // negatives, shows as 00:00 because the seconds value truncates.
        if (0 >= mms) {
            return "00:00";
        }
        long ms = mms / 1000;
        if (0 == ms) {
            return "00:00";
        }

        StringBuilder result = new StringBuilder();
        long temp = ms % 60;
        String second = (temp < 10l) ? ("0" + temp) : ("" + temp);
        // Below one hour the result is MM:SS, e.g. 65000 ms → 65 s → second 5, minute 1 → "01:05".
        temp = ms / 60;
        if (60 > temp) {
            String minute = (temp < 10l) ? ("0" + temp) : ("" + temp);
            result.append(minute).append(":").append(second);
            return result.toString();
        }

        // From one hour up the result is HH:MM:SS, e.g. 3725000 ms → 3725 s → 62 min → minute 2,
        // hour 1 → "01:02:05". Hours are not wrapped, so 100 h prints as "100:..".
        temp = temp % 60;
        String minute = (temp < 10l) ? ("0" + temp) : ("" + temp);
        temp = ms / 60 / 60;
        String hour = (temp < 10l) ? ("0" + temp) : ("" + temp);
        result.append(hour).append(":").append(minute).append(":").append(second);

        return result.toString();
    }

    public static int getBufferSize(Context context){
        String bufferSizeInBytes = null;
        // This property exists from API 17. On earlier versions, or when the device reports
        // nothing, the result falls back to 512 frames.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            bufferSizeInBytes = am.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER);
        }
        if (bufferSizeInBytes == null) {
            bufferSizeInBytes = "512";
        }
        return Integer.parseInt(bufferSizeInBytes);
    }
    /**
     * 获得包名
     */
    public static String getPackageName(){
        try{
            // If the application object is unavailable or any call throws, the catch below makes
            // the method return an empty string.
            Context context= MainApplication.getApp().getApplicationContext();
            ActivityManager am=(ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            return context.getPackageName();
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    public static long getDurationMs(String filePath) {
        // An empty or null path returns -1 at once. If the file fails to open or has no audio
        // track, allTime stays -1 and the final division by 1000 truncates it to 0.
        if (TextUtils.isEmpty(filePath)) {
            return -1L;
        }
        MediaExtractor audioExtractor = new MediaExtractor();
        long allTime = -1;
        try {

            audioExtractor.setDataSource(filePath);
            int numTracks = audioExtractor.getTrackCount();
            if (numTracks > 0) {
                // Every track whose MIME type contains "audio" is selected, so with several audio
                // tracks the last one's duration wins. KEY_DURATION is in microseconds and becomes
                // milliseconds after the division by 1000.
                for (int i = 0; i < numTracks; ++i) {
                    MediaFormat format = audioExtractor.getTrackFormat(i);
                    String mime = format.getString(MediaFormat.KEY_MIME);
                    if (!TextUtils.isEmpty(mime) && mime.contains("audio")) {
                        audioExtractor.selectTrack(i);
                        allTime = format.getLong(MediaFormat.KEY_DURATION);
                    }
                }
            }

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Released in finally so the native extractor is freed on both success and failure.
            audioExtractor.release();
        }
        return allTime / 1000;
    }

}
