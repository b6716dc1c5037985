// Stand-in for React Native's ReadableMap (com.facebook.react.bridge): a map passed from JS.
package com.facebook.react.bridge;

import java.util.HashMap;

public interface ReadableMap {
    boolean hasKey(String name);

    String getString(String name);

    int getInt(String name);

    double getDouble(String name);

    boolean getBoolean(String name);

    ReadableMap getMap(String name);

    /**
     * A copy with nested maps as HashMaps and nested arrays as ArrayLists.
     */
    HashMap<String, Object> toHashMap();
}
