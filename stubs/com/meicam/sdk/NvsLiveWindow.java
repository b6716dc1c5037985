// Stand-in for the com.meicam.sdk streaming video SDK: the view a timeline or the camera is shown
// in. It draws nothing; it maps between view pixels and canonical coordinates (timeline pixels
// from the picture centre, y up) for the picture fitted (or cropped) into the view.
package com.meicam.sdk;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

public class NvsLiveWindow extends View {
    /** Default mode 0 fills the view, cropping the picture; FIT shows it whole. */
    public static final int FILLMODE_PRESERVEASPECTFIT = 1;

    private int fillMode;
    NvsTimeline timeline;

    public NvsLiveWindow(Context context) {
        super(context);
    }

    public NvsLiveWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFillMode(int fillMode) {
        this.fillMode = fillMode;
    }

    public PointF mapCanonicalToView(PointF canonical) {
        return map(this, timeline, fillMode, canonical, true);
    }

    public PointF mapViewToCanonical(PointF viewPoint) {
        return map(this, timeline, fillMode, viewPoint, false);
    }

    /**
     * One canonical unit is one timeline pixel at the scale the picture is shown at. Without a
     * timeline (or before layout) the scale is 1.
     */
    static PointF map(View view, NvsTimeline timeline, int fillMode, PointF p, boolean toView) {
        float cx = view.getWidth() / 2f;
        float cy = view.getHeight() / 2f;
        float scale = 1;
        if (timeline != null && view.getWidth() > 0 && view.getHeight() > 0) {
            NvsVideoResolution res = timeline.getVideoRes();
            if (res.imageWidth > 0 && res.imageHeight > 0) {
                float sx = view.getWidth() / (float) res.imageWidth;
                float sy = view.getHeight() / (float) res.imageHeight;
                scale = fillMode == FILLMODE_PRESERVEASPECTFIT ? Math.min(sx, sy) : Math.max(sx, sy);
            }
        }
        if (toView) {
            return new PointF(cx + p.x * scale, cy - p.y * scale);
        }
        return new PointF((p.x - cx) / scale, (cy - p.y) / scale);
    }
}
