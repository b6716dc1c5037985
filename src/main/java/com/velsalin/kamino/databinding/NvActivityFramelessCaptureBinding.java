/*
 * Holds typed references to the views of the frameless capture layout and to two bindable
 * variables, item and speed, so an activity can reach the live window, player views, progress
 * overlays and control panels without looking each one up by id. Instances come from the static
 * inflate and bind factories, which go through ViewDataBinding to build the concrete binding for
 * R.layout.nv_activity_frameless_capture. The constructor stores each view and registers five
 * included layouts as contained bindings. The two variables are read through getters over
 * protected fields, while writing them is left to a subclass's abstract setters.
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
import androidx.constraintlayout.widget.ConstraintLayout;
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
import com.velsalin.kamino.recorder.utils.TimeDownView;
import com.meicam.sdk.NvsLiveWindow;

/**
 * Abstract because the setters for item and speed have no body here, so a concrete subclass must
 * supply them; callers normally get that subclass only through the inflate or bind factories
 * below.
 */
public abstract class NvActivityFramelessCaptureBinding extends ViewDataBinding {
  @NonNull
  public final Button backButton;

  /**
   * Unlike most fields, this one holds the binding of an included layout rather than a single
   * view; the constructor registers it as a contained binding.
   */
  @NonNull
  public final ActivityCaptureRightSectionBinding bottom;

  @NonNull
  public final PortraitBottomBinding bottomP;

  @NonNull
  public final Button cancelcompile;

  @NonNull
  public final RelativeLayout captureLayout;

  @NonNull
  public final LinearLayout closeLayout;

  @NonNull
  public final Button compBack;

  @NonNull
  public final RelativeLayout compileLayout;

  @NonNull
  public final TextView compiletext;

  @NonNull
  public final TimeDownView countDownTextView;

  @NonNull
  public final LinearLayout filterLayout;

  @NonNull
  public final RelativeLayout fuLayout;

  @NonNull
  public final TextView fxNameTextView;

  @NonNull
  public final ImageView imageAutoFocusRect;

  @NonNull
  public final ConstraintLayout landscapeControls;

  @NonNull
  public final ConstraintLayout left;

  @NonNull
  public final NvsLiveWindow liveWindow;

  @NonNull
  public final LocalMusicLayout localMusicLayout;

  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final TextView pathText;

  @NonNull
  public final PlayerView playerWindow;

  @NonNull
  public final ConstraintLayout portraitControls;

  @NonNull
  public final PlayerView preview;

  @NonNull
  public final ImageView previewWindowLandscape;

  @NonNull
  public final ImageView previewWindowPortrait;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final LinearLayout recordProgressOverlay;

  @NonNull
  public final LinearLayout recordProgressOverlayLandscape;

  @NonNull
  public final Guideline revealTextGuideline;

  @NonNull
  public final ConstraintLayout right;

  @NonNull
  public final PortraitCaptureFeaturesBinding rightP;

  @NonNull
  public final PortraitSpeedBinding setSpeedLayout;

  @NonNull
  public final RelativeLayout startLayoutRemove;

  @NonNull
  public final LinearLayout stickerLayout;

  @NonNull
  public final RecyclerView stickerLv;

  @NonNull
  public final LinearLayout thumbnailView;

  @NonNull
  public final LinearLayout thumbnailViewLandscape;

  @NonNull
  public final ImageView tooltip;

  @NonNull
  public final ImageView tooltipH;

  @NonNull
  public final LandscapeCaptureFeaturesBinding top;

  @NonNull
  public final LinearLayout waitLayout;

  @Bindable
  protected ShootingPageBindingAdapter mItem;

  /**
   * Backing field for the speed variable, set only through a subclass's setSpeed and read by
   * getSpeed.
   */
  @Bindable
  protected SpeedBindingAdapter mSpeed;

  /**
   * The arguments are matched to fields by position, so their order must stay in step with any
   * code that calls this constructor; _localFieldCount is passed straight to the base class.
   */
  protected NvActivityFramelessCaptureBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button backButton, ActivityCaptureRightSectionBinding bottom,
      PortraitBottomBinding bottomP, Button cancelcompile, RelativeLayout captureLayout,
      LinearLayout closeLayout, Button compBack, RelativeLayout compileLayout,
      TextView compiletext, TimeDownView countDownTextView, LinearLayout filterLayout,
      RelativeLayout fuLayout, TextView fxNameTextView, ImageView imageAutoFocusRect,
      ConstraintLayout landscapeControls, ConstraintLayout left, NvsLiveWindow liveWindow,
      LocalMusicLayout localMusicLayout, RelativeLayout mainLayout, TextView pathText,
      PlayerView playerWindow, ConstraintLayout portraitControls, PlayerView preview,
      ImageView previewWindowLandscape, ImageView previewWindowPortrait, ProgressBar progress,
      TextView progressText, LinearLayout recordProgressOverlay,
      LinearLayout recordProgressOverlayLandscape, Guideline revealTextGuideline,
      ConstraintLayout right, PortraitCaptureFeaturesBinding rightP,
      PortraitSpeedBinding setSpeedLayout, RelativeLayout startLayoutRemove,
      LinearLayout stickerLayout, RecyclerView stickerLv, LinearLayout thumbnailView,
      LinearLayout thumbnailViewLandscape, ImageView tooltip, ImageView tooltipH,
      LandscapeCaptureFeaturesBinding top, LinearLayout waitLayout) {
    // The base constructor has to run first, because setContainedBinding below is a base-class
    // method that acts on this binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.bottom = bottom;
    // Each included binding is registered right after it is assigned, which links it to this
    // binding as its container; the same is done for bottomP, rightP, setSpeedLayout and top, five
    // in all.
    setContainedBinding(this.bottom);
    this.bottomP = bottomP;
    setContainedBinding(this.bottomP);
    this.cancelcompile = cancelcompile;
    this.captureLayout = captureLayout;
    this.closeLayout = closeLayout;
    this.compBack = compBack;
    this.compileLayout = compileLayout;
    this.compiletext = compiletext;
    this.countDownTextView = countDownTextView;
    this.filterLayout = filterLayout;
    this.fuLayout = fuLayout;
    this.fxNameTextView = fxNameTextView;
    this.imageAutoFocusRect = imageAutoFocusRect;
    this.landscapeControls = landscapeControls;
    this.left = left;
    this.liveWindow = liveWindow;
    this.localMusicLayout = localMusicLayout;
    this.mainLayout = mainLayout;
    this.pathText = pathText;
    this.playerWindow = playerWindow;
    this.portraitControls = portraitControls;
    this.preview = preview;
    this.previewWindowLandscape = previewWindowLandscape;
    this.previewWindowPortrait = previewWindowPortrait;
    this.progress = progress;
    this.progressText = progressText;
    this.recordProgressOverlay = recordProgressOverlay;
    this.recordProgressOverlayLandscape = recordProgressOverlayLandscape;
    this.revealTextGuideline = revealTextGuideline;
    this.right = right;
    this.rightP = rightP;
    setContainedBinding(this.rightP);
    this.setSpeedLayout = setSpeedLayout;
    setContainedBinding(this.setSpeedLayout);
    this.startLayoutRemove = startLayoutRemove;
    this.stickerLayout = stickerLayout;
    this.stickerLv = stickerLv;
    this.thumbnailView = thumbnailView;
    this.thumbnailViewLandscape = thumbnailViewLandscape;
    this.tooltip = tooltip;
    this.tooltipH = tooltipH;
    this.top = top;
    setContainedBinding(this.top);
    this.waitLayout = waitLayout;
  }

  /**
   * Assigning mItem and any view refresh it triggers happen in the subclass.
   */
  public abstract void setItem(@Nullable ShootingPageBindingAdapter item);

  @Nullable
  public ShootingPageBindingAdapter getItem() {
    // Returns null until setItem has stored a value, because the field starts out unset.
    return mItem;
  }

  public abstract void setSpeed(@Nullable SpeedBindingAdapter speed);

  @Nullable
  public SpeedBindingAdapter getSpeed() {
    return mSpeed;
  }

  @NonNull
  public static NvActivityFramelessCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component, so callers who have no component of their own can use
    // this overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static NvActivityFramelessCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the fixed layout resource. Following LayoutInflater's rules, a
    // non-null root with attachToRoot false only supplies layout parameters, while attachToRoot
    // true also adds the new view to root.
    return ViewDataBinding.<NvActivityFramelessCaptureBinding>inflateInternal(inflater, R.layout.nv_activity_frameless_capture, root, attachToRoot, component);
  }

  @NonNull
  public static NvActivityFramelessCaptureBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the overload with a root and attach flag, but with no parent at all, via the
    // component-taking version below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static NvActivityFramelessCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null root and no attachment, so the returned binding's root view has no
    // parent until the caller adds it somewhere.
    return ViewDataBinding.<NvActivityFramelessCaptureBinding>inflateInternal(inflater, R.layout.nv_activity_frameless_capture, null, false, component);
  }

  public static NvActivityFramelessCaptureBinding bind(@NonNull View view) {
    // Wraps a view that already exists instead of inflating a new one, using the default
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NvActivityFramelessCaptureBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind is given this layout's id, so the view should be the root of an inflated
    // nv_activity_frameless_capture layout; the result is cast to this type.
    return (NvActivityFramelessCaptureBinding)bind(component, view, R.layout.nv_activity_frameless_capture);
  }
}
