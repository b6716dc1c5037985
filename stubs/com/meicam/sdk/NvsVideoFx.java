// Stand-in for the com.meicam.sdk streaming video SDK: an effect on a video clip, built-in (by name)
// or from an installed package (by id), with the parameters set on it.
package com.meicam.sdk;

import org.json.JSONException;
import org.json.JSONObject;

public class NvsVideoFx extends NvsFx {
    NvsVideoFx(String builtinName, String packageId) {
        super(builtinName, packageId);
    }

    /** The built-in name; empty for a packaged effect. */
    public String getBuiltinVideoFxName() {
        return builtinNameOrEmpty();
    }

    NvsVideoFx copy() {
        NvsVideoFx fx = new NvsVideoFx(builtinName, packageId);
        fx.params.putAll(params);
        return fx;
    }

    @Override
    JSONObject toJson() throws JSONException {
        JSONObject o = super.toJson();
        o.put("params", NvsStreamingContext.paramsJson(params));
        return o;
    }
}
