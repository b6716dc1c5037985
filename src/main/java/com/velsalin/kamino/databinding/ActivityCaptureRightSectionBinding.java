/*
 * Data-binding base class for the activity_capture_right_section layout: it holds the six id'd
 * views of the capture screen's right-hand controls as final fields and a
 * ShootingPageBindingAdapter as the bound item. Every static inflate and bind factory ends in
 * ViewDataBinding with this layout's id, using either the default binding component from
 * DataBindingUtil or one passed in. The concrete subclass is expected to implement setItem and
 * turn the item's state into view updates.
 */
package com.velsalin.kamino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velsalin.kamino.bindingadapters.ShootingPageBindingAdapter;
import com.velsalin.kamino.recorder.utils.RecButton;

public abstract class ActivityCaptureRightSectionBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout deleteButton;
    @NonNull
    public final LinearLayout nextButton;
    @NonNull
    public final RecButton recordButtonLandscape;
    @NonNull
    public final RelativeLayout startLayout;
    @NonNull
    public final LinearLayout switchFacingLayout;
    @NonNull
    public final LinearLayout uploadLayout;
    @Bindable
    protected ShootingPageBindingAdapter mItem;

    /**
     * _localFieldCount is how many observable objects the binding can hold listeners on at once;
     * each view argument becomes a fixed public field.
     */
    protected ActivityCaptureRightSectionBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout deleteButton, LinearLayout nextButton, RecButton recordButtonLandscape, RelativeLayout startLayout, LinearLayout switchFacingLayout, LinearLayout uploadLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.deleteButton = deleteButton;
        this.nextButton = nextButton;
        this.recordButtonLandscape = recordButtonLandscape;
        this.startLayout = startLayout;
        this.switchFacingLayout = switchFacingLayout;
        this.uploadLayout = uploadLayout;
    }

    /**
     * Implementations are expected to store the item, listen to it and schedule a rebind.
     */
    public abstract void setItem(@Nullable ShootingPageBindingAdapter item);

    @Nullable
    public ShootingPageBindingAdapter getItem() {
        return mItem;
    }

    @NonNull
    public static ActivityCaptureRightSectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses whatever component was set on DataBindingUtil, which is null if none was
        // configured.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityCaptureRightSectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true the inflated views are added to root; with false root only
        // supplies layout parameters.
        return ViewDataBinding.<ActivityCaptureRightSectionBinding>inflateInternal(inflater, com.velsalin.kamino.R.layout.activity_capture_right_section, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityCaptureRightSectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityCaptureRightSectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With no parent, layout parameters from the layout's root element are not resolved
        // against any container.
        return ViewDataBinding.<ActivityCaptureRightSectionBinding>inflateInternal(inflater, com.velsalin.kamino.R.layout.activity_capture_right_section, null, false, component);
    }

    public static ActivityCaptureRightSectionBinding bind(@NonNull View view) {
        // For a view already inflated from activity_capture_right_section, such as one reached
        // through an include or a plain inflate.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityCaptureRightSectionBinding bind(@NonNull View view, @Nullable Object component) {
        // Delegates to ViewDataBinding's static bind, which finds or creates the binding for this
        // layout and the given view.
        return (ActivityCaptureRightSectionBinding)bind(component, view, com.velsalin.kamino.R.layout.activity_capture_right_section);
    }
}
