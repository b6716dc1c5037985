/*
 * Hosts the React Native component "CreatorProgramWrapper" on a white root view. Its initial props
 * are the "params" bundle taken from the launching intent's extras.
 */
package com.velsalin.kamino.activity;

import android.graphics.Color;
import android.os.Bundle;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactRootView;

import javax.annotation.Nullable;

public class SelectReactCreatorProgramActivity extends ReactActivity {
    Bundle launchOptions;

    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        return new ReactActivityDelegate(this, getMainComponentName()) {
            @Nullable
            @Override
            protected Bundle getLaunchOptions() {
                Bundle initialProps = getIntent().getExtras();
                // With no extras at all the component starts with null props; extras without a
                // "params" bundle also give null.
                if (initialProps == null) {
                    return null;
                }

                Bundle params = initialProps.getBundle("params");
                return params;
            }

            @Override
            protected ReactRootView createRootView() {
                ReactRootView reactRootView = super.createRootView();
                // Painted white; the music screen's version of this setup uses black.
                reactRootView.setBackgroundColor(Color.WHITE);
                return reactRootView;
            }
        };
    }

    @Override
    protected String getMainComponentName() {
        return "CreatorProgramWrapper";
    }
}
