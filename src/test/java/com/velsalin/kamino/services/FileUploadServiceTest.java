package com.velsalin.kamino.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static com.velsalin.kamino.testing.TestApp.idle;
import static com.velsalin.kamino.testing.TestApp.idleUntil;
import static com.velsalin.kamino.testing.TestApp.off;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.velsalin.kamino.IUploadService;
import com.velsalin.kamino.MainApplication;
import com.velsalin.kamino.UploadStatusListener;
import com.velsalin.kamino.av.Apis;
import com.velsalin.kamino.av.data.DataBean;
import com.velsalin.kamino.room.VideoUpload;
import com.velsalin.kamino.room.VideoUploadDao;
import com.velsalin.kamino.testing.TestApp;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;

import localbackend.LocalBackend;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The background upload as PostActivity drives it: bind FileUploadService, register the listener,
 * store a VideoUpload row and ask for it by id; the local backend takes the files and the post.
 */
@RunWith(RobolectricTestRunner.class)
public class FileUploadServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /** What the listener heard: "finished ID JSON" or "failed ID". */
    private final List<String> heard = new CopyOnWriteArrayList<>();
    @Rule
    public final TestApp.Backend server = new TestApp.Backend();
    private LocalBackend backend;

    @Before
    public void startBackend() throws Exception {
        backend = server.start();
    }

    @Test
    public void uploadsTheVideoTheCoverAndThePost() throws Exception {
        IUploadService service = bindAsPostActivity();
        byte[] video = "header-less video bytes".getBytes();
        byte[] cover = "cover image bytes".getBytes();
        int id = insert(video, cover);

        service.uploadFile(id);
        idleUntil(() -> heard.stream().anyMatch(h -> h.startsWith("finished " + id + " {")));

        List<Map<String, Object>> posts = backend.posts();
        assertEquals(1, posts.size());
        Map<String, Object> post = posts.get(0);
        assertEquals("Beach day", post.get("caption"));
        assertEquals(Arrays.asList("travel", "sunset"), post.get("hashtags"));
        assertEquals(Arrays.asList("Sea", "Sky"), post.get("labels"));
        assertEquals("public", post.get("access"));
        assertEquals("00:00:02.000", post.get("cover_time"));
        assertArrayEquals(video, backend.file((String) post.get("key")));
        assertArrayEquals(cover, backend.file((String) post.get("thumbnail_key")));
        // The listener hears of success once, with the post's JSON.
        assertEquals(1, heard.size());
        String json = heard.get(0).substring(("finished " + id + " ").length());
        assertEquals(post.get("encoded_id"), new JSONObject(json).getString("encoded_id"));
    }

    @Test
    public void aRowTheStartupScanAlsoFindsIsUploadedOnce() throws Exception {
        // The row is stored before the service starts, so its startup scan sends it too.
        int id = insert("video".getBytes(), "cover".getBytes());
        IUploadService service = bindAsPostActivity();

        service.uploadFile(id);
        idleUntil(() -> !heard.isEmpty());
        // A second upload of the row would end within this time.
        long until = System.currentTimeMillis() + 2000;
        idleUntil(() -> System.currentTimeMillis() > until);
        assertEquals(1, heard.size());
        assertTrue(heard.get(0).startsWith("finished " + id + " {"));
        assertEquals(1, backend.posts().size());
    }

    @Test
    public void refusedTokenOrMissingRowIsReportedAsFailed() throws Exception {
        IUploadService service = bindAsPostActivity();
        Apis.token = "expired-token";
        int id = insert("video".getBytes(), "cover".getBytes());

        service.uploadFile(id);
        service.uploadFile(id + 1);
        idleUntil(() -> heard.size() == 2);

        Collections.sort(heard);
        assertEquals(Arrays.asList("failed " + id, "failed " + (id + 1)), heard);
        assertTrue(backend.posts().isEmpty());
    }

    @Test
    public void anUnreachableBackendIsReportedAsFailed() throws Exception {
        IUploadService service = bindAsPostActivity();
        int id = insert("video".getBytes(), "cover".getBytes());
        backend.stop();

        service.uploadFile(id);
        idleUntil(() -> heard.contains("failed " + id));
    }

    @Test
    public void aCoverFileGoneBeforeItsUploadFailsInsteadOfPostingAnEmptyCover() throws Exception {
        IUploadService service = bindAsPostActivity();
        int id = insert("video".getBytes(), "cover".getBytes());
        new File(app.getFilesDir(), "Firework/Compile/cover_20260101120000.jpg").delete();

        service.uploadFile(id);
        idleUntil(() -> !heard.isEmpty());
        assertEquals(Collections.singletonList("failed " + id), heard);
        assertTrue(backend.posts().isEmpty());
    }

    @Test
    public void aRefusedPostKeepsTheUploadAndItsCoverForARetry() throws Exception {
        IUploadService service = bindAsPostActivity();
        VideoUploadDao dao = MainApplication.getApp().db.videoUploadDao();
        int id = insert("video".getBytes(), "cover".getBytes());
        // The post names a challenge the backend does not know, so it is refused after both
        // files are up.
        VideoUpload row = off(() -> dao.getVideoUploadWithId(id));
        row.setChallengeId("999");
        off(() -> {
            dao.removeUploadedVideoEntry(row);
            return dao.insertVideoUpload(row);
        });

        service.uploadFile(id);
        idleUntil(() -> heard.contains("failed " + id));
        assertTrue(new File(row.getCoverImagePath()).exists());
        assertNotNull(off(() -> dao.getVideoUploadWithId(id)));
    }

    /**
     * Binds as PostActivity.initConnection does, with the service's own binder registered for the
     * intent (Robolectric delivers nothing otherwise), and registers the listener on connection.
     */
    private IUploadService bindAsPostActivity() {
        FileUploadService created = Robolectric.buildService(FileUploadService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FileUploadService.class), created.onBind(null));
        IUploadService[] bound = new IUploadService[1];
        UploadStatusListener listener = new UploadStatusListener() {
            @Override
            public IBinder asBinder() {
                return bound[0].asBinder();
            }

            @Override
            public void uploadFailed(int id) {
                heard.add("failed " + id);
            }

            @Override
            public void finishedUpload(int id, String json) {
                heard.add("finished " + id + " " + json);
            }
        };
        Intent intent = new Intent(app, FileUploadService.class);
        intent.setPackage("com.velsalin.kamino.service");
        app.bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                bound[0] = IUploadService.Stub.asInterface(binder);
                try {
                    bound[0].registerListener(listener);
                } catch (RemoteException e) {
                    throw new AssertionError(e);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        idle();
        // On creation the service re-sends rows left pending; the user posts after that.
        idleUntil(() -> ((ThreadPoolExecutor) created.getExecutor()).getCompletedTaskCount() == 1);
        return bound[0];
    }

    /** The row PostActivity.uploadVideo stores for a normal public video with its cover. */
    private int insert(byte[] video, byte[] cover) throws Exception {
        File dir = new File(app.getFilesDir(), "Firework/Compile");
        dir.mkdirs();
        File videoFile = new File(dir, "20260101120000.mp4");
        File coverFile = new File(dir, "cover_20260101120000.jpg");
        Files.write(videoFile.toPath(), video);
        Files.write(coverFile.toPath(), cover);
        VideoUpload item = new VideoUpload("Beach day");
        item.setVideoFilePath(videoFile.getPath());
        item.setCoverImagePath(coverFile.getPath());
        item.setVideoVisibilityMode("public");
        item.setCollabType(DataBean.Type.Normal.ordinal());
        item.setImageLabels("Sea,Sky");
        item.setHashTags("travel,sunset");
        item.setDuration("12.0");
        item.setCoverTimeStamp(2_000_000L);
        return (int) (long) off(() -> MainApplication.getApp().db.videoUploadDao().insertVideoUpload(item));
    }
}
