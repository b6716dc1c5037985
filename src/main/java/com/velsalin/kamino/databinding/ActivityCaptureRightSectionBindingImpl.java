/*
 * Concrete binding for the capture screen's right-hand controls, driven by a
 * ShootingPageBindingAdapter and its four ObservableBoolean flags. setItem and changes to any
 * watched observable set bits in mDirtyFlags and request a rebind; executeBindings then snapshots
 * and clears those bits, reads only the observables affected, re-registers listeners on them and
 * applies visibility and alpha to the views. Visibility of the upload and delete controls depends
 * on both their own flag and mbHideControls, so a change to either recomputes them. Bit 0x20 means
 * a full rebind and also triggers the one-time root margin call.
 */
package com.velsalin.kamino.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velsalin.kamino.R;
import com.velsalin.kamino.bindingadapters.ShootingPageBindingAdapter;

public class ActivityCaptureRightSectionBindingImpl extends ActivityCaptureRightSectionBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views that carry no binding expression are found by id; their values are their slots in the
     * bindings array.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.startLayout, 5);
        sViewsWithIds.put(R.id.recordButtonLandscape, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityCaptureRightSectionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: 0 to 4 are the root and views carrying binding tags, 5 and 6 are the
        // id-only views listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityCaptureRightSectionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Five local fields: slot 0 watches the item and slots 1 to 4 watch mbDisplayUpload,
        // mbHideControls, mbNextClickable and mbDisplayDelete.
        super(bindingComponent, root, 5
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            , (com.velsalin.kamino.recorder.utils.RecButton) bindings[6]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[2]
            );
        // Removes the tags used to locate bound views during mapBindings so they do not stay on
        // the views.
        this.deleteButton.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nextButton.setTag(null);
        this.switchFacingLayout.setTag(null);
        this.uploadLayout.setTag(null);
        // Lets ViewDataBinding find this binding again from the root view, which the static bind
        // relies on.
        setRootTag(root);
        // The mDirtyFlags initializer runs before this body, so invalidateAll replaces its
        // all-ones value with the single full-rebind bit.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is part of every mask tested in executeBindings, so this one bit makes
                // every block run; for example 0x20 & 0x27 is non-zero.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Only dirty bits are checked; the bound views carry no child bindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 is the item variable; any other id leaves the binding unchanged and returns false
        // so the caller knows it was not handled.
        if (1 == variableId) {
            setItem((ShootingPageBindingAdapter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable ShootingPageBindingAdapter Item) {
        // Moves the slot 0 listener from the old item to the new one, or drops it when the item is
        // null.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding's property 1 hear of the new item before the rebind runs.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot number says which observable fired; an unknown slot returns false and no rebind
        // follows.
        switch (localFieldId) {
            case 0 :
                return onChangeItem((ShootingPageBindingAdapter) object, fieldId);
            case 1 :
                return onChangeItemMbDisplayUpload((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeItemMbHideControls((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeItemMbNextClickable((androidx.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeItemMbDisplayDelete((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItem(ShootingPageBindingAdapter Item, int fieldId) {
        // Field id 0 means the whole object changed, which is what ObservableBoolean.set reports;
        // other property ids on the item are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemMbDisplayUpload(androidx.databinding.ObservableBoolean ItemMbDisplayUpload, int fieldId) {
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
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemMbNextClickable(androidx.databinding.ObservableBoolean ItemMbNextClickable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemMbDisplayDelete(androidx.databinding.ObservableBoolean ItemMbDisplayDelete, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and reset under the lock so that a change arriving during binding
        // marks a fresh pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableBoolean itemMbDisplayUpload = null;
        int itemMbHideControlsViewVISIBLEViewGONE = 0;
        androidx.databinding.ObservableBoolean itemMbHideControls = null;
        androidx.databinding.ObservableBoolean itemMbNextClickable = null;
        int itemMbDisplayUploadViewVISIBLEViewGONE = 0;
        boolean itemMbDisplayUploadGetValue = false;
        androidx.databinding.ObservableBoolean itemMbDisplayDelete = null;
        float itemMbNextClickableViewJavaLangFloat1Float = 0f;
        ShootingPageBindingAdapter item = mItem;
        boolean itemMbHideControlsGetValue = false;
        int itemMbDisplayDeleteViewVISIBLEViewGONE = 0;
        boolean itemMbNextClickableGetValue = false;
        boolean itemMbDisplayDeleteGetValue = false;

        // 0x3f covers the item, the four observables and the full-rebind bit; the higher bits are
        // only set locally below.
        if ((dirtyFlags & 0x3fL) != 0) {


            // Upload visibility depends on the item, mbDisplayUpload, mbHideControls and the
            // full-rebind bit: 0x1 + 0x2 + 0x4 + 0x20 = 0x27.
            if ((dirtyFlags & 0x27L) != 0) {

                    if (item != null) {
                        // read item.mbDisplayUpload
                        itemMbDisplayUpload = item.mbDisplayUpload;
                    }
                    // Re-registering on every pass keeps slot 1 watching the current item's
                    // observable after the item is replaced.
                    updateRegistration(1, itemMbDisplayUpload);
                    if (itemMbDisplayUpload != null) {
                        // read item.mbDisplayUpload.get()
                        itemMbDisplayUploadGetValue = itemMbDisplayUpload.get();
                    }
                if((dirtyFlags & 0x27L) != 0) {
                    // 0x800 marks that upload visibility still needs mbHideControls; the block
                    // after this section reads it if this pass has not.
                    if(itemMbDisplayUploadGetValue) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
            }

            if ((dirtyFlags & 0x25L) != 0) {

                    if (item != null) {
                        // read item.mbHideControls
                        itemMbHideControls = item.mbHideControls;
                    }
                    updateRegistration(2, itemMbHideControls);
                    if (itemMbHideControls != null) {
                        // read item.mbHideControls.get()
                        itemMbHideControlsGetValue = itemMbHideControls.get();
                    }
                // 0xa25 adds the upload-true and delete-true bits, so the hide-controls result is
                // also computed when only those branches need it.
                if((dirtyFlags & 0xa25L) != 0) {
                    if(itemMbHideControlsGetValue) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }
                    // read item.mbHideControls.get() ? View.GONE : View.VISIBLE
                    itemMbHideControlsViewVISIBLEViewGONE = ((itemMbHideControlsGetValue) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }

            // A null item or observable leaves the value false, giving the next button an alpha of
            // 0.6.
            if ((dirtyFlags & 0x29L) != 0) {

                    if (item != null) {
                        // read item.mbNextClickable
                        itemMbNextClickable = item.mbNextClickable;
                    }
                    updateRegistration(3, itemMbNextClickable);
                    if (itemMbNextClickable != null) {
                        // read item.mbNextClickable.get()
                        itemMbNextClickableGetValue = itemMbNextClickable.get();
                    }
                if((dirtyFlags & 0x29L) != 0) {
                    if(itemMbNextClickableGetValue) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                    // read item.mbNextClickable.get() ? 1f : 0.6f
                    itemMbNextClickableViewJavaLangFloat1Float = ((itemMbNextClickableGetValue) ? (1f) : (0.6f));
            }

            // Delete visibility depends on the item, mbHideControls, mbDisplayDelete and the
            // full-rebind bit: 0x1 + 0x4 + 0x10 + 0x20 = 0x35.
            if ((dirtyFlags & 0x35L) != 0) {

                    if (item != null) {
                        // read item.mbDisplayDelete
                        itemMbDisplayDelete = item.mbDisplayDelete;
                    }
                    updateRegistration(4, itemMbDisplayDelete);
                    if (itemMbDisplayDelete != null) {
                        // read item.mbDisplayDelete.get()
                        itemMbDisplayDeleteGetValue = itemMbDisplayDelete.get();
                    }
                if((dirtyFlags & 0x35L) != 0) {
                    if(itemMbDisplayDeleteGetValue) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0xa00L) != 0) {

                // Reached when upload or delete is shown, so mbHideControls is needed even if only
                // that flag changed. Example: only 0x2 is dirty and mbDisplayUpload is true, so
                // 0x800 is set, this block reads mbHideControls as false, and uploadLayout becomes
                // VISIBLE.
                if (item != null) {
                    // read item.mbHideControls
                    itemMbHideControls = item.mbHideControls;
                }
                updateRegistration(2, itemMbHideControls);
                if (itemMbHideControls != null) {
                    // read item.mbHideControls.get()
                    itemMbHideControlsGetValue = itemMbHideControls.get();
                }
            if((dirtyFlags & 0xa25L) != 0) {
                if(itemMbHideControlsGetValue) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
                // read item.mbHideControls.get() ? View.GONE : View.VISIBLE
                itemMbHideControlsViewVISIBLEViewGONE = ((itemMbHideControlsGetValue) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // Delete is VISIBLE only when mbDisplayDelete is true and mbHideControls is false;
        // otherwise it is GONE.
        if ((dirtyFlags & 0x35L) != 0) {
                // read item.mbDisplayDelete.get() ? (item.mbHideControls.get() ? View.GONE : View.VISIBLE) : View.GONE
                itemMbDisplayDeleteViewVISIBLEViewGONE = ((itemMbDisplayDeleteGetValue) ? (itemMbHideControlsViewVISIBLEViewGONE) : (android.view.View.GONE));
        }
        // Upload follows the same rule as delete, using mbDisplayUpload.
        if ((dirtyFlags & 0x27L) != 0) {
                // read item.mbDisplayUpload.get() ? (item.mbHideControls.get() ? View.GONE : View.VISIBLE) : View.GONE
                itemMbDisplayUploadViewVISIBLEViewGONE = ((itemMbDisplayUploadGetValue) ? (itemMbHideControlsViewVISIBLEViewGONE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x35L) != 0) {
            // api target 1

            this.deleteButton.setVisibility(itemMbDisplayDeleteViewVISIBLEViewGONE);
        }
        // Only the full-rebind bit reaches this, so the margin is applied on the first bind and
        // after each invalidateAll, not on observable changes.
        if ((dirtyFlags & 0x20L) != 0) {
            // api target 1

            com.velsalin.kamino.bindingadapters.ShootingPageBindingAdapter.setMargin(this.mboundView0, 0);
        }
        // The SDK check guards setAlpha, which the code treats as available from API 11.
        if ((dirtyFlags & 0x29L) != 0) {
            // api target 11

            if(getBuildSdkInt() >= 11) {

                this.nextButton.setAlpha(itemMbNextClickableViewJavaLangFloat1Float);
            }
        }
        // Hiding the controls removes the next button and the camera-switch layout with GONE, so
        // they take no space.
        if ((dirtyFlags & 0x25L) != 0) {
            // api target 1

            this.nextButton.setVisibility(itemMbHideControlsViewVISIBLEViewGONE);
            this.switchFacingLayout.setVisibility(itemMbHideControlsViewVISIBLEViewGONE);
        }
        // With a null item every flag reads false, so upload stays GONE while next and switch
        // remain VISIBLE.
        if ((dirtyFlags & 0x27L) != 0) {
            // api target 1

            this.uploadLayout.setVisibility(itemMbDisplayUploadViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): item.mbDisplayUpload
        flag 2 (0x4L): item.mbHideControls
        flag 3 (0x8L): item.mbNextClickable
        flag 4 (0x10L): item.mbDisplayDelete
        flag 5 (0x20L): null
        flag 6 (0x40L): item.mbNextClickable.get() ? 1f : 0.6f
        flag 7 (0x80L): item.mbNextClickable.get() ? 1f : 0.6f
        flag 8 (0x100L): item.mbDisplayDelete.get() ? ... : View.GONE
        flag 9 (0x200L): item.mbDisplayDelete.get() ? ... : View.GONE
        flag 10 (0x400L): item.mbDisplayUpload.get() ? ... : View.GONE
        flag 11 (0x800L): item.mbDisplayUpload.get() ? ... : View.GONE
        flag 12 (0x1000L): item.mbHideControls.get() ? View.GONE : View.VISIBLE
        flag 13 (0x2000L): item.mbHideControls.get() ? View.GONE : View.VISIBLE
    flag mapping end*/
}
