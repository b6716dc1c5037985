/*
 * Plays a selected MusicInfo through an Android MediaPlayer, looping between its trim-in and
 * trim-out points and reporting the position to an OnPlayListener. setSelectedMusic resets the
 * player and prepares it asynchronously. When preparation finishes, the player seeks to trim-in
 * and starts if auto-play is on and the app is not in the background. While playing, a Timer
 * thread polls every 100 ms and posts UPDATE_TIME to a Handler, which reads the position on the
 * handler's looper thread, jumps back to trim-in at trim-out and forwards the position. destroy
 * cancels the timer, releases the player and drops any queued messages.
 */
package com.velsalin.kamino.recorder.music;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.velsalin.kamino.recorder.utils.Util;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class MusicPlayer {

    /**
     * The handler holds only a weak reference, so queued UPDATE_TIME messages do not keep this
     * player alive, and a message that arrives after collection is ignored.
     */
    private final PlayHandler m_handler = new PlayHandler(this);

    static class PlayHandler extends Handler {

        WeakReference<MusicPlayer> mWeakReference;

        public PlayHandler(MusicPlayer musicPlayer) {
            mWeakReference = new WeakReference<>(musicPlayer);
        }

        @Override
        public void handleMessage(Message msg) {
            MusicPlayer musicPlayer = mWeakReference.get();
            if (musicPlayer != null) {
                if (msg.what == UPDATE_TIME){
                    if (musicPlayer.m_mediaPlayer == null) {
                        return;
                    }

                    int now = musicPlayer.m_mediaPlayer.getCurrentPosition();
                    // A trim-out of 0 or less means there is no end point. For example, with
                    // trim-in 2000 and trim-out 8000, a position of 8050 seeks back to 2000 and
                    // calls startPlay, which also restarts the timer.
                    if (now >= musicPlayer.m_selectedMusic.getTrimOut() && musicPlayer.m_selectedMusic.getTrimOut() > 0) {
                        musicPlayer.m_mediaPlayer.seekTo((int)musicPlayer.m_selectedMusic.getTrimIn());
                        musicPlayer.startPlay();
                    }

                    musicPlayer.sendCurrentPos(now);

                }
            }
        }
    }


    private static final int UPDATE_TIME = 0;

    private MediaPlayer m_mediaPlayer;
    private Timer m_musicTimer;
    private TimerTask m_musicTimerTask;
    private boolean m_autoPlay = true;

    private MusicInfo m_selectedMusic;
    private Context m_context;
    private OnPlayListener mListener;

    public MusicPlayer(Context context) {
        m_context = context;
        m_selectedMusic = null;
    }

    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            if (m_selectedMusic != null) {
                // Seeking before start makes playback begin at trim-in instead of at 0.
                m_mediaPlayer.seekTo((int) m_selectedMusic.getTrimIn());
            }
            if (m_autoPlay && !Util.isBackground(m_context)){
                startPlay();
            }
        }
    };

    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            if (m_selectedMusic != null) {
                // loop to beginning of trim
                int trimIn = (int) m_selectedMusic.getTrimIn();
                // With a trim-in of 0 no seek is made, because starting a completed MediaPlayer
                // again already plays from the beginning.
                if (trimIn > 0) {
                    m_mediaPlayer.seekTo(trimIn);
                }
                if (m_autoPlay && !Util.isBackground(m_context)){
                    startPlay();
                }
            }
        }
    };

    private void startMusicTimer(){
        m_musicTimer = new Timer();
        m_musicTimerTask = new TimerTask() {
            @Override
            public void run() {
                // The field is copied once so that the null check and isPlaying use the same
                // object. isPlaying throws IllegalStateException on a player in an invalid state,
                // and that tick is then skipped.
                MediaPlayer player = m_mediaPlayer;
                try {
                    if (player == null || !player.isPlaying()) {
                        return;
                    }
                } catch (IllegalStateException e) {
                    return;
                }
                m_handler.sendEmptyMessage(UPDATE_TIME);
            }
        };
        // Runs immediately, then every 100 ms, on the Timer's own thread.
        m_musicTimer.schedule(m_musicTimerTask, 0, 100);
    }

    private void stopMusicTimer(){
        if (m_musicTimerTask != null) {
            m_musicTimerTask.cancel();
            m_musicTimerTask = null;
        }
        if (m_musicTimer != null) {
            m_musicTimer.cancel();
            m_musicTimer.purge();
            m_musicTimer = null;
        }
    }


    public void startPlay(){
        // startMusicTimer overwrites the timer fields without cancelling them, so the old timer
        // must be stopped first or two would post updates.
        stopMusicTimer();
        if (m_selectedMusic == null) {
            return;
        }
        if (m_mediaPlayer != null) {
            m_mediaPlayer.start();
            startMusicTimer();
        }
        if (mListener != null){
            mListener.onMusicPlay();
        }
    }

    public void stopPlay(){
        if (m_mediaPlayer != null){
            // onMusicStop fires only when the player was actually playing, so pausing an already
            // paused player gives no callback.
            if (mListener != null && m_mediaPlayer.isPlaying()){
                mListener.onMusicStop();
            }
            m_mediaPlayer.pause();
            stopMusicTimer();
        }
    }

    private void sendCurrentPos(int pos){
        if (mListener != null){
            mListener.onGetCurrentPos(pos);
        }
    }

    public void changeMediaPlayerState(){
        if (m_mediaPlayer != null) {
            if (m_mediaPlayer.isPlaying()) {
                stopPlay();
            } else {
                startPlay();
            }
        }
    }

    private boolean checkSelectedMusicValid(){
        if (m_selectedMusic != null && !TextUtils.isEmpty(m_selectedMusic.getFilePath())){
            return true;
        }
        return false;
    }

    public void seekTo(int val) {
        // Accepts 0 up to but not including the duration. For example, with a duration of 30000, a
        // seek to 30000 is ignored.
        if (m_mediaPlayer != null && val < m_mediaPlayer.getDuration() && val >= 0) {
            m_mediaPlayer.seekTo(val);
        }
    }

    public boolean isPlaying(){
        if (m_mediaPlayer != null){
            return m_mediaPlayer.isPlaying();
        }
        return false;
    }

    public void setAutoPlay(boolean value){
        m_autoPlay = value;
    }

    public void resetMediaPlayer(){
        stopMusicTimer();
        // Without a selection that has a file path, the player is released entirely, and later
        // play calls find a null player and do nothing.
        if (!checkSelectedMusicValid()) {
            if (m_mediaPlayer == null) {
                return;
            }
            m_mediaPlayer.stop();
            m_mediaPlayer.release();
            m_mediaPlayer = null;
            return;
        }
        // The player is created once and reused across selections, with the listeners attached at
        // creation.
        if (m_mediaPlayer == null) {
            m_mediaPlayer = new MediaPlayer();
            m_mediaPlayer.setOnCompletionListener(completionListener);
            m_mediaPlayer.setOnPreparedListener(preparedListener);
        }

        // restart play and timeline from beginning of trim when new music is selected
        m_mediaPlayer.reset();
        try {
            // Validity was checked against getFilePath, but the source comes from getFileUrl. If
            // that is null, the player stays reset with no source and never prepares.
            String filePath = m_selectedMusic.getFileUrl();
            if (filePath != null) {
                m_mediaPlayer.setDataSource(filePath);
                m_mediaPlayer.prepareAsync();
            }
        } catch (IOException e) {
            // After a failed source, the player is dropped, so the next reset builds a new one.
            e.printStackTrace();
            m_mediaPlayer.release();
            m_mediaPlayer = null;
        }
    }

    public void setSelectedMusic(MusicInfo music){
        m_selectedMusic = music;
        // Every call, even with the same music, re-prepares the player and starts again from
        // trim-in.
        resetMediaPlayer();
    }

    public void setVolume(float left, float right){
        if (m_selectedMusic != null){
            try {
                m_mediaPlayer.setVolume(left, right);
            }catch (Exception e){
                e.getStackTrace();
            }
        }
    }

    /**
     * Unlike stopPlay, this pauses without notifying the listener.
     */
    public void pause(){
        stopMusicTimer();
        if (m_mediaPlayer != null){
            m_mediaPlayer.pause();
        }
    }

    public void restart(){
        // Re-prepares only when auto-play is on, so that onPrepared then starts playback.
        if (m_autoPlay){
            resetMediaPlayer();
        }
    }

    public void destroy(){
        stopMusicTimer();
        if (m_mediaPlayer != null){
            m_mediaPlayer.stop();
            m_mediaPlayer.release();
            m_mediaPlayer = null;
        }
        // Clears any UPDATE_TIME already queued so that no position callback arrives after
        // destroy.
        m_handler.removeCallbacksAndMessages(null);
    }

    public void setPlayListener(OnPlayListener listener){
        this.mListener = listener;
    }

    public interface OnPlayListener{
        void onGetCurrentPos(int pos);
        void onMusicPlay();
        void onMusicStop();
    }

}
