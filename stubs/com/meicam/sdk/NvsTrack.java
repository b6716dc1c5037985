// Stand-in for the com.meicam.sdk streaming video SDK: what audio and video tracks share, an ordered
// list of clips laid end to end with transitions after them. Times are microseconds.
package com.meicam.sdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

abstract class NvsTrack<C extends NvsClip<C>> {
    final NvsTimeline timeline;
    final List<C> clips = new ArrayList<>();
    /** source clip index -> built-in transition name */
    private final Map<Integer, String> transitions = new TreeMap<>();

    NvsTrack(NvsTimeline timeline) {
        this.timeline = timeline;
    }

    /** Puts the clip at the end of the track. */
    C add(C clip) {
        clip.inPoint = getDuration();
        clips.add(clip);
        return clip;
    }

    public int getClipCount() {
        return clips.size();
    }

    public C getClipByIndex(int clipIndex) {
        return clipIndex >= 0 && clipIndex < clips.size() ? clips.get(clipIndex) : null;
    }

    /** End of the last clip. */
    public long getDuration() {
        long end = 0;
        for (C c : clips) {
            end = Math.max(end, c.getOutPoint());
        }
        return end;
    }

    public boolean removeAllClips() {
        for (C c : clips) {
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
        List<C> kept = new ArrayList<>();
        for (C c : clips) {
            long in = c.inPoint;
            long out = c.getOutPoint();
            if (out <= startPos || in >= endPos) {
                kept.add(c);
            } else if (in < startPos) {
                C tail = out > endPos ? c.copy() : null;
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
            for (C c : kept) {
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
    void shiftAfter(C clip, long delta) {
        for (int i = clips.indexOf(clip) + 1; i > 0 && i < clips.size(); i++) {
            clips.get(i).inPoint += delta;
        }
    }

    JSONObject toJson() throws JSONException {
        return putClips(new JSONObject());
    }

    /** Adds the clips and the transitions to o. */
    JSONObject putClips(JSONObject o) throws JSONException {
        JSONArray list = new JSONArray();
        for (C c : clips) {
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
