// Stand-in for the com.meicam.sdk streaming video SDK: what audio and video clips share, a media file
// placed on a track with its trims (file time), speed and volume. Times are microseconds.
package com.meicam.sdk;

import org.json.JSONException;
import org.json.JSONObject;

abstract class NvsClip<C extends NvsClip<C>> {
    NvsTrack<C> track;
    final String filePath;
    /** Longest trim-out the file allows; unbounded for a still image. */
    final long fileDuration;
    long trimIn;
    long trimOut;
    double speed = 1;
    /** Plays its trimmed part backwards (trim-out first). */
    boolean playInReverse;
    boolean keepPitch = true;
    long inPoint;
    float volumeLeft = 1;
    float volumeRight = 1;

    NvsClip(NvsTrack<C> track, String filePath, long fileDuration, long length) {
        this.track = track;
        this.filePath = filePath;
        this.fileDuration = fileDuration;
        this.trimOut = length;
    }

    /** In point plus the trimmed length played at the clip's speed. */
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

    @SuppressWarnings("unchecked")
    private void changed(long oldOut) {
        if (track != null) {
            track.shiftAfter((C) this, getOutPoint() - oldOut);
        }
    }

    public void setPlayInReverse(boolean playInReverse) {
        this.playInReverse = playInReverse;
    }

    public void setVolumeGain(float leftVolumeGain, float rightVolumeGain) {
        volumeLeft = leftVolumeGain;
        volumeRight = rightVolumeGain;
    }

    /** The same file and settings, for the second half of a split clip. */
    abstract C copy();

    /** Gives c this clip's trims, speed, place and volume; returns c. */
    C copyInto(C c) {
        c.trimIn = trimIn;
        c.trimOut = trimOut;
        c.speed = speed;
        c.playInReverse = playInReverse;
        c.keepPitch = keepPitch;
        c.inPoint = inPoint;
        c.volumeLeft = volumeLeft;
        c.volumeRight = volumeRight;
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
        return o;
    }
}
