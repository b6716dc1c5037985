// Stand-in for the com.meicam.sdk streaming video SDK: an effect applied to the camera picture while
// capturing, built-in (by name) or from an installed package (by id).
package com.meicam.sdk;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NvsCaptureVideoFx {
    private final List<NvsCaptureVideoFx> owner;
    private final String builtinName;
    private final String packageId;
    final Map<String, Object> params = new LinkedHashMap<>();

    NvsCaptureVideoFx(List<NvsCaptureVideoFx> owner, String builtinName, String packageId) {
        this.owner = owner;
        this.builtinName = builtinName;
        this.packageId = packageId;
    }

    /** The built-in name; empty for a packaged effect. */
    public String getBuiltinCaptureVideoFxName() {
        return builtinName != null ? builtinName : "";
    }

    /** Named by the built-in name, or by the package id for a packaged effect. */
    public NvsFxDescription getDescription() {
        return new NvsFxDescription(builtinName != null ? builtinName : packageId);
    }

    /** Position in the capture effect list; -1 once removed. */
    public int getIndex() {
        return owner.indexOf(this);
    }

    public void setFloatVal(String paramName, double value) {
        params.put(paramName, value);
    }

    public void setStringVal(String paramName, String value) {
        params.put(paramName, value);
    }

    String nameOrPackage() {
        return builtinName != null ? builtinName : packageId;
    }
}
