package com.velsalin.kamino;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.velsalin.kamino.testing.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Starts the app as Android does and prints what the screen shows and the events the modules sent
 * to JS. Not a test (its name keeps it out of `mvn test`); run it with
 * {@code mvn -B -ntp test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher entry of the manifest: MAIN / LAUNCHER in this package.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo entry = app.getPackageManager().resolveActivity(launcher, 0);
        launcher.setClassName(app, entry.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        System.out.println("Application: " + app.getClass().getName());
        System.out.println("Launcher activity: " + entry.activityInfo.name);

        TestApp.launch(Class.forName(entry.activityInfo.name).asSubclass(Activity.class), launcher);

        System.out.println("Screen (windows bottom to top):");
        List<View> windows = new ArrayList<>(WindowManagerGlobal.getInstance().getWindowViews());
        // As the window manager stacks them: an activity's base window under its other windows.
        windows.sort(Comparator.comparingInt(window -> ((WindowManager.LayoutParams) window.getLayoutParams()).type));
        for (View window : windows) {
            if (window.getVisibility() != View.VISIBLE) {
                continue;
            }
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
            System.out.println("  " + (params.type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION
                    ? "activity window " : "window over it ") + params.getTitle());
            print(window.findViewById(android.R.id.content), "    ");
        }
        System.out.println("Events sent to JS:");
        ReactApplicationContext bridge = TestApp.bridge();
        if (bridge.getEmittedEvents().isEmpty()) {
            System.out.println("  (none)");
        }
        for (ReactApplicationContext.EmittedEvent event : bridge.getEmittedEvents()) {
            Object data = event.getData();
            System.out.println("  " + event.getName() + " "
                    + (data instanceof ReadableMap ? ((ReadableMap) data).toHashMap() : data));
        }
    }

    /** One line per visible view: class, id name, text; a React root also names its component. */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException e) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof ReactRootView) {
            line.append(" component=").append(((ReactRootView) view).getJSModuleName());
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
