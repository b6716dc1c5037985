package com.velsalin.kamino.recorder.utils;

import android.graphics.PointF;
import android.graphics.RectF;

import com.meicam.sdk.NvsAudioResolution;
import com.meicam.sdk.NvsColor;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsSize;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineCaption;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoResolution;
import com.meicam.sdk.NvsVideoTrack;
import com.velsalin.kamino.recorder.edit.ClipInfo;
import com.velsalin.kamino.recorder.utils.dataInfo.CaptionInfo;

import java.util.ArrayList;

/**
 * Builds timelines for the edit screens and puts the TimelineData captions on them.
 */
public class TimelineUtil {

    /**
     * An empty timeline (no tracks) at TimelineData's video resolution, or its timeline size when
     * no resolution is set: square pixels, 25 fps, 44.1 kHz stereo. Null without a streaming
     * context.
     */
    public static NvsTimeline createTimeline() {
        NvsStreamingContext context = NvsStreamingContext.getInstance();
        if (context == null) {
            return null;
        }
        NvsVideoResolution videoRes = new NvsVideoResolution();
        NvsVideoResolution stored = TimelineData.instance().getVideoResolution();
        if (stored != null) {
            videoRes.imageWidth = stored.imageWidth;
            videoRes.imageHeight = stored.imageHeight;
        } else {
            NvsSize size = TimelineData.instance().getTimelineSize();
            videoRes.imageWidth = size.width;
            videoRes.imageHeight = size.height;
        }
        videoRes.imagePAR = new NvsRational(1, 1);
        NvsAudioResolution audioRes = new NvsAudioResolution();
        audioRes.sampleRate = 44100;
        audioRes.channelCount = 2;
        return context.createTimeline(videoRes, new NvsRational(25, 1), audioRes);
    }

    /**
     * A timeline (see createTimeline) with one video track holding the clip's file with its own
     * sound. With applyTrim the clip's speed and trims are applied as Util.rebuildTimeline does;
     * otherwise the whole file plays at normal speed. Null if the file cannot be added.
     */
    public static NvsTimeline createSingleClipTimeline(ClipInfo clipInfo, boolean applyTrim) {
        NvsTimeline timeline = createTimeline();
        if (timeline == null) {
            return null;
        }
        NvsVideoTrack videoTrack = timeline.appendVideoTrack();
        NvsVideoClip clip = videoTrack != null ? videoTrack.appendClip(clipInfo.getFilePath()) : null;
        if (clip == null) {
            NvsStreamingContext.getInstance().removeTimeline(timeline);
            return null;
        }
        if (applyTrim) {
            float speed = clipInfo.getSpeed();
            clip.changeSpeed(speed, true);
            long trimIn = (long) (clipInfo.getTrimIn() * speed);
            long trimOut = (long) (clipInfo.getTrimOut() * speed);
            if (trimIn >= 0) {
                clip.changeTrimInPoint(trimIn, true);
            }
            if (trimOut >= 0 && trimOut > trimIn) {
                clip.changeTrimOutPoint(trimOut, true);
            }
        }
        return timeline;
    }

    /**
     * Replaces the timeline's captions with the given ones. Each keeps its text, style, colour,
     * size, font, alignment, shadow, scale, rotation and translation, and its span (a duration of
     * 0 runs to the end; spans are cut at the end). In reverse the span is mirrored, the way
     * EditActivity stores it: 2..5 s of a 10 s timeline goes to 5..8 s.
     */
    public static void setCaption(NvsTimeline timeline, ArrayList<CaptionInfo> captionArray, boolean reverse) {
        NvsTimelineCaption old = timeline.getFirstCaption();
        while (old != null) {
            old = timeline.removeCaption(old);
        }
        if (captionArray == null) {
            return;
        }
        long timelineDuration = timeline.getDuration();
        for (CaptionInfo info : captionArray) {
            long inPoint = info.getInPoint();
            if (inPoint < 0 || inPoint >= timelineDuration) {
                continue;
            }
            long duration = info.getDuration();
            if (duration <= 0 || inPoint + duration > timelineDuration) {
                duration = timelineDuration - inPoint;
            }
            if (reverse) {
                inPoint = timelineDuration - inPoint - duration;
            }
            String style = info.getStyle();
            if (style != null && style.isEmpty()) {
                style = null;
            }
            NvsTimelineCaption caption = timeline.addCaption(info.getText(), inPoint, duration, style);
            if (caption == null) {
                continue;
            }
            caption.setTextAlignment(info.getAlignVal());
            if (info.getCaptionSize() > 0) {
                caption.setFontSize(info.getCaptionSize());
            }
            if (info.getCaptionFont() != null && !info.getCaptionFont().isEmpty()) {
                caption.setFontByFilePath(info.getCaptionFont());
            }
            if (info.getColor() != null) {
                caption.setTextColor(info.getColor());
            }
            if (info.getShadow()) {
                caption.setDrawShadow(true);
                caption.setShadowOffset(new PointF(0.0f, -2.0f));
                caption.setShadowColor(new NvsColor(0.0f, 0.0f, 0.0f, 0.2f));
            }
            // Scale and rotation turn about the text centre before the caption is moved.
            RectF rect = caption.getTextBoundingRect();
            PointF center = new PointF((rect.left + rect.right) / 2, (rect.top + rect.bottom) / 2);
            caption.scaleCaption(info.getScaleFactor(), center);
            caption.rotateCaption(info.getRotation(), center);
            if (info.getTranslation() != null) {
                caption.setCaptionTranslation(info.getTranslation());
            }
        }
    }
}
