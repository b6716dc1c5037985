// Stand-in for the video view manager of the app's private react-native-video copy. No player views
// exist here (no JS creates them); the manager keeps the latest gravity reading from the host
// activity and reports a tracking event each time the phone is turned clearly sideways.
package com.brentvatne.exoplayer;

import com.facebook.react.uimanager.ViewManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ReactExoplayerViewManager extends ViewManager {

    public interface OnSubmitTrackingListener {
        void OnSubmitTracking(String eventName, JSONObject params);
    }

    static final String EVENT_ROTATE = "engagement_rotate_reveal_video";
    // Roll past TILT_DEGREE counts as a turn; the next one counts only after coming back under
    // UPRIGHT_DEGREE.
    private static final double TILT_DEGREE = 60;
    private static final double UPRIGHT_DEGREE = 30;
    // A phone lying flat has almost no gravity in the screen plane, so its roll means nothing.
    private static final double MIN_PLANAR_GRAVITY = 2.0;
    // Weight of the previous estimate when accelerometer readings are smoothed into gravity.
    private static final float LOW_PASS_ALPHA = 0.8f;

    private OnSubmitTrackingListener mSubmitTrackingListener;
    private final float[] mGravity = new float[3];
    private boolean mHasReading;
    private boolean mTilted;

    public boolean hasSubmitTrackingListener() {
        return mSubmitTrackingListener != null;
    }

    public void setSubmitTrackingListener(OnSubmitTrackingListener listener) {
        mSubmitTrackingListener = listener;
    }

    public void on_update_gravity_values(float[] values) {
        // Copied: the caller reuses its array.
        System.arraycopy(values, 0, mGravity, 0, 3);
        mHasReading = true;
        checkTilt("gravity");
    }

    public void on_update_accelerometer_values(float[] values) {
        // The accelerometer also carries the hand's movement; a low-pass filter keeps gravity.
        for (int i = 0; i < 3; i++) {
            mGravity[i] = mHasReading ? LOW_PASS_ALPHA * mGravity[i] + (1 - LOW_PASS_ALPHA) * values[i] : values[i];
        }
        mHasReading = true;
        checkTilt("accelerometer");
    }

    private void checkTilt(String sensor) {
        double x = mGravity[0];
        double y = mGravity[1];
        if (Math.hypot(x, y) < MIN_PLANAR_GRAVITY) {
            return;
        }
        // 0 when upright, positive when turned counter-clockwise (left edge down).
        double roll = Math.toDegrees(Math.atan2(x, y));
        if (!mTilted && Math.abs(roll) >= TILT_DEGREE) {
            mTilted = true;
            if (mSubmitTrackingListener != null) {
                mSubmitTrackingListener.OnSubmitTracking(EVENT_ROTATE, buildTrackingProperties(roll, sensor));
            }
        } else if (mTilted && Math.abs(roll) < UPRIGHT_DEGREE) {
            mTilted = false;
        }
    }

    private JSONObject buildTrackingProperties(double roll, String sensor) {
        JSONObject props = new JSONObject();
        try {
            props.put("rotation_degree", Math.round(roll));
            props.put("direction", roll > 0 ? "left" : "right");
            props.put("sensor", sensor);
        } catch (JSONException e) {
            return null;
        }
        return props;
    }
}
