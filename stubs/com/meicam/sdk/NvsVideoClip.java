// Stand-in for the com.meicam.sdk streaming video SDK: a media file placed on a video track, with
// its trims (file time), speed, volume, rotation and effects. Times are microseconds.
package com.meicam.sdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class NvsVideoClip extends NvsClip<NvsVideoClip> {
    private int extraRotation;
    private float pan;
    private float scan;
    private boolean imageMotion = true;
    private final List<NvsVideoFx> fxList = new ArrayList<>();

    NvsVideoClip(NvsTrack<NvsVideoClip> track, String filePath, long fileDuration, long length) {
        super(track, filePath, fileDuration, length);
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

    @Override
    public long getOutPoint() {
        return super.getOutPoint();
    }

    /** Position in the track; -1 once removed. */
    public int getIndex() {
        return track != null ? track.clips.indexOf(this) : -1;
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

    @Override
    NvsVideoClip copy() {
        NvsVideoClip c = copyInto(new NvsVideoClip(track, filePath, fileDuration, trimOut));
        c.extraRotation = extraRotation;
        c.pan = pan;
        c.scan = scan;
        c.imageMotion = imageMotion;
        for (NvsVideoFx fx : fxList) {
            c.fxList.add(fx.copy());
        }
        return c;
    }

    @Override
    JSONObject toJson() throws JSONException {
        JSONObject o = super.toJson();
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
