/*
 * Singleton that downloads an accompaniment track, plays it through a VideoPlayer and muxes the
 * recorded video with an audio track into a new mp4. init must run first: it stores the callbacks,
 * builds the downloader whose events are forwarded to AccompanyCallback, and creates the
 * VideoEngine. A DataBean carries the paths through startDownload, play and muxer. release drops
 * every reference, including the singleton itself.
 */
package com.velsalin.kamino.av.data;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;

import com.velsalin.kamino.av.muxer.AVMediaMuxerController;
import com.velsalin.kamino.av.utils.AccompanyDataDownloader;
import com.velsalin.kamino.av.video.VideoEngine;
import com.velsalin.kamino.av.video.play.IVideoPlayer;
import com.velsalin.kamino.av.video.play.VideoPlayer;

import java.io.File;

public class AccompanyHandler {
    private final String TAG = "AccompanyHandler";
    private Context mContext;
    private IVideoPlayer player = null;
    private VideoEngine videoEngine;

    private AccompanyDataDownloader mSongDataDownloader;
    private AccompanyCallback mCallback;
    private AccompanyPlayFinishCallback mFinishCallback = null;
    private static AccompanyHandler mInstance;

    private AccompanyHandler() {
        videoEngine = null;
    }

    public static AccompanyHandler getInstance() {
        if (mInstance == null){
            mInstance = new AccompanyHandler();
        }
        return mInstance;
    }

    /**
     * Throws when the application context or the callback is null; finishCallback may be null, and
     * then playback completion is not reported.
     */
    public void init(Context context,AccompanyCallback callback,AccompanyPlayFinishCallback finishCallback){
        mContext = context.getApplicationContext();
        mCallback = callback;
        mFinishCallback = finishCallback;
        if (mContext == null || mCallback == null){
            throw new  RuntimeException("AccompanyCallback params is null.");
        }
        initDownloader();
        videoEngine = VideoEngine.create();
    }

    private void initDownloader() {
        mSongDataDownloader = new AccompanyDataDownloader(mContext, new AccompanyDataDownloader.SongDataDownloadListener() {
            @Override
            public void onDownloadStart() {
                Log.d(TAG, "onDownloadStart");
                if (mCallback != null){
                    mCallback.showDownloadStart();
                }
            }

            @Override
            public void onDownloadProgress(long current, long total) {
                // For example, 512 of 2048 bytes gives 25. With total 0 the float division gives
                // Infinity, which casts to Integer.MAX_VALUE, or NaN for 0/0, which casts to 0.
                int progress =  (int) (current * 100.0f / total);
                if (mCallback != null){
                    mCallback.showDownloadProgress(progress);
                }
            }

            @Override
            public void onDownloadSuccess(String downloadMusicPath) {
                // A success with an empty path, or with a file that does not exist, is dropped
                // silently, so the caller gets neither a success nor an error.
                if (!TextUtils.isEmpty(downloadMusicPath) && new File(downloadMusicPath).exists()) {
                    if (mCallback != null){
                        mCallback.showDownloadSuccess(downloadMusicPath);
                    }
                }
            }

            @Override
            public void onDownloadError(String resourceCode) {
                Log.d(TAG, "onDownloadError resourceCode:" + resourceCode);
                if (mCallback != null){
                    mCallback.showDownloadError(resourceCode);
                }
            }

            @Override
            public void onDownloadTimeout() {
            }
        });
    }

    public void startDownload(DataBean bean) {
        // Does nothing before init, or after release has cleared the downloader.
        if (mSongDataDownloader != null) {
            mSongDataDownloader.startDownload(bean);
        }
    }


    public void play(final DataBean bean) {
        // Requires the download directory even for an android.resource URL, whose path
        // getAccomanyPath builds without it.
        if (TextUtils.isEmpty(bean.mDownloadAccompanyPath)){
               throw new RuntimeException("downloadAccompanyPath is null.");
        }
        // Only one player is kept, so the previous one is released before a new one is built.
        if (player != null){
            player.releasePlayer();
        }
        player = new VideoPlayer(bean.getAccomanyPath());
        player.preparePlayer();
        player.setCompleteListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                if (mFinishCallback != null){
                    mFinishCallback.onCompletion(bean);
                }
            }
        });
        player.startPlay();

        // The duration is read after startPlay and passed to playDuration.
        long duration = player.getDuration();
        if (mCallback != null){
            mCallback.playDuration(duration);
        }
    }

    public void stopPlay(){
        if (player != null){
            player.stopPlay();
        }
    }

    public void startPlay(){
        if (player != null){
            player.startPlay();
        }
    }

    public void seekTo(long time) {
        // There is no null check here, so calling this before play throws NullPointerException.
        player.seekTo(time);
    }



    public void muxer(DataBean bean,AVMediaMuxerController.MuxerListener listener){
        String videoMp4Path = bean.mRecordPath;
        String audioPath = bean.getAccomanyPath();
        Log.i("AccompanyHandler", "AccompanyHandler muxer mp4:" + videoMp4Path + ", m4a:" + audioPath);

        // When the recorded mp4 exists, a fresh timestamped name in its directory replaces any
        // earlier avRecordPath; otherwise the value set by DataBean.init, if any, is kept.
        File outputFile = new File(videoMp4Path);
        if (outputFile.exists()){
            bean.avRecordPath = outputFile.getParent() +  File.separator + System.currentTimeMillis()+ "_muxer.mp4";
        }
        // When no output path is known, failure code 500 is reported through the listener.
        if (TextUtils.isEmpty(bean.avRecordPath)){
            Log.e("java_bing", "AccompanyHandler muxer bean.avRecordPath is null.");
            if (listener != null){
                listener.onFailure(500);
            }
            return;
        }
        AVMediaMuxerController muxerController = new AVMediaMuxerController(bean.avRecordPath);
        if (listener != null){
            muxerController.setMuxerListener(listener);
        }
        if (!TextUtils.isEmpty(bean.avRecordPath)){
            // A downloaded accompaniment replaces the recorded audio; in every other case,
            // android.resource URLs included, the original m4a in mAudioPath is used.
            if (bean.hasAccompany()){
                muxerController.startMuxer(videoMp4Path, audioPath);
            }else{
                muxerController.startMuxer(videoMp4Path, bean.mAudioPath);
            }
        }else{
            listener.onFailure(500);
        }
    }


    /**
     * After this, getInstance returns a new object, which needs init again before any download or
     * playback.
     */
    public void release(){
        if (mContext != null){
            mContext = null;
        }

        if (videoEngine != null) {
            videoEngine.destory();
        }
        if (mFinishCallback != null){
            mFinishCallback = null;
        }
        if (player != null){
            player.releasePlayer();
            player = null;
        }
        if (mSongDataDownloader != null){
            mSongDataDownloader = null;
        }
        if (mCallback != null){
            mCallback = null;
        }
        if (mInstance != null){
            mInstance = null;
        }
    }

    public interface AccompanyPlayFinishCallback{
        void onCompletion(DataBean bean);
    }

    public interface AccompanyCallback{
        void showDownloadStart();
        void playDuration(long time);
        void showDownloadProgress(int progress);
        void showDownloadSuccess(String accompanyPath);
        void showDownloadError(String resourceCode);
    }
}
