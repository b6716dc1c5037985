// Stand-in for the com.meicam.sdk streaming video SDK: an RGBA colour, each component 0..1.
package com.meicam.sdk;

import org.json.JSONArray;
import org.json.JSONException;

public class NvsColor {
    public float r;
    public float g;
    public float b;
    public float a;

    public NvsColor(float r, float g, float b, float a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
    }

    JSONArray toJson() throws JSONException {
        return new JSONArray().put(r).put(g).put(b).put(a);
    }
}
