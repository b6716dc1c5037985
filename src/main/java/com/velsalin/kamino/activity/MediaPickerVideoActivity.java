package com.velsalin.kamino.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velsalin.kamino.R;
import com.velsalin.kamino.adapter.VideoTypeAdapter;
import com.velsalin.kamino.fragment.MediaPickerHttpVideoFragment;

import vn.tungdx.mediapicker.MediaOptions;
import vn.tungdx.mediapicker.activities.MediaPickerActivity;

/**
 * Picks one clip to add: a device video from the picker's list, or a video of the remote library
 * (types, then a type's videos, then a preview whose "Add clip" downloads it). A device video
 * comes back as the picker's selection; a library video as RESULT_OK with the extras
 * "downloadPath" and "videoId" (both strings) that HttpVideoListActivity returned.
 */
public class MediaPickerVideoActivity extends MediaPickerActivity {

    private View deviceContainer;
    private View libraryContainer;
    private TextView deviceTab;
    private TextView libraryTab;

    public static void open(Activity activity, int requestCode, MediaOptions options) {
        Intent intent = new Intent(activity, MediaPickerVideoActivity.class);
        putMediaOptions(intent, options);
        activity.startActivityForResult(intent, requestCode);
    }

    /** The picker's device list under two tabs; the library tab hosts the video types. */
    @Override
    protected View createPickerView() {
        View root = LayoutInflater.from(this).inflate(R.layout.activity_media_picker_video, null);
        deviceContainer = root.findViewById(R.id.picker_device_container);
        libraryContainer = root.findViewById(R.id.picker_library_container);
        deviceTab = root.findViewById(R.id.picker_tab_device);
        libraryTab = root.findViewById(R.id.picker_tab_library);
        ((FrameLayout) deviceContainer).addView(super.createPickerView());
        deviceTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(false);
            }
        });
        libraryTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(true);
            }
        });
        showTab(false);
        return root;
    }

    private void showTab(boolean library) {
        // The library is fetched only when its tab is first opened.
        if (library && getSupportFragmentManager().findFragmentById(R.id.picker_library_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.picker_library_container, new MediaPickerHttpVideoFragment())
                    .commit();
        }
        deviceTab.setSelected(!library);
        libraryTab.setSelected(library);
        deviceContainer.setVisibility(library ? View.GONE : View.VISIBLE);
        libraryContainer.setVisibility(library ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The type tiles start the video list from this activity, so its pick arrives here.
        if (requestCode == VideoTypeAdapter.REQUEST_VIDEO_LIST && resultCode == RESULT_OK && data != null) {
            Intent result = new Intent();
            result.putExtra("downloadPath", data.getStringExtra("downloadPath"));
            result.putExtra("videoId", data.getStringExtra("videoId"));
            setResult(RESULT_OK, result);
            finish();
        }
    }
}
