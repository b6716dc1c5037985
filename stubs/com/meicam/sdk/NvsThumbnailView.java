// Stand-in for the com.meicam.sdk streaming video SDK: a view for one media file's thumbnail. It
// draws nothing; it keeps the file it shows.
package com.meicam.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class NvsThumbnailView extends View {
    private String mediaFilePath;

    public NvsThumbnailView(Context context) {
        super(context);
    }

    public NvsThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaFilePath(String mediaFilePath) {
        this.mediaFilePath = mediaFilePath;
        invalidate();
    }
}
