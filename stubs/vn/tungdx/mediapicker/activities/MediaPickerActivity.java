// Stand-in for the media picker library (a modified open-source copy no registry serves): lists
// the device's videos from MediaStore and returns the chosen ones as MediaItems.
package vn.tungdx.mediapicker.activities;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import vn.tungdx.mediapicker.MediaItem;
import vn.tungdx.mediapicker.MediaOptions;
import vn.tungdx.mediapicker.utils.Utils;

/**
 * Started with its MediaOptions in EXTRA_MEDIA_OPTIONS (see putMediaOptions). With single
 * selection a tap picks the video; with multiple selection taps check videos and the done button
 * picks the checked ones, in list order. The pick goes to onMediaSelected, which by default
 * finishes with RESULT_OK and the items under EXTRA_MEDIA_SELECTED (read them back with
 * getMediaItemSelected). Back finishes with RESULT_CANCELED.
 */
public class MediaPickerActivity extends AppCompatActivity {

    public static final String EXTRA_MEDIA_OPTIONS = "vn.tungdx.mediapicker.extra_media_options";
    public static final String EXTRA_MEDIA_SELECTED = "vn.tungdx.mediapicker.extra_media_selected";

    private MediaOptions mMediaOptions;
    private ListView mListView;
    // The listed videos, in list order.
    private final List<Uri> mUris = new ArrayList<>();
    private final List<String> mPaths = new ArrayList<>();

    /** Puts the options a picker reads on start; for the open() helpers of subclasses. */
    public static void putMediaOptions(Intent intent, MediaOptions options) {
        intent.putExtra(EXTRA_MEDIA_OPTIONS, options);
    }

    /** The videos chosen, from the picker's result intent. */
    public static List<MediaItem> getMediaItemSelected(Intent data) {
        return data.getParcelableArrayListExtra(EXTRA_MEDIA_SELECTED);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMediaOptions = getIntent().getParcelableExtra(EXTRA_MEDIA_OPTIONS);
        setContentView(createPickerView());
    }

    protected MediaOptions getMediaOptions() {
        return mMediaOptions;
    }

    /** Builds the video list (and the done button for multiple selection) and loads the videos. */
    protected View createPickerView() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        TextView emptyView = new TextView(this);
        emptyView.setText("No videos");
        emptyView.setVisibility(View.GONE);
        root.addView(emptyView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        mListView = new ListView(this);
        mListView.setEmptyView(emptyView);
        root.addView(mListView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        List<String> rows = loadVideos();
        final boolean multiple = mMediaOptions.canSelectMultiVideo();
        if (multiple) {
            mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            mListView.setAdapter(new ArrayAdapter<>(this,
                    android.R.layout.simple_list_item_multiple_choice, rows));
            Button doneButton = new Button(this);
            doneButton.setText("Done");
            doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<MediaItem> items = new ArrayList<>();
                    SparseBooleanArray checked = mListView.getCheckedItemPositions();
                    for (int i = 0; i < mUris.size(); i++) {
                        if (checked.get(i)) {
                            items.add(new MediaItem(mUris.get(i), mPaths.get(i)));
                        }
                    }
                    // Nothing checked keeps the picker open.
                    if (!items.isEmpty()) {
                        onMediaSelected(items);
                    }
                }
            });
            root.addView(doneButton, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        } else {
            mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ArrayList<MediaItem> items = new ArrayList<>();
                    items.add(new MediaItem(mUris.get(position), mPaths.get(position)));
                    onMediaSelected(items);
                }
            });
        }
        return root;
    }

    /**
     * Called with the chosen videos. The default finishes with RESULT_OK and the items; a
     * subclass may act on them instead.
     */
    protected void onMediaSelected(ArrayList<MediaItem> items) {
        Intent data = new Intent();
        data.putParcelableArrayListExtra(EXTRA_MEDIA_SELECTED, items);
        setResult(RESULT_OK, data);
        finish();
    }

    // Queries MediaStore for the device's videos, newest first, and returns one row text each:
    // the file name and its duration.
    private List<String> loadVideos() {
        List<String> rows = new ArrayList<>();
        mUris.clear();
        mPaths.clear();
        if (!mMediaOptions.canSelectVideo()) {
            return rows;
        }
        String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DURATION};
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return rows;
        }
        try {
            int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
            int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            int durationColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
            while (cursor.moveToNext()) {
                String path = cursor.getString(dataColumn);
                mUris.add(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        cursor.getLong(idColumn)));
                mPaths.add(path);
                rows.add(new File(path).getName() + "  " + Utils.formatTime(cursor.getLong(durationColumn)));
            }
        } finally {
            cursor.close();
        }
        return rows;
    }
}
