package com.velsalin.kamino.av;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.media.AudioRecord;
import android.os.Looper;

import com.velsalin.kamino.R;
import com.velsalin.kamino.av.audio.AudioRecordController;
import com.velsalin.kamino.av.data.DataBean;
import com.velsalin.kamino.av.ui.PlayButton;
import com.velsalin.kamino.av.utils.AVFileUtils;
import com.velsalin.kamino.av.utils.AccompanyDataDownloader;
import com.velsalin.kamino.av.video.encoder.TextureMovieEncoder;
import com.velsalin.kamino.recorder.utils.PathUtil;
import com.velsalin.kamino.testing.TestApp;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import localbackend.LocalBackend;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordActivityTest.Microphone.class)
public class RecordActivityTest {

    /**
     * The microphone at its real pace: 10 ms of 44.1 kHz stereo per read, a ramp of samples. (It
     * replaces Robolectric's AudioRecord shadow, whose minimum buffer size for 16-bit stereo is not
     * a whole number of frames, so AudioRecord refuses it.)
     */
    @Implements(AudioRecord.class)
    public static class Microphone {
        static final AtomicLong shorts = new AtomicLong();

        @Implementation
        protected static int native_get_min_buff_size(int sampleRateInHz, int channelCount, int audioFormat) {
            return 2 * channelCount * (sampleRateInHz / 4);
        }

        @Implementation
        protected int native_start(int syncEvent, int sessionId) {
            return 0;
        }

        @Implementation
        protected int native_read_in_short_array(short[] data, int offset, int size, boolean blocking) {
            int n = Math.min(size, 882);
            for (int i = 0; i < n; i++) {
                data[offset + i] = (short) (shorts.get() + i);
            }
            shorts.addAndGet(n);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return n;
        }
    }

    private Application app;
    @Rule
    public final TestApp.Backend server = new TestApp.Backend();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Microphone.shorts.set(0);
    }

    @Test
    public void recordsTwoSegmentsWithTheMicAndOpensThePreview() throws Exception {
        // Without an accompaniment the bundled mute track plays while recording.
        ShadowMediaPlayer.addMediaInfo(muteTrack(), new ShadowMediaPlayer.MediaInfo(15000, 0));
        RecordActivity activity = open(null).setup().get();
        PlayButton record = activity.findViewById(R.id.record_btn);
        assertEquals(PlayButton.RecordStatus.START, record.getStatus());

        record.performClick();                      // segment 1
        recordFor(3000);
        record.performClick();                      // pause
        assertEquals(PlayButton.RecordStatus.PAUSE, record.getStatus());
        record.performClick();                      // segment 2
        recordFor(3000);
        record.performClick();                      // pause
        assertFalse(TextureMovieEncoder.getInstance().isRecording());

        activity.findViewById(R.id.preview_btn).performClick();
        Intent preview = TestApp.nextStarted(PreviewActivity.class);
        DataBean bean = (DataBean) preview.getSerializableExtra("constants_preview_jump_params");
        // Both PCM parts, whole, became the converted audio (the stand-in codec copies bytes).
        File audio = new File(bean.mAudioPath);
        assertTrue(Microphone.shorts.get() > 0);
        assertEquals(Microphone.shorts.get() * 2, audio.length());
        // The parts are deleted once the preview has been told, on the converter's thread.
        TestApp.idleUntil(() -> audio.getParentFile().listFiles((dir, name) -> name.startsWith("pcm-") || name.endsWith(".wav")).length == 0);
        // The encoder finished one file per segment.
        File[] segments = audio.getParentFile().listFiles((dir, name) -> name.startsWith("video-"));
        assertEquals(2, segments.length);
        assertTrue(activity.isFinishing());
    }

    /** Opens the recorder without an accompaniment and records two takes of three seconds. */
    private RecordActivity recordTwoTakes() throws Exception {
        ShadowMediaPlayer.addMediaInfo(muteTrack(), new ShadowMediaPlayer.MediaInfo(15000, 0));
        RecordActivity activity = open(null).setup().get();
        PlayButton record = activity.findViewById(R.id.record_btn);
        record.performClick();                      // segment 1
        recordFor(3000);
        record.performClick();                      // pause
        record.performClick();                      // segment 2
        recordFor(3000);
        record.performClick();                      // pause
        return activity;
    }

    @Test
    public void takesThatCannotBeJoinedAreKeptAndTheLastOneIsPreviewed() throws Exception {
        // A joined file left by an earlier recording. The takes below hold no frames, so joining
        // them fails.
        File earlier = new File(AVFileUtils.getCacheDirectoryByID(app, true, "nonAccompanyID"), "mp4_compose.mp4");
        Files.write(earlier.toPath(), new byte[1024]);
        RecordActivity activity = recordTwoTakes();

        activity.findViewById(R.id.preview_btn).performClick();
        DataBean bean = (DataBean) TestApp.nextStarted(PreviewActivity.class)
                .getSerializableExtra("constants_preview_jump_params");
        File[] takes = earlier.getParentFile().listFiles((dir, name) -> name.startsWith("video-"));
        assertEquals(2, takes.length);
        Arrays.sort(takes);
        assertEquals(takes[1].getPath(), bean.mRecordPath);
    }

    @Test
    public void aTakeWhoseWavCannotBeWrittenKeepsItsRecordedSound() throws Exception {
        RecordActivity activity = recordTwoTakes();
        // A folder stands where the first take's WAV goes, so that WAV cannot be written.
        AudioRecordController recorder = AudioRecordController.getInstance();
        File pcm = new File(AVFileUtils.getCacheDirectoryByID(app, true, "nonAccompanyID"),
                recorder.getCurPcmFileName(recorder.getPcmList().get(0).get("currentTimeMillis").toString()));
        assertTrue(new File(pcm.getPath() + ".wav").mkdir());

        activity.findViewById(R.id.preview_btn).performClick();
        assertTrue(pcm.exists());
    }

    @Test
    public void downloadsTheAccompanimentThenIsReadyToRecord() throws Exception {
        LocalBackend backend = server.start();
        TestApp.bindFileDownloaderService();
        DataBean bean = new DataBean();
        bean.accompanyUrl = Apis.baseUrl + "files/media/soundtracks/1.m4a";
        bean.params = "{\"id\":1}";

        RecordActivity activity = open(bean).create().get();
        PlayButton record = activity.findViewById(R.id.record_btn);
        assertEquals(PlayButton.RecordStatus.DOWNLOADING, record.getStatus());

        TestApp.idleUntil(() -> record.getStatus() == PlayButton.RecordStatus.START);
        File downloaded = new File(PathUtil.getDownloadRootDirectory(app), "1.m4a");
        assertArrayEquals(backend.file("media/soundtracks/1.m4a"), Files.readAllBytes(downloaded.toPath()));

        // Backspace before the first take, with the sound not yet played, does nothing.
        activity.findViewById(R.id.backspace_btn).performClick();
        assertEquals(PlayButton.RecordStatus.START, record.getStatus());
    }

    @Test
    public void accompanimentDownloadProgressReachesItsListenerOnTheMainThread() throws Exception {
        server.start();
        TestApp.bindFileDownloaderService();
        DataBean bean = new DataBean();
        bean.accompanyUrl = Apis.baseUrl + "files/media/soundtracks/1.m4a";
        List<Boolean> progressOnMain = new CopyOnWriteArrayList<>();
        AtomicReference<String> done = new AtomicReference<>();
        new AccompanyDataDownloader(app, new AccompanyDataDownloader.SongDataDownloadListener() {
            @Override
            public void onDownloadStart() {
            }

            @Override
            public void onDownloadError(String errorMsg) {
                done.set(errorMsg);
            }

            @Override
            public void onDownloadSuccess(String path) {
                done.set(path);
            }

            @Override
            public void onDownloadProgress(long currentBytes, long totalBytes) {
                progressOnMain.add(Looper.myLooper() == Looper.getMainLooper());
            }

            @Override
            public void onDownloadTimeout() {
            }
        }).startDownload(bean);

        TestApp.idleUntil(() -> done.get() != null);
        assertEquals(new File(PathUtil.getDownloadRootDirectory(app), "1.m4a").getPath(), done.get());
        assertFalse(progressOnMain.isEmpty());
        assertFalse(progressOnMain.contains(false));
    }

    @Test
    public void aTakeEndedByTheFullBarIsFinishedWhenThePreviewOpens() throws Exception {
        ShadowMediaPlayer.addMediaInfo(muteTrack(), new ShadowMediaPlayer.MediaInfo(15000, 0));
        RecordActivity activity = open(null).setup().get();
        activity.findViewById(R.id.record_btn).performClick();
        recordFor(15000);

        DataBean bean = (DataBean) TestApp.nextStarted(PreviewActivity.class)
                .getSerializableExtra("constants_preview_jump_params");
        assertFalse(TextureMovieEncoder.getInstance().isRecording());
        assertTrue(new File(bean.mRecordPath).exists());
    }

    @Test
    public void aTrackThePlayerCannotReadStillLetsATakeRecord() throws Exception {
        ShadowMediaPlayer.addException(muteTrack(), new IOException("unreadable"));
        RecordActivity activity = open(null).setup().get();
        PlayButton record = activity.findViewById(R.id.record_btn);

        record.performClick();
        recordFor(3000);
        record.performClick();
        assertEquals(PlayButton.RecordStatus.PAUSE, record.getStatus());
    }

    @Test
    public void afterTheLastTakeIsDeletedThePreviewGetsTheTakeLeft() throws Exception {
        ShadowMediaPlayer.addMediaInfo(muteTrack(), new ShadowMediaPlayer.MediaInfo(15000, 0));
        RecordActivity activity = open(null).setup().get();
        PlayButton record = activity.findViewById(R.id.record_btn);
        record.performClick();                      // segment 1
        recordFor(6000);
        record.performClick();                      // pause
        record.performClick();                      // segment 2
        recordFor(1000);
        record.performClick();                      // pause
        activity.findViewById(R.id.backspace_btn).performClick();

        activity.findViewById(R.id.preview_btn).performClick();
        DataBean bean = (DataBean) TestApp.nextStarted(PreviewActivity.class)
                .getSerializableExtra("constants_preview_jump_params");
        assertTrue(new File(bean.mRecordPath).exists());
    }

    @Test
    public void leavingWhileRecordingFinishesWithoutOpeningThePreview() throws Exception {
        ShadowMediaPlayer.addMediaInfo(muteTrack(), new ShadowMediaPlayer.MediaInfo(15000, 0));
        ActivityController<RecordActivity> controller = open(null).setup();
        controller.get().findViewById(R.id.record_btn).performClick();
        recordFor(2000);

        controller.pause();
        TestApp.idleUntil(() -> controller.get().isFinishing());
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
            assertTrue(i.getComponent() == null || !i.getComponent().getClassName().equals(PreviewActivity.class.getName()));
        }
    }

    @Test
    public void anInterruptedPermissionRequestLeavesTheRecorderOpen() {
        RecordActivity activity = open(null).setup().get();
        // The system answers an interrupted request with empty arrays.
        activity.onRequestPermissionsResult(11, new String[0], new int[0]);
        assertFalse(activity.isFinishing());
    }

    /** The silent track the recorder plays when no sound is chosen. */
    private DataSource muteTrack() {
        return DataSource.toDataSource("android.resource://" + app.getPackageName() + "/raw/mute.aac");
    }

    /** Starts the recorder as the app does, by its launchMe. */
    private ActivityController<RecordActivity> open(DataBean bean) {
        RecordActivity.launchMe(TestApp.launch().get(), bean);
        return Robolectric.buildActivity(RecordActivity.class, TestApp.nextStarted(RecordActivity.class));
    }

    /** Lets the microphone run in real time while the recording clock advances. */
    private void recordFor(long millis) throws InterruptedException {
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
