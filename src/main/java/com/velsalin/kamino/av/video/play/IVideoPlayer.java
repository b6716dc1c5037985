/*
 * Playback contract for a single video: prepare, start, pause, resume, seek and stop. It also
 * reports duration and position, attaches a display surface and takes a completion callback.
 */
package com.velsalin.kamino.av.video.play;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;

public interface IVideoPlayer {

    void startPlay();

    void seekTo(long msec);

    void pausePlay();

    void resumePlay();

    void stopPlay();

    void releasePlayer();

    void preparePlayer();

    long getDuration();

    void setSurfaceHolder(SurfaceHolder surfaceHolder);

    long getCurrentPosition();

    boolean isPlaying();

    void setCompleteListener(MediaPlayer.OnCompletionListener onCompletionListener);

}
