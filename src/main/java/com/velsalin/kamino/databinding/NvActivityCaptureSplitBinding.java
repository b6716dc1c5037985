/*
 * Holds typed references to the views of the split capture screen layout
 * (R.layout.nv_activity_capture_split), the nested binding of its included top bar, and one
 * observable model slot. The static inflate overloads create a new view tree from that layout, and
 * the bind overloads wrap a tree that already exists. In both cases the concrete binding locates
 * the views and passes them to the protected constructor, which fills these final fields. Callers
 * then pass a ShootingPageBindingAdapter through setItem, and the subclass turns its observable
 * flags into view visibility.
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.velsalin.kamino.R;
import com.velsalin.kamino.bindingadapters.ShootingPageBindingAdapter;
import com.velsalin.kamino.recorder.music.LocalMusicLayout;
import com.velsalin.kamino.recorder.utils.RecButton;
import com.velsalin.kamino.recorder.utils.TimeDownView;
import com.meicam.sdk.NvsLiveWindow;

/**
 * Abstract so that the view lookup and the item-to-visibility logic live in the concrete subclass;
 * this class only exposes the views and the current item.
 */
public abstract class NvActivityCaptureSplitBinding extends ViewDataBinding {
  @NonNull
  public final Button backButton;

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
   * This is the binding of the included top-bar layout rather than a plain view; the concrete
   * subclass hands it the same item that this binding receives.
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
  public final LinearLayout preViewLayout;

  @NonNull
  public final PlayerView preview;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final RecButton recordButton;

  @NonNull
  public final LinearLayout recordProgressOverlay;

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
  public final LinearLayout waitLayout;

  /**
   * Written by the subclass's setItem, which also registers observation of the item and schedules
   * a rebind; assigning the field directly would skip both.
   */
  @Bindable
  protected ShootingPageBindingAdapter mItem;

  /**
   * Receives views the caller has already located in the inflated tree; _localFieldCount sizes the
   * table of observable slots the subclass may register, which is four in the split capture
   * implementation.
   */
  protected NvActivityCaptureSplitBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button backButton, Button cancelcompile, RelativeLayout captureLayout, Button compBack,
      RelativeLayout compileLayout, TextView compiletext, LinearLayout countDownLayout,
      TimeDownView countDownTextView, Button deleteButton, LinearLayout filterLayout,
      ImageView framelessIv, LinearLayout framelessLayout, TextView framelessTv,
      RelativeLayout fuLayout, LinearLayout functionButtonLayout, TextView fxNameTextView,
      LinearLayout groupLayout, TextView groupTv, ImageView imageAutoFocusRect,
      NvsLiveWindow liveWindow, LocalMusicLayout localMusicLayout,
      ActivityCaptureTopbarBinding mainButtonLayout, RelativeLayout mainLayout, TextView pathText,
      PlayerView playerWindow, LinearLayout preViewLayout, PlayerView preview,
      ProgressBar progress, TextView progressText, RecButton recordButton,
      LinearLayout recordProgressOverlay, RelativeLayout startLayout, LinearLayout stickerLayout,
      RecyclerView stickerLv, LinearLayout switchFacingLayout, LinearLayout thumbnailView,
      LinearLayout waitLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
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
    // Marks this binding as the container of the top-bar binding, so a rebind requested by the top
    // bar is routed through this binding's rebind instead of being scheduled separately.
    setContainedBinding(this.mainButtonLayout);
    this.mainLayout = mainLayout;
    this.pathText = pathText;
    this.playerWindow = playerWindow;
    this.preViewLayout = preViewLayout;
    this.preview = preview;
    this.progress = progress;
    this.progressText = progressText;
    this.recordButton = recordButton;
    this.recordProgressOverlay = recordProgressOverlay;
    this.startLayout = startLayout;
    this.stickerLayout = stickerLayout;
    this.stickerLv = stickerLv;
    this.switchFacingLayout = switchFacingLayout;
    this.thumbnailView = thumbnailView;
    this.waitLayout = waitLayout;
  }

  /**
   * Passing null makes the next rebind show the function button row and hide the delete button,
   * because both observable flags then read as false.
   */
  public abstract void setItem(@Nullable ShootingPageBindingAdapter item);

  /**
   * Returns the last item passed to setItem, or null before the first call.
   */
  @Nullable
  public ShootingPageBindingAdapter getItem() {
    return mItem;
  }

  /**
   * When attachToRoot is false, root only supplies layout parameters and the inflated view is not
   * added to it; the caller then adds getRoot() itself.
   */
  @NonNull
  public static NvActivityCaptureSplitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too much error by this generated
   * code. Do not use the parameter DataBindingComponent, use Object instead.
   *
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @Deprecated
  @NonNull
  public static NvActivityCaptureSplitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the split capture layout with the given parent and attach flag and returns the
    // binding for its root; the explicit type argument makes a cast unnecessary.
    return ViewDataBinding.<NvActivityCaptureSplitBinding>inflateInternal(inflater, R.layout.nv_activity_capture_split, root, attachToRoot, component);
  }

  @NonNull
  public static NvActivityCaptureSplitBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without any parent, so the root's XML layout parameters are not resolved against a
    // container until the caller adds the view somewhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too much error by this generated
   * code. Do not use the parameter DataBindingComponent, use Object instead.
   *
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @Deprecated
  @NonNull
  public static NvActivityCaptureSplitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<NvActivityCaptureSplitBinding>inflateInternal(inflater, R.layout.nv_activity_capture_split, null, false, component);
  }

  /**
   * Wraps a view tree that is already inflated, for example one set through setContentView; the
   * view should be the root of the split capture layout, because the binding is looked up by that
   * layout id.
   */
  public static NvActivityCaptureSplitBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too much error by this generated
   * code. Do not use the parameter DataBindingComponent, use Object instead.
   *
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static NvActivityCaptureSplitBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the lookup for this layout id returning this binding type.
    return (NvActivityCaptureSplitBinding)bind(component, view, R.layout.nv_activity_capture_split);
  }
}
