/*
 * Holds a time effect's mode and timeline position, which start as 0 and -1.0 until set.
 */
package com.velsalin.kamino.recorder.edit;

public class TimeLineFxInfo {
    private int m_fxmode = 0;
    private float m_fxPosition = -1.0f;

    public void setTimeFxMode(int mode) {
        m_fxmode = mode;
    }

    public int getTimeFxMode() {
        return m_fxmode;
    }

    public float getTimelineFxPosition() {
        return m_fxPosition;
    }

    public void setTimelineFxPosition(float position) {
        m_fxPosition = position;
    }
}
