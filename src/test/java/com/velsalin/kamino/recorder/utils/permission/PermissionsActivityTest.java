package com.velsalin.kamino.recorder.utils.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;

/**
 * The permission screen as the recorders start it: granted answers 0 (the caller checks again and
 * proceeds), refused answers 1 (the caller closes).
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionsActivityTest {

    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    /** Starts the screen from a caller as the recorders do and returns it after it has asked. */
    private Activity ask(int... answers) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionsActivity.startActivityForResult(caller, 0, PERMISSIONS);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(0, started.requestCode);
        Activity screen = Robolectric.buildActivity(PermissionsActivity.class, started.intent).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        if (answers.length > 0) {
            screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, answers);
        }
        return screen;
    }

    @Test
    public void answersGrantedOrDeniedFromTheRequest() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.grantPermissions(Manifest.permission.CAMERA);
        app.denyPermissions(Manifest.permission.RECORD_AUDIO);
        assertTrue(new PermissionsChecker(RuntimeEnvironment.getApplication()).lacksPermissions(PERMISSIONS));

        Activity refused = ask(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED);
        assertTrue(refused.isFinishing());
        assertEquals(PermissionsActivity.PERMISSIONS_DENIED, shadowOf(refused).getResultCode());

        Activity granted = ask(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED);
        assertTrue(granted.isFinishing());
        assertEquals(PermissionsActivity.PERMISSIONS_GRANTED, shadowOf(granted).getResultCode());

        // Leaving before answering counts as refused.
        Activity left = ask();
        left.finish();
        assertEquals(PermissionsActivity.PERMISSIONS_DENIED, shadowOf(left).getResultCode());

        // Nothing to ask: granted at once, without a request.
        app.grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity nothing = ask();
        assertNull(shadowOf(nothing).getLastRequestedPermission());
        assertTrue(nothing.isFinishing());
        assertEquals(PermissionsActivity.PERMISSIONS_GRANTED, shadowOf(nothing).getResultCode());
    }
}
