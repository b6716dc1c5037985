package com.velsalin.kamino.recorder.edit;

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
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.brentvatne.exoplayer.FramelessModule;
import com.meicam.sdk.NvsAssetPackageManager;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoClip;
import com.velsalin.kamino.MainActivity;
import com.velsalin.kamino.R;
import com.velsalin.kamino.av.data.DataBean;
import com.velsalin.kamino.chat.EditChatCameraActivity;
import com.velsalin.kamino.recorder.capture.CaptureActivity;
import com.velsalin.kamino.recorder.particle.EditParticleActivity;
import com.velsalin.kamino.recorder.utils.TimeFilterInfo;
import com.velsalin.kamino.recorder.utils.TimelineData;
import com.velsalin.kamino.recorder.utils.timelineeditor.NvsTimelineEditor;
import com.velsalin.kamino.services.FileUploadService;
import com.velsalin.kamino.testing.TestApp;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The secondary editors, each opened by its caller with clips in TimelineData: one change made,
 * and the result read as the caller reads it.
 */
@RunWith(RobolectricTestRunner.class)
public class SecondaryEditorsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final TestApp.Backend server = new TestApp.Backend();

    @Before
    public void storageGranted() {
        TestApp.grantRecorderPermissions();
        TimelineData.instance().clear();
    }

    @After
    public void closeEngine() {
        NvsStreamingContext.close();
    }

    @Test
    public void theClipListComesBackReorderedWithAClipMuted() throws Exception {
        String a = clip("a", 4_000_000);
        String b = clip("b", 5_000_000);
        String c = clip("c", 6_000_000);
        EditActivity editor = openEditor(a, b, c);
        editor.findViewById(R.id.editClipButton).performClick();
        ShadowActivity.IntentForResult toClips = shadowOf(editor).getNextStartedActivityForResult();
        EditClipActivity clips = TestApp.launch(EditClipActivity.class, toClips.intent).get();

        // Hold the first clip and drag it past the second, then mute the clip now second.
        RecyclerView list = clips.findViewById(R.id.clip_recycler_view);
        View first = list.getChildAt(0);
        float y = first.getTop() + first.getHeight() / 2f;
        float x = first.getLeft() + first.getWidth() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        first.performLongClick();
        for (int i = 1; i <= 10; i++) {
            touch(list, MotionEvent.ACTION_MOVE, x + i * first.getWidth() * 0.2f, y);
        }
        touch(list, MotionEvent.ACTION_UP, x + 2 * first.getWidth(), y);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        clips.findViewById(R.id.muteButton).performClick();
        clips.findViewById(R.id.chooseButton).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(clips).getResultCode());
        shadowOf(editor).receiveResult(toClips.intent, Activity.RESULT_OK, shadowOf(clips).getResultIntent());
        idle();
        List<ClipInfo> edited = TimelineData.instance().getClipInfoData();
        assertEquals(b, edited.get(0).getFilePath());
        assertEquals(a, edited.get(1).getFilePath());
        assertEquals(c, edited.get(2).getFilePath());
        assertFalse(edited.get(0).getMute());
        assertTrue(edited.get(1).getMute());
        // The editor rebuilt its timeline in the new order.
        NvsTimeline timeline = TimelineData.instance().getMainTimeline();
        assertEquals(b, timeline.getVideoTrackByIndex(0).getClipByIndex(0).getFilePath());
    }

    @Test
    public void discardingTheClipListLeavesTheClipsAsTheyWere() throws Exception {
        inTimeline(clip("a", 4_000_000), clip("b", 5_000_000));
        EditClipActivity clips = TestApp.launch(EditClipActivity.class, new Intent(app, EditClipActivity.class)).get();
        clips.findViewById(R.id.deleteButton).performClick();
        clips.findViewById(R.id.deleteClip).performClick();
        clips.findViewById(R.id.closeButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertTrue(clips.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(clips).getResultCode());
        assertEquals(2, TimelineData.instance().getClipInfoData().size());
    }

    @Test
    public void aCutComesBackInMicroseconds() throws Exception {
        inTimeline(clip("song-video", 12_000_000));
        // As the music screen opens it for the picked video.
        Intent intent = new Intent(app, EditClipActivity.class).putExtra("isCut", true);
        EditClipActivity cut = TestApp.launch(EditClipActivity.class, intent).get();

        // Drag the span's in-handle 38 px right. The strip is the 320 px screen less 35 dp each
        // side, so 250 px hold the 12 s.
        NvsTimelineEditor editor = cut.findViewById(R.id.timelineEditor);
        View span = editor.getChildAt(editor.getChildCount() - 1);
        touch(span, MotionEvent.ACTION_DOWN, 2, 10);
        touch(span, MotionEvent.ACTION_MOVE, 40, 10);
        touch(span, MotionEvent.ACTION_UP, 40, 10);
        cut.findViewById(R.id.chooseButton).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(cut).getResultCode());
        Intent result = shadowOf(cut).getResultIntent();
        assertEquals(38 * 12_000_000L / 250, result.getLongExtra("trimIn", 0));
        assertEquals(12_000_000L, result.getLongExtra("trimOut", 0));
    }

    @Test
    @Config(shadows = ShadowGifViewUtils.class, instrumentedPackages = "pl.droidsonroids.gif")
    public void theTimeEffectAndItsPlaceAreKeptInTheTimeline() throws Exception {
        EditActivity editor = openEditor(clip("a", 4_000_000), clip("b", 6_000_000));
        NvsTimeline timeline = TimelineData.instance().getMainTimeline();
        editor.findViewById(R.id.effects_layout).performClick();
        ShadowActivity.IntentForResult toEffects = shadowOf(editor).getNextStartedActivityForResult();
        EditEffectActivity effects = TestApp.launch(EditEffectActivity.class, toEffects.intent).get();

        effects.findViewById(R.id.fxBtn).performClick();
        RecyclerView modes = effects.findViewById(R.id.time_fx_recycler_view);
        modes.findViewHolderForAdapterPosition(EditEffectActivity.TIMEMODE_SLOW).itemView.performClick();
        effects.findViewById(R.id.saveButton).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(effects).getResultCode());
        shadowOf(editor).receiveResult(toEffects.intent, Activity.RESULT_OK, shadowOf(effects).getResultIntent());
        TimeLineFxInfo fx = TimelineData.instance().getTimeFxInfo();
        assertEquals(EditEffectActivity.TIMEMODE_SLOW, fx.getTimeFxMode());
        // In the middle of the 10 s, in microseconds of the plain timeline.
        assertEquals(5_000_000f, fx.getTimelineFxPosition(), 1f);
        // The second at 5 s plays at half speed, in the timeline the editor goes on with.
        assertEquals(11_000_000L, timeline.getDuration());
        assertEquals(timeline, TimelineData.instance().getMainTimeline());
    }

    @Test
    public void anEffectPackageNamingAReadableLicenceFileIsRefused() throws Exception {
        openEditor(clip("a", 4_000_000));
        // A stand-in can verify no licence, so not even a readable file (the package itself) is one.
        String fx = "assets:/C6273A8F-C899-4765-8BFC-E683EE37AA84.videofx";
        assertEquals(NvsAssetPackageManager.ASSET_PACKAGE_MANAGER_ERROR_LICENSE_REFUSED,
                NvsStreamingContext.getInstance().getAssetPackageManager().installAssetPackage(fx, fx,
                        NvsAssetPackageManager.ASSET_PACKAGE_TYPE_VIDEOFX, true, new StringBuilder()));
    }

    @Test
    public void theRevealTimeComesBackToTheEditor() throws Exception {
        inTimeline(clip("a", 4_000_000), clip("b", 6_000_000));
        Intent intent = new Intent(app, EditActivity.class).putExtra("fromCapture", false)
                .putExtra("isFrameless", true);
        EditActivity editor = TestApp.launch(EditActivity.class, intent).get();
        editor.findViewById(R.id.frameless_layout).performClick();
        ShadowActivity.IntentForResult toLock = shadowOf(editor).getNextStartedActivityForResult();
        EditFramelessActivity lock = TestApp.launch(EditFramelessActivity.class, toLock.intent).get();

        // Slide the bar to three quarters.
        SeekBar bar = lock.findViewById(R.id.clipEdit_SeekBar);
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * 0.75f;
        touch(bar, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f);
        touch(bar, MotionEvent.ACTION_MOVE, x, bar.getHeight() / 2f);
        touch(bar, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f);
        assertEquals(150, bar.getProgress());
        lock.findViewById(R.id.saveButton).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());
        Intent result = shadowOf(lock).getResultIntent();
        assertEquals(7_500_000L, result.getLongExtra("revealTime", 0));
        shadowOf(editor).receiveResult(toLock.intent, Activity.RESULT_OK, result);
        FramelessModule frameless = ReflectionHelpers.getField(editor, "framelessModule");
        assertEquals(7_500_000L, frameless.timelock_time);
    }

    @Test
    public void aStitchCutIsCompiledAndGoesOnToTheCamera() throws Exception {
        MainActivity main = TestApp.launch().get();
        String source = clip("stitch-source", 10_000_000);
        // As JavaMediaPicker opens it once the stitched video is downloaded.
        inTimeline(source);
        Intent intent = new Intent(main, UploadVideoCutActivity.class).putExtra("isCut", true)
                .putExtra("maxTime", 4).putExtra("isCutFromStitch", true).putExtra("stitchVideoId", 77);
        main.startActivityForResult(intent, 101);
        UploadVideoCutActivity cut = TestApp.launch(UploadVideoCutActivity.class, intent).get();

        cut.findViewById(R.id.nextButton).performClick();
        idleUntil(cut::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(cut).getResultCode());
        Intent result = shadowOf(cut).getResultIntent();
        assertEquals(0L, result.getLongExtra("trimIn", -1));
        assertEquals(4_000_000L, result.getLongExtra("trimOut", -1));
        assertEquals(77, result.getIntExtra("stitchVideoId", 0));
        String path = result.getStringExtra("stitchVideoPath");
        assertEquals(new File(app.getFilesDir(), "Firework/Compile").getAbsolutePath(), new File(path).getParent());
        JSONObject compiled = TestApp.readJson(path);
        assertEquals(0, compiled.getJSONArray("range").getLong(0));
        assertEquals(4_000_000, compiled.getJSONArray("range").getLong(1));
        assertEquals(source, compiled.getJSONArray("videoTracks").getJSONObject(0).getJSONArray("clips")
                .getJSONObject(0).getString("file"));
        assertTrue(TimelineData.instance().getClipInfoData().isEmpty());

        // The picker hands the cut to the camera, to record beside it.
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, result);
        DataBean bean = (DataBean) TestApp.nextStarted(CaptureActivity.class)
                .getSerializableExtra("constants_record_jump_params");
        assertEquals(DataBean.Type.Stitch, bean.type);
        assertEquals(path, bean.accompanyUrl);
        assertEquals(77, bean.collabVideoId);
    }

    @Test
    public void anUploadAtDoubleSpeedReachesTheEditorHalved() throws Exception {
        String video = clip("upload", 20_000_000);
        // As the upload picker opens it for the picked video.
        inTimeline(video);
        Intent intent = new Intent(app, UploadVideoCutActivity.class).putExtra("isCut", true);
        UploadVideoCutActivity cut = TestApp.launch(UploadVideoCutActivity.class, intent).get();

        cut.findViewById(R.id.fasterButton).performClick();
        cut.findViewById(R.id.nextButton).performClick();

        ShadowActivity.IntentForResult toEditor = shadowOf(cut).getNextStartedActivityForResult();
        assertEquals(EditActivity.class.getName(), toEditor.intent.getComponent().getClassName());
        assertEquals(UploadVideoCutActivity.REQUEST_EDIT, toEditor.requestCode);
        ClipInfo first = TimelineData.instance().getClipByIndex(0);
        assertEquals(2.0f, first.getSpeed(), 0f);
        assertEquals(0L, first.getTrimIn());
        assertEquals(10_000_000L, first.getTrimOut());

        TestApp.launch(EditActivity.class, toEditor.intent);
        NvsVideoClip onTimeline = TimelineData.instance().getMainTimeline().getVideoTrackByIndex(0).getClipByIndex(0);
        assertEquals(20_000_000L, onTimeline.getTrimOut());
        assertEquals(10_000_000L, onTimeline.getOutPoint() - onTimeline.getInPoint());
    }

    @Test
    public void theParticleScreenGoesBackToTheChatEditor() throws Exception {
        NvsStreamingContext.init(app, null, 0);
        inTimeline(clip("a", 3_000_000));
        // The upload service as Android would bind it for the chat editor, once it has re-sent
        // the uploads left pending.
        server.start();
        FileUploadService service = Robolectric.buildService(FileUploadService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FileUploadService.class), service.onBind(null));
        idleUntil(() -> ((ThreadPoolExecutor) service.getExecutor()).getCompletedTaskCount() == 1);
        Intent intent = new Intent(app, EditChatCameraActivity.class).putExtra("ChatID", "chat-7");
        EditChatCameraActivity editor = TestApp.launch(EditChatCameraActivity.class, intent).get();
        editor.findViewById(R.id.particlebtn).performClick();
        ShadowActivity.IntentForResult toParticles = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(EditParticleActivity.class.getName(), toParticles.intent.getComponent().getClassName());
        EditParticleActivity particles = TestApp.launch(EditParticleActivity.class, toParticles.intent).get();

        // With no particle chosen a touch leaves no effect.
        View live = particles.findViewById(R.id.live_window);
        touch(live, MotionEvent.ACTION_DOWN, 50, 50);
        touch(live, MotionEvent.ACTION_UP, 50, 50);
        NvsTimeline timeline = TimelineData.instance().getMainTimeline();
        assertNull(timeline.getLastTimelineVideoFx());
        particles.findViewById(R.id.chooseButton).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(particles).getResultCode());
        shadowOf(editor).receiveResult(toParticles.intent, Activity.RESULT_OK, null);
        assertEquals(timeline, TimelineData.instance().getMainTimeline());
    }

    @Test
    public void anAddedClipKeepsItsLengthWhenTheBudgetHoldsIt() throws Exception {
        inTimeline(clip("a", 10_000_000));
        EditClipActivity clips = TestApp.launch(EditClipActivity.class, new Intent(app, EditClipActivity.class)).get();
        clips.findViewById(R.id.addLayout).performClick();
        ShadowActivity.IntentForResult toPicker = shadowOf(clips).getNextStartedActivityForResult();
        String added = clip("b", 12_000_000);
        shadowOf(clips).receiveResult(toPicker.intent, Activity.RESULT_OK, new Intent().putExtra("downloadPath", added));
        idle();
        // The new clip opens in cut mode: leave it as it is, then keep the list.
        clips.findViewById(R.id.chooseButton).performClick();
        clips.findViewById(R.id.chooseButton).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(clips).getResultCode());

        // 10 s of the 30 s are used, so the 12 s clip fits whole.
        ClipInfo info = TimelineData.instance().getClipByIndex(1);
        assertEquals(added, info.getFilePath());
        assertEquals(12_000_000L, info.getTrimOut() - info.getTrimIn());
    }

    @Test
    @Config(shadows = ShadowGifViewUtils.class, instrumentedPackages = "pl.droidsonroids.gif")
    public void aDiscardedTimeEffectLeavesTheTimelineAsItWas() throws Exception {
        openEditor(clip("a", 4_000_000), clip("b", 6_000_000));
        NvsTimeline timeline = TimelineData.instance().getMainTimeline();
        // A filter kept from an earlier visit to the effects.
        TimelineData.instance().getTimeFilterInfos().add(new TimeFilterInfo("Soul", 1_000_000, 2_000_000, false));
        EditEffectActivity effects = TestApp.launch(EditEffectActivity.class, new Intent(app, EditEffectActivity.class)).get();

        effects.findViewById(R.id.fxBtn).performClick();
        RecyclerView modes = effects.findViewById(R.id.time_fx_recycler_view);
        modes.findViewHolderForAdapterPosition(EditEffectActivity.TIMEMODE_SLOW).itemView.performClick();
        effects.findViewById(R.id.cancelButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertTrue(effects.isFinishing());
        assertEquals(EditEffectActivity.TIMEMODE_NONE, TimelineData.instance().getTimeFxInfo().getTimeFxMode());
        assertEquals(10_000_000L, timeline.getDuration());
        assertEquals(1, TimelineData.instance().getTimeFilterInfos().size());
    }

    @Test
    public void aFailedStitchCutExportTakesItsOverlayAway() throws Exception {
        inTimeline(clip("stitch-source", 10_000_000));
        // A file where the compile folder belongs, so the export cannot be written.
        File compileDir = new File(app.getFilesDir(), "Firework/Compile");
        compileDir.getParentFile().mkdirs();
        assertTrue(compileDir.createNewFile());
        Intent intent = new Intent(app, UploadVideoCutActivity.class).putExtra("isCut", true)
                .putExtra("maxTime", 4).putExtra("isCutFromStitch", true).putExtra("stitchVideoId", 77);
        UploadVideoCutActivity cut = TestApp.launch(UploadVideoCutActivity.class, intent).get();

        cut.findViewById(R.id.nextButton).performClick();
        assertEquals(View.VISIBLE, cut.findViewById(R.id.waitLayout).getVisibility());
        idle();

        assertEquals(View.INVISIBLE, cut.findViewById(R.id.waitLayout).getVisibility());
    }

    private EditActivity openEditor(String... paths) {
        inTimeline(paths);
        Intent intent = new Intent(app, EditActivity.class).putExtra("fromCapture", false);
        return TestApp.launch(EditActivity.class, intent).get();
    }

    private static void inTimeline(String... paths) {
        for (String path : paths) {
            ClipInfo info = new ClipInfo();
            info.setFilePath(path);
            TimelineData.instance().addClip(info);
        }
    }

    /** A recorded clip, in the video SDK stand-in's own media description. */
    private static String clip(String name, long durationUs) throws IOException {
        return TestApp.standInMedia(name + ".mp4", durationUs, true);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        idle();
    }

    /** The GIF view's native decoder is missing on the JVM: the items show as plain images. */
    @Implements(className = "pl.droidsonroids.gif.GifViewUtils", isInAndroidSdk = false)
    public static class ShadowGifViewUtils {
        @Implementation
        protected static boolean setResource(ImageView view, boolean isSrc, int resId) {
            return false;
        }
    }
}
