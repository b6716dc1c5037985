// Stand-in for the com.meicam.sdk streaming video SDK: an effect applied to the camera picture while
// capturing, built-in (by name) or from an installed package (by id).
package com.meicam.sdk;

import java.util.List;

public class NvsCaptureVideoFx extends NvsFx {
    private final List<NvsCaptureVideoFx> owner;

    NvsCaptureVideoFx(List<NvsCaptureVideoFx> owner, String builtinName, String packageId) {
        super(builtinName, packageId);
        this.owner = owner;
    }

    /** The built-in name; empty for a packaged effect. */
    public String getBuiltinCaptureVideoFxName() {
        return builtinNameOrEmpty();
    }

    /** Named by the built-in name, or by the package id for a packaged effect. */
    public NvsFxDescription getDescription() {
        return new NvsFxDescription(nameOrPackage());
    }

    /** Position in the capture effect list; -1 once removed. */
    public int getIndex() {
        return owner.indexOf(this);
    }

    public void setStringVal(String paramName, String value) {
        params.put(paramName, value);
    }

    String nameOrPackage() {
        return builtinName != null ? builtinName : packageId;
    }
}
