// Stand-in for the com.meicam.sdk streaming video SDK: a video track of a timeline, an ordered list
// of clips laid end to end. Times are microseconds.
package com.meicam.sdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class NvsVideoTrack {
    /** Length given to a still image when it is appended. */
    static final long IMAGE_CLIP_DURATION = 4000000;

    final NvsTimeline timeline;
    final List<NvsVideoClip> clips = new ArrayList<>();
    private float volumeLeft = 1;
    private float volumeRight = 1;
    /** source clip index -> built-in transition name */
    private final Map<Integer, String> transitions = new TreeMap<>();

    NvsVideoTrack(NvsTimeline timeline) {
        this.timeline = timeline;
    }

    /**
     * Appends the file at the end of the track. Null for a file that is missing or has no picture
     * (or no known duration); a still image gets {@link #IMAGE_CLIP_DURATION}.
     */
    public NvsVideoClip appendClip(String filePath) {
        NvsAVFileInfo info = timeline.context.getAVFileInfo(filePath);
        if (info == null || info.getVideoStreamCount() == 0) {
            return null;
        }
        NvsVideoClip clip;
        if (info.isImage()) {
            clip = new NvsVideoClip(this, filePath, Long.MAX_VALUE, IMAGE_CLIP_DURATION);
        } else if (info.getDuration() > 0) {
            clip = new NvsVideoClip(this, filePath, info.getDuration(), info.getDuration());
        } else {
            return null;
        }
        clip.inPoint = getDuration();
        clips.add(clip);
        return clip;
    }

    public int getClipCount() {
        return clips.size();
    }

    public NvsVideoClip getClipByIndex(int clipIndex) {
        return clipIndex >= 0 && clipIndex < clips.size() ? clips.get(clipIndex) : null;
    }

    public NvsVideoClip getClipByTimelinePosition(long timelinePos) {
        for (NvsVideoClip c : clips) {
            if (c.getInPoint() <= timelinePos && timelinePos < c.getOutPoint()) {
                return c;
            }
        }
        return null;
    }

    /** End of the last clip. */
    public long getDuration() {
        long end = 0;
        for (NvsVideoClip c : clips) {
            end = Math.max(end, c.getOutPoint());
        }
        return end;
    }

    public boolean removeClip(int clipIndex, boolean keepSpace) {
        if (clipIndex < 0 || clipIndex >= clips.size()) {
            return false;
        }
        NvsVideoClip c = clips.remove(clipIndex);
        c.track = null;
        if (!keepSpace) {
            long length = c.getOutPoint() - c.getInPoint();
            for (int i = clipIndex; i < clips.size(); i++) {
                clips.get(i).inPoint -= length;
            }
        }
        return true;
    }

    public boolean removeAllClips() {
        for (NvsVideoClip c : clips) {
            c.track = null;
        }
        clips.clear();
        transitions.clear();
        return true;
    }

    /**
     * Removes the timeline range [startPos, endPos): clips inside go, clips across an end are cut
     * (a clip across both ends is split). Without keepSpace the rest moves up to close the gap.
     */
    public boolean removeRange(long startPos, long endPos, boolean keepSpace) {
        if (startPos >= endPos) {
            return false;
        }
        List<NvsVideoClip> kept = new ArrayList<>();
        for (NvsVideoClip c : clips) {
            long in = c.getInPoint();
            long out = c.getOutPoint();
            if (out <= startPos || in >= endPos) {
                kept.add(c);
            } else if (in < startPos) {
                NvsVideoClip tail = out > endPos ? c.copy() : null;
                c.keepRange(in, startPos);
                kept.add(c);
                if (tail != null) {
                    tail.keepRange(endPos, out);
                    kept.add(tail);
                }
            } else if (out > endPos) {
                c.keepRange(endPos, out);
                kept.add(c);
            } else {
                c.track = null;
            }
        }
        if (!keepSpace) {
            for (NvsVideoClip c : kept) {
                if (c.inPoint >= endPos) {
                    c.inPoint -= endPos - startPos;
                }
            }
        }
        clips.clear();
        clips.addAll(kept);
        return true;
    }

    /** Sets (or, with a null name, removes) the transition after a clip. Unknown names are ignored. */
    public void setBuiltinTransition(int srcClipIndex, String transitionName) {
        if (transitionName == null) {
            transitions.remove(srcClipIndex);
        } else if (NvsStreamingContext.BUILTIN_TRANSITIONS.contains(transitionName)) {
            transitions.put(srcClipIndex, transitionName);
        }
    }

    public void setVolumeGain(float leftVolumeGain, float rightVolumeGain) {
        volumeLeft = leftVolumeGain;
        volumeRight = rightVolumeGain;
    }

    /** Moves every clip after {@code clip} by delta. */
    void shiftAfter(NvsVideoClip clip, long delta) {
        for (int i = clips.indexOf(clip) + 1; i > 0 && i < clips.size(); i++) {
            clips.get(i).inPoint += delta;
        }
    }

    JSONObject toJson() throws JSONException {
        JSONObject o = new JSONObject();
        o.put("volume", new JSONArray().put(volumeLeft).put(volumeRight));
        JSONArray list = new JSONArray();
        for (NvsVideoClip c : clips) {
            list.put(c.toJson());
        }
        o.put("clips", list);
        JSONObject t = new JSONObject();
        for (Map.Entry<Integer, String> e : transitions.entrySet()) {
            t.put(String.valueOf(e.getKey()), e.getValue());
        }
        o.put("transitions", t);
        return o;
    }
}
