package com.velsalin.kamino.recorder.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Hold-to-record button. It reports press, drag (from the point given to setTouchPoint to the
 * finger) and release to its listener, and draws its status: 0 idle, 1 recording while held,
 * 2 recording started by the countdown. It ignores touches while disabled or not clickable.
 */
public class RecButton extends View {

    public static final int STATUS_IDLE = 0;
    public static final int STATUS_RECORDING = 1;
    public static final int STATUS_TIMER_RECORDING = 2;

    public interface OnTouchListener {
        void onTouchDown(PointF point);

        /** start is the point last given to setTouchPoint; cur is where the finger is now. */
        void onDrag(PointF start, PointF cur);

        void onTouchUp();
    }

    private OnTouchListener m_listener;
    private int m_status = STATUS_IDLE;
    private PointF m_touchPoint = new PointF();
    private boolean m_pressed = false;
    private final Paint m_paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RecButton(Context context) {
        this(context, null);
    }

    public RecButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setOnRecListener(OnTouchListener listener) {
        m_listener = listener;
    }

    public void setStatus(int status) {
        m_status = status;
        invalidate();
    }

    public int getStatus() {
        return m_status;
    }

    /** The point drags are measured from, in this view's coordinates. */
    public void setTouchPoint(PointF point) {
        m_touchPoint = new PointF(point.x, point.y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!isEnabled() || !isClickable()) {
                    return false;
                }
                m_pressed = true;
                m_touchPoint = new PointF(event.getX(), event.getY());
                if (m_listener != null) {
                    m_listener.onTouchDown(new PointF(event.getX(), event.getY()));
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (m_pressed && m_listener != null) {
                    m_listener.onDrag(m_touchPoint, new PointF(event.getX(), event.getY()));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (m_pressed) {
                    m_pressed = false;
                    if (m_listener != null) {
                        m_listener.onTouchUp();
                    }
                }
                return true;
        }
        return true;
    }

    /** Colour of the inner disc while recording. */
    protected int recordingColor() {
        return Color.parseColor("#FF3B30");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        m_paint.setStyle(Paint.Style.STROKE);
        m_paint.setStrokeWidth(radius * 0.12f);
        m_paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, radius * 0.92f, m_paint);

        m_paint.setStyle(Paint.Style.FILL);
        if (m_status == STATUS_IDLE) {
            m_paint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, radius * 0.7f, m_paint);
        } else {
            m_paint.setColor(recordingColor());
            canvas.drawCircle(cx, cy, radius * 0.7f, m_paint);
            if (m_status == STATUS_TIMER_RECORDING) {
                // A square tells a timer take, which a tap stops, from a held take.
                float half = radius * 0.25f;
                m_paint.setColor(Color.WHITE);
                canvas.drawRect(cx - half, cy - half, cx + half, cy + half, m_paint);
            }
        }
    }
}
