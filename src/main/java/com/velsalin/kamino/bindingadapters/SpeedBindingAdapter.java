/*
 * Holds the selected speed index for data binding, copying each mSelectedSpeedLive value into
 * mSelectedIndex while the lifecycle owner is active.
 */
package com.velsalin.kamino.bindingadapters;

import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableInt;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

public class SpeedBindingAdapter extends BaseObservable {
    public MutableLiveData<Integer> mSelectedSpeedLive = new MutableLiveData<>();
    public ObservableInt mSelectedIndex = new ObservableInt(2);

    public SpeedBindingAdapter(LifecycleOwner lifeCycleOwner) {
        // Starts at index 2, matching mSelectedIndex's initial value, so the binding shows the
        // same choice before the first dispatch.
        mSelectedSpeedLive.setValue(2);
        mSelectedSpeedLive.observe(lifeCycleOwner, this::applySpeedSelected);
    }

    public void applySpeedSelected(int position) {
        mSelectedIndex.set(position);
    }
}
