/*
 * Binds a SpeedBindingAdapter to five vertical text views and marks as selected the one whose
 * position equals speed.mSelectedIndex. Setting speed, or a change to its ObservableInt, sets a
 * dirty bit. The next executeBindings pass re-reads the index and rewrites all five views
 * together. The item variable is stored but feeds no view and schedules no rebind.
 */
package com.velsalin.kamino.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.velsalin.kamino.R;

public class LandscapeSpeedBindingImpl extends LandscapeSpeedBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts; only the guideline is placed by id, in slot 6.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.landscape_speed_guideline, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Each of the five text views keeps a string tag equal to the index that selects it:
     * mboundView1 has "0" and is selected when the index is 0, through mboundView5 with "4".
     */
    @NonNull
    private final com.velsalin.kamino.av.ui.VerticalTextView mboundView1;
    @NonNull
    private final com.velsalin.kamino.av.ui.VerticalTextView mboundView2;
    @NonNull
    private final com.velsalin.kamino.av.ui.VerticalTextView mboundView3;
    @NonNull
    private final com.velsalin.kamino.av.ui.VerticalTextView mboundView4;
    @NonNull
    private final com.velsalin.kamino.av.ui.VerticalTextView mboundView5;

    /**
     * mapBindings fills 7 slots, indices 0 to 6 as read below.
     */
    public LandscapeSpeedBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private LandscapeSpeedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 passed up covers local observable ids 0 to 2, the cases of onFieldChange.
        super(bindingComponent, root, 3
            , (androidx.constraintlayout.widget.Guideline) bindings[6]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.velsalin.kamino.av.ui.VerticalTextView) bindings[1];
        // Unlike the root, whose tag is cleared, the text views keep these tags after binding.
        this.mboundView1.setTag("0");
        this.mboundView2 = (com.velsalin.kamino.av.ui.VerticalTextView) bindings[2];
        this.mboundView2.setTag("1");
        this.mboundView3 = (com.velsalin.kamino.av.ui.VerticalTextView) bindings[3];
        this.mboundView3.setTag("2");
        this.mboundView4 = (com.velsalin.kamino.av.ui.VerticalTextView) bindings[4];
        this.mboundView4.setTag("3");
        this.mboundView5 = (com.velsalin.kamino.av.ui.VerticalTextView) bindings[5];
        this.mboundView5.setTag("4");
        setRootTag(root);
        invalidateAll();
    }

    /**
     * 0x8 is part of the 0xe mask in executeBindings, so a full invalidation re-reads the index
     * and rewrites all five views.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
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

    /**
     * Id 1 sets the item and id 2 sets the speed; any other id returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setItem((com.velsalin.kamino.bindingadapters.ShootingPageBindingAdapter) variable);
        }
        else if (2 == variableId) {
            setSpeed((com.velsalin.kamino.bindingadapters.SpeedBindingAdapter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only stores the reference: it registers nothing, sets no dirty bit and requests no rebind,
     * so changing the item alone leaves the views as they are.
     */
    @Override
    public void setItem(@Nullable com.velsalin.kamino.bindingadapters.ShootingPageBindingAdapter Item) {
        this.mItem = Item;
    }
    /**
     * Registering speed at local id 2 routes its whole-object changes to flag 0x4. The bit and the
     * rebind request make the next pass re-read mSelectedIndex.
     */
    @Override
    public void setSpeed(@Nullable com.velsalin.kamino.bindingadapters.SpeedBindingAdapter Speed) {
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
                return onChangeItem((com.velsalin.kamino.bindingadapters.ShootingPageBindingAdapter) object, fieldId);
            case 1 :
                return onChangeSpeedMSelectedIndex((androidx.databinding.ObservableInt) object, fieldId);
            case 2 :
                return onChangeSpeed((com.velsalin.kamino.bindingadapters.SpeedBindingAdapter) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItem(com.velsalin.kamino.bindingadapters.ShootingPageBindingAdapter Item, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * A change to the selected index sets 0x2, which is in the 0xe mask.
     */
    private boolean onChangeSpeedMSelectedIndex(androidx.databinding.ObservableInt SpeedMSelectedIndex, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSpeed(com.velsalin.kamino.bindingadapters.SpeedBindingAdapter Speed, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Copying and clearing under the lock lets a change made during the pass schedule another
     * pass.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.velsalin.kamino.bindingadapters.SpeedBindingAdapter speed = mSpeed;
        androidx.databinding.ObservableInt speedMSelectedIndex = null;
        int speedMSelectedIndexGet = 0;
        boolean speedMSelectedIndexInt0 = false;
        boolean speedMSelectedIndexInt1 = false;
        boolean speedMSelectedIndexInt2 = false;
        boolean speedMSelectedIndexInt3 = false;
        boolean speedMSelectedIndexInt4 = false;

        // 0xe is 0x8, 0x4 and 0x2: a full invalidation, a new speed, or an index change. The item
        // bit 0x1 is left out, so item changes never reach this block.
        if ((dirtyFlags & 0xeL) != 0) {

                    if (speed != null) {
                        // read speed.mSelectedIndex
                        speedMSelectedIndex = speed.mSelectedIndex;
                    }
                    // Re-registering on each pass makes a new speed's index observed at id 1;
                    // passing null drops the previous one.
                    updateRegistration(1, speedMSelectedIndex);

                    // With a null speed or a null observable the index stays 0, so the first text
                    // view is shown as selected.
                    if (speedMSelectedIndex != null) {
                        speedMSelectedIndexGet = speedMSelectedIndex.get();
                    }

                    // At most one of the five flags is true. An index of 3 selects only
                    // mboundView4, while an index outside 0 to 4 leaves all five deselected.
                    speedMSelectedIndexInt3 = speedMSelectedIndexGet == 3;
                    speedMSelectedIndexInt2 = speedMSelectedIndexGet == 2;
                    speedMSelectedIndexInt4 = speedMSelectedIndexGet == 4;
                    speedMSelectedIndexInt0 = speedMSelectedIndexGet == 0;
                    speedMSelectedIndexInt1 = speedMSelectedIndexGet == 1;
        // These bits mark the chosen branch in the local copy only and are never stored back.
        if((dirtyFlags & 0xeL) != 0) {
            if(speedMSelectedIndexInt3) {
                    dirtyFlags |= 0x2000L;
            }
            else {
                    dirtyFlags |= 0x1000L;
            }
        }
        if((dirtyFlags & 0xeL) != 0) {
            if(speedMSelectedIndexInt2) {
                    dirtyFlags |= 0x20L;
            }
            else {
                    dirtyFlags |= 0x10L;
            }
        }
        if((dirtyFlags & 0xeL) != 0) {
            if(speedMSelectedIndexInt4) {
                    dirtyFlags |= 0x800L;
            }
            else {
                    dirtyFlags |= 0x400L;
            }
        }
        if((dirtyFlags & 0xeL) != 0) {
            if(speedMSelectedIndexInt0) {
                    dirtyFlags |= 0x200L;
            }
            else {
                    dirtyFlags |= 0x100L;
            }
        }
        if((dirtyFlags & 0xeL) != 0) {
            if(speedMSelectedIndexInt1) {
                    dirtyFlags |= 0x80L;
            }
            else {
                    dirtyFlags |= 0x40L;
            }
        }
        }
        // All five views are written in one pass, so the earlier selection is cleared in the same
        // pass that sets the new one.
        if ((dirtyFlags & 0xeL) != 0) {

                com.velsalin.kamino.bindingadapters.ShootingPageBindingAdapter.setSelected(this.mboundView1, speedMSelectedIndexInt0);
                com.velsalin.kamino.bindingadapters.ShootingPageBindingAdapter.setSelected(this.mboundView2, speedMSelectedIndexInt1);
                com.velsalin.kamino.bindingadapters.ShootingPageBindingAdapter.setSelected(this.mboundView3, speedMSelectedIndexInt2);
                com.velsalin.kamino.bindingadapters.ShootingPageBindingAdapter.setSelected(this.mboundView4, speedMSelectedIndexInt3);
                com.velsalin.kamino.bindingadapters.ShootingPageBindingAdapter.setSelected(this.mboundView5, speedMSelectedIndexInt4);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): speed.mSelectedIndex
        flag 2 (0x4L): speed
        flag 3 (0x8L): null
    flag mapping end*/
}
