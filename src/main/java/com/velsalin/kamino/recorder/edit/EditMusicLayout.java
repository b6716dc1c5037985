/*
 * Provides a panel for balancing the video's original audio against an added soundtrack, using two
 * 0–100 seek bars, and shows the chosen track's title and round cover image. Each bar's progress
 * becomes a 0..1 gain, which is saved to the TimelineData singleton and pushed to the
 * OnEditMusicListener through listener_set_volume; a disabled bar is reported as 0. As the
 * MusicPlayer's play listener, it mutes the original audio while the preview plays and restores
 * default volumes when playback stops. The constructor has to inflate, read the data and find the
 * views before it attaches listeners. Messages posted to the handler drive list refreshes, the
 * wait spinner and toasts on the UI thread.
 */
package com.velsalin.kamino.recorder.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.velsalin.kamino.R;
import com.velsalin.kamino.recorder.music.MusicInfo;
import com.velsalin.kamino.recorder.music.MusicPlayer;
import com.velsalin.kamino.recorder.utils.TimelineData;
import com.velsalin.kamino.recorder.utils.Util;
import com.velsalin.kamino.recorder.utils.pageView.PullListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class EditMusicLayout extends RelativeLayout implements MusicPlayer.OnPlayListener {
    private static final String TAG = "EditMusic";
    private final int REQUEST_ID_MUSIC_EDIT = 2;

    public interface OnEditMusicListener{
        void quitEditMusic();
        void chooseMusic(MusicInfo musicInfo);
        void setEditAudioMute(boolean mute);
        void changesound(float originVolume, float musicVolume);
        void showLocalMusicLayout();
        void replayVideo();
    }
    /**
     * Several click handlers call this listener without a null check, so setEditMusicListener must
     * run before the user can tap the back or local-music views.
     */
    private OnEditMusicListener mListener;

    /**
     * Message codes are only compared inside EditHandler, so they just need to differ from each
     * other.
     */
    private static final int MESSAGE_UPDATETIME = 0;
    private static final int MESSAGE_UPDATELISTVIEW = 1;
    private static final int MESSAGE_UPDATEMUSICIMAGE = 2;
    private static final int MESSAGE_MUSICFILEDOWNLOADED = 3;
    private static final int MESSAGE_STOPWAIT = 4;
    private static final int MESSAGE_NOMOREDATA = 14;
    private static final int MESSAGE_SHOWPROTOCOLFOOTER = 17;
    private static final int MESSAGE_MUSICFILEDOWNLOADFAILED = 19;
    private static final int MESSAGE_NETDISABLED = 21;

    //data
    private int m_pageCount = 0;
    private boolean m_hasNextPage = true;
    private ArrayList<MusicInfo> m_musicArray;
    /**
     * Gains run from 0 to 1 and mirror seek-bar progress divided by 100; the original gain starts
     * at 0 until a bar or setter changes it.
     */
    private float m_originalAudioGain = 0.0f;
    private float m_musicGain = 0.0f;
    private MusicInfo m_selectedMusic = null;
    /**
     * Field initializers run after the RelativeLayout super constructor returns, so getContext()
     * already holds the context passed to the constructor.
     */
    private MusicPlayer m_musicPlayer = new MusicPlayer(getContext());

    //controls
    private RelativeLayout m_localMusicSelectLayout;
    private PullListView m_musicListView;
    private RelativeLayout m_backLayout;
    private TextView m_musicTitleTextView;
    private ImageView m_musicImageView;
    private ProgressBar m_waitProgressBar;
    private Button m_resetVolumeButton;
    private SeekBar m_originalAudioVolumeSeekBar;
    private SeekBar m_soundtrackVolumeSeekBar;

    /**
     * Records whether the preview was playing when pause() was last called.
     */
    private boolean m_playFlag = false;
    private Animation mMusicAnimation;
    /**
     * Set only by user drags, and keeps onMusicPlay from replacing the user's soundtrack level
     * with the default; closeLayout clears it.
     */
    private boolean m_seekbarChanged = false;
    /**
     * When true, onMusicPlay asks the listener to replay the video and onMusicStop skips its
     * volume reset; onMusicPlay and closeLayout clear it.
     */
    private boolean m_musicChanged = false;
    /**
     * Any progress change sets this, and it directly controls whether the reset button is enabled.
     */
    private boolean m_dataChanged = false;

    /**
     * Static handler that holds the layout only through a weak reference, so queued messages don't
     * keep a detached view alive; messages that arrive after the layout is collected are ignored.
     */
    static class EditHandler extends Handler {
        WeakReference<EditMusicLayout> mWeakReference;
        public EditHandler(EditMusicLayout owner){
            mWeakReference=new WeakReference<EditMusicLayout>(owner);
        }
        @Override
        public void handleMessage(Message msg) {
            EditMusicLayout self = mWeakReference.get();
            if (self != null) {
                switch(msg.what){
                    case MESSAGE_UPDATETIME:
                        break;
                    case MESSAGE_UPDATELISTVIEW:
                        self.refreshAdapter();
                        break;
                    case MESSAGE_UPDATEMUSICIMAGE:
                        Bundle bundle = msg.getData();
                        String imagePath = bundle.getString("path");
                        // Hides the spinner and ends the list's pull-refresh state once the image
                        // result arrives.
                        self.m_waitProgressBar.setVisibility(INVISIBLE);
                        self.m_musicListView.onRefresh(false);
                        break;
                    case MESSAGE_STOPWAIT:
                        self.m_waitProgressBar.setVisibility(INVISIBLE);
                        break;
                    case MESSAGE_MUSICFILEDOWNLOADED:
                        Bundle bundleDown = msg.getData();
                        String musicPath = bundleDown.getString("path");
                        break;
                    case MESSAGE_MUSICFILEDOWNLOADFAILED:
                        Bundle bundleFailed = msg.getData();
                        String failedMusicPath = bundleFailed.getString("path");
                        break;
                    case MESSAGE_NOMOREDATA:
                        Toast.makeText(self.getContext(), self.getResources().getString(R.string.record_info_no_more), Toast.LENGTH_LONG).show();
                        break;
                    case MESSAGE_NETDISABLED:
                        Toast.makeText(self.getContext(), self.getResources().getString(R.string.record_error_no_internet), Toast.LENGTH_LONG).show();
                        break;
                    case MESSAGE_SHOWPROTOCOLFOOTER:
                        self.m_musicListView.showProtocol();
                        break;
                }
            }
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the view, which is
     * normally the UI thread.
     */
    private final EditHandler m_handler = new EditHandler(this);

    public EditMusicLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The layout must be inflated into this view first, because initUIView looks the controls
        // up with findViewById.
        LayoutInflater.from(context).inflate(R.layout.nv_layout_adjust_volume, this);

        // initData must come before initUIView because updateMusicInfo reads m_selectedMusic.
        initData();
        initUIView();
        initMusicList();

        // Listeners go on last so every control they touch already exists.
        setControlListener();
    }

    private void initData(){
        // Soundtrack gain and selection are seeded from the shared timeline; the original gain is
        // not read here.
        m_selectedMusic = TimelineData.instance().getMusicInfo();
        m_musicGain = TimelineData.instance().getMusicSoundGain();
        m_musicPlayer.setPlayListener(this);
    }

    private void initMusicList() {
        m_musicArray = new ArrayList<MusicInfo>();
    }

    /**
     * Each branch puts both bars at 50 (gain 0.5); muted disables only the original bar, isEdit
     * enables both, and otherwise only the soundtrack bar is disabled. setProgress triggers the
     * change listeners, which store the gains and mark the data as changed.
     */
    public void setMute(boolean muted, boolean isEdit) {
        if (muted) {
            m_originalAudioVolumeSeekBar.setProgress(50);
            m_soundtrackVolumeSeekBar.setProgress(50);
            m_originalAudioGain = 0.5f;
            m_musicGain = 0.5f;
            m_originalAudioVolumeSeekBar.setEnabled(false);
            m_soundtrackVolumeSeekBar.setEnabled(true);
        }else if(isEdit){
            m_originalAudioVolumeSeekBar.setProgress(50);
            m_soundtrackVolumeSeekBar.setProgress(50);
            m_originalAudioGain = 0.5f;
            m_musicGain = 0.5f;
            m_originalAudioVolumeSeekBar.setEnabled(true);
            m_soundtrackVolumeSeekBar.setEnabled(true);
        } else {
            m_originalAudioVolumeSeekBar.setProgress(50);
            m_soundtrackVolumeSeekBar.setProgress(50);
            m_originalAudioGain = 0.5f;
            m_musicGain = 0.5f;
            m_originalAudioVolumeSeekBar.setEnabled(true);
            m_soundtrackVolumeSeekBar.setEnabled(false);
        }
        resetUIColor();
    }

    /**
     * A value of -1 disables that bar and leaves its gain alone; for example, setVolume(0.8f, -1)
     * sets the original bar to 80 and the listener receives (0.8, 0.0).
     */
    public void setVolume(float origVolume,float musicVolume){
        if(origVolume == -1){
            m_originalAudioVolumeSeekBar.setEnabled(false);
        }
        else{
            m_originalAudioVolumeSeekBar.setEnabled(true);
            // The cast truncates, so 0.555 becomes progress 55.
            m_originalAudioVolumeSeekBar.setProgress((int)(origVolume*100));
            m_originalAudioGain = origVolume;
        }
        if(musicVolume == -1){
            m_soundtrackVolumeSeekBar.setEnabled(false);
        }
        else{
            m_soundtrackVolumeSeekBar.setEnabled(true);
            m_soundtrackVolumeSeekBar.setProgress((int)(musicVolume*100));
            m_musicGain = musicVolume;
        }
        listener_set_volume();
        resetUIColor();
    }

    public void resetUIColor(){
        ContextCompat.getDrawable(getContext(), R.drawable.nv_music_seekbar_enable);
        ContextCompat.getColor(getContext(), R.color.nv_white);
        ContextCompat.getDrawable(getContext(), R.drawable.nv_music_seekbar_disable);
        ContextCompat.getColor(getContext(), R.color.nv_colorGray);
    }

    /**
     * The animation is loaded once and reused; the linear interpolator keeps the rotation speed
     * even.
     */
    public void startMusicAnimation() {
        if (mMusicAnimation == null) {
            mMusicAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.nv_music_circle);
        }
        mMusicAnimation.setInterpolator(new LinearInterpolator());
        m_musicImageView.startAnimation(mMusicAnimation);
    }

    /**
     * Nulling the animation makes the next startMusicAnimation load a fresh one.
     */
    private void stopMusicAnimation() {
        if (mMusicAnimation != null) {
            mMusicAnimation.cancel();
            mMusicAnimation = null;
            m_musicImageView.clearAnimation();
        }
    }
    /**
     * Shows "Title - Artist" and the cover rounded by Util.toRoundBitmap; if there is no cover, or
     * rounding returns null, the default drawable is used.
     */
    private void updateMusicInfo(){
        if(m_selectedMusic != null){
            String musicInfo = m_selectedMusic.getTitle() + " - " + m_selectedMusic.getArtist();
            m_musicTitleTextView.setText(musicInfo);

            //show inner album image or default
            Bitmap musicImageBitmap = m_selectedMusic.getImage();
            boolean musicImageEnable = false;
            if(musicImageBitmap != null) {
                musicImageBitmap = Util.toRoundBitmap(musicImageBitmap);
                if(musicImageBitmap != null)
                    musicImageEnable = true;
            }
            if (musicImageEnable) {
                // The rounded cover is the background and the resource image is drawn on top of
                // it.
                m_musicImageView.setBackground(new BitmapDrawable(null, musicImageBitmap));
                m_musicImageView.setImageResource(R.mipmap.nv_live_shootvideo_recording_camera);
            }
            else {
                m_musicImageView.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.nv_edit_music_default));
                m_musicImageView.setImageDrawable(null);
            }
        }
        else{
            m_musicTitleTextView.setText("Original sound - User");
            m_musicImageView.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.nv_edit_music_default));
            m_musicImageView.setImageDrawable(null);
        }
    }

    private void initUIView(){
        m_localMusicSelectLayout = findViewById(R.id.localMusicSelectLayout);
        m_backLayout = findViewById(R.id.backLayout);
        m_musicTitleTextView = findViewById(R.id.musicTextView);
        m_musicImageView = findViewById(R.id.musicImageView);
        m_musicListView = findViewById(R.id.musicListView);
        m_waitProgressBar = findViewById(R.id.waitProgressBar);
        m_resetVolumeButton = findViewById(R.id.resetVolumeButton);
        // Starts disabled; it is enabled only after a bar's progress changes.
        m_resetVolumeButton.setEnabled(false);
        m_originalAudioVolumeSeekBar = findViewById(R.id.originalAudioSeekBar);
        // A maximum of 100 makes progress/100 give a gain from 0 to 1.
        m_originalAudioVolumeSeekBar.setMax(100);
        m_soundtrackVolumeSeekBar = findViewById(R.id.soundtrackSeekBar);
        m_soundtrackVolumeSeekBar.setMax(100);
        m_musicTitleTextView.setSelected(true);
        updateMusicInfo();
    }

    private void setControlListener() {
        m_resetVolumeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // resetVolume's setProgress calls set m_dataChanged again through the bar
                // listeners, so the flag is cleared afterwards.
                resetVolume();
                m_dataChanged = false;
                m_resetVolumeButton.setEnabled(m_dataChanged);
            }
        });
        m_localMusicSelectLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops the preview and clears the player's selection before handing off to the
                // local music chooser.
                m_musicPlayer.stopPlay();
                m_musicPlayer.setSelectedMusic(null);
                mListener.showLocalMusicLayout();
            }
        });
        m_soundtrackVolumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Progress 75 gives a gain of 0.75, which is stored in the timeline, reported to
                // the listener and applied to both preview channels.
                m_musicGain = i/100f;
                TimelineData.instance().setMusicSoundGain(m_musicGain);
                listener_set_volume();
                if(m_musicPlayer!= null)
                    m_musicPlayer.setVolume(m_musicGain,m_musicGain);
                // Only user drags count here; programmatic setProgress still marks the data as
                // changed.
                if(b)
                    m_seekbarChanged = true;

                m_dataChanged = true;
                m_resetVolumeButton.setEnabled(m_dataChanged);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

        }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        m_originalAudioVolumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The original-audio gain is stored and reported but never applied to the preview
                // player.
                m_originalAudioGain =  i/100f;
                TimelineData.instance().setOriginAudioGain(m_originalAudioGain);
                listener_set_volume();
                if(b)
                    m_seekbarChanged = true;
                m_dataChanged = true;
                m_resetVolumeButton.setEnabled(m_dataChanged);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        m_musicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

            }
        });

        m_backLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                closeLayout();
            }
        });
    }

    /**
     * Stops the animation and the preview, then tells the listener to quit and clears all three
     * flags, so the next session starts clean.
     */
    public void closeLayout(){
        MusicInfo selectedMusic = TimelineData.instance().getMusicInfo();
        stopMusicAnimation();
        m_musicPlayer.stopPlay();
        m_musicPlayer.setSelectedMusic(null);
        mListener.quitEditMusic();
        m_seekbarChanged = false;
        m_musicChanged = false;
        m_dataChanged = false;
    }

    /**
     * setProgress fires the bar listeners, which also write the gains to TimelineData;
     * listener_set_volume then reports the result with the current enabled states.
     */
    private void resetVolume(){
        //reset data
        m_musicGain = 0.50f;
        m_soundtrackVolumeSeekBar.setProgress(50);
        m_originalAudioGain = 0.50f;
        m_originalAudioVolumeSeekBar.setProgress(50);
        listener_set_volume();
        if(m_musicPlayer!= null)
            m_musicPlayer.setVolume(m_musicGain,m_musicGain);
    }

    /**
     * Saves in m_playFlag whether music was playing, so a caller can tell whether to resume.
     */
    public void pause() {
        if (m_musicPlayer != null) {
            if (m_musicPlayer.isPlaying()) {
                m_playFlag = true;
                m_musicPlayer.pause();
            } else {
                m_playFlag = false;
            }
        }
    }

    public void destroy(){
        m_musicPlayer.destroy();
    }

    public void setSelectedMusic(MusicInfo music){
        m_selectedMusic = music;
        updateMusicInfo();
    }

    public void startPlay(){
        m_musicPlayer.startPlay();
    }

    public void stopPlay(){
        m_musicPlayer.stopPlay();
    }

    public void setEditMusicListener(OnEditMusicListener listener){
        mListener = listener;
    }


    /**
     * The soundtrack goes to 0.5 in both cases; originUse only decides whether its bar is enabled,
     * and a disabled bar is reported to the listener as 0.
     */
    public void setVolumeDefault(boolean originUse){
        if(originUse) {
            m_soundtrackVolumeSeekBar.setEnabled(true);
            m_musicGain = 0.50f;
            m_soundtrackVolumeSeekBar.setProgress(50);
            listener_set_volume();
            if (m_musicPlayer != null)
                m_musicPlayer.setVolume(m_musicGain, m_musicGain);
        }
        else{
            m_soundtrackVolumeSeekBar.setEnabled(false);
            m_musicGain = 0.50f;
            m_soundtrackVolumeSeekBar.setProgress(50);
            listener_set_volume();
            if (m_musicPlayer != null)
                m_musicPlayer.setVolume(m_musicGain, m_musicGain);
        }
        resetUIColor();
    }

    /**
     * Does nothing without a listener; with the soundtrack bar disabled and both gains at 0.5, it
     * calls changesound(0.5, 0.0).
     */
    private void listener_set_volume(){
        if(mListener == null)
            return;
        float origVolume = m_originalAudioGain;
        if(!m_originalAudioVolumeSeekBar.isEnabled()){
            origVolume = 0.0f;
        }
        float musicVolume = m_musicGain;
        if(!m_soundtrackVolumeSeekBar.isEnabled()){
            musicVolume = 0.0f;
        }
        mListener.changesound(origVolume,musicVolume);

    }
    /**
     * Unless the user has dragged a bar, the soundtrack is re-enabled at the default 0.5; the
     * original audio is then muted, and the video is replayed if the music changed.
     */
    @Override
    public void onMusicPlay() {
        if(!m_seekbarChanged){
            //reset data
            setVolumeDefault(true);
        }
        if(mListener != null) {
            mListener.setEditAudioMute(true);
            if(m_musicChanged)
                mListener.replayVideo();
        }
        m_musicChanged = false;

    }

    /**
     * Unmutes the original audio; unless the music changed, it clears the dirty flag and restores
     * defaults, disabling the soundtrack bar when the timeline has no music and otherwise setting
     * both bars to 0.5.
     */
    @Override
    public void onMusicStop() {
        if(mListener != null)
            mListener.setEditAudioMute(false);
        if(!m_musicChanged){
            m_dataChanged = false;
            if(TimelineData.instance().getMusicInfo() == null)
                setVolumeDefault(false);
            else
                resetVolume();
        }

    }

    @Override
    public void onGetCurrentPos(int i) {

    }

    /**
     * Target of MESSAGE_UPDATELISTVIEW; the body is empty, so that message has no effect.
     */
    public void refreshAdapter() {
    }

    public void restart() {
    }
}
