// Stand-in for the com.meicam.sdk streaming video SDK: the emitters of a particle effect, with the
// position curves and gains the app gives them.
package com.meicam.sdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class NvsParticleSystemContext {
    /** Per emitter: "curve" (points [timeSec, x, y]), "rateGain", "sizeGain". */
    private final Map<String, JSONObject> emitters = new LinkedHashMap<>();

    NvsParticleSystemContext() {
    }

    private JSONObject emitter(String name) throws JSONException {
        JSONObject e = emitters.get(name);
        if (e == null) {
            e = new JSONObject();
            e.put("curve", new JSONArray());
            e.put("rateGain", 1.0);
            e.put("sizeGain", 1.0);
            emitters.put(name, e);
        }
        return e;
    }

    public void appendPositionToEmitterPositionCurve(String emitterName, float time, float x, float y) {
        try {
            emitter(emitterName).getJSONArray("curve").put(new JSONArray().put(time).put(x).put(y));
        } catch (JSONException e) {
            // Finite floats always fit in JSON.
        }
    }

    public void setEmitterRateGain(String emitterName, float gain) {
        try {
            emitter(emitterName).put("rateGain", gain);
        } catch (JSONException e) {
            // Finite floats always fit in JSON.
        }
    }

    public void setEmitterParticleSizeGain(String emitterName, float gain) {
        try {
            emitter(emitterName).put("sizeGain", gain);
        } catch (JSONException e) {
            // Finite floats always fit in JSON.
        }
    }

    JSONObject toJson() throws JSONException {
        JSONObject o = new JSONObject();
        for (Map.Entry<String, JSONObject> e : emitters.entrySet()) {
            o.put(e.getKey(), e.getValue());
        }
        return o;
    }
}
