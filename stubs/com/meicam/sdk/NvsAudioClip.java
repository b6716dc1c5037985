// Stand-in for the com.meicam.sdk streaming video SDK: a media file placed on an audio track, with
// its trims (file time), speed, volume and built-in audio effects. Times are microseconds.
package com.meicam.sdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class NvsAudioClip {
    NvsAudioTrack track;
    private final String filePath;
    private final long fileDuration;
    private long trimIn;
    private long trimOut;
    private double speed = 1;
    /** Plays its trimmed part backwards (trim-out first). */
    private boolean playInReverse;
    private boolean keepPitch = true;
    long inPoint;
    private float volumeLeft = 1;
    private float volumeRight = 1;
    private final List<String> fxNames = new ArrayList<>();

    NvsAudioClip(NvsAudioTrack track, String filePath, long fileDuration) {
        this.track = track;
        this.filePath = filePath;
        this.fileDuration = fileDuration;
        this.trimOut = fileDuration;
    }

    long getInPoint() {
        return inPoint;
    }

    long getOutPoint() {
        return inPoint + Math.round((trimOut - trimIn) / speed);
    }

    /**
     * Kept between 0 and just before the trim-out. The following clips move with the change (the
     * app always passes affectSibling = true). Returns the trim-in now in force.
     */
    public long changeTrimInPoint(long newTrimInPoint, boolean affectSibling) {
        long oldOut = getOutPoint();
        trimIn = Math.max(0, Math.min(newTrimInPoint, trimOut - 1));
        changed(oldOut);
        return trimIn;
    }

    /** Kept after the trim-in and within the file. Returns the trim-out now in force. */
    public long changeTrimOutPoint(long newTrimOutPoint, boolean affectSibling) {
        long oldOut = getOutPoint();
        trimOut = Math.min(fileDuration, Math.max(newTrimOutPoint, trimIn + 1));
        changed(oldOut);
        return trimOut;
    }

    public void changeSpeed(double newSpeed, boolean keepAudioPitch) {
        if (newSpeed <= 0) {
            return;
        }
        long oldOut = getOutPoint();
        speed = newSpeed;
        keepPitch = keepAudioPitch;
        changed(oldOut);
    }

    private void changed(long oldOut) {
        if (track != null) {
            track.shiftAfter(this, getOutPoint() - oldOut);
        }
    }

    public void setPlayInReverse(boolean playInReverse) {
        this.playInReverse = playInReverse;
    }

    public void setVolumeGain(float leftVolumeGain, float rightVolumeGain) {
        volumeLeft = leftVolumeGain;
        volumeRight = rightVolumeGain;
    }

    /** Appends a built-in audio effect; a name that is not built in adds nothing. */
    public void appendFx(String fxName) {
        if (NvsStreamingContext.BUILTIN_AUDIO_FX.contains(fxName)) {
            fxNames.add(fxName);
        }
    }

    public boolean removeFx(int fxIndex) {
        if (fxIndex < 0 || fxIndex >= fxNames.size()) {
            return false;
        }
        fxNames.remove(fxIndex);
        return true;
    }

    NvsAudioClip copy() {
        NvsAudioClip c = new NvsAudioClip(track, filePath, fileDuration);
        c.trimIn = trimIn;
        c.trimOut = trimOut;
        c.speed = speed;
        c.playInReverse = playInReverse;
        c.keepPitch = keepPitch;
        c.inPoint = inPoint;
        c.volumeLeft = volumeLeft;
        c.volumeRight = volumeRight;
        c.fxNames.addAll(fxNames);
        return c;
    }

    /** Cuts the clip to the timeline range [from, to) of itself; the trims follow. */
    void keepRange(long from, long to) {
        long in = inPoint;
        if (playInReverse) {
            // Timeline time runs from the trim-out back.
            trimIn = trimOut - Math.round((to - in) * speed);
            trimOut = trimOut - Math.round((from - in) * speed);
        } else {
            trimOut = trimIn + Math.round((to - in) * speed);
            trimIn = trimIn + Math.round((from - in) * speed);
        }
        inPoint = from;
    }

    JSONObject toJson() throws JSONException {
        JSONObject o = new JSONObject();
        o.put("file", filePath);
        o.put("trimIn", trimIn);
        o.put("trimOut", trimOut);
        o.put("inPoint", inPoint);
        o.put("outPoint", getOutPoint());
        o.put("speed", speed);
        o.put("reverse", playInReverse);
        o.put("keepPitch", keepPitch);
        o.put("volume", new JSONArray().put(volumeLeft).put(volumeRight));
        JSONArray fx = new JSONArray();
        for (String name : fxNames) {
            fx.put(name);
        }
        o.put("fx", fx);
        return o;
    }
}
