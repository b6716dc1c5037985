/*
 * Binds a ShootingPageBindingAdapter item to the portrait bottom bar and sets the visibility of
 * the delete button, the switch-facing layout and the upload layout from three ObservableBoolean
 * fields on the item. Setting the item, or a change in any of those observables, sets a bit in
 * mDirtyFlags and requests a rebind. executeBindings later snapshots and clears those bits,
 * re-reads and re-registers the observables it needs, and sets visibility only on views whose
 * inputs changed. mbHideControls hides the switch-facing layout and also gates the other two
 * views, which show only when their own flag is true and controls are not hidden. The methods read
 * and write mDirtyFlags while synchronized on this.
 */
package com.velsalin.kamino.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velsalin.kamino.R;

public class PortraitBottomBindingImpl extends PortraitBottomBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have ids but no binding expressions are found by id and go into slots 4 and 5
        // of the six-slot bindings array. Slots 0 to 3 hold the root and the three views whose
        // visibility is bound.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.startLayout, 4);
        sViewsWithIds.put(R.id.recordButton, 5);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public PortraitBottomBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and fills a six-element array of views, which the private
        // constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private PortraitBottomBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observable local fields this binding can register: the item and
        // its three ObservableBooleans, which are slots 0 to 3 in onFieldChange. The array slots
        // are cast by position to the base class's view parameters, so their order must match that
        // constructor's parameters.
        super(bindingComponent, root, 4
            , (android.widget.LinearLayout) bindings[2]
            , (com.velsalin.kamino.recorder.utils.RecButton) bindings[5]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            );
        // Clears the tags that mapBindings used to find the bound views.
        this.deleteButton.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.switchFacingLayout.setTag(null);
        this.uploadLayout.setTag(null);
        setRootTag(root);
        // Starting with every binding dirty makes the first executeBindings pass set all three
        // visibilities even before an item is set. With a null item, that pass shows the
        // switch-facing layout and hides both upload and delete.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the catch-all bit. It is part of every mask tested in executeBindings
                // (0x1f, 0x1b, 0x1d, 0x19), so every branch runs on the next pass.
                mDirtyFlags = 0x10L;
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
        // 1 is the generated id of the "item" variable
        if (1 == variableId) {
            setItem((com.velsalin.kamino.bindingadapters.ShootingPageBindingAdapter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.velsalin.kamino.bindingadapters.ShootingPageBindingAdapter Item) {
        // Registering as local field 0 moves the change listener from any previous item to this
        // one, so later notifications from it reach onFieldChange case 0. A null item drops the
        // registration.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            // Bit 0x1 alone is enough, because it is in all three masks and makes executeBindings
            // re-read every observable from the new item.
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners that property id 1 changed, the same id that setVariable maps to the
        // item.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration: 0 for the item, and 1 to 3 for
        // the upload, delete and hide-controls observables registered in executeBindings.
        switch (localFieldId) {
            case 0 :
                return onChangeItem((com.velsalin.kamino.bindingadapters.ShootingPageBindingAdapter) object, fieldId);
            case 1 :
                return onChangeItemMbDisplayUpload((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeItemMbDisplayDelete((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeItemMbHideControls((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        // For an unknown slot, no flag is set and false is returned, so no rebind follows.
        return false;
    }
    private boolean onChangeItem(com.velsalin.kamino.bindingadapters.ShootingPageBindingAdapter Item, int fieldId) {
        // Only fieldId 0, a whole-object change, marks the item dirty. A notification for any
        // other property id of the item returns false and leaves the views unchanged.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemMbDisplayUpload(androidx.databinding.ObservableBoolean ItemMbDisplayUpload, int fieldId) {
        // ObservableBoolean.set notifies with fieldId 0, so a value change lands here and sets bit
        // 0x2. That bit is only in the upload mask 0x1b.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemMbDisplayDelete(androidx.databinding.ObservableBoolean ItemMbDisplayDelete, int fieldId) {
        // Bit 0x4 is only in mask 0x1d, so a change to the delete flag rebinds only deleteButton.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemMbHideControls(androidx.databinding.ObservableBoolean ItemMbHideControls, int fieldId) {
        // Bit 0x8 is in 0x1b, 0x1d and 0x19, because hiding controls affects all three views.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock. A change notified while this pass runs sets
        // fresh bits and requests another pass, so it is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int itemMbHideControlsGetVisDCMiOs = 0;
        int androidxDatabindingViewDataBindingSafeUnboxItemMbDisplayUploadGetVis = 0;
        com.velsalin.kamino.bindingadapters.ShootingPageBindingAdapter item = mItem;
        boolean itemMbDisplayDeleteGet = false;
        boolean itemMbHideControlsGet = false;
        androidx.databinding.ObservableBoolean itemMbDisplayDelete = null;
        boolean itemMbDisplayUploadGet = false;
        androidx.databinding.ObservableBoolean itemMbDisplayUpload = null;
        int androidxDatabindingViewDataBindingSafeUnboxItemMbDisplayDeleteGetVis = 0;
        androidx.databinding.ObservableBoolean itemMbHideControls = null;

        // 0x1f covers the item, all three observables and the invalidate bit. Bits from 0x20 up
        // never reach mDirtyFlags; they are set only on this local copy to record which branch of
        // each ternary was taken.
        if ((dirtyFlags & 0x1fL) != 0) {

            if ((dirtyFlags & 0x1bL) != 0) {

                // Reading through the current item and re-registering at slot 1 keeps the listener
                // on whichever ObservableBoolean the item holds now. A null item or a null field
                // registers null and leaves the value false.
                if (item != null) {
                    // read item.mbDisplayUpload
                    itemMbDisplayUpload = item.mbDisplayUpload;
                }
                updateRegistration(1, itemMbDisplayUpload);


                if (itemMbDisplayUpload != null) {
                    // read item.mbDisplayUpload.get()
                    itemMbDisplayUploadGet = itemMbDisplayUpload.get();
                }
                // 0x40 records upload as true and 0x20 records it as false. Only 0x40 matters
                // later, because it forces a fresh read of mbHideControls.
                if((dirtyFlags & 0x1bL) != 0) {
                    if(itemMbDisplayUploadGet) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
            }

            if ((dirtyFlags & 0x1dL) != 0) {

                if (item != null) {
                    // read item.mbDisplayDelete
                    itemMbDisplayDelete = item.mbDisplayDelete;
                }
                // Re-registers slot 2 against the delete observable of the current item, in the
                // same way as slot 1 for upload.
                updateRegistration(2, itemMbDisplayDelete);


                if (itemMbDisplayDelete != null) {
                    // read item.mbDisplayDelete.get()
                    itemMbDisplayDeleteGet = itemMbDisplayDelete.get();
                }
                // 0x100 records delete as true and 0x80 records it as false.
                if((dirtyFlags & 0x1dL) != 0) {
                    if(itemMbDisplayDeleteGet) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
            }

            if ((dirtyFlags & 0x19L) != 0) {

                if (item != null) {
                    // read item.mbHideControls
                    itemMbHideControls = item.mbHideControls;
                }
                updateRegistration(3, itemMbHideControls);


                if (itemMbHideControls != null) {
                    // read item.mbHideControls.get()
                    itemMbHideControlsGet = itemMbHideControls.get();
                }
                // The 0x19 bits are set inside this block, so the 0x159 test always passes here.
                if((dirtyFlags & 0x159L) != 0) {
                    if(itemMbHideControlsGet) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
                itemMbHideControlsGetVisDCMiOs = itemMbHideControlsGet ? View.GONE : View.VISIBLE;
            }
        }

            // Runs when upload or delete came out true, because their visibility then depends on
            // mbHideControls even if its own bit is not dirty. For example, if only
            // mbDisplayUpload changed (flags 0x2) to true while mbHideControls is true, the 0x19
            // block is skipped, this block reads true, and uploadLayout is set to GONE.
            if ((dirtyFlags & 0x140L) != 0) {



                    if (item != null) {
                        // read item.mbHideControls
                        itemMbHideControls = item.mbHideControls;
                    }
                    updateRegistration(3, itemMbHideControls);


                    if (itemMbHideControls != null) {
                        // read item.mbHideControls.get()
                        itemMbHideControlsGet = itemMbHideControls.get();
                    }
                if((dirtyFlags & 0x159L) != 0) {
                    if(itemMbHideControlsGet) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
                itemMbHideControlsGetVisDCMiOs = itemMbHideControlsGet ? View.GONE : View.VISIBLE;
            }
        if ((dirtyFlags & 0x1bL) != 0) {
                // Upload shows only when its flag is true and controls are not hidden. When the
                // flag is false the result is GONE whatever mbHideControls holds, so the default
                // of 0 for the hide visibility is never used.
                androidxDatabindingViewDataBindingSafeUnboxItemMbDisplayUploadGetVis = itemMbDisplayUploadGet ? itemMbHideControlsGetVisDCMiOs : View.GONE;
        }
        if ((dirtyFlags & 0x1dL) != 0) {
                androidxDatabindingViewDataBindingSafeUnboxItemMbDisplayDeleteGetVis = itemMbDisplayDeleteGet ? itemMbHideControlsGetVisDCMiOs : View.GONE;
        }
        // Each view is updated only when a bit in its own mask was dirty, so a change to one
        // observable leaves the other views' visibility alone.
        if ((dirtyFlags & 0x1dL) != 0) {
            this.deleteButton.setVisibility(androidxDatabindingViewDataBindingSafeUnboxItemMbDisplayDeleteGetVis);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            this.switchFacingLayout.setVisibility(itemMbHideControlsGetVisDCMiOs);
        }
        if ((dirtyFlags & 0x1bL) != 0) {
            this.uploadLayout.setVisibility(androidxDatabindingViewDataBindingSafeUnboxItemMbDisplayUploadGetVis);
        }
    }
    /**
     * Guarded by this. The all-ones initial value is replaced by 0x10 when the constructor calls
     * invalidateAll, and only bits 0x1 to 0x10 are ever set here afterwards.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): item.mbDisplayUpload
        flag 2 (0x4L): item.mbDisplayDelete
        flag 3 (0x8L): item.mbHideControls
        flag 4 (0x10L): null
        flag 5 (0x20L): item.mbDisplayUpload.get() ? (item.mbHideControls.get() ? View.GONE : View.VISIBLE) : View.GONE
        flag 6 (0x40L): item.mbDisplayUpload.get() ? (item.mbHideControls.get() ? View.GONE : View.VISIBLE) : View.GONE
        flag 7 (0x80L): item.mbDisplayDelete.get() ? (item.mbHideControls.get() ? View.GONE : View.VISIBLE) : View.GONE
        flag 8 (0x100L): item.mbDisplayDelete.get() ? (item.mbHideControls.get() ? View.GONE : View.VISIBLE) : View.GONE
        flag 9 (0x200L): item.mbHideControls.get() ? View.GONE : View.VISIBLE
        flag 10 (0x400L): item.mbHideControls.get() ? View.GONE : View.VISIBLE
    flag mapping end*/
}
