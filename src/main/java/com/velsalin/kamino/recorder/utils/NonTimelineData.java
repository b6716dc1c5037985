/*
 * Holds a draft's settings that sit outside the edit timeline as a plain mutable bean: subtitle
 * info, caption, hashtag string, cover image path and timestamp, visibility mode, unlock time,
 * resource and draft paths, creation time, soundtrack id and several flags. Each field has a
 * matching getter and setter that store and return the value with no checks, so nulls, empty
 * strings and zeros pass through unchanged.
 */
package com.velsalin.kamino.recorder.utils;

import com.velsalin.kamino.recorder.edit.data.SRTInfo;

import java.io.Serializable;

/**
 * Implements Serializable, so Java serialization of an instance with a non-null srtInfo also needs
 * SRTInfo to be serializable, otherwise writing it throws NotSerializableException.
 */
public class NonTimelineData implements Serializable {

    private SRTInfo srtInfo;

    private boolean isFromCapture;

    private String resPath;

    private String caption;

    private String coverImagePath;

    private String videoVisibilityMode;

    /**
     * Never set means 0, as for the other long fields; the unit is decided by callers, not here.
     */
    private long unlockTime;

    /**
     * A single String rather than a collection, so any separator between tags is set by whoever
     * builds the value.
     */
    private String hashTagList;

    private boolean isCutFromStitch;

    private long coverTimeStamp;

    private String draftPath;

    private boolean isCut;

    private boolean isFrameless;

    private long draftCreationTime;

    /**
     * Unlike every other field this one is public, so it can be changed directly as well as
     * through setSoundtrackId.
     */
    public String soundtrackId;

    public boolean isFrameless() {
        return isFrameless;
    }

    public void setFrameless(boolean frameless) {
        isFrameless = frameless;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getHashTagList() {
        return hashTagList;
    }

    public void setHashTagList(String hashTagList) {
        this.hashTagList = hashTagList;
    }

    public String getCoverImagePath() {
        return coverImagePath;
    }

    public void setCoverImagePath(String coverImagePath) {
        this.coverImagePath = coverImagePath;
    }

    public long getCoverTimeStamp() {
        return coverTimeStamp;
    }

    public void setCoverTimeStamp(long coverTimeStamp) {
        this.coverTimeStamp = coverTimeStamp;
    }

    public String getVideoVisibilityMode() {
        return videoVisibilityMode;
    }

    public void setVideoVisibilityMode(String videoVisibilityMode) {
        this.videoVisibilityMode = videoVisibilityMode;
    }

    public long getUnlockTime() {
        return unlockTime;
    }

    public void setUnlockTime(long unlockTime) {
        this.unlockTime = unlockTime;
    }

    public boolean isFromCapture() {
        return isFromCapture;
    }

    public void setFromCapture(boolean fromCapture) {
        isFromCapture = fromCapture;
    }

    public SRTInfo getSrtInfo() {
        return srtInfo;
    }

    public void setSrtInfo(SRTInfo srtInfo) {
        this.srtInfo = srtInfo;
    }

    public String getResPath() {
        return resPath;
    }

    public void setResPath(String resPath) {
        this.resPath = resPath;
    }

    public String getDraftPath() {
        return draftPath;
    }

    public void setDraftPath(String draftPath) {
        this.draftPath = draftPath;
    }

    public boolean isCut() {
        return isCut;
    }

    public void setCut(boolean cut) {
        isCut = cut;
    }

    public boolean isCutFromStitch() {
        return isCutFromStitch;
    }

    public void setCutFromStitch(boolean cutFromStitch) {
        isCutFromStitch = cutFromStitch;
    }

    public long getDraftCreationTime() {
        return draftCreationTime;
    }

    public void setDraftCreationTime(long draftCreationTime) {
        this.draftCreationTime = draftCreationTime;
    }

    public String getSoundtrackId() {
        return soundtrackId;
    }

    public void setSoundtrackId(String soundtrackId) {
        this.soundtrackId = soundtrackId;
    }
}
