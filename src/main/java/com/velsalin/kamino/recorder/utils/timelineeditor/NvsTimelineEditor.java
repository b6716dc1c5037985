package com.velsalin.kamino.recorder.utils.timelineeditor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meicam.sdk.NvsMultiThumbnailSequenceView;

import java.util.ArrayList;

/**
 * A thumbnail strip of a sequence with trim spans laid over it. Time t (µs) sits at
 * x = span padding + t * pixelPerMicrosecond - strip scroll. Spans keep their place on screen
 * while the strip scrolls, so their times move with the scroll.
 */
public class NvsTimelineEditor extends FrameLayout {

    /**
     * Microseconds per thumbnail cell when no scale is set; the visible strip then holds
     * CELLS_PER_VIEW cells (30 s at the default 1.5 s). JavaMediaPicker sets it per session.
     */
    public static int TIMEBASE = 1500000;
    private static final int CELLS_PER_VIEW = 20;

    public interface OnScrollChangeListener {
        /** The strip scrolled; timeStamp is the time (µs) scrolled past its left edge. */
        void onScrollX(long timeStamp);
    }

    private NvsMultiThumbnailSequenceView m_sequenceView;
    /** 0 until set: the scale then comes from TIMEBASE and the width. */
    private double m_pixelPerMicrosecond = 0;
    private int m_startPadding = 0;
    private int m_endPadding = 0;
    /** x of time 0 for the spans, before scrolling. */
    private int m_spanPadding = 0;
    private long m_duration = 0;
    private final ArrayList<NvsTimelineTimeSpan> m_spans = new ArrayList<>();
    private OnScrollChangeListener m_scrollListener;

    public NvsTimelineEditor(Context context) {
        this(context, null);
    }

    public NvsTimelineEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        m_sequenceView = new NvsMultiThumbnailSequenceView(context);
        addView(m_sequenceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        m_sequenceView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                onSequenceScrolled(scrollX, oldScrollX);
            }
        });
    }

    public NvsMultiThumbnailSequenceView getMultiThumbnailSequenceView() {
        return m_sequenceView;
    }

    /** Left padding of the strip, which is also where the spans' time 0 sits. */
    public void setStartPadding(int padding) {
        setSequenceStartPadding(padding);
        m_spanPadding = padding;
        requestLayout();
    }

    public void setEndPadding(int padding) {
        m_endPadding = padding;
        m_sequenceView.setEndPadding(padding);
        updateSequenceScale();
        requestLayout();
    }

    void setSequenceStartPadding(int padding) {
        m_startPadding = padding;
        m_sequenceView.setStartPadding(padding);
        updateSequenceScale();
    }

    void setSpanPadding(int padding) {
        m_spanPadding = padding;
        requestLayout();
    }

    public void setPixelPerMicrosecond(double pixelPerMicrosecond) {
        m_pixelPerMicrosecond = pixelPerMicrosecond;
        m_sequenceView.setPixelPerMicrosecond(pixelPerMicrosecond);
        requestLayout();
    }

    public void setOnScrollListener(OnScrollChangeListener listener) {
        m_scrollListener = listener;
    }

    /**
     * Shows the sequence from its start and removes every span.
     */
    public void initTimelineEditor(ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> sequenceDescArray, long duration) {
        m_duration = duration;
        deleteAllTimeSpan();
        m_sequenceView.setThumbnailSequenceDescArray(sequenceDescArray);
        m_sequenceView.scrollTo(0, 0);
        updateSequenceScale();
        requestLayout();
    }

    /**
     * Adds a span from inPoint to outPoint (µs). A negative in point means the start, a negative
     * out point or one past the end means the end. removeOthers true removes the spans already
     * there first.
     */
    public NvsTimelineTimeSpan addTimeSpan(long inPoint, long outPoint, boolean removeOthers) {
        if (removeOthers) {
            deleteAllTimeSpan();
        }
        return addSpan(new NvsTimelineTimeSpan(getContext()), inPoint, outPoint);
    }

    <T extends NvsTimelineTimeSpan> T addSpan(T span, long inPoint, long outPoint) {
        if (inPoint < 0) {
            inPoint = 0;
        }
        if (outPoint < 0 || outPoint > m_duration) {
            outPoint = m_duration;
        }
        span.setInOut(inPoint, outPoint);
        m_spans.add(span);
        addView(span, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return span;
    }

    public void deleteAllTimeSpan() {
        for (NvsTimelineTimeSpan span : m_spans) {
            removeView(span);
        }
        m_spans.clear();
    }

    long getDuration() {
        return m_duration;
    }

    /**
     * The set scale, or without one the visible strip width over CELLS_PER_VIEW * TIMEBASE; 0
     * before the first layout.
     */
    double getPixelPerMicrosecond() {
        if (m_pixelPerMicrosecond > 0) {
            return m_pixelPerMicrosecond;
        }
        int visible = getWidth() - m_startPadding - m_endPadding;
        if (visible <= 0) {
            return 0;
        }
        return visible / ((double) CELLS_PER_VIEW * TIMEBASE);
    }

    /**
     * Without a set scale, gives the strip the scale the spans use, once the width is known; the
     * paddings and TIMEBASE it rests on may change after the first layout.
     */
    private void updateSequenceScale() {
        double pixelPerMicrosecond = getPixelPerMicrosecond();
        if (m_pixelPerMicrosecond <= 0 && pixelPerMicrosecond > 0) {
            m_sequenceView.setPixelPerMicrosecond(pixelPerMicrosecond);
        }
    }

    /** x in this view of time t (µs). */
    double timeToX(long t) {
        return m_spanPadding + t * getPixelPerMicrosecond() - m_sequenceView.getScrollX();
    }

    private void onSequenceScrolled(int scrollX, int oldScrollX) {
        double pixelPerMicrosecond = getPixelPerMicrosecond();
        if (pixelPerMicrosecond <= 0) {
            return;
        }
        long time = Math.round(scrollX / pixelPerMicrosecond);
        long delta = time - Math.round(oldScrollX / pixelPerMicrosecond);
        for (NvsTimelineTimeSpan span : m_spans) {
            span.setInOut(span.getInPoint() + delta, span.getOutPoint() + delta);
        }
        requestLayout();
        if (m_scrollListener != null) {
            m_scrollListener.onScrollX(time);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (m_pixelPerMicrosecond <= 0) {
            m_sequenceView.setPixelPerMicrosecond(getPixelPerMicrosecond());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int height = bottom - top;
        for (NvsTimelineTimeSpan span : m_spans) {
            int spanLeft = (int) Math.round(timeToX(span.getInPoint()));
            int spanRight = Math.max(spanLeft, (int) Math.round(timeToX(span.getOutPoint())));
            span.measure(MeasureSpec.makeMeasureSpec(spanRight - spanLeft, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            span.layout(spanLeft, 0, spanRight, height);
        }
    }
}
