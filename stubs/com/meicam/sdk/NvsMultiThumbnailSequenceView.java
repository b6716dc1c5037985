// Stand-in for the com.meicam.sdk streaming video SDK: a strip of thumbnails for a sequence of
// clips. It draws nothing; it is as wide as the sequence at its pixels-per-microsecond scale.
package com.meicam.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class NvsMultiThumbnailSequenceView extends View {
    public static class ThumbnailSequenceDesc {
        public String mediaFilePath;
        public long inPoint;
        public long outPoint;
        public long trimIn;
        public long trimOut;
        public boolean stillImageHint;
    }

    private ArrayList<ThumbnailSequenceDesc> descs = new ArrayList<>();
    private double pixelPerMicrosecond = 1.0 / 10000;
    private int startPadding;
    private int endPadding;
    private boolean scrollEnabled = true;

    public NvsMultiThumbnailSequenceView(Context context) {
        super(context);
    }

    public NvsMultiThumbnailSequenceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setThumbnailSequenceDescArray(ArrayList<ThumbnailSequenceDesc> descArray) {
        descs = descArray != null ? new ArrayList<>(descArray) : new ArrayList<>();
        requestLayout();
    }

    public void setPixelPerMicrosecond(double pixelPerMicrosecond) {
        this.pixelPerMicrosecond = pixelPerMicrosecond;
        requestLayout();
    }

    /** Zooms the strip; the point at anchorX keeps its time position. */
    public void scaleWithAnchor(double timelineScale, int anchorX) {
        if (timelineScale <= 0) {
            return;
        }
        double anchorTime = (getScrollX() + anchorX - startPadding) / pixelPerMicrosecond;
        pixelPerMicrosecond *= timelineScale;
        scrollTo(Math.max(0, (int) Math.round(anchorTime * pixelPerMicrosecond) - anchorX + startPadding), getScrollY());
        requestLayout();
    }

    public void setStartPadding(int startPadding) {
        this.startPadding = startPadding;
        requestLayout();
    }

    public void setEndPadding(int endPadding) {
        this.endPadding = endPadding;
        requestLayout();
    }

    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        long end = 0;
        for (ThumbnailSequenceDesc d : descs) {
            end = Math.max(end, d.outPoint);
        }
        int width = startPadding + (int) Math.round(end * pixelPerMicrosecond) + endPadding;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }
}
