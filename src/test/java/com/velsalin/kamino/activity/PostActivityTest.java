package com.velsalin.kamino.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.velsalin.kamino.JavaDraftModule;
import com.velsalin.kamino.MainActivity;
import com.velsalin.kamino.MainApplication;
import com.velsalin.kamino.R;
import com.velsalin.kamino.av.ChallengeActivity;
import com.velsalin.kamino.av.HashtagActivity;
import com.velsalin.kamino.av.data.DataBean;
import com.velsalin.kamino.av.widget.XListView;
import com.velsalin.kamino.recorder.edit.ClipInfo;
import com.velsalin.kamino.recorder.edit.data.SRTInfo;
import com.velsalin.kamino.recorder.utils.Draft;
import com.velsalin.kamino.recorder.utils.NonTimelineData;
import com.velsalin.kamino.recorder.utils.PathUtil;
import com.velsalin.kamino.recorder.utils.TimelineData;
import com.velsalin.kamino.recorder.utils.TimelineUtil;
import com.velsalin.kamino.services.FileUploadService;
import com.velsalin.kamino.testing.TestApp;
import com.velsalin.kamino.utills.PreferenceMgr;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import localbackend.LocalBackend;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowTelephony;
import org.robolectric.shadows.ShadowToast;

/**
 * The post screen as the editor's Next opens it: caption with a mention, challenge, hashtags,
 * visibility and cover, then Post through the upload service to the local backend; drafts; the
 * watermarked local share.
 */
@RunWith(RobolectricTestRunner.class)
public class PostActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final TestApp.Backend server = new TestApp.Backend();
    private LocalBackend backend;

    @Before
    public void start() throws Exception {
        TestApp.launchFresh();
        backend = server.start();
    }

    @Test
    public void postsCaptionMentionChallengeHashtagsVisibilityAndCover() throws Exception {
        PostActivity post = open();

        // "@" opens the friends list; the letters after it are its query.
        EditText caption = post.findViewById(R.id.caption_et);
        caption.setText("Sunset run ");
        for (String key : new String[]{"@", "k", "a", "i"}) {
            caption.getText().append(key);
        }
        RecyclerView friends = post.findViewById(R.id.recycler_view);
        TestApp.idleUntil(() -> friends.getAdapter().getItemCount() == 1 && friends.getChildCount() == 1);
        friends.getChildAt(0).performClick();
        assertEquals("Sunset run @kai lindqvist", caption.getText().toString());

        post.findViewById(R.id.challenge_layout).performClick();
        answer(post, ChallengeActivity.class, challenge -> {
            XListView list = challenge.findViewById(R.id.listView);
            TestApp.idleUntil(() -> list.getAdapter().getCount() > 3);
            list.performItemClick(null, 2, 0);
        });
        post.findViewById(R.id.hashtag_layout).performClick();
        answer(post, HashtagActivity.class, hashtags -> {
            XListView list = hashtags.findViewById(R.id.listView);
            TestApp.idleUntil(() -> list.getAdapter().getCount() > 6);
            // The most used first: dance, then sunset once dance is taken.
            for (int i = 0; i < 2; i++) {
                list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
            }
            hashtags.findViewById(R.id.back_btn).performClick();
        });
        post.findViewById(R.id.privacy_layout).performClick();
        answer(post, PrivacyActivity.class, privacy -> privacy.findViewById(R.id.followers_btn).performClick());
        post.findViewById(R.id.cover_layout).performClick();
        answer(post, SelectCoverActivity.class, cover -> {
            ((ViewGroup) cover.findViewById(R.id.frames_layout)).getChildAt(4).performClick();
            cover.findViewById(R.id.done_btn).performClick();
        });
        assertEquals("One Take Kitchen", ((TextView) post.findViewById(R.id.challenge_tv)).getText().toString());
        assertEquals(app.getString(R.string.post_ui_followers), ((TextView) post.findViewById(R.id.privacy_tv)).getText().toString());

        post.findViewById(R.id.post_btn).performClick();
        Intent main = TestApp.nextStarted(MainActivity.class);
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        TestApp.idleUntil(() -> backend.posts().size() == 1 && !TestApp.events("CreationEvent").isEmpty());
        Map<String, Object> posted = backend.posts().get(0);
        assertEquals("Sunset run @kai lindqvist", posted.get("caption"));
        assertEquals("2", posted.get("challenge_id"));
        assertEquals(new HashSet<>(Arrays.asList("dance", "sunset")), new HashSet<>((List<?>) posted.get("hashtags")));
        assertEquals("followers", posted.get("access"));
        assertEquals("00:00:04.000", posted.get("cover_time"));
        assertNotNull(backend.file((String) posted.get("thumbnail_key")));
        // Success is heard once, after the post exists (the reply comes on the main looper).
        long settled = System.currentTimeMillis() + 1000;
        TestApp.idleUntil(() -> System.currentTimeMillis() > settled);
        List<Object> events = TestApp.events("CreationEvent");
        assertEquals(1, events.size());
        assertEquals("uploadSucceeded", ((ReadableMap) events.get(0)).getString("uploadStatus"));
    }

    @Test
    public void savedDraftIsListedByDraftModule() throws Exception {
        PostActivity post = open();
        ((EditText) post.findViewById(R.id.caption_et)).setText("Rooftop");

        post.findViewById(R.id.drafts_btn).performClick();

        TestApp.nextStarted(MainActivity.class);
        assertTrue(((ReadableMap) TestApp.events("CreationEvent").get(0)).getBoolean("recorderDidCancel"));
        WritableArray drafts = TestApp.module(JavaDraftModule.class).listDrafts();
        assertEquals(1, drafts.size());
        assertEquals("Rooftop", drafts.getMap(0).getString("title"));
        assertTrue(new File(drafts.getMap(0).getString("thumbnail")).exists());
    }

    @Test
    public void smsGetsTheCopyWatermarkedWithTheUsernameAndLaterSharesReuseIt() throws Exception {
        PreferenceMgr.getInstance(app).saveToSharedPreference("username", "mara");
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.example.sms");
        PostActivity post = open();

        post.findViewById(R.id.sms_layout).performClick();

        Intent[] sent = new Intent[1];
        TestApp.idleUntil(() -> (sent[0] = shadowOf(post).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_SEND, sent[0].getAction());
        assertEquals("com.example.sms", sent[0].getPackage());
        Uri uri = sent[0].getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.velsalin.kamino.fileprovider", uri.getAuthority());
        JSONObject copy = TestApp.readShared(uri);
        assertEquals("assets:/watermark.png", copy.getString("watermark"));
        assertEquals("@mara", copy.getJSONArray("captions").getJSONObject(0).getString("text"));
        assertEquals(1280, copy.getInt("height"));

        post.findViewById(R.id.whatsapp_layout).performClick();
        assertEquals(app.getString(R.string.post_info_not_install, "WhatsApp"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyBlankOrTooLongCaptionIsRefused() throws Exception {
        PostActivity post = open();
        EditText caption = post.findViewById(R.id.caption_et);
        View postButton = post.findViewById(R.id.post_btn);

        postButton.performClick();
        assertEquals(app.getString(R.string.post_ui_please_add_title_to_post), ShadowToast.getTextOfLatestToast());
        caption.setText("   ");
        postButton.performClick();
        assertEquals(app.getString(R.string.post_ui_please_enter_valid_title), ShadowToast.getTextOfLatestToast());

        caption.setText("");
        caption.getText().append("#");
        assertEquals("", caption.getText().toString());
        caption.getText().append(new String(new char[60]).replace('\0', 'a'));
        assertEquals(50, caption.length());
        assertEquals(app.getString(R.string.post_ui_title_cannot_exceed, "50"), ShadowToast.getTextOfLatestToast());
        assertTrue(postButton.isEnabled());
    }

    @Test
    public void publicIsLockedForAUserNotAllowedWhoIsOfferedToShareTheProfile() throws Exception {
        MainApplication.getApp().allowPublicPost = false;
        MainApplication.getApp().web_share_url = "https://example.com/@mara";
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.example.sms");
        PostActivity post = open();
        post.findViewById(R.id.privacy_layout).performClick();
        Intent request = shadowOf(post).getNextStartedActivityForResult().intent;
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, request).setup().get();
        assertEquals(View.VISIBLE, privacy.findViewById(R.id.privacy_lock_iv).getVisibility());

        privacy.findViewById(R.id.public_btn).performClick();
        assertFalse(privacy.isFinishing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        assertEquals(View.VISIBLE, privacy.findViewById(R.id.share_profile_layout).getVisibility());
        privacy.findViewById(R.id.sms_layout).performClick();

        Intent sms = shadowOf(privacy).getNextStartedActivity();
        assertEquals("com.example.sms", sms.getPackage());
        assertEquals("https://example.com/@mara", sms.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(privacy.isFinishing());
    }

    @Test
    public void aMentionTypedAsComposingWordsFindsTheFriend() throws Exception {
        PostActivity post = open();
        EditText caption = post.findViewById(R.id.caption_et);
        caption.setText("Sunset run ");
        caption.getText().append("@");
        // The keyboard sends the whole composing word on each keystroke.
        for (String word : new String[]{"k", "ka", "kai"}) {
            caption.getText().replace(caption.getText().toString().indexOf('@') + 1, caption.length(), word);
        }
        RecyclerView friends = post.findViewById(R.id.recycler_view);
        TestApp.idleUntil(() -> friends.getAdapter().getItemCount() == 1 && friends.getChildCount() == 1);
        friends.getChildAt(0).performClick();
        assertEquals("Sunset run @kai lindqvist", caption.getText().toString());
    }

    @Test
    public void aDraftSavedWithoutACoverIsPostedWithOneFromItsVideo() throws Exception {
        String compiled = open().getIntent().getStringExtra("compilePath");
        NonTimelineData draft = new NonTimelineData();
        draft.setCaption("Rooftop");
        draft.setResPath(compiled);
        Draft.saveDraft(app, false, draft, null);

        Intent fromDraft = new Intent(app, PostActivity.class)
                .putExtra("constants_record_jump_params", new DataBean())
                .putExtra("launchFromDraftPage", true)
                .putExtra("draftPath", PathUtil.getDraftFilePath(app, false, null));
        PostActivity post = TestApp.launch(PostActivity.class, fromDraft).get();
        post.findViewById(R.id.post_btn).performClick();

        TestApp.idleUntil(() -> backend.posts().size() == 1);
        assertEquals("Rooftop", backend.posts().get(0).get("caption"));
        assertNotNull(backend.file((String) backend.posts().get(0).get("thumbnail_key")));
    }

    @Test
    public void aVideoWithoutDurationOpensWithoutACover() throws Exception {
        open();
        // The media retriever knows no duration for this file, so no cover frame can be taken.
        File bare = new File(app.getFilesDir(), "bare.mp4");
        Files.write(bare.toPath(), backend.file("media/videos/104.mp4"));
        Intent next = new Intent(app, PostActivity.class)
                .putExtra("constants_record_jump_params", new DataBean())
                .putExtra("compilePath", bare.getPath());
        PostActivity post = TestApp.launch(PostActivity.class, next).get();
        assertFalse(post.isFinishing());
    }

    /**
     * Opens the post screen as EditActivity's Next does once it has compiled the project: the
     * project stays in TimelineData, the compiled file (5 s, 720x1280, one frame a second as the
     * media retriever reads it) comes in "compilePath". The screen binds the upload service.
     */
    private PostActivity open() throws Exception {
        FileUploadService service = Robolectric.buildService(FileUploadService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FileUploadService.class),
                service.onBind(null));
        NvsStreamingContext context = NvsStreamingContext.init(app, null, 1);
        File source = new File(app.getFilesDir(), "clip.mp4");
        Files.write(source.toPath(), backend.file("media/videos/104.mp4"));
        ClipInfo clip = new ClipInfo();
        clip.setFilePath(source.getPath());
        TimelineData.instance().clear();
        TimelineData.instance().addClip(clip);
        NvsTimeline timeline = TimelineUtil.createSingleClipTimeline(clip, true);
        TimelineData.instance().setMainTimeline(timeline);
        String compiled = PathUtil.getCompileFilePath(app);
        context.compileTimeline(timeline, 0, timeline.getDuration(), compiled, 2, 2, 0);
        TestApp.idle();
        ShadowMediaMetadataRetriever.addMetadata(compiled, MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        for (int second = 0; second < 5; second++) {
            Bitmap frame = Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888);
            frame.eraseColor(0xff204060 + second * 0x202020);
            ShadowMediaMetadataRetriever.addFrame(compiled, second * 1_000_000L, frame);
        }

        Intent next = new Intent(app, PostActivity.class)
                .putExtra("constants_record_jump_params", new DataBean())
                .putExtra("compilePath", compiled)
                .putExtra("fromCapture", true)
                .putExtra("isFrameless", false)
                .putExtra("unlock_time", 0L)
                .putExtra("SRTInfo", new SRTInfo(0));
        return TestApp.launch(PostActivity.class, next).get();
    }

    /** Runs the screen the post screen started for a result, and hands its result back. */
    private static <T extends Activity> void answer(PostActivity post, Class<T> screen, Consumer<T> use) {
        Intent request = shadowOf(post).getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), request.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, request).setup().get();
        use.accept(activity);
        assertTrue(activity.isFinishing());
        shadowOf(post).receiveResult(request, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
    }
}
