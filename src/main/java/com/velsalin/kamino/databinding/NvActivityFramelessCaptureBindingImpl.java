/*
 * Connects the frameless capture screen's views to two observable models, an item and a speed
 * model, and passes both models on to six included child bindings. Construction maps the inflated
 * hierarchy into a 47-slot array, gives the slots to the parent constructor, clears view tags and
 * then marks everything dirty. Setters and observable-change callbacks only set bits in
 * mDirtyFlags and request a rebind. executeBindings takes a snapshot of those bits, recomputes
 * visibilities and an alpha only for the groups whose bits are set, applies them to the views, and
 * then runs each child binding.
 */
package com.velsalin.kamino.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class NvActivityFramelessCaptureBindingImpl extends NvActivityFramelessCaptureBinding {

    /**
     * Describes the included layouts in the 47-slot array: the container in slot 1 holds three
     * landscape layouts at slots 7, 8 and 9, and the container in slot 4 holds three portrait
     * layouts at slots 10, 11 and 12.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to array slots 13 through 46, so that mapBindings can place views that have
     * only an id and no binding expression; slots 0 to 6 hold bound views and slots 7 to 12 hold
     * includes.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(47);
        sIncludes.setIncludes(1, 
            new String[] {"landscape_capture_features", "activity_capture_right_section", "landscape_speed"},
            new int[] {7, 8, 9},
            new int[] {com.velsalin.kamino.R.layout.landscape_capture_features,
                com.velsalin.kamino.R.layout.activity_capture_right_section,
                com.velsalin.kamino.R.layout.landscape_speed});
        sIncludes.setIncludes(4, 
            new String[] {"portrait_capture_features", "portrait_bottom", "portrait_speed"},
            new int[] {10, 11, 12},
            new int[] {com.velsalin.kamino.R.layout.portrait_capture_features,
                com.velsalin.kamino.R.layout.portrait_bottom,
                com.velsalin.kamino.R.layout.portrait_speed});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.velsalin.kamino.R.id.liveWindow, 13);
        sViewsWithIds.put(com.velsalin.kamino.R.id.capture_layout, 14);
        sViewsWithIds.put(com.velsalin.kamino.R.id.playerWindow, 15);
        sViewsWithIds.put(com.velsalin.kamino.R.id.countDownTextView, 16);
        sViewsWithIds.put(com.velsalin.kamino.R.id.fxNameTextView, 17);
        sViewsWithIds.put(com.velsalin.kamino.R.id.imageAutoFocusRect, 18);
        sViewsWithIds.put(com.velsalin.kamino.R.id.main_layout, 19);
        sViewsWithIds.put(com.velsalin.kamino.R.id.preview_window_portrait, 20);
        sViewsWithIds.put(com.velsalin.kamino.R.id.preview_window_landscape, 21);
        sViewsWithIds.put(com.velsalin.kamino.R.id.startLayout_remove, 22);
        sViewsWithIds.put(com.velsalin.kamino.R.id.stickerLayout, 23);
        sViewsWithIds.put(com.velsalin.kamino.R.id.filterLayout, 24);
        sViewsWithIds.put(com.velsalin.kamino.R.id.fuLayout, 25);
        sViewsWithIds.put(com.velsalin.kamino.R.id.backButton, 26);
        sViewsWithIds.put(com.velsalin.kamino.R.id.sticker_lv, 27);
        sViewsWithIds.put(com.velsalin.kamino.R.id.localMusicLayout, 28);
        sViewsWithIds.put(com.velsalin.kamino.R.id.compileLayout, 29);
        sViewsWithIds.put(com.velsalin.kamino.R.id.preview, 30);
        sViewsWithIds.put(com.velsalin.kamino.R.id.compBack, 31);
        sViewsWithIds.put(com.velsalin.kamino.R.id.pathText, 32);
        sViewsWithIds.put(com.velsalin.kamino.R.id.progress, 33);
        sViewsWithIds.put(com.velsalin.kamino.R.id.progressText, 34);
        sViewsWithIds.put(com.velsalin.kamino.R.id.waitLayout, 35);
        sViewsWithIds.put(com.velsalin.kamino.R.id.compiletext, 36);
        sViewsWithIds.put(com.velsalin.kamino.R.id.cancelcompile, 37);
        sViewsWithIds.put(com.velsalin.kamino.R.id.left, 38);
        sViewsWithIds.put(com.velsalin.kamino.R.id.right, 39);
        sViewsWithIds.put(com.velsalin.kamino.R.id.tooltip, 40);
        sViewsWithIds.put(com.velsalin.kamino.R.id.thumbnail_view_landscape, 41);
        sViewsWithIds.put(com.velsalin.kamino.R.id.record_progress_overlay_landscape, 42);
        sViewsWithIds.put(com.velsalin.kamino.R.id.reveal_text_guideline, 43);
        sViewsWithIds.put(com.velsalin.kamino.R.id.tooltip_h, 44);
        sViewsWithIds.put(com.velsalin.kamino.R.id.thumbnail_view, 45);
        sViewsWithIds.put(com.velsalin.kamino.R.id.record_progress_overlay, 46);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mRootLayout;
    /**
     * The landscape speed include from slot 9, held in a private field; it receives the item, the
     * speed and the shared speed visibility just like the portrait speed include.
     */
    @Nullable
    private final com.velsalin.kamino.databinding.LandscapeSpeedBinding mLandscapeSpeed;
    @NonNull
    private final android.widget.LinearLayout mLinearLayout2;
    @NonNull
    private final android.widget.LinearLayout mLinearLayout3;
    /**
     * The text view in slot 6 takes closeLayout's visibility and takes its alpha from
     * item.mbNextClickable.
     */
    @NonNull
    private final android.widget.TextView mboundView6;

    public NvActivityFramelessCaptureBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Walks the root once to fill the 47-element array; the private constructor then reads the
        // views out of it by slot index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 47, sIncludes, sViewsWithIds));
    }
    private NvActivityFramelessCaptureBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 12 is the number of observable slots (0 to 11) that updateRegistration and onFieldChange
        // use; the arguments after it are cast from fixed slots and must match the parent
        // constructor's parameter order.
        super(bindingComponent, root, 12
            , (android.widget.Button) bindings[26]
            , (com.velsalin.kamino.databinding.ActivityCaptureRightSectionBinding) bindings[8]
            , (com.velsalin.kamino.databinding.PortraitBottomBinding) bindings[11]
            , (android.widget.Button) bindings[37]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.Button) bindings[31]
            , (android.widget.RelativeLayout) bindings[29]
            , (android.widget.TextView) bindings[36]
            , (com.velsalin.kamino.recorder.utils.TimeDownView) bindings[16]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.RelativeLayout) bindings[25]
            , (android.widget.TextView) bindings[17]
            , (android.widget.ImageView) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[38]
            , (com.meicam.sdk.NvsLiveWindow) bindings[13]
            , (com.velsalin.kamino.recorder.music.LocalMusicLayout) bindings[28]
            , (android.widget.RelativeLayout) bindings[19]
            , (android.widget.TextView) bindings[32]
            , (com.google.android.exoplayer2.ui.PlayerView) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (com.google.android.exoplayer2.ui.PlayerView) bindings[30]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ProgressBar) bindings[33]
            , (android.widget.TextView) bindings[34]
            , (android.widget.LinearLayout) bindings[46]
            , (android.widget.LinearLayout) bindings[42]
            , (androidx.constraintlayout.widget.Guideline) bindings[43]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[39]
            , (com.velsalin.kamino.databinding.PortraitCaptureFeaturesBinding) bindings[10]
            , (com.velsalin.kamino.databinding.PortraitSpeedBinding) bindings[12]
            , (android.widget.RelativeLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[23]
            , (androidx.recyclerview.widget.RecyclerView) bindings[27]
            , (android.widget.LinearLayout) bindings[45]
            , (android.widget.LinearLayout) bindings[41]
            , (android.widget.ImageView) bindings[40]
            , (android.widget.ImageView) bindings[44]
            , (com.velsalin.kamino.databinding.LandscapeCaptureFeaturesBinding) bindings[7]
            , (android.widget.LinearLayout) bindings[35]
            );
        // Each view that the layout marked for binding has its tag reset to null once it has been
        // captured in a field.
        this.closeLayout.setTag(null);
        this.landscapeControls.setTag(null);
        this.mRootLayout = (android.widget.RelativeLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mLandscapeSpeed = (com.velsalin.kamino.databinding.LandscapeSpeedBinding) bindings[9];
        // Registers the slot 9 include as a contained child, since it is invalidated, checked,
        // given a lifecycle owner and executed along with this binding.
        setContainedBinding(this.mLandscapeSpeed);
        this.mLinearLayout2 = (android.widget.LinearLayout) bindings[2];
        this.mLinearLayout2.setTag(null);
        this.mLinearLayout3 = (android.widget.LinearLayout) bindings[3];
        this.mLinearLayout3.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.portraitControls.setTag(null);
        setRootTag(root);
        // Sets the full-refresh bit, so the first executeBindings pass applies every group of
        // views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1000 is bit 12, which lies outside the field bits 0 to 11; every group mask in
                // executeBindings contains it (for example 0x1009 & 0x1000 is nonzero), so this
                // single bit forces every group to be recomputed even though it replaces the other
                // bits.
                mDirtyFlags = 0x1000L;
        }
        // Passes the invalidation down to all six includes so that their own bindings rerun too;
        // requestRebind then schedules the pass.
        top.invalidateAll();
        bottom.invalidateAll();
        mLandscapeSpeed.invalidateAll();
        rightP.invalidateAll();
        bottomP.invalidateAll();
        setSpeedLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (top.hasPendingBindings()) {
            return true;
        }
        if (bottom.hasPendingBindings()) {
            return true;
        }
        if (mLandscapeSpeed.hasPendingBindings()) {
            return true;
        }
        if (rightP.hasPendingBindings()) {
            return true;
        }
        if (bottomP.hasPendingBindings()) {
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

    @Override
    public void setItem(@Nullable com.velsalin.kamino.bindingadapters.ShootingPageBindingAdapter Item) {
        // Observes the new item in slot 0, so that later changes reach onFieldChange with
        // localFieldId 0. It then stores the item, sets dirty bit 0x1, notifies property 1 and
        // schedules a rebind.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setSpeed(@Nullable com.velsalin.kamino.bindingadapters.SpeedBindingAdapter Speed) {
        // Same sequence as setItem, using observable slot 6, dirty bit 0x40 and property 2.
        updateRegistration(6, Speed);
        this.mSpeed = Speed;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        top.setLifecycleOwner(lifecycleOwner);
        bottom.setLifecycleOwner(lifecycleOwner);
        mLandscapeSpeed.setLifecycleOwner(lifecycleOwner);
        rightP.setLifecycleOwner(lifecycleOwner);
        bottomP.setLifecycleOwner(lifecycleOwner);
        setSpeedLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItem((com.velsalin.kamino.bindingadapters.ShootingPageBindingAdapter) object, fieldId);
            case 1 :
                return onChangeSetSpeedLayout((com.velsalin.kamino.databinding.PortraitSpeedBinding) object, fieldId);
            case 2 :
                return onChangeTop((com.velsalin.kamino.databinding.LandscapeCaptureFeaturesBinding) object, fieldId);
            case 3 :
                return onChangeItemMbFirstTime((androidx.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeBottomP((com.velsalin.kamino.databinding.PortraitBottomBinding) object, fieldId);
            case 5 :
                return onChangeItemMbSpeed((androidx.databinding.ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeSpeed((com.velsalin.kamino.bindingadapters.SpeedBindingAdapter) object, fieldId);
            case 7 :
                return onChangeItemMbHideControls((androidx.databinding.ObservableBoolean) object, fieldId);
            case 8 :
                return onChangeBottom((com.velsalin.kamino.databinding.ActivityCaptureRightSectionBinding) object, fieldId);
            case 9 :
                return onChangeItemMbReveal((androidx.databinding.ObservableBoolean) object, fieldId);
            case 10 :
                return onChangeRightP((com.velsalin.kamino.databinding.PortraitCaptureFeaturesBinding) object, fieldId);
            case 11 :
                return onChangeItemMbNextClickable((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItem(com.velsalin.kamino.bindingadapters.ShootingPageBindingAdapter Item, int fieldId) {
        // Only fieldId 0 marks the binding dirty and returns true; any other property id returns
        // false and leaves the flags unchanged, so no rebind follows.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same pattern as the other handlers: a change from the portrait speed include sets bit 0x2,
     * which makes hasPendingBindings report true.
     */
    private boolean onChangeSetSpeedLayout(com.velsalin.kamino.databinding.PortraitSpeedBinding SetSpeedLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTop(com.velsalin.kamino.databinding.LandscapeCaptureFeaturesBinding Top, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * This and the other ObservableBoolean handlers set the bit that executeBindings tests for the
     * one group of views driven by that boolean.
     */
    private boolean onChangeItemMbFirstTime(androidx.databinding.ObservableBoolean ItemMbFirstTime, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBottomP(com.velsalin.kamino.databinding.PortraitBottomBinding BottomP, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemMbSpeed(androidx.databinding.ObservableBoolean ItemMbSpeed, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSpeed(com.velsalin.kamino.bindingadapters.SpeedBindingAdapter Speed, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemMbHideControls(androidx.databinding.ObservableBoolean ItemMbHideControls, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBottom(com.velsalin.kamino.databinding.ActivityCaptureRightSectionBinding Bottom, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemMbReveal(androidx.databinding.ObservableBoolean ItemMbReveal, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRightP(com.velsalin.kamino.databinding.PortraitCaptureFeaturesBinding RightP, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemMbNextClickable(androidx.databinding.ObservableBoolean ItemMbNextClickable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Recomputes only the groups whose mask overlaps the snapshot of dirty bits, applies them
        // to the views, and then runs the child bindings.
        long dirtyFlags = 0;
        synchronized(this) {
            // Reads and clears the flags under the lock, so a change that arrives during this pass
            // sets fresh bits and leads to another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Copies the models into locals, so the pass uses one consistent pair of values even if a
        // setter runs at the same time.
        com.velsalin.kamino.bindingadapters.ShootingPageBindingAdapter item = mItem;
        androidx.databinding.ObservableBoolean itemMbFirstTime = null;
        androidx.databinding.ObservableBoolean itemMbSpeed = null;
        int firstTimeViewVisible = 0;
        com.velsalin.kamino.bindingadapters.SpeedBindingAdapter speed = mSpeed;
        int closeLayoutVisibility = 0;
        int landscapeControlsVisibility = 0;
        int portraitControlsVisibility = 0;
        int happySpeedVisible = 0;
        float androidxDatabindingViewDataBindingSafeUnboxItemMbNextClickableFloat = 0.0f;
        androidx.databinding.ObservableBoolean itemMbHideControls = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxItemMbNextClickable1 = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxItemMbFirstTime = false;
        androidx.databinding.ObservableBoolean itemMbReveal = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxItemMbHideControls = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxItemMbSpeed = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxItemMbReveal = false;
        androidx.databinding.ObservableBoolean itemMbNextClickable = null;

        // 0x1aa9 is bits 0, 3, 5, 7, 9, 11 and 12 together, meaning the item, its five observable
        // fields and the full refresh; if none of these is set, item is not read at all.
        if ((dirtyFlags & 0x1aa9L) != 0) {


            // 0x1009 is item, item.mbFirstTime and the full refresh.
            if ((dirtyFlags & 0x1009L) != 0) {

                // With a null item the observable stays null and the boolean stays false, so
                // firstTimeViewVisible becomes GONE.
                if (item != null) {
                    // read item.mbFirstTime
                    itemMbFirstTime = item.mbFirstTime;
                }
                // Moves slot 3's observation to the current mbFirstTime, so that after the item is
                // replaced, changes come from the new item's field.
                updateRegistration(3, itemMbFirstTime);


                if (itemMbFirstTime != null) {
                    // read item.mbFirstTime.get()
                    androidxDatabindingViewDataBindingSafeUnboxItemMbFirstTime = itemMbFirstTime.get();
                }
            if((dirtyFlags & 0x1009L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxItemMbFirstTime) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }


                // read androidxDatabindingViewDataBindingSafeUnboxItemMbFirstTime ? View.VISIBLE : View.GONE
                firstTimeViewVisible = ((androidxDatabindingViewDataBindingSafeUnboxItemMbFirstTime) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // 0x1021 is item, item.mbSpeed and the full refresh; the result drives both speed
            // include roots.
            if ((dirtyFlags & 0x1021L) != 0) {

                if (item != null) {
                    // read item.mbSpeed
                    itemMbSpeed = item.mbSpeed;
                }
                // Moves slot 5's observation to the current mbSpeed.
                updateRegistration(5, itemMbSpeed);


                if (itemMbSpeed != null) {
                    // read item.mbSpeed.get()
                    androidxDatabindingViewDataBindingSafeUnboxItemMbSpeed = itemMbSpeed.get();
                }
            if((dirtyFlags & 0x1021L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxItemMbSpeed) {
                        dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x20000L;
                }
            }


                // read androidxDatabindingViewDataBindingSafeUnboxItemMbSpeed ? View.VISIBLE : View.GONE
                happySpeedVisible = ((androidxDatabindingViewDataBindingSafeUnboxItemMbSpeed) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // 0x1081 is item, item.mbHideControls and the full refresh; the mapping is inverted,
            // so true gives GONE and false or a null item gives VISIBLE.
            if ((dirtyFlags & 0x1081L) != 0) {

                if (item != null) {
                    // read item.mbHideControls
                    itemMbHideControls = item.mbHideControls;
                }
                // Moves slot 7's observation to the current mbHideControls.
                updateRegistration(7, itemMbHideControls);


                if (itemMbHideControls != null) {
                    // read item.mbHideControls.get()
                    androidxDatabindingViewDataBindingSafeUnboxItemMbHideControls = itemMbHideControls.get();
                }
            if((dirtyFlags & 0x1081L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxItemMbHideControls) {
                        dirtyFlags |= 0x400000L;
                }
                else {
                        dirtyFlags |= 0x200000L;
                }
            }


                // read androidxDatabindingViewDataBindingSafeUnboxItemMbHideControls ? View.GONE : View.VISIBLE
                closeLayoutVisibility = ((androidxDatabindingViewDataBindingSafeUnboxItemMbHideControls) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // 0x1201 is item, item.mbReveal and the full refresh. One boolean drives two opposite
            // visibilities: true shows landscapeControls and hides portraitControls, and false or
            // a null item does the reverse.
            if ((dirtyFlags & 0x1201L) != 0) {

                if (item != null) {
                    // read item.mbReveal
                    itemMbReveal = item.mbReveal;
                }
                // Moves slot 9's observation to the current mbReveal.
                updateRegistration(9, itemMbReveal);


                if (itemMbReveal != null) {
                    // read item.mbReveal.get()
                    androidxDatabindingViewDataBindingSafeUnboxItemMbReveal = itemMbReveal.get();
                }
            if((dirtyFlags & 0x1201L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxItemMbReveal) {
                        dirtyFlags |= 0x100000L;
                        dirtyFlags |= 0x1000000L;
                }
                else {
                        dirtyFlags |= 0x80000L;
                        dirtyFlags |= 0x800000L;
                }
            }


                // read androidxDatabindingViewDataBindingSafeUnboxItemMbReveal ? View.GONE : View.VISIBLE
                portraitControlsVisibility = ((androidxDatabindingViewDataBindingSafeUnboxItemMbReveal) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read androidxDatabindingViewDataBindingSafeUnboxItemMbReveal ? View.VISIBLE : View.GONE
                landscapeControlsVisibility = ((androidxDatabindingViewDataBindingSafeUnboxItemMbReveal) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // 0x1801 is item, item.mbNextClickable and the full refresh; the alpha is 1.0 when the
            // value is true and 0.6 when it is false or the item is null.
            if ((dirtyFlags & 0x1801L) != 0) {

                if (item != null) {
                    // read item.mbNextClickable
                    itemMbNextClickable = item.mbNextClickable;
                }
                // Moves slot 11's observation to the current mbNextClickable.
                updateRegistration(11, itemMbNextClickable);


                if (itemMbNextClickable != null) {
                    // read item.mbNextClickable.get()
                    androidxDatabindingViewDataBindingSafeUnboxItemMbNextClickable1 = itemMbNextClickable.get();
                }
            if((dirtyFlags & 0x1801L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxItemMbNextClickable1) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }


                // read androidxDatabindingViewDataBindingSafeUnboxItemMbNextClickable1 ? 1.0f : 0.6f
                androidxDatabindingViewDataBindingSafeUnboxItemMbNextClickableFloat = (androidxDatabindingViewDataBindingSafeUnboxItemMbNextClickable1) ? (1.0f) : (0.6f);
            }
        }
        // Pushes the item to all six children only when the item itself or the full-refresh bit is
        // dirty; a change to one observable field alone, such as bit 0x20, does not enter this
        // block.
        if ((dirtyFlags & 0x1001L) != 0) {

            this.bottom.setItem(item);
            this.bottomP.setItem(item);
            this.mLandscapeSpeed.setItem(item);
            this.rightP.setItem(item);
            this.setSpeedLayout.setItem(item);
            this.top.setItem(item);
        }
        if ((dirtyFlags & 0x1081L) != 0) {

            // The text view in slot 6 shares closeLayout's visibility, so both hide together when
            // mbHideControls is true.
            this.closeLayout.setVisibility(closeLayoutVisibility);
            this.mboundView6.setVisibility(closeLayoutVisibility);
        }
        if ((dirtyFlags & 0x1201L) != 0) {

            // landscapeControls gets its visibility through the static
            // ShootingPageBindingAdapter.setVisibility method, while portraitControls uses the
            // plain View.setVisibility call.
            com.velsalin.kamino.bindingadapters.ShootingPageBindingAdapter.setVisibility(this.landscapeControls, landscapeControlsVisibility);
            this.portraitControls.setVisibility(portraitControlsVisibility);
        }
        if ((dirtyFlags & 0x1021L) != 0) {

            // Both speed include roots share one visibility, so the landscape and portrait speed
            // panels show and hide together.
            this.mLandscapeSpeed.getRoot().setVisibility(happySpeedVisible);
            this.setSpeedLayout.getRoot().setVisibility(happySpeedVisible);
        }
        // 0x1040 is the speed model or the full refresh; only the two speed includes receive the
        // speed.
        if ((dirtyFlags & 0x1040L) != 0) {

            this.mLandscapeSpeed.setSpeed(speed);
            this.setSpeedLayout.setSpeed(speed);
        }
        // The linear layouts in slots 2 and 3 share the first-time visibility.
        if ((dirtyFlags & 0x1009L) != 0) {

            this.mLinearLayout2.setVisibility(firstTimeViewVisible);
            this.mLinearLayout3.setVisibility(firstTimeViewVisible);
        }
        if ((dirtyFlags & 0x1801L) != 0) {

                    // View.setAlpha first appeared at API level 11, which is why the call is
                    // guarded by this SDK check.
                    if (getBuildSdkInt() >= 11) {
                        this.mboundView6.setAlpha(androidxDatabindingViewDataBindingSafeUnboxItemMbNextClickableFloat);
                    }
        }
        // Runs the children after the item and speed have been pushed to them above, so they bind
        // the new values in this same pass.
        executeBindingsOn(top);
        executeBindingsOn(bottom);
        executeBindingsOn(mLandscapeSpeed);
        executeBindingsOn(rightP);
        executeBindingsOn(bottomP);
        executeBindingsOn(setSpeedLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): setSpeedLayout
        flag 2 (0x4L): top
        flag 3 (0x8L): item.mbFirstTime
        flag 4 (0x10L): bottomP
        flag 5 (0x20L): item.mbSpeed
        flag 6 (0x40L): speed
        flag 7 (0x80L): item.mbHideControls
        flag 8 (0x100L): bottom
        flag 9 (0x200L): item.mbReveal
        flag 10 (0x400L): rightP
        flag 11 (0x800L): item.mbNextClickable
    flag mapping end*/
}
