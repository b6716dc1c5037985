/*
 * Declares the binding type for the landscape_speed layout. It holds the guideline view and the
 * item and speed variables, and offers static inflate and bind entry points that build the
 * concrete binding through ViewDataBinding. The setters are abstract, so the subclass decides what
 * each assignment registers or schedules.
 */
package com.velsalin.kamino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velsalin.kamino.R;
import com.velsalin.kamino.bindingadapters.ShootingPageBindingAdapter;
import com.velsalin.kamino.bindingadapters.SpeedBindingAdapter;

public abstract class LandscapeSpeedBinding extends ViewDataBinding {
  @NonNull
  public final Guideline landscapeSpeedGuideline;

  /**
   * Written only by the subclass setters; the getters return the last value set, which may be
   * null.
   */
  @Bindable
  protected ShootingPageBindingAdapter mItem;

  @Bindable
  protected SpeedBindingAdapter mSpeed;

  /**
   * _localFieldCount is the number of observable slots the subclass registers, passed through
   * unchanged.
   */
  protected LandscapeSpeedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Guideline landscapeSpeedGuideline) {
    super(_bindingComponent, _root, _localFieldCount);
    this.landscapeSpeedGuideline = landscapeSpeedGuideline;
  }

  public abstract void setItem(@Nullable ShootingPageBindingAdapter item);

  @Nullable
  public ShootingPageBindingAdapter getItem() {
    return mItem;
  }

  public abstract void setSpeed(@Nullable SpeedBindingAdapter speed);

  @Nullable
  public SpeedBindingAdapter getSpeed() {
    return mSpeed;
  }

  /**
   * Uses the default DataBindingComponent; root and attachToRoot behave as in
   * LayoutInflater.inflate.
   */
  @NonNull
  public static LandscapeSpeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Same as above but with an explicit component in place of the default.
   */
  @Deprecated
  @NonNull
  public static LandscapeSpeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LandscapeSpeedBinding>inflateInternal(inflater, R.layout.landscape_speed, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching.
   */
  @NonNull
  public static LandscapeSpeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LandscapeSpeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LandscapeSpeedBinding>inflateInternal(inflater, R.layout.landscape_speed, null, false, component);
  }

  /**
   * Wraps a view already inflated from landscape_speed instead of inflating a new one.
   */
  public static LandscapeSpeedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LandscapeSpeedBinding bind(@NonNull View view, @Nullable Object component) {
    return (LandscapeSpeedBinding)bind(component, view, R.layout.landscape_speed);
  }
}
