/*
 * Abstract binding for the portrait_bottom layout that holds five view references set once in the
 * constructor and an item model that a subclass stores through setItem. Its static inflate and
 * bind factories go through ViewDataBinding and DataBindingUtil, and the overloads without a
 * component use the default component.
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

import com.velsalin.kamino.R;
import com.velsalin.kamino.bindingadapters.ShootingPageBindingAdapter;
import com.velsalin.kamino.recorder.utils.RecButton;

public abstract class PortraitBottomBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout deleteButton;
    @NonNull
    public final RecButton recordButton;
    @NonNull
    public final RelativeLayout startLayout;
    @NonNull
    public final LinearLayout switchFacingLayout;
    @NonNull
    public final LinearLayout uploadLayout;

    /**
     * Protected so that a concrete setItem can store the model; getItem returns whatever was
     * stored last, or null before any set.
     */
    @Bindable
    protected ShootingPageBindingAdapter mItem;

    /**
     * _localFieldCount is passed straight to ViewDataBinding and sets the number of observable
     * slots a subclass can register.
     */
    protected PortraitBottomBinding(Object _bindingComponent, View _root, int _localFieldCount,
        LinearLayout deleteButton, RecButton recordButton, RelativeLayout startLayout,
        LinearLayout switchFacingLayout, LinearLayout uploadLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.deleteButton = deleteButton;
        this.recordButton = recordButton;
        this.startLayout = startLayout;
        this.switchFacingLayout = switchFacingLayout;
        this.uploadLayout = uploadLayout;
    }

    public abstract void setItem(@Nullable ShootingPageBindingAdapter item);

    @Nullable
    public ShootingPageBindingAdapter getItem() {
        return mItem;
    }

    @NonNull
    public static PortraitBottomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component; the overload that takes an explicit component
        // is deprecated.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static PortraitBottomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<PortraitBottomBinding>inflateInternal(inflater, R.layout.portrait_bottom, root, attachToRoot, component);
    }
    @NonNull
    public static PortraitBottomBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static PortraitBottomBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates portrait_bottom with no parent and does not attach it, so the caller must add
        // the root view itself.
        return ViewDataBinding.<PortraitBottomBinding>inflateInternal(inflater, R.layout.portrait_bottom, null, false, component);
    }
    public static PortraitBottomBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static PortraitBottomBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds an already-inflated view against the portrait_bottom layout and casts the result
        // to this type.
        return (PortraitBottomBinding)bind(component, view, R.layout.portrait_bottom);
    }
}
