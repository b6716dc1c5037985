package com.velsalin.kamino.recorder.utils.timelineeditor;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A span with a label centred between its handles. The label is hidden and empty until the
 * caller fills and shows it; the span never writes it.
 */
public class NvsTimelineTimeSpanExt extends NvsTimelineTimeSpanV2 {
    private TextView m_durationTextView;

    public NvsTimelineTimeSpanExt(Context context) {
        super(context);
        m_durationTextView = new TextView(context);
        m_durationTextView.setTextColor(Color.WHITE);
        m_durationTextView.setVisibility(GONE);
        addView(m_durationTextView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public TextView getDurationTextView() {
        return m_durationTextView;
    }
}
