// Stand-in for the com.meicam.sdk streaming video SDK: a video track of a timeline, an ordered list
// of clips laid end to end. Times are microseconds.
package com.meicam.sdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NvsVideoTrack extends NvsTrack<NvsVideoClip> {
    /** Length given to a still image when it is appended. */
    static final long IMAGE_CLIP_DURATION = 4000000;

    private float volumeLeft = 1;
    private float volumeRight = 1;

    NvsVideoTrack(NvsTimeline timeline) {
        super(timeline);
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
        return add(clip);
    }

    public NvsVideoClip getClipByTimelinePosition(long timelinePos) {
        for (NvsVideoClip c : clips) {
            if (c.getInPoint() <= timelinePos && timelinePos < c.getOutPoint()) {
                return c;
            }
        }
        return null;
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

    public void setVolumeGain(float leftVolumeGain, float rightVolumeGain) {
        volumeLeft = leftVolumeGain;
        volumeRight = rightVolumeGain;
    }

    @Override
    JSONObject toJson() throws JSONException {
        JSONObject o = new JSONObject();
        o.put("volume", new JSONArray().put(volumeLeft).put(volumeRight));
        return putClips(o);
    }
}
