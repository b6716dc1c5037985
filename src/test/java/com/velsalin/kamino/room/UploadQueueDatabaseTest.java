package com.velsalin.kamino.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import static com.velsalin.kamino.testing.TestApp.off;

import com.velsalin.kamino.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The upload queue as the app keeps it: MainApplication's AppDatabase and its VideoUploadDao.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadQueueDatabaseTest {

    @Test
    public void storesReadsUpdatesAndListsPendingUploads() throws Exception {
        VideoUploadDao dao = MainApplication.getApp().db.videoUploadDao();
        VideoUpload upload = new VideoUpload("first post");
        upload.setVideoFilePath("/data/compile/20240101120000.mp4");
        upload.setVideoVisibilityMode("public");
        upload.setCoverTimeStamp(3_723_456_000L);
        int id = (int) (long) off(() -> dao.insertVideoUpload(upload));
        int other = (int) (long) off(() -> dao.insertVideoUpload(new VideoUpload("second")));

        VideoUpload read = off(() -> dao.getVideoUploadWithId(id));
        assertEquals("first post", read.getCaption());
        assertEquals("/data/compile/20240101120000.mp4", read.getVideoFilePath());
        assertEquals("01:02:03.456", read.getCoverTimeStamp());
        assertEquals(2, off(() -> dao.getVideoUploads(VideoUploadStatus.NOT_STARTED.ordinal())).length);

        // A row stays pending while either of its two files is not started.
        off(() -> { dao.setVideoUploadStatus(id, VideoUploadStatus.FINISHED.ordinal()); return null; });
        assertEquals(2, off(() -> dao.getVideoUploads(VideoUploadStatus.NOT_STARTED.ordinal())).length);
        off(() -> { dao.setCoverImageUploadStatus(id, VideoUploadStatus.FINISHED.ordinal()); return null; });
        VideoUpload[] pending = off(() -> dao.getVideoUploads(VideoUploadStatus.NOT_STARTED.ordinal()));
        assertEquals(1, pending.length);
        assertEquals(other, pending[0].getId());
        assertEquals(1, off(() -> dao.getVideoUploads(VideoUploadStatus.FINISHED.ordinal())).length);

        off(() -> { dao.removeUploadedVideoEntry(dao.getVideoUploadWithId(id)); return null; });
        assertNull(off(() -> dao.getVideoUploadWithId(id)));
    }
}
