/*
 * Drives a five-option speed picker: five TextViews in a row, where at most one, the one whose
 * position equals the speed adapter's mSelectedIndex, is marked selected. Setting the speed
 * adapter registers it, and each pass registers its ObservableInt mSelectedIndex, for change
 * notifications. Either change sets a bit in mDirtyFlags and requests a rebind, and
 * executeBindings takes the bits, reads the index once and sets the selected state of every
 * TextView. The item variable is stored, but executeBindings never reads it.
 */
package com.velsalin.kamino.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

import com.velsalin.kamino.bindingadapters.ShootingPageBindingAdapter;
import com.velsalin.kamino.bindingadapters.SpeedBindingAdapter;

/**
 * Bit map of mDirtyFlags: 0x1 item, 0x2 mSelectedIndex, 0x4 speed adapter, 0x8 full rebind;
 * listener slots 0 to 2 follow the same order.
 */
public class PortraitSpeedBindingImpl extends PortraitSpeedBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No view is looked up by id; all six views are found by tag in mapBindings.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;

    /**
     * -1 marks everything as pending until the constructor's invalidateAll narrows it to 0x8.
     */
    private long mDirtyFlags = -1L;

    public PortraitSpeedBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private PortraitSpeedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three listener slots: item (0), mSelectedIndex (1) and speed adapter (2), as in
        // onFieldChange.
        super(bindingComponent, root, 3
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        // Each option's tag is set to the string of its position, from "0" to "4", which is the
        // same number executeBindings compares mSelectedIndex against to select it.
        this.mboundView1.setTag("0");
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag("1");
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag("2");
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag("3");
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag("4");
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 alone matches mask 0xe, so the next pass re-reads the index and rewrites all
                // five options.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 takes the item and id 2 the speed adapter; id 2 is also the id that setSpeed passes
        // to notifyPropertyChanged.
        if (1 == variableId) {
            setItem((ShootingPageBindingAdapter) variable);
        }
        else if (2 == variableId) {
            setSpeed((SpeedBindingAdapter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable ShootingPageBindingAdapter Item) {
        // Only stores the item: no listener registration, dirty bit or rebind follows.
        this.mItem = Item;
    }
    @Override
    public void setSpeed(@Nullable SpeedBindingAdapter Speed) {
        // Moves slot 2 to the new adapter; with a null adapter the slot stays empty and the next
        // pass reads index 0.
        updateRegistration(2, Speed);
        this.mSpeed = Speed;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItem((ShootingPageBindingAdapter) object, fieldId);
            case 1 :
                return onChangeSpeedMSelectedIndex((ObservableInt) object, fieldId);
            case 2 :
                return onChangeSpeed((SpeedBindingAdapter) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItem(ShootingPageBindingAdapter Item, int fieldId) {
        // Bit 0x1 lies outside mask 0xe, so setting it changes no view.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSpeedMSelectedIndex(ObservableInt SpeedMSelectedIndex, int fieldId) {
        // ObservableInt.set reports with field id 0, so each change of the selected index lands
        // here and sets bit 0x2.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSpeed(SpeedBindingAdapter Speed, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a change during this pass sets a
            // fresh bit and gets its own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SpeedBindingAdapter Speed = mSpeed;
        ObservableInt SpeedMSelectedIndex = null;
        boolean speedIndexIs0 = false;
        boolean speedIndexIs1 = false;
        boolean speedIndexIs2 = false;
        boolean speedIndexIs3 = false;
        boolean speedIndexIs4 = false;

        // 0xe is mSelectedIndex (0x2), the speed adapter (0x4) or a full rebind (0x8).
        if ((dirtyFlags & 0xeL) != 0) {


            if (Speed != null) {
                // read Speed.mSelectedIndex
                SpeedMSelectedIndex = Speed.mSelectedIndex;
            }


            // Registering slot 1 again on each pass follows a replaced mSelectedIndex object and
            // moves the listener off the old one.
            updateRegistration(1, SpeedMSelectedIndex);
            // read Speed.mSelectedIndex.get()
            int speedMSelectedIndexGet = (SpeedMSelectedIndex != null) ? SpeedMSelectedIndex.get() : 0;
            // read Speed.mSelectedIndex.get() == 3
            speedIndexIs3 = ((speedMSelectedIndexGet) == (3));
            // read Speed.mSelectedIndex.get() == 2
            speedIndexIs2 = ((speedMSelectedIndexGet) == (2));
            // read Speed.mSelectedIndex.get() == 4
            speedIndexIs4 = ((speedMSelectedIndexGet) == (4));
            // read Speed.mSelectedIndex.get() == 0
            speedIndexIs0 = ((speedMSelectedIndexGet) == (0));
            // read Speed.mSelectedIndex.get() == 1
            speedIndexIs1 = ((speedMSelectedIndexGet) == (1));
        // The bits set from here on go only into the local copy and record which comparison held;
        // they never reach mDirtyFlags.
        if((dirtyFlags & 0xeL) != 0) {
            if(speedIndexIs3) {
                    dirtyFlags |= 0x2000L;
            }
            else {
                    dirtyFlags |= 0x1000L;
            }
        }
        if((dirtyFlags & 0xeL) != 0) {
            if(speedIndexIs2) {
                    dirtyFlags |= 0x20L;
            }
            else {
                    dirtyFlags |= 0x10L;
            }
        }
        if((dirtyFlags & 0xeL) != 0) {
            if(speedIndexIs4) {
                    dirtyFlags |= 0x800L;
            }
            else {
                    dirtyFlags |= 0x400L;
            }
        }
        if((dirtyFlags & 0xeL) != 0) {
            if(speedIndexIs0) {
                    dirtyFlags |= 0x200L;
            }
            else {
                    dirtyFlags |= 0x100L;
            }
        }
        if((dirtyFlags & 0xeL) != 0) {
            if(speedIndexIs1) {
                    dirtyFlags |= 0x80L;
            }
            else {
                    dirtyFlags |= 0x40L;
            }
        }
        }
        // Worked example: index 3 gives false, false, false, true, false, so only mboundView4 (tag
        // "3") is selected; a null adapter reads 0 and selects mboundView1; an index such as 7
        // selects none.
        if ((dirtyFlags & 0xeL) != 0) {

            ShootingPageBindingAdapter.setSelected(this.mboundView1, speedIndexIs0);
            ShootingPageBindingAdapter.setSelected(this.mboundView2, speedIndexIs1);
            ShootingPageBindingAdapter.setSelected(this.mboundView3, speedIndexIs2);
            ShootingPageBindingAdapter.setSelected(this.mboundView4, speedIndexIs3);
            ShootingPageBindingAdapter.setSelected(this.mboundView5, speedIndexIs4);
        }
    }
}
