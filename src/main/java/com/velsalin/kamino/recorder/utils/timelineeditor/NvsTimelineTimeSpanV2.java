package com.velsalin.kamino.recorder.utils.timelineeditor;

import android.content.Context;

/**
 * The span type NvsTimelineEditorV2 adds: NvsTimelineTimeSpan's handles, limits and listeners.
 */
public class NvsTimelineTimeSpanV2 extends NvsTimelineTimeSpan {

    public NvsTimelineTimeSpanV2(Context context) {
        super(context);
    }
}
