/*
 * Wraps one MediaPlayer for a fixed file path. preparePlayer must run first, because it creates
 * the player and prepares it synchronously. If that fails, mediaPlayer stays null and every other
 * method does nothing or returns its default. isFinish is set on completion and cleared by seekTo
 * or preparePlayer, so that getCurrentPosition can report the full duration once playback has
 * ended. setSurfaceHolder and setCompleteListener have no effect unless preparePlayer has already
 * created a player.
 */
package com.velsalin.kamino.av.video.play;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.SurfaceHolder;

public class VideoPlayer implements IVideoPlayer {


    private final static String TAG = "VideoPlayer";

    private MediaPlayer mediaPlayer;
    private String videoPath;


    /**
     * Written from the completion callback and read by getCurrentPosition.
     */
    private boolean isFinish;

    public VideoPlayer(String path) {
        videoPath = path;
    }

    @Override
    public void preparePlayer() {
        Log.e(TAG, "preparePlayer()--->>>videoPath = " + videoPath);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.reset();//复位重置

        //播放时保持屏幕常亮
        mediaPlayer.setScreenOnWhilePlaying(true);
        isFinish = false;
        // This flag lets getCurrentPosition() report the full duration. setCompleteListener()
        // replaces this listener with one that still sets the flag.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                isFinish = true;
            }
        });
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Failures are printed, and mediaPlayer is released and set to null when setup fails.
        try {
            mediaPlayer.setDataSource(videoPath);
        } catch (Exception e) {
            e.printStackTrace();
            mediaPlayer.release();
            mediaPlayer = null;
            return;
        }

        try {
            // prepare blocks the calling thread until the file is ready.
            mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void startPlay() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    @Override
    public void seekTo(long msec) {
        if (mediaPlayer != null) {
            // msec is narrowed to int, so values outside int range wrap around. Clearing isFinish
            // makes getCurrentPosition follow the player again.
            mediaPlayer.seekTo((int) msec);
            isFinish = false;
        }
    }

    @Override
    public void pausePlay() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void resumePlay() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    /**
     * Pauses rather than stops, so the player stays prepared and startPlay or resumePlay can
     * continue from here.
     */
    @Override
    public void stopPlay() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void releasePlayer() {
        if (mediaPlayer != null) {
            // pause and stop can throw in some player states; catching here makes sure release
            // still runs.
            try {
                mediaPlayer.pause();
                mediaPlayer.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public long getCurrentPosition() {
        long position = 0;
        if (mediaPlayer != null) {
            // Example: after completion on a 10,000 ms clip this returns 10000, even if the player
            // reports a slightly smaller position.
            position = isFinish ? mediaPlayer.getDuration() : mediaPlayer.getCurrentPosition();
        }
        return position;
    }

    /**
     * 获取到总时长
     */
    @Override
    public long getDuration() {
        // With no player, the duration reported is Integer.MAX_VALUE rather than 0.
        long duration = Integer.MAX_VALUE;
        if (mediaPlayer != null) {
            duration = mediaPlayer.getDuration();
        }
        return duration;
    }

    @Override
    public void setSurfaceHolder(SurfaceHolder surfaceHolder) {
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(surfaceHolder);
        }
    }

    @Override
    public boolean isPlaying() {
        boolean isPlaying = false;
        if (mediaPlayer != null) {
            try {
                // Any exception thrown by the player is caught here, and the method reports not
                // playing.
                isPlaying = mediaPlayer.isPlaying();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isPlaying;
    }

    @Override
    public void setCompleteListener(MediaPlayer.OnCompletionListener onCompletionListener) {
        if (mediaPlayer != null) {
            // Replaces the listener set in preparePlayer, but still sets isFinish before
            // forwarding. A null listener only sets the flag.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    isFinish = true;
                    if (onCompletionListener != null) {
                        onCompletionListener.onCompletion(mp);
                    }
                }
            });
        }
    }
}
