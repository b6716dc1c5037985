// Stand-in for the com.meicam.sdk streaming video SDK: an editing timeline held in memory: video and
// audio tracks, captions, animated stickers, timeline effects and a theme. Times are microseconds.
package com.meicam.sdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class NvsTimeline {
    /** Corner a watermark is put in; its margins are measured from that corner. */
    public static final int NvsTimelineWatermarkPosition_TopRight = 0;
    public static final int NvsTimelineWatermarkPosition_TopLeft = 1;
    public static final int NvsTimelineWatermarkPosition_BottomLeft = 2;
    public static final int NvsTimelineWatermarkPosition_BottomRight = 3;

    final NvsStreamingContext context;
    private final NvsVideoResolution videoRes;
    private final NvsRational fps;
    private final NvsAudioResolution audioRes;
    private final List<NvsVideoTrack> videoTracks = new ArrayList<>();
    private final List<NvsAudioTrack> audioTracks = new ArrayList<>();
    /** Each list is kept in order of in point. */
    private final List<NvsTimelineCaption> captions = new ArrayList<>();
    private final List<NvsTimelineAnimatedSticker> stickers = new ArrayList<>();
    private final List<NvsTimelineVideoFx> timelineFx = new ArrayList<>();
    private String themeId;
    String watermarkFile;
    /** Display width, height, position and margins (timeline pixels), and opacity. */
    private int watermarkWidth;
    private int watermarkHeight;
    private int watermarkPosition;
    private int watermarkMarginX;
    private int watermarkMarginY;
    private float watermarkOpacity;
    /** Where playback stopped or the last seek went. */
    long position;

    NvsTimeline(NvsStreamingContext context, NvsVideoResolution videoRes, NvsRational fps, NvsAudioResolution audioRes) {
        this.context = context;
        this.videoRes = videoRes;
        this.fps = fps;
        this.audioRes = audioRes;
    }

    public NvsVideoResolution getVideoRes() {
        return videoRes;
    }

    public boolean changeVideoSize(int videoWidth, int videoHeight) {
        if (videoWidth <= 0 || videoHeight <= 0) {
            return false;
        }
        videoRes.imageWidth = videoWidth;
        videoRes.imageHeight = videoHeight;
        return true;
    }

    /** The longest video track; the longest audio track when no video track has clips. */
    public long getDuration() {
        long duration = 0;
        for (NvsVideoTrack t : videoTracks) {
            duration = Math.max(duration, t.getDuration());
        }
        if (duration == 0) {
            for (NvsAudioTrack t : audioTracks) {
                duration = Math.max(duration, t.getDuration());
            }
        }
        return duration;
    }

    public NvsVideoTrack appendVideoTrack() {
        NvsVideoTrack track = new NvsVideoTrack(this);
        videoTracks.add(track);
        return track;
    }

    public NvsVideoTrack getVideoTrackByIndex(int trackIndex) {
        return trackIndex >= 0 && trackIndex < videoTracks.size() ? videoTracks.get(trackIndex) : null;
    }

    public NvsAudioTrack appendAudioTrack() {
        NvsAudioTrack track = new NvsAudioTrack(this);
        audioTracks.add(track);
        return track;
    }

    public NvsAudioTrack getAudioTrackByIndex(int trackIndex) {
        return trackIndex >= 0 && trackIndex < audioTracks.size() ? audioTracks.get(trackIndex) : null;
    }

    // ---- captions

    /** The style is kept only when it is an installed caption style package (null for none). */
    public NvsTimelineCaption addCaption(String captionText, long inPoint, long duration, String captionStylePackageId) {
        if (captionText == null || inPoint < 0 || duration <= 0) {
            return null;
        }
        String style = context.getAssetPackageManager().isInstalled(captionStylePackageId,
                NvsAssetPackageManager.ASSET_PACKAGE_TYPE_CAPTIONSTYLE) ? captionStylePackageId : null;
        NvsTimelineCaption caption = new NvsTimelineCaption(captionText, inPoint, inPoint + duration, style);
        int i = captions.size();
        while (i > 0 && captions.get(i - 1).getInPoint() > inPoint) {
            i--;
        }
        captions.add(i, caption);
        return caption;
    }

    public NvsTimelineCaption getFirstCaption() {
        return captions.isEmpty() ? null : captions.get(0);
    }

    public NvsTimelineCaption getNextCaption(NvsTimelineCaption caption) {
        int i = captions.indexOf(caption);
        return i >= 0 && i + 1 < captions.size() ? captions.get(i + 1) : null;
    }

    /** Removes the caption and returns the one after it (null at the end). */
    public NvsTimelineCaption removeCaption(NvsTimelineCaption caption) {
        int i = captions.indexOf(caption);
        if (i < 0) {
            return null;
        }
        captions.remove(i);
        return i < captions.size() ? captions.get(i) : null;
    }

    public List<NvsTimelineCaption> getCaptionsByTimelinePosition(long timelinePos) {
        List<NvsTimelineCaption> list = new ArrayList<>();
        for (NvsTimelineCaption c : captions) {
            if (c.getInPoint() <= timelinePos && timelinePos < c.getOutPoint()) {
                list.add(c);
            }
        }
        return list;
    }

    // ---- animated stickers

    /** Null unless the id is an installed animated sticker package. */
    public NvsTimelineAnimatedSticker addAnimatedSticker(long inPoint, long duration, String animatedStickerPackageId) {
        if (inPoint < 0 || duration <= 0 || !context.getAssetPackageManager().isInstalled(animatedStickerPackageId,
                NvsAssetPackageManager.ASSET_PACKAGE_TYPE_ANIMATEDSTICKER)) {
            return null;
        }
        NvsTimelineAnimatedSticker sticker = new NvsTimelineAnimatedSticker(animatedStickerPackageId, inPoint, inPoint + duration);
        int i = stickers.size();
        while (i > 0 && stickers.get(i - 1).inPoint > inPoint) {
            i--;
        }
        stickers.add(i, sticker);
        return sticker;
    }

    public NvsTimelineAnimatedSticker getFirstAnimatedSticker() {
        return stickers.isEmpty() ? null : stickers.get(0);
    }

    public NvsTimelineAnimatedSticker getNextAnimatedSticker(NvsTimelineAnimatedSticker sticker) {
        int i = stickers.indexOf(sticker);
        return i >= 0 && i + 1 < stickers.size() ? stickers.get(i + 1) : null;
    }

    /** Removes the sticker and returns the one after it (null at the end). */
    public NvsTimelineAnimatedSticker removeAnimatedSticker(NvsTimelineAnimatedSticker sticker) {
        int i = stickers.indexOf(sticker);
        if (i < 0) {
            return null;
        }
        stickers.remove(i);
        return i < stickers.size() ? stickers.get(i) : null;
    }

    public List<NvsTimelineAnimatedSticker> getAnimatedStickersByTimelinePosition(long timelinePos) {
        List<NvsTimelineAnimatedSticker> list = new ArrayList<>();
        for (NvsTimelineAnimatedSticker s : stickers) {
            if (s.inPoint <= timelinePos && timelinePos < s.outPoint) {
                list.add(s);
            }
        }
        return list;
    }

    // ---- timeline effects

    /** Null when the name is not a built-in video effect. */
    public NvsTimelineVideoFx addBuiltinTimelineVideoFx(long inPoint, long duration, String videoFxName) {
        if (!NvsStreamingContext.BUILTIN_VIDEO_FX.contains(videoFxName)) {
            return null;
        }
        return addFx(new NvsTimelineVideoFx(this, videoFxName, null, inPoint, inPoint + duration), inPoint, duration);
    }

    /** Null unless the id is an installed effect package. */
    public NvsTimelineVideoFx addPackagedTimelineVideoFx(long inPoint, long duration, String videoFxPackageId) {
        if (!context.getAssetPackageManager().isInstalled(videoFxPackageId, NvsAssetPackageManager.ASSET_PACKAGE_TYPE_VIDEOFX)) {
            return null;
        }
        return addFx(new NvsTimelineVideoFx(this, null, videoFxPackageId, inPoint, inPoint + duration), inPoint, duration);
    }

    private NvsTimelineVideoFx addFx(NvsTimelineVideoFx fx, long inPoint, long duration) {
        if (inPoint < 0 || duration <= 0) {
            return null;
        }
        int i = timelineFx.size();
        while (i > 0 && timelineFx.get(i - 1).getInPoint() > inPoint) {
            i--;
        }
        timelineFx.add(i, fx);
        return fx;
    }

    /** The effect with the latest in point. */
    public NvsTimelineVideoFx getLastTimelineVideoFx() {
        return timelineFx.isEmpty() ? null : timelineFx.get(timelineFx.size() - 1);
    }

    /** The effect before this one in in-point order; null for the first or an unknown one. */
    public NvsTimelineVideoFx getPrevTimelineVideoFx(NvsTimelineVideoFx videoFx) {
        int i = timelineFx.indexOf(videoFx);
        return i > 0 ? timelineFx.get(i - 1) : null;
    }

    /** Removes the effect and returns the one after it (null at the end). */
    public NvsTimelineVideoFx removeTimelineVideoFx(NvsTimelineVideoFx videoFx) {
        int i = timelineFx.indexOf(videoFx);
        if (i < 0) {
            return null;
        }
        timelineFx.remove(i);
        return i < timelineFx.size() ? timelineFx.get(i) : null;
    }

    // ---- theme and watermark

    /** False unless the id is an installed theme package. */
    public boolean applyTheme(String themeId) {
        if (!context.getAssetPackageManager().isInstalled(themeId, NvsAssetPackageManager.ASSET_PACKAGE_TYPE_THEME)) {
            return false;
        }
        this.themeId = themeId;
        return true;
    }

    public void removeCurrentTheme() {
        themeId = null;
    }

    /** Puts an image over the whole timeline, replacing any watermark; false without a file. */
    public boolean addWatermark(String watermarkFilePath, int displayWidth, int displayHeight, float opacity,
                                int position, int marginX, int marginY) {
        if (watermarkFilePath == null || watermarkFilePath.isEmpty() || displayWidth < 0 || displayHeight < 0) {
            return false;
        }
        watermarkFile = watermarkFilePath;
        watermarkWidth = displayWidth;
        watermarkHeight = displayHeight;
        watermarkOpacity = opacity;
        watermarkPosition = position;
        watermarkMarginX = marginX;
        watermarkMarginY = marginY;
        return true;
    }

    public void deleteWatermark() {
        watermarkFile = null;
    }

    /** Adds what the timeline holds to a compile description. */
    void describe(JSONObject o) throws JSONException {
        o.put("timelineSize", new JSONArray().put(videoRes.imageWidth).put(videoRes.imageHeight));
        if (fps != null) {
            o.put("fps", new JSONArray().put(fps.num).put(fps.den));
        }
        if (audioRes != null) {
            o.put("audio", new JSONArray().put(audioRes.sampleRate).put(audioRes.channelCount));
        }
        JSONArray video = new JSONArray();
        for (NvsVideoTrack t : videoTracks) {
            video.put(t.toJson());
        }
        o.put("videoTracks", video);
        JSONArray audio = new JSONArray();
        for (NvsAudioTrack t : audioTracks) {
            audio.put(t.toJson());
        }
        o.put("audioTracks", audio);
        JSONArray captionList = new JSONArray();
        for (NvsTimelineCaption c : captions) {
            captionList.put(c.toJson());
        }
        o.put("captions", captionList);
        JSONArray stickerList = new JSONArray();
        for (NvsTimelineAnimatedSticker s : stickers) {
            stickerList.put(s.toJson());
        }
        o.put("stickers", stickerList);
        JSONArray fxList = new JSONArray();
        for (NvsTimelineVideoFx fx : timelineFx) {
            fxList.put(fx.toJson());
        }
        o.put("timelineFx", fxList);
        if (themeId != null) {
            o.put("theme", themeId);
        }
        if (watermarkFile != null) {
            o.put("watermark", watermarkFile);
            o.put("watermarkPlacement", new JSONObject().put("width", watermarkWidth).put("height", watermarkHeight)
                    .put("opacity", watermarkOpacity).put("position", watermarkPosition)
                    .put("marginX", watermarkMarginX).put("marginY", watermarkMarginY));
        }
    }
}
