package com.velsalin.kamino.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.velsalin.kamino.MainApplication;
import com.velsalin.kamino.R;

import java.io.IOException;

/**
 * Picks the cover of a post among frames about one second apart. Started by PostActivity with
 * "compilePath" (the video) and "index" (the frame chosen last); returns "index" and "timestamp"
 * (µs), and hands the frame back through MainApplication.bitmap.
 */
public class SelectCoverActivity extends AppCompatActivity {

    private static final int THUMB_HEIGHT_DP = 96;

    private String mPath;
    private long mInterval;
    private int mIndex;
    private ImageView mPreview;
    private LinearLayout mFramesLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_cover);
        mPath = getIntent().getStringExtra("compilePath");
        mIndex = getIntent().getIntExtra("index", 0);
        mPreview = findViewById(R.id.cover_preview);
        mFramesLayout = findViewById(R.id.frames_layout);

        // The frames are spaced as PostActivity spaces its default cover: the duration divided
        // into whole seconds (at least one part).
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(getApplicationContext(), Uri.parse(mPath));
        long duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) * 1000;
        long count = duration < 1000000 ? 1 : duration / 1000000;
        mInterval = duration / count;
        if (mIndex >= count) {
            mIndex = (int) count - 1;
        }
        int height = (int) (THUMB_HEIGHT_DP * getResources().getDisplayMetrics().density);
        int padding = height / 32;
        for (int i = 0; i < count; i++) {
            ImageView thumb = new ImageView(this);
            thumb.setLayoutParams(new LinearLayout.LayoutParams(height * 9 / 16, height));
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            thumb.setBackgroundResource(R.drawable.post_cover_frame);
            thumb.setPadding(padding, padding, padding, padding);
            Bitmap frame = retriever.getFrameAtTime(mInterval * i, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            if (frame != null) {
                // Only a small copy is kept for the strip; the chosen frame is read again in full.
                thumb.setImageBitmap(Bitmap.createScaledBitmap(frame, Math.max(1, height * frame.getWidth() / frame.getHeight()),
                        height, true));
            }
            final int index = i;
            thumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
            mFramesLayout.addView(thumb);
        }
        release(retriever);
        select(mIndex);

        findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.done_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainApplication.getApp().bitmap = frameAt(mIndex);
                Intent intent = new Intent();
                intent.putExtra("index", mIndex);
                intent.putExtra("timestamp", mInterval * mIndex);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void select(int index) {
        mFramesLayout.getChildAt(mIndex).setSelected(false);
        mIndex = index;
        mFramesLayout.getChildAt(mIndex).setSelected(true);
        mPreview.setImageDrawable(((ImageView) mFramesLayout.getChildAt(mIndex)).getDrawable());
    }

    private Bitmap frameAt(int index) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(getApplicationContext(), Uri.parse(mPath));
        Bitmap frame = retriever.getFrameAtTime(mInterval * index, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        release(retriever);
        return frame;
    }

    private static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (IOException e) {
            // Releasing only frees the native side; the frames read are kept.
        }
    }
}
