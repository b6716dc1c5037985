package com.velsalin.kamino.recorder.utils.timelineeditor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.velsalin.kamino.R;

import java.util.Locale;

/**
 * A trim span on a timeline editor, from its in point to its out point (µs). A handle at each
 * end drags that point; the span stays between the min and max dragged durations and inside the
 * sequence. Listeners hear onChange(point, false) while a handle moves and onChange(point, true)
 * when it is let go. Touches between the handles pass on to the strip below.
 */
public class NvsTimelineTimeSpan extends FrameLayout {

    public interface OnTrimInChangeListener {
        void onChange(long timeStamp, boolean isDragEnd);
    }

    public interface OnTrimOutChangeListener {
        void onChange(long timeStamp, boolean isDragEnd);
    }

    private static final int DRAG_NONE = 0;
    private static final int DRAG_IN = 1;
    private static final int DRAG_OUT = 2;

    private long m_inPoint = 0;
    private long m_outPoint = 0;
    private long m_minDuration = 0;
    /** 0: no limit. */
    private long m_maxDuration = 0;
    private boolean m_showToast = false;
    private OnTrimInChangeListener m_trimInListener;
    private OnTrimOutChangeListener m_trimOutListener;

    private int m_dragging = DRAG_NONE;
    private float m_downRawX;
    private long m_downPoint;
    private boolean m_toastShown;

    private final int m_handleWidth;
    private final int m_borderWidth;
    private final Paint m_paint = new Paint();

    public NvsTimelineTimeSpan(Context context) {
        super(context);
        setWillNotDraw(false);
        float density = context.getResources().getDisplayMetrics().density;
        m_handleWidth = Math.round(16 * density);
        m_borderWidth = Math.round(2 * density);
        m_paint.setColor(Color.parseColor("#FFC400"));
    }

    public void setOnChangeListener(OnTrimInChangeListener listener) {
        m_trimInListener = listener;
    }

    public void setOnChangeListener(OnTrimOutChangeListener listener) {
        m_trimOutListener = listener;
    }

    public void setMinDraggedTimeSpanDuration(long duration) {
        m_minDuration = duration;
    }

    public void setMaxDraggedTimeSpanDuration(long duration) {
        m_maxDuration = duration;
    }

    /** true shows a toast once per drag that the max duration stops. */
    public void setShowToastFlag(boolean show) {
        m_showToast = show;
    }

    long getInPoint() {
        return m_inPoint;
    }

    long getOutPoint() {
        return m_outPoint;
    }

    void setInOut(long inPoint, long outPoint) {
        m_inPoint = inPoint;
        m_outPoint = outPoint;
    }

    /**
     * New in point for a drag to candidate: not before 0 or out - max, not after out - min.
     */
    long clampInPoint(long candidate) {
        long lower = 0;
        if (m_maxDuration > 0) {
            lower = Math.max(lower, m_outPoint - m_maxDuration);
        }
        long upper = m_outPoint - m_minDuration;
        return Math.max(lower, Math.min(candidate, upper));
    }

    /**
     * New out point for a drag to candidate: not after the sequence end or in + max, not before
     * in + min.
     */
    long clampOutPoint(long candidate, long duration) {
        long upper = duration;
        if (m_maxDuration > 0) {
            upper = Math.min(upper, m_inPoint + m_maxDuration);
        }
        long lower = m_inPoint + m_minDuration;
        return Math.min(upper, Math.max(candidate, lower));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        NvsTimelineEditor editor = (NvsTimelineEditor) getParent();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!editor.isEnabled()) {
                    return false;
                }
                if (event.getX() < m_handleWidth) {
                    m_dragging = DRAG_IN;
                    m_downPoint = m_inPoint;
                } else if (event.getX() > getWidth() - m_handleWidth) {
                    m_dragging = DRAG_OUT;
                    m_downPoint = m_outPoint;
                } else {
                    return false;
                }
                m_downRawX = event.getRawX();
                m_toastShown = false;
                editor.requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE: {
                double pixelPerMicrosecond = editor.getPixelPerMicrosecond();
                if (m_dragging == DRAG_NONE || pixelPerMicrosecond <= 0) {
                    return true;
                }
                long candidate = m_downPoint + Math.round((event.getRawX() - m_downRawX) / pixelPerMicrosecond);
                if (m_dragging == DRAG_IN) {
                    long point = clampInPoint(candidate);
                    checkMaxReached(candidate < point && point == m_outPoint - m_maxDuration);
                    if (point != m_inPoint) {
                        m_inPoint = point;
                        editor.requestLayout();
                        if (m_trimInListener != null) {
                            m_trimInListener.onChange(point, false);
                        }
                    }
                } else {
                    long point = clampOutPoint(candidate, editor.getDuration());
                    checkMaxReached(candidate > point && point == m_inPoint + m_maxDuration);
                    if (point != m_outPoint) {
                        m_outPoint = point;
                        editor.requestLayout();
                        if (m_trimOutListener != null) {
                            m_trimOutListener.onChange(point, false);
                        }
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (m_dragging == DRAG_IN && m_trimInListener != null) {
                    m_trimInListener.onChange(m_inPoint, true);
                } else if (m_dragging == DRAG_OUT && m_trimOutListener != null) {
                    m_trimOutListener.onChange(m_outPoint, true);
                }
                m_dragging = DRAG_NONE;
                return true;
        }
        return true;
    }

    private void checkMaxReached(boolean stoppedByMax) {
        if (stoppedByMax && m_showToast && m_maxDuration > 0 && !m_toastShown) {
            m_toastShown = true;
            String seconds = String.format(Locale.US, "%.1f", m_maxDuration / 1000000f);
            Toast.makeText(getContext(), getResources().getString(R.string.timespan_max_reached, seconds), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        canvas.drawRect(0, 0, m_handleWidth, h, m_paint);
        canvas.drawRect(w - m_handleWidth, 0, w, h, m_paint);
        canvas.drawRect(m_handleWidth, 0, w - m_handleWidth, m_borderWidth, m_paint);
        canvas.drawRect(m_handleWidth, h - m_borderWidth, w - m_handleWidth, h, m_paint);
    }
}
