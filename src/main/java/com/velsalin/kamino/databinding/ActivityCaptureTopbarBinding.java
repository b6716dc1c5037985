/*
 * Data-binding base class for the activity_capture_topbar layout: it holds the six id'd views of
 * the capture screen's top bar, including the close and next buttons and the music name text, as
 * final fields, plus a bindable ShootingPageBindingAdapter item. Every static factory inflates or
 * binds this layout through ViewDataBinding, with either DataBindingUtil's default component or a
 * supplied one, and a concrete subclass supplies setItem.
 */
package com.velsalin.kamino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velsalin.kamino.bindingadapters.ShootingPageBindingAdapter;

public abstract class ActivityCaptureTopbarBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatButton closeButton;
    @NonNull
    public final LinearLayout closeLayout;
    @NonNull
    public final LinearLayout editMusicLayout;
    @NonNull
    public final RelativeLayout mainButtonLayout;
    @NonNull
    public final TextView musicNameTv;
    @NonNull
    public final Button nextButton;
    @Bindable
    protected ShootingPageBindingAdapter mItem;

    /**
     * The views arrive already resolved from the layout, so each public field refers to a view and
     * never changes after construction.
     */
    protected ActivityCaptureTopbarBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatButton closeButton, LinearLayout closeLayout, LinearLayout editMusicLayout, RelativeLayout mainButtonLayout, TextView musicNameTv, Button nextButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeButton = closeButton;
        this.closeLayout = closeLayout;
        this.editMusicLayout = editMusicLayout;
        this.mainButtonLayout = mainButtonLayout;
        this.musicNameTv = musicNameTv;
        this.nextButton = nextButton;
    }

    /**
     * The subclass decides how the item's state is shown in the top bar views.
     */
    public abstract void setItem(@Nullable ShootingPageBindingAdapter item);

    @Nullable
    public ShootingPageBindingAdapter getItem() {
        return mItem;
    }

    @NonNull
    public static ActivityCaptureTopbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument form with the default component, which is null if none
        // has been configured.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityCaptureTopbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Whether the new views join root depends on attachToRoot; root may be null, in which case
        // no parent layout parameters apply.
        return ViewDataBinding.<ActivityCaptureTopbarBinding>inflateInternal(inflater, com.velsalin.kamino.R.layout.activity_capture_topbar, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityCaptureTopbarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityCaptureTopbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and no attachment, leaving the caller to add the root view
        // somewhere.
        return ViewDataBinding.<ActivityCaptureTopbarBinding>inflateInternal(inflater, com.velsalin.kamino.R.layout.activity_capture_topbar, null, false, component);
    }

    public static ActivityCaptureTopbarBinding bind(@NonNull View view) {
        // Use this when the view was already inflated from activity_capture_topbar, so no new
        // views are created.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityCaptureTopbarBinding bind(@NonNull View view, @Nullable Object component) {
        // ViewDataBinding's static bind returns a ViewDataBinding that is cast to this layout's
        // binding type.
        return (ActivityCaptureTopbarBinding)bind(component, view, com.velsalin.kamino.R.layout.activity_capture_topbar);
    }
}
