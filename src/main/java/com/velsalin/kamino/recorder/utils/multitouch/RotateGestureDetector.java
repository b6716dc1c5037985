package com.velsalin.kamino.recorder.utils.multitouch;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Two-finger rotation. While two or more pointers are down, each move reports how far the line
 * through the first two pointers turned since the last consumed report.
 */
public class RotateGestureDetector {

    public interface OnRotateGestureListener {
        /**
         * Returning true consumes the delta; false lets it add up into the next report.
         */
        boolean onRotate(RotateGestureDetector detector);
    }

    public static class SimpleOnRotateGestureListener implements OnRotateGestureListener {
        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            return false;
        }
    }

    private final OnRotateGestureListener m_listener;
    private boolean m_inProgress = false;
    /** Angle of the pointer line at the last consumed report, in degrees, screen y downward. */
    private float m_prevAngle;
    private float m_curAngle;

    public RotateGestureDetector(Context context, OnRotateGestureListener listener) {
        m_listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() >= 2) {
                    m_prevAngle = angle(event);
                    m_curAngle = m_prevAngle;
                    m_inProgress = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (m_inProgress && event.getPointerCount() >= 2) {
                    m_curAngle = angle(event);
                    if (m_listener.onRotate(this)) {
                        m_prevAngle = m_curAngle;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The pair changes when a finger lifts; a third finger starts a fresh line.
                if (event.getPointerCount() > 2) {
                    m_prevAngle = angle(event, event.getActionIndex());
                    m_curAngle = m_prevAngle;
                } else {
                    m_inProgress = false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                m_inProgress = false;
                break;
        }
        return true;
    }

    /**
     * Degrees turned since the last consumed report, in (-180, 180]. Positive is counter-clockwise
     * on screen, the sense in which the SDK's rotateCaption/rotateAnimatedSticker turn an item.
     */
    public float getRotationDegreesDelta() {
        float delta = m_prevAngle - m_curAngle;
        while (delta > 180) delta -= 360;
        while (delta <= -180) delta += 360;
        return delta;
    }

    private static float angle(MotionEvent event) {
        return angle(event, -1);
    }

    /** Angle of the line from the first to the second pointer, skipping the lifted one. */
    private static float angle(MotionEvent event, int skipIndex) {
        int first = -1, second = -1;
        for (int i = 0; i < event.getPointerCount() && second < 0; i++) {
            if (i == skipIndex) continue;
            if (first < 0) first = i;
            else second = i;
        }
        double dx = event.getX(second) - event.getX(first);
        double dy = event.getY(second) - event.getY(first);
        return (float) Math.toDegrees(Math.atan2(dy, dx));
    }
}
