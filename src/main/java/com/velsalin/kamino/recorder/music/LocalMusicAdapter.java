package com.velsalin.kamino.recorder.music;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsalin.kamino.R;
import com.velsalin.kamino.recorder.utils.Util;

import java.util.ArrayList;

/**
 * Rows of device music (title, artist, length). Tapping a row selects it and asks for a preview;
 * the selected row opens a trim bar, a play/pause button and a "use" button. Row views carry
 * their ViewHolder as tag.
 */
public class LocalMusicAdapter extends BaseAdapter {

    public interface OnChooseMusicListener {
        /** "Use" was tapped on the selected row. */
        void chooseMusic(int pos);

        /** The user moved a trim thumb; times in ms. */
        void changeMusicTrimInfo(long starttime, long endtime);

        /** Play/pause was tapped on the selected row. */
        void changeMediaPlayerState();

        /** Another row was tapped and is now selected. */
        void changeMusic(int pos);
    }

    /** Least trim length in ms, or the whole track when it is shorter. */
    private static final long MIN_TRIM_LENGTH = 5000;

    public static class ViewHolder {
        public TextView m_titleTextView;
        public TextView m_artistTextView;
        public TextView m_durationTextView;
        public LinearLayout m_trimLayout;
        public TextView m_trimInTextView;
        public MusicTrimSeekBar m_trimSeekBar;
        public Button m_playButton;
        public Button m_useButton;
    }

    private Context m_context;
    private ArrayList<MusicInfo> m_data = new ArrayList<>();
    private int m_selectedPos = -1;
    private boolean m_playFlag = false;
    private OnChooseMusicListener m_listener;

    public LocalMusicAdapter(Context context) {
        m_context = context;
    }

    /** null shows no rows. The caller's list is kept, not copied. */
    public void setData(ArrayList<MusicInfo> data) {
        m_data = data != null ? data : new ArrayList<MusicInfo>();
        notifyDataSetChanged();
    }

    public int getSelectedPos() {
        return m_selectedPos;
    }

    /** -1 selects nothing. */
    public void setSelectedPos(int pos) {
        m_selectedPos = pos;
        notifyDataSetChanged();
    }

    public void setChooseMusicListener(OnChooseMusicListener listener) {
        m_listener = listener;
    }

    /** Whether the selected row's music is playing; switches its button between play and pause. */
    public void setPlayFlag(boolean playing) {
        m_playFlag = playing;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return m_data.size();
    }

    @Override
    public Object getItem(int position) {
        return m_data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(m_context).inflate(R.layout.nv_local_music_item, parent, false);
            holder = new ViewHolder();
            holder.m_titleTextView = convertView.findViewById(R.id.music_item_title);
            holder.m_artistTextView = convertView.findViewById(R.id.music_item_artist);
            holder.m_durationTextView = convertView.findViewById(R.id.music_item_duration);
            holder.m_trimLayout = convertView.findViewById(R.id.music_item_trim_layout);
            holder.m_trimInTextView = convertView.findViewById(R.id.music_item_trim_in);
            holder.m_trimSeekBar = convertView.findViewById(R.id.music_item_trim_seekbar);
            holder.m_playButton = convertView.findViewById(R.id.music_item_play);
            holder.m_useButton = convertView.findViewById(R.id.music_item_use);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MusicInfo music = m_data.get(position);
        holder.m_titleTextView.setText(music.getTitle());
        holder.m_artistTextView.setText(music.getArtist());
        holder.m_durationTextView.setText(Util.formatTime(music.getDuration()));

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position == m_selectedPos) {
                    return;
                }
                setSelectedPos(position);
                if (m_listener != null) {
                    m_listener.changeMusic(position);
                }
            }
        });

        if (position != m_selectedPos) {
            holder.m_trimLayout.setVisibility(View.GONE);
            return convertView;
        }

        holder.m_trimLayout.setVisibility(View.VISIBLE);
        long duration = music.getDuration();
        long trimIn = music.getTrimIn() < 0 ? 0 : music.getTrimIn();
        long trimOut = music.getTrimOut() <= 0 ? duration : music.getTrimOut();
        holder.m_trimInTextView.setText(Util.formatTime(trimIn));
        // The listener goes on after the thumbs are placed, so binding reports nothing.
        holder.m_trimSeekBar.setOnRangeChangedListener(null);
        holder.m_trimSeekBar.setRange(0, duration);
        holder.m_trimSeekBar.setValue(trimIn, trimOut);
        holder.m_trimSeekBar.setReserveValue(Math.min(MIN_TRIM_LENGTH, duration));
        holder.m_trimSeekBar.setProgress((int) trimIn);
        holder.m_trimSeekBar.setOnRangeChangedListener(new MusicTrimSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(MusicTrimSeekBar view, float left, float right, boolean isFromUser) {
                if (!isFromUser) {
                    return;
                }
                holder.m_trimInTextView.setText(Util.formatTime((long) left));
                if (m_listener != null) {
                    m_listener.changeMusicTrimInfo((long) left, (long) right);
                }
            }
        });

        holder.m_playButton.setText(m_playFlag ? R.string.local_music_pause : R.string.local_music_play);
        holder.m_playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (m_listener != null) {
                    m_listener.changeMediaPlayerState();
                }
            }
        });
        holder.m_useButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (m_listener != null) {
                    m_listener.chooseMusic(position);
                }
            }
        });
        return convertView;
    }
}
