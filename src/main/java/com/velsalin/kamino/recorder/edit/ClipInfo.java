package com.velsalin.kamino.recorder.edit;

/**
 * One clip of the edit list held in TimelineData. Trims are in microseconds; -1 means "not
 * trimmed", so the whole file is used.
 */
public class ClipInfo implements Cloneable {
    /** Recorded by the app's camera (its rotation is read again from the file). */
    public boolean isRecFile;
    /** Quarter turns 0..3, as given to NvsVideoClip.setExtraVideoRotation. */
    public int rotation;

    private String m_filePath;
    private float m_speed = 1.0f;
    private boolean m_mute;
    private long m_trimIn = -1;
    private long m_trimOut = -1;
    /** Extra rotation chosen on the cut screen, in degrees. */
    private int m_rotateAngle;

    public String getFilePath() {
        return m_filePath;
    }

    public void setFilePath(String filePath) {
        m_filePath = filePath;
    }

    public float getSpeed() {
        return m_speed;
    }

    public void setSpeed(float speed) {
        m_speed = speed;
    }

    public boolean getMute() {
        return m_mute;
    }

    public void setMute(boolean mute) {
        m_mute = mute;
    }

    public long getTrimIn() {
        return m_trimIn;
    }

    public long getTrimOut() {
        return m_trimOut;
    }

    public void changeTrimIn(long trimIn) {
        m_trimIn = trimIn;
    }

    public void changeTrimOut(long trimOut) {
        m_trimOut = trimOut;
    }

    public void setRotateAngle(int angle) {
        m_rotateAngle = angle;
    }

    @Override
    public ClipInfo clone() {
        try {
            return (ClipInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
