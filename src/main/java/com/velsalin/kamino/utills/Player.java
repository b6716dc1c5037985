package com.velsalin.kamino.utills;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.util.Log;

/**
 * Audio preview of one sound at a time, streamed from its url. Playback starts once the player
 * has prepared, unless it was paused in the meantime.
 */
public class Player implements MediaPlayer.OnPreparedListener {

    private static final String TAG = "Player";

    private final MediaPlayer mediaPlayer;
    private String currentUrl;
    private boolean prepared;
    private boolean pause;

    public Player() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .build());
        mediaPlayer.setOnPreparedListener(this);
    }

    /**
     * Resumes when paused on this same url; otherwise starts the url from the beginning.
     */
    public void playUrl(String url) {
        if (pause && url != null && url.equals(currentUrl)) {
            pause = false;
            if (prepared) {
                mediaPlayer.start();
            }
            return;
        }
        pause = false;
        prepared = false;
        currentUrl = url;
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "cannot play " + url, e);
            currentUrl = null;
        }
    }

    public void pause() {
        pause = true;
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * With false, the next playUrl starts its url afresh even if it is the paused one.
     */
    public void setPause(boolean pause) {
        this.pause = pause;
    }

    public void stop() {
        mediaPlayer.reset();
        prepared = false;
        pause = false;
        currentUrl = null;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        if (!pause) {
            mp.start();
        }
    }
}
