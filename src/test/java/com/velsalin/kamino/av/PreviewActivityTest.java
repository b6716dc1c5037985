package com.velsalin.kamino.av;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaFormat;
import android.widget.EditText;

import com.velsalin.kamino.MainActivity;
import com.velsalin.kamino.R;
import com.velsalin.kamino.av.data.DataBean;
import com.velsalin.kamino.av.muxer.AVMediaMuxerController;
import com.velsalin.kamino.av.ui.CustomVideoView;
import com.velsalin.kamino.testing.TestApp;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import localbackend.LocalBackend;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {

    @Rule
    public final TestApp.Backend server = new TestApp.Backend();
    private LocalBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = server.start();
    }

    @Test
    public void publishesTheMuxedClipWithCaptionAndChallenge() throws Exception {
        PreviewActivity activity = preview(new byte[4096], new byte[2048]);
        File muxed = new File(shadowOf((CustomVideoView) activity.findViewById(R.id.preview_vv)).getVideoPath());

        activity.findViewById(R.id.challenge_tv).performClick();
        Intent challengeRequest = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ChallengeActivity.class.getName(), challengeRequest.getComponent().getClassName());
        HashMap<String, Object> challenge = new HashMap<>();
        challenge.put("name", "City Lights");
        challenge.put("id", 3);
        shadowOf(activity).receiveResult(challengeRequest, Activity.RESULT_OK, new Intent().putExtra("hash", challenge));
        ((EditText) activity.findViewById(R.id.caption_et)).setText("  rooftop at dusk ");
        activity.findViewById(R.id.post_btn).performClick();

        TestApp.nextStarted(MainActivity.class);
        List<Map<String, Object>> posts = backend.posts();
        assertEquals(1, posts.size());
        Map<String, Object> post = posts.get(0);
        assertEquals("rooftop at dusk", post.get("caption"));
        assertEquals("3", post.get("challenge_id"));
        assertEquals("1", post.get("soundtrack_id"));
        assertEquals("video/mp4", post.get("mime_type"));
        assertArrayEquals(Files.readAllBytes(muxed.toPath()), backend.file(post.get("key").toString()));
    }

    @Test
    public void muxesEverySampleOfBothStreams() throws Exception {
        // One video sample against a hundred audio samples: the video extractor ends long before
        // the audio one, and the audio is still written whole.
        PreviewActivity activity = preview(new byte[4096], new byte[100 * 36864]);
        File muxed = new File(shadowOf((CustomVideoView) activity.findViewById(R.id.preview_vv)).getVideoPath());
        assertEquals(4096 + 100 * 36864, muxed.length());
    }

    @Test
    public void aRecordingTheExtractorCannotOpenStillEndsTheMuxing() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File video = new File(dir, "video-1.mp4");
        File audio = new File(dir, "audio-1.m4a");
        Files.write(video.toPath(), new byte[4096]);
        Files.write(audio.toPath(), new byte[2048]);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(audio.getPath()),
                MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 2), new byte[2048]);
        AtomicReference<String> told = new AtomicReference<>();
        AVMediaMuxerController muxer = new AVMediaMuxerController(new File(dir, "muxed.mp4").getPath());
        muxer.setMuxerListener(new AVMediaMuxerController.MuxerListener() {
            @Override
            public void onFinish(String file) {
                told.set(file);
            }

            @Override
            public void onFailure(int error) {
                told.set("error " + error);
            }
        });

        muxer.startMuxer(video.getPath(), audio.getPath());
        TestApp.idleUntil(() -> told.get() != null);
    }

    /** Opens the preview on what the recorder leaves: a video-only MP4 and the converted audio. */
    private PreviewActivity preview(byte[] videoSamples, byte[] audioSamples) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getCacheDir(), "nonAccompanyID");
        dir.mkdirs();
        File video = new File(dir, "video-1.mp4");
        File audio = new File(dir, "audio-1.m4a");
        Files.write(video.toPath(), videoSamples);
        Files.write(audio.toPath(), audioSamples);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(video.getPath()),
                MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 540, 960), videoSamples);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(audio.getPath()),
                MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 2), audioSamples);
        DataBean bean = new DataBean();
        bean.mRecordPath = video.getPath();
        bean.mAudioPath = audio.getPath();
        bean.accompanyUrl = "android.resource://" + app.getPackageName() + "/raw/mute";
        bean.params = "{\"id\":1}";

        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class,
                new Intent(app, PreviewActivity.class).putExtra("constants_preview_jump_params", bean)).setup().get();
        CustomVideoView player = activity.findViewById(R.id.preview_vv);
        TestApp.idleUntil(() -> shadowOf(player).getVideoPath() != null);
        return activity;
    }
}
