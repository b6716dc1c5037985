/*
 * Holds the view references and the bound item for the portrait_capture_features layout, and
 * offers static factories that inflate that layout or bind a view that is already inflated. The
 * constructor stores fourteen views passed in by a subclass, and the subclass also supplies the
 * local field count and implements setItem. getItem returns the protected mItem field that
 * subclasses write. Factories without a component argument pass DataBindingUtil's default
 * component and delegate to the overloads that take one.
 */
package com.velsalin.kamino.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class PortraitCaptureFeaturesBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.LinearLayout beautyLayout;
    @NonNull
    public final android.widget.TextView beautyTv;
    @NonNull
    public final android.widget.LinearLayout countDownLayout;
    @NonNull
    public final android.widget.LinearLayout editMusicLayout;
    @NonNull
    public final android.widget.ImageView framelessIv;
    @NonNull
    public final android.widget.LinearLayout framelessLayout;
    @NonNull
    public final android.widget.TextView framelessTv;
    @NonNull
    public final android.widget.LinearLayout groupLayout;
    @NonNull
    public final android.widget.TextView groupTv;
    @NonNull
    public final android.widget.ImageView musicIcon;
    @NonNull
    public final android.widget.TextView musicLabel;
    @NonNull
    public final android.widget.ImageView speedIv;
    @NonNull
    public final android.widget.LinearLayout speedLayout;
    @NonNull
    public final android.widget.TextView speedTv;
    @Bindable
    protected com.velsalin.kamino.bindingadapters.ShootingPageBindingAdapter mItem;
    protected PortraitCaptureFeaturesBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout beautyLayout
        , android.widget.TextView beautyTv
        , android.widget.LinearLayout countDownLayout
        , android.widget.LinearLayout editMusicLayout
        , android.widget.ImageView framelessIv
        , android.widget.LinearLayout framelessLayout
        , android.widget.TextView framelessTv
        , android.widget.LinearLayout groupLayout
        , android.widget.TextView groupTv
        , android.widget.ImageView musicIcon
        , android.widget.TextView musicLabel
        , android.widget.ImageView speedIv
        , android.widget.LinearLayout speedLayout
        , android.widget.TextView speedTv
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.beautyLayout = beautyLayout;
        this.beautyTv = beautyTv;
        this.countDownLayout = countDownLayout;
        this.editMusicLayout = editMusicLayout;
        this.framelessIv = framelessIv;
        this.framelessLayout = framelessLayout;
        this.framelessTv = framelessTv;
        this.groupLayout = groupLayout;
        this.groupTv = groupTv;
        this.musicIcon = musicIcon;
        this.musicLabel = musicLabel;
        this.speedIv = speedIv;
        this.speedLayout = speedLayout;
        this.speedTv = speedTv;
    }
    /**
     * Declared here so that callers holding this type can set the item without knowing the
     * concrete subclass.
     */
    public abstract void setItem(@Nullable com.velsalin.kamino.bindingadapters.ShootingPageBindingAdapter Item);
    @Nullable
    public com.velsalin.kamino.bindingadapters.ShootingPageBindingAdapter getItem() {
        return mItem;
    }
    /**
     * Uses the default component. When attachToRoot is false, root only supplies layout parameters
     * and the view is returned unattached.
     */
    @NonNull
    public static PortraitCaptureFeaturesBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates portrait_capture_features through ViewDataBinding.inflateInternal with the
     * component the caller supplies.
     */
    @Deprecated
    @NonNull
    public static PortraitCaptureFeaturesBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<PortraitCaptureFeaturesBinding>inflateInternal(inflater, com.velsalin.kamino.R.layout.portrait_capture_features, root, attachToRoot, component);
    }
    @NonNull
    public static PortraitCaptureFeaturesBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * No parent is given, so the inflated view is returned unattached and without parent layout
     * parameters.
     */
    @Deprecated
    @NonNull
    public static PortraitCaptureFeaturesBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<PortraitCaptureFeaturesBinding>inflateInternal(inflater, com.velsalin.kamino.R.layout.portrait_capture_features, null, false, component);
    }
    /**
     * Binds to a view already inflated from this layout, using the default component.
     */
    public static PortraitCaptureFeaturesBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Looks up the binding for this layout id through ViewDataBinding.bind and casts the result to
     * this type.
     */
    @Deprecated
    public static PortraitCaptureFeaturesBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        return (PortraitCaptureFeaturesBinding)bind(component, view, com.velsalin.kamino.R.layout.portrait_capture_features);
    }
}
