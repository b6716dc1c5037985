/*
 * Shows Video tracks as rows, lets one row at a time be opened to preview its audio through a
 * single Player owned by the adapter, and toggles bookmarks over HTTP. Three adapter-wide fields
 * carry the state: opened is the row last picked, lastPos is the row whose track was last handed
 * to the player, and playing is the play state. Click handlers change these fields and call
 * notifyItemChanged, and bind reads them on the rebind to decide visibility and whether to start
 * playback. The shoot button passes the chosen track to SelectMusicActivity, which must be the
 * context.
 */
package com.velsalin.kamino.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.velsalin.kamino.MainApplication;
import com.velsalin.kamino.R;
import com.velsalin.kamino.activity.SelectMusicActivity;
import com.velsalin.kamino.av.Apis;
import com.velsalin.kamino.av.data.DataBean;
import com.velsalin.kamino.recorder.capture.CaptureActivity;
import com.velsalin.kamino.result.Video;
import com.velsalin.kamino.rxhttp.BaseObserver;
import com.velsalin.kamino.rxhttp.HttpCall;
import com.velsalin.kamino.utills.LogUtils;
import com.velsalin.kamino.utills.Player;
import com.velsalin.kamino.utills.TimeUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Binds music tracks to list items and handles preview playback and favorites.
 */
public class SampleAdapter extends RecyclerView.Adapter<SampleAdapter.ItemViewHolder> implements View.OnClickListener {
    /**
     * The reference is stored as given, not copied; the row count and every bind read it directly,
     * so callers that change it must notify the adapter.
     */
    private List<Video> list;
    private Context context;
    /**
     * Row picked by the user, or -1 when none. The value -2 makes bind reopen the row at lastPos
     * with playback shown as stopped.
     */
    public int opened = -1;
    /**
     * Row whose track was last passed to playUrl, or -1 before any playback; bind compares it with
     * opened to tell a fresh pick from a rebind.
     */
    public int lastPos = -1;
    private Player player;
    /**
     * Whether the shared player is currently playing, so a rebind shows the real play state.
     */
    private boolean playing;


    public SampleAdapter(Context context, List<Video> list) {
        this.context = context;
        this.list = list;
        player = new Player();
    }


    @Override
    public void onClick(View view) {
        // The position comes from the tag set in onBindViewHolder; with no listener registered the
        // click is ignored.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.OnItemClick(view, (int) view.getTag());
        }
    }

    /**
     * Item click listener
     */
    public interface OnItemClickListener {
        void OnItemClick(View view, int posion);
    }

    /**
     * The adapter sets the listener
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    private OnItemClickListener mOnItemClickListener;

    @Override
    public int getItemCount() {
        return list.size();
    }


    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_text, viewGroup, false);
        // The adapter handles whole-row clicks itself and forwards them from onClick.
        view.setOnClickListener(this);
        ItemViewHolder viewHolder = new ItemViewHolder(view);
        return viewHolder;

    }

    /**
     * Sets shoot visibility and play state for one row, and may start playback. Example:
     * opened=-1, lastPos=-1, and the user taps row 3, so opened=3 and row 3 rebinds; lastPos is
     * still -1, so the inner else plays row 3 and sets lastPos=3. A later tap on row 5 sets
     * opened=5; row 3 rebinds into the last branch and collapses, and row 5 starts its own track.
     */
    public void bind(ItemViewHolder holder, int pos) {
        if (pos == opened) {
            // The opened row was already started once, so it shows the current play state.
            // Without this check, every rebind (for example scrolling back) would restart the
            // track.
            if (opened == lastPos) {
                opened = pos;
                holder.bt_shoot.setVisibility(View.VISIBLE);
                holder.bt_play.setSelected(playing);

            } else {
                // First bind after a new pick: the row expands and its track plays at once.
                // Setting lastPos sends later rebinds to the branch above.
                holder.bt_shoot.setVisibility(View.VISIBLE);
                holder.bt_play.setSelected(true);
                player.setPause(false);
                player.playUrl(list.get(pos).getFile_url());
                playing = true;
                lastPos = pos;

            }

        } else if (opened == -2) {
            // Only the row at lastPos expands again, shown as stopped. opened is pointed at it so
            // that later taps on this row toggle play instead of reselecting it.
            if (lastPos == pos) {
                opened = pos;
                holder.bt_shoot.setVisibility(View.VISIBLE);
                holder.bt_play.setSelected(false);

            } else {
                holder.bt_shoot.setVisibility(View.GONE);
                holder.bt_play.setSelected(false);
            }
        } else {

            holder.bt_shoot.setVisibility(View.GONE);
            holder.bt_play.setSelected(false);

        }
    }

    /**
     * Stops the player, clears the selection to -1 and rebinds the last played row so it collapses
     * and its play button resets.
     */
    public void stopPlay() {
        if (player != null) {
            player.stop();
            playing = false;
            opened = -1;
            notifyItemChanged(lastPos);
        }
    }

    /**
     * Looks up the row's views once for each inflated view, so binds don't repeat findViewById.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_pic;
        private Button bt_play;
        private TextView tv_title, tv_author, tv_time;
        private CheckBox cb_like;
        private PercentRelativeLayout prl;
        private Button bt_shoot;

        public ItemViewHolder(View itemView) {
            super(itemView);
            iv_pic = (ImageView) itemView.findViewById(R.id.iv_pic);
            bt_play = (Button) itemView.findViewById(R.id.bt_play);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_author = (TextView) itemView.findViewById(R.id.tv_author);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            cb_like = (CheckBox) itemView.findViewById(R.id.cb_like);
            prl = (PercentRelativeLayout) itemView.findViewById(R.id.prl);
            bt_shoot = (Button) itemView.findViewById(R.id.bt_shoot);

        }


    }

    @Override
    public void onBindViewHolder(ItemViewHolder itemViewHolder, int i) {
        itemViewHolder.itemView.setTag(i);
        Video video = list.get(i);
        itemViewHolder.tv_title.setText(video.getName());
        itemViewHolder.tv_author.setText(video.getArtist());
        itemViewHolder.tv_time.setText(TimeUtils.getDuration((int) video.getDuration()));
        Glide.with(context).load(video.getThumbnail_url()).into(itemViewHolder.iv_pic);
        // Runs before the listeners below are attached, so a freshly picked row starts playing
        // during the bind itself.
        bind(itemViewHolder, i);
        // Set on every bind because a recycled view may still show the previous row's checkbox
        // state.
        if (video.getIs_bookmarked()) {
            itemViewHolder.cb_like.setChecked(true);
        } else {
            itemViewHolder.cb_like.setChecked(false);

        }

        // Listeners are replaced on each bind and capture this bind's video and i, so they act on
        // the row now shown.
        itemViewHolder.bt_shoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((SelectMusicActivity) context).sendTracking_selectTrack(video.getId(), "Trending");

                // The cast above throws ClassCastException unless context is SelectMusicActivity.
                // The DataBean carries the name, the audio URL and the whole Video serialized by
                // Gson.
                DataBean data = new DataBean();
                data.accompanyName = video.getName();
                data.accompanyUrl = video.getFile_url();
                Gson gson = new Gson();

                data.params = gson.toJson(video);
                // Stored before the branch below, so it is set whichever way the track is handed
                // on.
                MainApplication.getApp().musicIconURl = video.getThumbnail_url();
                boolean isChanged = ((SelectMusicActivity) context).getIsChangeMusic();
                // In change-music mode the data goes back through goBackToPre and the capture
                // screen is not opened.
                if (isChanged) {
                    SelectMusicActivity selectMusicActivity = (SelectMusicActivity) context;
                    selectMusicActivity.goBackToPre(data);
                    return;
                }

                CaptureActivity.launchMe(context, data);

            }
        });
        // On the opened row, this pauses if the track is playing, or else calls playUrl again and
        // records lastPos. On any other row it only moves opened and rebinds, and bind then starts
        // the new track.
        itemViewHolder.bt_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (opened == i) {
                    LogUtils.e("opend");
                    if (itemViewHolder.bt_play.isSelected()) {
                        itemViewHolder.bt_play.setSelected(false);
                        player.pause();
                        playing = false;
                    } else {
                        lastPos = i;
                        itemViewHolder.bt_play.setSelected(true);
                        player.playUrl(video.getFile_url());
                        playing = true;
                    }
                } else {
                    LogUtils.e("unopend");
                    // The old value is kept so that both rows rebind: the old row collapses and
                    // the new one plays.
                    int lastopen = opened;
                    opened = i;
                    notifyItemChanged(lastopen);
                    notifyItemChanged(opened);
                }

            }
        });
        // Tapping the row body does the same thing as the play button.
        itemViewHolder.prl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (opened == i) {
                    LogUtils.e("opend");
                    if (itemViewHolder.bt_play.isSelected()) {
                        itemViewHolder.bt_play.setSelected(false);
                        player.pause();
                        playing = false;
                    } else {
                        lastPos = i;
                        itemViewHolder.bt_play.setSelected(true);
                        player.playUrl(video.getFile_url());
                        playing = true;
                    }
                } else {
                    LogUtils.e("unopend");
                    int lastopen = opened;
                    opened = i;
                    notifyItemChanged(lastopen);
                    notifyItemChanged(opened);
                }

            }
        });
        itemViewHolder.cb_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String bookmark_url = video.getBookmarks_url();

                // The model flag decides between remove and add, not the checkbox's toggled state;
                // the callbacks then set the checkbox to the result.
                if (video.getIs_bookmarked()) {
                    // The request runs on the io scheduler and the results arrive on the main
                    // thread, so the toasts and the checkbox are touched on the UI thread.
                    HttpCall.getApiService().removeFav("bearer " + Apis.token, bookmark_url).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseObserver<JsonObject>() {
                                @Override
                                public void onSuccess(JsonObject data) {
                                    LogUtils.e("rrrr" + data);
                                    video.setIs_bookmarked(false);
                                    Toast.makeText(context, context.getResources().getString(R.string.music_info_remove_favorite), Toast.LENGTH_SHORT).show();
                                    itemViewHolder.cb_like.setChecked(false);

                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                    super.onFailure(code, msg);
                                    LogUtils.e(msg);
                                    Toast.makeText(context, context.getResources().getString(R.string.music_info_remove_favorite), Toast.LENGTH_SHORT).show();
                                    itemViewHolder.cb_like.setChecked(false);
                                    video.setIs_bookmarked(false);

                                }
                            });
                } else {
                    // Only onSuccess sets the model flag to true.
                    HttpCall.getApiService().addFav("bearer " + Apis.token, bookmark_url).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseObserver<JsonObject>() {
                                @Override
                                public void onSuccess(JsonObject data) {
                                    LogUtils.e("jjjj" + data);
                                    Toast.makeText(context, context.getResources().getString(R.string.music_info_save_favorite), Toast.LENGTH_SHORT).show();
                                    itemViewHolder.cb_like.setChecked(true);
                                    video.setIs_bookmarked(true);

                                }

                                // When adding fails, the server message is shown, the checkbox is
                                // cleared and the model flag stays unchanged.
                                @Override
                                public void onFailure(int code, String msg) {
                                    super.onFailure(code, msg);
                                    LogUtils.e(msg);
                                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                                    itemViewHolder.cb_like.setChecked(false);
                                }
                            });
                }

            }
        });

    }
}
