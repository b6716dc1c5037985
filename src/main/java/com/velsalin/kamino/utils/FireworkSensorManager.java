package com.velsalin.kamino.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.functions.Cancellable;

/**
 * The accelerometer as a stream: values[0] and values[1] are the gravity along the screen's x
 * and y axes, from which the capture screens tell portrait, landscape and flat apart.
 */
public class FireworkSensorManager {

    private static final FireworkSensorManager sInstance = new FireworkSensorManager();

    public static FireworkSensorManager getInstance() {
        return sInstance;
    }

    private FireworkSensorManager() {
    }

    /**
     * Listens from subscription until disposal; a slow subscriber gets the latest reading. With no
     * accelerometer the stream ends at once.
     */
    public Flowable<SensorEvent> getFlowable(Context context) {
        final SensorManager sensorManager = (SensorManager) context.getApplicationContext()
                .getSystemService(Context.SENSOR_SERVICE);
        return Flowable.create(new FlowableOnSubscribe<SensorEvent>() {
            @Override
            public void subscribe(final FlowableEmitter<SensorEvent> emitter) {
                Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                if (sensor == null) {
                    emitter.onComplete();
                    return;
                }
                final SensorEventListener listener = new SensorEventListener() {
                    @Override
                    public void onSensorChanged(SensorEvent event) {
                        emitter.onNext(event);
                    }

                    @Override
                    public void onAccuracyChanged(Sensor s, int accuracy) {
                    }
                };
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() {
                        sensorManager.unregisterListener(listener);
                    }
                });
                sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI);
            }
        }, BackpressureStrategy.LATEST);
    }
}
