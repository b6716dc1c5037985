// Stand-in for the frameless ("rotate to reveal") motion of the app's private react-native-video
// copy: turns gravity or accelerometer readings into a rotation and a sideways shift of the video
// view. Until playback reaches the reveal time the video stays level with the screen and only bends
// sideways when the phone tilts; once revealed it counter-rotates to stay level with the ground.
package com.brentvatne.exoplayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.animation.BounceInterpolator;

import org.json.JSONException;
import org.json.JSONObject;

public class FramelessModule {

    public interface OnFramelessAnimateListener {
        void OnFramelessAnimate(float rotation, float translationX);
    }

    /**
     * Counts how the phone was turned, for the engagement event.
     */
    public class FramelessTracker {
        private int mTurnCount;
        private boolean mTurned;
        private double mMaxRollDegree;

        void onRoll(double roll) {
            double tilt = Math.abs(roll);
            mMaxRollDegree = Math.max(mMaxRollDegree, tilt);
            // A turn counts once past TURN_DEGREE, and again only after coming back upright.
            if (!mTurned && tilt >= TURN_DEGREE) {
                mTurned = true;
                mTurnCount++;
            } else if (mTurned && tilt < UPRIGHT_DEGREE) {
                mTurned = false;
            }
        }

        public JSONObject buildTrackingProperties() {
            JSONObject props = new JSONObject();
            try {
                props.put("unlock_time", timelock_time / 1000000.0);
                props.put("revealed", mRevealed);
                props.put("rotate_count", mTurnCount);
                props.put("max_rotation_degree", Math.round(mMaxRollDegree));
            } catch (JSONException e) {
                return null;
            }
            return props;
        }
    }

    private static final double BEND_DEGREE = 20;
    private static final float MAX_BEND_DP = 48;
    private static final double TURN_DEGREE = 60;
    private static final double UPRIGHT_DEGREE = 30;
    private static final double MIN_STEP_DEGREE = 0.5;
    // A phone lying flat has almost no gravity in the screen plane, so its roll means nothing.
    private static final double MIN_PLANAR_GRAVITY = 2.0;
    // Weight of the previous estimate when accelerometer readings are smoothed into gravity.
    private static final float LOW_PASS_ALPHA = 0.8f;
    private static final long ANIMATION_MS = 300;

    /** Playback time, in microseconds, at which the video is revealed. */
    public long timelock_time;
    /** Playback position in microseconds, fed by the player. */
    public long current_playback_time;
    /** Rotation (degrees, clockwise) and sideways shift (pixels) the view should show. */
    public double display_rotation_degree;
    public double display_view_x;
    /** True while a video not yet revealed is pushed sideways by a tilt. */
    public boolean is_bending;
    /** True while an animation (the reveal, or the shift going back) moves the view. */
    public boolean is_bouncing;
    public final FramelessTracker framelessTracker = new FramelessTracker();

    private final float mMaxBendPx;
    private final float[] mGravity = new float[3];
    private boolean mHasReading;
    private boolean mRevealed;
    private OnFramelessAnimateListener mListener;

    public FramelessModule(Context context) {
        mMaxBendPx = MAX_BEND_DP * context.getResources().getDisplayMetrics().density;
    }

    public void setFramelessAnimateListener(OnFramelessAnimateListener listener) {
        mListener = listener;
    }

    /**
     * Hides the video again until playback next reaches timelock_time.
     */
    public void reset_first_time_flag() {
        mRevealed = false;
    }

    /**
     * Returns true when display_rotation_degree / display_view_x changed and the view should follow.
     * translationX is the view's current shift, where an animation starts from.
     */
    public boolean on_update_gravity_values(float[] values, float translationX) {
        System.arraycopy(values, 0, mGravity, 0, 3);
        mHasReading = true;
        return update(translationX);
    }

    public boolean on_update_accelerometer_values(float[] values, float translationX) {
        // The accelerometer also carries the hand's movement; a low-pass filter keeps gravity.
        for (int i = 0; i < 3; i++) {
            mGravity[i] = mHasReading ? LOW_PASS_ALPHA * mGravity[i] + (1 - LOW_PASS_ALPHA) * values[i] : values[i];
        }
        mHasReading = true;
        return update(translationX);
    }

    private boolean update(float translationX) {
        // While an animation runs, it moves the view.
        if (is_bouncing) {
            return false;
        }
        double x = mGravity[0];
        double y = mGravity[1];
        if (Math.hypot(x, y) < MIN_PLANAR_GRAVITY) {
            return false;
        }
        // 0 when upright, positive when turned counter-clockwise (left edge down). Rotating the
        // view clockwise by the same angle keeps it level with the ground.
        double roll = Math.toDegrees(Math.atan2(x, y));
        framelessTracker.onRoll(roll);

        if (!mRevealed && current_playback_time < timelock_time) {
            double tilt = Math.abs(roll);
            if (tilt >= BEND_DEGREE) {
                // The video slides toward the lower edge, fully at 90 degrees.
                double amount = Math.min(1, (tilt - BEND_DEGREE) / (90 - BEND_DEGREE));
                is_bending = true;
                display_rotation_degree = 0;
                display_view_x = -Math.signum(roll) * mMaxBendPx * amount;
                return true;
            }
            if (is_bending || display_rotation_degree != 0) {
                is_bending = false;
                animate(display_rotation_degree, translationX, 0, 0);
            }
            return false;
        }
        if (!mRevealed) {
            // The reveal: the video swings from where it is to level with the ground.
            mRevealed = true;
            is_bending = false;
            animate(display_rotation_degree, translationX, roll, 0);
            return false;
        }
        if (Math.abs(roll - display_rotation_degree) < MIN_STEP_DEGREE) {
            return false;
        }
        display_rotation_degree = roll;
        display_view_x = 0;
        return true;
    }

    private void animate(final double fromRotation, final double fromX, final double toRotation, final double toX) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(ANIMATION_MS);
        animator.setInterpolator(new BounceInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                display_rotation_degree = fromRotation + (toRotation - fromRotation) * fraction;
                display_view_x = fromX + (toX - fromX) * fraction;
                if (mListener != null) {
                    mListener.OnFramelessAnimate((float) display_rotation_degree, (float) display_view_x);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                is_bouncing = false;
            }
        });
        is_bouncing = true;
        animator.start();
    }
}
