/*
 * Declares the binding for the portrait_speed layout: two bindable variables, a page item and a
 * speed adapter, whose setters a concrete subclass implements, plus static factories. Every
 * inflate overload ends in ViewDataBinding.inflateInternal with R.layout.portrait_speed and fills
 * in DataBindingUtil's default component when none is given. bind wraps an already inflated view
 * in the same way.
 */
package com.velsalin.kamino.databinding;

import android.view.View;

import androidx.annotation.Nullable;

import com.velsalin.kamino.R;
import com.velsalin.kamino.bindingadapters.ShootingPageBindingAdapter;
import com.velsalin.kamino.bindingadapters.SpeedBindingAdapter;

public abstract class PortraitSpeedBinding extends androidx.databinding.ViewDataBinding {
  // variables
  @androidx.databinding.Bindable
  protected ShootingPageBindingAdapter mItem;

  @androidx.databinding.Bindable
  protected SpeedBindingAdapter mSpeed;

  /**
   * _localFieldCount is the number of observable listener slots that the subclass registers.
   */
  protected PortraitSpeedBinding(Object _bindingComponent, View _root, int _localFieldCount
) {
    super(_bindingComponent, _root, _localFieldCount
);
  }

  public abstract void setItem(@Nullable ShootingPageBindingAdapter Item);

  @Nullable
  public ShootingPageBindingAdapter getItem() {
    return mItem;
  }

  public abstract void setSpeed(@Nullable SpeedBindingAdapter Speed);

  @Nullable
  public SpeedBindingAdapter getSpeed() {
    return mSpeed;
  }

  @androidx.annotation.NonNull
  public static PortraitSpeedBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
    // Uses DataBindingUtil's default component and inflates with no parent.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  
  @Deprecated
  @androidx.annotation.NonNull
  public static PortraitSpeedBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @Nullable Object bindingComponent) {
    // A null parent with attachToRoot false means the returned root is not added to any view
    // group.
    return (PortraitSpeedBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.portrait_speed, null, false, bindingComponent);
  }
  
  
  @androidx.annotation.NonNull
  public static PortraitSpeedBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
    // With a parent given, attachToRoot chooses whether the new root is added to it or only
    // measured against it.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
  
  @Deprecated
  @androidx.annotation.NonNull
  public static PortraitSpeedBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (PortraitSpeedBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.portrait_speed, root, attachToRoot, bindingComponent);
  }

  /**
   * Binds an existing view tree of this layout instead of inflating a new one, using the default
   * component.
   */
  public static PortraitSpeedBinding bind(@androidx.annotation.NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
  
  @Deprecated
  public static PortraitSpeedBinding bind(@androidx.annotation.NonNull View view, @Nullable Object bindingComponent) {
    return (PortraitSpeedBinding)bind(bindingComponent, view, R.layout.portrait_speed);
  }
}
