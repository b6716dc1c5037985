/*
 * Holds a saved editing draft as plain serializable data. It covers timeline-wide settings (theme,
 * filter, pitch, effect mode and position, frame size, rotate flag, sound and music gains, cover),
 * lists of clips, captions, stickers, timeline filters and network music ids, upload text, and a
 * NonTimelineData block of per-draft metadata. Getters hand back the stored objects and lists
 * themselves, so a caller who edits a returned list changes this draft. Only NonTimelineData,
 * clipInfo and the nonTimelineData field can be written through the shown methods; the other
 * nested types have getters only. Every nested type except clipInfo is an inner class, so each of
 * its instances is tied to an enclosing DraftInfo.
 */
package com.velsalin.kamino.recorder.utils;

import com.velsalin.kamino.recorder.edit.data.SRTInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class DraftInfo implements Serializable {
    /**
     * Effect selections kept as strings. No field here has an initializer, so each object field is
     * null until filled in.
     */
    private String theme;
    private String filter;
    private String pitch;
    private MusicInfo musicInfo;
    /**
     * Mode and position of the timeline effect. Being primitives, they read 0 and 0.0 when unset.
     */
    private int timelineFxMode;
    private float timelineFxPosition;
    /**
     * Timeline frame dimensions, both 0 when unset.
     */
    private int timelineWidth;
    private int timelineHeight;
    private boolean needRotate;
    /**
     * Gain factors for the recorded sound and for the music, 0.0 when unset.
     */
    private float soundGain;
    private float musicGain;
    private UploadTextInfo uploadTextInfo;
    /**
     * Ordered lists of timeline items whose element types are nested below. Each list is null
     * until filled in.
     */
    private ArrayList<clipInfo> clipInfoArray;
    private ArrayList<caption> captionArray;
    private ArrayList<sticker> stickerArray;
    private ArrayList<tlFilter> timelineFilterArray;
    private ArrayList<netMusicId> netMusicIds;
    private String cover;
    /**
     * Per-draft metadata that sits outside the timeline. DraftManager.listDrafts sorts and lists
     * drafts from this block alone.
     */
    private NonTimelineData nonTimelineData;

    /**
     * This is an inner, non-static class, so a new instance needs an enclosing DraftInfo, written
     * outer.new NonTimelineData(). setNonTimelineData also accepts an instance whose enclosing
     * object is a different DraftInfo.
     */
    public class NonTimelineData {
        private String caption;
        private String hashTagList;
        private String coverImagePath;
        private long coverTimeStamp;
        private String videoVisibilityMode;
        private long unlockTime;
        private boolean isFromCapture;
        private SRTInfo srtInfo;
        private String resPath;
        private String draftPath;
        private boolean isCut;
        private boolean isCutFromStitch;
        /**
         * DraftManager.listDrafts orders drafts by this value in descending order, so larger
         * values are listed first. It is also sent to JavaScript as a double.
         */
        private long draftCreationTime;
        /**
         * Unlike its siblings this field is public, so it can be written directly as well as
         * through setSoundtrackId.
         */
        public String soundtrackId;
        private boolean isFrameless;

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

    /**
     * There are no setters, so title, description and the topic list keep whatever values the
     * instance was given when it was built.
     */
    public class UploadTextInfo {
        private String title;
        private String description;
        private ArrayList<topicId> topicIds;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public ArrayList<topicId> getTopicIds() {
            return topicIds;
        }

        /**
         * An inner class inside another inner class: each topicId belongs to an UploadTextInfo,
         * which in turn belongs to a DraftInfo. The id is a boxed Long, so it may be null.
         */
        public class topicId {
            private Long id;

            public Long getId() {
                return id;
            }
        }
    }

    /**
     * One text overlay holding font, style, text, an RGBA colour as four floats, uniform and
     * per-axis scale, translation, anchor, rotation, align, zVal, and a timeline start plus
     * duration. It has getters only.
     */
    public class caption {
        private String captionFont;
        private String style;
        private String text;
        private String styleUUID;
        private float colorR;
        private float colorG;
        private float colorB;
        private float colorA;
        private float scale;
        private float scaleX;
        private float scaleY;
        private float translationX;
        private float translationY;
        private float captionSize;
        /**
         * The overlay ends at inpoint + duration, in the timeline's time unit. For example,
         * inpoint 2000 and duration 3000 end at 5000.
         */
        private long inpoint;
        private long duration;
        private float anchorX;
        private float anchorY;
        private float rotation;
        private int align;
        private int zVal;

        public String getText() {
            return text;
        }

        public float getColorR() {
            return colorR;
        }

        public float getColorG() {
            return colorG;
        }

        public float getColorB() {
            return colorB;
        }

        public float getColorA() {
            return colorA;
        }

        public float getScale() {
            return scale;
        }

        public float getScaleX() {
            return scaleX;
        }

        public float getScaleY() {
            return scaleY;
        }

        public float getAnchorX() {
            return anchorX;
        }

        public float getAnchorY() {
            return anchorY;
        }

        public float getTranslationX() {
            return translationX;
        }

        public float getTranslationY() {
            return translationY;
        }

        public float getRotation() {
            return rotation;
        }

        public String getStyle() {
            return style;
        }

        public int getAlign() {
            return align;
        }

        public long getInpoint() {
            return inpoint;
        }

        public long getDuration() {
            return duration;
        }

        public int getZVal() {
            return zVal;
        }

        public String getStyleUUID() {
            return styleUUID;
        }

        public float getCaptionSize() {
            return captionSize;
        }

        public String getCaptionFont() {
            return captionFont;
        }
    }

    /**
     * A placed sticker: an id plus uniform scale, rotation and translation. Unlike caption, it has
     * no timing and no per-axis scale.
     */
    public class sticker {
        private String id;
        private float scale;
        private float rotation;
        private float translationX;
        private float translationY;

        public String getId() {
            return id;
        }

        public float getScale() {
            return scale;
        }

        public float getTranslationX() {
            return translationX;
        }

        public float getTranslationY() {
            return translationY;
        }

        public float getRotation() {
            return rotation;
        }
    }

    /**
     * A named filter that spans fxInPoint to fxOutPoint on the timeline, plus the addInReverseMode
     * flag, which is read through getAddInReverseMode.
     */
    public class tlFilter {
        private String name;
        private boolean addInReverseMode;
        private long fxInPoint;
        private long fxOutPoint;

        public String getName() {
            return name;
        }

        public long getFxInPoint() {
            return fxInPoint;
        }

        public long getFxOutPoint() {
            return fxOutPoint;
        }

        public boolean getAddInReverseMode() {
            return addInReverseMode;
        }
    }

    /**
     * Wraps a single int id. DraftInfo keeps a list of these in netMusicIds.
     */
    public class netMusicId {
        private int id;

        public int getId() {
            return id;
        }
    }

    /**
     * Background music: a file path, a trimmed span from trimIn to trimOut, an int music id and
     * two flags, each exposed through getIs-style getters.
     */
    public class MusicInfo {
        private String filePath;
        private long trimIn;
        private long trimOut;
        private int musicId;
        private boolean isNetMusic;
        private boolean isSelectedInCaptureUI;

        public String getFilePath() {
            return filePath;
        }

        public long getTrimIn() {
            return trimIn;
        }

        public long getTrimOut() {
            return trimOut;
        }

        public int getMusicId() {
            return musicId;
        }

        public boolean getIsNetMusic() {
            return isNetMusic;
        }

        public boolean getIsSelectedInCaptureUI() {
            return isSelectedInCaptureUI;
        }
    }

    /**
     * The only static nested type, so new DraftInfo.clipInfo() works without an enclosing
     * DraftInfo. It has a setter for every field, so a clip can be built and edited before it goes
     * into clipInfoArray.
     */
    public static class clipInfo {
        private boolean isRecFile;
        /**
         * These values are stored as given. Neither the setters nor this class relate trimIn,
         * trimOut and speed to one another.
         */
        private long trimIn;
        private long trimOut;
        private float speed;
        private int rotation;
        private String filePath;
        private boolean mute;

        public boolean getIsRecFile() {
            return isRecFile;
        }

        public void setIsRecFile(boolean isRecFile) {
            this.isRecFile = isRecFile;
        }

        public long getTrimIn() {
            return trimIn;
        }

        public void setTrimIn(long trimIn) {
            this.trimIn = trimIn;
        }

        public float getSpeed() {
            return speed;
        }

        public void setSpeed(float speed) {
            this.speed = speed;
        }

        public long getTrimOut() {
            return trimOut;
        }

        public void setTrimOut(long trimOut) {
            this.trimOut = trimOut;
        }

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public int getRotation() {
            return rotation;
        }

        public void setRotation(int rotation) {
            this.rotation = rotation;
        }

        public boolean getMute() {
            return mute;
        }

        public void setMute(boolean mute) {
            this.mute = mute;
        }
    }

    /**
     * Returns timelineFilterArray; the getter's name differs from the field's.
     */
    public ArrayList<tlFilter> getTLFilter() {
        return timelineFilterArray;
    }

    /**
     * May be null when the draft carries no caption list, so callers should check before
     * iterating. The same holds for the other list getters.
     */
    public ArrayList<caption> getCaptionArray() {
        return captionArray;
    }

    public ArrayList<sticker> getStickerArray() {
        return stickerArray;
    }

    public float getSoundGain() {
        return soundGain;
    }

    public float getTimelineFxPosition() {
        return timelineFxPosition;
    }

    public ArrayList<clipInfo> getClipInfoArray() {
        return clipInfoArray;
    }

    public float getMusicGain() {
        return musicGain;
    }

    public int getTimelineFxMode() {
        return timelineFxMode;
    }

    public int getTimelineWidth() {
        return timelineWidth;
    }

    public int getTimelineHeight() {
        return timelineHeight;
    }

    public boolean getNeedRotate() {
        return needRotate;
    }

    public String getTheme() {
        return theme;
    }

    public String getFilter() {
        return filter;
    }

    public String getPitch() {
        return pitch;
    }

    public MusicInfo getMusicInfo() {
        return musicInfo;
    }

    public ArrayList<netMusicId> getNetMusicIds() {
        return netMusicIds;
    }

    public UploadTextInfo getUploadTextInfo() {
        return uploadTextInfo;
    }

    public String getCover() {
        return cover;
    }

    public NonTimelineData getNonTimelineData() {
        return nonTimelineData;
    }

    /**
     * DraftManager.listDrafts reads this block without a null check, so any draft it lists needs a
     * non-null value here.
     */
    public void setNonTimelineData(NonTimelineData nonTimelineData) {
        this.nonTimelineData = nonTimelineData;
    }
}
