/*
 * Keeps the portrait capture feature bar in sync with one ShootingPageBindingAdapter item. The
 * item and seven of its ObservableBoolean fields each own one bit of mDirtyFlags and one listener
 * slot, and a change to any of them sets that bit and asks for a rebind. executeBindings then
 * takes and clears the bits, re-reads only the observables whose bits are set, and moves the
 * listeners onto whatever objects the item now holds. It then writes the values to the views:
 * selected state for the speed, music and frameless views, clickability with a 1.0 or 0.6 alpha
 * for the music and frameless rows, and visibility for the control row and the frameless row. One
 * cached OnClickListenerImpl forwards taps on the frameless row to the item's toggleReveal.
 */
package com.velsalin.kamino.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.velsalin.kamino.R;
import com.velsalin.kamino.bindingadapters.ShootingPageBindingAdapter;

/**
 * Bit map of mDirtyFlags used by every method below: 0x1 item, 0x2 mbSpeed, 0x4 mbMusicClickable,
 * 0x8 mbHideControls, 0x10 mbRevealClickable, 0x20 mbReveal, 0x40 landscapeSupported, 0x80
 * mbMusicSelected, 0x100 rebind everything; listener slot n matches bit 1<<n, so slot 4 is
 * mbRevealClickable with bit 0x10.
 */
public class PortraitCaptureFeaturesBindingImpl extends PortraitCaptureFeaturesBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with no binding expression are found by id instead of by tag, and each id maps to
        // that view's index in the bindings array; indices 10 to 15 follow the views at 0 to 9,
        // whose tags the constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.countDownLayout, 10);
        sViewsWithIds.put(R.id.speedLayout, 11);
        sViewsWithIds.put(R.id.groupLayout, 12);
        sViewsWithIds.put(R.id.group_tv, 13);
        sViewsWithIds.put(R.id.beautyLayout, 14);
        sViewsWithIds.put(R.id.beauty_tv, 15);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    // listeners
    private OnClickListenerImpl mItemToggleRevealAndroidViewViewOnClickListener;

    /**
     * Starts with every bit set so a binding is pending from creation; the constructor's
     * invalidateAll then narrows it to the 0x100 bit, which every mask in executeBindings
     * includes.
     */
    private long mDirtyFlags = -1L;

    public PortraitCaptureFeaturesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is the size of the bindings array: indices 0 to 9 for the views found by tag and 10
        // to 15 for the id-mapped views above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private PortraitCaptureFeaturesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 8 is the number of observable listener slots: slot 0 for the item and slots 1 to 7 for
        // its seven ObservableBoolean fields, matching the cases of onFieldChange.
        super(bindingComponent, root, 8
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.TextView) bindings[6]
            );
        // These views were found through their tags in mapBindings; the tags are cleared once each
        // view is held in a field.
        this.editMusicLayout.setTag(null);
        this.framelessIv.setTag(null);
        this.framelessLayout.setTag(null);
        this.framelessTv.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.musicIcon.setTag(null);
        this.musicLabel.setTag(null);
        this.speedIv.setTag(null);
        this.speedTv.setTag(null);
        // Stores this binding on the root view so a later bind on the same root can find it.
        setRootTag(root);
        // Schedules the first executeBindings so the views show the item, or its null defaults,
        // even before setItem is called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags instead of ORing them in: the 0x100 bit alone matches every
                // mask in executeBindings, so all observables are re-read and all views rewritten.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set, including bits from observable changes that have not yet
            // reached executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 1 is the only one this layout accepts, and any other id returns false with
        // nothing changed; a value that is not a ShootingPageBindingAdapter fails the cast with
        // ClassCastException.
        if (1 == variableId) {
            setItem((ShootingPageBindingAdapter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable ShootingPageBindingAdapter Item) {
        // Moves listener slot 0 from the previous item to the new one so that later notifications
        // from the item reach onFieldChange; passing null just drops the old registration.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Id 1 is the same variable id that setVariable accepts, so observers of this binding see
        // the item change.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateRegistration; returning true makes the
        // base class schedule executeBindings, while false ignores the notification.
        switch (localFieldId) {
            case 0 :
                return onChangeItem((ShootingPageBindingAdapter) object, fieldId);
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
                return onChangeItemLandscapeSupported((androidx.databinding.ObservableBoolean) object, fieldId);
            case 7 :
                return onChangeItemMbMusicSelected((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItem(ShootingPageBindingAdapter Item, int fieldId) {
        // Only a whole-object notification (field id 0) marks the item dirty, and notifications
        // for single properties of the item are ignored here; each observable field the layout
        // reads reports its own changes through slots 1 to 7.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemMbSpeed(androidx.databinding.ObservableBoolean ItemMbSpeed, int fieldId) {
        // ObservableBoolean.set reports with field id 0, so every value change of mbSpeed lands
        // here and sets bit 0x2.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemMbMusicClickable(androidx.databinding.ObservableBoolean ItemMbMusicClickable, int fieldId) {
        // Bit 0x4 feeds only editMusicLayout's clickability and alpha, under mask 0x105.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemMbHideControls(androidx.databinding.ObservableBoolean ItemMbHideControls, int fieldId) {
        // Bit 0x8 feeds only the control row's visibility, under mask 0x109.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemMbRevealClickable(androidx.databinding.ObservableBoolean ItemMbRevealClickable, int fieldId) {
        // Bit 0x10 feeds the frameless row's listener, clickability and alpha, under mask 0x111.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemMbReveal(androidx.databinding.ObservableBoolean ItemMbReveal, int fieldId) {
        // Bit 0x20 feeds only the selected state of framelessIv and framelessTv.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemLandscapeSupported(androidx.databinding.ObservableBoolean ItemLandscapeSupported, int fieldId) {
        // Bit 0x40 feeds only framelessLayout's visibility.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemMbMusicSelected(androidx.databinding.ObservableBoolean ItemMbMusicSelected, int fieldId) {
        // Bit 0x80 feeds the selected state of musicIcon and musicLabel.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a change that arrives while this
        // pass runs sets a fresh bit in mDirtyFlags and gets its own pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each local is computed only under the mask that also guards its view update, so no view
        // is ever written from a default that was never computed.
        int landscapeSupportedItem0ViewVISIBLEViewGONE = 0;
        androidx.databinding.ObservableBoolean ItemMbSpeed = null;
        androidx.databinding.ObservableBoolean ItemMbMusicClickable = null;
        ShootingPageBindingAdapter Item = mItem;
        androidx.databinding.ObservableBoolean ItemMbRevealClickable = null;
        androidx.databinding.ObservableBoolean ItemMbReveal = null;
        int ItemHideControlsItem0ViewGONEViewVISIBLE = 0;
        androidx.databinding.ObservableBoolean ItemLandscapeSupported = null;
        androidx.databinding.ObservableBoolean ItemMbHideControls = null;
        OnClickListenerImpl ItemToggleRevealListener = null;
        float ItemMbRevealClickableItem0Booleantrue10f06f = 0;
        boolean ItemMbRevealItem0 = false;
        float ItemMbMusicClickableItem0Booleantrue10f06f = 0;
        boolean ItemMbMusicClickableItem0 = false;
        androidx.databinding.ObservableBoolean ItemMbMusicSelected = null;
        boolean ItemMbRevealClickableItem0Boolean = false;
        boolean ItemMbSpeedItem0 = false;
        boolean ItemMbMusicSelectedItem0 = false;

        // 0x1ff covers the item, all seven observables and the full-rebind bit.
        if ((dirtyFlags & 0x1ffL) != 0) {


            // 0x111 is the item (0x1), mbRevealClickable (0x10) or a full rebind (0x100), so a new
            // item or a change of mbRevealClickable recomputes the frameless row's listener,
            // clickability and alpha.
            if ((dirtyFlags & 0x111L) != 0) {

                    // With a null item the listener and observable stay null, so the frameless row
                    // ends up with no click listener, not clickable, and at 0.6 alpha. The one
                    // cached OnClickListenerImpl is reused across passes and re-pointed at the
                    // current item.
                    if (Item != null) {
                        // read Item::toggleReveal
                        ItemToggleRevealListener = ((mItemToggleRevealAndroidViewViewOnClickListener == null) ? (mItemToggleRevealAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mItemToggleRevealAndroidViewViewOnClickListener).setValue(Item);
                        // read Item.mbRevealClickable
                        ItemMbRevealClickable = Item.mbRevealClickable;
                    }


                    // Registering slot 4 again after an item change moves the listener from the
                    // old item's field to the new one; a null argument leaves the slot
                    // unregistered.
                    updateRegistration(4, ItemMbRevealClickable);
                    // read Item.mbRevealClickable.get()
                    ItemMbRevealClickableItem0Boolean = (ItemMbRevealClickable != null) ? ItemMbRevealClickable.get() : false;
                // The bits set here go only into the local copy, not into mDirtyFlags, and record
                // which side of the alpha choice was taken.
                if((dirtyFlags & 0x111L) != 0) {
                    if(ItemMbRevealClickableItem0Boolean) {
                            dirtyFlags |= 0x10000L;
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                            dirtyFlags |= 0x20000L;
                    }
                }
                // read Item.mbRevealClickable.get() ? 1.0f : 0.6f
                ItemMbRevealClickableItem0Booleantrue10f06f = ItemMbRevealClickableItem0Boolean ? 1.0f : 0.6f;
            }
            // 0x103 is a new item, a change of mbSpeed or a full rebind; a null item or a null
            // field reads as not selected.
            if ((dirtyFlags & 0x103L) != 0) {

                    if (Item != null) {
                        // read Item.mbSpeed
                        ItemMbSpeed = Item.mbSpeed;
                    }


                    updateRegistration(1, ItemMbSpeed);
                    // read Item.mbSpeed.get()
                    ItemMbSpeedItem0 = (ItemMbSpeed != null) ? ItemMbSpeed.get() : false;
            }
            // 0x105 is the item, mbMusicClickable or a full rebind. For example, false gives
            // clickable false and alpha 0.6f on editMusicLayout, while true gives true and 1.0f.
            if ((dirtyFlags & 0x105L) != 0) {

                    if (Item != null) {
                        // read Item.mbMusicClickable
                        ItemMbMusicClickable = Item.mbMusicClickable;
                    }


                    updateRegistration(2, ItemMbMusicClickable);
                    // read Item.mbMusicClickable.get()
                    ItemMbMusicClickableItem0 = (ItemMbMusicClickable != null) ? ItemMbMusicClickable.get() : false;
                if((dirtyFlags & 0x105L) != 0) {
                    if(ItemMbMusicClickableItem0) {
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x2000L;
                    }
                }
                // read Item.mbMusicClickable.get() ? 1.0f : 0.6f
                ItemMbMusicClickableItem0Booleantrue10f06f = ItemMbMusicClickableItem0 ? 1.0f : 0.6f;
            }
            // 0x109 is the item, mbHideControls or a full rebind. The sense is inverted: true
            // hides the control row (GONE), and false or a null item shows it.
            if ((dirtyFlags & 0x109L) != 0) {

                    if (Item != null) {
                        // read Item.mbHideControls
                        ItemMbHideControls = Item.mbHideControls;
                    }


                    updateRegistration(3, ItemMbHideControls);
                    // read Item.mbHideControls.get()
                    boolean ItemMbHideControlsItem0 = (ItemMbHideControls != null) ? ItemMbHideControls.get() : false;
                if((dirtyFlags & 0x109L) != 0) {
                    if(ItemMbHideControlsItem0) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }
                // read Item.mbHideControls.get() ? View.GONE : View.VISIBLE
                ItemHideControlsItem0ViewGONEViewVISIBLE = ItemMbHideControlsItem0 ? View.GONE : View.VISIBLE;
            }
            // 0x121 is the item, mbReveal or a full rebind.
            if ((dirtyFlags & 0x121L) != 0) {

                    if (Item != null) {
                        // read Item.mbReveal
                        ItemMbReveal = Item.mbReveal;
                    }


                    updateRegistration(5, ItemMbReveal);
                    // read Item.mbReveal.get()
                    ItemMbRevealItem0 = (ItemMbReveal != null) ? ItemMbReveal.get() : false;
            }
            // 0x141 is the item, landscapeSupported or a full rebind. Here a null item or false
            // gives GONE, so the frameless row is shown only when landscapeSupported is true.
            if ((dirtyFlags & 0x141L) != 0) {

                    if (Item != null) {
                        // read Item.landscapeSupported
                        ItemLandscapeSupported = Item.landscapeSupported;
                    }


                    updateRegistration(6, ItemLandscapeSupported);
                    // read Item.landscapeSupported.get()
                    boolean landscapeSupportedItem0 = (ItemLandscapeSupported != null) ? ItemLandscapeSupported.get() : false;
                if((dirtyFlags & 0x141L) != 0) {
                    if(landscapeSupportedItem0) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }
                // read Item.landscapeSupported.get() ? View.VISIBLE : View.GONE
                landscapeSupportedItem0ViewVISIBLEViewGONE = landscapeSupportedItem0 ? View.VISIBLE : View.GONE;
            }
            // 0x181 is the item, mbMusicSelected or a full rebind.
            if ((dirtyFlags & 0x181L) != 0) {

                    if (Item != null) {
                        // read Item.mbMusicSelected
                        ItemMbMusicSelected = Item.mbMusicSelected;
                    }


                    updateRegistration(7, ItemMbMusicSelected);
                    // read Item.mbMusicSelected.get()
                    ItemMbMusicSelectedItem0 = (ItemMbMusicSelected != null) ? ItemMbMusicSelected.get() : false;
            }
        }
        if ((dirtyFlags & 0x105L) != 0) {

            this.editMusicLayout.setClickable(ItemMbMusicClickableItem0);
            // View.setAlpha exists from API level 11, so below that the alpha is skipped while
            // clickability is still applied.
            if(getBuildSdkInt() >= 11) {
                this.editMusicLayout.setAlpha(ItemMbMusicClickableItem0Booleantrue10f06f);
            }
        }
        if ((dirtyFlags & 0x121L) != 0) {

            // The image and text of one option get the same value, so they change together.
            ShootingPageBindingAdapter.setSelected(this.framelessIv, ItemMbRevealItem0);
            ShootingPageBindingAdapter.setSelected(this.framelessTv, ItemMbRevealItem0);
        }
        if ((dirtyFlags & 0x111L) != 0) {

            if(getBuildSdkInt() >= 11) {
                this.framelessLayout.setAlpha(ItemMbRevealClickableItem0Booleantrue10f06f);
            }
            // ViewBindingAdapter.setOnClick sets the listener and then sets clickable from the
            // flag, so when mbRevealClickable is false the row stays unclickable even though a
            // listener is installed.
            ViewBindingAdapter.setOnClick(this.framelessLayout, ItemToggleRevealListener, ItemMbRevealClickableItem0Boolean);
        }
        if ((dirtyFlags & 0x141L) != 0) {

            // Visibility is written in its own block, so a landscapeSupported change leaves the
            // row's alpha and listener untouched.
            this.framelessLayout.setVisibility(landscapeSupportedItem0ViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x109L) != 0) {

            // mboundView1, the LinearLayout at bindings index 1, is the view that the
            // hide-controls flag shows or hides.
            this.mboundView1.setVisibility(ItemHideControlsItem0ViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            ShootingPageBindingAdapter.setSelected(this.musicIcon, ItemMbMusicSelectedItem0);
            ShootingPageBindingAdapter.setSelected(this.musicLabel, ItemMbMusicSelectedItem0);
        }
        if ((dirtyFlags & 0x103L) != 0) {

            ShootingPageBindingAdapter.setSelected(this.speedIv, ItemMbSpeedItem0);
            ShootingPageBindingAdapter.setSelected(this.speedTv, ItemMbSpeedItem0);
        }
    }
    /**
     * Shared click target: setValue returns null for a null item, so no listener gets installed,
     * and onClick calls toggleReveal on whichever item was last set.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private ShootingPageBindingAdapter value;
        public OnClickListenerImpl setValue(ShootingPageBindingAdapter value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.toggleReveal(view);
        }
    }
}
