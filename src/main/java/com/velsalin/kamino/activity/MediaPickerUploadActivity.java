package com.velsalin.kamino.activity;

import android.app.Activity;
import android.content.Intent;

import com.velsalin.kamino.recorder.edit.ClipInfo;
import com.velsalin.kamino.recorder.edit.UploadVideoCutActivity;
import com.velsalin.kamino.recorder.utils.TimelineData;

import java.util.ArrayList;

import vn.tungdx.mediapicker.MediaItem;
import vn.tungdx.mediapicker.MediaOptions;
import vn.tungdx.mediapicker.activities.MediaPickerActivity;

/**
 * The upload entry: picks device videos, puts them in a fresh timeline in the order picked and
 * opens the cut screen, which goes on to the editor. The picker stays underneath, so leaving the
 * cut screen comes back here to pick again.
 */
public class MediaPickerUploadActivity extends MediaPickerActivity {

    /** Not for a result: this screen carries on to the cut screen itself. */
    public static void open(Activity activity, MediaOptions options) {
        Intent intent = new Intent(activity, MediaPickerUploadActivity.class);
        putMediaOptions(intent, options);
        activity.startActivity(intent);
    }

    @Override
    protected void onMediaSelected(ArrayList<MediaItem> items) {
        // An upload starts from an empty timeline, as no other creation's state belongs to it.
        TimelineData.instance().clear();
        for (MediaItem item : items) {
            ClipInfo clipInfo = new ClipInfo();
            clipInfo.setFilePath(item.getPathOrigin(this));
            TimelineData.instance().addClip(clipInfo);
        }
        Intent intent = new Intent(this, UploadVideoCutActivity.class);
        intent.putExtra("isCut", true);
        startActivity(intent);
    }
}
