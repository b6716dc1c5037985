/*
 * Plays the video named by "file_url" in the PlayerBean map passed in by the list screen. The
 * add-clip button downloads that same URL through the AccompanyHandler singleton. Download
 * callbacks post messages 17 to 20 to handler, which drives the progress dialog on the thread that
 * created the activity. On success, the file path and video id are returned as RESULT_OK and the
 * activity finishes. On a playback error, the activity closes.
 */
package com.velsalin.kamino.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.velsalin.kamino.R;
import com.velsalin.kamino.av.data.AccompanyHandler;
import com.velsalin.kamino.av.data.DataBean;
import com.velsalin.kamino.av.ui.CustomVideoView;
import com.velsalin.kamino.av.ui.DialogFactory;

import java.util.HashMap;

public class HttpVideoPlayerActivity extends AppCompatActivity {

    private Button backBtn, addClipBtn;
    private CustomVideoView videoView;
    private ProgressBar loadingPb;
    private String videoPath;
    private String videoDownloadUrl;
    private String videoId;
    private int mSeekPosition;
    private HashMap<String, Object> bean;
    private AccompanyHandler mInstance;
    private DialogFactory dialogFactory;

    /**
     * The Handler is bound to the creating thread's looper. Download callbacks therefore reach the
     * dialog through messages, whatever thread they run on. The codes are: 17 for start, 18 for
     * progress, 19 for success with a path, and 20 for failure.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 17:
                    dialogFactory.showDialog();
                    break;
                case 18:
                    // msg.obj holds a boxed progress int, so 42 is shown as "42 %".
                    dialogFactory.setLoadingProgress((int) msg.obj + " %");
                    break;
                case 19:
                    dialogFactory.dismissDialog();
                    String downloadPath = (String) msg.obj;
                    handleDownloadMusic(downloadPath);
                    break;
                case 20:
                    dialogFactory.dismissDialog();
                    Toast.makeText(HttpVideoPlayerActivity.this, getResources().getString(R.string.record_error_download), Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_http_video_player);

        // getIntentValue must run before initView, because initMediaPlayer reads videoPath.
        // dialogFactory is needed only after a click starts a download.
        getIntentValue();
        initView();
        dialogFactory = new DialogFactory(this, true);
    }

    private void initView() {
        backBtn = (Button) findViewById(R.id.closeButton);
        addClipBtn = (Button) findViewById(R.id.add_clip_btn);
        videoView = (CustomVideoView) findViewById(R.id.player_vv);
        loadingPb = (ProgressBar) findViewById(R.id.loading_pb);
        initMediaPlayer();
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        addClipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadVideo(videoPath);
            }
        });
    }

    private void getIntentValue() {
        if (getIntent().getSerializableExtra("PlayerBean") != null) {
            bean = (HashMap<String, Object>) getIntent().getSerializableExtra("PlayerBean");
            // videoPath and videoId are set only when file_url is present. Otherwise videoPath
            // stays null and downloadVideo returns early.
            if (bean != null && bean.get("file_url") != null) {
                videoPath = bean.get("file_url").toString();
                videoId = bean.get("id").toString();
            }
        }
    }

    private void initMediaPlayer() {
        videoView.setVideoPath(videoPath);
        videoView.start();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                loadingPb.setVisibility(View.GONE);
                // mSeekPosition is nonzero only after onPause. With a saved position, the player
                // seeks, then start and pause show that frame paused there. Otherwise playback
                // starts normally.
                if (!mp.isPlaying()) {
                    if (mSeekPosition != 0) {
                        mp.seekTo(mSeekPosition);
                        mp.start();
                        mp.pause();
                    } else {
                        mp.start();
                    }
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The first completion restarts playback and turns on looping, so later plays
                // repeat without this callback.
                mp.start();
                mp.setLooping(true);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer player, int arg1, int arg2) {
                loadingPb.setVisibility(View.GONE);
                Log.e("java_player", "what:::" + arg1 + ", extra:::" + arg2);
                videoView.stopPlayback();
                finish();
                return false;
            }
        });
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer arg0, int arg1, int arg2) {
                return false;
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The position is saved for the onPrepared seek, because stopPlayback releases the player.
        mSeekPosition = videoView.getCurrentPosition();
        if (videoView.isPlaying())
            videoView.stopPlayback();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending download messages are removed so none reach the dialog after destruction.
        handler.removeCallbacksAndMessages(null);
        if (mInstance != null) {
            mInstance.release();
            mInstance = null;
        }
    }

    private void downloadVideo(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        DataBean dataBean = new DataBean();
        dataBean.setAccompanyUri(url);
        // The singleton is re-initialised with this activity's callbacks on each download. The
        // duration and play-finish callbacks do nothing here.
        mInstance = AccompanyHandler.getInstance();
        mInstance.init(getApplicationContext(), new AccompanyHandler.AccompanyCallback() {

            @Override
            public void showDownloadStart() {
                Message msg = handler.obtainMessage(17);
                handler.sendMessage(msg);
            }

            @Override
            public void showDownloadProgress(int progress) {
                Message msg = handler.obtainMessage(18);
                msg.obj = progress;
                handler.sendMessage(msg);
            }

            @Override
            public void showDownloadSuccess(String filePath) {
                Message msg = handler.obtainMessage(19);
                msg.obj = filePath;
                handler.sendMessage(msg);
            }

            @Override
            public void showDownloadError(String errorMessage) {
                Message msg = handler.obtainMessage(20);
                msg.obj = errorMessage;
                handler.sendMessage(msg);
            }

            @Override
            public void playDuration(long mSeconds) {

            }

        }, new AccompanyHandler.AccompanyPlayFinishCallback() {
            @Override
            public void onCompletion(DataBean bean) {

            }
        });
        // getInstance returns the same object stored in mInstance.
        AccompanyHandler.getInstance().startDownload(dataBean);
    }

    private void handleDownloadMusic(String filePath) {
        Intent intent = new Intent();
        intent.putExtra("downloadPath", filePath);
        intent.putExtra("videoId", videoId);
        setResult(RESULT_OK, intent);
        finish();
        // finish does not destroy at once, so mInstance is still set here. Clearing it afterwards
        // makes the null check in onDestroy skip a second release.
        mInstance.release();
        mInstance = null;
    }
}
