package com.velsalin.kamino.recorder.music;

import android.graphics.Bitmap;

/**
 * A piece of music chosen for the video. Duration and trims are in milliseconds; a trim of 0 or
 * less means the file is used from its start or to its end.
 */
public class MusicInfo {
    private String m_filePath;
    private String m_fileUrl;
    private String m_title;
    private String m_artist;
    private long m_duration;
    private long m_trimIn;
    private long m_trimOut;
    private Bitmap m_image;
    /** Where the file came from, e.g. 2 for a downloaded soundtrack. */
    private int m_downloadType;
    private boolean m_isSelectedInCaptureUI;

    public String getFilePath() {
        return m_filePath;
    }

    public void setFilePath(String filePath) {
        m_filePath = filePath;
    }

    public String getFileUrl() {
        return m_fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        m_fileUrl = fileUrl;
    }

    public String getTitle() {
        return m_title;
    }

    public void setTitle(String title) {
        m_title = title;
    }

    public String getArtist() {
        return m_artist;
    }

    public void setArtist(String artist) {
        m_artist = artist;
    }

    public long getDuration() {
        return m_duration;
    }

    public void setDuration(long duration) {
        m_duration = duration;
    }

    public long getTrimIn() {
        return m_trimIn;
    }

    public void setTrimIn(long trimIn) {
        m_trimIn = trimIn;
    }

    public long getTrimOut() {
        return m_trimOut;
    }

    public void setTrimOut(long trimOut) {
        m_trimOut = trimOut;
    }

    public Bitmap getImage() {
        return m_image;
    }

    public void setImage(Bitmap image) {
        m_image = image;
    }

    public int getDownloadType() {
        return m_downloadType;
    }

    public void setDownloadType(int downloadType) {
        m_downloadType = downloadType;
    }

    public boolean getIsSelectedInCaptureUI() {
        return m_isSelectedInCaptureUI;
    }

    public void setIsSelectedInCaptureUI(boolean selected) {
        m_isSelectedInCaptureUI = selected;
    }
}
