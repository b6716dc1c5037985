package com.velsalin.kamino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.velsalin.kamino.activity.DialogActivity;
import com.velsalin.kamino.activity.ShareActivity;
import com.velsalin.kamino.testing.TestApp;
import com.velsalin.kamino.testing.TestApp.RecordingPromise;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import localbackend.LocalBackend;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephony;
import org.robolectric.shadows.ShadowToast;

/**
 * The VideoSharer module as JS calls it: a video of the backend downloaded, watermarked and sent
 * to Instagram, the reveal share through ShareActivity, and a link sent by SMS.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoSharerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final TestApp.Backend server = new TestApp.Backend();
    private LocalBackend backend;
    private String videoUrl;

    @Before
    public void start() throws Exception {
        TestApp.launchFresh();
        // A portrait 540x960 video of 6.5 s.
        backend = server.start();
        videoUrl = backend.baseUrl() + "files/media/videos/101.mp4";
    }

    @Test
    public void instagramGetsTheWatermarkedDownloadOrTheUserIsToldItIsMissing() throws Exception {
        VideoSharer sharer = TestApp.module(VideoSharer.class);
        RecordingPromise promise = new RecordingPromise();
        sharer.shareToInstagram(videoUrl, "feed", "mara", promise);
        // A collection while the file downloads must not lose the share.
        System.gc();
        String missing = app.getString(R.string.post_info_not_install, "Instagram");
        TestApp.idleUntil(() -> missing.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(promise.settled);
        assertNull(promise.code);

        ComponentName instagram = installInstagram();
        sharer.shareToInstagram(videoUrl, "feed", "mara", new RecordingPromise());

        // The wait dialog shows while the copy is made.
        TestApp.nextStarted(DialogActivity.class);
        Intent share = sent();
        assertEquals(instagram, share.getComponent());
        JSONObject copy = TestApp.readShared(share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("assets:/watermark.png", copy.getString("watermark"));
        assertEquals("@mara", copy.getJSONArray("captions").getJSONObject(0).getString("text"));
        assertEquals(960, copy.getInt("height"));
    }

    @Test
    public void aLandscapeFeedVideoGoesToInstagramAsItIsWithoutTheWaitDialog() throws Exception {
        // The backend's seed with video 104 turned to landscape, 1280x720.
        File seed = new File(app.getFilesDir(), "landscape-seed.json");
        Files.write(seed.toPath(), new String(Files.readAllBytes(Paths.get(LocalBackend.DEFAULT_SEED)), UTF_8)
                .replace("\"id\": 104, \"caption\": \"Dune wind\", \"duration\": 5.0, \"width\": 720, \"height\": 1280",
                        "\"id\": 104, \"caption\": \"Dune wind\", \"duration\": 5.0, \"width\": 1280, \"height\": 720")
                .getBytes(UTF_8));
        LocalBackend landscape = new LocalBackend(seed.getPath()).start(0);
        try {
            ComponentName instagram = installInstagram();
            TestApp.module(VideoSharer.class).shareToInstagram(
                    landscape.baseUrl() + "files/media/videos/104.mp4", "feed", "mara", new RecordingPromise());

            List<Intent> started = new ArrayList<>();
            TestApp.idleUntil(() -> {
                for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
                    started.add(i);
                }
                return started.stream().anyMatch(i -> Intent.ACTION_SEND.equals(i.getAction()));
            });
            // The file is sent at once; no wait dialog opens.
            assertEquals(1, started.size());
            assertEquals(instagram, started.get(0).getComponent());
        } finally {
            landscape.stop();
        }
    }

    @Test
    public void revealShareTurnsTheVideoWhereChosenAndSendsItToTheChosenApp() throws Exception {
        ShareActivity screen = reveal();
        TestApp.idleUntil(() -> screen.findViewById(R.id.waitLayout).getVisibility() != View.VISIBLE);
        screen.findViewById(R.id.begining).performClick();
        screen.findViewById(R.id.share_btn).performClick();

        Intent send = sent();
        assertTrue(screen.isFinishing());
        assertEquals("com.example.sms", send.getPackage());
        assertEquals("Watch this https://example.com/v/101", send.getStringExtra(Intent.EXTRA_TEXT));
        JSONObject copy = TestApp.readShared(send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("[720,720]", copy.getJSONArray("timelineSize").toString());
        // The turn starts with the video and takes a sixth of it (6.5 s / 6).
        JSONObject turn = copy.getJSONArray("timelineFx").getJSONObject(0);
        assertEquals("Storyboard", turn.getString("name"));
        String storyboard = turn.getJSONObject("params").getString("Description String");
        assertTrue(storyboard, storyboard.contains("time=\"0\"") && storyboard.contains("time=\"1083\""));
        assertEquals("assets:/watermark.png", copy.getString("watermark"));
        assertEquals("@mara", copy.getJSONArray("captions").getJSONObject(0).getString("text"));
    }

    @Test
    public void revealShareOutlastsACollectionDuringASlowDownload() throws Exception {
        ShareActivity screen;
        // The backend answers nothing while its lock is held: the download answers after a
        // second, with a garbage collection during it.
        synchronized (backend) {
            screen = reveal();
            WeakReference<Object> sentinel = new WeakReference<>(new Object());
            while (sentinel.get() != null) {
                System.gc();
                Thread.sleep(10);
            }
            Thread.sleep(1000);
        }
        TestApp.idleUntil(() -> screen.findViewById(R.id.waitLayout).getVisibility() != View.VISIBLE);
        screen.findViewById(R.id.share_btn).performClick();
        assertEquals("com.example.sms", sent().getPackage());
    }

    @Test
    public void smsWithoutADefaultAppOpensTheChooser() {
        TestApp.module(VideoSharer.class).shareToSMS("https://example.com/v/101");
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://example.com/v/101", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Installs Instagram's share activity, which takes videos. */
    private ComponentName installInstagram() throws Exception {
        ComponentName instagram = new ComponentName("com.instagram.android",
                "com.instagram.share.handleractivity.ShareHandlerActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(instagram);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("video/*");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(instagram, filter);
        return instagram;
    }

    /** JS asks for the reveal share of the backend's video by SMS; returns the screen it opens. */
    private ShareActivity reveal() {
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.example.sms");
        WritableMap options = Arguments.createMap();
        options.putString("platform", "sms");
        options.putString("username", "mara");
        options.putString("downloadUrl", videoUrl);
        options.putString("shareUrl", "https://example.com/v/101");
        options.putString("shareMessage", "Watch this");
        options.putString("destination", "feed");
        RecordingPromise promise = new RecordingPromise();
        TestApp.module(VideoSharer.class).shareRevealVideo(options, promise);
        assertTrue(promise.settled);
        return Robolectric.buildActivity(ShareActivity.class, TestApp.nextStarted(ShareActivity.class)).setup().get();
    }

    /** The next send intent the app starts. */
    private static Intent sent() {
        Intent[] found = new Intent[1];
        TestApp.idleUntil(() -> {
            for (Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); i != null;
                    i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
                if (Intent.ACTION_SEND.equals(i.getAction())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }
}
