/*
 * Lets the user paint particle effects onto a shared timeline by touching the live preview. Each
 * touch-down adds a packaged timeline video effect that runs from the current position to the end,
 * and the finger path is written into the position curve of every emitter. A java.util.Timer fires
 * every 40 ms and posts to mHandler. On each tick the handler moves the timeline 40000 µs forward,
 * appends the current touch point and updates the FxSeekView; touch-up stops the timer and cuts
 * the effect's out point just past the reached position. The package, rate gain and size gain come
 * from the horizontal list and the two seek bars and take effect at the next touch-down, while
 * each finished stroke is recorded in m_particleFilterInfos, drawn as a colored range, and undone
 * last-first by the cancel button.
 */
package com.velsalin.kamino.recorder.particle;

import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velsalin.kamino.MainApplication;
import com.velsalin.kamino.R;
import com.velsalin.kamino.recorder.utils.FxSeekView;
import com.velsalin.kamino.recorder.utils.RangeProgressBar;
import com.velsalin.kamino.recorder.utils.TimeFilterInfo;
import com.velsalin.kamino.recorder.utils.TimelineData;
import com.velsalin.kamino.recorder.utils.Util;
import com.meicam.sdk.NvsAssetPackageParticleDescParser;
import com.meicam.sdk.NvsLiveWindow;
import com.meicam.sdk.NvsMultiThumbnailSequenceView;
import com.meicam.sdk.NvsParticleSystemContext;
import com.meicam.sdk.NvsSize;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineVideoFx;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoTrack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements PlaybackCallback2 to receive timeline position updates during playback, which move
 * the progress marker.
 */
public class EditParticleActivity extends Activity implements NvsStreamingContext.PlaybackCallback2 {
    private static final int MSG_TYPE_UPDATE_PLAY_SEEKBAR = 2;
    private static final int MSG_TYPE_PARTICLE_FX = 3;

    /**
     * One frame at 25 fps lasts 40 ms, which matches the 40 ms timer period and the 40000 µs
     * timeline step used by the touch and tick code.
     */
    private static final int FRAME_RATION = 25;//每秒25帧

    private final String TAG = "EditParticleActivity";

    private Context mContext;
    private NvsLiveWindow mLiveWindow;
    private ImageButton mPlayBtn;

    private Button mBackBtn;// 返回主页面
    private Button backButton;
    private ImageButton mCancelBtn;// 删除滤镜
    private RecyclerView mEffectRecyclerView;

    private RelativeLayout mSeekBarLayout;
    private RelativeLayout mParticleRangeLayout;
    private SeekBar mParticleRangeSeekBar;
    private Button mParticleRangeCompleteBtn;
    private TextView mParticleRangeText;
    private SeekBar mParticleSizeRangeSeekBar;
    private TextView mParticleSizeRangeText;

    private NvsTimeline mTimeline;
    private NvsVideoTrack mVideoTrack;
    private NvsStreamingContext mStreamingContext;

    private String mCurrentParticleFxId;

    private FxSeekView mSequenceProgress;
    private NvsMultiThumbnailSequenceView m_multiThumbnailSequenceView;
    /**
     * One entry per finished stroke, in creation order; the cancel button removes from the end
     * together with the last drawn range, so this list and the ranges on mSequenceProgress must
     * stay in step.
     */
    private ArrayList<TimeFilterInfo> m_particleFilterInfos = new ArrayList<>();
    private ArrayList<ArrayList<TimeFilterInfo>> m_particleOperateList = new ArrayList<>();

    /**
     * Particle packages keyed by asset package ID, read from the application object in initIntent;
     * mParticleArrayList holds the keys and is only checked for null or emptiness.
     */
    private Map<String, ParticleDescription> mParticleMap;
    private ArrayList mParticleArrayList;

    /**
     * Latest touch point in live window view coordinates, updated on every touch event and read
     * again on each timer tick.
     */
    private float mCurrentX;
    private float mCurrentY;

    /**
     * Effect painted by the current stroke; set at touch-down and cleared at touch-up, and the
     * move and tick paths check it before writing positions.
     */
    private NvsTimelineVideoFx mCurrentVideoFx;
    private Timer mFxTimer;
    private List<String> mCurrentEmitterList;
    private Timer mTimer;

    /**
     * Timeline position in µs that painting is driven from: set at touch-down, advanced by 40000
     * on each tick, and reset to 0 at end of playback.
     */
    private long mSeekBegin;
    private int mCurrentSequenceColor;

    /**
     * Range colors for the progress view, chosen from the list position modulo the array length.
     */
    private int[] mSequenceColor = {
            VideoUtil.COLOR_BLACK_MAGIC,//黑魔法
            VideoUtil.COLOR_CHUNCHUN,//纯纯
            VideoUtil.COLOR_CLASSIC,//经典
            VideoUtil.COLOR_HALLUCINATION,//幻觉
            VideoUtil.COLOR_IMAGE,//意象
            VideoUtil.COLOR_MIDSUMMER,//仲夏
            VideoUtil.COLOR_SHAKE,//抖音
            VideoUtil.COLOR_SOUL,//灵魂
            VideoUtil.COLOR_VIEWFINDER,//取景
            VideoUtil.COLOR_WAVE,//波
            VideoUtil.COLOR_ZIXIA//紫霞
    };

    /**
     * Round-robin index over the emitter list that advances once per tick and wraps to 0 at the
     * list size; the name it selects is kept in mCurrentEmitterName.
     */
    private int mCurrentEmitter = 0;
    private String mCurrentEmitterName = "";

    /**
     * mMoveSystemBegin is wall-clock milliseconds at the last touch-down or tick; mMoveBegin is
     * the timeline position in µs where the current effect starts, which is time zero of its
     * emitter curves.
     */
    private long mMoveSystemBegin;
    private long mMoveBegin;
    /**
     * Gains between 0.2 and 3.0, applied to each emitter at touch-down and changed only when a
     * seek bar drag ends.
     */
    private float mParticleSizeValue = 1.0f;
    private float mParticleRateValue = 1.0f;

    private TextView mEffectTipsText;
    private boolean mStartFx = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The streaming context is fetched first because the touch listener and initTimeline both
        // use it; initRecyclerView comes last because building thumbnails reads mVideoTrack and
        // the timeline duration set by initTimeline.
        initStreamingContext();
        mContext = this;

        setContentView(R.layout.nv_activity_edit_particle);

        initIntent();
        initView();
        initTimeline();
        initRecyclerView();
    }

    @Override
    protected void onDestroy() {
        // Cancels both timers so no further tick messages are queued once the activity is gone.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        if (mFxTimer != null) {
            mFxTimer.cancel();
            mFxTimer = null;
        }

        if(mCurrentVideoFx != null){
            mCurrentVideoFx = null;
        }

        super.onDestroy();
    }

    /**
     * Stops mTimer if present and returns RESULT_OK; the painted effects remain on the shared
     * timeline.
     */
    private void finishActivity(){
        if (mTimer != null) {
            mStartFx = false;
            mTimer.cancel();
            mTimer = null;
        }
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Sets RESULT_OK before the default back handling runs, so the caller receives OK rather
        // than the default result.
        finishActivity();

        super.onBackPressed();
    }

    /**
     * initial intent parameter
     */
    private void initIntent() {
        getIntent().getExtras();
        // With no particle map in the application, mParticleMap and mParticleArrayList stay null,
        // and initRecyclerView skips building the effect list.
        if (MainApplication.getApp().mTouchFxEmitter == null) {
            return;
        }
        mParticleMap = MainApplication.getApp().mTouchFxEmitter;

        if (mParticleMap != null) {
            mParticleArrayList = new ArrayList(mParticleMap.keySet());
        }
    }

    /**
     * Initialize data when RecyclerView is created
     */
    private void initRecyclerView(){
        // Builds the thumbnails and puts the progress marker at the start; the effect list is set
        // up only when particle data was loaded.
        updateSequenceView();
        mSequenceProgress.setFirstValue(0);
        if(mParticleArrayList != null){
            initParticleRecyclerView();
        }
    }

    private void updateSeekBarPosition(long timeStamp) {
        // Converts µs to a 0–100 percentage: 2,500,000 µs on a 10,000,000 µs timeline gives 25.
        float percentage = timeStamp * 100.0f / mTimeline.getDuration();
        mSequenceProgress.setFirstValue(percentage);
    }
    /**
     * set playback call back and engine state changed call back
     */
    private void initStreamingContext() {
        mStreamingContext = NvsStreamingContext.getInstance();
        mStreamingContext.setPlaybackCallback(new NvsStreamingContext.PlaybackCallback() {
            @Override
            public void onPlaybackPreloadingCompletion(NvsTimeline nvsTimeline) {

            }

            @Override
            public void onPlaybackStopped(NvsTimeline nvsTimeline) {

            }

            @Override
            public void onPlaybackEOF(NvsTimeline nvsTimeline) {
                // On end of file the message goes through a new thread, a posted runnable and then
                // a sent message, so the rewind to 0 runs on the handler's thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Message msg = new Message();
                                msg.what = MSG_TYPE_UPDATE_PLAY_SEEKBAR;
                                mHandler.sendMessage(msg);
                            }
                        });
                    }
                }).start();
            }
        });

        mStreamingContext.setStreamingEngineCallback(new NvsStreamingContext.StreamingEngineCallback() {
            @Override
            public void onStreamingEngineStateChanged(int state) {
                // Seeking is treated as not playing, so the play icon shows whenever the engine
                // stops or seeks, which includes the seeks made during a stroke.
                if (state == NvsStreamingContext.STREAMING_ENGINE_STATE_STOPPED
                        || state == NvsStreamingContext.STREAMING_ENGINE_STATE_SEEKING) {
                    mPlayBtn.setBackgroundResource(R.mipmap.video_play);
                }else if(state == NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK){
                    mPlayBtn.setBackgroundResource(R.mipmap.video_pause);
                }
            }

            @Override
            public void onFirstVideoFramePresented(NvsTimeline nvsTimeline) {

            }
        });
        // Registers this activity for position callbacks, which drive onPlaybackTimelinePosition.
        mStreamingContext.setPlaybackCallback2(this);
    }

    /**
     * initial control
     */
    private void initView() {
        mLiveWindow = findViewById(R.id.live_window);
        mPlayBtn = findViewById(R.id.play_video);
        mBackBtn = findViewById(R.id.chooseButton);
        backButton = findViewById(R.id.back_btnButton);
        mCancelBtn = findViewById(R.id.btn_cancel);
        mEffectRecyclerView = findViewById(R.id.particle_effect_recyclerview);

        mSeekBarLayout = findViewById(R.id.seekbar_layout);
        mParticleRangeLayout = findViewById(R.id.particle_range_layout);
        mParticleRangeSeekBar = findViewById(R.id.particle_range_seekBar);
        mParticleRangeCompleteBtn = findViewById(R.id.particle_range_complete_btn);
        mParticleRangeText = findViewById(R.id.particle_cur_range_text);

        mParticleSizeRangeSeekBar = findViewById(R.id.particle_size_seekBar);
        mParticleSizeRangeText = findViewById(R.id.particle_cur_size_text);

        // Both seek bars run from 0 to 30 in tenths, so progress 10 means 1.0X; seekBarListener
        // clamps the low end.
        mParticleRangeSeekBar.setMax(30);
        mParticleRangeSeekBar.setProgress(10);


        mParticleSizeRangeSeekBar.setMax(30);
        mParticleSizeRangeSeekBar.setProgress(10);

        mSequenceProgress = findViewById(R.id.fxSeekView);
        mSequenceProgress.setFilterMode();
        m_multiThumbnailSequenceView = findViewById(R.id.sequenceView);
        m_multiThumbnailSequenceView.setStartPadding(0);
        m_multiThumbnailSequenceView.setEndPadding(0);

        buttonListener();

        seekBarListener();


        // The whole stroke is handled here: down starts an effect and the tick timer, move adds
        // curve points and seeks by elapsed time, and up or cancel closes the effect.
        mLiveWindow.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                mCurrentX = event.getX();
                mCurrentY = event.getY();
                mStreamingContext.getStreamingEngineState();

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Log.i(TAG, "down: x = " + mCurrentX + " y: " + mCurrentY);
                        // Taken before the package check, so even a touch with no package chosen
                        // updates mSeekBegin; such a touch is then consumed without painting.
                        mSeekBegin =  mStreamingContext.getTimelineCurrentPosition(mTimeline);
                        if (mCurrentParticleFxId == null || mCurrentParticleFxId.isEmpty()) {
                            return true;
                        }

                        if (mStreamingContext == null) {
                            return true;
                        }

                        mMoveSystemBegin = VideoUtil.getCurrentTimeMS();
                        mMoveBegin = mStreamingContext.getTimelineCurrentPosition(mTimeline);
                        // The effect spans from the current position to the timeline end; touch-up
                        // later cuts its out point to where painting stopped.
                        mCurrentVideoFx = mTimeline.addPackagedTimelineVideoFx(mMoveBegin,mTimeline.getDuration(),mCurrentParticleFxId);
                        mCurrentVideoFx.setFloatVal("Tail Fading Duration", 0.5);

                        if (mParticleMap != null) {
                            ParticleDescription description = mParticleMap.get(mCurrentParticleFxId);
                            if(description != null) {
                                NvsAssetPackageParticleDescParser particleParser = description.getAssetPackageDesc();
                                if(particleParser != null){
                                    // The emitters of partition 0 are the ones driven by the
                                    // finger, and each one gets the same path and gains.
                                    mCurrentEmitterList = particleParser.GetParticlePartitionEmitter(0);
                                    // The touch point goes from view coordinates to canonical live
                                    // window coordinates and then into particle system space, the
                                    // space the emitter curves use.
                                    PointF mapped = mLiveWindow.mapViewToCanonical(new PointF(mCurrentX, mCurrentY));
                                    PointF mappedPt = mCurrentVideoFx.mapPointFromCanonicalToParticleSystem(mapped);
                                    Log.i(TAG,"particle x: " + mappedPt.x + " new y: " + mappedPt.y);
                                    if(mCurrentEmitterList!= null){
                                        NvsParticleSystemContext mParticleSystemContext  = mCurrentVideoFx.getParticleSystemContext();
                                        for(int emitterIndex = 0; emitterIndex < mCurrentEmitterList.size(); emitterIndex++){
                                        // Curve time 0 corresponds to mMoveBegin, the effect's in
                                        // point.
                                        mParticleSystemContext.appendPositionToEmitterPositionCurve(mCurrentEmitterList.get(emitterIndex), 0, mappedPt.x, mappedPt.y);
                                        mParticleSystemContext.setEmitterRateGain(mCurrentEmitterList.get(emitterIndex), mParticleRateValue);
                                        mParticleSystemContext.setEmitterParticleSizeGain(mCurrentEmitterList.get(emitterIndex), mParticleSizeValue);
                                        }
                                    }

                                    // Elapsed wall-clock milliseconds times 1000 give µs, so the
                                    // seek lands where real-time play since touch-down would be: 3
                                    // ms later with mSeekBegin 1,000,000 seeks to 1,003,000.
                                    long moveDuration = (VideoUtil.getCurrentTimeMS() - mMoveSystemBegin) * 1000;
                                    long videoSeek = mSeekBegin + moveDuration;
                                    seekTimeline(videoSeek);
                                }
                            }
                        }
                        // Both start whenever a package is selected, even if its description
                        // supplied no emitter data.
                        startDrawSequenceProgress();
                        startParticleTimer();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        long streamingTimeStamp = mStreamingContext.getTimelineCurrentPosition(mTimeline);
                        long cur = VideoUtil.getCurrentTimeMS();
                        // Time in µs since the last touch-down or tick; a move more than one frame
                        // (40000) later is not handled and returns false.
                        long moveTimeDuration = (cur - mMoveSystemBegin) * 1000;
                        if(moveTimeDuration > 40000){
                            return false;
                        }
                        // Seeks ahead of the last tick by the real time elapsed, so the preview
                        // follows the finger between the 40 ms ticks.
                        long videoSeekValue = mSeekBegin + moveTimeDuration;
                        PointF mappedPoint = mLiveWindow.mapViewToCanonical(new PointF(mCurrentX, mCurrentY));
                        if (mCurrentParticleFxId != null && !mCurrentParticleFxId.isEmpty()  && mCurrentVideoFx != null && mCurrentEmitterList != null && mCurrentEmitterList.size() > 0) {
                            PointF mappedPt = mCurrentVideoFx.mapPointFromCanonicalToParticleSystem(mappedPoint);
                            NvsParticleSystemContext mParticleSystemContext  = mCurrentVideoFx.getParticleSystemContext();
                            for(int emitterIndex = 0; emitterIndex < mCurrentEmitterList.size(); emitterIndex++){
                                // Curve time is in seconds from the effect's in point: position
                                // 1,020,000, elapsed 10,000 and mMoveBegin 1,000,000 place the
                                // point at 0.03 s.
                                mParticleSystemContext.appendPositionToEmitterPositionCurve(mCurrentEmitterList.get(emitterIndex),  (streamingTimeStamp + moveTimeDuration - mMoveBegin)/1000000f, mappedPt.x, mappedPt.y);

                            }

                        }
                        seekTimeline(videoSeekValue);

                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        Log.i(TAG, "up: x = " + mCurrentX + " y: " + mCurrentY);
                        if (mCurrentVideoFx != null) {
                            // Stopping the engine and the timer first freezes the position that
                            // becomes the effect's end.
                            mStreamingContext.stop();
                            stopParticleTimer();
                            long inPoint =  mStreamingContext.getTimelineCurrentPosition(mTimeline);
                            // The out point lies one 40000 µs frame past the reached position; for
                            // example, 2,500,000 gives 2,540,000.
                            long outPoint = inPoint + 40000;

                            mCurrentVideoFx.changeOutPoint(outPoint);
                            float percentage = outPoint * 100.0f / mTimeline.getDuration();
                            // The percentage marks where the stroke's colored range ends;
                            // mCurrentVideoFx is cleared only after endDrawSequenceProgress has
                            // read its in and out points.
                            endDrawSequenceProgress(percentage);
                            mCurrentVideoFx = null;
                        }
                        break;
                }
                return true;
            }
        });

    }

    /**
     * initial particle recyclerview
     */
    private void initParticleRecyclerView() {

        // Horizontal list of particle packages with 15 dp spacing on the left and right of each
        // item.
        LinearLayoutManager mParticleManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mEffectRecyclerView.setLayoutManager(mParticleManager);
        ParticleEffectAdapter mEffectAdapter = new ParticleEffectAdapter(mContext, mParticleMap, 0);
        mEffectRecyclerView.setAdapter(mEffectAdapter);
        mEffectRecyclerView.addItemDecoration(new ParticleItemDecoration(VideoUtil.dip2px(mContext, 15), 0, VideoUtil.dip2px(mContext, 15), 0));

        mEffectAdapter.setOnItemClickListener(new ParticleEffectAdapter.OnItemClickListener() {
            public void onItemClick(View view, ParticleDescription description, int pos) {
                if (mParticleArrayList == null || mParticleArrayList.size() == 0) {
                    Toast.makeText(mContext, getResources().getString(R.string.sdk_error_no_particle), Toast.LENGTH_SHORT).show();
                    return;
                }

                // A missing description or a negative type clears the selection, so later touches
                // paint nothing.
                if (description == null || description.getParticleType() < 0) {
                    mCurrentParticleFxId = null;
                    return;
                }

                // For example, position 13 with 11 colors picks index 2.
                mCurrentSequenceColor =  mSequenceColor[pos%mSequenceColor.length];

                // When this ID check passes, the package becomes current, both gains reset to 1.0X
                // and running playback is stopped; otherwise the gain panel replaces the list.
                if (mCurrentParticleFxId != description.getAssetPackageID()) {
                    mCurrentParticleFxId = description.getAssetPackageID();

                    resetSeekBarValue();
                    // With an empty track the new selection is kept, but playback is left
                    // unchanged.
                    if (mVideoTrack.getClipCount() <= 0) {
                        return;
                    }
                    int nowState = mStreamingContext.getStreamingEngineState();
                    if (NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK == nowState) {
                        mPlayBtn.setBackgroundResource(R.mipmap.video_play);
                        mStreamingContext.stop();
                    }

                } else {
                    mParticleRangeLayout.setVisibility(View.VISIBLE);
                    mEffectRecyclerView.setVisibility(View.INVISIBLE);
                }
            }

            public void onItemLongClick(View view, int pos) {
            }
        });
    }

    /**
     * Restores both seek bars, labels and gains to 1.0X; called whenever a new package is chosen.
     */
    private void resetSeekBarValue(){
        mParticleRangeSeekBar.setProgress(10);

        mParticleSizeRangeSeekBar.setProgress(10);
        mParticleSizeRangeText.setText("1.0X");
        mParticleRangeText.setText("1.0X");
        mParticleSizeValue = 1.0f;
        mParticleRateValue = 1.0f;
    }

    /**
     * Button event response function
     */
    private void buttonListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Undoes the last stroke through the cancel button's handler before leaving.
                mCancelBtn.callOnClick();
                finishActivity();

            }
        });

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });

        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mTimeline == null){
                    return;
                }
                // With no strokes recorded, the button hides itself and removes nothing.
                if (m_particleFilterInfos.isEmpty()) {
                    mCancelBtn.setVisibility(View.INVISIBLE);
                    return;
                }

                // Takes the last video effect on the timeline and pairs it with the last recorded
                // stroke; both are removed together with the last drawn range.
                NvsTimelineVideoFx removeVideoFx = mTimeline.getLastTimelineVideoFx();
                if (removeVideoFx != null) {
                    long removeInPoint = removeVideoFx.getInPoint();
                    mTimeline.removeTimelineVideoFx(removeVideoFx);
                    // 重新定位
                    seekTimeline(removeInPoint);
                    // Moves the progress marker to the removed effect's in point so it matches the
                    // preview.
                    updateSeekBarPosition(removeInPoint);
                }

                m_particleFilterInfos.remove(m_particleFilterInfos.size() - 1);
                mSequenceProgress.removeLastFilter();

                if (m_particleFilterInfos.isEmpty()) {
                    mCancelBtn.setVisibility(View.INVISIBLE);
                }
            }
        });

        mPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int nowState = mStreamingContext.getStreamingEngineState();
                if (NvsStreamingContext.STREAMING_ENGINE_STATE_SEEKING == nowState
                        || NvsStreamingContext.STREAMING_ENGINE_STATE_STOPPED == nowState) {
                    mPlayBtn.setBackgroundResource(R.mipmap.video_pause);
                    // Playback starts from the current position at live window preview size.
                    mStreamingContext.playbackTimeline(mTimeline, mStreamingContext.getTimelineCurrentPosition(mTimeline),
                            -1, NvsStreamingContext.VIDEO_PREVIEW_SIZEMODE_LIVEWINDOW_SIZE, true, 0);

                } else if (NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK == nowState) {
                    mPlayBtn.setBackgroundResource(R.mipmap.video_play);
                    mStreamingContext.stop();
                }
            }
        });

        mParticleRangeCompleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the gain panel and brings the package list back.
                mParticleRangeLayout.setVisibility(View.INVISIBLE);
                mEffectRecyclerView.setVisibility(View.VISIBLE);
            }
        });

        mSequenceProgress.setOndataChanged(new RangeProgressBar.OnDataChanged() {
            @Override
            public void onFirstDataChange(float firstData) {
                // 拖动progress重新定位
                long position = (long)(mTimeline.getDuration() * firstData / 100.f);
                // For example, 25 on a 10,000,000 µs timeline seeks to 2,500,000.
                seekTimeline(position);
            }

            @Override
            public void onSecondDataChange(float secondData) {

            }
        });
    }

    private void seekBarListener(){
        // The label updates while dragging, but the gain is stored only when the drag ends; both
        // clamp progress below 2 up to 0.2, so progress 1 shows 0.2X and stores 0.2, and progress
        // 25 gives 2.5.
        mParticleSizeRangeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(fromUser) {
                    float progressValue = progress / 10.0f;
                    float rangeProgress = progressValue <= 0.2f ? 0.2f : progressValue;
                    mParticleSizeRangeText.setText(rangeProgress + "X");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                int rangeProgress = seekBar.getProgress() <= 2 ? 2 : progress;
                // The stored size gain affects only strokes started after this; the current effect
                // keeps the gains applied at its touch-down.
                mParticleSizeValue = rangeProgress/10.0f;
            }
        });

        mParticleRangeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(fromUser) {
                    float progressValue = progress / 10.0f;
                    float rangeProgress = progressValue <= 0.2f ? 0.2f : progressValue;
                    mParticleRangeText.setText(rangeProgress + "X");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                int rangeProgress = seekBar.getProgress() <= 2 ? 2 : progress;
                // The rate gain is applied to each emitter at the next touch-down.
                mParticleRateValue = rangeProgress/10.0f;
            }
        });
    }

    /**
     * Build the thumbnail sequence from the clips of the video track
     */
    private void updateSequenceView() {
        ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> thumbnailSequenceDescArray = new ArrayList<>();
        // Builds one thumbnail descriptor per non-null clip, copying its trim and timeline range
        // so thumbnails line up with timeline time.
        for (int i = 0; i < mVideoTrack.getClipCount(); i++) {
            NvsVideoClip videoClip = mVideoTrack.getClipByIndex(i);
            if (videoClip == null)
                continue;

            NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc thumbnailSequenceDesc = new NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc();
            thumbnailSequenceDesc.mediaFilePath = videoClip.getFilePath();
            thumbnailSequenceDesc.trimIn = videoClip.getTrimIn();
            thumbnailSequenceDesc.trimOut = videoClip.getTrimOut();
            thumbnailSequenceDesc.inPoint = videoClip.getInPoint();
            thumbnailSequenceDesc.outPoint = videoClip.getOutPoint();
            thumbnailSequenceDesc.stillImageHint = false;
            thumbnailSequenceDescArray.add(thumbnailSequenceDesc);
        }

        // Fits the whole timeline into the screen width minus 20 dp: 1020 px over 10,000,000 µs
        // gives 0.000102 px per µs.
        double pixelPerMicrosecond = ((double) (Util.getScreenWidth(this) - Util.dip2px(this, 20))) / mTimeline.getDuration();
        m_multiThumbnailSequenceView.setPixelPerMicrosecond(pixelPerMicrosecond);
        m_multiThumbnailSequenceView.setThumbnailSequenceDescArray(thumbnailSequenceDescArray);

    }

    private void initTimeline() {
        //Obtain Timeline
        mTimeline = TimelineData.instance().getMainTimeline();
        // Logs and returns early when the shared timeline or its first track is missing, which
        // leaves the later fields null.
        if (mTimeline == null) {
            Log.e(TAG, "mTimeline is null!");
            return;
        }

        NvsSize size = TimelineData.instance().getTimelineSize();

        // After the first layout, the live window is resized to fit the timeline's size inside its
        // laid-out bounds, and then the listener removes itself so this runs once.
        mLiveWindow.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int liveWindowW = mLiveWindow.getWidth();
                int liveWindowH = mLiveWindow.getHeight();
                NvsSize videoEditSize = Util.getLiveWindowSize(size, new NvsSize(liveWindowW, liveWindowH), false);
                ViewGroup.LayoutParams liveWindowParam = mLiveWindow.getLayoutParams();
                liveWindowParam.width = videoEditSize.width;
                liveWindowParam.height = videoEditSize.height;
                mLiveWindow.setLayoutParams(liveWindowParam);
                mLiveWindow.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        mStreamingContext.connectTimelineWithLiveWindow(mTimeline, mLiveWindow);

        // Only track 0 is used, both for thumbnails and for the clip count check.
        mVideoTrack = mTimeline.getVideoTrackByIndex(0);
        if (mVideoTrack == null) {
            Log.e(TAG, "mVideoTrack is null!");
            return;
        }

        seekTimeline(0);
    }


    private void seekTimeline(long position) {
        // Every preview move in this class goes through here at live window preview size.
        mStreamingContext.seekTimeline(mTimeline, position, NvsStreamingContext.VIDEO_PREVIEW_SIZEMODE_LIVEWINDOW_SIZE, 0);
    }

    /**
     * Created with the activity, so tick and end-of-playback messages are handled on that thread,
     * where views and timeline state are changed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_TYPE_UPDATE_PLAY_SEEKBAR:
                    //Update playback progress bar
                    if (mStreamingContext == null) {
                        return;
                    }
                    // At end of playback everything rewinds to 0, including the painting base
                    // mSeekBegin.
                    seekTimeline(0);
                    mSeekBegin = 0;
                    mPlayBtn.setBackgroundResource(R.mipmap.video_play);
                    mSequenceProgress.setFirstValue(0);
                    break;
                case MSG_TYPE_PARTICLE_FX:
                {
                    if (mStreamingContext == null) {
                        return;
                    }

                    long duration = mTimeline.getDuration();

                    // Each tick advances one 40000 µs frame, and ticking stops once the next frame
                    // would reach the timeline duration.
                    long seekTo = mSeekBegin + 40000;
                    if(seekTo < duration) {
                        PointF mapped = mLiveWindow.mapViewToCanonical(new PointF(mCurrentX, mCurrentY));
                        if (mCurrentParticleFxId != null && !mCurrentParticleFxId.isEmpty() && mCurrentVideoFx != null && mCurrentEmitterList != null && mCurrentEmitterList.size()>0) {
                            int emitterMaxCount = mCurrentEmitterList.size();
                            if(mCurrentEmitter>=emitterMaxCount){
                                mCurrentEmitter = 0;
                            }

                            mCurrentEmitterName = mCurrentEmitterList.get(mCurrentEmitter);

                            NvsParticleSystemContext mParticleSystemContext = mCurrentVideoFx.getParticleSystemContext();
                            PointF mappedPt = mCurrentVideoFx.mapPointFromCanonicalToParticleSystem(mapped);
                            for (int i = 0; i < mCurrentEmitterList.size(); i++) {
                                // Curve time is in seconds from the in point: seekTo 1,040,000
                                // with mMoveBegin 1,000,000 gives 0.04.
                                mParticleSystemContext.appendPositionToEmitterPositionCurve(mCurrentEmitterList.get(i),  (seekTo - mMoveBegin)/1000000f, mappedPt.x, mappedPt.y);
                            }
                        }
                        seekTimeline(seekTo);
                        // The progress marker uses the engine's position after the seek.
                        updateSeekBarPosition(mStreamingContext.getTimelineCurrentPosition(mTimeline));
                        mSeekBegin = mSeekBegin + 40000;
                        // Resets the wall-clock base so that move events measure elapsed time from
                        // this tick.
                        mMoveSystemBegin = VideoUtil.getCurrentTimeMS();
                        mCurrentEmitter++;
                    }else{
                        Log.i(TAG,"over: stop timer");
                        // Reaching the end stops the ticks, but the effect stays open until
                        // touch-up.
                        stopParticleTimer();
                    }
                }
                break;

                default:
                    break;
            }
        }
    };

    /**
     * The timer thread only posts a message every 40 ms, so all timeline work happens in mHandler;
     * the seek bar row is hidden while painting.
     */
    private void startParticleTimer(){

        if(mFxTimer == null){
            mFxTimer = new Timer();
        }
        mSeekBarLayout.setVisibility(View.GONE);

        TimerTask mTimerTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(MSG_TYPE_PARTICLE_FX);

            }
        };


        mFxTimer.schedule(mTimerTask, 0, 40);
    }
    private void stopParticleTimer(){
        // A cancelled Timer cannot be reused, so the field is nulled and the next start creates a
        // new one; the seek bar row is shown again.
        if(mFxTimer != null){
            mFxTimer.cancel();
            mFxTimer = null;
            mSeekBarLayout.setVisibility(View.VISIBLE);

        }
    }

    private void startDrawSequenceProgress() {
        if (mSequenceProgress == null) {
            return;
        }
        // Opens a colored range at the current marker using the color picked for the selected
        // package.
        mSequenceProgress.addingFilter(mCurrentSequenceColor);
    }

    private void endDrawSequenceProgress(float progress) {
        if (mSequenceProgress == null) {
            return;
        }

        // Records the finished stroke with the effect's in and out points and shows the cancel
        // button; this must run while mCurrentVideoFx is still set.
        TimeFilterInfo filterInfo = new TimeFilterInfo(mCurrentParticleFxId,
                mCurrentVideoFx.getInPoint(),
                mCurrentVideoFx.getOutPoint(),
                false);

        m_particleFilterInfos.add(filterInfo);
        mCancelBtn.setVisibility(View.VISIBLE);

        mSequenceProgress.endAddingFilter(progress);
    }

    @Override
    public void onPlaybackTimelinePosition(NvsTimeline nvsTimeline, long timeStamp) {

        // Called by the engine during playback with the position in µs and keeps the progress
        // marker in step.
        updateSeekBarPosition(timeStamp);

    }
}
