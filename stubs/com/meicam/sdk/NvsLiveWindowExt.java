// Stand-in for the com.meicam.sdk streaming video SDK: the second kind of view a timeline is shown
// in. It draws nothing; it maps between view pixels and canonical coordinates like NvsLiveWindow.
package com.meicam.sdk;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

public class NvsLiveWindowExt extends View {
    private int fillMode;
    NvsTimeline timeline;

    public NvsLiveWindowExt(Context context) {
        super(context);
    }

    public NvsLiveWindowExt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 0 fills the view (cropping), NvsLiveWindow.FILLMODE_PRESERVEASPECTFIT (1) shows the picture whole. */
    public void setFillMode(int fillMode) {
        this.fillMode = fillMode;
    }

    public int getFillMode() {
        return fillMode;
    }

    /** Drops the frame on show: the view is drawn again, empty. */
    public void clearVideoFrame() {
        invalidate();
    }

    public PointF mapCanonicalToView(PointF canonical) {
        return NvsLiveWindow.map(this, timeline, fillMode, canonical, true);
    }

    public PointF mapViewToCanonical(PointF viewPoint) {
        return NvsLiveWindow.map(this, timeline, fillMode, viewPoint, false);
    }
}
