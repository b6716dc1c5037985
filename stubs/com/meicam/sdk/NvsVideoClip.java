// Stand-in for the com.meicam.sdk streaming video SDK: a media file placed on a video track, with
// its trims (file time), speed, volume, rotation and effects. Times are microseconds.
package com.meicam.sdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class NvsVideoClip {
    NvsVideoTrack track;
    private final String filePath;
    /** Longest trim-out the file allows; unbounded for a still image. */
    private final long fileDuration;
    private long trimIn;
    private long trimOut;
    private double speed = 1;
    /** Plays its trimmed part backwards (trim-out first). */
    private boolean playInReverse;
    long inPoint;
    private float volumeLeft = 1;
    private float volumeRight = 1;
    private int extraRotation;
    private float pan;
    private float scan;
    private boolean imageMotion = true;
    private final List<NvsVideoFx> fxList = new ArrayList<>();

    NvsVideoClip(NvsVideoTrack track, String filePath, long fileDuration, long length) {
        this.track = track;
        this.filePath = filePath;
        this.fileDuration = fileDuration;
        this.trimOut = length;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getTrimIn() {
        return trimIn;
    }

    public long getTrimOut() {
        return trimOut;
    }

    public long getInPoint() {
        return inPoint;
    }

    /** In point plus the trimmed length played at the clip's speed. */
    public long getOutPoint() {
        return inPoint + Math.round((trimOut - trimIn) / speed);
    }

    /** Position in the track; -1 once removed. */
    public int getIndex() {
        return track != null ? track.clips.indexOf(this) : -1;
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

    /** Extra rotation in quarter turns (0..3). */
    public void setExtraVideoRotation(int rotation) {
        extraRotation = rotation;
    }

    public int getExtraVideoRotation() {
        return extraRotation;
    }

    public void setPanAndScan(float pan, float scan) {
        this.pan = pan;
        this.scan = scan;
    }

    public void setImageMotionAnimationEnabled(boolean enabled) {
        imageMotion = enabled;
    }

    /** Null when the name is not a built-in video effect. */
    public NvsVideoFx appendBuiltinFx(String fxName) {
        if (!NvsStreamingContext.BUILTIN_VIDEO_FX.contains(fxName)) {
            return null;
        }
        NvsVideoFx fx = new NvsVideoFx(fxName, null);
        fxList.add(fx);
        return fx;
    }

    /** Null unless the id is an installed effect package. */
    public NvsVideoFx appendPackagedFx(String fxPackageId) {
        if (track == null || !track.timeline.context.getAssetPackageManager()
                .isInstalled(fxPackageId, NvsAssetPackageManager.ASSET_PACKAGE_TYPE_VIDEOFX)) {
            return null;
        }
        NvsVideoFx fx = new NvsVideoFx(null, fxPackageId);
        fxList.add(fx);
        return fx;
    }

    public void removeAllFx() {
        fxList.clear();
    }

    /** The same file and settings, for the second half of a split clip. */
    NvsVideoClip copy() {
        NvsVideoClip c = new NvsVideoClip(track, filePath, fileDuration, trimOut);
        c.trimIn = trimIn;
        c.speed = speed;
        c.playInReverse = playInReverse;
        c.inPoint = inPoint;
        c.volumeLeft = volumeLeft;
        c.volumeRight = volumeRight;
        c.extraRotation = extraRotation;
        c.pan = pan;
        c.scan = scan;
        c.imageMotion = imageMotion;
        for (NvsVideoFx fx : fxList) {
            c.fxList.add(fx.copy());
        }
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
        o.put("volume", new JSONArray().put(volumeLeft).put(volumeRight));
        o.put("rotation", extraRotation);
        o.put("panAndScan", new JSONArray().put(pan).put(scan));
        o.put("imageMotion", imageMotion);
        JSONArray fx = new JSONArray();
        for (NvsVideoFx f : fxList) {
            fx.put(f.toJson());
        }
        o.put("fx", fx);
        return o;
    }
}
