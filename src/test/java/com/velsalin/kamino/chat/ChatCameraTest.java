package com.velsalin.kamino.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static com.velsalin.kamino.testing.TestApp.idle;
import static com.velsalin.kamino.testing.TestApp.idleUntil;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineVideoFx;
import com.velsalin.kamino.JavaMediaPicker;
import com.velsalin.kamino.MainActivity;
import com.velsalin.kamino.R;
import com.velsalin.kamino.activity.SelectMusicActivity;
import com.velsalin.kamino.recorder.edit.ClipInfo;
import com.velsalin.kamino.recorder.edit.EditClipActivity;
import com.velsalin.kamino.recorder.particle.EditParticleActivity;
import com.velsalin.kamino.recorder.utils.PathUtil;
import com.velsalin.kamino.recorder.utils.RecButton;
import com.velsalin.kamino.recorder.utils.TimelineData;
import com.velsalin.kamino.services.FileUploadService;
import com.velsalin.kamino.testing.TestApp;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The chat camera as JS opens it for a chat (JavaMediaPicker.show with a chatId): hold to record,
 * the chat editor, and the upload into the chat through FileUploadService.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatCameraTest {

    private static final String CHAT_ID = "chat-42";

    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final TestApp.Backend server = new TestApp.Backend();

    @Before
    public void phoneWithTwoCameras() {
        TestApp.addCameras(Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT);
        TestApp.grantRecorderPermissions();
    }

    @After
    public void closeEngine() {
        NvsStreamingContext.close();
    }

    @Test
    public void recordsEditsAndUploadsAVideoIntoTheChat() throws Exception {
        LocalBackend backend = server.start();
        ChatCameraActivity camera = openCamera();
        hold(camera, 1200);
        hold(camera, 1500);

        // The editor is started after each clip; the second start holds both clips, for this chat.
        shadowOf(camera).getNextStartedActivityForResult();
        Intent toEditor = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(EditChatCameraActivity.class.getName(), toEditor.getComponent().getClassName());
        assertEquals(CHAT_ID, toEditor.getStringExtra(ChatCameraActivity.CHAT_ID));
        List<ClipInfo> clips = TimelineData.instance().getClipInfoData();
        assertEquals(2, clips.size());
        File firstClip = new File(clips.get(0).getFilePath());

        uploadServiceForBinding();
        EditChatCameraActivity editor = TestApp.launch(EditChatCameraActivity.class, toEditor).get();

        editor.findViewById(R.id.editCaptionButton).performClick();
        idle();
        EditCaptionDialog2 captionDialog = (EditCaptionDialog2) editor.getSupportFragmentManager()
                .findFragmentByTag("captionDialog");
        ((EditText) captionDialog.m_layoutCaption.findViewById(R.id.captionEditText)).setText("See you at 8");
        captionDialog.m_layoutCaption.findViewById(R.id.chooseButton).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        editor.findViewById(R.id.editStickerButton).performClick();
        editor.findViewById(R.id.sticker1).performClick();

        String compiled = compileAndUpload(editor);

        JSONObject video = TestApp.readJson(compiled);
        assertEquals("See you at 8", video.getJSONArray("captions").getJSONObject(0).getString("text"));
        assertEquals("81BC283A-786B-4C98-AB96-DAD11DEEEA66",
                video.getJSONArray("stickers").getJSONObject(0).getString("package"));
        List<Map<String, Object>> posts = backend.posts();
        assertEquals(1, posts.size());
        Map<String, Object> post = posts.get(0);
        assertEquals(CHAT_ID, post.get("chat_id"));
        assertEquals("chat", post.get("access"));
        assertEquals("video", post.get("entity_type"));
        assertTrue(String.valueOf(post.get("labels")), ((List<?>) post.get("labels")).contains("Blue"));
        assertTrue(backend.file((String) post.get("thumbnail_key")).length > 0);

        // The editor closes cancelled; back on the camera that discards the clips, and "choose"
        // no longer opens an editor without them.
        assertTrue(editor.isFinishing());
        shadowOf(camera).receiveResult(toEditor, shadowOf(editor).getResultCode(), null);
        assertFalse(firstClip.exists());
        shadowOf(camera).clearNextStartedActivities();
        camera.findViewById(R.id.chooseButton).performClick();
        assertNull(shadowOf(camera).getNextStartedActivity());
    }

    @Test
    public void particleStrokesOutliveAClipEditAndAreCompiled() throws Exception {
        LocalBackend backend = server.start();
        TestApp.launch();
        WritableMap options = Arguments.createMap();
        options.putString("apiURL", backend.baseUrl());
        options.putString("token", backend.token());
        options.putString("chatId", CHAT_ID);
        TestApp.module(JavaMediaPicker.class).show(options, new TestApp.RecordingPromise());
        ChatCameraActivity camera = TestApp.launch(ChatCameraActivity.class,
                TestApp.nextStarted(ChatCameraActivity.class)).get();
        hold(camera, 1200);
        hold(camera, 1500);
        shadowOf(camera).getNextStartedActivityForResult();
        uploadServiceForBinding();
        EditChatCameraActivity editor = TestApp.launch(EditChatCameraActivity.class,
                shadowOf(camera).getNextStartedActivityForResult().intent).get();

        editor.findViewById(R.id.particlebtn).performClick();
        Intent toParticles = shadowOf(editor).getNextStartedActivityForResult().intent;
        EditParticleActivity particles = TestApp.launch(EditParticleActivity.class, toParticles).get();
        RecyclerView list = particles.findViewById(R.id.particle_effect_recyclerview);
        // "NONE", then the two shipped particles.
        assertEquals(3, list.getAdapter().getItemCount());
        list.getChildAt(1).findViewById(R.id.particle_image).performClick();
        tap(particles.findViewById(R.id.live_window));
        particles.findViewById(R.id.chooseButton).performClick();
        shadowOf(editor).receiveResult(toParticles, Activity.RESULT_OK, null);

        // The clip list saved unchanged rebuilds the timeline.
        editor.findViewById(R.id.editClipButton).performClick();
        Intent toClips = shadowOf(editor).getNextStartedActivityForResult().intent;
        EditClipActivity clips = TestApp.launch(EditClipActivity.class, toClips).get();
        clips.findViewById(R.id.chooseButton).performClick();
        shadowOf(editor).receiveResult(toClips, shadowOf(clips).getResultCode(), shadowOf(clips).getResultIntent());
        String compiled = compileAndUpload(editor);

        JSONObject fx = TestApp.readJson(compiled).getJSONArray("timelineFx").getJSONObject(0);
        assertTrue(fx.getString("package"), fx.getString("package").matches("sparkles|hearts"));
        assertTrue(fx.getJSONObject("particles").length() > 0);
    }

    @Test
    public void theTimerCountsDownThenRecordsATakeThatATapStops() {
        ChatCameraActivity camera = openCamera();
        RecButton record = camera.findViewById(R.id.recordButton);
        camera.findViewById(R.id.countDownButton).performClick();
        assertFalse(record.isEnabled());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("1", ((TextView) camera.findViewById(R.id.countDownTextView)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, NvsStreamingContext.getInstance().getStreamingEngineState());
        assertEquals(RecButton.STATUS_TIMER_RECORDING, record.getStatus());
        assertTrue(record.isEnabled() && record.isClickable());

        tap(record);
        assertEquals(RecButton.STATUS_IDLE, record.getStatus());
        assertEquals(View.VISIBLE, camera.findViewById(R.id.closeButton).getVisibility());
    }

    @Test
    public void aClipShorterThanASecondIsRefused() {
        ChatCameraActivity camera = openCamera();
        hold(camera, 300);

        assertEquals("Each clip must be at least 1.0 seconds long", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(camera).getNextStartedActivity());
        assertEquals(0, ((ViewGroup) camera.findViewById(R.id.thumbnail_view)).getChildCount());
    }

    @Test
    public void chooseOpensTheEditorForThisChat() {
        ChatCameraActivity camera = openCamera();
        hold(camera, 1200);
        hold(camera, 1500);
        shadowOf(camera).getNextStartedActivityForResult();
        shadowOf(camera).getNextStartedActivityForResult();

        camera.findViewById(R.id.chooseButton).performClick();
        ShadowActivity.IntentForResult toEditor = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(CHAT_ID, toEditor.intent.getStringExtra(ChatCameraActivity.CHAT_ID));
        assertTrue(toEditor.requestCode >= 0);
    }

    @Test
    public void aTakeThatCannotStartGivesTheControlsBack() throws Exception {
        ChatCameraActivity camera = openCamera();
        // No record file can be made: a file stands where the record folder goes.
        File records = new File(PathUtil.getRecordDirectory(camera));
        assertTrue(records.delete() && records.createNewFile());
        hold(camera, 300);

        assertEquals(View.VISIBLE, camera.findViewById(R.id.closeButton).getVisibility());
        assertTrue(camera.findViewById(R.id.liveWindow).isEnabled());
    }

    /**
     * A stroke ends a frame after its touch ends, also a touch the system cancels; a later touch
     * with no particle chosen leaves the stroke as it is.
     */
    @Test
    public void aParticleStrokeEndsWhereItsTouchEnds() throws Exception {
        server.start();
        NvsStreamingContext context = NvsStreamingContext.init(app, null, 0);
        SelectMusicActivity.installParticleAsset(app);
        ClipInfo clip = new ClipInfo();
        clip.setFilePath(TestApp.standInMedia("a.mp4", 3_000_000, true));
        TimelineData.instance().clear();
        TimelineData.instance().addClip(clip);
        uploadServiceForBinding();
        Intent toEditor = new Intent(app, EditChatCameraActivity.class).putExtra(ChatCameraActivity.CHAT_ID, CHAT_ID);
        EditChatCameraActivity editor = TestApp.launch(EditChatCameraActivity.class, toEditor).get();
        editor.findViewById(R.id.particlebtn).performClick();
        EditParticleActivity particles = TestApp.launch(EditParticleActivity.class,
                shadowOf(editor).getNextStartedActivityForResult().intent).get();
        RecyclerView list = particles.findViewById(R.id.particle_effect_recyclerview);
        View live = particles.findViewById(R.id.live_window);
        NvsTimeline timeline = TimelineData.instance().getMainTimeline();

        list.getChildAt(1).findViewById(R.id.particle_image).performClick();
        touch(live, MotionEvent.ACTION_DOWN);
        touch(live, MotionEvent.ACTION_CANCEL);
        NvsTimelineVideoFx stroke = timeline.getLastTimelineVideoFx();
        long end = stroke.getOutPoint();
        assertTrue(end < timeline.getDuration());

        list.getChildAt(0).findViewById(R.id.particle_image).performClick();
        context.seekTimeline(timeline, 2_000_000, 0, 0);
        touch(live, MotionEvent.ACTION_DOWN);
        touch(live, MotionEvent.ACTION_UP);
        assertEquals(end, stroke.getOutPoint());
    }

    private ChatCameraActivity openCamera() {
        MainActivity main = TestApp.launch().get();
        ChatCameraActivity.launchMe(main, CHAT_ID);
        Intent intent = shadowOf(main).getNextStartedActivity();
        return TestApp.launch(ChatCameraActivity.class, intent).get();
    }

    /** Compiles in the chat editor and waits for the upload into the chat; returns the compiled file. */
    private static String compileAndUpload(EditChatCameraActivity editor) {
        editor.findViewById(R.id.compileButton).performClick();
        String compiled = ReflectionHelpers.getField(editor, "m_compilePath");
        describeToRetriever(compiled, TimelineData.instance().getMainTimeline().getDuration() / 1000);
        idleUntil(() -> uploadedFor(CHAT_ID));
        return compiled;
    }

    private static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        idle();
    }

    private static void touch(View view, int action) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
        idle();
    }

    /** Holds the record button for ms. */
    private static void hold(ChatCameraActivity camera, long ms) {
        View button = camera.findViewById(R.id.recordButton);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Recording starts once the finger has stayed 200 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The screen times the take on the wall clock, the engine on the uptime clock.
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        idle();
    }

    /**
     * What the platform's retriever would read from the compiled video: its length, a frame size
     * under the thumbnail's (so ThumbnailUtils takes the frame as it is: the scaling call is native)
     * and a blue picture at the cover time (0) and at the thumbnail time (the middle).
     */
    private static void describeToRetriever(String path, long durationMs) {
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION,
                String.valueOf(durationMs));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "180");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "320");
        Bitmap frame = Bitmap.createBitmap(180, 320, Bitmap.Config.ARGB_8888);
        frame.eraseColor(0xFF2F80ED);
        ShadowMediaMetadataRetriever.addFrame(path, 0, frame);
        ShadowMediaMetadataRetriever.addFrame(path, durationMs * 1000 / 2, frame);
    }

    /**
     * The upload service as Android would bind it for the editor (Robolectric delivers nothing
     * otherwise), once it has re-sent the uploads left pending.
     */
    private void uploadServiceForBinding() {
        FileUploadService service = Robolectric.buildService(FileUploadService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FileUploadService.class), service.onBind(null));
        idleUntil(() -> ((ThreadPoolExecutor) service.getExecutor()).getCompletedTaskCount() == 1);
    }

    private static boolean uploadedFor(String chatId) {
        for (Object event : TestApp.events("CreationEvent")) {
            ReadableMap map = (ReadableMap) event;
            if ("uploadSucceeded".equals(map.getString("uploadStatus")) && chatId.equals(map.getString("chatId"))) {
                return true;
            }
        }
        return false;
    }
}
