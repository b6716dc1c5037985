package com.velsalin.kamino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.view.ViewGroup;

import com.amplitude.api.UnsentEvents;
import com.facebook.react.ReactRootView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.meicam.sdk.NvsStreamingContext;
import com.velsalin.kamino.testing.TestApp;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.List;

/**
 * MainActivity started from a push tap on a phone with a gravity sensor.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsTheReactHostSensorsAndSdkAndForwardsTracking() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager sensorShadow = shadowOf(sensors);
        Sensor gravity = ShadowSensor.newInstance(Sensor.TYPE_GRAVITY);
        sensorShadow.addSensor(gravity);
        NvsStreamingContext.close();
        Intent push = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("google.message_id", "0:1700000000000001")
                .putExtra("url", "kamino://video/42");

        ActivityController<MainActivity> controller = TestApp.launch(MainActivity.class, push);
        MainActivity activity = controller.get();

        ReactRootView root = (ReactRootView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Kamino", root.getJSModuleName());
        assertEquals(activity, TestApp.bridge().getCurrentActivity());
        assertTrue(sensorShadow.hasListener(activity, gravity));
        assertNotNull(NvsStreamingContext.getInstance());
        // The push becomes a deep link, one the manifest routes to this activity.
        assertEquals(Intent.ACTION_VIEW, activity.getIntent().getAction());
        assertEquals(Uri.parse("kamino://video/42"), activity.getIntent().getData());
        Intent link = new Intent(Intent.ACTION_VIEW, activity.getIntent().getData())
                .addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(MainActivity.class.getName(),
                activity.getPackageManager().resolveActivity(link, 0).activityInfo.name);

        // Turned onto its left edge: the video view manager reports the rotation through this
        // activity to Amplitude (with its details) and Firebase (name only).
        sensorShadow.sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(gravity, new float[] {9.8f, 0f, 0.5f}).build());
        List<JSONObject> unsent = UnsentEvents.list();
        JSONObject event = unsent.get(unsent.size() - 1);
        assertEquals("engagement_rotate_reveal_video", event.getString("event_type"));
        assertEquals("left", event.getJSONObject("event_properties").getString("direction"));
        List<FirebaseAnalytics.LoggedEvent> logged = FirebaseAnalytics.getInstance(activity).getLoggedEvents();
        assertEquals("engagement_rotate_reveal_video", logged.get(logged.size() - 1).getName());

        controller.pause().stop().destroy();
        assertFalse(sensorShadow.hasListener(activity));
        assertNull(NvsStreamingContext.getInstance());
    }
}
