package com.velsalin.kamino.recorder.capture;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.hardware.Camera;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.meicam.sdk.NvsStreamingContext;
import com.velsalin.kamino.R;
import com.velsalin.kamino.activity.SelectMusicActivity;
import com.velsalin.kamino.av.data.DataBean;
import com.velsalin.kamino.fragment.FragmentTrending;
import com.velsalin.kamino.recorder.edit.EditActivity;
import com.velsalin.kamino.recorder.utils.PathUtil;
import com.velsalin.kamino.recorder.utils.TimelineData;
import com.velsalin.kamino.testing.TestApp;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import localbackend.LocalBackend;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class CollabActivityTest {

    @Rule
    public final TestApp.Backend server = new TestApp.Backend();

    @Test
    public void changesTheMusicThenRecordsAndCompilesTheCollabForTheEditor() throws Exception {
        LocalBackend backend = server.start();
        TestApp.bindFileDownloaderService();
        Application app = RuntimeEnvironment.getApplication();
        TestApp.grantRecorderPermissions();
        TestApp.addCameras(Camera.CameraInfo.CAMERA_FACING_BACK);
        // The host hands over a source video on the device (6.5 s).
        File source = new File(app.getCacheDir(), "101.mp4");
        Files.write(source.toPath(), backend.file("media/videos/101.mp4"));
        duration(source, 6500);
        DataBean collab = new DataBean();
        collab.accompanyUrl = source.getAbsolutePath();
        collab.type = DataBean.Type.Split;

        CollabActivity.launchMe(TestApp.launch().get(), collab);
        CollabActivity activity = TestApp.launch(CollabActivity.class, TestApp.nextStarted(CollabActivity.class)).get();
        assertEquals(source.getAbsolutePath(), TimelineData.instance().getMusicInfo().getFilePath());

        // Change music: the picker opens in change-music mode and hands the chosen sound back.
        activity.findViewById(R.id.edit_music_layout).performClick();
        Intent pick = TestApp.nextStarted(SelectMusicActivity.class);
        SelectMusicActivity picker = TestApp.launch(SelectMusicActivity.class, pick).get();
        assertEquals(View.GONE, picker.findViewById(R.id.tv_record).getVisibility());
        RecyclerView trending = trending(picker);
        TestApp.idleUntil(() -> trending.getAdapter().getItemCount() > 1);
        row(trending, 1).findViewById(R.id.bt_play).performClick();
        row(trending, 1).findViewById(R.id.bt_shoot).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

        // The sound is downloaded, copied under the time in seconds, and becomes the music.
        long now = System.currentTimeMillis() / 1000;
        for (long second = now; second < now + 10; second++) {
            duration(new File(PathUtil.getDownloadRootDirectory(app), second + ".m4a"), 24500);
        }
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        TestApp.idleUntil(() -> TimelineData.instance().getMusicInfo().getFilePath().endsWith(".m4a"));
        File music = new File(TimelineData.instance().getMusicInfo().getFilePath());
        assertEquals(new File(PathUtil.getDownloadRootDirectory(app)), music.getParentFile());
        assertTrue(Long.parseLong(music.getName().replace(".m4a", "")) >= now);
        assertArrayEquals(backend.file("media/soundtracks/2.m4a"), Files.readAllBytes(music.toPath()));
        assertEquals("Low Tide", ((TextView) activity.findViewById(R.id.music_name_tv)).getText().toString());

        // One take held at the slowest speed (0.35): its 2.8 s count as the 6 s that "next" needs.
        activity.findViewById(R.id.slowerButton).performClick();
        View record = activity.findViewById(R.id.recordButton);
        touch(record, MotionEvent.ACTION_DOWN);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        Thread.sleep(600); // a take must also last 0.5 s by the wall clock
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        touch(record, MotionEvent.ACTION_UP);
        TestApp.idle();

        // Compile: the editor gets the 720x720 collab as its one clip.
        activity.findViewById(R.id.chooseButton).performClick();
        Intent edit = TestApp.nextStarted(EditActivity.class);
        assertTrue(edit.getBooleanExtra("fromCapture", false));
        assertSame(DataBean.Type.Split, ((DataBean) edit.getSerializableExtra("constants_record_jump_params")).type);
        assertEquals(1, TimelineData.instance().getClipInfoData().size());
        File compiled = new File(TimelineData.instance().getClipInfoData().get(0).getFilePath());
        assertEquals(new File(PathUtil.getCompileDirectory(app)), compiled.getParentFile());
        assertTrue(compiled.getName().matches("\\d{14}\\.mp4"));
        JSONObject export = TestApp.readJson(compiled.getPath());
        assertEquals(720, export.getInt("width"));
        assertEquals(720, export.getInt("height"));
        // Track 0: the take, muted; track 1: the source video; cut to the shorter.
        JSONArray tracks = export.getJSONArray("videoTracks");
        JSONObject take = tracks.getJSONObject(0).getJSONArray("clips").getJSONObject(0);
        assertEquals(0, take.getJSONArray("volume").getDouble(0), 0);
        JSONObject sourceClip = tracks.getJSONObject(1).getJSONArray("clips").getJSONObject(0);
        assertEquals(source.getAbsolutePath(), sourceClip.getString("file"));
        assertEquals(Math.min(take.getLong("outPoint"), sourceClip.getLong("outPoint")), export.getLong("duration"));
    }

    @Test
    public void aStitchRecordedToTheLimitExportsTheSourceThenTheKeptTake() throws Exception {
        LocalBackend backend = server.start();
        TestApp.grantRecorderPermissions();
        TestApp.addCameras(Camera.CameraInfo.CAMERA_FACING_BACK);
        File source = new File(RuntimeEnvironment.getApplication().getCacheDir(), "101.mp4");
        Files.write(source.toPath(), backend.file("media/videos/101.mp4"));
        DataBean stitch = new DataBean();
        stitch.accompanyUrl = source.getAbsolutePath();
        stitch.type = DataBean.Type.Stitch;
        CollabActivity.launchMe(TestApp.launch().get(), stitch);
        CollabActivity activity = TestApp.launch(CollabActivity.class, TestApp.nextStarted(CollabActivity.class)).get();

        // A take too short to keep: its file is deleted.
        View record = activity.findViewById(R.id.recordButton);
        touch(record, MotionEvent.ACTION_DOWN);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        touch(record, MotionEvent.ACTION_UP);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        // A take at the slowest speed, held until it fills the source's 6.5 s: the export starts.
        activity.findViewById(R.id.slowerButton).performClick();
        touch(record, MotionEvent.ACTION_DOWN);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        Thread.sleep(2500);
        for (int i = 0; i < 200 && NvsStreamingContext.getInstance().getStreamingEngineState() == 2; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        TestApp.nextStarted(EditActivity.class);

        JSONObject export = TestApp.readJson(TimelineData.instance().getClipInfoData().get(0).getFilePath());
        assertEquals(1280, export.getInt("height"));
        JSONArray clips = export.getJSONArray("videoTracks").getJSONObject(0).getJSONArray("clips");
        assertEquals(2, clips.length());
        assertEquals(source.getAbsolutePath(), clips.getJSONObject(0).getString("file"));
    }

    /** The duration MediaMetadataRetriever reports for the file. */
    private static void duration(File file, long millis) {
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(file.getAbsolutePath()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(millis));
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }

    private static RecyclerView trending(SelectMusicActivity picker) {
        for (Fragment fragment : picker.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FragmentTrending) {
                return fragment.getView().findViewById(R.id.recycler_view);
            }
        }
        throw new AssertionError("no trending page");
    }

    private static View row(RecyclerView list, int position) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
