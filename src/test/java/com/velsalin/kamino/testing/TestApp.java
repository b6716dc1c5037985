package com.velsalin.kamino.testing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.amplitude.api.Amplitude;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.liulishuo.filedownloader.FileDownloadServiceProxy;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.BaseFileServiceUIGuard;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.meicam.sdk.NvsStreamingContext;
import com.velsalin.kamino.MainActivity;
import com.velsalin.kamino.MainApplication;
import com.velsalin.kamino.av.Apis;
import com.velsalin.kamino.recorder.utils.PathUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import localbackend.LocalBackend;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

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
     * Starts MainActivity on a new video SDK context: the context is process-wide, and one left by an
     * earlier test belongs to another application.
     */
    public static ActivityController<MainActivity> launchFresh() {
        NvsStreamingContext.close();
        return launch();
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

    /** The local backend of one test: start() starts it as backend() does; it stops after the test. */
    public static final class Backend extends ExternalResource {
        private LocalBackend server;

        public LocalBackend start() throws IOException {
            server = backend();
            return server;
        }

        @Override
        protected void after() {
            if (server != null) {
                server.stop();
            }
        }
    }

    /** Grants what the recorder screens ask for: camera, microphone and storage. */
    public static void grantRecorderPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Adds a camera per facing (Camera.CameraInfo.CAMERA_FACING_*), with ids from 0. */
    public static void addCameras(int... facings) {
        for (int id = 0; id < facings.length; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facings[id];
            ShadowCamera.addCameraInfo(id, info);
        }
    }

    /**
     * A media file in the app's files directory, in the video SDK stand-in's own description: its
     * length, a sound stream and, for a video, a 720x1280 picture. Returns its path.
     */
    public static String standInMedia(String name, long durationUs, boolean video) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        String size = video ? ",\"width\":720,\"height\":1280" : "";
        Files.write(file.toPath(), ("{\"nvsStandIn\":\"media\",\"duration\":" + durationUs + ",\"audioStreams\":1"
                + size + "}").getBytes(StandardCharsets.UTF_8));
        return file.getPath();
    }

    /** A JSON file, such as the description the video SDK stand-in compiles or records. */
    public static JSONObject readJson(String path) throws Exception {
        return new JSONObject(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
    }

    /** The compiled copy a share URI names, as the video SDK stand-in describes it. */
    public static JSONObject readShared(Uri uri) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(PathUtil.getCompileDirectory(app), uri.getLastPathSegment());
        assertEquals(uri, FileProvider.getUriForFile(app, "com.velsalin.kamino.fileprovider", file));
        return readJson(file.getPath());
    }

    /**
     * FileDownloader binds its download service; Robolectric delivers nothing unless it is handed
     * the service's binder. The app and the service (its own process on a phone) share this JVM's
     * statics: the app forgets the service an earlier test bound, and the download reports, which
     * the service points at itself when created, go back to the app's side. FileDownloader also
     * checks the free space before it writes.
     */
    public static void bindFileDownloaderService() {
        Object guard = ReflectionHelpers.getField(FileDownloadServiceProxy.getImpl(), "handler");
        ReflectionHelpers.setField(BaseFileServiceUIGuard.class, guard, "service", null);
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, FileDownloadService.SeparateProcessService.class);
        IBinder binder = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, intent)
                .create().get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FileDownloadService.SeparateProcessService.class), binder);
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
        ShadowStatFs.registerStats(PathUtil.getDownloadRootDirectory(app), 1000, 1000, 1000);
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
