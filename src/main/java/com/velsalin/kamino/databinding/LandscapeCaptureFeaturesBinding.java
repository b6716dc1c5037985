package com.velsalin.kamino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velsalin.kamino.R;
import com.velsalin.kamino.av.ui.VerticalTextView;
import com.velsalin.kamino.bindingadapters.ShootingPageBindingAdapter;

/**
 * Binding base for layout landscape_capture_features: the rotated feature column of the frameless
 * capture screen, with its labels drawn by VerticalTextView.
 */
public abstract class LandscapeCaptureFeaturesBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout closeLayout;
    @NonNull
    public final LinearLayout countDownLayout;
    @NonNull
    public final LinearLayout editMusicLayout;
    @NonNull
    public final ImageView framelessIv;
    @NonNull
    public final LinearLayout framelessLayout;
    @NonNull
    public final VerticalTextView framelessTv;
    @NonNull
    public final RelativeLayout functionButtonLayout;
    @NonNull
    public final LinearLayout groupLayout;
    @NonNull
    public final VerticalTextView groupTv;
    @NonNull
    public final ImageView musicIcon;
    @NonNull
    public final VerticalTextView musicLabel;
    @NonNull
    public final ImageView speedIv;
    @NonNull
    public final LinearLayout speedLayout;
    @NonNull
    public final VerticalTextView speedTv;
    @Bindable
    protected ShootingPageBindingAdapter mItem;

    protected LandscapeCaptureFeaturesBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout closeLayout, LinearLayout countDownLayout, LinearLayout editMusicLayout,
            ImageView framelessIv, LinearLayout framelessLayout, VerticalTextView framelessTv,
            RelativeLayout functionButtonLayout, LinearLayout groupLayout, VerticalTextView groupTv,
            ImageView musicIcon, VerticalTextView musicLabel, ImageView speedIv, LinearLayout speedLayout,
            VerticalTextView speedTv) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeLayout = closeLayout;
        this.countDownLayout = countDownLayout;
        this.editMusicLayout = editMusicLayout;
        this.framelessIv = framelessIv;
        this.framelessLayout = framelessLayout;
        this.framelessTv = framelessTv;
        this.functionButtonLayout = functionButtonLayout;
        this.groupLayout = groupLayout;
        this.groupTv = groupTv;
        this.musicIcon = musicIcon;
        this.musicLabel = musicLabel;
        this.speedIv = speedIv;
        this.speedLayout = speedLayout;
        this.speedTv = speedTv;
    }

    public abstract void setItem(@Nullable ShootingPageBindingAdapter item);

    @Nullable
    public ShootingPageBindingAdapter getItem() {
        return mItem;
    }

    @NonNull
    public static LandscapeCaptureFeaturesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static LandscapeCaptureFeaturesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<LandscapeCaptureFeaturesBinding>inflateInternal(inflater, R.layout.landscape_capture_features, root, attachToRoot, component);
    }

    @NonNull
    public static LandscapeCaptureFeaturesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static LandscapeCaptureFeaturesBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<LandscapeCaptureFeaturesBinding>inflateInternal(inflater, R.layout.landscape_capture_features, null, false, component);
    }

    public static LandscapeCaptureFeaturesBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LandscapeCaptureFeaturesBinding bind(@NonNull View view, @Nullable Object component) {
        return (LandscapeCaptureFeaturesBinding) bind(component, view, R.layout.landscape_capture_features);
    }
}
