/*
 * Turns raw sensor events into screen-mode values. The subscription created as a field posts each
 * event, on the main thread, into mSensorEventLive. mScreenMode maps each event through apply,
 * which reports flat, portrait, landscape or no change. The orientation state is held in static
 * fields, so every instance reads and updates the same values. The subscription is disposed in
 * onCleared, or when the stream completes.
 */
package com.velsalin.kamino.ViewModels;

import android.app.Application;
import android.hardware.SensorEvent;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.velsalin.kamino.utils.FireworkSensorManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;

public class RotationViewModel extends AndroidViewModel {
    public static final int PORTRAIT = 0;
    public static final int LANDSCAPE = 1;
    public static final int DEVICE_FLAT = 2;
    public static final int DO_NOTHING = -1;

    private static int orientation_mode;
    private static int CURRENT_ORIENTATION;
    private static final int orientation_change_cnt_default = 8;
    private static int orientation_change_cnt = orientation_change_cnt_default;
    private static int orientation_change_deg_threshold = 25;
    private MutableLiveData<SensorEvent> mSensorEventLive = new MutableLiveData<>();
    public LiveData<Integer> mScreenMode;


    public RotationViewModel(Application application) {
        super(application);
        mScreenMode = Transformations.map(mSensorEventLive, event -> {
            return apply(event);
        });
    }

    /**
     * Uses hysteresis. The switch threshold is 65 degrees while in PORTRAIT and 25 degrees
     * otherwise. For example, values of (5, 5) give 45 degrees. From PORTRAIT, 45 is not above 65,
     * and from LANDSCAPE, 45 is not below 25. Both cases return DO_NOTHING, so angles between 25
     * and 65 never flip the current mode.
     */
    private static Integer apply(SensorEvent se) {
        // When both of the first two axes are within 0.25 of zero, DEVICE_FLAT is returned and
        // CURRENT_ORIENTATION is left unchanged.
        if ((Math.abs(se.values[0]) < 0.25) && (Math.abs(se.values[1]) < 0.25)) {
            return DEVICE_FLAT;
        }
        // atan2 gives radians in -pi..pi, and the next two lines convert that to -180..180
        // degrees. Negative angles are always below either threshold, so they count toward
        // portrait.
        double orientation_deg = Math.atan2(se.values[0], se.values[1]);
        orientation_deg /= Math.PI;
        orientation_deg *= 180.0;
        orientation_change_deg_threshold = CURRENT_ORIENTATION == PORTRAIT ? 65 : 25;
        if ((CURRENT_ORIENTATION != PORTRAIT) && (orientation_deg < orientation_change_deg_threshold)) {
            CURRENT_ORIENTATION = PORTRAIT;
            return PORTRAIT;
        } else if ((CURRENT_ORIENTATION != LANDSCAPE) && (orientation_deg > orientation_change_deg_threshold)) {
            CURRENT_ORIENTATION = LANDSCAPE;
            return LANDSCAPE;
        }
        return DO_NOTHING;
    }

    public int getCurrentOrientation() {
        return CURRENT_ORIENTATION;
    }


    /**
     * The field initializer runs after super(application), so getApplication() is already set.
     * Events are observed on the main thread because LiveData.setValue must be called there.
     */
    final Disposable mDisposable = FireworkSensorManager.getInstance()
            .getFlowable(getApplication().getApplicationContext())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(new DisposableSubscriber<SensorEvent>() {
                @Override
                public void onNext(SensorEvent sensorEvent) {
                    mSensorEventLive.setValue(sensorEvent);
                }


                @Override
                public void onError(Throwable t) {
                }

                @Override
                public void onComplete() {
                    // When the stream completes, the disposal path in onCleared is reused.
                    RotationViewModel.this.onCleared();
                }
            });


    @Override
    public void onCleared() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }
}
