// Stand-in for the com.meicam.sdk streaming video SDK: what the effects share, a built-in name or an
// installed package id and the parameters set on the effect.
package com.meicam.sdk;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

abstract class NvsFx {
    final String builtinName;
    final String packageId;
    final Map<String, Object> params = new LinkedHashMap<>();

    NvsFx(String builtinName, String packageId) {
        this.builtinName = builtinName;
        this.packageId = packageId;
    }

    /** The built-in name; empty for a packaged effect. */
    String builtinNameOrEmpty() {
        return builtinName != null ? builtinName : "";
    }

    public void setFloatVal(String paramName, double value) {
        params.put(paramName, value);
    }

    /** Names the effect: by its built-in name, or by its package. */
    JSONObject toJson() throws JSONException {
        JSONObject o = new JSONObject();
        if (builtinName != null) {
            o.put("name", builtinName);
        } else {
            o.put("package", packageId);
        }
        return o;
    }
}
