package com.velsalin.kamino.recorder.music;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.velsalin.kamino.recorder.utils.Util;

/**
 * Trim bar for a piece of music: a left and a right thumb choose the kept range (values in ms
 * within setRange), and a playhead marks the playing position. The thumbs stay at least the
 * reserve value apart.
 */
public class MusicTrimSeekBar extends View {

    public interface OnRangeChangedListener {
        void onRangeChanged(MusicTrimSeekBar view, float left, float right, boolean isFromUser);
    }

    private static final int THUMB_NONE = 0;
    private static final int THUMB_LEFT = 1;
    private static final int THUMB_RIGHT = 2;

    private float m_min = 0;
    private float m_max = 100;
    private float m_left = 0;
    private float m_right = 100;
    private float m_reserve = 0;
    private float m_progress = 0;
    private int m_dragging = THUMB_NONE;
    private OnRangeChangedListener m_listener;

    private final Paint m_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int m_thumbRadius;
    private final int m_lineHeight;

    public MusicTrimSeekBar(Context context) {
        this(context, null);
    }

    public MusicTrimSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        m_thumbRadius = Util.dip2px(context, 10);
        m_lineHeight = Util.dip2px(context, 4);
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        m_listener = listener;
    }

    /**
     * The range the thumbs move in. Throws IllegalArgumentException when max is not above min
     * (for example a track of unknown, zero length). The thumbs are clamped into the new range.
     */
    public void setRange(float min, float max) {
        if (max <= min) {
            throw new IllegalArgumentException("range max " + max + " is not above min " + min);
        }
        m_min = min;
        m_max = max;
        m_left = clamp(m_left, min, max);
        m_right = clamp(m_right, m_left, max);
        invalidate();
    }

    /**
     * Places both thumbs (clamped into the range, right not left of left) and reports the range
     * with isFromUser false.
     */
    public void setValue(float left, float right) {
        m_left = clamp(left, m_min, m_max);
        m_right = clamp(right, m_left, m_max);
        invalidate();
        notifyRange(false);
    }

    /** Least distance between the thumbs when the user drags one. */
    public void setReserveValue(float reserve) {
        m_reserve = reserve;
    }

    /** Playhead position, in the same unit as the range (ms). */
    public void setProgress(int progress) {
        m_progress = progress;
        invalidate();
    }

    private void notifyRange(boolean fromUser) {
        if (m_listener != null) {
            m_listener.onRangeChanged(this, m_left, m_right, fromUser);
        }
    }

    private float trackStart() {
        return getPaddingLeft() + m_thumbRadius;
    }

    private float trackWidth() {
        return Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight() - 2 * m_thumbRadius);
    }

    private float valueToX(float value) {
        return trackStart() + (value - m_min) / (m_max - m_min) * trackWidth();
    }

    private float xToValue(float x) {
        return m_min + (x - trackStart()) / trackWidth() * (m_max - m_min);
    }

    private static float clamp(float v, float lo, float hi) {
        return v < lo ? lo : (v > hi ? hi : v);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb is taken, if the touch is within two radii of it.
                float dLeft = Math.abs(x - valueToX(m_left));
                float dRight = Math.abs(x - valueToX(m_right));
                float nearest = Math.min(dLeft, dRight);
                if (nearest > 2 * m_thumbRadius) {
                    return false;
                }
                m_dragging = dLeft <= dRight ? THUMB_LEFT : THUMB_RIGHT;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (m_dragging == THUMB_NONE) {
                    return false;
                }
                float value = xToValue(x);
                float reserve = Math.min(m_reserve, m_max - m_min);
                if (m_dragging == THUMB_LEFT) {
                    m_left = clamp(value, m_min, Math.max(m_min, m_right - reserve));
                } else {
                    m_right = clamp(value, Math.min(m_max, m_left + reserve), m_max);
                }
                invalidate();
                notifyRange(true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                m_dragging = THUMB_NONE;
                return true;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        float half = m_lineHeight / 2f;
        m_paint.setColor(Color.GRAY);
        canvas.drawRect(trackStart(), cy - half, trackStart() + trackWidth(), cy + half, m_paint);

        float l = valueToX(m_left);
        float r = valueToX(m_right);
        m_paint.setColor(Color.parseColor("#FFC400"));
        canvas.drawRect(l, cy - half, r, cy + half, m_paint);

        if (m_progress >= m_left && m_progress <= m_right) {
            m_paint.setColor(Color.RED);
            float p = valueToX(m_progress);
            canvas.drawRect(p - half / 2, cy - m_thumbRadius, p + half / 2, cy + m_thumbRadius, m_paint);
        }

        m_paint.setColor(Color.WHITE);
        canvas.drawCircle(l, cy, m_thumbRadius, m_paint);
        canvas.drawCircle(r, cy, m_thumbRadius, m_paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 2 * m_thumbRadius + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }
}
