/*
 * Binds a ShootingPageBindingAdapter item to the landscape capture-features layout. The item's six
 * ObservableBoolean fields become the visibility, alpha, clickability and selected state of the
 * close, music, frameless and speed views. Setting the item, or a change in any of those
 * observables, sets a bit in mDirtyFlags and requests a rebind. executeBindings later copies and
 * clears those bits and touches only the views whose mask overlaps them. Each pass re-registers
 * observers for the fields it reads, so later changes come back through onFieldChange. The lock on
 * the binding guards mDirtyFlags, which the setters, the change callbacks and executeBindings all
 * share.
 */
package com.velsalin.kamino.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.velsalin.kamino.R;

public class LandscapeCaptureFeaturesBindingImpl extends LandscapeCaptureFeaturesBinding  {

    /**
     * No included layouts are mapped, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps resource ids of views that take no binding expression to fixed slots 11 to 15 of the
     * bindings array; slots 0 to 10 come from the views' own tags, which the constructor clears
     * afterwards.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.functionButtonLayout, 11);
        sViewsWithIds.put(R.id.groupLayout, 12);
        sViewsWithIds.put(R.id.group_tv, 13);
        sViewsWithIds.put(R.id.speedLayout, 14);
        sViewsWithIds.put(R.id.countDownLayout, 15);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Shown and hidden together with closeLayout from mbHideControls.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView2;
    // listeners
    private OnClickListenerImpl mItemToggleRevealAndroidViewViewOnClickListener;

    /**
     * mapBindings walks the view tree into an array of 16 slots, indices 0 to 15 as read by the
     * private constructor.
     */
    public LandscapeCaptureFeaturesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private LandscapeCaptureFeaturesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 7 passed up is the number of observable slots, local ids 0 to 6, that onFieldChange
        // dispatches on; the views follow in the order the base constructor declares them.
        super(bindingComponent, root, 7
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[3]
            , (com.velsalin.kamino.av.ui.VerticalTextView) bindings[4]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[12]
            , (com.velsalin.kamino.av.ui.VerticalTextView) bindings[13]
            , (android.widget.ImageView) bindings[10]
            , (com.velsalin.kamino.av.ui.VerticalTextView) bindings[9]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[14]
            , (com.velsalin.kamino.av.ui.VerticalTextView) bindings[6]
            );
        // Clearing the tags that mapBindings used to find the views leaves the views with no stale
        // tag.
        this.closeLayout.setTag(null);
        this.editMusicLayout.setTag(null);
        this.framelessIv.setTag(null);
        this.framelessLayout.setTag(null);
        this.framelessTv.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.musicIcon.setTag(null);
        this.musicLabel.setTag(null);
        this.speedIv.setTag(null);
        this.speedTv.setTag(null);
        // setRootTag links the root view back to this binding, and invalidateAll then schedules
        // the first full pass.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Assigning 0x80 rather than OR-ing it is enough, because every mask in executeBindings
     * includes 0x80, so every view is rewritten and the margin is applied.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    /**
     * True while any dirty bit waits for executeBindings; this layout has no child bindings to
     * ask.
     */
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
     * Only variable id 1, the item, is accepted; any other id returns false so the caller knows it
     * was not consumed. A value of the wrong type throws ClassCastException in the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setItem((com.velsalin.kamino.bindingadapters.ShootingPageBindingAdapter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Registering the item at local id 0 makes its whole-object notifications set flag 0x1. That
     * bit is in every item-dependent mask, so a new item re-reads all six observables on the next
     * pass.
     */
    @Override
    public void setItem(@Nullable com.velsalin.kamino.bindingadapters.ShootingPageBindingAdapter Item) {
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * The local id is the one given to updateRegistration; true means a bit was set and a rebind
     * is wanted, and unknown ids return false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItem((com.velsalin.kamino.bindingadapters.ShootingPageBindingAdapter) object, fieldId);
            case 1 :
                return onChangeItemMbSpeed((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeItemMbMusicClickable((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeItemMbHideControls((androidx.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeItemMbRevealClickable((androidx.databinding.ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeItemMbReveal((androidx.databinding.ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeItemMbMusicSelected((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0, a change to the whole object, sets a bit; notifications about one specific
     * property return false and cause no rebind.
     */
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
     * Each handler below maps one local id to one bit: ids 1 to 6 set 0x2, 0x4, 0x8, 0x10, 0x20
     * and 0x40, and an ObservableBoolean reports its set as fieldId 0.
     */
    private boolean onChangeItemMbSpeed(androidx.databinding.ObservableBoolean ItemMbSpeed, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemMbMusicClickable(androidx.databinding.ObservableBoolean ItemMbMusicClickable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemMbHideControls(androidx.databinding.ObservableBoolean ItemMbHideControls, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemMbRevealClickable(androidx.databinding.ObservableBoolean ItemMbRevealClickable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemMbReveal(androidx.databinding.ObservableBoolean ItemMbReveal, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemMbMusicSelected(androidx.databinding.ObservableBoolean ItemMbMusicSelected, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * The bits are copied and cleared under the lock. A change that arrives during the pass sets a
     * fresh bit and triggers another pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reading mItem once keeps the whole pass on one item even if setItem runs meanwhile.
        com.velsalin.kamino.bindingadapters.ShootingPageBindingAdapter item = mItem;
        OnClickListenerImpl itemToggleRevealAndroidViewView = null;
        androidx.databinding.ObservableBoolean itemMbRevealClickable = null;
        boolean itemMbRevealClickableGet = false;
        float itemMbRevealClickableFloat1fFloat06f = 0f;
        androidx.databinding.ObservableBoolean itemMbSpeed = null;
        boolean itemMbSpeedGet = false;
        androidx.databinding.ObservableBoolean itemMbMusicClickable = null;
        boolean musicClickable = false;
        boolean musicClickableGetTrueFalse = false;
        float musicClickableGetTrue1Float06 = 0f;
        androidx.databinding.ObservableBoolean itemMbHideControls = null;
        boolean mbHideControls = false;
        int mbHideControlsViewGONEViewVISIBLE = 0;
        androidx.databinding.ObservableBoolean itemMbReveal = null;
        boolean itemMbRevealGet = false;
        androidx.databinding.ObservableBoolean itemMbMusicSelected = null;
        boolean musicSelected = false;

        // 0xff covers all eight flags, so no bit means nothing is read.
        if ((dirtyFlags & 0xffL) != 0) {


            // 0x91 is 0x80, 0x10 and 0x01: a full invalidation, a new item, or a change to
            // mbRevealClickable. If only mbSpeed fires, dirtyFlags is 0x2 and only the 0x83 blocks
            // run.
            if ((dirtyFlags & 0x91L) != 0) {

                    // With a null item the listener stays null, so framelessLayout later receives
                    // no click listener.
                    if (item != null) {
                        // read item::toggleReveal
                        itemToggleRevealAndroidViewView = (((mItemToggleRevealAndroidViewViewOnClickListener == null) ? (mItemToggleRevealAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mItemToggleRevealAndroidViewViewOnClickListener).setValue(item));
                        // read item.mbRevealClickable
                        itemMbRevealClickable = item.mbRevealClickable;
                    }
                    // Registers the current observable at local id 4; passing null drops the
                    // earlier registration, so a replaced item's field stops notifying this
                    // binding.
                    updateRegistration(4, itemMbRevealClickable);


                    if (itemMbRevealClickable != null) {
                        itemMbRevealClickableGet = itemMbRevealClickable.get();
                    }
                // These extra bits record which branch was taken in the local copy only and are
                // never written back to mDirtyFlags.
                if ((dirtyFlags & 0x91L) != 0) {
                    if(itemMbRevealClickableGet) {
                            dirtyFlags |= 0x2000L;
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                            dirtyFlags |= 0x4000L;
                    }
                }


                    // read item.mbRevealClickable.get() ? 1.0f : 0.6f
                    itemMbRevealClickableFloat1fFloat06f = ((itemMbRevealClickableGet) ? (1.0f) : (0.6f));
            }
            // 0x83 is a full invalidation, a new item, or a change to mbSpeed.
            if ((dirtyFlags & 0x83L) != 0) {

                    if (item != null) {
                        // read item.mbSpeed
                        itemMbSpeed = item.mbSpeed;
                    }
                    updateRegistration(1, itemMbSpeed);


                    if (itemMbSpeed != null) {
                        itemMbSpeedGet = itemMbSpeed.get();
                    }
            }
            // 0x85 is a full invalidation, a new item, or a change to mbMusicClickable.
            if ((dirtyFlags & 0x85L) != 0) {

                    if (item != null) {
                        // read item.mbMusicClickable
                        itemMbMusicClickable = item.mbMusicClickable;
                    }
                    updateRegistration(2, itemMbMusicClickable);


                    if (itemMbMusicClickable != null) {
                        musicClickable = itemMbMusicClickable.get();
                    }
                if ((dirtyFlags & 0x85L) != 0) {
                    if(musicClickable) {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x400L;
                    }
                }


                    // read (musicClickable) ? true : false
                    musicClickableGetTrueFalse = ((musicClickable) ? (true) : (false));
                    // read musicClickable ? 1.0f : 0.6f
                    musicClickableGetTrue1Float06 = ((musicClickable) ? (1.0f) : (0.6f));
            }
            // 0x89 is a full invalidation, a new item, or a change to mbHideControls.
            if ((dirtyFlags & 0x89L) != 0) {

                    if (item != null) {
                        // read item.mbHideControls
                        itemMbHideControls = item.mbHideControls;
                    }
                    updateRegistration(3, itemMbHideControls);


                    if (itemMbHideControls != null) {
                        mbHideControls = itemMbHideControls.get();
                    }
                if ((dirtyFlags & 0x89L) != 0) {
                    if(mbHideControls) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }


                    // read mbHideControls ? View.GONE : View.VISIBLE
                    mbHideControlsViewGONEViewVISIBLE = ((mbHideControls) ? (8) : (0));
            }
            // 0xa1 is a full invalidation, a new item, or a change to mbReveal.
            if ((dirtyFlags & 0xa1L) != 0) {

                    if (item != null) {
                        // read item.mbReveal
                        itemMbReveal = item.mbReveal;
                    }
                    updateRegistration(5, itemMbReveal);


                    if (itemMbReveal != null) {
                        itemMbRevealGet = itemMbReveal.get();
                    }
            }
            // 0xc1 is a full invalidation, a new item, or a change to mbMusicSelected.
            if ((dirtyFlags & 0xc1L) != 0) {

                    if (item != null) {
                        // read item.mbMusicSelected
                        itemMbMusicSelected = item.mbMusicSelected;
                    }
                    updateRegistration(6, itemMbMusicSelected);


                    if (itemMbMusicSelected != null) {
                        musicSelected = itemMbMusicSelected.get();
                    }
            }
        }
        // With a null item or a null observable the values keep their defaults of false, so the
        // close controls stay visible, the music layout is not clickable at 0.6 alpha, and nothing
        // is selected.
        if ((dirtyFlags & 0x89L) != 0) {

                this.closeLayout.setVisibility(mbHideControlsViewGONEViewVISIBLE);
                this.mboundView2.setVisibility(mbHideControlsViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x85L) != 0) {

                this.editMusicLayout.setClickable(musicClickableGetTrueFalse);
            // Alpha is set only from API 11; below that, only the clickable state changes.
            if(getBuildSdkInt() >= 11) {

                    this.editMusicLayout.setAlpha(musicClickableGetTrue1Float06);
            }
        }
        if ((dirtyFlags & 0xa1L) != 0) {

                // The frameless icon and text share one selected state taken from mbReveal.
                com.velsalin.kamino.bindingadapters.ShootingPageBindingAdapter.setSelected(this.framelessIv, itemMbRevealGet);
                com.velsalin.kamino.bindingadapters.ShootingPageBindingAdapter.setSelected(this.framelessTv, itemMbRevealGet);
        }
        if ((dirtyFlags & 0x91L) != 0) {

                if(getBuildSdkInt() >= 11) {

                        this.framelessLayout.setAlpha(itemMbRevealClickableFloat1fFloat06f);
                }
                // The library adapter sets the listener and the clickable flag together. When
                // mbRevealClickable is false, the layout ignores taps and is drawn at 0.6 alpha.
                androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.framelessLayout, itemToggleRevealAndroidViewView, itemMbRevealClickableGet);
        }
        // The margin of 5 depends on no variable, so it is applied only on a full invalidation
        // (0x80) and never on item or field changes.
        if ((dirtyFlags & 0x80L) != 0) {

                com.velsalin.kamino.bindingadapters.ShootingPageBindingAdapter.setMargin(this.mboundView0, 5);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

                com.velsalin.kamino.bindingadapters.ShootingPageBindingAdapter.setSelected(this.musicIcon, musicSelected);
                com.velsalin.kamino.bindingadapters.ShootingPageBindingAdapter.setSelected(this.musicLabel, musicSelected);
        }
        if ((dirtyFlags & 0x83L) != 0) {

                com.velsalin.kamino.bindingadapters.ShootingPageBindingAdapter.setSelected(this.speedIv, itemMbSpeedGet);
                com.velsalin.kamino.bindingadapters.ShootingPageBindingAdapter.setSelected(this.speedTv, itemMbSpeedGet);
        }
    }
    /**
     * Forwards a click to the current item's toggleReveal. setValue returns null for a null item,
     * so no listener gets installed for it.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.velsalin.kamino.bindingadapters.ShootingPageBindingAdapter value;
        public OnClickListenerImpl setValue(com.velsalin.kamino.bindingadapters.ShootingPageBindingAdapter value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Relies on setValue having stored a non-null item before this listener was installed
            // on a view.
            this.value.toggleReveal(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): item.mbSpeed
        flag 2 (0x4L): item.mbMusicClickable
        flag 3 (0x8L): item.mbHideControls
        flag 4 (0x10L): item.mbRevealClickable
        flag 5 (0x20L): item.mbReveal
        flag 6 (0x40L): item.mbMusicSelected
        flag 7 (0x80L): null
    flag mapping end*/
}
