/*
 * RecyclerView adapter for a list of favourite tracks that shares one Player across all rows.
 * Tapping a row or its play button either toggles play and pause on the open row or marks a new
 * row open and rebinds the old and new rows, after which bind() starts playback from the state
 * kept in opened and lastPos. The open row shows a shoot button that wraps the track, serialized
 * with Gson, in a DataBean and hands it back to SelectMusicActivity or on to CaptureActivity.
 * Tapping the like box of a bookmarked track calls the remove-favourite API and drops the track
 * from the list.
 */
package com.velsalin.kamino.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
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


public class FavouritesAdapter extends RecyclerView.Adapter<FavouritesAdapter.ItemViewHolder>
        implements View.OnClickListener {

    /**
     * Held by reference, so removeTrack also changes the list the caller passed in.
     */
    private List<Video> list;

    private OnItemClickListener mOnItemClickListener;

    private OnRefreshPageListener refreshPageListener;

    /**
     * Position of the expanded row; -1 means none, as set by stopPlay, and -2 makes bind reopen
     * only the lastPos row in the paused state.
     */
    public int opened = -1;

    /**
     * Position whose track was last started; bind compares it with opened so a rebind of the
     * playing row does not restart playback.
     */
    public int lastPos = -1;

    private Context context;

    /**
     * One player for every row, so only one track's playback is controlled at a time.
     */
    private Player player;

    /**
     * Whether the shared player is currently playing, so a rebind shows the real play state.
     */
    private boolean playing;

    public FavouritesAdapter(Context context, List<Video> list) {
        this.context = context;
        this.list = list;
        player = new Player();
    }

    public void setRefreshPagerListener(OnRefreshPageListener refreshPageListener) {

        this.refreshPageListener = refreshPageListener;

    }

    /**
     * Forwards the row position stored as the view's tag in onBindViewHolder; a listener must be
     * set with setOnItemClickListener before any row is tapped.
     */
    @Override
    public void onClick(View view) {
        if (view == null) {
            Log.d("Firework.FavAdapter", "No view attached to item. ");
        }
        mOnItemClickListener.OnItemClick(view, (Integer) view.getTag());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void OnItemClick(View view, int pos);
    }

    public interface OnRefreshPageListener {
        void onRefreshPager();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @NonNull
    @Override
    public FavouritesAdapter.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.list_item_text, parent, false);
        itemView.setOnClickListener(this);

        return new ItemViewHolder(itemView);
    }

    /**
     * Decides the row state from opened and lastPos. Example: row 1 is open and row 3 is tapped.
     * The tap sets opened to 3, and row 3 binds with lastPos 1, so playback starts and lastPos
     * becomes 3. If row 3 is bound again later, opened equals lastPos, so it shows the current
     * play state and is not restarted.
     */
    public void bind(ItemViewHolder holder, int position) {

        if (position == opened) {

            // Rebinding the row that already plays, for example after scrolling.
            if (opened == lastPos) {

                opened = position;
                holder.bt_shoot.setVisibility(View.VISIBLE);
                holder.bt_play.setSelected(playing);

            } else {

                // A row that has just become open: it is expanded and its track starts from the
                // row's file URL.
                holder.bt_shoot.setVisibility(View.VISIBLE);
                holder.bt_play.setSelected(true);
                player.setPause(false);
                player.playUrl(list.get(position).getFile_url());
                playing = true;
                lastPos = position;

            }

        } else if (opened == -2) {

            // Only the row that played last is expanded, shown paused, and it becomes opened again
            // so later binds of other rows fall through to the collapsed case. For example,
            // lastPos 4 with opened -2 expands row 4 and collapses every other row.
            if (lastPos == position) {
                opened = position;
                holder.bt_shoot.setVisibility(View.VISIBLE);
                holder.bt_play.setSelected(false);
            } else {

                holder.bt_shoot.setVisibility(View.GONE);
                holder.bt_play.setSelected(false);
            }
        } else {

            // Any row that is not open is collapsed with its play button unselected.
            holder.bt_shoot.setVisibility(View.GONE);
            holder.bt_play.setSelected(false);

        }
    }

    /**
     * Stops the track and clears opened, then rebinds the lastPos row so it collapses; lastPos
     * keeps its value, so a later opened of -2 can reopen that row.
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
     * Finds the track by reference rather than equals, then shifts the saved indexes so they keep
     * pointing at the same tracks. Example: opened 5, removing index 2 leaves opened at 4. An
     * index equal to the removed row is not changed and then refers to the track that moved up
     * into that slot.
     */
    private void removeTrack(Video video) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == video) {
                list.remove(i);
                if (opened > i) opened--;
                if (lastPos > i) lastPos--;
                return;
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull FavouritesAdapter.ItemViewHolder holder, int position) {

        // onClick reads this tag to report which row was tapped.
        holder.itemView.setTag(position);
        Video video = list.get(position);
        holder.tv_title.setText(video.getName());
        holder.tv_author.setText(video.getArtist());

        // The duration is truncated to an int before formatting.
        holder.tv_time.setText(TimeUtils.getDuration((int) (video.getDuration())));
        Glide.with(context).load(video.getThumbnail_url()).into(holder.iv_pic);

        // Runs after the texts are set, so the expand and play state comes from opened and lastPos
        // rather than from the recycled holder.
        bind(holder, position);

        // Reset on every bind because a recycled holder keeps the previous track's checkbox state.
        if (video.getIs_bookmarked())
            holder.cb_like.setChecked(true);
        else
            holder.cb_like.setChecked(false);

        holder.bt_shoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter's context must be a SelectMusicActivity, or this cast throws
                // ClassCastException.
                SelectMusicActivity activity = (SelectMusicActivity) context;
                activity.sendTracking_selectTrack(video.getId(), "Favorite");

                DataBean dataBean = new DataBean();
                dataBean.accompanyName = video.getName();
                dataBean.accompanyUrl = video.getFile_url();
                Gson gson = new Gson();
                // The whole Video is passed along as JSON in params, alongside the name and file
                // URL.
                String param = gson.toJson(video);
                dataBean.params = param;
                // In change-music mode the track goes back to the previous screen; otherwise
                // recording starts with it.
                if (((SelectMusicActivity) context).getIsChangeMusic()) {

                    ((SelectMusicActivity) context).goBackToPre(dataBean);

                } else {

                    CaptureActivity.launchMe(context, dataBean);

                }
            }
        });

        holder.bt_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // On the open row the selected state of the button decides between pausing and
                // playing again; playing again calls playUrl with the track's URL and records this
                // row in lastPos.
                if (opened == position) {
                    LogUtils.e("opend");
                    if (holder.bt_play.isSelected()) {
                        holder.bt_play.setSelected(false);
                        player.pause();
                        playing = false;
                    } else {

                        lastPos = position;
                        holder.bt_play.setSelected(true);
                        player.playUrl(video.getFile_url());
                        playing = true;

                    }
                } else {
                    LogUtils.e("unopend");
                    // Moves the open mark and rebinds both rows: with opened 0 and row 2 tapped,
                    // row 0 collapses and row 2 binds with lastPos not equal to 2, so bind starts
                    // its track.
                    int temp = opened;
                    opened = position;
                    notifyItemChanged(temp);
                    notifyItemChanged(opened);
                }

            }
        });

        // The row body repeats the play button's logic, so tapping either behaves the same.
        holder.prl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (opened == position) {
                    LogUtils.e("opend");
                    if (holder.bt_play.isSelected()) {
                        holder.bt_play.setSelected(false);
                        player.pause();
                        playing = false;
                    } else {

                        lastPos = position;
                        holder.bt_play.setSelected(true);
                        player.playUrl(video.getFile_url());
                        playing = true;

                    }
                } else {
                    LogUtils.e("unopend");
                    int temp = opened;
                    opened = position;
                    notifyItemChanged(temp);
                    notifyItemChanged(opened);
                }
            }
        });

        holder.cb_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String url = video.getBookmarks_url();
                // A request is sent only when the track is bookmarked.
                if (video.getIs_bookmarked()) {

                    // The token goes in a bearer header; the call runs on an io thread and results
                    // arrive on the main thread, where the toast and adapter updates must run.
                    HttpCall.getApiService().removeFav("bearer " + Apis.token, url).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseObserver<JsonObject>() {
                                @Override
                                public void onSuccess(JsonObject jsonObject) {
                                    Toast.makeText(context, context.getResources().getString(R.string.music_info_remove_favorite), Toast.LENGTH_SHORT).show();
                                    removeTrack(video);
                                    // A full rebind is needed because every later row shifted up,
                                    // and each row's listeners and tag captured its old position.
                                    notifyDataSetChanged();

                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                    // Failure logs the message and then, like onSuccess, shows the
                                    // removal toast and drops the track.
                                    super.onFailure(code, msg);

                                    LogUtils.e(msg);
                                    Toast.makeText(context, context.getResources().getString(R.string.music_info_remove_favorite), Toast.LENGTH_SHORT).show();
                                    removeTrack(video);
                                    notifyDataSetChanged();
                                }
                            });


                }

            }
        });
    }

    /**
     * Caches the row's views so binding does not search the layout again.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_pic;
        private Button bt_play;
        private TextView tv_title;
        private TextView tv_author;
        private TextView tv_time;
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


}
