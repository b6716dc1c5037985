package com.velsalin.kamino.recorder.utils;

import com.meicam.sdk.NvsSize;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoResolution;
import com.velsalin.kamino.recorder.edit.ClipInfo;
import com.velsalin.kamino.recorder.edit.StickerInfo;
import com.velsalin.kamino.recorder.edit.TimeLineFxInfo;
import com.velsalin.kamino.recorder.music.MusicInfo;
import com.velsalin.kamino.recorder.utils.dataInfo.CaptionInfo;
import com.velsalin.kamino.recorder.utils.dataInfo.VideoClipFxInfo;

import java.util.ArrayList;

/**
 * The project being edited, shared by the capture, edit and post screens: the clip list, the main
 * timeline and the settings that Util.rebuildTimeline and TimelineUtil.setCaption put back on a
 * timeline. The clip list is handed out as a copy of its clips, for the caller to change and hand
 * back through setClipInfoData; the other lists are handed out live.
 */
public class TimelineData {
    private static final int DEFAULT_TIMELINE_WIDTH = 720;
    private static final int DEFAULT_TIMELINE_HEIGHT = 1280;
    private static final int DEFAULT_COMPILE_HEIGHT = 1280;
    private static final float DEFAULT_GAIN = 0.5f;

    private static TimelineData s_instance;

    private NvsTimeline m_mainTimeline;
    /** A timeline a screen is done with; removed from the context when the next one is parked. */
    private NvsTimeline m_deleteTimeline;

    private ArrayList<ClipInfo> m_clipInfoArray;
    private NvsSize m_timelineSize;
    private NvsVideoResolution m_videoResolution;
    private int m_compileHeight;

    private boolean m_mute;
    private MusicInfo m_musicInfo;
    private float m_musicSoundGain;
    private float m_originAudioGain;

    private TimeLineFxInfo m_timeFxInfo;
    private ArrayList<TimeFilterInfo> m_timeFilterInfos;
    /** Snapshots of the timeline filter list, one per edit, newest last (the undo history). */
    private ArrayList<ArrayList<TimeFilterInfo>> m_tlFilterOperateList;

    private ArrayList<CaptionInfo> m_captionArray;
    private ArrayList<StickerInfo> m_stickerArray;

    private String m_theme;
    private String m_filter;
    private String m_pitchFx;
    private VideoClipFxInfo m_videoClipFxInfo;

    private TimelineData() {
        clear();
    }

    /** Creates the shared instance if there is none yet. */
    public static synchronized TimelineData init() {
        if (s_instance == null) {
            s_instance = new TimelineData();
        }
        return s_instance;
    }

    public static TimelineData instance() {
        return init();
    }

    /**
     * Back to an empty project: no clips, captions, stickers, music, effects or filters; default
     * size (720x1280), compile height 1280, gains 0.5, not muted; no main timeline. A parked
     * timeline stays parked.
     */
    public void clear() {
        m_mainTimeline = null;
        m_clipInfoArray = new ArrayList<>();
        resetTimelineSize();
        m_videoResolution = null;
        m_compileHeight = DEFAULT_COMPILE_HEIGHT;
        m_mute = false;
        m_musicInfo = null;
        m_musicSoundGain = DEFAULT_GAIN;
        m_originAudioGain = DEFAULT_GAIN;
        m_timeFxInfo = new TimeLineFxInfo();
        m_timeFilterInfos = new ArrayList<>();
        m_tlFilterOperateList = new ArrayList<>();
        m_captionArray = new ArrayList<>();
        m_stickerArray = new ArrayList<>();
        m_theme = null;
        m_filter = null;
        m_pitchFx = null;
        m_videoClipFxInfo = null;
    }

    public NvsTimeline getMainTimeline() {
        return m_mainTimeline;
    }

    public void setMainTimeline(NvsTimeline timeline) {
        m_mainTimeline = timeline;
    }

    /**
     * Parks the timeline (null parks nothing) and removes the one parked before it from the
     * streaming context, unless that one is the same timeline or is still the main timeline.
     */
    public void setDeleteTimeline(NvsTimeline timeline) {
        NvsTimeline old = m_deleteTimeline;
        m_deleteTimeline = timeline;
        if (old == null || old == timeline || old == m_mainTimeline) {
            return;
        }
        NvsStreamingContext context = NvsStreamingContext.getInstance();
        if (context != null) {
            context.removeTimeline(old);
        }
    }

    public ArrayList<ClipInfo> getClipInfoData() {
        ArrayList<ClipInfo> copy = new ArrayList<>();
        for (ClipInfo clip : m_clipInfoArray) {
            copy.add(clip.clone());
        }
        return copy;
    }

    public void setClipInfoData(ArrayList<ClipInfo> clipInfoArray) {
        m_clipInfoArray = clipInfoArray;
    }

    public void addClip(ClipInfo clipInfo) {
        m_clipInfoArray.add(clipInfo);
    }

    public void removeAllClip() {
        m_clipInfoArray.clear();
    }

    /** Null when there is no clip at that index. */
    public ClipInfo getClipByIndex(int index) {
        if (index < 0 || index >= m_clipInfoArray.size()) {
            return null;
        }
        return m_clipInfoArray.get(index);
    }

    /** Every clip is used whole again. */
    public void resetTrimInfo() {
        for (ClipInfo clipInfo : m_clipInfoArray) {
            clipInfo.changeTrimIn(-1);
            clipInfo.changeTrimOut(-1);
        }
    }

    public NvsSize getTimelineSize() {
        return m_timelineSize;
    }

    public void setTimelineSize(NvsSize size) {
        m_timelineSize = size;
    }

    public void resetTimelineSize() {
        m_timelineSize = new NvsSize(DEFAULT_TIMELINE_WIDTH, DEFAULT_TIMELINE_HEIGHT);
    }

    /** Null until a screen sets one; TimelineUtil.createTimeline then uses the timeline size. */
    public NvsVideoResolution getVideoResolution() {
        return m_videoResolution;
    }

    public void setVideoResolution(NvsVideoResolution resolution) {
        m_videoResolution = resolution;
    }

    public int getCompileHeight() {
        return m_compileHeight;
    }

    public void setCompileHeight(int height) {
        m_compileHeight = height;
    }

    public boolean getMute() {
        return m_mute;
    }

    public void setMute(boolean mute) {
        m_mute = mute;
    }

    public MusicInfo getMusicInfo() {
        return m_musicInfo;
    }

    public void setMusicInfo(MusicInfo musicInfo) {
        m_musicInfo = musicInfo;
    }

    public float getMusicSoundGain() {
        return m_musicSoundGain;
    }

    public void setMusicSoundGain(float gain) {
        m_musicSoundGain = gain;
    }

    public float getOriginAudioGain() {
        return m_originAudioGain;
    }

    public void setOriginAudioGain(float gain) {
        m_originAudioGain = gain;
    }

    /** Never null: no time effect (mode 0, position -1) unless one is set. */
    public TimeLineFxInfo getTimeFxInfo() {
        return m_timeFxInfo;
    }

    /** Null goes back to no time effect. */
    public void setTimeFxInfo(TimeLineFxInfo timeFxInfo) {
        m_timeFxInfo = timeFxInfo != null ? timeFxInfo : new TimeLineFxInfo();
    }

    public ArrayList<TimeFilterInfo> getTimeFilterInfos() {
        return m_timeFilterInfos;
    }

    public void setTimeFilterInfos(ArrayList<TimeFilterInfo> timeFilterInfos) {
        m_timeFilterInfos = timeFilterInfos;
    }

    public ArrayList<ArrayList<TimeFilterInfo>> gettlFilterOperateList() {
        return m_tlFilterOperateList;
    }

    public void settlFilterOperateList(ArrayList<ArrayList<TimeFilterInfo>> operateList) {
        m_tlFilterOperateList = operateList;
    }

    public ArrayList<CaptionInfo> getCaptionArray() {
        return m_captionArray;
    }

    /** The same list as getCaptionArray. */
    public ArrayList<CaptionInfo> getCaptionData() {
        return getCaptionArray();
    }

    public void setCaptionArray(ArrayList<CaptionInfo> captionArray) {
        m_captionArray = captionArray;
    }

    public void addCaption(CaptionInfo captionInfo) {
        m_captionArray.add(captionInfo);
    }

    public void clearCaption() {
        m_captionArray.clear();
    }

    public ArrayList<StickerInfo> getStickerArray() {
        return m_stickerArray;
    }

    public void setStickerArray(ArrayList<StickerInfo> stickerArray) {
        m_stickerArray = stickerArray;
    }

    public void addSticker(StickerInfo stickerInfo) {
        m_stickerArray.add(stickerInfo);
    }

    public void clearSticker() {
        m_stickerArray.clear();
    }

    /** Theme package id; null or "" for none. */
    public String getTheme() {
        return m_theme;
    }

    public void setTheme(String theme) {
        m_theme = theme;
    }

    /** Filter chosen on the edit screen: a built-in fx name or a package id. */
    public String getFilter() {
        return m_filter;
    }

    public void setFilter(String filter) {
        m_filter = filter;
    }

    /** Voice fx name put on the original sound; null or "" for none. */
    public String getPitchFx() {
        return m_pitchFx;
    }

    public void setPitchFx(String pitchFx) {
        m_pitchFx = pitchFx;
    }

    /** The filter now on every clip; null for none. */
    public VideoClipFxInfo getVideoClipFxData() {
        return m_videoClipFxInfo;
    }

    public void setVideoClipFxData(VideoClipFxInfo videoClipFxInfo) {
        m_videoClipFxInfo = videoClipFxInfo;
    }
}
