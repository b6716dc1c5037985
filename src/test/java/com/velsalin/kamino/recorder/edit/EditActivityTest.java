package com.velsalin.kamino.recorder.edit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.velsalin.kamino.JavaNativeNavigation;
import com.velsalin.kamino.MainApplication;
import com.velsalin.kamino.R;
import com.velsalin.kamino.activity.PostActivity;
import com.velsalin.kamino.activity.SelectReactMusicActivity;
import com.velsalin.kamino.av.Apis;
import com.velsalin.kamino.recorder.edit.Caption.CaptionActivity;
import com.velsalin.kamino.recorder.edit.data.SRTInfo;
import com.velsalin.kamino.recorder.utils.PathUtil;
import com.velsalin.kamino.recorder.utils.TimelineData;
import com.velsalin.kamino.testing.TestApp;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import localbackend.LocalBackend;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

/**
 * The editor as the import cut screen opens it, on two clips of 5 s and 9 s: filter, volumes,
 * caption, sound picked in the RN music screen (its file from the local backend), then Next exports
 * through the video SDK stand-in (its JSON description is read back), saves the draft and opens the
 * post screen; or the edits are discarded.
 */
@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final TestApp.Backend server = new TestApp.Backend();
    private LocalBackend backend;

    @Before
    public void start() throws Exception {
        TestApp.launchFresh();
        backend = server.start();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TimelineData.instance().clear();
        TimelineData.instance().addClip(clip("dunes.mp4", 5_000_000));
        TimelineData.instance().addClip(clip("bees.mp4", 9_000_000));
    }

    @Test
    public void filterCaptionSoundAndVolumesAreExportedSavedAndPosted() throws Exception {
        EditActivity edit = open();
        assertEquals(2, TimelineData.instance().getMainTimeline().getVideoTrackByIndex(0).getClipCount());

        pickFilter(edit, 2);
        assertEquals("Maid", TimelineData.instance().getFilter());

        // The original sound at 30; the music slider waits for a sound.
        openVolumes(edit);
        assertFalse(edit.findViewById(R.id.volumeseekbar).isEnabled());
        drag(edit.findViewById(R.id.soundseekbar), 30);
        saveVolumes(edit);

        // The caption screen adds the caption on the main timeline and hands it back in TimelineData.
        edit.findViewById(R.id.text_layout).performClick();
        ShadowActivity.IntentForResult captionRequest = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(5, captionRequest.requestCode);
        CaptionActivity caption = TestApp.launch(CaptionActivity.class, captionRequest.intent).get();
        ((EditText) caption.findViewById(R.id.captionEditText)).setText("Hello dunes");
        TestApp.idle();
        caption.findViewById(R.id.chooseButton).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(caption.isFinishing());
        shadowOf(edit).receiveResult(captionRequest.intent, shadowOf(caption).getResultCode(),
                shadowOf(caption).getResultIntent());

        // Sound: the RN music screen gets the editor's params and answers as JS does.
        edit.findViewById(R.id.music_layout).performClick();
        menuButton(edit, R.id.container, 0).performClick();
        ShadowActivity.IntentForResult musicRequest = shadowOf(edit).getNextStartedActivityForResult();
        Activity music = TestApp.launch(SelectReactMusicActivity.class, musicRequest.intent).get();
        Bundle params = ((ReactRootView) ((ViewGroup) music.findViewById(android.R.id.content)).getChildAt(0))
                .getAppProperties();
        assertTrue(params.getBoolean("ChangeMusic"));
        assertEquals("EditActivity", params.getString("Activity"));
        TestApp.bindFileDownloaderService();
        String downloaded = new File(PathUtil.getDownloadRootDirectory(app), "3.m4a").getPath();
        ShadowMediaMetadataRetriever.addMetadata(downloaded, MediaMetadataRetriever.METADATA_KEY_DURATION, "41000");
        WritableMap soundtrack = Arguments.createMap();
        soundtrack.putDouble("id", 3);
        soundtrack.putString("name", "Glass Garden");
        soundtrack.putString("file_url", Apis.baseUrl + "files/media/soundtracks/3.m4a");
        soundtrack.putString("thumbnail_url", Apis.baseUrl + "files/media/thumbnails/soundtrack-3.png");
        WritableMap picked = Arguments.createMap();
        picked.putDouble("trimSeconds", 2.5);
        picked.putMap("soundtrack", soundtrack);
        TestApp.module(JavaNativeNavigation.class).dismissWithSuccess(picked);
        shadowOf(edit).receiveResult(musicRequest.intent, shadowOf(music).getResultCode(),
                shadowOf(music).getResultIntent());
        TestApp.idleUntil(() -> TimelineData.instance().getMusicInfo() != null);
        assertEquals("3", MainApplication.getApp().soundtrackId);
        assertEquals(Apis.baseUrl + "files/media/thumbnails/soundtrack-3.png", MainApplication.getApp().musicIconURl);
        // The new sound starts at half volume; the original sound stays at 30.
        assertEquals(0.5f, TimelineData.instance().getMusicSoundGain(), 1e-6);
        assertEquals(0.3f, TimelineData.instance().getOriginAudioGain(), 1e-6);

        // The music at 80.
        openVolumes(edit);
        drag(edit.findViewById(R.id.volumeseekbar), 80);
        saveVolumes(edit);

        edit.findViewById(R.id.nextButton).performClick();
        Intent post = TestApp.nextStarted(PostActivity.class);
        String compilePath = post.getStringExtra("compilePath");
        assertFalse(post.getBooleanExtra("fromCapture", true));
        JSONObject export = TestApp.readJson(compilePath);
        assertEquals("hevc", export.getJSONObject("configurations").getString("video encoder name"));
        JSONArray videoClips = export.getJSONArray("videoTracks").getJSONObject(0).getJSONArray("clips");
        assertEquals(2, videoClips.length());
        for (int i = 0; i < 2; i++) {
            assertEquals("Maid", videoClips.getJSONObject(i).getJSONArray("fx").getJSONObject(0).getString("name"));
        }
        JSONArray audioTracks = export.getJSONArray("audioTracks");
        for (int i = 0; i < 2; i++) {
            JSONObject original = audioTracks.getJSONObject(0).getJSONArray("clips").getJSONObject(i);
            assertEquals(0.3, original.getJSONArray("volume").getDouble(0), 1e-6);
        }
        JSONObject song = audioTracks.getJSONObject(1).getJSONArray("clips").getJSONObject(0);
        assertEquals(downloaded, song.getString("file"));
        assertEquals(2_500_000, song.getLong("trimIn"));
        assertEquals(0.8, song.getJSONArray("volume").getDouble(0), 1e-6);
        JSONArray captions = export.getJSONArray("captions");
        assertEquals(1, captions.length());
        assertEquals("Hello dunes", captions.getJSONObject(0).getString("text"));
        assertArrayEquals(backend.file("media/soundtracks/3.m4a"), Files.readAllBytes(new File(downloaded).toPath()));

        JSONObject draft = TestApp.readJson(PathUtil.getDraftFilePath(app, false, null));
        assertEquals("Maid", draft.getString("filter"));
        assertEquals(0.8, draft.getDouble("musicGain"), 1e-6);
        assertEquals(0.3, draft.getDouble("soundGain"), 1e-6);
        assertEquals(downloaded, draft.getJSONObject("musicInfo").getString("filePath"));
        assertEquals("Hello dunes", draft.getJSONArray("captionArray").getJSONObject(0).getString("text"));
        assertEquals(compilePath, draft.getJSONObject("nonTimelineData").getString("resPath"));
    }

    @Test
    public void closingWithDiscardClearsTheProject() throws Exception {
        EditActivity edit = open();
        pickFilter(edit, 1);
        openVolumes(edit);
        drag(edit.findViewById(R.id.soundseekbar), 20);
        saveVolumes(edit);

        edit.findViewById(R.id.closeButton).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.findViewById(R.id.vert_shooting_discard_prompt_discard).performClick();

        assertTrue(edit.isFinishing());
        TimelineData data = TimelineData.instance();
        assertNull(data.getMainTimeline());
        assertTrue(data.getClipInfoData().isEmpty());
        assertNull(data.getFilter());
        assertEquals(0.5f, data.getOriginAudioGain(), 0);
    }

    @Test
    public void nextRefusesProjectsOverThirtySecondsOrUnderSixAsTheTrimsCountThem() throws Exception {
        // 20 s and 12 s untrimmed: 32 s.
        TimelineData.instance().clear();
        TimelineData.instance().addClip(clip("long.mp4", 20_000_000));
        TimelineData.instance().addClip(clip("mid.mp4", 12_000_000));
        EditActivity edit = open();
        edit.findViewById(R.id.nextButton).performClick();
        TestApp.idle();
        assertEquals(app.getString(R.string.edit_info_video_too_long, "30"), ShadowToast.getTextOfLatestToast());

        // The 20 s clip trimmed to 2.5 s, with a 3 s clip: 5.5 s.
        TimelineData.instance().clear();
        ClipInfo trimmed = clip("long.mp4", 20_000_000);
        trimmed.changeTrimIn(1_000_000);
        trimmed.changeTrimOut(3_500_000);
        TimelineData.instance().addClip(trimmed);
        TimelineData.instance().addClip(clip("short.mp4", 3_000_000));
        edit = open();
        edit.findViewById(R.id.nextButton).performClick();
        TestApp.idle();
        assertEquals(app.getString(R.string.edit_info_video_too_short, "6"), ShadowToast.getTextOfLatestToast());

        // Nothing was exported.
        assertEquals(0, new File(PathUtil.getCompileDirectory(app)).list().length);
    }

    /** As UploadVideoCutActivity opens the editor for an imported video. */
    private EditActivity open() {
        Intent intent = new Intent(app, EditActivity.class)
                .putExtra("fromCapture", false)
                .putExtra("isFrameless", false)
                .putExtra("SRTInfo", new SRTInfo(0));
        return TestApp.launch(EditActivity.class, intent).get();
    }

    /** Opens the filter menu and taps the filter tile (0 is "None"). */
    private static void pickFilter(EditActivity edit, int index) {
        edit.findViewById(R.id.filter_layout).performClick();
        TestApp.idle();
        RecyclerView bar = edit.findViewById(R.id.filterBar);
        bar.getChildAt(index).performClick();
    }

    /** A button of a bottom menu, by its place in the menu. */
    private static View menuButton(EditActivity edit, int menu, int index) {
        return ((ViewGroup) edit.findViewById(menu)).getChildAt(index);
    }

    /** The sound menu's "Volume". */
    private static void openVolumes(EditActivity edit) {
        edit.findViewById(R.id.music_layout).performClick();
        menuButton(edit, R.id.container, 1).performClick();
    }

    /** The volume menu's "Save". */
    private static void saveVolumes(EditActivity edit) {
        ((ViewGroup) menuButton(edit, R.id.container_volume, 4)).getChildAt(1).performClick();
    }

    /** The user drags the slider to the value. */
    private static void drag(SeekBar bar, int progress) {
        assertTrue(bar.isEnabled());
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, progress, true);
    }

    /** A recorded clip with sound, in the video SDK stand-in's own media description. */
    private static ClipInfo clip(String name, long micros) throws Exception {
        ClipInfo clip = new ClipInfo();
        clip.setFilePath(TestApp.standInMedia(name, micros, true));
        return clip;
    }
}
