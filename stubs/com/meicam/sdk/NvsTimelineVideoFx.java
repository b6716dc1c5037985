// Stand-in for the com.meicam.sdk streaming video SDK: an effect over a time range of a timeline,
// built-in (by name) or from an installed package (by id).
package com.meicam.sdk;

import android.graphics.PointF;

import org.json.JSONException;
import org.json.JSONObject;

public class NvsTimelineVideoFx extends NvsFx {
    private final NvsTimeline timeline;
    private final long inPoint;
    private long outPoint;
    private NvsParticleSystemContext particleSystem;

    NvsTimelineVideoFx(NvsTimeline timeline, String builtinName, String packageId, long inPoint, long outPoint) {
        super(builtinName, packageId);
        this.timeline = timeline;
        this.inPoint = inPoint;
        this.outPoint = outPoint;
    }

    /** 0 for a built-in effect, 1 for a packaged one. */
    public int getTimelineVideoFxType() {
        return builtinName != null ? 0 : 1;
    }

    /** The built-in name; empty for a packaged effect. */
    public String getBuiltinTimelineVideoFxName() {
        return builtinNameOrEmpty();
    }

    /** The package id; empty for a built-in effect. */
    public String getTimelineVideoFxPackageId() {
        return packageId != null ? packageId : "";
    }

    public long getInPoint() {
        return inPoint;
    }

    public long getOutPoint() {
        return outPoint;
    }

    /** Moves the out point; it stays after the in point. Returns the out point now in force. */
    public long changeOutPoint(long newOutPoint) {
        if (newOutPoint > inPoint) {
            outPoint = newOutPoint;
        }
        return outPoint;
    }

    public void setStringVal(String paramName, String value) {
        params.put(paramName, value);
    }

    /** The particle system of a packaged particle effect; null for any other effect. */
    public NvsParticleSystemContext getParticleSystemContext() {
        if (particleSystem == null && packageId != null
                && timeline.context.getAssetPackageManager().isParticleFX(packageId)) {
            particleSystem = new NvsParticleSystemContext();
        }
        return particleSystem;
    }

    /**
     * Particle systems work in coordinates normalised to the picture: -1..1 from edge to edge on
     * each axis, y up. Canonical coordinates are timeline pixels from the centre.
     */
    public PointF mapPointFromCanonicalToParticleSystem(PointF p) {
        NvsVideoResolution res = timeline.getVideoRes();
        float halfW = res.imageWidth / 2f;
        float halfH = res.imageHeight / 2f;
        return new PointF(halfW > 0 ? p.x / halfW : 0, halfH > 0 ? p.y / halfH : 0);
    }

    @Override
    JSONObject toJson() throws JSONException {
        JSONObject o = super.toJson();
        o.put("inPoint", inPoint);
        o.put("outPoint", outPoint);
        o.put("params", NvsStreamingContext.paramsJson(params));
        if (particleSystem != null) {
            o.put("particles", particleSystem.toJson());
        }
        return o;
    }
}
