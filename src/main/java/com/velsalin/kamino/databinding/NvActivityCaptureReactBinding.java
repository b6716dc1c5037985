/*
 * Holds typed references to every view of the nv_activity_capture_react layout, plus two layout
 * variables, item and speed, that drive its expressions. Each public field is assigned once in the
 * constructor. Two of the fields are nested bindings for included layouts rather than plain views.
 * The static inflate and bind methods both resolve through ViewDataBinding with
 * R.layout.nv_activity_capture_react and hand back a concrete subclass that implements setItem and
 * setSpeed. Callers obtain a binding first and then set variables; the getters return whatever the
 * subclass last stored in mItem and mSpeed.
 */
package com.velsalin.kamino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.velsalin.kamino.R;
import com.velsalin.kamino.bindingadapters.ShootingPageBindingAdapter;
import com.velsalin.kamino.bindingadapters.SpeedBindingAdapter;
import com.velsalin.kamino.recorder.music.LocalMusicLayout;
import com.velsalin.kamino.recorder.utils.RecButton;
import com.velsalin.kamino.recorder.utils.TimeDownView;
import com.meicam.sdk.NvsLiveWindow;

/**
 * Abstract so that variable handling and rebinding live in a subclass; this class only stores the
 * views and the two variables, and no view field is reassigned after construction.
 */
public abstract class NvActivityCaptureReactBinding extends ViewDataBinding {
  @NonNull
  public final Button backButton;

  @NonNull
  public final LinearLayout beautyLayout;

  @NonNull
  public final Button cancelcompile;

  @NonNull
  public final RelativeLayout captureLayout;

  @NonNull
  public final Button compBack;

  @NonNull
  public final RelativeLayout compileLayout;

  @NonNull
  public final TextView compiletext;

  @NonNull
  public final LinearLayout countDownLayout;

  @NonNull
  public final TimeDownView countDownTextView;

  @NonNull
  public final Button deleteButton;

  @NonNull
  public final LinearLayout filterLayout;

  @NonNull
  public final ImageView framelessIv;

  @NonNull
  public final LinearLayout framelessLayout;

  @NonNull
  public final TextView framelessTv;

  @NonNull
  public final RelativeLayout fuLayout;

  @NonNull
  public final LinearLayout functionButtonLayout;

  @NonNull
  public final TextView fxNameTextView;

  @NonNull
  public final LinearLayout groupLayout;

  @NonNull
  public final TextView groupTv;

  @NonNull
  public final ImageView imageAutoFocusRect;

  @NonNull
  public final NvsLiveWindow liveWindow;

  @NonNull
  public final LocalMusicLayout localMusicLayout;

  /**
   * A nested binding for an included layout, not a plain view, so its own views and variables are
   * reached through it.
   */
  @NonNull
  public final ActivityCaptureTopbarBinding mainButtonLayout;

  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final TextView pathText;

  @NonNull
  public final PlayerView playerWindow;

  @NonNull
  public final PlayerView preview;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final Guideline reactSpeedGuideline;

  @NonNull
  public final RecButton recordButton;

  @NonNull
  public final LinearLayout recordProgressOverlay;

  /**
   * Also a nested binding for an included layout; the constructor links it to this binding the
   * same way as mainButtonLayout.
   */
  @NonNull
  public final PortraitSpeedBinding setSpeedLayout;

  @NonNull
  public final ImageView speedIv;

  @NonNull
  public final LinearLayout speedLayout;

  @NonNull
  public final TextView speedTv;

  @NonNull
  public final RelativeLayout startLayout;

  @NonNull
  public final LinearLayout stickerLayout;

  @NonNull
  public final RecyclerView stickerLv;

  @NonNull
  public final LinearLayout switchFacingLayout;

  @NonNull
  public final LinearLayout thumbnailView;

  @NonNull
  public final LinearLayout uploadLayout;

  @NonNull
  public final LinearLayout waitLayout;

  /**
   * Last value handed to setItem by the subclass; getItem reads it back directly, and it is null
   * until setItem is first called.
   */
  @Bindable
  protected ShootingPageBindingAdapter mItem;

  /**
   * Last value handed to setSpeed by the subclass; null until setSpeed is first called.
   */
  @Bindable
  protected SpeedBindingAdapter mSpeed;

  /**
   * Receives every view already located by the subclass and stores it in the matching field;
   * _localFieldCount tells the base class how many observable slots to track, and the subclass in
   * this package passes 7.
   */
  protected NvActivityCaptureReactBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button backButton, LinearLayout beautyLayout, Button cancelcompile,
      RelativeLayout captureLayout, Button compBack, RelativeLayout compileLayout,
      TextView compiletext, LinearLayout countDownLayout, TimeDownView countDownTextView,
      Button deleteButton, LinearLayout filterLayout, ImageView framelessIv,
      LinearLayout framelessLayout, TextView framelessTv, RelativeLayout fuLayout,
      LinearLayout functionButtonLayout, TextView fxNameTextView, LinearLayout groupLayout,
      TextView groupTv, ImageView imageAutoFocusRect, NvsLiveWindow liveWindow,
      LocalMusicLayout localMusicLayout, ActivityCaptureTopbarBinding mainButtonLayout,
      RelativeLayout mainLayout, TextView pathText, PlayerView playerWindow, PlayerView preview,
      ProgressBar progress, TextView progressText, Guideline reactSpeedGuideline,
      RecButton recordButton, LinearLayout recordProgressOverlay, PortraitSpeedBinding setSpeedLayout,
      ImageView speedIv, LinearLayout speedLayout, TextView speedTv, RelativeLayout startLayout,
      LinearLayout stickerLayout, RecyclerView stickerLv, LinearLayout switchFacingLayout,
      LinearLayout thumbnailView, LinearLayout uploadLayout, LinearLayout waitLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.beautyLayout = beautyLayout;
    this.cancelcompile = cancelcompile;
    this.captureLayout = captureLayout;
    this.compBack = compBack;
    this.compileLayout = compileLayout;
    this.compiletext = compiletext;
    this.countDownLayout = countDownLayout;
    this.countDownTextView = countDownTextView;
    this.deleteButton = deleteButton;
    this.filterLayout = filterLayout;
    this.framelessIv = framelessIv;
    this.framelessLayout = framelessLayout;
    this.framelessTv = framelessTv;
    this.fuLayout = fuLayout;
    this.functionButtonLayout = functionButtonLayout;
    this.fxNameTextView = fxNameTextView;
    this.groupLayout = groupLayout;
    this.groupTv = groupTv;
    this.imageAutoFocusRect = imageAutoFocusRect;
    this.liveWindow = liveWindow;
    this.localMusicLayout = localMusicLayout;
    this.mainButtonLayout = mainButtonLayout;
    // Links the included binding to this one, so its rebind requests are handled through this
    // binding rather than scheduled on their own.
    setContainedBinding(this.mainButtonLayout);
    this.mainLayout = mainLayout;
    this.pathText = pathText;
    this.playerWindow = playerWindow;
    this.preview = preview;
    this.progress = progress;
    this.progressText = progressText;
    this.reactSpeedGuideline = reactSpeedGuideline;
    this.recordButton = recordButton;
    this.recordProgressOverlay = recordProgressOverlay;
    this.setSpeedLayout = setSpeedLayout;
    setContainedBinding(this.setSpeedLayout);
    this.speedIv = speedIv;
    this.speedLayout = speedLayout;
    this.speedTv = speedTv;
    this.startLayout = startLayout;
    this.stickerLayout = stickerLayout;
    this.stickerLv = stickerLv;
    this.switchFacingLayout = switchFacingLayout;
    this.thumbnailView = thumbnailView;
    this.uploadLayout = uploadLayout;
    this.waitLayout = waitLayout;
  }

  /**
   * getItem only reflects the new value if the implementation stores it in mItem, as
   * NvActivityCaptureReactBindingImpl does before requesting a rebind.
   */
  public abstract void setItem(@Nullable ShootingPageBindingAdapter item);

  @Nullable
  public ShootingPageBindingAdapter getItem() {
    return mItem;
  }

  /**
   * Same contract as setItem, with mSpeed as the backing field.
   */
  public abstract void setSpeed(@Nullable SpeedBindingAdapter speed);

  @Nullable
  public SpeedBindingAdapter getSpeed() {
    return mSpeed;
  }

  @NonNull
  public static NvActivityCaptureReactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root supplies layout parameters for the inflated view and, when attachToRoot is true, also
    // receives it as a child; the default component carries any globally registered binding
    // adapters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static NvActivityCaptureReactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.nv_activity_capture_react under the given root and returns
    // the binding created for that layout, typed as this class.
    return ViewDataBinding.<NvActivityCaptureReactBinding>inflateInternal(inflater, R.layout.nv_activity_capture_react, root, attachToRoot, component);
  }

  @NonNull
  public static NvActivityCaptureReactBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root has no parent layout parameters and is not
    // attached; the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static NvActivityCaptureReactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<NvActivityCaptureReactBinding>inflateInternal(inflater, R.layout.nv_activity_capture_react, null, false, component);
  }

  public static NvActivityCaptureReactBinding bind(@NonNull View view) {
    // Wraps a view that is already inflated, for example by setContentView, instead of inflating a
    // new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static NvActivityCaptureReactBinding bind(@NonNull View view, @Nullable Object component) {
    // The view is matched against R.layout.nv_activity_capture_react, so it should be the root of
    // that layout; the generic result is cast to this type.
    return (NvActivityCaptureReactBinding)bind(component, view, R.layout.nv_activity_capture_react);
  }
}
