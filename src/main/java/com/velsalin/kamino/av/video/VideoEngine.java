/*
 * Process-wide singleton that forwards camera commands (switch camera, change filter, set encoder
 * parameters, toggle recording) to one CameraSurfaceView. setCameraSurfaceView must be called
 * first, because each command throws IllegalStateException while no view is set. Each command then
 * hands a Runnable to the view's queueEvent instead of calling the view directly.
 */
package com.velsalin.kamino.av.video;

import androidx.annotation.NonNull;

import com.velsalin.kamino.av.video.camera.CameraSurfaceView;
import com.velsalin.kamino.av.video.encoder.AVVideoParams;
import com.velsalin.kamino.av.video.filters.FilterType;

/**
 * video engine
 */
public class VideoEngine {
    /**
     * Stays null until setCameraSurfaceView is called, and nothing in this class clears it.
     */
    private CameraSurfaceView mCameraSurfaceView;
    private static final String TAG = "VideoEngine";

    /**
     * The holder class is initialized on the first create() call, and the JVM runs that
     * initialization once, so every caller gets the same instance.
     */
    private static class SMVideoEngineFactory {
        public static final VideoEngine instance = new VideoEngine();
    }

    public static VideoEngine create() {
        return SMVideoEngineFactory.instance;
    }

    private VideoEngine() {
    }

    /**
     * A later call replaces the earlier view, and all following commands go to the new one.
     */
    public void setCameraSurfaceView(@NonNull CameraSurfaceView cameraSurfaceView) {
        this.mCameraSurfaceView = cameraSurfaceView;
    }

    public void reverseCamera() {
        if (mCameraSurfaceView == null) {
            throw new IllegalStateException("this func must called after setCameraSurfaceView!");
        }
        // The Runnable reads mCameraSurfaceView when it runs, not when it is queued.
        mCameraSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                mCameraSurfaceView.reverseCamera();
            }
        });

    }

    public void changeFilter(final FilterType filterType) {
        if (mCameraSurfaceView == null) {
            throw new IllegalStateException("this func must called after setCameraSurfaceView!");
        }
        mCameraSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                mCameraSurfaceView.changeFilter(filterType);
            }
        });
    }

    public void setVideoParams(final AVVideoParams videoParams) {
        if (mCameraSurfaceView == null) {
            throw new IllegalStateException("this func must called after setCameraSurfaceView!");
        }
        mCameraSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                mCameraSurfaceView.setEncoderConfig(videoParams);
            }
        });
    }

    public void setRecordingEnabled(boolean enabled) {
        if (mCameraSurfaceView == null) {
            throw new IllegalStateException("this func must called after setCameraSurfaceView!");
        }
        mCameraSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                // enabled is captured as an effectively final value, so the queued task sees the
                // value passed at call time.
                mCameraSurfaceView.setRecordingEnabled(enabled);
            }
        });
    }

    public void destory() {
    }
}
