// Stand-in for the com.meicam.sdk streaming video SDK: the description of an effect; only its name.
package com.meicam.sdk;

public class NvsFxDescription {
    private final String name;

    NvsFxDescription(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
