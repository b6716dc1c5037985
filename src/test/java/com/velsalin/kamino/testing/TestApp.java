package com.velsalin.kamino.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.amplitude.api.Amplitude;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.velsalin.kamino.MainActivity;
import com.velsalin.kamino.MainApplication;
import com.velsalin.kamino.av.Apis;
import com.velsalin.kamino.recorder.utils.PathUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import localbackend.LocalBackend;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowStatFs;

/**
 * What the tests share: the app started as Android starts it, the React bridge as JS reaches it,
 * the local backend, and waiting for work that ends on the main looper.
 */
public final class TestApp {

    private TestApp() {
    }

    /** Starts MainActivity; the React host attaches its root view and builds the modules. */
    public static ActivityController<MainActivity> launch() {
        forgetFileProviderRoots();
        return launch(MainActivity.class, null);
    }

    /**
     * As in a new process: the AndroidX FileProvider keeps each authority's directories in a
     * static cache, which would still name an earlier test's application directories.
     */
    private static void forgetFileProviderRoots() {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Starts the activity with the intent (null: a plain one), as Android starts it, and runs the
     * main looper. Amplitude (the real SDK) is kept offline: its events stay in its database of
     * unsent events instead of going to its fixed server.
     */
    public static <T extends Activity> ActivityController<T> launch(Class<T> activityClass, Intent intent) {
        Amplitude.getInstance().setOffline(true);
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        idle();
        return controller;
    }

    public static ReactApplicationContext bridge() {
        return MainApplication.getApp().getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext();
    }

    /** A native module as JS calls it, through the running bridge. */
    public static <T extends NativeModule> T module(Class<T> moduleClass) {
        return bridge().getNativeModule(moduleClass);
    }

    /** The payloads of the events with that name that the modules sent to JS, in order. */
    public static List<Object> events(String name) {
        List<Object> payloads = new ArrayList<>();
        for (ReactApplicationContext.EmittedEvent event : bridge().getEmittedEvents()) {
            if (event.getName().equals(name)) {
                payloads.add(event.getData());
            }
        }
        return payloads;
    }

    /** Starts the local backend on a free port and points the app at it. */
    public static LocalBackend backend() throws java.io.IOException {
        LocalBackend backend = new LocalBackend().start(0);
        Apis.baseUrl = backend.baseUrl();
        Apis.token = backend.token();
        return backend;
    }

    /**
     * Lets FileDownloader download into the app's download directory: it binds its download
     * service (the rule hands over the service's binder) and checks the free space first. The
     * downloader is process-wide, so the rule unbinds it after the test.
     */
    public static TestRule fileDownloader() {
        return new ExternalResource() {
            @Override
            protected void before() {
                Application app = RuntimeEnvironment.getApplication();
                Intent intent = new Intent(app, FileDownloadService.SeparateProcessService.class);
                IBinder binder = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, intent)
                        .create().get().onBind(intent);
                shadowOf(app).setComponentNameAndServiceForBindService(
                        new ComponentName(app, FileDownloadService.SeparateProcessService.class), binder);
                // The service shares the test's process and took over the message flow that brings
                // the download's progress to the app's side: it goes to the app's side again.
                MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
                ShadowStatFs.registerStats(PathUtil.getDownloadRootDirectory(app), 1000, 1000, 1000);
            }

            @Override
            protected void after() {
                FileDownloader.getImpl().unBindService();
            }
        };
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (network replies arrive on it). */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the app to start an activity of that class, and returns the intent it used. */
    public static Intent nextStarted(Class<? extends Activity> activityClass) {
        ShadowApplication shadowApp = shadowOf(RuntimeEnvironment.getApplication());
        Intent[] found = new Intent[1];
        idleUntil(() -> {
            for (Intent i = shadowApp.getNextStartedActivity(); i != null; i = shadowApp.getNextStartedActivity()) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(activityClass.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Work the app does off the main thread (Room refuses the main thread). */
    public static <T> T off(Callable<T> work) throws Exception {
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    /** A JS promise: keeps how it was settled. */
    public static class RecordingPromise implements Promise {
        public Object value;
        public String code;
        public String message;
        public boolean settled;

        @Override
        public void resolve(Object value) {
            this.value = value;
            settled = true;
        }

        @Override
        public void reject(String code, String message) {
            this.code = code;
            this.message = message;
            settled = true;
        }

        @Override
        public void reject(String code, Throwable throwable) {
            reject(code, String.valueOf(throwable));
        }
    }
}
