package com.velsalin.kamino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.meicam.sdk.NvsStreamingContext;
import com.velsalin.kamino.activity.MediaPickerUploadActivity;
import com.velsalin.kamino.av.data.DataBean;
import com.velsalin.kamino.recorder.capture.CaptureActivity;
import com.velsalin.kamino.recorder.edit.ClipInfo;
import com.velsalin.kamino.recorder.edit.EditActivity;
import com.velsalin.kamino.recorder.edit.UploadVideoCutActivity;
import com.velsalin.kamino.recorder.utils.TimelineData;
import com.velsalin.kamino.recorder.utils.timelineeditor.NvsTimelineEditor;
import com.velsalin.kamino.testing.TestApp;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import localbackend.LocalBackend;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * JavaMediaPicker as JS calls it: the upload picker, a device video opened in the editor, the
 * stitch download and cut, a draft, and the photo helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class JavaMediaPickerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final TestApp.Backend server = new TestApp.Backend();
    private LocalBackend backend;
    private MainActivity main;
    private JavaMediaPicker picker;

    @Before
    public void start() throws Exception {
        main = TestApp.launchFresh().get();
        backend = server.start();
        TestApp.grantRecorderPermissions();
        picker = TestApp.module(JavaMediaPicker.class);
        TimelineData.instance().clear();
        Videos.rows.clear();
        Robolectric.setupContentProvider(Videos.class, MediaStore.AUTHORITY);
    }

    @Test
    public void uploadPicksTwoDeviceVideosCutsTheFirstAndOpensTheEditor() throws Exception {
        String waves = deviceVideo(101);
        String rain = deviceVideo(103);

        pickBothForUpload();
        List<ClipInfo> clips = TimelineData.instance().getClipInfoData();
        assertEquals(2, clips.size());
        assertEquals(waves, clips.get(0).getFilePath());
        assertEquals(rain, clips.get(1).getFilePath());

        Intent cut = TestApp.nextStarted(UploadVideoCutActivity.class);
        assertTrue(cut.getBooleanExtra("isCut", false));
        Activity cutScreen = TestApp.launch(UploadVideoCutActivity.class, cut).get();
        cutScreen.findViewById(R.id.nextButton).performClick();
        Intent edit = TestApp.nextStarted(EditActivity.class);
        assertFalse(edit.getBooleanExtra("fromCapture", true));
        assertTrue(edit.hasExtra("isFrameless"));
        assertNotNull(edit.getSerializableExtra("SRTInfo"));
        // The first clip is cut to its whole 6.5 s; the second keeps its full length.
        clips = TimelineData.instance().getClipInfoData();
        assertEquals(2, clips.size());
        assertEquals(0, clips.get(0).getTrimIn());
        assertEquals(6_500_000, clips.get(0).getTrimOut());
        assertEquals(8_250_000, clips.get(1).getTrimOut() - clips.get(1).getTrimIn());
    }

    @Test
    public void aDeviceVideoOpensInTheEditor() throws Exception {
        opensAlone(deviceVideo(101));
    }

    @Test
    public void aDeviceVideoAfterAnUploadPickLeftBehindOpensAlone() throws Exception {
        String waves = deviceVideo(101);
        deviceVideo(103);
        pickBothForUpload();
        // Back from the cut screen, then the first device video from JS.
        opensAlone(waves);
    }

    /** JS opens the device video with MediaStore id 1: the editor opens on it alone. */
    private void opensAlone(String path) {
        WritableMap video = Arguments.createMap();
        video.putString("uri", ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 1).toString());
        WritableMap options = options();
        options.putMap("video", video);

        picker.show(options, new TestApp.RecordingPromise());
        Intent edit = TestApp.nextStarted(EditActivity.class);
        assertFalse(edit.getBooleanExtra("fromCapture", true));
        assertEquals(1, TimelineData.instance().getClipInfoData().size());
        assertEquals(path, TimelineData.instance().getClipByIndex(0).getFilePath());
    }

    /** JS opens the upload picker, and both device videos are picked. */
    private void pickBothForUpload() {
        picker.show(options("action", "upload"), new TestApp.RecordingPromise());
        Activity pick = TestApp.launch(MediaPickerUploadActivity.class,
                TestApp.nextStarted(MediaPickerUploadActivity.class)).get();
        ListView list = find(pick.findViewById(android.R.id.content), ListView.class);
        assertEquals(2, list.getCount());
        list.setItemChecked(0, true);
        list.setItemChecked(1, true);
        find(pick.findViewById(android.R.id.content), Button.class).performClick();
    }

    @Test
    public void stitchDownloadsTheVideoCutsFourSecondsAndOpensCaptureOnTheCut() throws Exception {
        TestApp.bindFileDownloaderService();
        WritableMap video = Arguments.createMap();
        video.putString("file_url", backend.baseUrl() + "files/media/videos/108.mp4");
        video.putInt("id", 108);
        WritableMap options = options("action", "stitch");
        options.putMap("video", video);

        picker.show(options, new TestApp.RecordingPromise());
        Intent cut = TestApp.nextStarted(UploadVideoCutActivity.class);
        // The download, kept under a new name, is the only clip of the cut.
        String downloaded = TimelineData.instance().getClipByIndex(0).getFilePath();
        assertTrue(new File(downloaded).getName().matches("\\d+\\.mp4"));
        assertEquals(backend.file("media/videos/108.mp4").length, new File(downloaded).length());
        assertEquals(400000, NvsTimelineEditor.TIMEBASE);
        assertTrue(cut.getBooleanExtra("isCutFromStitch", false));
        assertEquals(108, cut.getIntExtra("stitchVideoId", 0));
        assertEquals(101, shadowOf(main).getNextStartedActivityForResult().requestCode);

        UploadVideoCutActivity cutScreen = TestApp.launch(UploadVideoCutActivity.class, cut).get();
        cutScreen.findViewById(R.id.nextButton).performClick();
        TestApp.idleUntil(cutScreen::isFinishing);
        Intent result = shadowOf(cutScreen).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(cutScreen).getResultCode());
        shadowOf(main).receiveResult(cut, Activity.RESULT_OK, result);

        Intent capture = TestApp.nextStarted(CaptureActivity.class);
        DataBean bean = (DataBean) capture.getSerializableExtra("constants_record_jump_params");
        assertEquals(DataBean.Type.Stitch, bean.type);
        assertEquals(108, bean.collabVideoId);
        assertEquals(result.getStringExtra("stitchVideoPath"), bean.accompanyUrl);
        // The stitch takes the first 4 s of the 10 s video.
        assertEquals(4_000_000, NvsStreamingContext.getInstance().getAVFileInfo(bean.accompanyUrl).getDuration());
    }

    @Test
    public void aDraftOpensOnlyTheCaptureScreenOnIt() {
        String draft = new File(app.getFilesDir(), "draft.json").getAbsolutePath();
        picker.show(options("draftPath", draft), new TestApp.RecordingPromise());
        TestApp.idle();
        List<Intent> started = new ArrayList<>();
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
            started.add(i);
        }
        assertEquals(1, started.size());
        assertEquals(CaptureActivity.class.getName(), started.get(0).getComponent().getClassName());
        assertEquals(draft, started.get(0).getStringExtra("draftPath"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void labelsAPhotoAndSizesItAsRotated() throws Exception {
        File photo = new File(app.getFilesDir(), "photo.jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(220, 20, 30));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        TestApp.RecordingPromise labels = new TestApp.RecordingPromise();
        picker.labelPhoto("file:" + photo.getAbsolutePath(), labels);
        TestApp.idleUntil(() -> labels.settled);
        assertTrue(String.valueOf(labels.value), String.valueOf(labels.value).startsWith("Red,"));

        assertSize(40, 20, picker.getImageSize("file:" + photo));
        ExifInterface exif = new ExifInterface(photo.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        assertSize(20, 40, picker.getImageSize("file:" + photo));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void labellingAPhotoThatCannotBeReadIsRejected() {
        TestApp.RecordingPromise labels = new TestApp.RecordingPromise();
        picker.labelPhoto("file:" + new File(app.getFilesDir(), "missing.jpg"), labels);
        assertEquals("E_NO_IMAGE_DATA_FOUND", labels.code);
    }

    @Test
    public void aVideoMissingFromMediaStoreEndsTheCreationInsteadOfOpeningTheEditor() {
        WritableMap video = Arguments.createMap();
        video.putString("uri", ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 1).toString());
        WritableMap options = options();
        options.putMap("video", video);

        picker.show(options, new TestApp.RecordingPromise());
        assertTrue(((ReadableMap) TestApp.events("CreationEvent").get(0)).getBoolean("recorderDidCancel"));
        assertEquals(0, TimelineData.instance().getClipInfoData().size());
    }

    private static void assertSize(int width, int height, ReadableMap size) {
        assertEquals(width + "x" + height, size.getInt("width") + "x" + size.getInt("height"));
    }

    /** The options JS passes: the backend's address and token, then the given key and value. */
    private WritableMap options(String... keyValue) {
        WritableMap options = Arguments.createMap();
        options.putString("apiURL", backend.baseUrl());
        options.putString("token", backend.token());
        for (int i = 0; i < keyValue.length; i += 2) {
            options.putString(keyValue[i], keyValue[i + 1]);
        }
        return options;
    }

    /** A seeded video of the backend, stored on the device and listed in MediaStore. */
    private String deviceVideo(int id) throws Exception {
        File file = new File(app.getExternalFilesDir(null), "VID_" + id + ".mp4");
        Files.write(file.toPath(), backend.file("media/videos/" + id + ".mp4"));
        Videos.rows.add(new Object[]{Videos.rows.size() + 1L, file.getAbsolutePath(), 0L});
        return file.getAbsolutePath();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** MediaStore's videos: _id, _data, duration; a row by its id, or all of them. */
    public static class Videos extends ContentProvider {
        static final List<Object[]> rows = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            String[] columns = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION};
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows) {
                if (uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI) || ContentUris.parseId(uri) == (long) row[0]) {
                    Object[] values = new Object[projection.length];
                    for (int i = 0; i < projection.length; i++) {
                        values[i] = row[java.util.Arrays.asList(columns).indexOf(projection[i])];
                    }
                    cursor.addRow(values);
                }
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
