/*
 * Hosts the React Native screen and feeds motion data to the ExoPlayer view manager. The root view
 * reports its attachment to the React instance back to this activity. On the first attachment, the
 * activity clears forceDisableFrameless and registers a gravity sensor, or an accelerometer if
 * there is no gravity sensor. It also starts the NvsStreamingContext SDK, except on emulators.
 * From then on, onPause and onResume unregister and re-register the sensor listener. Each reading
 * is remapped to the current screen rotation and passed to every view manager whose name matches
 * ReactExoplayerViewManager, and the activity registers itself as that manager's tracking
 * listener, relaying its events to Amplitude and Firebase.
 */
package com.velsalin.kamino;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.os.ConfigurationCompat;

import com.amplitude.api.Amplitude;
import com.brentvatne.exoplayer.DetectPhoneGrade;
import com.brentvatne.exoplayer.ReactExoplayerViewManager;
import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.velsalin.kamino.recorder.utils.TimelineData;
import com.velsalin.kamino.recorder.utils.ToastUtil;
import com.velsalin.kamino.recorder.utils.asset.NvAssetManager;
import com.meicam.sdk.NvsStreamingContext;
import com.swmansion.gesturehandler.react.RNGestureHandlerEnabledRootView;

import io.branch.rnbranch.RNBranchModule;

import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.Locale;

import org.devio.rn.splashscreen.SplashScreen;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends ReactActivity
        implements SensorEventListener,
        ReactExoplayerViewManager.OnSubmitTrackingListener,
        ReactRootView.ReactRootViewEventListener {

    protected static final boolean DEBUG = false;

    private ReactRootView rootView;
    private ReactInstanceManager reactInstanceManager;
    private ReactApplicationContext reactContext;

    // Force disable frameless
    private boolean forceDisableFrameless = true;

    /**
     * Assigned in onCreate; initializeSensors and resetSensors dereference it, so they must not
     * run before onCreate.
     */
    private SensorManager mSensorManager;

    /**
     * One shared buffer, overwritten on each reading and handed to the view manager as the same
     * array object.
     */
    private float[] gravityValues = new float[3];
    private final float ignore_gravity_cap = 0.25f;

    private boolean m_canUseARFace = false;
    private FirebaseAnalytics mFirebaseAnalytics;

    private double rotation_degree;
    /**
     * Looked up lazily by remapSensors on the first reading and reused after that.
     */
    private Display mDisplay = null;
    /**
     * Returns the name of the main component registered from JavaScript. This is used to schedule
     * rendering of the component.
     */
    @Override
    protected String getMainComponentName() {
        // Returns "Kamino" as the main component registered from JavaScript
        return "Kamino";
    }

    /**
     * Returns instance of `ReactActivityDelegate` whose root view handles gestures and reports
     * its attachment to this activity.
     */
    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        return new ReactActivityDelegate(this, getMainComponentName()) {
            @Override
            protected ReactRootView createRootView() {
                // The event listener set on the next line is what makes onAttachedToReactInstance
                // run on this activity.
                rootView = new RNGestureHandlerEnabledRootView(MainActivity.this);
                rootView.setEventListener(MainActivity.this);
                return rootView;
            }
        };
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Until the first React attachment clears the flag, no listener is registered, so there is
        // nothing to unregister here.
        if(!forceDisableFrameless) {

            resetSensors();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        if(!forceDisableFrameless) {
            initializeSensors();
        }
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Runs before the push-notification rewrite below, so this call gets the intent's data
        // exactly as it arrived.
        RNBranchModule.initSession(getIntent().getData(), this);
        // Push intents are recognised by the "google.message_id" extra; that check also guarantees
        // getExtras() is non-null on the next lines.
        if (isIntentFromPushNotification(getIntent())) {
            Intent intent = getIntent();
            intent.setAction(Intent.ACTION_VIEW);
            // Only add data (making it a deep link) when the intent is from a notification
            if (getIntent().getExtras().containsKey("url")) {
                // The notification's "url" extra becomes the intent's data, so together with
                // ACTION_VIEW it reads as a deep link.
                intent.setData(Uri.parse(getIntent().getExtras().getString("url")));
            }
            setIntent(intent);
        }

    }



    /**
     * Copies x, y and z, then rotates the x/y pair to match the screen rotation; z is never
     * changed. Example: at ROTATION_90 an input of (1, 2, 9.8) becomes (-2, 1, 9.8), and at
     * ROTATION_180 it becomes (-1, -2, 9.8).
     */
    private void remapSensors(float[] linear_acceleration){
        gravityValues[0] = linear_acceleration[0];
        gravityValues[1] = linear_acceleration[1];
        gravityValues[2] = linear_acceleration[2];
        // fixed acceleration to relative device rotation
        if (mDisplay == null) {
            mDisplay = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // With no display available, the unrotated copy made above is left in the buffer.
            if(mDisplay == null)
                return;
        }
        int rotation = mDisplay.getRotation();
        switch (rotation){
            case Surface.ROTATION_90:
                gravityValues[0] = -linear_acceleration[1];
                gravityValues[1] =  linear_acceleration[0];
                break;
            case Surface.ROTATION_180:
                gravityValues[0] = -linear_acceleration[0];
                gravityValues[1] = -linear_acceleration[1];
                break;
            case Surface.ROTATION_270:
                gravityValues[0] =  linear_acceleration[1];
                gravityValues[1] = -linear_acceleration[0];
                break;
            case Surface.ROTATION_0:
            default:
                break;
        }
    }


    /**
     * Set for the length of one onSensorChanged call, so a reading that arrives while another is
     * still being handled is dropped.
     */
    private boolean is_processing_sensor_data = false;
    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
    @Override
    public final void onAttachedToReactInstance(ReactRootView reactRootView) {

        // Only the first attachment registers sensors here; later registrations come from onResume
        // once the flag is false.
        if(forceDisableFrameless) {

            forceDisableFrameless = false;
            this.initializeSensors();
        }
        // Meishesdk init
        if(!isEmulator()) {
            this.initMeisheSDK();
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if(is_processing_sensor_data) return;// skip events while one is still being handled
        is_processing_sensor_data = true;
        switch (event.sensor.getType()) {
            case Sensor.TYPE_GRAVITY: {
                remapSensors(event.values);
                if(hasContextRef()) {
                    // The view manager list is fetched again on every reading, after hasContextRef
                    // has refreshed both fields from the application.
                    List<ViewManager> viewManagers = reactInstanceManager.getOrCreateViewManagers(reactContext);
                    try {
                        for (ViewManager v :
                                viewManagers) {
                            if (v.toString().contains("ReactExoplayerViewManager")) { // hacky way
                                ReactExoplayerViewManager m = ((ReactExoplayerViewManager) v);
                                if (!m.hasSubmitTrackingListener()) {
                                    // The listener is attached once per manager, so tracking
                                    // events from the player reach OnSubmitTracking.
                                    m.setSubmitTrackingListener(this);
                                }
                                m.on_update_gravity_values(gravityValues);
                            }
                        }
                    } catch (ConcurrentModificationException e) {
                        // A list changed during the loop only loses this reading; the flag is
                        // still reset below.
                        e.printStackTrace();
                    }
                }
            }
            break;
            // Same path as the gravity case, but it delivers the values through the accelerometer
            // method. Only one of these sensors is ever registered by initializeSensors.
            case Sensor.TYPE_ACCELEROMETER: {
                remapSensors(event.values);
                if(hasContextRef()) {
                    List<ViewManager> viewManagers = reactInstanceManager.getOrCreateViewManagers(reactContext);
                    try {
                        for (ViewManager v :
                                viewManagers) {
                            if (v.toString().contains("ReactExoplayerViewManager")) { // hacky way
                                ReactExoplayerViewManager m = ((ReactExoplayerViewManager) v);
                                if (!m.hasSubmitTrackingListener()) {
                                    m.setSubmitTrackingListener(this);
                                }
                                m.on_update_accelerometer_values(gravityValues);
                            }
                        }
                    } catch (ConcurrentModificationException e) {
                        e.printStackTrace();
                    }
                }
            }
            break;
            default:
                break;
        }
        is_processing_sensor_data = false;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(forceDisableFrameless){
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    // sensor
    private boolean hasContextRef(){
        // Both fields are reread from the application on each call; the result depends only on the
        // instance manager being non-null.
        reactContext = MainApplication.getApp().reactContext;
        reactInstanceManager = MainApplication.getApp()
                .getReactNativeHost()
                .getReactInstanceManager();
        return reactInstanceManager != null;
    }
    private void initializeSensors(){
        // The gravity sensor is preferred, and the accelerometer is registered only when no
        // gravity sensor exists. The fourth argument to registerListener is the maximum report
        // latency.
        Sensor mGravitySensor = mSensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
        if(mGravitySensor!=null){
            mSensorManager.registerListener(this,
                    mGravitySensor,
                    SensorManager.SENSOR_DELAY_FASTEST,
                    SensorManager.SENSOR_DELAY_UI);
        }else{
            Sensor mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if(mAccelerometer!=null){
                mSensorManager.registerListener(this,
                        mAccelerometer,
                        SensorManager.SENSOR_DELAY_FASTEST,
                        SensorManager.SENSOR_DELAY_UI);
            }
        }
    }
    private void resetSensors(){
        // Unregisters this listener from every sensor it was registered for.
        mSensorManager.unregisterListener((SensorEventListener) this);
    }
    // emulator support
    private boolean isEmulator(){
        // Heuristic emulator check based on the Build fingerprint, model, manufacturer, brand,
        // device and product strings.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals( Build.PRODUCT );
    }

    @Override
    public void invokeDefaultOnBackPressed ( ) {
        // keep the app running in the background instead of finishing it
        moveTaskToBack(true);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The splash screen is shown before super.onCreate, so it appears before React content is
        // set up.
        SplashScreen.show(this,R.style.SplashTheme);  // Adding the loading screen when the app is loaded
        super.onCreate(savedInstanceState);

        // Must be set here because the first attachment and onResume both register sensors through
        // it.
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
        Amplitude.getInstance().initialize(this,"YOUR_AMPLITUDE_API_KEY").enableForegroundTracking(getApplication());
        set_amplitude_user_properties();
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
            }
        });
    }
    /**
     * Sends two user properties. Any exception is swallowed, so a failure in the first stops the
     * locale property from being sent.
     */
    private void set_amplitude_user_properties(){
        try{
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
            boolean areNotificationsEnabled = notificationManagerCompat.areNotificationsEnabled();
            // buildTrackingProperties returns null if the JSON put fails.
            Amplitude.getInstance().setUserProperties(buildTrackingProperties("push_auth_status",areNotificationsEnabled ? "authorized" : "denied"));

            Configuration config = getResources().getConfiguration();
            // Only the first locale of the configuration is reported, as a BCP 47 language tag.
            Locale locale = ConfigurationCompat.getLocales(config).get(0);
            Amplitude.getInstance().setUserProperties(buildTrackingProperties("Locale", locale.toLanguageTag()));
        }catch(Exception e){}
    }



    private boolean isIntentFromPushNotification(Intent intent) {
        return intent.getExtras() != null &&
                intent.hasExtra("google.message_id");
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        
        // Replaces the stored intent so later getIntent calls, including the deep-link handling in
        // onStart, read the newest one.
        setIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result to the application's callback manager as well, whatever the request
        // code.
        MainApplication.getCallbackManager().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyMeisheSDK();
    }
    private void initMeisheSDK() {
        // A non-null instance means the context is already running, so it is never initialised
        // twice.
        if (NvsStreamingContext.getInstance() != null) {
            return;
        }
        String licensePath = "assets:/1756-80-59f6077c4f3c171821516fab49075862.lic";
        int level = DetectPhoneGrade.getAndroidDevicePowerGrade();
        // A power grade of exactly 4 passes 1 as the last init argument; any other grade passes 2.
        NvsStreamingContext.init(this, licensePath, level == 4 ? 1 : 2);
        NvAssetManager.init(this);
    }
    private void destroyMeisheSDK() {
        try {
            // The timeline is cleared before the streaming context is closed. Any exception is
            // printed so destruction carries on.
            TimelineData.instance().setDeleteTimeline(null);
            NvsStreamingContext.close();
            ToastUtil.destory();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void OnSubmitTracking(String event_name,JSONObject params){
        Amplitude.getInstance().logEvent(event_name,params);
        mFirebaseAnalytics.logEvent(event_name,null);
    }

    /**
     * Builds a one-key JSON object, or returns null if the put throws JSONException.
     */
    private JSONObject buildTrackingProperties(String key, String value) {
        JSONObject props = new JSONObject();
        try {
            props.put(key,value);
        } catch( JSONException e ) {
            return null;
        }

        return props;
    }
}
