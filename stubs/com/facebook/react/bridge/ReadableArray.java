// Stand-in for React Native's ReadableArray (com.facebook.react.bridge): an array as JS reads it.
package com.facebook.react.bridge;

import java.util.ArrayList;

public interface ReadableArray {
    int size();

    ReadableMap getMap(int index);

    /**
     * A copy with nested maps as HashMaps and nested arrays as ArrayLists.
     */
    ArrayList<Object> toArrayList();
}
