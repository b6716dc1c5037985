package com.velsalin.kamino.recorder.utils.dataInfo;

/**
 * The filter put on every clip: a built-in video fx name.
 */
public class VideoClipFxInfo {
    private String m_fxId;

    public String getFxId() {
        return m_fxId;
    }

    public void setFxId(String fxId) {
        m_fxId = fxId;
    }
}
