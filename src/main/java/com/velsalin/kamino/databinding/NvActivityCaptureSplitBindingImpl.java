/*
 * Binds the split capture screen. At construction it maps the inflated tree into a 38-slot array,
 * passes the slots to the parent constructor and schedules a first pass. A long of dirty bits
 * tracks what changed: setItem and the change callbacks set bits and request a rebind, and
 * executeBindings takes and clears the bits, then recomputes only the outputs whose bits are set.
 * From the item's two ObservableBoolean fields it sets the visibility of the function button row
 * and of the delete button. It passes the item to the included top-bar binding and runs that
 * binding's pending work at the end of each pass.
 */
package com.velsalin.kamino.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.velsalin.kamino.R;

public class NvActivityCaptureSplitBindingImpl extends NvActivityCaptureSplitBinding {

    /**
     * Describes the single include: inside slot 1 (the mainLayout container), the
     * activity_capture_topbar layout is bound into slot 4 of the bindings array.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array; slots 0 to 4 are not listed here
     * because they are the root, the expression-bound views and the include.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 38 is the total slot count, 0 to 37, and must equal the size passed to mapBindings in
        // the constructor.
        sIncludes = new ViewDataBinding.IncludedLayouts(38);
        sIncludes.setIncludes(1, 
            new String[] {"activity_capture_topbar"},
            new int[] {4},
            new int[] {R.layout.activity_capture_topbar});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.preViewLayout, 5);
        sViewsWithIds.put(R.id.liveWindow, 6);
        sViewsWithIds.put(R.id.playerWindow, 7);
        sViewsWithIds.put(R.id.capture_layout, 8);
        sViewsWithIds.put(R.id.countDownTextView, 9);
        sViewsWithIds.put(R.id.fxNameTextView, 10);
        sViewsWithIds.put(R.id.imageAutoFocusRect, 11);
        sViewsWithIds.put(R.id.switchFacingLayout, 12);
        sViewsWithIds.put(R.id.countDownLayout, 13);
        sViewsWithIds.put(R.id.groupLayout, 14);
        sViewsWithIds.put(R.id.group_tv, 15);
        sViewsWithIds.put(R.id.framelessLayout, 16);
        sViewsWithIds.put(R.id.frameless_iv, 17);
        sViewsWithIds.put(R.id.frameless_tv, 18);
        sViewsWithIds.put(R.id.startLayout, 19);
        sViewsWithIds.put(R.id.recordButton, 20);
        sViewsWithIds.put(R.id.stickerLayout, 21);
        sViewsWithIds.put(R.id.filterLayout, 22);
        sViewsWithIds.put(R.id.thumbnail_view, 23);
        sViewsWithIds.put(R.id.record_progress_overlay, 24);
        sViewsWithIds.put(R.id.fuLayout, 25);
        sViewsWithIds.put(R.id.backButton, 26);
        sViewsWithIds.put(R.id.sticker_lv, 27);
        sViewsWithIds.put(R.id.localMusicLayout, 28);
        sViewsWithIds.put(R.id.compileLayout, 29);
        sViewsWithIds.put(R.id.preview, 30);
        sViewsWithIds.put(R.id.compBack, 31);
        sViewsWithIds.put(R.id.pathText, 32);
        sViewsWithIds.put(R.id.progress, 33);
        sViewsWithIds.put(R.id.progressText, 34);
        sViewsWithIds.put(R.id.waitLayout, 35);
        sViewsWithIds.put(R.id.compiletext, 36);
        sViewsWithIds.put(R.id.cancelcompile, 37);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    /**
     * Used when inflating or binding: mapBindings walks the root, fills the slot array from the
     * include and id tables, and the private constructor unpacks it.
     */
    public NvActivityCaptureSplitBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, 
        mapBindings(bindingComponent, root, 38, sIncludes, sViewsWithIds));
    }
    private NvActivityCaptureSplitBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of observable slots: 0 item, 1 mainButtonLayout, 2 item.mbHideControls
        // and 3 item.mbDisplayDelete, matching the cases in onFieldChange. Each cast below must
        // follow the parameter order of the parent constructor.
        super(bindingComponent, root, 4
            , (android.widget.Button) bindings[26]
            , (android.widget.Button) bindings[37]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.Button) bindings[31]
            , (android.widget.RelativeLayout) bindings[29]
            , (android.widget.TextView) bindings[36]
            , (android.widget.LinearLayout) bindings[13]
            , (com.velsalin.kamino.recorder.utils.TimeDownView) bindings[9]
            , (android.widget.Button) bindings[3]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.TextView) bindings[18]
            , (android.widget.RelativeLayout) bindings[25]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[10]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.ImageView) bindings[11]
            , (com.meicam.sdk.NvsLiveWindow) bindings[6]
            , (com.velsalin.kamino.recorder.music.LocalMusicLayout) bindings[28]
            , (com.velsalin.kamino.databinding.ActivityCaptureTopbarBinding) bindings[4]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.TextView) bindings[32]
            , (com.google.android.exoplayer2.ui.PlayerView) bindings[7]
            , (android.widget.LinearLayout) bindings[5]
            , (com.google.android.exoplayer2.ui.PlayerView) bindings[30]
            , (android.widget.ProgressBar) bindings[33]
            , (android.widget.TextView) bindings[34]
            , (com.velsalin.kamino.recorder.utils.RecButton) bindings[20]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.RelativeLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[21]
            , (androidx.recyclerview.widget.RecyclerView) bindings[27]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.LinearLayout) bindings[35]
            );
        // These views were located through tags rather than ids, so their tags are reset to null
        // once the views are held in fields.
        this.deleteButton.setTag(null);
        this.functionButtonLayout.setTag(null);
        this.mainLayout.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view, so a later bind or getBinding on that view returns
        // this object instead of building a new one.
        setRootTag(root);
        // Sets bit 0x10, which is part of the masks 0x1d, 0x15 and 0x11, so the first pass
        // computes every output even before an item is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing is enough, because 0x10 alone already forces all
                // outputs to be recomputed.
                mDirtyFlags = 0x10L;
        }
        mainButtonLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work if this binding has any dirty bit or if the included top bar does,
        // so a caller waiting for a settled screen also waits for the nested binding.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mainButtonLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Generic setter for callers that only know the variable id at run time; id 1 is item, and
        // any other id returns false and changes nothing.
        boolean variableSet = true;
        // variable id of "item"
        if (1 == variableId) {
            setItem((com.velsalin.kamino.bindingadapters.ShootingPageBindingAdapter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.velsalin.kamino.bindingadapters.ShootingPageBindingAdapter Item) {
        // Moves the observation in slot 0 from the previous item to the new one (none for null)
        // before storing it, so the old item's changes no longer mark this binding dirty.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            // Bit 0x1 reaches all three output branches, since 0x1d, 0x15 and 0x11 all include it.
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners on this binding that property id 1 changed, then schedules
        // executeBindings instead of running it immediately.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mainButtonLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches a change callback by the slot it was registered under; true tells the caller
        // a rebind is needed, and false means the change is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeItem((com.velsalin.kamino.bindingadapters.ShootingPageBindingAdapter) object, fieldId);
            case 1 :
                return onChangeMainButtonLayout((com.velsalin.kamino.databinding.ActivityCaptureTopbarBinding) object, fieldId);
            case 2 :
                return onChangeItemMbHideControls((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeItemMbDisplayDelete((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItem(com.velsalin.kamino.bindingadapters.ShootingPageBindingAdapter Item, int fieldId) {
        // Only field id 0 on the item is handled; other property ids on the item are ignored,
        // because the outputs depend on its two observable fields, which are watched in their own
        // slots.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMainButtonLayout(com.velsalin.kamino.databinding.ActivityCaptureTopbarBinding MainButtonLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemMbHideControls(androidx.databinding.ObservableBoolean ItemMbHideControls, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // An ObservableBoolean notifies with field id 0 when set, so a change marks
                    // bit 0x4, which is in both 0x1d and 0x15, and the next pass recomputes both
                    // visibilities.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemMbDisplayDelete(androidx.databinding.ObservableBoolean ItemMbDisplayDelete, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x8 is only in 0x1d, so this change recomputes the delete button but
                    // leaves the function row untouched.
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the dirty bits under the lock, so a change that arrives during the
        // pass sets fresh bits and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int itemMbDisplayDeleteItemMbHideControlsViewGONEViewVISIBLEViewGONE = 0;
        int itemMbHideControlsViewGONEViewVISIBLE = 0;
        boolean itemMbHideControlsGet = false;
        com.velsalin.kamino.bindingadapters.ShootingPageBindingAdapter item = mItem;
        androidx.databinding.ObservableBoolean itemMbHideControls = null;
        boolean itemMbDisplayDeleteGet = false;
        androidx.databinding.ObservableBoolean itemMbDisplayDelete = null;

        // 0x1d covers the item, mbHideControls, mbDisplayDelete and the full-invalidate bit; bit
        // 0x2 from the top bar alone skips this whole block.
        if ((dirtyFlags & 0x1dL) != 0) {


            if ((dirtyFlags & 0x15L) != 0) {

                    if (item != null) {
                        // read item.mbHideControls
                        itemMbHideControls = item.mbHideControls;
                    }
                    // The registration is repeated on each pass, so if the item or its
                    // mbHideControls object is replaced, the listener moves to the current
                    // ObservableBoolean; a null field clears slot 2.
                    updateRegistration(2, itemMbHideControls);


                    // A null item or null field leaves the hide flag false, so the function row is
                    // shown as VISIBLE.
                    if (itemMbHideControls != null) {
                        // read item.mbHideControls.get()
                        itemMbHideControlsGet = itemMbHideControls.get();
                    }
                if((dirtyFlags & 0x55L) != 0) {
                    if(itemMbHideControlsGet) {
                        dirtyFlags |= 0x100L;
                    }
                    else {
                        dirtyFlags |= 0x80L;
                    }
                }
                    // read itemMbHideControls.get() ? View.GONE : View.VISIBLE
                    itemMbHideControlsViewGONEViewVISIBLE = ((itemMbHideControlsGet) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }

                if (item != null) {
                    // read item.mbDisplayDelete
                    itemMbDisplayDelete = item.mbDisplayDelete;
                }
                // Slot 3 is registered whenever any bit in 0x1d is set, so a change of
                // mbDisplayDelete alone (bit 0x8) still reaches the delete button.
                updateRegistration(3, itemMbDisplayDelete);


                if (itemMbDisplayDelete != null) {
                    // read item.mbDisplayDelete.get()
                    itemMbDisplayDeleteGet = itemMbDisplayDelete.get();
                }
            if((dirtyFlags & 0x1dL) != 0) {
                // When the delete button is displayed, bit 0x40 makes the next block read the hide
                // flag. For example, with dirty bits 0x8, mbDisplayDelete true and mbHideControls
                // true, the 0x15 branch is skipped, but the next block reads true and the delete
                // button becomes GONE.
                if(itemMbDisplayDeleteGet) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
        }
        // the delete button also depends on item.mbHideControls when delete is displayed
        if ((dirtyFlags & 0x40L) != 0) {

                // This read is repeated because itemMbHideControlsGet is still false whenever the
                // 0x15 branch did not run.
                if (item != null) {
                    // read item.mbHideControls
                    itemMbHideControls = item.mbHideControls;
                }
                updateRegistration(2, itemMbHideControls);


                if (itemMbHideControls != null) {
                    // read item.mbHideControls.get()
                    itemMbHideControlsGet = itemMbHideControls.get();
                }
            if((dirtyFlags & 0x55L) != 0) {
                if(itemMbHideControlsGet) {
                    dirtyFlags |= 0x100L;
                }
                else {
                    dirtyFlags |= 0x80L;
                }
            }
                // read itemMbHideControls.get() ? View.GONE : View.VISIBLE
                itemMbHideControlsViewGONEViewVISIBLE = ((itemMbHideControlsGet) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }

        // With displayDelete false the result is GONE whatever the hide flag says; with
        // displayDelete true and hide false it is VISIBLE.
        if ((dirtyFlags & 0x1dL) != 0) {

                // read itemMbDisplayDelete.get() ? (itemMbHideControls.get() ? View.GONE : View.VISIBLE) : View.GONE
                itemMbDisplayDeleteItemMbHideControlsViewGONEViewVISIBLEViewGONE = ((itemMbDisplayDeleteGet) ? (itemMbHideControlsViewGONEViewVISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x1dL) != 0) {

            this.deleteButton.setVisibility(itemMbDisplayDeleteItemMbHideControlsViewGONEViewVISIBLEViewGONE);
        }
        // The function row depends only on the hide flag, so it is updated for bits 0x1, 0x4 or
        // 0x10 and not for a change of mbDisplayDelete alone.
        if ((dirtyFlags & 0x15L) != 0) {

            this.functionButtonLayout.setVisibility(itemMbHideControlsViewGONEViewVISIBLE);
        }
        // The item is passed down only when it was replaced or on a full invalidation; changes to
        // its observable flags do not re-send it.
        if ((dirtyFlags & 0x11L) != 0) {

            this.mainButtonLayout.setItem(item);
        }
        // Runs the top bar's pending bindings after it has received the item, so both bindings are
        // consistent when this pass returns.
        executeBindingsOn(mainButtonLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): mainButtonLayout
        flag 2 (0x4L): item.mbHideControls
        flag 3 (0x8L): item.mbDisplayDelete
        flag 4 (0x10L): null
        flag 5 (0x20L): itemMbDisplayDelete.get() is false
        flag 6 (0x40L): itemMbDisplayDelete.get() is true
        flag 7 (0x80L): itemMbHideControls.get() is false
        flag 8 (0x100L): itemMbHideControls.get() is true
    flag mapping end*/
}
