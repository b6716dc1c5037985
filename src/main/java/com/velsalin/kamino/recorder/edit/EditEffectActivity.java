/*
 * Runs the effects page for the shared main timeline kept in TimelineData, where the user picks
 * one time effect (none, repeat, slow motion or reverse) and holds filter buttons to paint filter
 * ranges, with a live preview. onCreate sets things up in a fixed order: views, timeline and
 * tracks, stored state, music, thumbnails, engine callbacks, then the progress bar. A long press
 * starts a filter at the playhead, and releasing the touch ends it. Older filter ranges are then
 * cut around the new one, and a copy of the list is pushed onto an undo history. Saving writes the
 * mode, the effect point in microseconds and both filter lists back to TimelineData. Discarding
 * undoes this page's filter holds and rebuilds the timeline from the stored time effect.
 */
package com.velsalin.kamino.recorder.edit;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brentvatne.exoplayer.DetectPhoneGrade;
import com.velsalin.kamino.R;
import com.velsalin.kamino.recorder.edit.data.SRTInfo;
import com.velsalin.kamino.recorder.music.MusicInfo;
import com.velsalin.kamino.recorder.utils.FxSeekView;
import com.velsalin.kamino.recorder.utils.RangeProgressBar;
import com.velsalin.kamino.recorder.utils.SpaceItemDecoration;
import com.velsalin.kamino.recorder.utils.TimeFilterInfo;
import com.velsalin.kamino.recorder.utils.TimelineData;
import com.velsalin.kamino.recorder.utils.Util;
import com.meicam.sdk.NvsAssetPackageManager;
import com.meicam.sdk.NvsAudioClip;
import com.meicam.sdk.NvsAudioTrack;
import com.meicam.sdk.NvsLiveWindow;
import com.meicam.sdk.NvsMultiThumbnailSequenceView;
import com.meicam.sdk.NvsSize;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineVideoFx;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoTrack;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * Registers itself for engine state and playback callbacks in initContextListener. Only
 * onPlaybackEOF and onPlaybackTimelinePosition do any work; the other callbacks are empty.
 */
public class EditEffectActivity extends AppCompatActivity implements NvsStreamingContext.StreamingEngineCallback, NvsStreamingContext.PlaybackCallback, NvsStreamingContext.PlaybackCallback2 {
    private final static String TAG = "EditSticker";
    private NvsLiveWindow m_liveWindow;
    private Button m_playButton;
    private ProgressBar m_waitProgressBar;
    private NvsStreamingContext m_streamingContext;
    private RecyclerViewAdapter m_fxAdapter;
    private RecyclerView m_timelineFxRecyclerView;
    private RecyclerView m_filterFxRecyclerView;
    private Button m_buttonClose;
    private Button m_buttonChoose;
    private Button m_filterBtn;
    private Button m_fxBtn;
    private LinearLayout m_timeSelect;
    private LinearLayout m_filterSelect;
    private NvsMultiThumbnailSequenceView m_multiThumbnailSequenceView;
    private View m_undoBtn;
    private TextView m_textViewEffectTip;
    private NvsTimeline m_timeline;
    private NvsVideoTrack m_videoTrack;
    private NvsAudioTrack m_originAudioTrack;
    private NvsAudioTrack m_musicTrack;
    private float m_progress;
    private FxSeekView m_ProcessSeekView;
    private long m_filterFx_startPoint;
    private NvsTimelineVideoFx m_curFilterFx;
    private FilterFxAdapter m_filterFxAdapter;
    private View m_filterFxLayer;
    /**
     * installAssetPackage fills these with the package id of each entry of
     * m_filter_fx_package_path at the same index. Indexes 0 to 4 are the filter list positions 0
     * to 4 used in the long-press switch; position 5 uses a built-in fx and does not read this
     * array.
     */
    private StringBuilder[] m_filter_fx_ids = {new StringBuilder(), new StringBuilder(), new StringBuilder(), new StringBuilder(), new StringBuilder()};
    /**
     * Paired by index with m_filter_fx_license_path. Both arrays must keep the same length and
     * order, because installAssetPackage reads them with one shared index.
     */
    private String[] m_filter_fx_package_path = {
            "assets:/C6273A8F-C899-4765-8BFC-E683EE37AA84.videofx",
            "assets:/6B7BE12C-9FA1-4ED0-8E81-E107632FFBC8.videofx",
            "assets:/A8A4344D-45DA-460F-A18F-C0E2355FE864.videofx",
            "assets:/1CEE3777-A813-4378-AD52-7B264BD0CC4D.videofx",
            "assets:/C02204D0-F3C3-495E-B65C-9F2C79E68573.videofx"
    };
    private String[] m_filter_fx_license_path = {
            "assets:/C6273A8F-C899-4765-8BFC-E683EE37AA84.lic",
            "assets:/6B7BE12C-9FA1-4ED0-8E81-E107632FFBC8.lic",
            "assets:/A8A4344D-45DA-460F-A18F-C0E2355FE864.lic",
            "assets:/1CEE3777-A813-4378-AD52-7B264BD0CC4D.lic",
            "assets:/C02204D0-F3C3-495E-B65C-9F2C79E68573.lic"
    };

    /**
     * Set by any time-fx change or filter hold. While false, closeActivity finishes at once
     * without showing the discard dialog.
     */
    private boolean mEffectChanged = false;

    //Time fx
    private static final int UPDATE_PLAYSTATE = 0;
    /**
     * Posted from onPlaybackEOF so that end-of-playback handling runs through PlayHandler on the
     * looper m_handler was created on.
     */
    private static final int RESETTIMELINEPOSITION = 1;
    /**
     * The values double as row positions in the time-fx list, because getTimeLineFxData adds the
     * rows in this order. onItemClick therefore compares the clicked position with m_timeFxMode
     * directly.
     */
    public static final int TIMEMODE_NONE = 0;
    public static final int TIMEMODE_REPEAT = 1;
    public static final int TIMEMODE_SLOW = 2;
    public static final int TIMEMODE_REVERSE = 3;
    /**
     * On this page this is a fraction of the timeline duration (0.5 is the middle). initData
     * divides the stored microsecond value by the duration, and the save button multiplies it back
     * by m_initTimelineDuration. A stored -1 stays below zero after the division, so initProgress
     * replaces it with 0.5.
     */
    private float m_timelineFxPosition = -1;

    /**
     * Counts the filter edits made on this page: held filters add one, and undo
     * removes one. Discard calls clearFilter this many times.
     */
    private int currentCount;

    /**
     * Both constants are one second in microseconds, the engine's time unit. Playback for repeat
     * or slow starts this far before the effect point and is clamped at 0.
     */
    private static final int TIME_BASE = 1000000;
    private static final int FRONTTIME = 1000000;
    /**
     * Captured in initTimeline before any rebuild on this page and never changed afterwards.
     * Fractions are turned into stored microseconds with this value, while playback positions use
     * m_timeline.getDuration() read fresh each time.
     */
    private long m_initTimelineDuration = -1;
    /**
     * Copied from TimelineData. addMusic applies it to each music clip only when it is zero or
     * more.
     */
    private float m_musicSoundGain = 0.0f;

    //Select Music
    private MusicInfo m_selectedMusic;
    /**
     * A 200 ms fade-in that keeps its end state. It is replayed on the tip text each time the time
     * mode changes.
     */
    private AlphaAnimation m_showAnimation;
    private int m_timeFxMode = TIMEMODE_NONE;
    private SRTInfo srtInfo;

    //filterfx
    private static final int soul_mode = 0;
    private static final int image_mode = 1;
    private static final int shake_mode = 2;
    private static final int wave_mode = 3;
    private static final int black_magic = 4;
    /**
     * startFilterFx compares the list position with this value to pick the built-in "Video Echo"
     * fx instead of a packaged one. It matches case 5 of the long-press switch.
     */
    private static final int hallucination_mode = 5;

    /**
     * One color per filter position in the long-press switch, passed on to startFilterFx.
     */
    public static final int SOUL_COLOR = Color.parseColor("#00abfc");
    public static final int IMAGE_COLOR = Color.parseColor("#00fce0");
    public static final int SHAKE_COLOR = Color.parseColor("#fcb600");
    public static final int WAVE_COLOR = Color.parseColor("#f8fc00");
    public static final int BLACK_MAGIC_COLOR = Color.parseColor("#5c00fc");
    public static final int HALLUCINATION_COLOR = Color.parseColor("#ff4d97");
    /**
     * Current filter ranges in timeline microseconds. updateFxList and clearFilter replace this
     * list with another object instead of editing it, which is why the save button writes it back
     * to TimelineData.
     */
    private ArrayList<TimeFilterInfo> m_tlFilterInfos = new ArrayList<TimeFilterInfo>();
    /**
     * Undo history. Each entry is a copy of m_tlFilterInfos taken by addFilterFxOperate after an
     * edit, so the last entry matches the current state and clearFilter goes back to entry size-2.
     */
    private ArrayList<ArrayList<TimeFilterInfo>> m_tlFilterOperateList = new ArrayList<ArrayList<TimeFilterInfo>>();
    /**
     * Each mode keeps its own remembered fraction, so switching from repeat to slow and back
     * restores the repeat marker where it was.
     */
    private float m_repeatSecondValue = 0.5f;
    private float m_slowSecondValue = 0.5f;

    /**
     * Holds the activity only through a weak reference. onDestroy clears its queue.
     */
    private PlayHandler m_handler = new PlayHandler(this);

    /**
     * Kept as a field so that onKeyListener can dismiss the discard dialog.
     */
    AlertDialog m_dialog = null;
    /**
     * Set when onCreate bails out on a restored instance. onDestroy then returns early, because
     * nothing else was set up.
     */
    private boolean quitOnCreate = false;
    private boolean m_launchFromDraftPage = false;

    /**
     * The calls below depend on each other in order. InitUIView binds m_liveWindow and
     * m_fxAdapter, initTimeline sets m_timeline, which initData divides by, addMusic and
     * updateSequenceView need the tracks, and initProgress needs the adapter and the loaded mode.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // Recreated from a saved state: nothing is restored, the page just closes
            quitOnCreate = true;
            finish();
            return;
        }

        // Reuses the engine singleton when it already exists. Otherwise it is initialised with the
        // bundled license, and the last argument is picked from the device power grade (1 when the
        // grade is 4, else 2).
        m_streamingContext = NvsStreamingContext.getInstance();
        if (m_streamingContext == null) {
            if (DetectPhoneGrade.getAndroidDevicePowerGrade() == 4)
                m_streamingContext = NvsStreamingContext.init(this, "assets:/1756-80-59f6077c4f3c171821516fab49075862.lic", 1);
            else
                m_streamingContext = NvsStreamingContext.init(this, "assets:/1756-80-59f6077c4f3c171821516fab49075862.lic", 2);
        }

        setContentView(R.layout.nv_activity_edit_effect);
        InitUIView();
        initTimeline();
        initData();
        addMusic();
        updateSequenceView();
        initContextListener();
        initProgress();
        setControlListener();
        // The seek view starts in filter mode, the same mode the filter button selects.
        m_ProcessSeekView.setFilterMode();

        // The undo button shows at once when the loaded history has at least one snapshot.
        if (m_tlFilterOperateList != null && !m_tlFilterOperateList.isEmpty()) {
            m_undoBtn.setVisibility(View.VISIBLE);
        }

        // Filter ranges are drawn after the first layout pass, with the duration of the timeline
        // at that time. The listener removes itself so it runs only once.
        m_ProcessSeekView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                m_ProcessSeekView.endAddingFilter(m_tlFilterInfos, m_timeline.getDuration());
                m_ProcessSeekView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // Half a second later the playhead goes to 0. This replaces the repeat or slow lead-in
        // seek that initProgress made.
        m_handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                seekTimeline(0);
            }
        }, 500);
    }

    /**
     * Reads the intent extras and the shared TimelineData state. It must run after initTimeline,
     * because the effect position is divided by m_timeline.getDuration().
     */
    private void initData() {
        Intent receivedIntent = getIntent();
        if (receivedIntent != null && receivedIntent.hasExtra("SRTInfo")) {
            srtInfo = (SRTInfo) receivedIntent.getSerializableExtra("SRTInfo");
        }
        if (receivedIntent != null && receivedIntent.hasExtra("launchFromDraftPage")) {
            m_launchFromDraftPage = receivedIntent.getBooleanExtra("launchFromDraftPage", false);
        }


        m_musicSoundGain = TimelineData.instance().getMusicSoundGain();
        m_selectedMusic = TimelineData.instance().getMusicInfo();

        TimeLineFxInfo timelineFxInfo = TimelineData.instance().getTimeFxInfo();
        m_timeFxMode = timelineFxInfo.getTimeFxMode();
        m_timelineFxPosition = timelineFxInfo.getTimelineFxPosition();

        // Turns microseconds into a fraction. For example, a stored 3,000,000 on a 6,000,000 µs
        // timeline gives 0.5.
        m_timelineFxPosition /= m_timeline.getDuration();

        m_tlFilterInfos = TimelineData.instance().getTimeFilterInfos();
        // When opened from a draft, the history starts as a single copy of the loaded filters, so
        // the first undo finds fewer than two snapshots and clears them all. Otherwise the history
        // list object from TimelineData is used as it is.
        if (m_launchFromDraftPage) {
            addFilterFxOperate();
        } else {
            m_tlFilterOperateList = TimelineData.instance().gettlFilterOperateList();
        }

        m_showAnimation = new AlphaAnimation(0.f, 1.f);
        m_showAnimation.setDuration(200);
        m_showAnimation.setFillAfter(true);

        installAssetPackage();
    }

    /**
     * Installs each packaged filter with its license and writes the assigned id into
     * m_filter_fx_ids[i]. An already-installed package counts as success. A failure is logged and
     * the loop goes on; the returned status is the one from the last package.
     */
    private int installAssetPackage() {
        int ret = NvsAssetPackageManager.ASSET_PACKAGE_MANAGER_ERROR_NO_ERROR;
        for (int i = 0; i < m_filter_fx_package_path.length; ++i) {
            ret = m_streamingContext.getAssetPackageManager().installAssetPackage(m_filter_fx_package_path[i], m_filter_fx_license_path[i], NvsAssetPackageManager.ASSET_PACKAGE_TYPE_VIDEOFX, true, m_filter_fx_ids[i]);
            if (ret != NvsAssetPackageManager.ASSET_PACKAGE_MANAGER_ERROR_NO_ERROR &&
                    ret != NvsAssetPackageManager.ASSET_PACKAGE_MANAGER_ERROR_ALREADY_INSTALLED) {
                Log.e(TAG, "Failed to install package!");
            }
        }

        return ret;
    }

    /**
     * Connects the shared main timeline to the live window and caches the tracks: video track 0,
     * original audio track 0 and music track 1. Each missing piece logs and returns early, which
     * leaves the later fields null and m_initTimelineDuration at -1.
     */
    private void initTimeline() {
        if (m_streamingContext == null) {
            Log.e(TAG, "streamingContext is null!");
            return;
        }

        NvsSize size = TimelineData.instance().getTimelineSize();
        // Sizing is set once after layout. A portrait timeline such as 720×1280 (height greater
        // than width) is shown at 0.87 scale; landscape, square or unknown sizes are shown at full
        // scale.
        m_liveWindow.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                m_liveWindow.setFillMode(NvsLiveWindow.FILLMODE_PRESERVEASPECTFIT);
                if (size != null && size.height > size.width) {
                    m_liveWindow.setScaleX(0.87f);
                    m_liveWindow.setScaleY(0.87f);
                } else {
                    m_liveWindow.setScaleX(1);
                    m_liveWindow.setScaleY(1);
                }

                m_liveWindow.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        m_timeline = TimelineData.instance().getMainTimeline();
        if (m_timeline == null) {
            Log.e(TAG, "timeline is null!");
            return;
        }

        m_streamingContext.connectTimelineWithLiveWindow(m_timeline, m_liveWindow);
        m_videoTrack = m_timeline.getVideoTrackByIndex(0);
        if (m_videoTrack == null) {
            Log.e(TAG, "videoTrack is null!");
            return;
        }

        m_originAudioTrack = m_timeline.getAudioTrackByIndex(0);
        if (m_originAudioTrack == null) {
            Log.e(TAG, "m_originAudioTrack is null!");
            return;
        }

        m_musicTrack = m_timeline.getAudioTrackByIndex(1);
        if (m_musicTrack == null) {
            Log.e(TAG, "m_musicTrack is null!");
            return;
        }

        m_liveWindow.setVisibility(View.VISIBLE);
        m_initTimelineDuration = m_timeline.getDuration();
    }

    private void InitUIView() {
        m_filterSelect = findViewById(R.id.filter_select);
        m_timeSelect = findViewById(R.id.time_select);
        m_buttonChoose = (Button) findViewById(R.id.saveButton);
        m_buttonClose = (Button) findViewById(R.id.cancelButton);
        m_textViewEffectTip = (TextView) findViewById(R.id.effectTipTextView);
        m_filterBtn = findViewById(R.id.filterBtn);
        m_fxBtn = findViewById(R.id.fxBtn);
        m_liveWindow = (NvsLiveWindow) findViewById(R.id.liveWindow);
        m_ProcessSeekView = findViewById(R.id.fxSeekView);
        m_playButton = (Button) findViewById(R.id.playButton);
        m_waitProgressBar = (ProgressBar) findViewById(R.id.waitProgressBar);
        m_multiThumbnailSequenceView = (NvsMultiThumbnailSequenceView) findViewById(R.id.sequenceView);
        m_undoBtn = findViewById(R.id.undoBtn);
        // With zero padding the thumbnail strip starts at its left edge, matching
        // updateSequenceView's scale, which spreads the whole duration over the screen width less
        // 20dp.
        m_multiThumbnailSequenceView.setStartPadding(0);
        m_multiThumbnailSequenceView.setEndPadding(0);

        // At this point m_timeFxMode still holds its default, because initData has not run.
        // initProgress later marks the stored mode in the adapter.
        initTimeLineFxRecyclerView();
        initFilterFxRecyclerView();
    }

    /**
     * Returns where playback should start. For repeat and slow it is one second before the effect
     * point, clamped at 0; for other modes it is 0. On a 10 s timeline, fraction 0.5 gives
     * 5,000,000 − 1,000,000 = 4,000,000 µs, while fraction 0.05 gives a negative value and so 0.
     */
    private long getPlayPosition() {
        long timelinePos = 0;
        if (m_timeFxMode == TIMEMODE_REPEAT || m_timeFxMode == TIMEMODE_SLOW) {
            timelinePos = (long) (m_timeline.getDuration() * m_timelineFxPosition) - FRONTTIME;
            if (timelinePos < 0)
                timelinePos = 0;
        }
        return timelinePos;
    }

    /**
     * Builds one thumbnail descriptor per video clip, copying its file, trims and in and out
     * points. Null clips are skipped.
     */
    private void updateSequenceView() {
        ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> thumbnailSequenceDescArray = new ArrayList<>();
        for (int i = 0; i < m_videoTrack.getClipCount(); i++) {
            NvsVideoClip videoClip = m_videoTrack.getClipByIndex(i);
            if (videoClip == null) {
                continue;
            }

            NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc desc = new NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc();
            desc.mediaFilePath = videoClip.getFilePath();
            desc.trimIn = videoClip.getTrimIn();
            desc.trimOut = videoClip.getTrimOut();
            desc.inPoint = videoClip.getInPoint();
            desc.outPoint = videoClip.getOutPoint();
            desc.stillImageHint = false;
            thumbnailSequenceDescArray.add(desc);
        }

        // Scales the strip so the whole timeline fits the screen width less 20dp. For example,
        // 1080 px minus 60 px (20dp at 3x density) over 10,000,000 µs gives 0.000102 px per µs.
        double pixelPerMicrosecond = (double) (Util.getScreenWidth(this) - Util.dip2px(this, 20)) / m_timeline.getDuration();
        m_multiThumbnailSequenceView.setPixelPerMicrosecond(pixelPerMicrosecond);
        m_multiThumbnailSequenceView.setThumbnailSequenceDescArray(thumbnailSequenceDescArray);
    }

    private void initProgress() {
        m_progress = 0;
        // With no stored effect point, the marker defaults to the middle.
        if (m_timelineFxPosition < 0) {
            m_timelineFxPosition = 0.5f;
        }

        m_ProcessSeekView.setFirstValue(m_progress);
        m_ProcessSeekView.setFxMode(m_timeFxMode);
        // The seek view's second value is a percentage, so the fraction is multiplied by 100. The
        // remembered value for that mode is seeded from the stored point.
        if (m_timeFxMode == TIMEMODE_REPEAT) {
            m_fxAdapter.setSelectedPos(TIMEMODE_REPEAT);
            m_ProcessSeekView.setSecondValue(m_timelineFxPosition * 100);
            m_repeatSecondValue = m_timelineFxPosition;
        } else if (m_timeFxMode == TIMEMODE_SLOW) {
            m_fxAdapter.setSelectedPos(TIMEMODE_SLOW);
            m_ProcessSeekView.setSecondValue(m_timelineFxPosition * 100);
            m_slowSecondValue = m_timelineFxPosition;
        } else if (m_timeFxMode == TIMEMODE_REVERSE) {
            m_fxAdapter.setSelectedPos(TIMEMODE_REVERSE);
        }

        seekTimeline(getPlayPosition());
        m_ProcessSeekView.setOndataChanged(new RangeProgressBar.OnDataChanged() {
            @Override
            public void onFirstDataChange(float progress) {
                long time = (long) (m_timeline.getDuration() * progress / 100);
                if (m_timeFxMode == TIMEMODE_REVERSE) {
                    seekTimeline(m_timeline.getDuration() - time);
                } else {
                    seekTimeline(time);
                }
                // Seeking does not play, so the play button is shown again.
                m_playButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSecondDataChange(float progress) {
                m_timelineFxPosition = progress / 100;
                if (m_timelineFxPosition < 0) {
                    m_timelineFxPosition = 0;
                }

                if (m_timeFxMode == TIMEMODE_SLOW) {
                    m_slowSecondValue = m_timelineFxPosition;
                } else if (m_timeFxMode == TIMEMODE_REPEAT) {
                    m_repeatSecondValue = m_timelineFxPosition;
                }

                stopPlay();
                Util.rebuildTimeline(m_timeline, m_videoTrack, m_originAudioTrack, srtInfo, m_timeFxMode, m_initTimelineDuration * m_timelineFxPosition, m_tlFilterInfos);
                // The duration is read after the rebuild, so the lead-in is measured on the
                // rebuilt timeline.
                long timelinePos = (long) (m_timeline.getDuration() * progress / 100) - TIME_BASE;
                if (timelinePos < 0)
                    timelinePos = 0;

                startPlay(timelinePos);
            }
        });
    }

    private void setControlListener() {
        m_buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });

        m_buttonChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save stops the engine, then stores the mode and the marker converted back to
                // microseconds (0.5 × 10,000,000 = 5,000,000), along with the undo history and the
                // filter ranges. The caller receives RESULT_OK with the launch intent unchanged.
                m_streamingContext.stop();
                TimeLineFxInfo timeLineFxInfo = new TimeLineFxInfo();
                timeLineFxInfo.setTimeFxMode(m_timeFxMode);
                timeLineFxInfo.setTimelineFxPosition(m_timelineFxPosition * m_initTimelineDuration);
                TimelineData.instance().setTimeFxInfo(timeLineFxInfo);
                TimelineData.instance().settlFilterOperateList(m_tlFilterOperateList);
                TimelineData.instance().setTimeFilterInfos(m_tlFilterInfos);
                Intent intent = getIntent();
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        m_undoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Undo lowers the hold count that a later discard replays. When the count is zero
                // or below, the discard loop in closeActivity does not run.
                --currentCount;
                clearFilter();
            }
        });

        m_filterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching to filters stops playback, swaps which effect list and selector layout
                // are visible, and puts the seek view in filter mode. Undo is shown only on this
                // tab and only when history exists.
                stopPlay();
                m_filterFxRecyclerView.setVisibility(View.VISIBLE);
                m_timelineFxRecyclerView.setVisibility(View.INVISIBLE);
                m_filterBtn.setTextColor(getResources().getColor(R.color.fw_yellow));
                m_fxBtn.setTextColor(getResources().getColor(R.color.nv_unsel_white));
                m_textViewEffectTip.setText(getResources().getString(R.string.effect_ui_info_hold_effect));

                if (!m_tlFilterOperateList.isEmpty()) {
                    m_undoBtn.setVisibility(View.VISIBLE);
                }

                m_ProcessSeekView.setFilterMode();
                m_filterSelect.setVisibility(View.VISIBLE);
                m_timeSelect.setVisibility(View.INVISIBLE);
            }
        });

        // The time tab hides undo and hands the seek view the current time mode, so it shows that
        // mode's markers.
        m_fxBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopPlay();
                m_timelineFxRecyclerView.setVisibility(View.VISIBLE);
                m_filterFxRecyclerView.setVisibility(View.INVISIBLE);
                m_fxBtn.setTextColor(getResources().getColor(R.color.fw_yellow));
                m_filterBtn.setTextColor(getResources().getColor(R.color.nv_unsel_white));
                m_textViewEffectTip.setText(getResources().getString(R.string.effect_ui_info_time_effect));
                m_undoBtn.setVisibility(View.INVISIBLE);

                m_ProcessSeekView.setFxMode(m_timeFxMode);
                m_filterSelect.setVisibility(View.INVISIBLE);
                m_timeSelect.setVisibility(View.VISIBLE);
            }
        });

        m_liveWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the preview is not playing, a tap resumes from the current position. If the
                // playhead sits exactly at the end, it starts from 0 instead.
                int engineState = getCurrentEngineState();
                if (engineState != NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK) {
                    long currentPos = m_streamingContext.getTimelineCurrentPosition(m_timeline);
                    if (currentPos == m_timeline.getDuration()) {
                        currentPos = 0;
                    }

                    startPlay(currentPos);
                } else {
                    stopPlay();
                }
            }
        });

        m_playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The play button reuses the live window's tap handling, so both toggle playback
                // the same way.
                m_liveWindow.callOnClick();
            }
        });
    }

    /**
     * Undoes one filter edit. It removes all fx from the timeline, reapplies the snapshot before
     * the last one and drops the last snapshot; with fewer than two snapshots both lists end up
     * empty. For example, history [[A],[A,B]] becomes [[A]], and m_tlFilterInfos then refers to
     * that stored [A] list object itself.
     */
    public void clearFilter() {
        Util.resetTimelineFilter(m_timeline);

        // The playhead target is taken before the list is cleared. It is the in point of the
        // newest range, or the current position when there are no ranges.
        long timelinePos = m_streamingContext.getTimelineCurrentPosition(m_timeline);
        if (!m_tlFilterInfos.isEmpty())
            timelinePos = m_tlFilterInfos.get(m_tlFilterInfos.size() - 1).getInPoint();

        int size = m_tlFilterOperateList.size();
        m_tlFilterInfos.clear();
        if (size < 2) {
            m_tlFilterOperateList.clear();
        } else {
            m_tlFilterInfos = m_tlFilterOperateList.get(size - 2);
            Util.rebuildTimelineFilter(m_tlFilterInfos, m_timeline, m_timeFxMode);
            m_tlFilterOperateList.remove(size - 1);
        }

        m_ProcessSeekView.endAddingFilter(m_tlFilterInfos, m_timeline.getDuration());
        if (m_tlFilterOperateList.isEmpty()) {
            m_undoBtn.setVisibility(View.INVISIBLE);
        }

        seekTimeline(timelinePos);
    }

    /**
     * Seeks, then mirrors the position onto the first thumb as a percent. For example, 2,500,000
     * on a 10,000,000 µs timeline gives 25% going forward or 75% in reverse. Without a timeline it
     * does nothing.
     */
    private void seekTimeline(long timeLineTimeStamp) {
        if (m_timeline == null) {
            return;
        }

        m_streamingContext.seekTimeline(m_timeline, timeLineTimeStamp, 1, 6);

        long duration = m_timeline.getDuration();
        if (m_timeFxMode == TIMEMODE_REVERSE) {
            m_progress = (duration - timeLineTimeStamp) * 100.0f / duration;
        } else {
            m_progress = timeLineTimeStamp * 100.0f / duration;
        }

        m_ProcessSeekView.setFirstValue(m_progress);
    }

    /**
     * Both the cancel button and back press end up here. The engine is stopped before the page
     * closes or the dialog appears.
     */
    public void closeActivity() {
        m_streamingContext.stop();

        if (!mEffectChanged) {
            finish();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.effect_dlg_discard_effect_title))
                    .setPositiveButton(getResources().getString(R.string.effect_dlg_discard_effect_discard), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Discard replays clearFilter once per hold made here. It then
                            // rebuilds the timeline with the mode and position still stored in
                            // TimelineData, passing that position as stored (microseconds) rather
                            // than as this page's fraction.
                            for (int i = 0; i < currentCount; i++) {
                                clearFilter();
                            }
                            TimeLineFxInfo savedFxInfo = TimelineData.instance().getTimeFxInfo();
                            Util.rebuildTimeline(m_timeline, m_videoTrack, m_originAudioTrack, srtInfo, savedFxInfo.getTimeFxMode(), savedFxInfo.getTimelineFxPosition(), m_tlFilterInfos);
                            finish();
                        }
                    }).setNegativeButton(getResources().getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    //Ignore
                }
            });

            // The dialog cannot be cancelled, so back does not close it by itself; onKeyListener
            // handles back instead.
            builder.setCancelable(false);
            m_dialog = builder.create();
            m_dialog.setOnKeyListener(onKeyListener);
            m_dialog.show();
        }
    }

    /**
     * Dismisses the discard dialog when back is pressed down. Returning false leaves the key event
     * unconsumed.
     */
    private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (m_dialog != null && m_dialog.isShowing()) {
                    m_dialog.dismiss();
                }
            }
            return false;
        }
    };

    /**
     * Every exit path, including the bail-out in onCreate, uses this top-to-bottom transition.
     */
    @Override
    public void finish() {
        super.finish();

        overridePendingTransition(R.anim.in_from_top, R.anim.out_to_bottom);
    }

    /**
     * Empties the music track and, if a song is selected, appends the same file again and again
     * until the music track is at least as long as the video track. Trim values are multiplied by
     * 1000 before being passed to the engine, so 2000 becomes 2,000,000 µs.
     */
    private void addMusic() {
        m_musicTrack.removeAllClips();
        if (m_selectedMusic == null)
            return;

        while (m_musicTrack.getDuration() < m_videoTrack.getDuration()) {
            long trimIn = m_selectedMusic.getTrimIn();
            long trimOut = m_selectedMusic.getTrimOut();

            NvsAudioClip musicClip = m_musicTrack.appendClip(m_selectedMusic.getFilePath());
            // A failed append ends the method. This also stops the loop, since the track length
            // would not grow.
            if (musicClip == null) {
                Log.e(TAG, "添加音频文件失败");
                return;
            }

            if (trimIn > 0) {
                musicClip.changeTrimInPoint(trimIn * 1000, true);
            }

            // The trim out point is applied only when it lies after the trim in point.
            if (trimOut > 0 && trimOut > trimIn) {
                musicClip.changeTrimOutPoint(trimOut * 1000, true);
            }

            if (m_musicSoundGain >= 0) {
                musicClip.setVolumeGain(m_musicSoundGain, m_musicSoundGain);
            }
        }
    }

    private int getCurrentEngineState() {
        return m_streamingContext.getStreamingEngineState();
    }

    /**
     * Called again in onResume, so the shared singleton's callbacks point back to this activity
     * each time it returns to the front.
     */
    private void initContextListener() {
        m_streamingContext.setStreamingEngineCallback(this);
        m_streamingContext.setPlaybackCallback(this);
        m_streamingContext.setPlaybackCallback2(this);
    }

    //初始化时间特效下的recyclerView布局
    private void initTimeLineFxRecyclerView() {
        m_timelineFxRecyclerView = findViewById(R.id.time_fx_recycler_view);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(m_timelineFxRecyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        m_timelineFxRecyclerView.setLayoutManager(layoutManager);

        m_fxAdapter = new RecyclerViewAdapter(this, getTimeLineFxData());
        m_timelineFxRecyclerView.setAdapter(m_fxAdapter);
        // Spacing that centers the rows: each side gets (screen width − count × 70dp) / (count ×
        // 2). For 4 rows on a 1080 px screen at 3x density, 70dp × 4 = 840 px, so (1080 − 840) / 8
        // = 30 px.
        int m_SPIntervalValue = m_fxAdapter.getItemCount();
        //70 itemView的宽度
        int m_SPValue = (Util.getScreenWidth(this) - Util.dip2px(this, m_SPIntervalValue * 70)) / (m_SPIntervalValue * 2);
        m_timelineFxRecyclerView.addItemDecoration(new SpaceItemDecoration(m_SPValue, 0));
        // The filter hold count starts at zero for each visit to the page.
        currentCount = 0;

        m_fxAdapter.setSelectedPos(m_timeFxMode);
        m_fxAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            // Tapping the mode that is already selected does nothing. Otherwise input is locked,
            // the marker for repeat or slow comes from that mode's memory, and the timeline is
            // rebuilt and played from getPlayPosition. For reverse, m_progress is set to 100
            // because its first thumb counts from the end.
            @Override
            public void onItemClick(View view, int position) {
                if (position == m_timeFxMode) {
                    return;
                }

                mEffectChanged = true;

                m_waitProgressBar.setVisibility(View.VISIBLE);

                setControllerEnabled(false);
                m_playButton.setVisibility(View.INVISIBLE);

                m_ProcessSeekView.setFxMode(position);
                m_ProcessSeekView.setFirstValue(m_progress);
                switch (position) {
                    case TIMEMODE_NONE:
                        m_progress = 0;
                        break;

                    case TIMEMODE_REPEAT:
                        m_timelineFxPosition = m_repeatSecondValue;
                        m_ProcessSeekView.setSecondValue(m_timelineFxPosition * 100);
                        m_progress = 0;
                        break;

                    case TIMEMODE_SLOW:
                        m_timelineFxPosition = m_slowSecondValue;
                        m_ProcessSeekView.setSecondValue(m_timelineFxPosition * 100);
                        m_progress = 0;
                        break;

                    case TIMEMODE_REVERSE:
                        m_progress = 100;
                        break;

                    default:
                        break;
                }

                // Assigned before the rebuild and before getPlayPosition, because both read the
                // new mode.
                m_timeFxMode = position;
                m_textViewEffectTip.startAnimation(m_showAnimation);
                Util.rebuildTimeline(m_timeline, m_videoTrack, m_originAudioTrack, srtInfo, m_timeFxMode, m_timelineFxPosition * m_initTimelineDuration, m_tlFilterInfos);
                long timeLinePos = getPlayPosition();
                startPlay(timeLinePos);
                setControllerEnabled(true);
                m_waitProgressBar.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Six rows in the order the long-press switch expects: positions 0 to 4 use installed packages
     * and 5 the built-in echo. Icons are looked up by resource name, and a name that is not found
     * yields 0.
     */
    private List<FilterFxAdapter.ImageResourceObj> getFilterFxData() {
        List<FilterFxAdapter.ImageResourceObj> list = new ArrayList<>();

        FilterFxAdapter.ImageResourceObj fxObj = new FilterFxAdapter.ImageResourceObj();
        fxObj.normalImage = getResources().getIdentifier("meffect_soul", "drawable", getPackageName());
        fxObj.imageName = getResources().getString(R.string.effect_item_soul);
        list.add(fxObj);

        fxObj = new FilterFxAdapter.ImageResourceObj();
        fxObj.normalImage = getResources().getIdentifier("meffect_mirror", "drawable", getPackageName());
        fxObj.imageName = getResources().getString(R.string.effect_item_mirror);
        list.add(fxObj);

        fxObj = new FilterFxAdapter.ImageResourceObj();
        fxObj.normalImage = getResources().getIdentifier("meffect_shake", "drawable", getPackageName());
        fxObj.imageName = getResources().getString(R.string.effect_item_shake);
        list.add(fxObj);

        fxObj = new FilterFxAdapter.ImageResourceObj();
        fxObj.normalImage = getResources().getIdentifier("meffect_wave", "drawable", getPackageName());
        fxObj.imageName = getResources().getString(R.string.effect_item_wave);
        list.add(fxObj);

        fxObj = new FilterFxAdapter.ImageResourceObj();
        fxObj.normalImage = getResources().getIdentifier("meffect_blackmagic", "drawable", getPackageName());
        fxObj.imageName = getResources().getString(R.string.effect_item_black_magic);
        list.add(fxObj);

        fxObj = new FilterFxAdapter.ImageResourceObj();
        fxObj.normalImage = getResources().getIdentifier("meffect_illusion", "drawable", getPackageName());
        fxObj.imageName = "Illusion";
        list.add(fxObj);
        return list;
    }

    private void initFilterFxRecyclerView() {
        m_filterFxRecyclerView = findViewById(R.id.filter_fx_recycler_view);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(m_filterFxRecyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        m_filterFxRecyclerView.setLayoutManager(layoutManager);

        m_filterFxAdapter = new FilterFxAdapter(getFilterFxData());
        m_filterFxRecyclerView.setAdapter(m_filterFxAdapter);

        m_filterFxRecyclerView.addItemDecoration(new SpaceItemDecoration(40, 0));
        // Starts a held filter at the playhead. The press is ignored when less than 0.1 s (100,000
        // µs) remains or when a filter is already held.
        m_filterFxAdapter.setOnItemLongPressListener(new FilterFxAdapter.OnItemLongPressListener() {
            @Override
            public void onItemLongPress(View view, int position) {
                if (m_timeline.getDuration() - m_streamingContext.getTimelineCurrentPosition(m_timeline) < 100000 * 1.0) {
                    return;
                }

                if (m_curFilterFx != null) {
                    return;
                }

                // An overlay on the pressed row is shown while the filter is held. The touch
                // listener hides it on release.
                m_filterFxLayer = view.findViewById(R.id.layer);
                m_filterFxLayer.setVisibility(View.VISIBLE);
                mEffectChanged = true;
                // Each started hold counts once toward what discard will undo.
                ++currentCount;

                // Preview and save controls are locked until the touch is released.
                setControllerEnabled(false);
                m_playButton.setVisibility(View.INVISIBLE);

                m_ProcessSeekView.setFirstValue(m_progress);
                switch (position) {
                    case 0:
                        startFilterFx(m_filter_fx_ids[position], SOUL_COLOR, position);
                        break;

                    case 1:
                        startFilterFx(m_filter_fx_ids[position], IMAGE_COLOR, position);
                        break;

                    case 2:
                        startFilterFx(m_filter_fx_ids[position], SHAKE_COLOR, position);
                        break;

                    case 3:
                        startFilterFx(m_filter_fx_ids[position], WAVE_COLOR, position);
                        break;
                    case 4:
                        startFilterFx(m_filter_fx_ids[position], BLACK_MAGIC_COLOR, position);
                        break;
                    case 5:
                        StringBuilder hallucination = new StringBuilder("Video Echo");
                        startFilterFx(hallucination, HALLUCINATION_COLOR, position);
                        break;
                    default:
                        break;
                }
            }
        });

        // Touches are watched but not consumed (the method returns false). Any ACTION_UP or
        // ACTION_CANCEL in the list ends the held filter, and endFilterFx does nothing when no
        // filter is active.
        m_filterFxRecyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                switch (e.getAction()) {
                    case MotionEvent.ACTION_UP:
                        if (m_filterFxLayer != null) {
                            m_filterFxLayer.setVisibility(View.GONE);
                        }

                        endFilterFx();
                        break;

                    case MotionEvent.ACTION_CANCEL:
                        if (m_filterFxLayer != null) {
                            m_filterFxLayer.setVisibility(View.GONE);
                        }

                        endFilterFx();
                        break;

                    default:
                        break;
                }

                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
    }

    /**
     * Adds a fx from the playhead to the end of the timeline and plays from there; the out point
     * is trimmed on release. For example, with a 10,000,000 µs duration and the playhead at
     * 3,000,000, the fx starts at 3,000,000 with length 7,000,000.
     */
    private void startFilterFx(StringBuilder packageId, int color, int position) {
        if (m_curFilterFx != null) {
            return;
        }

        // Existing timeline fx are removed first. endFilterFx rebuilds them from m_tlFilterInfos
        // through updateFxList.
        Util.resetTimelineFilter(m_timeline);
        m_filterFx_startPoint = m_streamingContext.getTimelineCurrentPosition(m_timeline);
        long duration = m_timeline.getDuration();
        duration = duration - m_filterFx_startPoint;
        if (position == hallucination_mode) {
            m_curFilterFx = m_timeline.addBuiltinTimelineVideoFx(m_filterFx_startPoint, duration, "Video Echo");
        } else {
            m_curFilterFx = m_timeline.addPackagedTimelineVideoFx(m_filterFx_startPoint, duration, packageId.toString());
        }
        // Tells the seek view a range is being added, so it draws it growing and PlayHandler knows
        // to stop at the end.
        m_ProcessSeekView.addingFilter(packageId.toString());
        startPlay(m_filterFx_startPoint);
    }

    /**
     * Ends the held filter at the playhead, snapping to the end when less than 0.05 s (50,000 µs)
     * remains. For example, duration 10,000,000 with the playhead at 9,960,000 gives an out point
     * of 10,000,000.
     */
    private void endFilterFx() {
        if (m_curFilterFx == null) {
            return;
        }

        long curPosition = m_streamingContext.getTimelineCurrentPosition(m_timeline);
        if (m_timeline.getDuration() - curPosition < 50000 * 1.0) {
            curPosition = m_timeline.getDuration();
        }

        m_curFilterFx.changeOutPoint(curPosition);
        // Older ranges overlapping the new one are cut before the new range joins the list.
        updateFxList(m_filterFx_startPoint, curPosition);
        String filterName;
        // type 0 is a built-in fx
        if (m_curFilterFx.getTimelineVideoFxType() == 0) {
            filterName = m_curFilterFx.getBuiltinTimelineVideoFxName();
        } else {
            filterName = m_curFilterFx.getTimelineVideoFxPackageId();
        }
        // The range is stored with the direction it was painted in, so updateFxList can mirror it
        // later if the mode changes.
        TimeFilterInfo tlFilterInfo = new TimeFilterInfo(filterName, m_curFilterFx.getInPoint(), m_curFilterFx.getOutPoint(), m_timeFxMode == TIMEMODE_REVERSE);
        m_tlFilterInfos.add(tlFilterInfo);
        // The history snapshot is taken after the new range is appended, so the last entry always
        // matches the current list.
        addFilterFxOperate();
        m_ProcessSeekView.endAddingFilter(m_tlFilterInfos, m_timeline.getDuration());
        seekTimeline(m_curFilterFx.getOutPoint());
        m_playButton.setVisibility(View.VISIBLE);
        // Clearing these fields lets the next long press start a new filter.
        m_curFilterFx = null;
        m_filterFxLayer = null;
        setControllerEnabled(true);
    }

    /**
     * Pushes a copy of every range, so later edits to the live list leave the history unchanged,
     * and shows the undo button.
     */
    private void addFilterFxOperate() {
        if (m_tlFilterOperateList == null) {
            return;
        }

        ArrayList<TimeFilterInfo> tlFilterInfo = new ArrayList<>();

        for (int i = 0; i < m_tlFilterInfos.size(); i++) {
            TimeFilterInfo info = m_tlFilterInfos.get(i);
            TimeFilterInfo newInfo = new TimeFilterInfo(info.getName(), info.getInPoint(), info.getOutPoint(), info.addInReverseMode());
            tlFilterInfo.add(newInfo);
        }

        m_tlFilterOperateList.add(tlFilterInfo);
        m_undoBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Cuts every stored range so it no longer overlaps [startPoint, endPoint), keeps the parts
     * outside and tags them all with the current direction. With start 3 s and end 5 s: 1–4 s
     * becomes 1–3, 2–7 s becomes 2–3 and 5–7, 4–6 s becomes 5–6, 3.5–4.5 s is dropped, and 6–8 s
     * is kept.
     */
    private void updateFxList(long startPoint, long endPoint) {
        ArrayList<TimeFilterInfo> newList = new ArrayList<>();
        boolean bReverse = false;
        if (m_timeFxMode == TIMEMODE_REVERSE) {
            bReverse = true;
        }

        for (int i = 0; i < m_tlFilterInfos.size(); i++) {
            TimeFilterInfo filter = m_tlFilterInfos.get(i);
            long inPoint = filter.getInPoint();
            long outPoint = filter.getOutPoint();

            // mirror filters added in the other playback direction
            if (filter.addInReverseMode() != bReverse) {
                // On a 10 s timeline, a 1–3 s range from the other direction becomes 7–9 s.
                long t = inPoint;
                inPoint = m_timeline.getDuration() - outPoint;
                outPoint = m_timeline.getDuration() - t;
            }

            if (inPoint < startPoint) {
                if (outPoint <= startPoint) {
                    TimeFilterInfo newFilter = new TimeFilterInfo(filter.getName(), inPoint, outPoint, bReverse);
                    newList.add(newFilter);
                } else {
                    TimeFilterInfo newFilter = new TimeFilterInfo(filter.getName(), inPoint, startPoint, bReverse);
                    newList.add(newFilter);

                    if (outPoint > endPoint) {
                        newFilter = new TimeFilterInfo(filter.getName(), endPoint, outPoint, bReverse);
                        newList.add(newFilter);
                    }
                }
            } else if (inPoint < endPoint) {
                if (outPoint > endPoint) {
                    TimeFilterInfo newFilter = new TimeFilterInfo(filter.getName(), endPoint, outPoint, bReverse);
                    newList.add(newFilter);
                }
            } else {
                TimeFilterInfo newFilter = new TimeFilterInfo(filter.getName(), inPoint, outPoint, bReverse);
                newList.add(newFilter);
            }
        }

        // The trimmed list replaces the current one, and the timeline fx are rebuilt from it.
        m_tlFilterInfos = newList;
        Util.rebuildTimelineFilter(m_tlFilterInfos, m_timeline, m_timeFxMode);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops whenever the page leaves the foreground.
        stopPlay();
    }

    /**
     * Sticky immersive mode hides both system bars until the user swipes. onResume applies it
     * again each time.
     */
    private void hideBottomNavigationBar() {
        //hide status bar/navigation bar
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide navigation bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Override
    public void onResume() {
        initContextListener();
        super.onResume();

        hideBottomNavigationBar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (quitOnCreate) {
            return;
        }

        // Drops any pending end-of-playback message, so PlayHandler does not act after
        // destruction.
        m_handler.removeCallbacksAndMessages(null);
    }

    /**
     * Plays from startTime to the end (-1) and hides the play button. stopPlay, a seek or a tap
     * shows it again.
     */
    private void startPlay(long startTime) {
        if (m_timeline == null) {
            return;
        }

        m_playButton.setVisibility(View.INVISIBLE);
        m_streamingContext.playbackTimeline(m_timeline, startTime, -1, 1, true, 0);
    }

    private void stopPlay() {
        m_streamingContext.stop();
        m_playButton.setVisibility(View.VISIBLE);
    }

    /**
     * Row data for the time-fx list: icon, color resource used for the selected row's mask, and
     * label.
     */
    private class FxResourceObj {
        public int image;
        public int color;
        public String imageName;
    }

    /**
     * Rows are added in TIMEMODE order, so each row's position equals its mode value.
     */
    private List<FxResourceObj> getTimeLineFxData() {
        List<FxResourceObj> list = new ArrayList<>();

        FxResourceObj fxObj = new FxResourceObj();
        fxObj.image = R.mipmap.nv_specialeffects_normal;
        fxObj.color = R.color.nv_colorFxSelect;
        fxObj.imageName = getResources().getString(R.string.effect_item_time_none);
        list.add(fxObj);

        fxObj = new FxResourceObj();
        fxObj.image = R.mipmap.nv_specialeffects_repeat;
        fxObj.color = R.color.nv_colorFxSelect;
        fxObj.imageName = getResources().getString(R.string.effect_item_time_repeat);
        list.add(fxObj);

        fxObj = new FxResourceObj();
        fxObj.image = R.mipmap.nv_live_specialeffects_slow;
        fxObj.color = R.color.nv_colorFxSelect;
        fxObj.imageName = getResources().getString(R.string.effect_item_time_slowmo);
        list.add(fxObj);

        fxObj = new FxResourceObj();
        fxObj.image = R.mipmap.nv_live_specialeffects_reverse;
        fxObj.color = R.color.nv_colorFxSelect;
        fxObj.imageName = getResources().getString(R.string.effect_item_time_reverse);
        list.add(fxObj);

        return list;
    }

    /**
     * A single-selection list. The selected row shows the check image and tints its mask with the
     * row's color; all other rows get the translucent color.
     */
    private static class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> implements View.OnClickListener {
        private int m_selected_position = 0;

        private List<FxResourceObj> m_data_list;
        private OnItemClickListener m_on_item_click_listener = null;
        private Context m_context;

        public RecyclerViewAdapter(Context context, List<FxResourceObj> list) {
            m_context = context;
            m_data_list = list;
        }

        public void resetState() {
            m_selected_position = 0;
            notifyDataSetChanged();
        }

        /**
         * Only stores the index without notifying the list, so the change shows on the next bind.
         */
        public void setSelectedPos(int position) {
            m_selected_position = position;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The row view itself takes clicks; onClick reads the position from the tag set in
            // onBindViewHolder.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.nv_time_line_fx_list_item, parent, false);
            view.setOnClickListener(this);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            if (position >= m_data_list.size()) {
                return;
            }

            holder.mTextView.setText(m_data_list.get(position).imageName);
            holder.itemView.setTag(position);
            holder.mImageView.setImageResource(m_data_list.get(position).image);
            if (m_selected_position == position) {
                holder.mChooseImage.setVisibility(View.VISIBLE);
                // The mask's background must be a GradientDrawable, since it is cast and its color
                // changed in place.
                GradientDrawable solidDrawable = (GradientDrawable) holder.mMaskView.getBackground();
                solidDrawable.setColor(ContextCompat.getColor(m_context, m_data_list.get(position).color));
            } else {
                holder.mChooseImage.setVisibility(View.INVISIBLE);
                GradientDrawable solidDrawable = (GradientDrawable) holder.mMaskView.getBackground();
                solidDrawable.setColor(ContextCompat.getColor(m_context, R.color.nv_colorTranslucent));
            }
        }

        @Override
        public int getItemCount() {
            return m_data_list == null ? 0 : m_data_list.size();
        }

        /**
         * The listener runs before the selection moves, and both the old and the new row are
         * redrawn afterwards. The selection moves even when the activity's listener returns early.
         */
        @Override
        public void onClick(View v) {
            if (m_on_item_click_listener != null) {
                m_on_item_click_listener.onItemClick(v, (int) v.getTag());
            }

            notifyItemChanged(m_selected_position);
            m_selected_position = (int) v.getTag();
            notifyItemChanged(m_selected_position);
        }

        public interface OnItemClickListener {
            void onItemClick(View view, int position);
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            m_on_item_click_listener = listener;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView mTextView;
            GifImageView mImageView;
            ImageView mChooseImage;
            View mMaskView;

            public ViewHolder(View itemView) {
                super(itemView);
                mImageView = itemView.findViewById(R.id.image_view);
                mTextView = itemView.findViewById(R.id.text_view);
                mChooseImage = itemView.findViewById(R.id.chooseImageView);
                mMaskView = itemView.findViewById(R.id.maskView);
            }
        }
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    /**
     * Required by the callback interfaces; nothing is done here.
     */
    @Override
    public void onStreamingEngineStateChanged(int state) {

    }

    @Override
    public void onFirstVideoFramePresented(NvsTimeline timeline) {

    }

    @Override
    public void onPlaybackPreloadingCompletion(NvsTimeline timeline) {

    }

    @Override
    public void onPlaybackStopped(NvsTimeline timeline) {

    }

    /**
     * End of playback is handed to PlayHandler through a message instead of being handled inline.
     */
    @Override
    public void onPlaybackEOF(NvsTimeline timeline) {
        m_handler.sendEmptyMessage(RESETTIMELINEPOSITION);
    }

    @Override
    public void onPlaybackTimelinePosition(NvsTimeline timeline, long stamp) {
        // Uses the same percent formula as seekTimeline, so the first thumb follows playback in
        // both directions.
        long duration = m_timeline.getDuration();
        if (m_timeFxMode == TIMEMODE_REVERSE) {
            m_progress = (duration - stamp) * 100.0f / duration;
        } else {
            m_progress = stamp * 100.0f / duration;
        }

        m_ProcessSeekView.setFirstValue(m_progress);
    }

    /**
     * At end of playback, if a filter is still being added, it parks the playhead at the end so
     * the release ends the range there. Otherwise it resets the first thumb (100 in reverse, 0
     * going forward) and loops playback from 0. Nothing happens if the activity is gone.
     */
    static class PlayHandler extends Handler {
        WeakReference<EditEffectActivity> mWeakReference;

        public PlayHandler(EditEffectActivity editEffectActivity) {
            mWeakReference = new WeakReference<>(editEffectActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            EditEffectActivity editEffectActivity = mWeakReference.get();
            if (editEffectActivity != null) {
                switch (msg.what) {
                    case RESETTIMELINEPOSITION:
                        if (editEffectActivity.m_ProcessSeekView.isAddingFilter()) {
                            editEffectActivity.seekTimeline(editEffectActivity.m_timeline.getDuration());
                        } else {
                            if (editEffectActivity.m_timeFxMode == TIMEMODE_REVERSE) {
                                editEffectActivity.m_progress = 100;
                            } else {
                                editEffectActivity.m_progress = 0;
                            }

                            editEffectActivity.m_ProcessSeekView.setFirstValue(editEffectActivity.m_progress);
                            editEffectActivity.startPlay(0);
                        }
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * Stops the engine unless it is in state 5, then calls finish only if the page is not already
     * finishing, so repeated calls finish once.
     */
    private void publishCloseActivity() {
        if (m_streamingContext != null) {
            // 5: the engine is compiling
            if (m_streamingContext.getStreamingEngineState() != 5) {
                m_streamingContext.stop();
            }
        }

        if (!isFinishing()) {
            finish();
        }
    }

    /**
     * Locks input while a time fx rebuilds and while a filter is held. m_filterFxRecyclerView is
     * not in this set, so the held touch keeps arriving there.
     */
    private void setControllerEnabled(boolean enabled) {
        m_liveWindow.setEnabled(enabled);
        m_playButton.setEnabled(enabled);
        m_ProcessSeekView.setEnabled(enabled);
        m_buttonClose.setEnabled(enabled);
        m_buttonChoose.setEnabled(enabled);
        m_timelineFxRecyclerView.setEnabled(enabled);
    }
}
