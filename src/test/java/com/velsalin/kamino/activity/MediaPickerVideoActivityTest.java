package com.velsalin.kamino.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velsalin.kamino.R;
import com.velsalin.kamino.recorder.edit.ClipInfo;
import com.velsalin.kamino.recorder.edit.EditClipActivity;
import com.velsalin.kamino.recorder.utils.TimelineData;
import com.velsalin.kamino.testing.TestApp;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;

import localbackend.LocalBackend;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The clip editor's add-clip from the remote video library: the backend's types, a type's videos
 * page by page, the preview, and "Add clip" downloading the video into the editor.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaPickerVideoActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final TestApp.Backend server = new TestApp.Backend();
    private LocalBackend backend;

    @Before
    public void start() throws Exception {
        TestApp.launchFresh();
        backend = server.start();
        TestApp.bindFileDownloaderService();
    }

    @Test
    public void addsALibraryVideoToTheClipEditor() throws Exception {
        File recorded = new File(app.getFilesDir(), "recorded.mp4");
        Files.write(recorded.toPath(), backend.file("media/videos/203.mp4"));
        ClipInfo first = new ClipInfo();
        first.setFilePath(recorded.getAbsolutePath());
        TimelineData.instance().clear();
        TimelineData.instance().addClip(first);
        EditClipActivity editor = TestApp.launch(EditClipActivity.class, new Intent(app, EditClipActivity.class)).get();

        editor.findViewById(R.id.addLayout).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        MediaPickerVideoActivity picker = TestApp.launch(MediaPickerVideoActivity.class, pick.intent).get();
        picker.findViewById(R.id.picker_tab_library).performClick();
        TestApp.idle();
        RecyclerView types = picker.findViewById(R.id.type_lv);
        TestApp.idleUntil(() -> types.getChildCount() == 3);
        assertEquals("Nature", ((TextView) types.getChildAt(0).findViewById(R.id.type_name_tv)).getText().toString());
        types.getChildAt(0).performClick();

        // Nature's 11 videos come 10 to a page; the second page loads at the end of the list.
        ShadowActivity.IntentForResult open = shadowOf(picker).getNextStartedActivityForResult();
        HttpVideoListActivity list = TestApp.launch(HttpVideoListActivity.class, open.intent).get();
        assertEquals("Nature", ((TextView) list.findViewById(R.id.title_tv)).getText().toString());
        RecyclerView videos = list.findViewById(R.id.recycler_view);
        TestApp.idleUntil(() -> videos.getAdapter().getItemCount() == 11);   // 10 videos and the footer
        videos.scrollToPosition(10);
        TestApp.idleUntil(() -> videos.getAdapter().getItemCount() == 12);
        videos.scrollToPosition(0);
        TestApp.idle();
        videos.getChildAt(0).findViewById(R.id.photo_iv).performClick();

        ShadowActivity.IntentForResult play = shadowOf(list).getNextStartedActivityForResult();
        String fileUrl = (String) ((HashMap<?, ?>) play.intent.getSerializableExtra("PlayerBean")).get("file_url");
        assertEquals(backend.baseUrl() + "files/media/videos/101.mp4", fileUrl);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(fileUrl), new ShadowMediaPlayer.MediaInfo(6500, 0));
        HttpVideoPlayerActivity player = TestApp.launch(HttpVideoPlayerActivity.class, play.intent).get();
        player.findViewById(R.id.add_clip_btn).performClick();
        TestApp.idleUntil(player::isFinishing);

        // Each screen hands the download back to the one that opened it.
        shadowOf(list).receiveResult(play.intent, shadowOf(player).getResultCode(), shadowOf(player).getResultIntent());
        shadowOf(picker).receiveResult(open.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertTrue(picker.isFinishing());
        Intent picked = shadowOf(picker).getResultIntent();
        assertEquals("101.0", picked.getStringExtra("videoId"));
        assertArrayEquals(backend.file("media/videos/101.mp4"),
                Files.readAllBytes(new File(picked.getStringExtra("downloadPath")).toPath()));
        shadowOf(editor).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The new clip's cut is kept, then the list is saved back to TimelineData.
        editor.findViewById(R.id.chooseButton).performClick();
        editor.findViewById(R.id.chooseButton).performClick();

        List<ClipInfo> clips = TimelineData.instance().getClipInfoData();
        assertEquals(2, clips.size());
        assertEquals(picked.getStringExtra("downloadPath"), clips.get(1).getFilePath());
        assertEquals(6_500_000, clips.get(1).getTrimOut());
    }
}
