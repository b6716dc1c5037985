/*
 * Shows or hides a tooltip view according to the screen mode held in RotationViewModel's
 * mScreenMode. The activity keeps its own LifecycleRegistry, which getLifecycle creates lazily; it
 * is marked CREATED in onCreate and DESTROYED in onDestroy. applyScreenModeChanged is registered
 * as an observer in onResume with this activity as owner, and removed in onPause.
 */
package com.velsalin.kamino.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ViewModelProviders;

import com.velsalin.kamino.R;
import com.velsalin.kamino.ViewModels.RotationViewModel;

public class TestActivity extends AppCompatActivity implements LifecycleOwner {

    private LifecycleRegistry mLifecycleRegistry;
    private RotationViewModel mRotationViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The registry is non-null here because getLifecycle has already created it.
        mLifecycleRegistry.markState(Lifecycle.State.CREATED);
        // Applied before the layout is set so the content is laid out for hidden bars from the
        // start.
        hideBottomNavigationBar();
        setContentView(R.layout.activity_test);
        mRotationViewModel = ViewModelProviders.of(this).get(RotationViewModel.class);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on each resume and cleared on each pause by removeObservers, so repeated
        // resumes never leave two observers attached.
        mRotationViewModel.mScreenMode.observe(this, this::applyScreenModeChanged);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mRotationViewModel.mScreenMode.removeObservers(this);
    }

    /**
     * Mode 0 hides the tooltip and 1 shows it; any other value leaves it as it is.
     */
    public void applyScreenModeChanged(int newScreenMode) {
        switch (newScreenMode) {
            case 0:
                findViewById(R.id.tooltip).setVisibility(View.GONE);
                break;
            case 1:
                findViewById(R.id.tooltip).setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLifecycleRegistry.markState(Lifecycle.State.DESTROYED);
    }

    private void hideBottomNavigationBar() {
        Window window = getWindow();
        View decorView = window.getDecorView();
        // The layout flags let content draw under the system bars, the hide flags remove both
        // bars, and immersive sticky brings them back only briefly after a swipe from the edge.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        decorView.setSystemUiVisibility(uiOptions);
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        // ComponentActivity's constructor reads the lifecycle before onCreate runs
        if (mLifecycleRegistry == null) {
            mLifecycleRegistry = new LifecycleRegistry(this);
        }
        return mLifecycleRegistry;
    }
}
