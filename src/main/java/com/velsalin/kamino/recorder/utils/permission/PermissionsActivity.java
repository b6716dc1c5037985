package com.velsalin.kamino.recorder.utils.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

/**
 * A screen with no views that asks for the permissions it was started with and finishes with
 * PERMISSIONS_GRANTED (0) once all are granted, or PERMISSIONS_DENIED (1) when any is refused or
 * the user leaves. Callers close on 1 and check again on any other result.
 */
public class PermissionsActivity extends Activity {

    public static final int PERMISSIONS_GRANTED = 0;
    public static final int PERMISSIONS_DENIED = 1;

    private static final String EXTRA_PERMISSIONS = "com.velsalin.kamino.permission.extra_permission";
    private static final int PERMISSION_REQUEST_CODE = 0;

    private PermissionsChecker mChecker;
    private boolean mRequested;

    public static void startActivityForResult(Activity activity, int requestCode, String... permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        ActivityCompat.startActivityForResult(activity, intent, requestCode, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Leaving before an answer (back, or the system finishing this screen) counts as refused.
        setResult(PERMISSIONS_DENIED);
        mChecker = new PermissionsChecker(this);
        if (savedInstanceState != null) {
            mRequested = savedInstanceState.getBoolean("requested");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mRequested) {
            return;
        }
        String[] permissions = getPermissions();
        if (mChecker.lacksPermissions(permissions)) {
            mRequested = true;
            ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
        } else {
            allPermissionsGranted();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("requested", mRequested);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST_CODE) {
            return;
        }
        // An empty result means the request was interrupted, which is not a grant.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            allPermissionsGranted();
        } else {
            setResult(PERMISSIONS_DENIED);
            finish();
        }
    }

    private String[] getPermissions() {
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        return permissions != null ? permissions : new String[0];
    }

    private void allPermissionsGranted() {
        setResult(PERMISSIONS_GRANTED);
        finish();
    }
}
