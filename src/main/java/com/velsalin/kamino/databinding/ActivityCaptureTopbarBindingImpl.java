package com.velsalin.kamino.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableBoolean;

import com.velsalin.kamino.R;
import com.velsalin.kamino.bindingadapters.ShootingPageBindingAdapter;

/**
 * Binds the item to the top bar of the react and split capture screens: close and next hide while
 * recording, next and the music button fade to 0.6 when they cannot be used, and the music name is
 * selected once a track is chosen.
 */
public class ActivityCaptureTopbarBindingImpl extends ActivityCaptureTopbarBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root, 1 to 4 the tagged views, 5 the close button found by id.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.closeButton, 5);
    }

    public ActivityCaptureTopbarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ActivityCaptureTopbarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 5
            , (androidx.appcompat.widget.AppCompatButton) bindings[5]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[3]
            , (android.widget.Button) bindings[4]
            );
        this.closeLayout.setTag(null);
        this.editMusicLayout.setTag(null);
        this.mainButtonLayout.setTag(null);
        this.musicNameTv.setTag(null);
        this.nextButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // flag 5 is part of every mask in executeBindings
                mDirtyFlags = 0x20L;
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
        if (com.velsalin.kamino.BR.item == variableId) {
            setItem((ShootingPageBindingAdapter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable ShootingPageBindingAdapter Item) {
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.velsalin.kamino.BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the item, 1 to 4 its booleans; each has the dirty bit 1 << localFieldId.
        if (localFieldId >= 0 && localFieldId <= 4 && fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ShootingPageBindingAdapter item = mItem;
        ObservableBoolean itemMbHideControls = null;
        ObservableBoolean itemMbMusicClickable = null;
        ObservableBoolean itemMbNextClickable = null;
        ObservableBoolean itemMbMusicSelected = null;
        boolean hideControls = false;
        boolean musicClickable = false;
        boolean nextClickable = false;
        boolean musicSelected = false;

        if ((dirtyFlags & 0x23L) != 0) {
            if (item != null) {
                // read item.mbHideControls
                itemMbHideControls = item.mbHideControls;
            }
            updateRegistration(1, itemMbHideControls);
            if (itemMbHideControls != null) {
                hideControls = itemMbHideControls.get();
            }
        }
        if ((dirtyFlags & 0x25L) != 0) {
            if (item != null) {
                // read item.mbMusicClickable
                itemMbMusicClickable = item.mbMusicClickable;
            }
            updateRegistration(2, itemMbMusicClickable);
            if (itemMbMusicClickable != null) {
                musicClickable = itemMbMusicClickable.get();
            }
        }
        if ((dirtyFlags & 0x29L) != 0) {
            if (item != null) {
                // read item.mbNextClickable
                itemMbNextClickable = item.mbNextClickable;
            }
            updateRegistration(3, itemMbNextClickable);
            if (itemMbNextClickable != null) {
                nextClickable = itemMbNextClickable.get();
            }
        }
        if ((dirtyFlags & 0x31L) != 0) {
            if (item != null) {
                // read item.mbMusicSelected
                itemMbMusicSelected = item.mbMusicSelected;
            }
            updateRegistration(4, itemMbMusicSelected);
            if (itemMbMusicSelected != null) {
                musicSelected = itemMbMusicSelected.get();
            }
        }
        if ((dirtyFlags & 0x23L) != 0) {
            // item.mbHideControls.get() ? View.GONE : View.VISIBLE
            this.closeLayout.setVisibility(hideControls ? View.GONE : View.VISIBLE);
            this.nextButton.setVisibility(hideControls ? View.GONE : View.VISIBLE);
        }
        if ((dirtyFlags & 0x25L) != 0) {
            this.editMusicLayout.setClickable(musicClickable);
            if (getBuildSdkInt() >= 11) {
                this.editMusicLayout.setAlpha(musicClickable ? 1.0f : 0.6f);
            }
        }
        if ((dirtyFlags & 0x29L) != 0) {
            if (getBuildSdkInt() >= 11) {
                this.nextButton.setAlpha(nextClickable ? 1.0f : 0.6f);
            }
        }
        if ((dirtyFlags & 0x31L) != 0) {
            ShootingPageBindingAdapter.setSelected(this.musicNameTv, musicSelected);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): item.mbHideControls
        flag 2 (0x4L): item.mbMusicClickable
        flag 3 (0x8L): item.mbNextClickable
        flag 4 (0x10L): item.mbMusicSelected
        flag 5 (0x20L): null
    flag mapping end*/
}
