/*
 * Binds the capture screen's layout variables to its views. The constructor locates all 46 views
 * and includes, then invalidateAll schedules a first pass. Setting item or speed, or a change in
 * any of item's three ObservableBoolean fields, sets bits in mDirtyFlags. executeBindings later
 * takes and clears those bits and updates only the views whose mask matches. Visibility of the
 * speed panel, function buttons and delete button comes from item.mbSpeed, item.mbHideControls and
 * item.mbDisplayDelete. item and speed are also pushed into the two included bindings, whose own
 * bindings run at the end of each pass.
 */
package com.velsalin.kamino.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.velsalin.kamino.R;

public class NvActivityCaptureReactBindingImpl extends NvActivityCaptureReactBinding  {

    /**
     * Table of included layouts consulted by mapBindings; sized 46 to match the binding slot
     * array.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(46);
        // The view in slot 1 (mainLayout) contains the activity_capture_topbar include, whose
        // binding is stored in slot 8.
        sIncludes.setIncludes(1, 
            new String[] {"activity_capture_topbar"},
            new int[] {8},
            new int[] {R.layout.activity_capture_topbar});
        // The view in slot 7 (mboundView7) contains the portrait_speed include, whose binding is
        // stored in slot 9.
        sIncludes.setIncludes(7, 
            new String[] {"portrait_speed"},
            new int[] {9},
            new int[] {R.layout.portrait_speed});
        // Maps view ids to slots 10 through 45 for views located by id; slots 0 to 7 are tagged
        // views that carry expressions, and 8 and 9 hold the includes.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.playerWindow, 10);
        sViewsWithIds.put(R.id.capture_layout, 11);
        sViewsWithIds.put(R.id.liveWindow, 12);
        sViewsWithIds.put(R.id.countDownTextView, 13);
        sViewsWithIds.put(R.id.fxNameTextView, 14);
        sViewsWithIds.put(R.id.imageAutoFocusRect, 15);
        sViewsWithIds.put(R.id.switchFacingLayout, 16);
        sViewsWithIds.put(R.id.countDownLayout, 17);
        sViewsWithIds.put(R.id.speedLayout, 18);
        sViewsWithIds.put(R.id.beautyLayout, 19);
        sViewsWithIds.put(R.id.groupLayout, 20);
        sViewsWithIds.put(R.id.group_tv, 21);
        sViewsWithIds.put(R.id.framelessLayout, 22);
        sViewsWithIds.put(R.id.frameless_iv, 23);
        sViewsWithIds.put(R.id.frameless_tv, 24);
        sViewsWithIds.put(R.id.startLayout, 25);
        sViewsWithIds.put(R.id.recordButton, 26);
        sViewsWithIds.put(R.id.stickerLayout, 27);
        sViewsWithIds.put(R.id.filterLayout, 28);
        sViewsWithIds.put(R.id.uploadLayout, 29);
        sViewsWithIds.put(R.id.thumbnail_view, 30);
        sViewsWithIds.put(R.id.record_progress_overlay, 31);
        sViewsWithIds.put(R.id.fuLayout, 32);
        sViewsWithIds.put(R.id.backButton, 33);
        sViewsWithIds.put(R.id.sticker_lv, 34);
        sViewsWithIds.put(R.id.react_speed_guideline, 35);
        sViewsWithIds.put(R.id.localMusicLayout, 36);
        sViewsWithIds.put(R.id.compileLayout, 37);
        sViewsWithIds.put(R.id.preview, 38);
        sViewsWithIds.put(R.id.compBack, 39);
        sViewsWithIds.put(R.id.pathText, 40);
        sViewsWithIds.put(R.id.progress, 41);
        sViewsWithIds.put(R.id.progressText, 42);
        sViewsWithIds.put(R.id.waitLayout, 43);
        sViewsWithIds.put(R.id.compiletext, 44);
        sViewsWithIds.put(R.id.cancelcompile, 45);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * Not exposed as a public field; executeBindings shows or hides it from item.mbSpeed.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView6;
    /**
     * Holds the included portrait_speed layout (slot 9) and receives no value of its own in
     * executeBindings.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView7;

    public NvActivityCaptureReactBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root once and fills a 46-entry array: tagged views
        // go to their tag index, id'd views to the slot from sViewsWithIds, and included bindings
        // to the slot from sIncludes.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 46, sIncludes, sViewsWithIds));
    }
    private NvActivityCaptureReactBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 7 is the number of observable slots, 0 to 6, used by updateRegistration and
        // onFieldChange; each array index below must line up with the parent constructor's
        // parameter order.
        super(bindingComponent, root, 7
            , (android.widget.Button) bindings[33]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.Button) bindings[45]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.Button) bindings[39]
            , (android.widget.RelativeLayout) bindings[37]
            , (android.widget.TextView) bindings[44]
            , (android.widget.LinearLayout) bindings[17]
            , (com.velsalin.kamino.recorder.utils.TimeDownView) bindings[13]
            , (android.widget.Button) bindings[5]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.TextView) bindings[24]
            , (android.widget.RelativeLayout) bindings[32]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[14]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (android.widget.ImageView) bindings[15]
            , (com.meicam.sdk.NvsLiveWindow) bindings[12]
            , (com.velsalin.kamino.recorder.music.LocalMusicLayout) bindings[36]
            , (com.velsalin.kamino.databinding.ActivityCaptureTopbarBinding) bindings[8]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.TextView) bindings[40]
            , (com.google.android.exoplayer2.ui.PlayerView) bindings[10]
            , (com.google.android.exoplayer2.ui.PlayerView) bindings[38]
            , (android.widget.ProgressBar) bindings[41]
            , (android.widget.TextView) bindings[42]
            , (androidx.constraintlayout.widget.Guideline) bindings[35]
            , (com.velsalin.kamino.recorder.utils.RecButton) bindings[26]
            , (android.widget.LinearLayout) bindings[31]
            , (com.velsalin.kamino.databinding.PortraitSpeedBinding) bindings[9]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.TextView) bindings[4]
            , (android.widget.RelativeLayout) bindings[25]
            , (android.widget.LinearLayout) bindings[27]
            , (androidx.recyclerview.widget.RecyclerView) bindings[34]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[30]
            , (android.widget.LinearLayout) bindings[29]
            , (android.widget.LinearLayout) bindings[43]
            );
        // Removes the binding tags that mapBindings used to find these tagged views, now that each
        // one is held in a field.
        this.deleteButton.setTag(null);
        this.functionButtonLayout.setTag(null);
        this.mainLayout.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView6 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.speedIv.setTag(null);
        this.speedTv.setTag(null);
        // Stores this binding on the root view, so a later bind of the same root returns this
        // object instead of building another.
        setRootTag(root);
        // Marks everything dirty, so the first executeBindings pass applies every expression even
        // before any variable is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 is the catch-all bit: each of the masks 0xe9, 0x89, 0xa1, 0xe1, 0x81 and
                // 0x90 tested in executeBindings includes it. The assignment replaces the current
                // flags rather than ORing them.
                mDirtyFlags = 0x80L;
        }
        // The included bindings are invalidated too, because this pass pushes item and speed into
        // them.
        mainButtonLayout.invalidateAll();
        setSpeedLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work if this binding has dirty bits or either included binding does, so
        // a caller checking the whole screen also sees nested changes.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mainButtonLayout.hasPendingBindings()) {
            return true;
        }
        if (setSpeedLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 1 is routed to setItem and id 2 to setSpeed. Any other id returns false,
        // telling the caller this layout has no such variable. A non-null object of the wrong type
        // for id 1 or 2 fails the cast with ClassCastException.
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

    public void setItem(@Nullable com.velsalin.kamino.bindingadapters.ShootingPageBindingAdapter Item) {
        // Slot 0 listens to the item object itself; registering a new item replaces the listener
        // on the previous one, so a replaced item stops triggering rebinds.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            // 0x1 is part of every item-dependent mask in executeBindings, so all three
            // visibilities and both nested setItem calls are recomputed.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding, such as a containing binding, that property 1
        // changed.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public void setSpeed(@Nullable com.velsalin.kamino.bindingadapters.SpeedBindingAdapter Speed) {
        // speed uses observable slot 4 and dirty bit 0x10, which only the 0x90 mask in
        // executeBindings tests.
        updateRegistration(4, Speed);
        this.mSpeed = Speed;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Passed on to both includes so they observe lifecycle-aware data with the same owner as
        // this binding.
        super.setLifecycleOwner(lifecycleOwner);
        mainButtonLayout.setLifecycleOwner(lifecycleOwner);
        setSpeedLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Called when an observable registered in a slot reports a change; the slot number selects
        // the handler, and a true return asks for a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeItem((com.velsalin.kamino.bindingadapters.ShootingPageBindingAdapter) object, fieldId);
            case 1 :
                return onChangeSetSpeedLayout((com.velsalin.kamino.databinding.PortraitSpeedBinding) object, fieldId);
            case 2 :
                return onChangeMainButtonLayout((com.velsalin.kamino.databinding.ActivityCaptureTopbarBinding) object, fieldId);
            case 3 :
                return onChangeItemMbSpeed((androidx.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeSpeed((com.velsalin.kamino.bindingadapters.SpeedBindingAdapter) object, fieldId);
            case 5 :
                return onChangeItemMbHideControls((androidx.databinding.ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeItemMbDisplayDelete((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItem(com.velsalin.kamino.bindingadapters.ShootingPageBindingAdapter Item, int fieldId) {
        // fieldId 0 means the whole object changed and is the only notification acted on; a change
        // to a single property id returns false and causes no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSetSpeedLayout(com.velsalin.kamino.databinding.PortraitSpeedBinding SetSpeedLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMainButtonLayout(com.velsalin.kamino.databinding.ActivityCaptureTopbarBinding MainButtonLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemMbSpeed(androidx.databinding.ObservableBoolean ItemMbSpeed, int fieldId) {
        // ObservableBoolean.set notifies with field id 0, so each change of item.mbSpeed reaches
        // this branch and sets bit 0x8.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSpeed(com.velsalin.kamino.bindingadapters.SpeedBindingAdapter Speed, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemMbHideControls(androidx.databinding.ObservableBoolean ItemMbHideControls, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemMbDisplayDelete(androidx.databinding.ObservableBoolean ItemMbDisplayDelete, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes the dirty bits and clears them under the lock, so a change arriving while views
        // are being updated sets fresh bits and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.velsalin.kamino.bindingadapters.ShootingPageBindingAdapter item = mItem;
        com.velsalin.kamino.bindingadapters.SpeedBindingAdapter speed = mSpeed;
        // Defaults are VISIBLE (0) and false; when item or one of its observables is null, the
        // matching get stays false.
        int itemMbDisplayDeleteVisibility = 0;
        androidx.databinding.ObservableBoolean itemMbSpeed = null;
        androidx.databinding.ObservableBoolean itemMbHideControls = null;
        androidx.databinding.ObservableBoolean itemMbDisplayDelete = null;
        boolean itemMbSpeedGet = false;
        boolean itemMbHideControlsGet = false;
        boolean itemMbDisplayDeleteGet = false;
        int itemMbHideControlsVisibility = 0;
        int itemMbSpeedVisibility = 0;

        // 0xe9 is the union of bits that affect anything read from item: item itself, mbSpeed,
        // mbHideControls, mbDisplayDelete and the catch-all.
        if ((dirtyFlags & 0xe9L) != 0) {


            if ((dirtyFlags & 0x89L) != 0) {
                    // A null item leaves itemMbSpeed null, and registering null in slot 3 drops
                    // the listener on the previous item's field.
                    if (item != null) {
                        // read item.mbSpeed
                        itemMbSpeed = item.mbSpeed;
                    }
                    updateRegistration(3, itemMbSpeed);


                    if (itemMbSpeed != null) {
                        // read item.mbSpeed.get()
                        itemMbSpeedGet = itemMbSpeed.get();
                    }
                if((dirtyFlags & 0x89L) != 0) {
                    if(itemMbSpeedGet) {
                            // Bits 0x100 and 0x200 record which side of the conditional was taken;
                            // nothing later in this method tests them.
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }


                    // read item.mbSpeed.get() ? View.VISIBLE : View.GONE
                    itemMbSpeedVisibility = ((itemMbSpeedGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

            // Runs for item, mbHideControls or catch-all changes (0xa1); a true value hides the
            // function buttons, so with no value the controls are shown.
            if ((dirtyFlags & 0xa1L) != 0) {
                    if (item != null) {
                        // read item.mbHideControls
                        itemMbHideControls = item.mbHideControls;
                    }
                    updateRegistration(5, itemMbHideControls);


                    if (itemMbHideControls != null) {
                        // read item.mbHideControls.get()
                        itemMbHideControlsGet = itemMbHideControls.get();
                    }
                if((dirtyFlags & 0x20a1L) != 0) {
                    if(itemMbHideControlsGet) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }


                    // read item.mbHideControls.get() ? View.GONE : View.VISIBLE
                    itemMbHideControlsVisibility = ((itemMbHideControlsGet) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }

            // 0xe1 includes 0x20 as well as 0x40 because the delete button's visibility reads
            // mbHideControls in addition to mbDisplayDelete.
            if ((dirtyFlags & 0xe1L) != 0) {
                    if (item != null) {
                        // read item.mbDisplayDelete
                        itemMbDisplayDelete = item.mbDisplayDelete;
                    }
                    updateRegistration(6, itemMbDisplayDelete);


                    if (itemMbDisplayDelete != null) {
                        // read item.mbDisplayDelete.get()
                        itemMbDisplayDeleteGet = itemMbDisplayDelete.get();
                    }
                if((dirtyFlags & 0xe1L) != 0) {
                    if(itemMbDisplayDeleteGet) {
                            // 0x2000 marks mbDisplayDelete as true, which makes the block below
                            // read mbHideControls even when this pass skipped the 0xa1 branch, for
                            // example when only bit 0x40 was dirty.
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }
            }
        }
        // the delete button's visibility also depends on item.mbHideControls
        if ((dirtyFlags & 0x2000L) != 0) {

                // Repeats the mbHideControls read so itemMbHideControlsVisibility is correct when
                // only mbDisplayDelete changed; registering the same object again in slot 5 keeps
                // the existing listener.
                if (item != null) {
                    // read item.mbHideControls
                    itemMbHideControls = item.mbHideControls;
                }
                updateRegistration(5, itemMbHideControls);


                if (itemMbHideControls != null) {
                    // read item.mbHideControls.get()
                    itemMbHideControlsGet = itemMbHideControls.get();
                }
            if((dirtyFlags & 0x20a1L) != 0) {
                if(itemMbHideControlsGet) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }


                // read item.mbHideControls.get() ? View.GONE : View.VISIBLE
                itemMbHideControlsVisibility = ((itemMbHideControlsGet) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }

        // Worked cases: if mbDisplayDelete is true and mbHideControls false, the button is
        // VISIBLE; if both are true, it is GONE. If mbDisplayDelete is false, it is GONE whatever
        // mbHideControls holds, and a null item also gives GONE.
        if ((dirtyFlags & 0xe1L) != 0) {

                // read item.mbDisplayDelete.get() ? item.mbHideControls.get() ? View.GONE : View.VISIBLE : View.GONE
                itemMbDisplayDeleteVisibility = ((itemMbDisplayDeleteGet) ? (itemMbHideControlsVisibility) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0xe1L) != 0) {

                this.deleteButton.setVisibility(itemMbDisplayDeleteVisibility);
        }
        if ((dirtyFlags & 0xa1L) != 0) {

                // A null item leaves the get false, so the function buttons stay VISIBLE.
                this.functionButtonLayout.setVisibility(itemMbHideControlsVisibility);
        }
        // Only a change of item or the catch-all (mask 0x81) pushes item into both included
        // bindings; the same object, null included, goes to both.
        if ((dirtyFlags & 0x81L) != 0) {

            this.mainButtonLayout.setItem(item);
            this.setSpeedLayout.setItem(item);
        }
        // mboundView6 is shown only while mbSpeed is true, and speedIv and speedTv take their
        // selected state from that same value through ShootingPageBindingAdapter.setSelected.
        if ((dirtyFlags & 0x89L) != 0) {

                this.mboundView6.setVisibility(itemMbSpeedVisibility);
                com.velsalin.kamino.bindingadapters.ShootingPageBindingAdapter.setSelected(this.speedIv, itemMbSpeedGet);
                com.velsalin.kamino.bindingadapters.ShootingPageBindingAdapter.setSelected(this.speedTv, itemMbSpeedGet);
        }
        if ((dirtyFlags & 0x90L) != 0) {

                // Only a change of speed or the catch-all reaches the speed include; item changes
                // never touch it here.
                this.setSpeedLayout.setSpeed(speed);
        }
        // Runs the included bindings after their variables were set above, so their views reflect
        // this pass's item and speed before the method returns.
        executeBindingsOn(mainButtonLayout);
        executeBindingsOn(setSpeedLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): setSpeedLayout
        flag 2 (0x4L): mainButtonLayout
        flag 3 (0x8L): item.mbSpeed
        flag 4 (0x10L): speed
        flag 5 (0x20L): item.mbHideControls
        flag 6 (0x40L): item.mbDisplayDelete
        flag 7 (0x80L): null
        flag 8 (0x100L): item.mbSpeed.get() ? View.VISIBLE : View.GONE
        flag 9 (0x200L): item.mbSpeed.get() ? View.VISIBLE : View.GONE
        flag 10 (0x400L): item.mbHideControls.get() ? View.GONE : View.VISIBLE
        flag 11 (0x800L): item.mbHideControls.get() ? View.GONE : View.VISIBLE
        flag 12 (0x1000L): item.mbDisplayDelete.get() ? item.mbHideControls.get() ? View.GONE : View.VISIBLE : View.GONE
        flag 13 (0x2000L): item.mbDisplayDelete.get() ? item.mbHideControls.get() ? View.GONE : View.VISIBLE : View.GONE
    flag mapping end*/
}
