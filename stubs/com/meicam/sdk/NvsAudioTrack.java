// Stand-in for the com.meicam.sdk streaming video SDK: an audio track of a timeline, an ordered list
// of clips laid end to end. Times are microseconds.
package com.meicam.sdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class NvsAudioTrack {
    final NvsTimeline timeline;
    final List<NvsAudioClip> clips = new ArrayList<>();
    /** source clip index -> built-in transition name */
    private final Map<Integer, String> transitions = new TreeMap<>();

    NvsAudioTrack(NvsTimeline timeline) {
        this.timeline = timeline;
    }

    /** Appends the file at the end of the track. Null for a file that is missing or has no sound. */
    public NvsAudioClip appendClip(String filePath) {
        NvsAVFileInfo info = timeline.context.getAVFileInfo(filePath);
        if (info == null || info.audioStreamCount() == 0 || info.getDuration() <= 0) {
            return null;
        }
        NvsAudioClip clip = new NvsAudioClip(this, filePath, info.getDuration());
        clip.inPoint = getDuration();
        clips.add(clip);
        return clip;
    }

    /** Appends the part [trimIn, trimOut) of the file (kept within the file). */
    public NvsAudioClip appendClip(String filePath, long trimIn, long trimOut) {
        NvsAudioClip clip = appendClip(filePath);
        if (clip != null) {
            clip.changeTrimOutPoint(trimOut, true);
            clip.changeTrimInPoint(trimIn, true);
        }
        return clip;
    }

    public int getClipCount() {
        return clips.size();
    }

    public NvsAudioClip getClipByIndex(int clipIndex) {
        return clipIndex >= 0 && clipIndex < clips.size() ? clips.get(clipIndex) : null;
    }

    /** End of the last clip. */
    public long getDuration() {
        long end = 0;
        for (NvsAudioClip c : clips) {
            end = Math.max(end, c.getOutPoint());
        }
        return end;
    }

    public boolean removeAllClips() {
        for (NvsAudioClip c : clips) {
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
        List<NvsAudioClip> kept = new ArrayList<>();
        for (NvsAudioClip c : clips) {
            long in = c.getInPoint();
            long out = c.getOutPoint();
            if (out <= startPos || in >= endPos) {
                kept.add(c);
            } else if (in < startPos) {
                NvsAudioClip tail = out > endPos ? c.copy() : null;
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
            for (NvsAudioClip c : kept) {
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

    /** Moves every clip after {@code clip} by delta. */
    void shiftAfter(NvsAudioClip clip, long delta) {
        for (int i = clips.indexOf(clip) + 1; i > 0 && i < clips.size(); i++) {
            clips.get(i).inPoint += delta;
        }
    }

    JSONObject toJson() throws JSONException {
        JSONObject o = new JSONObject();
        JSONArray list = new JSONArray();
        for (NvsAudioClip c : clips) {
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
