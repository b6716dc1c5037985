/*
 * Shows the device's audio files in a list and lets the user filter them by title or artist. It
 * previews a track through a MusicPlayer and passes the chosen one to an OnMusicPickerListener.
 * The adapter calls back into chooseMusic, changeMusic, changeMusicTrimInfo and
 * changeMediaPlayerState, while the player calls back onMusicPlay, onMusicStop and onGetCurrentPos
 * to update the adapter and the selected row. Adapter positions index into m_searchedMusicArray,
 * the list currently shown. Search mode is marked by the cancel button being visible and the close
 * layout hidden. Callers load the list with getLocalMusic, set the picker listener before the user
 * can close or choose, and drive pause, restart and destroy from the host's lifecycle.
 */
package com.velsalin.kamino.recorder.music;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.velsalin.kamino.R;
import com.velsalin.kamino.recorder.utils.Util;

import java.util.ArrayList;

public class LocalMusicLayout extends RelativeLayout implements LocalMusicAdapter.OnChooseMusicListener, MusicPlayer.OnPlayListener{

    private ListView m_musicListView;
    private Button m_buttonClose;

    /**
     * Full list of local tracks, filled once by getLocalMusic and used as the source for every
     * search.
     */
    private ArrayList<MusicInfo> m_musicArray;
    /**
     * The list the adapter currently shows, either the full list or a filtered copy; positions
     * passed to chooseMusic and changeMusic index into it.
     */
    private ArrayList<MusicInfo> m_searchedMusicArray;
    private MusicInfo m_selectedMusic;

    private LocalMusicAdapter m_musicAdapter;
    /**
     * getContext() is usable here because field initializers run after the RelativeLayout
     * constructor has stored the context.
     */
    private MusicPlayer m_musicPlayer = new MusicPlayer(getContext());

    private OnMusicPickerListener mListener;

    private EditText m_editTextSearch;
    private FrameLayout m_editTextLayout;
    private LinearLayout m_noMusicLayout;
    private RelativeLayout m_closeLayout;
    private TextView m_cancelButton;

    /**
     * Records whether the preview was playing when pause() ran, so restart() resumes only a
     * preview that was actually interrupted.
     */
    private boolean m_playFlag = false;

    public LocalMusicLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.nv_layout_local_music, this);

        // Order matters: initData creates the arrays and adapter that initUIView's listeners and
        // initMusicList's setAdapter rely on.
        initData();
        initUIView();
        initMusicList();
        setControlListener();
    }

    private void initData() {
        m_musicArray = new ArrayList<>();
        m_searchedMusicArray = new ArrayList<>();

        m_musicAdapter = new LocalMusicAdapter(getContext());

        m_musicPlayer.setPlayListener(this);
    }

    private void initUIView() {
        m_musicListView = findViewById(R.id.musicListView);
        m_buttonClose = findViewById(R.id.closeButton);
        m_editTextSearch = findViewById(R.id.musicEditText);
        m_editTextLayout = findViewById(R.id.editTextLayout);
        m_noMusicLayout = findViewById(R.id.noMusicLayout);
        m_closeLayout = findViewById(R.id.closeLayout);
        m_cancelButton = findViewById(R.id.cancelButton);

        // Starting unfocused keeps the focus listener below from entering search mode until the
        // user taps the field.
        m_editTextSearch.clearFocus();
        m_editTextSearch.setSelected(false);

        m_editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters only in search mode; showSearchView(false) hides the cancel button
                // before calling setText(""), so that reset returns here without refiltering.
                if (m_cancelButton.getVisibility() != VISIBLE)
                    return;

                /**
                 * show searched results
                 */
                String input = s.toString();
                // An empty query leaves the adapter with no data, matching the blank list shown on
                // entering search mode.
                if (input.isEmpty()) {
                    m_searchedMusicArray = null;
                }
                else
                {
                    m_searchedMusicArray = getMusicArray(input);
                }
                // Positions change with every new result list, so the old selection and preview
                // are dropped.
                m_musicAdapter.setSelectedPos(-1);
                m_musicAdapter.setData(m_searchedMusicArray);
                m_musicPlayer.stopPlay();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        m_editTextSearch.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Enters search mode only on gaining focus while the close layout is visible, that
                // is, while not already searching.
                if (b == true && m_closeLayout.getVisibility() == VISIBLE) {
                    showSearchView(true);
                    m_musicPlayer.stopPlay();
                }
            }
        });
    }

    private void initMusicList() {
        m_musicListView.setAdapter (m_musicAdapter);
        m_musicAdapter.setData(m_musicArray);
        m_musicAdapter.setChooseMusicListener(this);
    }

    /**
     * Reuses the cached list when it has entries; an empty result is queried again on the next
     * call.
     */
    public void getLocalMusic() {
        if (m_musicArray.size() > 0)
        {
            m_musicAdapter.setData(m_musicArray);
        }
        else
        {
            MusicListGetter musicListGetter = new MusicListGetter(getContext());
            m_musicArray = musicListGetter.getLocalMusicList();
            m_searchedMusicArray = m_musicArray;

            if (m_searchedMusicArray.size() == 0) {
                // With no tracks, the search field and list are hidden in favour of the no-music
                // message.
                m_editTextLayout.setVisibility(INVISIBLE);
                m_musicListView.setVisibility(INVISIBLE);
                m_noMusicLayout.setVisibility(VISIBLE);
            }
            else
                m_musicAdapter.setData(m_musicArray);
        }
    }

    private void setControlListener() {
        m_buttonClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeLayout();
            }
        });

        m_cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchView(false);
            }
        });
    }

    /**
     * Leaves search mode, clears the selection and preview, then tells the listener to dismiss the
     * panel.
     */
    public void closeLayout() {
        showSearchView(false);

        m_musicAdapter.setSelectedPos(-1);

        m_musicPlayer.stopPlay();
        mListener.quitLocalMusicLayout();
    }

    /**
     * true hides the close layout, shows cancel and blanks the list; false restores the full list
     * and clears the query, keyboard and selection.
     */
    private void showSearchView(boolean bShow) {
        if (bShow == true)
        {
            m_closeLayout.setVisibility(GONE);
            m_cancelButton.setVisibility(VISIBLE);

            m_musicAdapter.setData(null);
        }
        else
        {
            m_closeLayout.setVisibility(VISIBLE);
            // Must precede setText("") so the text watcher ignores the reset.
            m_cancelButton.setVisibility(GONE);

            hideInput();

            m_editTextSearch.clearFocus();
            m_editTextSearch.setSelected(false);
            m_editTextSearch.setText("");

            m_musicAdapter.setSelectedPos(-1);
            m_musicPlayer.stopPlay();

            m_searchedMusicArray = m_musicArray;
            m_musicAdapter.setData(m_searchedMusicArray);
        }
    }

    /**
     * search music files whose title or artist contains the input, ignoring case
     */
    private ArrayList<MusicInfo> getMusicArray(String input) {
        ArrayList<MusicInfo> searchedArray = new ArrayList<>();
        if (input == null || input.isEmpty())
            return searchedArray;

        String srcInput = input.toLowerCase();
        // The title is checked first and a match skips the artist test, so each track is added at
        // most once; for example, "ROCK" becomes "rock" and matches an artist "Rockers".
        for (MusicInfo value : m_musicArray)
        {
            String title = value.getTitle();
            if (title != null && !title.isEmpty() && title.toLowerCase().contains(srcInput))
            {
                searchedArray.add(value);
                continue;
            }

            String artist = value.getArtist();
            if (artist != null && !artist.isEmpty()) {
                artist = artist.toLowerCase();
                if (artist.contains(srcInput))
                    searchedArray.add(value);
            }
        }

        return searchedArray;
    }

    public void setMusicPickerListener(OnMusicPickerListener listener) {
        this.mListener = listener;
    }

    @Override
    public void chooseMusic(int pos) {
        // Copies the selected entry's fields into a fresh MusicInfo for the listener, then stops
        // the preview and returns to the full list.
        if (pos >= 0 && pos < m_searchedMusicArray.size()) {
            hideInput();

            m_selectedMusic = m_searchedMusicArray.get(pos);
            MusicInfo info = new MusicInfo();
            info.setFilePath(m_selectedMusic.getFilePath());
            info.setFileUrl(m_selectedMusic.getFileUrl());
            info.setTitle(m_selectedMusic.getTitle());
            info.setArtist(m_selectedMusic.getArtist());
            info.setDuration(m_selectedMusic.getDuration());
            info.setTrimIn(m_selectedMusic.getTrimIn());
            info.setTrimOut(m_selectedMusic.getTrimOut());
            info.setImage(m_selectedMusic.getImage());
            info.setDownloadType(m_selectedMusic.getDownloadType());

            mListener.chooseLocalMusic(info);
            m_musicPlayer.stopPlay();

            m_musicAdapter.setSelectedPos(-1);
            showSearchView(false);
        }
    }

    @Override
    public void changeMusicTrimInfo(long starttime, long endtime) {
        // Stores the trim range on the selected entry itself, the same object held in the full
        // list, then previews from the new start.
        m_selectedMusic.setTrimIn(starttime);
        m_selectedMusic.setTrimOut(endtime);

        m_musicPlayer.seekTo((int)starttime);
        m_musicPlayer.startPlay();
    }

    @Override
    public void changeMediaPlayerState() {
        if (m_musicPlayer == null)
            return;

        if (m_musicPlayer.isPlaying())
            m_musicPlayer.stopPlay();
        else {
            // Playback restarts from the beginning rather than resuming where it stopped.
            m_musicPlayer.seekTo(0);
            m_musicPlayer.startPlay();
        }
    }

    @Override
    public void changeMusic(int pos) {
        // Any current preview stops before switching; the listener is null-checked here and told
        // to refresh sound and replay the video.
        m_musicPlayer.stopPlay();

        if (pos >= 0 && pos < m_searchedMusicArray.size()) {
            m_selectedMusic = m_searchedMusicArray.get(pos);
            m_musicPlayer.setSelectedMusic(m_selectedMusic);

            if (mListener != null) {
                mListener.changesound();
                mListener.replayVideo();
            }
        }
    }

    /**
     * hide soft keyboard
     */
    private void hideInput() {
        InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(m_editTextSearch.getWindowToken(), 0);
    }

    public void pause() {
        // check play status
        if (m_musicPlayer == null)
            return;

        if (m_musicPlayer.isPlaying())
        {
            m_playFlag = true;
            m_musicPlayer.pause();
        }
        else
            m_playFlag = false;
    }

    /**
     * Resumes only if a row is still selected and pause() found the player playing.
     */
    public void restart() {
        if (m_musicAdapter != null && m_musicAdapter.getSelectedPos() >= 0 && m_playFlag)
            m_musicPlayer.restart();
    }

    public void destroy () {
        m_musicPlayer.destroy();
    }

    @Override
    public void onMusicPlay() {
        m_musicAdapter.setPlayFlag(true);
    }

    @Override
    public void onMusicStop() {
        m_musicAdapter.setPlayFlag(false);
    }

    @Override
    public void onGetCurrentPos(int pos) {
        int selectedPos = m_musicAdapter.getSelectedPos();
        if (selectedPos < 0 || selectedPos >= m_musicListView.getCount())
            return;

        // Converts the adapter position to a visible child index, for example selected 7 with
        // first visible 5 gives child 2; off-screen rows yield null and are skipped.
        View selectedView = m_musicListView.getChildAt(selectedPos - m_musicListView.getFirstVisiblePosition());
        if (selectedView == null)
            return;

        LocalMusicAdapter.ViewHolder viewHolder = (LocalMusicAdapter.ViewHolder) selectedView.getTag();
        // The position is scaled by 1000 before formatting, so pos 12 becomes 12000, while the
        // seek bar takes pos unscaled.
        long start = pos * 1000L;
        viewHolder.m_trimInTextView.setText(Util.formatTimeStrWithUs(start));
        viewHolder.m_trimSeekBar.setProgress(pos);
    }

    public interface OnMusicPickerListener {
        void changesound ();
        void replayVideo ();
        void chooseLocalMusic(MusicInfo musicInfo);
        void quitLocalMusicLayout();
    }
}
