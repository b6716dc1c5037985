/*
 * Wraps Android's MediaMuxer to write encoded audio and video samples into one MPEG-4 file.
 * Callers add each expected track once, then call start, which starts the muxer only after every
 * track selected by hasVideo and hasAudio has an index. Frames are then written to the stored
 * indices, and stopAndRelease stops a started muxer and releases it. Track setup, start, writes
 * and release all hold mLock, so separate audio and video threads can share one instance.
 */
package com.velsalin.kamino.av.muxer;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

@TargetApi(18)
public class SMMediaMuxer {
  private static final String TAG = SMMediaMuxer.class.getSimpleName();
  /**
   * -1 means the track has not been added; the add methods and isCanStart test for a negative
   * index.
   */
  private int mVideoTrackIndex = -1, mAudioTrackIndex = -1;
  /**
   * Which tracks start waits for; the path-only constructor expects both.
   */
  private boolean mHasVideo = true, mHasAudio = true;
  private MediaMuxer mMediaMuxer = null;
  private Object mLock = new Object();
  /**
   * Volatile because isCanWrite reads it without holding mLock.
   */
  private volatile boolean isMuxerStarted = false;

  public SMMediaMuxer(String path) {
    this(path, true, true);
  }

  /**
   * MUST CALL stopAndRelease() METHOD TO FREE
   */
  public SMMediaMuxer(String path, boolean hasVideo, boolean hasAudio) {
    try {
      // If creation throws, mMediaMuxer stays null: the add methods then return -1 and start does
      // nothing.
      mMediaMuxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    } catch (IOException e) {
      e.printStackTrace();
    }
    mHasVideo = hasVideo;
    mHasAudio = hasAudio;
  }

  public void writeAudioFrame(ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo) {
    synchronized (mLock) {
      // MediaMuxer accepts samples only after it has started, which isCanWrite reports.
      mMediaMuxer.writeSampleData(mAudioTrackIndex, byteBuffer, bufferInfo);
    }
  }

  public void writeVideoFrame(ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo) {
    synchronized (mLock) {
      mMediaMuxer.writeSampleData(mVideoTrackIndex, byteBuffer, bufferInfo);
    }
  }

  public int addAudioTrack(MediaFormat format) {
    Log.d(TAG, "addAudioTrack()\t -- mAudioTrackIndex: " + mAudioTrackIndex + "\t -- mVideoTrackIndex: " + mVideoTrackIndex + "\t -- I am: " + this + "\t -- mMediaMuxer.toString(): " + (mMediaMuxer == null ? "null" : mMediaMuxer.toString()));
    synchronized (mLock) {
      // Only the first successful add stores an index, so repeated calls return the same index
      // instead of adding a second track; if addTrack throws, -1 is returned.
      if (mAudioTrackIndex < 0 && mMediaMuxer != null) {
        try {
          mAudioTrackIndex = mMediaMuxer.addTrack(format);
        } catch (IllegalArgumentException e) {
          e.printStackTrace();
        } catch (IllegalStateException e) {
          e.printStackTrace();
        }
      }
      return mAudioTrackIndex;
    }
  }

  public int addVideoTrack(MediaFormat format) {
    Log.d(TAG, "addVideoTrack()\t -- mAudioTrackIndex: " + mAudioTrackIndex + "\t -- mVideoTrackIndex: " + mVideoTrackIndex + "\t -- I am: " + TAG + "\t -- mMediaMuxer.toString(): " + (mMediaMuxer == null ? "null" : mMediaMuxer.toString()));
    synchronized (mLock) {
      if (mVideoTrackIndex < 0 && mMediaMuxer != null) {
        try {
          mVideoTrackIndex = mMediaMuxer.addTrack(format);
        } catch (IllegalArgumentException e) {
          e.printStackTrace();
        } catch (IllegalStateException e) {
          e.printStackTrace();
        }
      }
      return mVideoTrackIndex;
    }
  }

  public void start() {
    Log.e(TAG, "SMMediaMuxer--->>start()\t -- mAudioTrackIndex: " + mAudioTrackIndex + "\t -- mVideoTrackIndex: " + mVideoTrackIndex + "\t -- I am: " + this + "\t -- mMediaMuxer.toString(): " + (mMediaMuxer == null ? "null" : mMediaMuxer.toString()));
    synchronized (mLock) {
      // With hasVideo true, hasAudio false and video index 0, the muxer starts although the audio
      // index is -1; a call made while an expected track is missing just returns.
      if (isCanStart()) {
        mMediaMuxer.start();
        isMuxerStarted = true;
      }
    }
  }

  private boolean isCanStart() {
    if (mMediaMuxer == null) {
      return false;
    }
    if (mHasVideo && mVideoTrackIndex < 0) {
      return false;
    }
    if (mHasAudio && mAudioTrackIndex < 0) {
      return false;
    }
    return true;
  }

  public void stopAndRelease() {
    try {
      synchronized (mLock) {
        // stop is called only on a started muxer; release runs either way, and any throwable is
        // printed and swallowed.
        if (isMuxerStarted) {
          mMediaMuxer.stop();
          isMuxerStarted = false;
        }
        mMediaMuxer.release();
      }
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
  }

  public synchronized boolean isCanWrite() {
    return isMuxerStarted;
  }
}
