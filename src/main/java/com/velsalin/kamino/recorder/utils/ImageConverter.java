package com.velsalin.kamino.recorder.utils;

import android.media.ExifInterface;

import java.io.IOException;

/**
 * Image file helpers.
 */
public class ImageConverter {

    /** The clockwise rotation in degrees recorded in the file's EXIF data; 0 if none or unreadable. */
    public static int detectImageRotation(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
