package com.velsalin.kamino.recorder.utils.timelineeditor;

import android.content.Context;
import android.util.AttributeSet;

/**
 * NvsTimelineEditor with the strip's paddings and the spans' offset set apart, and spans of the
 * V2 family: setTimeSpanType picks what addTimeSpan builds ("NvsTimelineTimeSpanExt" gives
 * spans with a label, anything else plain ones).
 */
public class NvsTimelineEditorV2 extends NvsTimelineEditor {
    private static final String TYPE_EXT = "NvsTimelineTimeSpanExt";

    private String m_timeSpanType = "NvsTimelineTimeSpan";

    public NvsTimelineEditorV2(Context context) {
        super(context);
    }

    public NvsTimelineEditorV2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSequencLeftPadding(int padding) {
        setSequenceStartPadding(padding);
        requestLayout();
    }

    public void setSequencRightPadding(int padding) {
        setEndPadding(padding);
    }

    /** x of time 0 for the spans. */
    public void setTimeSpanLeftPadding(int padding) {
        setSpanPadding(padding);
    }

    public void setTimeSpanType(String type) {
        m_timeSpanType = type;
    }

    /** Adds a span (see NvsTimelineEditor.addTimeSpan) of the type set by setTimeSpanType. */
    public NvsTimelineTimeSpanV2 addTimeSpan(long inPoint, long outPoint) {
        if (TYPE_EXT.equals(m_timeSpanType)) {
            return addTimeSpanExt(inPoint, outPoint);
        }
        return addSpan(new NvsTimelineTimeSpanV2(getContext()), inPoint, outPoint);
    }

    public NvsTimelineTimeSpanExt addTimeSpanExt(long inPoint, long outPoint) {
        return addSpan(new NvsTimelineTimeSpanExt(getContext()), inPoint, outPoint);
    }
}
