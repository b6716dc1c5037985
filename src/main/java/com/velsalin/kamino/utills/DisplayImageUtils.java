package com.velsalin.kamino.utills;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Universal-Image-Loader options for list thumbnails. The int is the drawable shown while an
 * image loads, when its url is empty and when loading fails; 0 shows none (the view keeps its
 * background), as in the video grid.
 */
public class DisplayImageUtils {

    private final DisplayImageOptions options;

    public DisplayImageUtils(int placeholderResId) {
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholderResId)
                .showImageForEmptyUri(placeholderResId)
                .showImageOnFail(placeholderResId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public DisplayImageOptions getOptions() {
        return options;
    }
}
