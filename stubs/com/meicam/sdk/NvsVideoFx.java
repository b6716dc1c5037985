// Stand-in for the com.meicam.sdk streaming video SDK: an effect on a video clip, built-in (by name)
// or from an installed package (by id), with the parameters set on it.
package com.meicam.sdk;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class NvsVideoFx {
    private final String builtinName;
    private final String packageId;
    final Map<String, Object> params = new LinkedHashMap<>();

    NvsVideoFx(String builtinName, String packageId) {
        this.builtinName = builtinName;
        this.packageId = packageId;
    }

    /** The built-in name; empty for a packaged effect. */
    public String getBuiltinVideoFxName() {
        return builtinName != null ? builtinName : "";
    }

    public void setFloatVal(String paramName, double value) {
        params.put(paramName, value);
    }

    NvsVideoFx copy() {
        NvsVideoFx fx = new NvsVideoFx(builtinName, packageId);
        fx.params.putAll(params);
        return fx;
    }

    JSONObject toJson() throws JSONException {
        JSONObject o = new JSONObject();
        if (builtinName != null) {
            o.put("name", builtinName);
        } else {
            o.put("package", packageId);
        }
        o.put("params", NvsStreamingContext.paramsJson(params));
        return o;
    }
}
