package com.velsalin.kamino.recorder.capture;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.meicam.sdk.NvsAVFileInfo;
import com.meicam.sdk.NvsStreamingContext;
import com.velsalin.kamino.JavaMediaPicker;
import com.velsalin.kamino.activity.SelectMusicActivity;
import com.velsalin.kamino.activity.TestActivity;
import com.velsalin.kamino.av.JumpActivity;
import com.velsalin.kamino.av.data.DataBean;
import com.velsalin.kamino.bindingadapters.ShootingPageBindingAdapter;
import com.velsalin.kamino.R;
import com.velsalin.kamino.databinding.NvActivityCaptureReactBinding;
import com.velsalin.kamino.databinding.NvActivityCaptureSplitBinding;
import com.velsalin.kamino.databinding.NvActivityFramelessCaptureBinding;
import com.velsalin.kamino.recorder.edit.ClipInfo;
import com.velsalin.kamino.recorder.edit.EditActivity;
import com.velsalin.kamino.recorder.utils.Draft;
import com.velsalin.kamino.recorder.utils.NonTimelineData;
import com.velsalin.kamino.recorder.utils.PathUtil;
import com.velsalin.kamino.recorder.utils.TimelineData;
import com.velsalin.kamino.testing.TestApp;
import com.velsalin.kamino.utils.FireworkSensorManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

import localbackend.LocalBackend;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

/**
 * The capture screen as JavaMediaPicker.show opens it: hold to record, delete the last clip, Next
 * to the editor; a soundtrack or a collab's source video playing while recording; the controls
 * turning with the phone; a draft resumed.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final TestApp.Backend server = new TestApp.Backend();
    private LocalBackend backend;

    @Before
    public void phoneWithACamera() {
        TestApp.addCameras(Camera.CameraInfo.CAMERA_FACING_BACK);
        TestApp.grantRecorderPermissions();
    }

    @After
    public void closeEngine() {
        NvsStreamingContext.close();
    }

    @Test
    public void recordsDeletesTheLastClipAndHandsTheClipsToTheEditor() throws Exception {
        backend = server.start();
        CaptureActivity capture = show(options()).get();
        NvActivityFramelessCaptureBinding b = (NvActivityFramelessCaptureBinding) binding(capture);

        hold(b.bottomP.recordButton, 4000);
        hold(b.bottomP.recordButton, 3000);
        assertEquals(4, b.thumbnailView.getChildCount());   // a segment and a separator per clip
        b.bottomP.deleteButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_clip_prompt_delete).performClick();
        assertEquals(2, b.thumbnailView.getChildCount());
        hold(b.bottomP.recordButton, 3000);
        withText(b.portraitControls, R.string.capture_next).performClick();

        TestApp.nextStarted(EditActivity.class);
        List<ClipInfo> clips = TimelineData.instance().getClipInfoData();
        assertEquals(2, clips.size());
        assertEquals(4_000_000, fileInfo(clips.get(0)).getDuration());
        assertEquals(3_000_000, fileInfo(clips.get(1)).getDuration());
        // the deleted take's file is gone
        assertEquals(2, new File(clips.get(0).getFilePath()).getParentFile().list().length);

        // JumpActivity's button opens the same screen from the application context.
        Robolectric.buildActivity(JumpActivity.class).setup().get().findViewById(R.id.test_jump_btn).performClick();
        Intent jump = shadowOf(app).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), jump.getComponent().getClassName());
        assertTrue((jump.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(jump.getSerializableExtra("constants_record_jump_params") instanceof DataBean);
    }

    private static NvsAVFileInfo fileInfo(ClipInfo clip) {
        return NvsStreamingContext.getInstance().getAVFileInfo(clip.getFilePath());
    }

    @Test
    public void playsTheDownloadedSoundtrackWhileRecording() throws Exception {
        backend = server.start();
        TestApp.bindFileDownloaderService();
        WritableMap soundtrack = Arguments.createMap();
        soundtrack.putInt("id", 1);
        soundtrack.putString("file_url", backend.baseUrl() + "files/media/soundtracks/1.m4a");
        WritableMap options = options();
        options.putMap("soundtrack", soundtrack);
        CaptureActivity capture = show(options).get();
        NvActivityFramelessCaptureBinding b = (NvActivityFramelessCaptureBinding) binding(capture);

        TestApp.idleUntil(() -> TimelineData.instance().getMusicInfo() != null);
        assertArrayEquals(backend.file("media/soundtracks/1.m4a"), source(b.playerWindow));
        Player player = b.playerWindow.getPlayer();
        assertEquals(TimelineData.instance().getMusicInfo().getFilePath(),
                player.getCurrentMediaItem().playbackProperties.uri.getPath());
        assertEquals("1.m4a", b.rightP.musicLabel.getText().toString());
        assertTrue(b.rightP.musicLabel.isSelected());

        press(b.bottomP.recordButton, 1000);
        assertTrue(player.getPlayWhenReady());
        release(b.bottomP.recordButton);
        assertFalse(player.getPlayWhenReady());
    }

    @Test
    public void recordsBesideTheSourceVideoOfAReactOrASplit() throws Exception {
        CaptureActivity react = openCollab("react", 108);
        NvActivityCaptureReactBinding b = (NvActivityCaptureReactBinding) binding(react);
        assertArrayEquals(backend.file("media/videos/108.mp4"), source(b.playerWindow));

        hold(b.recordButton, 7000);
        b.mainButtonLayout.nextButton.performClick();
        TestApp.nextStarted(EditActivity.class);
        List<ClipInfo> clips = TimelineData.instance().getClipInfoData();
        assertEquals(1, clips.size());
        JSONObject compiled = TestApp.readJson(clips.get(0).getFilePath());
        assertEquals(2, compiled.getJSONArray("videoTracks").length());

        CaptureActivity split = show(collab("split", 203)).get();
        assertArrayEquals(backend.file("media/videos/203.mp4"),
                source(((NvActivityCaptureSplitBinding) binding(split)).playerWindow));
    }

    @Test
    public void aReactRecordedAtDoubleSpeedPlaysItsSourceAtHalfRate() throws Exception {
        CaptureActivity react = openCollab("react", 108);
        NvActivityCaptureReactBinding b = (NvActivityCaptureReactBinding) binding(react);
        ((ViewGroup) b.setSpeedLayout.getRoot()).getChildAt(3).performClick();   // 2x

        press(b.recordButton, 1000);
        // the take is sped up twice in the compile, so the source beside it advances half as fast
        assertEquals(0.5f, b.playerWindow.getPlayer().getPlaybackParameters().speed, 0f);
        release(b.recordButton);
    }

    @Test
    public void aMirrorWithAChangedSoundKeepsTheSourceBesideTheCameraAndHandsTheSoundOn() throws Exception {
        CaptureActivity mirror = openCollab("mirror", 108);
        NvActivityCaptureSplitBinding b = (NvActivityCaptureSplitBinding) binding(mirror);
        b.mainButtonLayout.editMusicLayout.performClick();
        DataBean sound = new DataBean();
        sound.accompanyUrl = backend.baseUrl() + "files/media/soundtracks/2.m4a";
        shadowOf(mirror).receiveResult(TestApp.nextStarted(SelectMusicActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("constants_record_jump_params", sound));
        TestApp.idleUntil(() -> b.getItem().mbMusicSelected.get());
        assertArrayEquals(backend.file("media/videos/108.mp4"), source(b.playerWindow));

        hold(b.recordButton, 7000);
        b.mainButtonLayout.nextButton.performClick();
        assertTrue(TestApp.nextStarted(EditActivity.class).getBooleanExtra("MUSIC_SELECTED", false));
        assertArrayEquals(backend.file("media/soundtracks/2.m4a"),
                Files.readAllBytes(Paths.get(TimelineData.instance().getMusicInfo().getFilePath())));
    }

    /** JS opens a collab of the backend's video; the screen it opens. */
    private CaptureActivity openCollab(String kind, int video) throws Exception {
        backend = server.start();
        TestApp.bindFileDownloaderService();
        return show(collab(kind, video)).get();
    }

    /** What the player beside the camera plays. */
    private static byte[] source(PlayerView player) throws IOException {
        return Files.readAllBytes(Paths.get(player.getPlayer().getCurrentMediaItem().playbackProperties.uri.getPath()));
    }

    @Test
    public void theControlsTurnWithThePhone() throws Exception {
        backend = server.start();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        ActivityController<CaptureActivity> controller = show(options());
        NvActivityFramelessCaptureBinding b = (NvActivityFramelessCaptureBinding) binding(controller.get());
        ShootingPageBindingAdapter item = b.getItem();
        waitForRotationListener(sensors);

        tilt(sensors, accelerometer, 9.8f, 0.5f);
        assertEquals(View.VISIBLE, b.landscapeControls.getVisibility());
        assertEquals(View.GONE, b.portraitControls.getVisibility());
        assertTrue(item.mbReveal.get());
        assertEquals(R.layout.landscape_shooting_prompt, item.mPromptLayout);
        tilt(sensors, accelerometer, 0.5f, 9.8f);
        assertEquals(View.GONE, b.landscapeControls.getVisibility());
        assertEquals(View.VISIBLE, b.portraitControls.getVisibility());
        assertFalse(item.mbReveal.get());

        // TestActivity's tooltip follows the same model (its lifecycle exists before onCreate).
        controller.pause().stop().destroy();
        Activity test = Robolectric.buildActivity(TestActivity.class).setup().get();
        waitForRotationListener(sensors);
        tilt(sensors, accelerometer, 9.8f, 0.5f);
        assertEquals(View.VISIBLE, test.findViewById(R.id.tooltip).getVisibility());
        tilt(sensors, accelerometer, 0.5f, 9.8f);
    }

    @Test
    public void aDraftOpenedFromJsResumesWithItsClips() throws Exception {
        backend = server.start();
        TestApp.launch();
        String path = PathUtil.getDraftFilePath(app, true, "20260101000000.json");
        saveDraftOfTwoClips(path);
        WritableMap options = options();
        options.putString("draftPath", path);

        CaptureActivity capture = show(options).get();
        NvActivityFramelessCaptureBinding b = (NvActivityFramelessCaptureBinding) binding(capture);
        assertEquals(View.VISIBLE, b.bottomP.deleteButton.getVisibility());
        assertEquals(4, b.thumbnailView.getChildCount());
        withText(b.portraitControls, R.string.capture_next).performClick();

        Intent edit = TestApp.nextStarted(EditActivity.class);
        assertTrue(edit.getBooleanExtra("launchFromDraftPage", false));
        assertEquals(path, edit.getStringExtra("draftPath"));
        assertTrue(edit.getBooleanExtra("isDraftFromCapture", false));
        assertEquals(2, TimelineData.instance().getClipInfoData().size());
    }

    @Test
    public void aResumedDraftKeepsItsClipFilesWhenAClipIsDeletedAndTheRecordingDiscarded() throws Exception {
        backend = server.start();
        TestApp.launch();
        String path = PathUtil.getDraftFilePath(app, true, "20260101000000.json");
        List<ClipInfo> saved = saveDraftOfTwoClips(path);
        WritableMap options = options();
        options.putString("draftPath", path);

        CaptureActivity capture = show(options).get();
        NvActivityFramelessCaptureBinding b = (NvActivityFramelessCaptureBinding) binding(capture);
        b.bottomP.deleteButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_clip_prompt_delete).performClick();
        b.closeLayout.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.vert_shooting_discard_prompt_discard).performClick();

        assertTrue(capture.isFinishing());
        // the draft, not saved again, still names both clips
        for (ClipInfo clip : saved) {
            assertTrue(new File(clip.getFilePath()).exists());
        }
    }

    /** Saves a draft of two recorded clips at path, as PostActivity saves one; returns its clips. */
    private List<ClipInfo> saveDraftOfTwoClips(String path) throws Exception {
        TimelineData.instance().clear();
        for (String video : new String[]{"101", "102"}) {
            ClipInfo clip = new ClipInfo();
            clip.setFilePath(PathUtil.getRecordFilePath(app));
            Files.write(Paths.get(clip.getFilePath()), backend.file("media/videos/" + video + ".mp4"));
            TimelineData.instance().addClip(clip);
        }
        List<ClipInfo> clips = TimelineData.instance().getClipInfoData();
        NonTimelineData draft = new NonTimelineData();
        draft.setFromCapture(true);
        draft.setDraftPath(path);
        assertTrue(Draft.saveDraft(app, true, draft, path));
        TimelineData.instance().clear();
        return clips;
    }

    /** RotationViewModel subscribes to the accelerometer on an Rx io thread. */
    private static void waitForRotationListener(SensorManager sensors) {
        TestApp.idleUntil(() -> shadowOf(sensors).getListeners().stream()
                .anyMatch(l -> l.getClass().getName().startsWith(FireworkSensorManager.class.getName())));
    }

    /** Gravity along the screen's x and y; the controls fade over a moment. */
    private static void tilt(SensorManager sensors, Sensor accelerometer, float x, float y) {
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[]{x, y, 0}).build());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    private WritableMap collab(String action, int videoId) {
        WritableMap video = Arguments.createMap();
        video.putInt("id", videoId);
        video.putString("file_url", backend.baseUrl() + "files/media/videos/" + videoId + ".mp4");
        WritableMap options = options();
        options.putString("action", action);
        options.putMap("video", video);
        return options;
    }

    private WritableMap options() {
        WritableMap options = Arguments.createMap();
        options.putString("apiURL", backend.baseUrl());
        options.putString("token", backend.token());
        return options;
    }

    /** JS calls show; the capture screen starts from the intent MainActivity was given. */
    private static ActivityController<CaptureActivity> show(WritableMap options) {
        TestApp.launch();
        TestApp.module(JavaMediaPicker.class).show(options, new TestApp.RecordingPromise());
        return TestApp.launch(CaptureActivity.class, TestApp.nextStarted(CaptureActivity.class));
    }

    private static ViewDataBinding binding(CaptureActivity capture) {
        return DataBindingUtil.getBinding(((ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0));
    }

    /** Holds the button for ms. */
    private static void hold(View button, long ms) {
        press(button, ms);
        release(button);
    }

    /** Recording starts once the finger has stayed 200 ms; the engine times the take on uptime. */
    private static void press(View button, long ms) {
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200 + ms));
    }

    private static void release(View button) {
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        TestApp.idle();
    }

    private static View withText(ViewGroup group, int text) {
        String wanted = group.getContext().getString(text);
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && wanted.contentEquals(((TextView) child).getText())) {
                return child;
            }
        }
        throw new AssertionError("no " + wanted);
    }
}
