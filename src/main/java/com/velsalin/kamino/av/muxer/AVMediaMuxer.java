/*
 * Wraps an MP4 MediaMuxer with one audio track and one video track that several threads share.
 * Tracks are added first. start only succeeds once every track the constructor marked as present
 * has an index. Frames are then written per track, and stopAndRelease ends the file. Adds, writes,
 * start and stop all run under mLock, so writes from separate threads are serialized with each
 * other and with start and stop.
 */
package com.velsalin.kamino.av.muxer;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * 媒体合成器
 */
@TargetApi(18)
public class AVMediaMuxer {

    private static final String TAG = AVMediaMuxer.class.getSimpleName();

    /**
     * Each index stays -1 until the matching addTrack succeeds.
     */
    private int mVideoTrackIndex = -1;
    private int mAudioTrackIndex = -1;

    /**
     * These flags set which tracks must be added before start will start the muxer.
     */
    private boolean mHasVideo = true;
    private boolean mHasAudio = true;
    private MediaMuxer mMediaMuxer = null;
    private Object mLock = new Object();

    /**
     * Lets stopAndRelease call stop only on a muxer that was started, since MediaMuxer rejects
     * stop before start.
     */
    private boolean isMuxerStarted = false;

    public AVMediaMuxer(String outputPath, boolean hasVideo, boolean hasAudio) {
        // A failed creation is rethrown unchecked, so mMediaMuxer is never left null.
        try {
            //use default mp4
            mMediaMuxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (IOException e) {
            throw new RuntimeException("Cannot create muxer for " + outputPath, e);
        }
        this.mHasVideo = hasVideo;
        this.mHasAudio = hasAudio;
    }

    public AVMediaMuxer(String outputPath) {
        // Both tracks are expected by default.
        this(outputPath, true, true);
    }

    /**
     * Uses whatever index addAudioTrack stored; the muxer must already be started for
     * writeSampleData.
     */
    public void writeAudioFrame(ByteBuffer byteBuf, MediaCodec.BufferInfo audioInfo) {
        synchronized (mLock) {
            mMediaMuxer.writeSampleData(mAudioTrackIndex, byteBuf, audioInfo);
        }
    }

    public void writeVideoFrame(ByteBuffer byteBuf, MediaCodec.BufferInfo videoInfo) {
        synchronized (mLock) {
            mMediaMuxer.writeSampleData(mVideoTrackIndex, byteBuf, videoInfo);
        }
    }

    public int addAudioTrack(MediaFormat format) {
        Log.d(TAG, "addAudioTrack()"
                + "\t -- mAudioTrackIndex: " + mAudioTrackIndex
                + "\t -- mVideoTrackIndex: " + mVideoTrackIndex
                + "\t -- I am: " + this
                + "\t -- mMediaMuxer.toString(): " + (mMediaMuxer == null ? "null" : mMediaMuxer.toString())
        );
        synchronized (mLock) {
            // Only the first successful add counts, and later calls return the stored index. A
            // rejected format leaves -1, which is returned.
            if (mAudioTrackIndex < 0)
                try {
                    mAudioTrackIndex = mMediaMuxer.addTrack(format);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            return mAudioTrackIndex;
        }
    }

    public int addVideoTrack(MediaFormat format) {
        Log.d(TAG, "addVideoTrack()"
                + "\t -- mAudioTrackIndex: " + mAudioTrackIndex
                + "\t -- mVideoTrackIndex: " + mVideoTrackIndex
                + "\t -- I am: " + TAG
                + "\t -- mMediaMuxer.toString(): " + (mMediaMuxer == null ? "null" : mMediaMuxer.toString())
        );
        synchronized (mLock) {
            if (mVideoTrackIndex < 0)
                try {
                    mVideoTrackIndex = mMediaMuxer.addTrack(format);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            return mVideoTrackIndex;
        }
    }

    public void start() {

        Log.e(TAG, "AVMediaMuxer--->>start()"
                + "\t -- mAudioTrackIndex: " + mAudioTrackIndex
                + "\t -- mVideoTrackIndex: " + mVideoTrackIndex
                + "\t -- I am: " + this
                + "\t -- mMediaMuxer.toString(): " + (mMediaMuxer == null ? "null" : mMediaMuxer.toString())
        );

        synchronized (mLock) {
            // When a required track is missing this does nothing and isMuxerStarted stays false.
            // For example, with hasAudio false, one video track is enough.
            if (isCanStart()) {
                mMediaMuxer.start();
                isMuxerStarted = true;
            }
        }
    }

    private boolean isCanStart() {
        if (mHasVideo && mVideoTrackIndex < 0) {
            return false;
        }

        if (mHasAudio && mAudioTrackIndex < 0) {
            return false;
        }
        return true;
    }

    public void stopAndRelease() {
        synchronized (mLock) {
            if (isMuxerStarted) {
                mMediaMuxer.stop();
                isMuxerStarted = false;
            }
            // Release happens whether or not the muxer was started.
            mMediaMuxer.release();
        }
    }
}
