// Stand-in for React Native's WritableNativeArray (com.facebook.react.bridge): the real one lives in
// native memory; this one keeps its items in a plain Java list.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

public class WritableNativeArray implements WritableArray {

    private final List<Object> mItems = new ArrayList<>();

    @Override
    public int size() {
        return mItems.size();
    }

    @Override
    public ReadableMap getMap(int index) {
        return (ReadableMap) mItems.get(index);
    }

    @Override
    public ArrayList<Object> toArrayList() {
        ArrayList<Object> arrayList = new ArrayList<>();
        for (Object item : mItems) {
            arrayList.add(WritableNativeMap.toPlainValue(item));
        }
        return arrayList;
    }

    @Override
    public void pushMap(ReadableMap map) {
        mItems.add(map);
    }
}
