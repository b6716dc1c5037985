// Stand-in for React Native's WritableNativeMap (com.facebook.react.bridge): the real one lives in
// native memory; this one keeps its entries in a plain Java map, in insertion order.
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class WritableNativeMap implements WritableMap {

    private final Map<String, Object> mEntries = new LinkedHashMap<>();

    @Override
    public boolean hasKey(String name) {
        return mEntries.containsKey(name);
    }

    @Override
    public String getString(String name) {
        return (String) mEntries.get(name);
    }

    @Override
    public int getInt(String name) {
        return ((Number) mEntries.get(name)).intValue();
    }

    @Override
    public double getDouble(String name) {
        return ((Number) mEntries.get(name)).doubleValue();
    }

    @Override
    public boolean getBoolean(String name) {
        return (Boolean) mEntries.get(name);
    }

    @Override
    public ReadableMap getMap(String name) {
        return (ReadableMap) mEntries.get(name);
    }

    @Override
    public HashMap<String, Object> toHashMap() {
        HashMap<String, Object> hashMap = new HashMap<>();
        for (Map.Entry<String, Object> entry : mEntries.entrySet()) {
            hashMap.put(entry.getKey(), toPlainValue(entry.getValue()));
        }
        return hashMap;
    }

    @Override
    public void putString(String key, String value) {
        mEntries.put(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        mEntries.put(key, value);
    }

    @Override
    public void putDouble(String key, double value) {
        mEntries.put(key, value);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        mEntries.put(key, value);
    }

    @Override
    public void putMap(String key, ReadableMap value) {
        mEntries.put(key, value);
    }

    static Object toPlainValue(Object value) {
        if (value instanceof ReadableMap) {
            return ((ReadableMap) value).toHashMap();
        }
        if (value instanceof ReadableArray) {
            return ((ReadableArray) value).toArrayList();
        }
        return value;
    }
}
