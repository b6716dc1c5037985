/*
 * Holds the shooting screen's view state for data binding as observable booleans. LiveData fields
 * drive that state, with observers registered against the given lifecycle owner. Recording start
 * and stop, clip presence, duration and RotationViewModel screen-mode changes each pass through an
 * apply method that sets several flags at once. Clip presence and recording start also remove the
 * screen-mode observer, so rotation stops switching layouts. Static binding adapters set margins,
 * selection and animated visibility on views.
 */
package com.velsalin.kamino.bindingadapters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.BaseObservable;
import androidx.databinding.BindingAdapter;
import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.velsalin.kamino.R;
import com.velsalin.kamino.ViewModels.RotationViewModel;
import com.velsalin.kamino.recorder.utils.Util;

public class ShootingPageBindingAdapter extends BaseObservable {

    /**
     * Counts setVisibility calls across all instances; the first two apply visibility without
     * animation.
     */
    private static int FIX_ME_HACK = 0;
    /**
     * Next becomes clickable only when mDuration is strictly above this value of 6000.
     */
    private static int MIN_CAPTURE_TIME = 6 * 1000;

    public ObservableBoolean landscapeSupported = new ObservableBoolean(true);

    public ObservableBoolean mbSpeed = new ObservableBoolean(false);

    public ObservableBoolean mbMusicSelected = new ObservableBoolean(false);

    public ObservableBoolean mbMusicClickable = new ObservableBoolean(true);

    public ObservableBoolean mbNextClickable = new ObservableBoolean(false);

    public MutableLiveData<Boolean> mbRevealLive = new MutableLiveData<>();

    public ObservableBoolean mbReveal = new ObservableBoolean(true);

    public MutableLiveData<Long> mDuration = new MutableLiveData<>();

    public MutableLiveData<Boolean> mbRecordingStartedLive = new MutableLiveData<>();

    public MutableLiveData<Boolean> mbRecordingStoppedLive = new MutableLiveData<>();

    public MutableLiveData<Boolean> bFirstTimeLive = new MutableLiveData<>();

    public MutableLiveData<Boolean> mbSpeedLive = new MutableLiveData<>();

    public ObservableBoolean mbDisplayHint = new ObservableBoolean(true);
    public ObservableBoolean mbFirstTime = new ObservableBoolean(true);
    public ObservableBoolean mbRevealClickable = new ObservableBoolean(true);

    public ObservableBoolean mbDisplayUpload = new ObservableBoolean(true);
    public ObservableBoolean mbDisplayDelete = new ObservableBoolean(false);
    public MutableLiveData<Boolean> mbHasVideoClipLive = new MutableLiveData<>();
    public ObservableBoolean mbHideControls = new ObservableBoolean(false);
    private LifecycleOwner mLifecyleOwner;

    public int mPromptLayout = R.layout.fragment_dialog;
    public int mPromptLayoutDeleteClip = R.layout.delete_clip_dialog;

    private RotationViewModel mRotationViewModel;

    public ShootingPageBindingAdapter(LifecycleOwner lifeCycleOwner, RotationViewModel rotationViewModel) {
        // Resetting the shared counter lets the first two visibility bindings of each new instance
        // skip the fade.
        FIX_ME_HACK = 0;
        mLifecyleOwner = lifeCycleOwner;

        // Each LiveData gets a start value before observe, so its observer receives it once the
        // owner is active.
        mbRevealLive.setValue(false);
        mbRevealLive.observe(lifeCycleOwner, this::applyReveal);

        mbRecordingStartedLive.setValue(false);
        mbRecordingStartedLive.observe(lifeCycleOwner, this::applyRecordingStarted);

        mbRecordingStoppedLive.setValue(true);
        mbRecordingStoppedLive.observe(lifeCycleOwner, this::applyRecordingStopped);

        mbHasVideoClipLive.setValue(false);
        mbHasVideoClipLive.observe(lifeCycleOwner, this::applyHasVideo);

        mRotationViewModel = rotationViewModel;
        if (mRotationViewModel != null) {
            mRotationViewModel.mScreenMode.observe(lifeCycleOwner, this::applyScreenModeChanged);
        }

        mDuration.setValue(0L);
        mDuration.observe(lifeCycleOwner, this::applyDuration);

        mbSpeedLive.setValue(false);
        mbSpeedLive.observe(lifeCycleOwner, this::toggleSpeed);

        // No start value here, so applyFirstTime runs only once something sets bFirstTimeLive,
        // such as applyRecordingStarted(true).
        bFirstTimeLive.observe(lifeCycleOwner, this::applyFirstTime);

    }

    public void applyFirstTime(boolean bFirst) {
        mbFirstTime.set(bFirst);
        // Only a true value hides the hint; false leaves mbDisplayHint as it is.
        if (bFirst) {
            mbDisplayHint.set(!bFirst);
        }
    }

    public void toggleSpeed(boolean show) {
        mbSpeed.set(show);
    }

    public void applyDuration(long duration) {
        // Example: 6000 leaves Next disabled, while 6001 enables it.
        mbNextClickable.set(duration > MIN_CAPTURE_TIME);
    }

    public void applyScreenModeChanged(int screenMode) {
        // When Util's device check returns true, screen-mode changes leave reveal and the layouts
        // untouched.
        if (Util.checkIsSamsungFold()) {
            return;
        }

        int layout = mPromptLayout;
        int layout_delete_clip = mPromptLayoutDeleteClip;
        // Values other than 0 and 1 keep the current layouts and leave reveal as it is.
        switch (screenMode) {
            // landscape
            case 1:
                // Landscape forces the reveal panel open, and portrait closes it.
                mbRevealLive.setValue(true);
                layout = R.layout.landscape_shooting_prompt;
                layout_delete_clip = R.layout.landscape_delete_clip_dialog;
                break;

            // portrait
            case 0:
                mbRevealLive.setValue(false);
                layout = R.layout.fragment_dialog;
                layout_delete_clip = R.layout.delete_clip_dialog;
                break;
        }
        mPromptLayout = layout;
        mPromptLayoutDeleteClip = layout_delete_clip;
    }

    /**
     * A recorded clip shows delete instead of upload and locks music and reveal.
     */
    public void applyHasVideo(boolean hasVideo) {
        mbDisplayDelete.set(hasVideo);
        mbDisplayUpload.set(!hasVideo);
        mbMusicClickable.set(!hasVideo);
        mbRevealClickable.set(!hasVideo);

        if (mRotationViewModel != null) {
            if (hasVideo) {
                // removeObservers drops every observer this owner has on mScreenMode, freezing
                // layout switching while a clip exists; false registers applyScreenModeChanged
                // again.
                mRotationViewModel.mScreenMode.removeObservers(mLifecyleOwner);
            } else {
                mRotationViewModel.mScreenMode.observe(mLifecyleOwner, this::applyScreenModeChanged);
            }
        }

    }

    public void applyReveal(boolean bReveal) {
        mbReveal.set(bReveal);
    }

    public void applyRecordingStarted(boolean bRecordingStarted) {
        mbDisplayHint.set(!bRecordingStarted);
        mbRevealClickable.set(!bRecordingStarted);
        mbHideControls.set(bRecordingStarted);

        if (mRotationViewModel != null) {
            // Runs for both true and false, so screen-mode updates stop until applyHasVideo(false)
            // observes again.
            mRotationViewModel.mScreenMode.removeObservers(mLifecyleOwner);
        }

        if (bRecordingStarted) {
            // Clears mbFirstTime through applyFirstTime once the first recording begins.
            bFirstTimeLive.setValue(false);
        }
    }

    public void applyRecordingStopped(boolean bRecordingStopped) {
        // The stopped state starts as true, so the controls begin visible and reappear whenever
        // recording stops.
        mbHideControls.set(!bRecordingStopped);
    }

    @BindingAdapter("margin")
    public static void setMargin(ConstraintLayout view, int percentage) {
        // Changes the view only when Util's device check is true, fixing its height at 9.8 percent
        // of the constraint parent; otherwise the layout params stay as they are.
        if (Util.checkIsSamsungFold()) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) view.getLayoutParams();
            params.matchConstraintPercentHeight = (float) 0.098;
            view.setLayoutParams(params);
        }
    }

    @BindingAdapter("app:selected")
    public static void setSelected(View view, boolean selected) {
        view.setSelected(selected);
    }


    private void debug(String s) {
        Log.v("CaptureActivityLog ", s);
    }

    public void toggleReveal(View view) {
        // Flips the current reveal value; the constructor's initial false keeps getValue from
        // returning null here.
        mbRevealLive.setValue(!mbRevealLive.getValue());
    }

    @BindingAdapter("app:visibility")
    public static void setVisibility(View view, int visibility) {
        // The first two bindings apply the visibility directly, without animation
        if (FIX_ME_HACK < 2) {
            FIX_ME_HACK++;
            view.setVisibility(visibility);
            return;
        }
        // VISIBLE fades in and GONE fades out; any other value, such as INVISIBLE, is applied at
        // once.
        switch (visibility) {
            case View.VISIBLE:
                int shortAnimationDuration = view.getContext().getResources().getInteger(android.R.integer.config_mediumAnimTime);
                ObjectAnimator fade_in = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
                fade_in.setInterpolator(new DecelerateInterpolator());
                fade_in.setDuration(shortAnimationDuration);
                // The fade-in waits one animation duration before starting, and the listener makes
                // the view visible as it starts so the alpha ramp can be seen.
                fade_in.setStartDelay(shortAnimationDuration);
                fade_in.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationEnd(animation);
                        view.setVisibility(View.VISIBLE);
                    }
                });
                fade_in.start();
                break;

            case View.GONE:

                ObjectAnimator fade_out = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
                fade_out.setDuration(view.getContext().getResources().getInteger(android.R.integer.config_mediumAnimTime));
                // GONE is applied only after the fade ends, so the view stays laid out while it
                // fades.
                fade_out.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        view.setVisibility(View.GONE);
                    }
                });
                fade_out.start();
                break;

            default:
                view.setVisibility(visibility);
                break;
        }
    }
}
