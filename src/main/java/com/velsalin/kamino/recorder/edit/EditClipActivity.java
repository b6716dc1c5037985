/*
 * Lets the user review, reorder, mute, delete, add and trim the video clips held in TimelineData,
 * and previews them on one streaming-engine timeline. onCreate reads the launch extras and builds
 * a timeline with one video track and one audio track. rebuildTimeline then refills those tracks
 * from m_videoClipArray, either with every clip (review) or with only the selected clip (edit,
 * used while cutting). In cut mode the timeline editor's time span listeners move m_trimIn and
 * m_trimOut and replay that window, and an end-of-playback message to EditHandler restarts it. The
 * two cut launch modes return trim points (plain cut) or compile the chosen range to a file
 * (stitch cut) through setResult, and finish() stays open while the clips add up to more than 30
 * s.
 */
package com.velsalin.kamino.recorder.edit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amplitude.api.Amplitude;
import com.android.volley.Response;
import com.brentvatne.exoplayer.DetectPhoneGrade;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.velsalin.kamino.R;
import com.velsalin.kamino.activity.MediaPickerVideoActivity;
import com.velsalin.kamino.recorder.utils.PathUtil;
import com.velsalin.kamino.recorder.utils.SpaceItemDecoration;
import com.velsalin.kamino.recorder.utils.TimelineData;
import com.velsalin.kamino.recorder.utils.Util;
import com.velsalin.kamino.recorder.utils.timelineeditor.NvsTimelineEditor;
import com.velsalin.kamino.recorder.utils.timelineeditor.NvsTimelineTimeSpan;
import com.velsalin.kamino.utills.MyToast;
import com.meicam.sdk.NvsAVFileInfo;
import com.meicam.sdk.NvsAudioClip;
import com.meicam.sdk.NvsAudioResolution;
import com.meicam.sdk.NvsAudioTrack;
import com.meicam.sdk.NvsLiveWindow;
import com.meicam.sdk.NvsMultiThumbnailSequenceView;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsSize;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoResolution;
import com.meicam.sdk.NvsVideoTrack;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import vn.tungdx.mediapicker.MediaItem;
import vn.tungdx.mediapicker.MediaOptions;
import vn.tungdx.mediapicker.activities.MediaPickerActivity;

/**
 * Three playback callbacks are registered in initContextListener, cleared in onPause and
 * registered again in onResume. The compile callback is set only when a stitch export starts and
 * is cleared when it finishes or fails. Of the playback callbacks, only onPlaybackEOF has a body.
 */
public class EditClipActivity extends AppCompatActivity implements NvsStreamingContext.StreamingEngineCallback, NvsStreamingContext.PlaybackCallback, NvsStreamingContext.PlaybackCallback2, NvsStreamingContext.CompileCallback {
    private static final String TAG = "Firework.EditClip";

    private RelativeLayout m_cancelDeleteClip;

    /**
     * Time values here are microseconds, so 6000000 is 6 s. This field is static and onCreate
     * reassigns it for each launch (1 s for a stitch cut, 6 s otherwise), so the most recent
     * onCreate sets the value for every instance. updateThumbnailView compares the track length
     * with it to choose the "not enough" colour.
     */
    private static long MINTIME = 6000000;
    /**
     * 36,000,000,000 µs is 36,000 s. rebuildTimeline cuts both tracks off at this point and
     * disables adding once the total is within 1 s of it. updateThumbnailView uses it as the
     * smallest time span for the thumbnail strip's width.
     */
    public static long MAXTIME = 36000000000L;

    /**
     * Only REQUEST_MEDIA is handled in onActivityResult below. The two public codes let callers
     * tell the two cut launches apart.
     */
    private static final int REQUEST_MEDIA = 100;
    public static final int REQUEST_CUT =101;
    public static final int REQUEST_CUTFROMSTITCH=102;

    /**
     * m_timelineType records which kind of timeline rebuildTimeline last built. EditHandler reads
     * it when playback reaches the end, to choose between replaying the trim window and replaying
     * from the selected clip.
     */
    private static final int TIMELINE_TYPE_EDIT = 1;
    private static final int TIMELINE_TYPE_REVIEW = 2;
    private static final int MESSAGE_UPDATEPLAYSTATE = 1;
    private int m_timelineType;

    public static final int MIN_PERVIDEO_TIME = 300000;
    private  static  long cutMaxTime =4000000;

    private NvsStreamingContext m_streamingContext;
    private NvsTimelineTimeSpan m_timeSpan;
    private LinearLayout  m_compileLayout,m_sequence_view;
    private TextView m_compileText;
    private NvsTimeline m_timeline;
    private NvsVideoTrack m_videoTrack;
    private NvsAudioTrack m_originAudioTrack;
    private NvsLiveWindow m_liveWindow;
    private BroadReceiver broadReceiver;
    private Button m_buttonChoose;
    private Button m_buttonClose;
    private Button m_buttonMute;
    private Button m_buttonCut;
    private Button m_buttonDelete;
    private Button m_buttonAdd;
    private RelativeLayout m_addLayout;
    private TextView m_textViewAdd;
    private TextView m_textViewCut;
    private TextView m_textViewMute;
    private TextView m_textViewDelete;
    private TextView currentCuttimeTextView;
    private TextView m_tipTextView;
    /**
     * Length of the video track after the latest review rebuild.
     */
    private long m_totalTime;
    /**
     * True from doCutAction until the choose or close button leaves cut mode. It selects which
     * branch those buttons take, and it limits live-window playback to the trim window.
     */
    private boolean m_isCutting;
    /**
     * Global mute taken from TimelineData. While it is true, every audio clip is built with zero
     * gain whatever its own flag says, and the mute button is disabled.
     */
    private boolean m_mute;
    /**
     * Kept so that onKeyListener can dismiss the discard dialog on Back.
     */
    AlertDialog m_dialog = null;
    // 监听Back键按下事件
    private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                // 销毁Dialog
                if (m_dialog != null && m_dialog.isShowing()) {
                    m_dialog.dismiss();
                }
            }
            return false;
        }
    };

    /**
     * Formats the current time as yyyyMMddHHmmss under Locale.US so the digits are ASCII. The
     * 14-digit result is the name of the compiled stitch file, and two exports in the same second
     * produce the same name.
     */
    private String getCharacterAndNumber() {
        String rel = "";
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        rel = dateFormat.format(date);
        return rel;
    }

    /**
     * The list returned by TimelineData.instance().getClipInfoData(). Its indices line up with the
     * adapter's path list and, after a review rebuild, with the clips on both tracks. The drag
     * swaps and the deletes below change both lists together to keep them aligned.
     */
    private ArrayList<ClipInfo> m_videoClipArray;
    private ClipRecyclerViewAdapter m_clipRecyclerViewAdapter;
    private ItemTouchHelper m_itemTouchHelper;
    private RecyclerView m_clipRecyclerView;
    private RelativeLayout m_maskLayout;
    private LinearLayout m_deleteTips;
    private RelativeLayout m_deleteClip;
    private LinearLayout m_thumbnail_view, m_functionButtonLayout;
    private View m_currentThumbView;
    private Button m_buttonPlay;//Start play
    private NvsTimelineEditor m_timelineEditor;
    private NvsMultiThumbnailSequenceView m_multiThumbnailSequenceView;
    /**
     * Last scrollX reported by the timeline editor. Each new scroll shifts both trim points by the
     * difference from this value.
     */
    private long offsetTime;
    private boolean isPlayOrSeekBarState;
    /**
     * Start and end of the cut window in µs. They are -1 in the cut launch modes until onCreate
     * sets them, 0 in normal mode, and -1 again after the close button leaves normal cut mode.
     */
    private long m_trimIn;
    private long m_trimOut;
    /**
     * Longest allowed span in µs: 30 s, or 4 s for a stitch cut.
     */
    private long MaxCuttime;
    private boolean isCut;
    private boolean isCutFromStitch;
    private boolean isFomeMdeia = false;
    private int stitchVideoId=0;
    /**
     * Shortest allowed span: 6 s for a plain cut, 1 s for a stitch cut. Normal mode sets its own 1
     * s minimum in updateTimelineEditorData.
     */
    private long MinCutTime;
    /**
     * Remaining time out of the 30 s total after every clip's trimmed length is subtracted.
     * checkoutAddLayoutEnabled computes it. It caps the length of newly added clips and widens the
     * span's maximum drag in normal cut mode.
     */
    private long currentMaxCutTime;

    /**
     * 30 s cap on the sum of all clip lengths, checked in finish() and checkoutAddLayoutEnabled.
     */
    public static final long MaxCuttimes=30000000;
    private Response.Listener<String> mprogresListener;
    /**
     * Static output path of the stitch export. It is set before compileTimeline and read again in
     * onCompileFinished.
     */
    public static String m_isstitchFile;
    /**
     * playVideo replaces this pair on every call after removing the pending runnable, so only the
     * latest requested playback start runs.
     */
    Handler handler;
    Runnable runnable;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Registered for the "meishedemo.editClipActivity" local action in onCreate and unregistered
     * in onDestroy.
     */
    public class BroadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
        // getInstance returns null until the engine has been initialised. In that case it is
        // initialised here with the bundled license asset and a last argument of 1 when
        // DetectPhoneGrade reports grade 4, and 2 otherwise.
        m_streamingContext = NvsStreamingContext.getInstance();
        if (m_streamingContext == null) {
            String licensePath =  "assets:/1756-80-59f6077c4f3c171821516fab49075862.lic";
            m_streamingContext = NvsStreamingContext.init(this, licensePath, DetectPhoneGrade.getAndroidDevicePowerGrade()==4?1:2);
        }
        setContentView(R.layout.nv_activity_edit_clip);
        // initData has to run first. It reads the launch extras that decide MINTIME and the choose
        // button's icon, and it builds the clip adapter that initTimeline selects into. initUIView
        // must come before initTimeline, which uses m_liveWindow, m_thumbnail_view and the mute
        // button.
        initData();
        if(isCutFromStitch){
            MINTIME = 1000000;
        }else{
            MINTIME = 6000000;
        }

        initUIView();
        initTimeline();
        initContextListener();
        setControlListener();
        // Default 30 s span limit. checkoutAddLayoutEnabled then fills in trim points for
        // untrimmed clips and computes the remaining budget.
        MaxCuttime = 30000000;
        checkoutAddLayoutEnabled();
        // The cut launch modes go straight into cut mode. A stitch cut allows 1 to 4 s, starting
        // with the window at 0 to 4 s, or to the clip's end when it is shorter. A plain cut allows
        // 6 to 30 s and starts from the full track.
        if (isCut || isCutFromStitch) {
            if(isCutFromStitch){
                MaxCuttime = 4000000;
                MinCutTime=1000000;
                // The stitch window uses the selected file's full duration. A 2.5 s file gives
                // m_trimOut 2,500,000 and the label shows "2.5". A 9 s file is capped at
                // 4,000,000.
                m_trimOut	=	Math.min(MaxCuttime, m_streamingContext.getAVFileInfo(m_videoClipArray.get(m_clipRecyclerViewAdapter.getSelectedPos()).getFilePath()).getDuration());
                m_trimIn	=	0;
                setCutTimeTextMSec(	(int)(m_trimOut/1000));
            }else{
                // The plain cut starts with m_trimOut at the whole track length. The label shows
                // the smaller of 30 s and that length, so a 45 s track shows 30.0 while m_trimOut
                // stays at 45,000,000 until a handle moves.
                double totalDuration =m_videoTrack.getDuration();
                MaxCuttime = 30000000;
                MinCutTime=6000000;
                setCutTimeTextMSec((MaxCuttime<=totalDuration?(int)MaxCuttime/1000:(int)totalDuration/1000));

                m_trimOut =(long)totalDuration;
                m_trimIn=0;
                playVideo(m_trimIn,m_trimOut);

            }
            // Switches to cut mode. Its edit rebuild puts only the selected clip on the tracks and
            // starts playback of the window.
            doCutAction();
        }
        intentFilter = new IntentFilter();
        intentFilter.addAction("meishedemo.editClipActivity");
        broadReceiver = new BroadReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(broadReceiver, intentFilter);
    }

    /**
     * Hides the clip list, the add button and the function buttons, and shows the trim editor. The
     * edit rebuild must come before updateSequenceView, because that method reads clip 0 of the
     * track, which the rebuild has made the selected clip.
     */
    private void doCutAction() {
        m_functionButtonLayout.setVisibility(View.INVISIBLE);
        m_sequence_view.setVisibility(View.VISIBLE);
        m_addLayout.setVisibility(View.INVISIBLE);
        m_clipRecyclerView.setVisibility(View.INVISIBLE);
        m_isCutting = true;
        rebuildTimeline(TIMELINE_TYPE_EDIT);
        updateSequenceView();
    }

    /**
     * Pads both ends of the editor by 15 dp converted to pixels.
     */
    private void initTimelineEditorData()
    {
        int leftDistanceTime = Util.dip2px(this,15);
        m_timelineEditor.setStartPadding(leftDistanceTime);
        m_timelineEditor.setEndPadding(leftDistanceTime);
    }

    /**
     * The compile callback is not set here. It is attached only when an export starts.
     */
    private void initContextListener()
    {
        m_streamingContext.setStreamingEngineCallback(this);
        m_streamingContext.setPlaybackCallback(this);
        m_streamingContext.setPlaybackCallback2(this);
    }

    /**
     * Reads the launch mode and the stitch video id. It also points m_videoClipArray at the shared
     * clip list before building the adapter from it.
     */
    private void initData()
    {
        isCut = getIntent().getBooleanExtra("isCut", false);
        isCutFromStitch = getIntent().getBooleanExtra("isCutFromStitch",false);
        if(getIntent().hasExtra("stitchVideoId")){
            stitchVideoId = getIntent().getIntExtra("stitchVideoId",0);
        }
        m_mute = TimelineData.instance().getMute();
        m_isCutting = false;
        // -1 marks a trim window not yet set in the cut launch modes. onCreate replaces it before
        // use.
        m_trimIn = -1;
        m_trimOut = -1;
        if(!isCut && !isCutFromStitch){
            m_trimIn = 0;
            m_trimOut = 0;
        }
        m_videoClipArray = new ArrayList<>();
        m_videoClipArray = TimelineData.instance().getClipInfoData();
        m_timeSpan = null;
        m_totalTime = 0;
        initClipRecyclerAdapter();

    }

    /**
     * Builds a horizontal list of file paths parallel to m_videoClipArray. Dragging starts only
     * from the long-press listener, because isLongPressDragEnabled returns false.
     */
    private void initClipRecyclerAdapter() {
        m_clipRecyclerView = findViewById(R.id.clip_recycler_view);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(EditClipActivity.this, LinearLayoutManager.HORIZONTAL, false);
        m_clipRecyclerView.setLayoutManager(linearLayoutManager);

        m_clipRecyclerView.addItemDecoration(new SpaceItemDecoration(Util.dip2px(this, 4), 0));

        ArrayList<String> clipArray = new ArrayList<>();
        for (ClipInfo info : m_videoClipArray) {
            clipArray.add(info.getFilePath());
        }
        m_clipRecyclerViewAdapter = new ClipRecyclerViewAdapter(EditClipActivity.this, clipArray);
        m_clipRecyclerView.setAdapter(m_clipRecyclerViewAdapter);

        // Swipe flags are 0, so items can only be dragged and never swiped away.
        m_itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder){
                if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
                } else {
                    return makeMovementFlags(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
                }
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return false;
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target){
                // Clamps the target to the last index, then moves the item by swapping neighbours
                // in both lists so they stay aligned. Moving 0 to 2 in [A,B,C] swaps (0,1) and
                // then (1,2), which gives [B,C,A]. The tracks are not touched here: clearView
                // rebuilds them when the drop ends.
                int fromPosition = source.getAdapterPosition();
                int toPosition = target.getAdapterPosition();

                int itemCount = m_clipRecyclerViewAdapter.getClipArray().size();
                if (toPosition >= itemCount) {
                    Log.e(TAG, "Index beyond");
                    toPosition = itemCount - 1;
                }

                if (fromPosition == toPosition) {
                    Log.e(TAG, "move position equal");
                    return true;
                }

                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(m_clipRecyclerViewAdapter.getClipArray(), i, i + 1);
                        Collections.swap(m_videoClipArray, i, i + 1);
                    }

                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(m_clipRecyclerViewAdapter.getClipArray(), i, i - 1);
                        Collections.swap(m_videoClipArray, i, i - 1);
                    }
                }

                m_clipRecyclerViewAdapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // When a drag begins on an item other than the selected one, the selection is
                // cleared to -1. Dragging the selected item only removes its border.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    int selectedPos = viewHolder.getAdapterPosition();
                    if (selectedPos != m_clipRecyclerViewAdapter.getSelectedPos()) {
                        m_clipRecyclerViewAdapter.setSelectedPos(-1);
                    } else {
                        // 拖动时，不要显示背景边框
                        RelativeLayout borderLayout = (RelativeLayout) viewHolder.itemView.findViewById(R.id.borderLayout);
                        borderLayout.setBackground(null);
                    }
                }
                super.onSelectedChanged(viewHolder, actionState);
            }


            // Runs when the drop ends. The review rebuild happens before the new selection is
            // stored, so the rebuild's own seek uses the old index, and the seek below moves to
            // the dropped clip instead.
            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder){
                super.clearView(recyclerView, viewHolder);
                rebuildTimeline(TIMELINE_TYPE_REVIEW);
                m_clipRecyclerViewAdapter.setSelectedPos(viewHolder.getAdapterPosition());
                int selectedPos = m_clipRecyclerViewAdapter.getSelectedPos();
                // Updates the mute icon only when the new position is inside the list.
                if (m_videoClipArray.size() > selectedPos) {
                    ClipInfo clip = m_videoClipArray.get(selectedPos);
                    boolean mute = clip.getMute();
                    resetMuteButtonState(mute);
                }
                m_clipRecyclerViewAdapter.notifyDataSetChanged();
                NvsVideoClip videoClip = m_videoTrack.getClipByIndex(selectedPos);
                if (videoClip != null) {
                    long time = videoClip.getInPoint();
                    if (time == 0) {
                        seekTimeline(time);
                    } else {
                        // 定位时间点向后偏移 20000 微秒
                        seekTimeline(time + 20000);
                    }
                }

                updateThumbnailView();
            }

        });
        m_itemTouchHelper.attachToRecyclerView(m_clipRecyclerView);

        // Moves the playhead to the tapped clip's in-point with no offset and updates the mute
        // icon to match it. An index outside the list, or one with no track clip, is ignored.
        m_clipRecyclerViewAdapter.setOnItemClickListener(new ClipRecyclerViewAdapter.OnItemSelectedListener() {
            @Override
            public void onItemClick(int position) {
                if (position >= m_videoClipArray.size()) {
                    return;
                }
                NvsVideoClip videoClip = m_videoTrack.getClipByIndex(position);
                if (videoClip == null) {
                    return;
                }
                ClipInfo clip = m_videoClipArray.get(position);
                 if (clip.getMute()) {
                     resetMuteButtonState(true);
                 }else {
                     resetMuteButtonState(false);
                 }
                long time = videoClip.getInPoint();
                seekTimeline(time);
                updateThumbnailView();
            }
        });

        // Stops playback before the drag, because the drop rebuilds both tracks. Then it vibrates
        // for 70 ms.
        m_clipRecyclerViewAdapter.setOnItemLongPressListener(new ClipRecyclerViewAdapter.OnItemLongPressListener() {
            @Override
            public void onItemLongPress(ClipRecyclerViewAdapter.ViewHolder holder, int position) {
                int curEngineState = getCurrentEngineState();
                if (NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK == curEngineState) {
                    stopPlay();
                }
                m_itemTouchHelper.startDrag(holder);
                // 开始执行震动
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(70);
            }
        });
    }

    /**
     * Creates a timeline of the size stored in TimelineData, with square pixels, 25 fps and 44.1
     * kHz stereo audio, and adds one video track and one audio track. Each failure logs and
     * returns early, which leaves the later fields null.
     */
    private void initTimeline() {
        if (m_streamingContext == null) {
            Log.e(TAG, "streamingContext is null!");
            return;
        }

        // createTimeline
        NvsVideoResolution videoResolution = new NvsVideoResolution();
        videoResolution.imagePAR = new NvsRational(1, 1);
        NvsRational videoFps = new NvsRational(25, 1);
        NvsSize size = TimelineData.instance().getTimelineSize();
        videoResolution.imageWidth = size.width;
        videoResolution.imageHeight = size.height;
        // After the first layout, the live window is resized to fit the timeline's aspect ratio
        // within the space it got. The listener then removes itself, so later layout passes do not
        // resize it again.
        m_liveWindow.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                NvsSize desiredSize = new NvsSize(m_liveWindow.getWidth(), m_liveWindow.getHeight());
                NvsSize actualSize = Util.getLiveWindowSize(size, desiredSize, false);
                ViewGroup.LayoutParams pm = m_liveWindow.getLayoutParams();
                pm.width = actualSize.width;
                pm.height = actualSize.height;
                m_liveWindow.setLayoutParams(pm);
                m_liveWindow.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        NvsAudioResolution audioResolution = new NvsAudioResolution();
        audioResolution.sampleRate = 44100;
        audioResolution.channelCount = 2;
        m_timeline = m_streamingContext.createTimeline(videoResolution, videoFps, audioResolution);
        if (m_timeline == null) {
            Log.e(TAG, "timeline is null!");
            return;
        }
        m_streamingContext.connectTimelineWithLiveWindow(m_timeline, m_liveWindow);

        m_videoTrack = m_timeline.appendVideoTrack();
        if (m_videoTrack == null) {
            Log.e(TAG, "videoTrack is null!");
            return;
        }

        m_originAudioTrack = m_timeline.appendAudioTrack();
        if (m_originAudioTrack == null) {
            Log.e(TAG, "m_originAudioTrack is null!");
            return;
        }

        // Selecting the first clip lets the review rebuild seek to it, and makes the mute icon
        // show that clip's flag.
        if (m_videoClipArray.size() > 0) {
            m_clipRecyclerViewAdapter.setSelectedPos(0);

            ClipInfo firstClip = m_videoClipArray.get(0);
            boolean mute = firstClip.getMute();
            resetMuteButtonState(mute);
        }

        rebuildTimeline(TIMELINE_TYPE_REVIEW);

        // Posted so that it runs after layout. updateThumbnailView divides m_thumbnail_view's
        // width, which is 0 before the view is measured.
        m_thumbnail_view.post(new Runnable() {
            @Override
            public void run() {
                updateThumbnailView();
            }
        });

        seekTimeline(0);
        m_liveWindow.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the mute icon when isMute is true. The voice icon is shown only while the global mute
     * is off, so with global mute on the icon never changes back.
     */
    private void resetMuteButtonState(boolean isMute) {
        if (isMute) {
            m_buttonMute.setBackground(ContextCompat.getDrawable(this, R.mipmap.nv_compile_clipmate_mute));
        } else if (!m_mute) {
            m_buttonMute.setBackground(ContextCompat.getDrawable(this, R.mipmap.nv_compile_clipmate_voice));
        }
    }

    /**
     * Empties both tracks and fills them again. Review mode appends every clip to both tracks with
     * its stored speed and trim, and edit mode appends only the selected clip untrimmed. In both
     * modes the video clip's volume is 0, so sound comes only from the parallel audio clip, where
     * the mute flags are applied.
     */
    private void rebuildTimeline(int timelineType) {
        m_timelineType = timelineType;
        m_videoTrack.removeAllClips();
        m_originAudioTrack.removeAllClips();

        if (timelineType == TIMELINE_TYPE_REVIEW) {
            for (ClipInfo info : m_videoClipArray) {
                NvsVideoClip m_videoClip = m_videoTrack.appendClip(info.getFilePath());

                // A file the engine cannot append is logged and skipped.
                if (m_videoClip == null) {
                    Log.e(TAG, "素材有错误");
                    continue;
                }
                float speed = info.getSpeed();
                m_videoClip.changeSpeed(speed, true);

                // These locals hide the trim fields, so the fields are left unchanged. The stored
                // trims are scaled by speed before use: speed 2 with trimIn 1,000,000 applies
                // 2,000,000.
                long m_trimIn =info.getTrimIn();
                long m_trimOut =info.getTrimOut();
                m_trimIn = (long)(m_trimIn*speed);
                m_trimOut = (long)(m_trimOut*speed);

                 if (m_trimIn >= 0) {
                     m_videoClip.changeTrimInPoint(m_trimIn, true);
                 }
                 // A trim-out of -1, or one not after the trim-in, leaves the clip running to the
                 // end of the file.
                 if (m_trimOut >= 0 && m_trimOut > m_trimIn) {
                    m_videoClip.changeTrimOutPoint(m_trimOut, true);
                 }

                m_videoClip.setVolumeGain(0, 0);
                NvsAudioClip modularAudioClip = m_originAudioTrack.appendClip(info.getFilePath());
                if (modularAudioClip == null) {
                    Log.e(TAG, "素材有错误");
                    continue;
                }

                modularAudioClip.changeSpeed(speed, true);
                if (m_trimIn >= 0) {
                    modularAudioClip.changeTrimInPoint(m_trimIn, true);
                }
                if (m_trimOut >= 0 && m_trimOut > m_trimIn) {
                    modularAudioClip.changeTrimOutPoint(m_trimOut, true);
                }

                // A clip is silenced when either the global mute or the clip's own flag is set.
                // Unmuted clips keep the gain they were appended with.
                if (m_mute || info.getMute()) {
                    modularAudioClip.setVolumeGain(0, 0);
                }
            }

            Util.removeAllTransition(m_videoTrack);
            Util.removeAllTransition(m_originAudioTrack);

            // Anything past MAXTIME is cut from each track.
            if (m_videoTrack != null) {
                if (m_videoTrack.getDuration() > MAXTIME) {
                    m_videoTrack.removeRange(MAXTIME, m_videoTrack.getDuration(), false);
                }
            }
            if (m_originAudioTrack != null) {
                if (m_originAudioTrack.getDuration() > MAXTIME) {
                    m_originAudioTrack.removeRange(MAXTIME, m_originAudioTrack.getDuration(), false);
                }
            }

            // Seeks to the selected clip's start, plus 20000 µs unless it starts at 0, as in
            // clearView.
            int selectedPos = m_clipRecyclerViewAdapter.getSelectedPos();
            NvsVideoClip videoClip = m_videoTrack.getClipByIndex(selectedPos);
            if (videoClip  != null) {
                long time = videoClip.getInPoint();
                if (time == 0) {
                    seekTimeline(time);
                } else {
                    // 定位时间点向后偏移 20000 微秒
                    seekTimeline(time + 20000);
                }
            }

            // Add is disabled when the track is within 1 s of MAXTIME. Callers that then run
            // checkoutAddLayoutEnabled replace this state with the 30 s budget rule.
            m_totalTime = m_videoTrack.getDuration();
            if (m_totalTime >= MAXTIME - 1000000) {
                m_addLayout.setEnabled(false);
                m_addLayout.getBackground().setAlpha(67);
                m_buttonAdd.getBackground().setAlpha(67);
                m_textViewAdd.setTextColor(ContextCompat.getColor(this, R.color.nv_colorGray));
            } else {
                m_addLayout.setEnabled(true);
                m_addLayout.getBackground().setAlpha(255);
                m_buttonAdd.getBackground().setAlpha(255);
                m_textViewAdd.setTextColor(ContextCompat.getColor(this, R.color.nv_white));
            }
        } else {
            // Edit mode puts the whole file on the track with its rotation and speed. Only
            // playback is limited to the stored trim window. For example, trimIn 0 and trimOut -1
            // fails the check below and plays the whole clip.
            int selectedPos = m_clipRecyclerViewAdapter.getSelectedPos();
            ClipInfo info = m_videoClipArray.get(selectedPos);
            if (info == null) {
                return;
            }
            NvsVideoClip m_videoClip = m_videoTrack.appendClip(info.getFilePath());

            if (m_videoClip == null) {
                Log.e(TAG, "素材有错误");
                return;
            }
            m_videoClip.setVolumeGain(0, 0);
            if(info.rotation!=0)
                m_videoClip.setExtraVideoRotation(info.rotation);

            m_videoClip.setPanAndScan(0,1);
            m_videoClip.changeSpeed(info.getSpeed(), true);
            NvsAudioClip modularAudioClip = m_originAudioTrack.appendClip(info.getFilePath());
            if (modularAudioClip == null) {
                Log.e(TAG, "素材有错误");
                return;
            }
            if (m_mute || info.getMute()) {
                modularAudioClip.setVolumeGain(0, 0);
            }
            modularAudioClip.changeSpeed(info.getSpeed(), true);
            if (m_videoTrack != null) {
                if (m_videoTrack.getDuration() > MAXTIME) {
                    m_videoTrack.removeRange(MAXTIME, m_videoTrack.getDuration(), false);
                }
            }
            if (m_originAudioTrack != null) {
                if (m_originAudioTrack.getDuration() > MAXTIME) {
                    m_originAudioTrack.removeRange(MAXTIME, m_originAudioTrack.getDuration(), false);
                }
            }
            // Locals again hide the fields. In the cut launch modes playVideo ignores these
            // arguments and plays the field values instead.
            long m_trimIn = info.getTrimIn();
            long m_trimOut = info.getTrimOut();
            if(m_trimIn>=0&&m_trimOut>=m_trimIn)
            {
                playVideo(m_trimIn,m_trimOut);
            }else {
                playVideo(0,-1);
            }
        }

    }

    /**
     * Draws one bar per track clip, with width = layoutWidth × clipDuration / max(track length,
     * MAXTIME). A 1000 px strip and a 360 s clip (1% of MAXTIME) give a 10 px bar. Every bar gets
     * the "not enough" colour when the track is shorter than MINTIME.
     */
    private void updateThumbnailView() {
        if (m_videoTrack == null) {
            return;
        }
        long totalWidthTime = m_videoTrack.getDuration() < MAXTIME ? MAXTIME : m_videoTrack.getDuration();
        boolean isTimeNotEnough = m_videoTrack.getDuration() < MINTIME ? true : false;
        int layoutWidth = m_thumbnail_view.getWidth();
        m_thumbnail_view.removeAllViews();
        for(int i = 0; i < m_videoTrack.getClipCount(); ++i) {
            NvsVideoClip videoClip = m_videoTrack.getClipByIndex(i);
            long clipDuration = videoClip.getOutPoint() - videoClip.getInPoint();

            View thumbView = new View(EditClipActivity.this);
            if (isTimeNotEnough) {
                // Mask restraint region to indicate the region is not enough in total length.
                thumbView.setBackground(ContextCompat.getDrawable(this, R.color.nv_colorThumbViewNotEnough));
            } else {
                thumbView.setBackground(ContextCompat.getDrawable(this, R.color.nv_colorThumbViewUnSelected));
            }
            int width = (int) (layoutWidth * clipDuration / totalWidthTime);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
            m_thumbnail_view.addView(thumbView, lp);
        }

        // Highlights the bar of the selected clip. In the cut launch modes that bar is made
        // invisible instead.
        int selectedPos = m_clipRecyclerViewAdapter.getSelectedPos();
        if (selectedPos >= 0) {
            m_currentThumbView = m_thumbnail_view.getChildAt(selectedPos);
            if (m_currentThumbView != null) {
                if (isCutFromStitch||isCut) {
                    m_currentThumbView.setVisibility(View.INVISIBLE);
                }
                m_currentThumbView.setBackground(ContextCompat.getDrawable(this, R.color.nv_colorThumbViewSelected));
            }
        }
    }

    /**
     * Copies a trim window into the selected ClipInfo. trimIn is stored when it is ≥ 0, and
     * trimOut when it is positive and after trimIn. So (2,000,000, 8,000,000) stores both and (-1,
     * -1) stores neither.
     */
    private void updateTrimInfo(long m_trimIn,long m_trimOut) {
        int selectedPos = m_clipRecyclerViewAdapter.getSelectedPos();
        ClipInfo info = m_videoClipArray.get(selectedPos);
        if (info == null) {
            return;
        }
        if (m_trimIn >= 0) {
            info.changeTrimIn(m_trimIn);
        }
        if (m_trimOut > m_trimIn && m_trimOut > 0) {
            info.changeTrimOut(m_trimOut);
        }
    }

    private IntentFilter intentFilter;
    /**
     * Finds the views. In the cut launch modes the choose button gets the "next" drawable.
     */
    private void initUIView()
    {
        m_liveWindow = (NvsLiveWindow) findViewById(R.id.liveWindow);
        m_buttonChoose = (Button) findViewById(R.id.chooseButton);
        if (isCut || isCutFromStitch) {
            m_buttonChoose.setBackground(ContextCompat.getDrawable(this, R.drawable.next));
        }
        m_buttonClose = (Button) findViewById(R.id.closeButton);
        m_buttonAdd = (Button) findViewById(R.id.add_button);
        m_textViewAdd = (TextView) findViewById(R.id.addTextView);
        m_addLayout = (RelativeLayout) findViewById(R.id.addLayout);
        m_buttonMute = (Button) findViewById(R.id.muteButton);
        m_buttonCut = (Button) findViewById(R.id.cutButton);
        m_buttonDelete = (Button) findViewById(R.id.deleteButton);
        m_textViewMute = (TextView) findViewById(R.id.muteTextView);
        m_textViewCut = (TextView) findViewById(R.id.cutTextView);
        m_textViewDelete = (TextView) findViewById(R.id.deleteTextView);
        m_buttonPlay = (Button) findViewById(R.id.playButton);
        m_tipTextView = (TextView) findViewById(R.id.tipTextView);
        m_thumbnail_view = (LinearLayout) findViewById(R.id.thumbnail_view);
        m_clipRecyclerView = (RecyclerView) findViewById(R.id.clip_recycler_view);
        m_sequence_view =  findViewById(R.id.sequence_view);
        m_functionButtonLayout = (LinearLayout) findViewById(R.id.functionButtonLayout);
        m_timelineEditor = (NvsTimelineEditor) findViewById(R.id.timelineEditor);
        m_deleteTips = (LinearLayout) findViewById(R.id.deleteTips);
        m_deleteClip = (RelativeLayout) findViewById(R.id.deleteClip);
        m_cancelDeleteClip = (RelativeLayout) findViewById(R.id.cancelDelete);
        m_maskLayout = (RelativeLayout) findViewById(R.id.maskLayout);
        m_multiThumbnailSequenceView = m_timelineEditor.getMultiThumbnailSequenceView();

        m_compileLayout = (LinearLayout) findViewById(R.id.waitLayout);
        m_compileText = (TextView) findViewById(R.id.compiletext);
        currentCuttimeTextView = (TextView) findViewById(R.id.currentCuttimeTextView);

        initTimelineEditorData();

        // With global mute on, the mute button stops responding and is dimmed to alpha 67 of 255.
        if (m_mute) {
            m_buttonMute.setClickable(false);
            resetMuteButtonState(true);
            m_textViewMute.setTextColor(ContextCompat.getColor(this, R.color.nv_colorGray));
            m_buttonMute.getBackground().setAlpha(67);
        }
    }

    /**
     * Builds the trim editor for clip 0 of the track, which after an edit rebuild is the selected
     * clip. It then attaches the scroll and handle listeners that move the trim fields. Returns
     * false when the track is empty or the selection is outside the list.
     */
    private boolean updateSequenceView() {

        int selectedPos = m_clipRecyclerViewAdapter.getSelectedPos();
        ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> thumbnailSequenceDescArray = new ArrayList<>();

        NvsVideoClip clip = m_videoTrack.getClipByIndex(0);
        if (clip == null) {
            Log.e(TAG, "getClipByIndex failed!");
            return false;
        }
        NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc sequenceDesc = new NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc();
        if (selectedPos < m_videoClipArray.size()) {
            sequenceDesc.mediaFilePath = clip.getFilePath();
        } else {
            Log.e(TAG, "index out of bounds!");
            return false;
        }

        long trimIn = clip.getTrimIn();
        long trimOut = clip.getTrimOut();
        sequenceDesc.trimIn = trimIn;
        sequenceDesc.trimOut = trimOut;
        sequenceDesc.inPoint = clip.getInPoint();
        sequenceDesc.outPoint = clip.getOutPoint();
        sequenceDesc.stillImageHint = false;
        thumbnailSequenceDescArray.add(sequenceDesc);
        updateTimelineEditorData(thumbnailSequenceDescArray);

        isPlayOrSeekBarState = true;
        // Resetting offsetTime makes the first scroll delta count from 0.
        offsetTime = 0;
        offsetTime = 0;

        // Scrolling moves both trim points by the same delta, which keeps the window length and
        // replays it. With offsetTime 0, scrollX 500,000 adds 500,000 to both. A later scrollX of
        // 800,000 adds another 300,000.
        m_timelineEditor.setOnScrollListener(new NvsTimelineEditor.OnScrollChangeListener() {
            @Override
            public void onScrollX(long scrollX) {
                m_trimIn+=scrollX-offsetTime;
                m_trimOut+=scrollX-offsetTime;
                offsetTime = scrollX;
                seekTimeline(scrollX);
                playVideo(m_trimIn,m_trimOut);
            }
        });
        if (m_timeSpan != null) {
            // Trim-in handle. The label shows m_trimOut − trimIn: 10,000,000 − 4,000,000 gives
            // "6.0". While dragging, the new start is stored and the window replays. On release,
            // playback stops and the play button returns.
            m_timeSpan.setOnChangeListener(new NvsTimelineTimeSpan.OnTrimInChangeListener() {
                @Override
                public void onChange(long trimIn, boolean isDrag) {
                    int ms = (int) (m_trimOut - trimIn);
                    setCutTimeTextMSec(ms / 1000);
                    if (isDrag) {
                        m_trimIn = trimIn;
                        playVideo(m_trimIn,m_trimOut);
                    } else {
                        int state = getCurrentEngineState();
                        if (NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK == state) {
                            m_buttonPlay.setVisibility(View.VISIBLE);
                            stopPlay();
                        }
                    }
                }
            });
            // Trim-out handle, a separate listener interface from the one above. Playback starts
            // from 0 whenever m_trimIn is not positive.
            m_timeSpan.setOnChangeListener(new NvsTimelineTimeSpan.OnTrimOutChangeListener() {
                @Override
                public void onChange(long trimeOut, boolean isDrag) {
                    int ms = (int) (trimeOut - m_trimIn);
                    setCutTimeTextMSec(ms / 1000);
                    if (isDrag) {
                        m_trimOut = trimeOut;
                        if(m_trimIn>0){
                            playVideo(m_trimIn,m_trimOut);
                        }else {
                            playVideo(0,m_trimOut);
                        }

                    } else {
                        int state = getCurrentEngineState();
                        if (NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK == state) {
                            m_buttonPlay.setVisibility(View.VISIBLE);
                            stopPlay();
                        }
                    }
                }
            });
        }

        return true;
    }

    /**
     * Converts milliseconds to seconds with one decimal place in Locale.US: 6500 gives "6.5" and
     * 4049 gives "4.0".
     */
    public  void setCutTimeTextMSec(int timeMSec) {
        String curCutTime = String.format(Locale.US, "%.1f", timeMSec*0.001f);
        String strTip = getResources().getString(R.string.clip_ui_time_selected, curCutTime);
        currentCuttimeTextView.setText(strTip);
        currentCuttimeTextView.setVisibility(View.VISIBLE);
    }

    private void setControlListener()
    {
        // Three branches. In a cut launch mode it exports or returns trim points. In normal cut
        // mode it stores the trim and goes back to review. Outside cut mode it writes the list
        // back to TimelineData and closes with RESULT_OK.
        m_buttonChoose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                currentCuttimeTextView.setVisibility(View.INVISIBLE);
                isFomeMdeia=false;
                if (m_isCutting) {
                    if (isCut || isCutFromStitch) {
                        if (isCutFromStitch) {
                            // A stitch cut must last 1 to 4 s: 4.5 s shows the too-long toast with
                            // "4", and 0.8 s shows the too-short toast.
                            long time = m_trimOut - m_trimIn;
                            if (time > MaxCuttime) {
                                MyToast.makeText(getApplicationContext(), getResources().getString(R.string.edit_info_video_too_long, String.valueOf(4)), Toast.LENGTH_LONG).show();
                            } else if (time < MinCutTime) {
                                MyToast.makeText(getApplicationContext(), getResources().getString(R.string.clip_info_video_too_short_1), Toast.LENGTH_LONG).show();
                            } else {
                                // The export goes to PathUtil's compile directory under a
                                // timestamp name. A file already at that path is deleted first.
                                File directory = new File(PathUtil.getCompileDirectory(view.getContext()));//设置输出路径
                                String m_compileFilePath = getCharacterAndNumber() + ".mp4";
                                File compileFile = new File(directory, m_compileFilePath);
                                if (compileFile.exists()) {
                                    compileFile.delete();
                                }
                                m_isstitchFile = compileFile.getAbsolutePath();
                                Log.i(TAG, "Firework.EditClip m_compileFile:" + m_isstitchFile);
                                m_streamingContext.setCompileCallback(EditClipActivity.this);
                                // Only the m_trimIn–m_trimOut range of the timeline is compiled.
                                // The progress overlay appears only if compileTimeline returns
                                // true, and onCompileFinished or onCompileFailed takes over from
                                // there.
                                int token = 2;
                                int videoBitrateGradel = 0;
                                if (m_streamingContext.compileTimeline(m_timeline, m_trimIn, m_trimOut, m_isstitchFile, token, 2, videoBitrateGradel)) {
                                    m_compileLayout.setVisibility(View.VISIBLE);
                                    m_compileText.setText("Exporting...");
                                }
                            }
                        } else {
                            // A plain cut returns the trim points as "trimIn" and "trimOut" extras
                            // without rendering anything. finish() can still keep the activity
                            // open.
                            Amplitude.getInstance().logEvent("Finish_Upload");
                            mFirebaseAnalytics.logEvent("Finish_Upload", null);

                            Intent intent = new Intent();
                            ClipInfo info = m_videoClipArray.get(0);
                            intent.putExtra("trimIn",m_trimIn);
                            intent.putExtra("trimOut",m_trimOut);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    } else {
                        // Normal cut confirm. The trim is stored when m_trimOut is positive, the
                        // review timeline is rebuilt, the change is marked for the discard prompt,
                        // and the add budget is recomputed.
                        m_buttonPlay.setVisibility(View.VISIBLE);
                        setButtonEnabled(true);
                        m_clipRecyclerView.setVisibility(View.VISIBLE);
                        if(m_trimOut>0){
                            updateTrimInfo(m_trimIn,m_trimOut);
                        }
                        TimelineData.instance().getClipInfoData();
                        m_isCutting = false;
                        m_functionButtonLayout.setVisibility(View.VISIBLE);
                        m_sequence_view.setVisibility(View.INVISIBLE);
                        rebuildTimeline(TIMELINE_TYPE_REVIEW);
                        m_addLayout.setVisibility(View.VISIBLE);
                        updateThumbnailView();
                        mTimelineChanged = true;
                        checkoutAddLayoutEnabled();
                    }
                } else {
                    // Writes the possibly reordered and edited list back, and returns the
                    // launching intent as the result.
                    TimelineData.instance().setClipInfoData(m_videoClipArray);
                    Intent intent = getIntent();
                    setResult(RESULT_OK, intent);
                    closeActivity();
                }
            }
        });

        // In the cut launch modes it simply finishes. In normal cut mode it drops the trim (-1)
        // and returns to review. If that cut came from adding a clip, it runs the add handler,
        // which opens the picker again, and then deletes the current selection, which after an add
        // is the new clip.
        m_buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentCuttimeTextView.setVisibility(View.INVISIBLE);
                if (m_isCutting) {
                    if (isCut || isCutFromStitch) {
                        finish();
                    }else{
                        m_trimIn = -1;
                        m_trimOut = -1;
                        m_buttonPlay.setVisibility(View.VISIBLE);
                        setButtonEnabled(true);
                        m_isCutting = false;
                        m_functionButtonLayout.setVisibility(View.VISIBLE);
                        m_sequence_view.setVisibility(View.INVISIBLE);
                        rebuildTimeline(TIMELINE_TYPE_REVIEW);
                        m_addLayout.setVisibility(View.VISIBLE);
                        m_clipRecyclerView.setVisibility(View.VISIBLE);
                        checkoutAddLayoutEnabled();
                        if(isFomeMdeia){
                            m_addLayout.callOnClick();
                            m_deleteClip.callOnClick();
                        }
                    }

                } else {
                    // Unsaved changes bring up a non-cancelable confirm dialog, and Back is
                    // handled by onKeyListener. Without changes it stops playback and closes.
                    if (EditClipActivity.this.mTimelineChanged) {
                        AlertDialog.Builder dialog;
                        dialog = new AlertDialog.Builder(EditClipActivity.this);
                        dialog.setTitle("Discard all changes?")
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        closeActivity();
                                    }
                                })
                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // do nothing
                                        // dialog disappeared automatically
                                    }
                                });
                        dialog.setCancelable(false);
                        m_dialog = dialog.create();
                        m_dialog.setOnKeyListener(onKeyListener);
                        m_dialog.show();
                    }else {
                        stopPlay();
                        closeActivity();
                    }
                }
            }
        });

        // Toggles playback. From stopped or seeking, cut mode plays the trim window (from 0 when
        // m_trimIn is negative), and review plays from the playhead to the end (-1). From
        // playback, it stops, selects the clip under the playhead, and updates the mute icon and
        // bars.
        m_liveWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (m_videoClipArray.size() == 0) {
                    return;
                }

                int curEngineState = getCurrentEngineState();
                if ((NvsStreamingContext.STREAMING_ENGINE_STATE_STOPPED == curEngineState) || (NvsStreamingContext.STREAMING_ENGINE_STATE_SEEKING == curEngineState)) {
                    if(m_isCutting){
                        if (m_trimIn < 0) {
                            playVideo(0,  m_trimOut);
                        } else {
                            playVideo(m_trimIn,  m_trimOut);
                        }
                    }else {
                        playVideo(m_streamingContext.getTimelineCurrentPosition(m_timeline), -1);
                    }
                } else if (NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK == curEngineState) {
                    stopPlay();
                    long time = m_streamingContext.getTimelineCurrentPosition(m_timeline);
                    if (time < 0) {
                        return;
                    }

                    if (m_videoTrack == null) {
                        return;
                    }
                    NvsVideoClip clip = m_videoTrack.getClipByTimelinePosition(time);
                    if (clip == null) {
                        return;
                    }

                    int index = clip.getIndex();
                    m_clipRecyclerViewAdapter.setSelectedPos(index);

                    if (m_videoClipArray.size() > index) {
                        ClipInfo clipInfo = m_videoClipArray.get(index);
                        boolean mute = clipInfo.getMute();
                        resetMuteButtonState(mute);
                    }

                    m_clipRecyclerViewAdapter.notifyDataSetChanged();
                    updateThumbnailView();
                }
            }
        });

        m_buttonPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                m_liveWindow.callOnClick();
            }
        });

        // Recomputes the budget, marks that the next cut follows an add, and opens a single-video
        // picker. The result arrives in onActivityResult as REQUEST_MEDIA.
        m_addLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Amplitude.getInstance().logEvent("Click_Add_Clip");
                mFirebaseAnalytics.logEvent("Click_Add_Clip", null);

                checkoutAddLayoutEnabled();
                isFomeMdeia=true;
                MediaOptions options = new MediaOptions.Builder().selectVideo()
                        .canSelectMultiVideo(false)
                        .build();
                MediaPickerVideoActivity.open(EditClipActivity.this, REQUEST_MEDIA, options);
            }
        });

        // Ignored under global mute. Otherwise it flips the selected clip's audio gain between 0
        // and 1 and its ClipInfo flag. The audio track index matches the list index after a review
        // rebuild.
        m_buttonMute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (m_mute) {
                    return;
                }
                int index = m_clipRecyclerViewAdapter.getSelectedPos();
                ClipInfo clipInfo = m_videoClipArray.get(index);
                NvsAudioClip modularAudioClip = m_originAudioTrack.getClipByIndex(index);
                if (modularAudioClip == null) {
                    return;
                }
                boolean mute = clipInfo.getMute();
                if (!mute) {
                    modularAudioClip.setVolumeGain(0, 0);

                    clipInfo.setMute(true);
                    resetMuteButtonState(true);
                } else {
                    modularAudioClip.setVolumeGain(1, 1);

                    clipInfo.setMute(false);
                    resetMuteButtonState(false);
                }
            }
        });

        m_buttonCut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (m_videoClipArray.size() == 0) {
                    return;
                }
                checkoutAddLayoutEnabled();
                doCutAction();
            }
        });

        // Only shows the confirmation panel and mask. Deleting happens in m_deleteClip, and
        // tapping the mask or cancel hides them.
        m_buttonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkoutAddLayoutEnabled();
                m_deleteTips.setVisibility(View.VISIBLE);
                m_maskLayout.setVisibility(View.VISIBLE);
            }
        });

        m_maskLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                m_deleteTips.setVisibility(View.INVISIBLE);
                m_maskLayout.setVisibility(View.INVISIBLE);
            }
        });

        // Removes the selected clip from the adapter, the track and the list, then rebuilds the
        // review timeline. An empty list disables the buttons, hides the preview and shows the
        // tip. Otherwise the mute icon follows whatever the adapter now reports as selected.
        m_deleteClip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (m_videoClipArray.size() == 0) {
                    return;
                }
                m_deleteTips.setVisibility(View.INVISIBLE);
                m_maskLayout.setVisibility(View.INVISIBLE);
                int index = m_clipRecyclerViewAdapter.getSelectedPos();
                m_clipRecyclerViewAdapter.removeClip(index);
                m_clipRecyclerViewAdapter.notifyDataSetChanged();
                m_videoTrack.removeClip(index, false);
                m_videoClipArray.remove(index);
                rebuildTimeline(TIMELINE_TYPE_REVIEW);
                updateThumbnailView();

                if (m_videoClipArray.size() == 0) {
                    setButtonEnabled(false);
                    m_buttonPlay.setVisibility(View.INVISIBLE);
                    m_tipTextView.setVisibility(View.VISIBLE);
                    m_liveWindow.setVisibility(View.INVISIBLE);
                } else if (m_videoClipArray.size() > 0) {
                    int selectedPos = m_clipRecyclerViewAdapter.getSelectedPos();
                    if (selectedPos < 0) {
                        return;
                    }

                    ClipInfo clip = m_videoClipArray.get(selectedPos);
                    if (clip != null) {
                        boolean mute = clip.getMute();
                        resetMuteButtonState(mute);
                    }
                }

                mTimelineChanged = true;
            }
        });

        m_cancelDeleteClip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                m_deleteTips.setVisibility(View.INVISIBLE);
                m_maskLayout.setVisibility(View.INVISIBLE);
            }
        });

        // Returning false lets touches reach the sequence view's own scrolling.
        m_multiThumbnailSequenceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    /**
     * finish() here is the override below and can leave the activity open. The cache clearing and
     * the hand-off of the timeline to TimelineData.setDeleteTimeline run either way.
     */
    public void closeActivity() {
        finish();

        if (m_streamingContext != null) {
            m_streamingContext.clearCachedResources(false);
        }
        TimelineData.instance().setDeleteTimeline(m_timeline);
    }

    /**
     * A disabled state dims the icons to alpha 67 and grays the labels. The mute button is left
     * alone while global mute is on, so initUIView's disabled look stays.
     */
    private void setButtonEnabled(boolean enabled) {

        m_buttonDelete.setEnabled(enabled);
        m_buttonCut.setEnabled(enabled);

        int selected_alpha = enabled ? 255 : 67;
        int colorID = enabled ? R.color.nv_white : R.color.nv_colorGray;
        m_textViewCut.setTextColor(ContextCompat.getColor(this, colorID));
        m_textViewDelete.setTextColor(ContextCompat.getColor(this, colorID));

        m_buttonCut.getBackground().setAlpha(selected_alpha);
        m_buttonDelete.getBackground().setAlpha(selected_alpha);

        if (!m_mute) {
            m_buttonMute.setEnabled(enabled);

            m_textViewMute.setTextColor(ContextCompat.getColor(this, colorID));
            m_buttonMute.getBackground().setAlpha(selected_alpha);
        }
    }

    /**
     * Back first closes an open delete confirmation. Otherwise it acts exactly like the close
     * button.
     */
    @Override
    public void onBackPressed() {
        if (m_deleteTips.getVisibility() == View.VISIBLE) {
            m_deleteTips.setVisibility(View.INVISIBLE);
            m_maskLayout.setVisibility(View.INVISIBLE);
        } else {
            m_buttonClose.callOnClick();
        }
    }

    private int getCurrentEngineState() {
        return m_streamingContext.getStreamingEngineState();
    }

    /**
     * Does nothing until a timeline exists.
     */
    private void seekTimeline(long time) {
        if (m_timeline == null) {
            return;
        }
        m_streamingContext.seekTimeline(m_timeline, time, 1, 6);
    }

    /**
     * Disables the buttons, cancels any queued start, and posts a new one to the main thread, so
     * rapid handle drags end up with only the last request. In the cut launch modes the runnable
     * plays the current m_trimIn–m_trimOut when it runs. Otherwise it plays startTime to trimOut,
     * where -1 means to the end.
     */
    private void playVideo(final long startTime, final long trimOut) {
        if (m_timeline == null) {
            return;
        }
        setButtonEnabled(false);
        m_buttonPlay.setVisibility(View.INVISIBLE);
        if(handler!=null){
            if(runnable!=null){
                handler.removeCallbacks(runnable);
            }
        }
        handler= new Handler();
        runnable= new Runnable() {
            @Override
            public void run() {
                if(isCut||isCutFromStitch){
                    m_streamingContext.playbackTimeline(m_timeline, m_trimIn, m_trimOut, 1, true, 8);
                }else{
                    m_streamingContext.playbackTimeline(m_timeline, startTime, trimOut, 1, true, 8);
                }
                handler.removeCallbacks(runnable);
            }
        };
        handler.post(runnable);
    }


    /**
     * Restores the play button and the edit buttons before stopping the engine.
     */
    private void stopPlay() {
        m_buttonPlay.setVisibility(View.VISIBLE);
        setButtonEnabled(true);
        m_streamingContext.stop();
    }

    /**
     * Stops the engine and detaches the playback callbacks, so an end-of-playback event cannot
     * restart play while the activity is in the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        m_streamingContext.stop();
        m_streamingContext.setStreamingEngineCallback(null);
        m_streamingContext.setPlaybackCallback(null);
        m_streamingContext.setPlaybackCallback2(null);

    }

    /**
     * Registers the callbacks again and re-enables the buttons when there are clips to play.
     */
    @Override
    public void onResume() {
        initContextListener();
        if (m_videoClipArray.size() > 0) {
            m_buttonPlay.setVisibility(View.VISIBLE);
            setButtonEnabled(true);
        }
        super.onResume();
    }

    /**
     * Removes queued end-of-playback messages so that none reach the handler after destroy.
     */
    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadReceiver);
        m_handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Set by adding, deleting and confirming a cut. It decides whether closing asks to discard
     * changes.
     */
    private boolean mTimelineChanged = false;

    /**
     * Playback that reaches the end is handed to EditHandler as a message, and it starts play
     * again, so preview loops.
     */
    @Override
    public void onPlaybackEOF(NvsTimeline event) {
        m_handler.sendEmptyMessage(MESSAGE_UPDATEPLAYSTATE);
    }

    private EditHandler m_handler = new EditHandler(this);

    /**
     * Holds the activity through a WeakReference, and handleMessage returns when the activity has
     * been collected.
     */
    static class EditHandler extends Handler {
        WeakReference<EditClipActivity> mWeakReference = null;

        public EditHandler(EditClipActivity activity) {
            this.mWeakReference = new WeakReference<EditClipActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            EditClipActivity activity = mWeakReference.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case MESSAGE_UPDATEPLAYSTATE:
                    // Edit mode loops the trim window, with a non-positive start becoming 0 and a
                    // non-positive end becoming -1 (to the end). So trimIn -1 and trimOut 0 replay
                    // the whole clip. Review mode loops from the selected clip's start, offset by
                    // 20000 µs unless it is 0, to the end.
                    if (activity.m_timelineType == TIMELINE_TYPE_EDIT) {
                        long startTime = activity.m_trimIn;
                        long endTime = activity.m_trimOut;
                        activity.playVideo((startTime > 0 ? startTime : 0), endTime > 0 ? endTime : -1);
                    } else {
                        int selectedPos = activity.m_clipRecyclerViewAdapter.getSelectedPos();
                        NvsVideoClip videoClip = activity.m_videoTrack.getClipByIndex(selectedPos);
                        if (videoClip != null) {
                            long time = videoClip.getInPoint();
                            if (time == 0) {
                                activity.playVideo(time, -1);
                            } else {
                                // 播放起点向后偏移 20000 微秒
                                activity.playVideo(time + 20000, -1);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onPlaybackStopped(NvsTimeline nvsTimeline) {

    }

    @Override
    public void onPlaybackPreloadingCompletion(NvsTimeline timeline) {

    }

    @Override
    public void onStreamingEngineStateChanged(int status) {

    }

    @Override
    public void onPlaybackTimelinePosition(NvsTimeline timeline, long stamp) {

    }

    @Override
    public void onFirstVideoFramePresented(NvsTimeline timeline) {

    }

    /**
     * Handles two result shapes: a "downloadPath" extra with an optional "videoId", or a media
     * picker selection. Both append new ClipInfos, select the last one, rebuild and cap its
     * length. A new clip added from the add button then opens cut mode on it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK)
            return;

        switch (requestCode) {
            case REQUEST_MEDIA:
                if (data != null) {
                    String mediapath=null;
                    if(data.getStringExtra("downloadPath")!=null){
                        String downloadPath = data.getStringExtra("downloadPath");
                        String videoId = data.getStringExtra("videoId");
                        if(videoId!=null){
                            // Removes a trailing ".0" from the id, so "123.0" becomes "123".
                            if(videoId.endsWith(".0")){
                                videoId =videoId.substring(0,videoId.length()-2);
                            }
                        }

                        JSONObject trackProperties = buildTrackingProperties("VideoId", videoId==null?"":videoId);
                        Amplitude.getInstance().logEvent("Select_Add_Clip", trackProperties);
                        mFirebaseAnalytics.logEvent("Select_Add_Clip", null);

                        // The budget is computed before the new clip is added, so
                        // currentMaxCutTime is the time still free for it.
                        checkoutAddLayoutEnabled();
                        ClipInfo info = new ClipInfo();
                        info.setFilePath(downloadPath);
                        m_videoClipArray.add(info);

                        m_clipRecyclerViewAdapter.addClip(downloadPath);
                        m_clipRecyclerViewAdapter.setSelectedPos(m_videoClipArray.size() - 1);
                        rebuildTimeline(TIMELINE_TYPE_REVIEW);
                        mTimelineChanged = true;
                        setButtonEnabled(true);
                        m_tipTextView.setVisibility(View.INVISIBLE);
                        m_liveWindow.setVisibility(View.VISIBLE);
                        updateThumbnailView();

                        if (!m_mute) {
                            resetMuteButtonState(false);
                        }

                        // The new clip's trim is set after the rebuild above, so it takes effect
                        // at the next rebuild. With a budget of 12 s and a 20 s file, trimOut is
                        // 12,000,000. With a 5 s file it is 5,000,000.
                        NvsAVFileInfo avFileInfo = m_streamingContext.getAVFileInfo(downloadPath);
                        long fileDuration = avFileInfo.getDuration();
                        if(fileDuration>currentMaxCutTime){
                            info.changeTrimOut(currentMaxCutTime);
                        }else{
                            info.changeTrimOut(avFileInfo.getDuration());
                        }
                        info.changeTrimIn(0);
                        checkoutAddLayoutEnabled();
                    }else {
                        // Each picked item is appended and rebuilt in turn. The length cap below
                        // uses the path and ClipInfo of the last item.
                        List<MediaItem> mediaList = MediaPickerActivity.getMediaItemSelected(data);
                        ClipInfo info = null;
                        for (MediaItem item : mediaList) {
                            String downloadPath =  item.getPathOrigin(this);
                            mediapath=downloadPath;
                            info = new ClipInfo();
                            info.setFilePath(downloadPath);
                            m_videoClipArray.add(info);

                            m_clipRecyclerViewAdapter.addClip(downloadPath);
                            m_clipRecyclerViewAdapter.setSelectedPos(m_videoClipArray.size() - 1);
                            rebuildTimeline(TIMELINE_TYPE_REVIEW);
                            mTimelineChanged = true;
                            setButtonEnabled(true);
                            m_tipTextView.setVisibility(View.INVISIBLE);
                            m_liveWindow.setVisibility(View.VISIBLE);
                            updateThumbnailView();

                            if (!m_mute) {
                                resetMuteButtonState(false);
                            }
                        }
                        NvsAVFileInfo avFileInfo = m_streamingContext.getAVFileInfo(mediapath);
                        long fileDuration = avFileInfo.getDuration();
                        if(fileDuration>currentMaxCutTime){
                            info.changeTrimOut(currentMaxCutTime);
                        }else{
                            info.changeTrimOut(avFileInfo.getDuration());
                        }
                        info.changeTrimIn(0);
                        checkoutAddLayoutEnabled();
                    }

                    // A clip picked through the add button is trimmed at once, because the
                    // selection now points at it.
                    if(isFomeMdeia){
                        doCutAction();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCompileProgress(NvsTimeline timeline, int progress) {
        // Shows the percentage the engine reports, e.g. "Exporting...42%".
        m_compileText.setText("Exporting..." + String.valueOf(progress) + "%");
    }

    /**
     * Hides the overlay and detaches both compile callbacks. The activity stays open so the user
     * can try again.
     */
    @Override
    public void onCompileFailed(NvsTimeline timeline) {
        if(m_compileLayout!=null) {
            m_compileLayout.setVisibility(View.INVISIBLE);
        }
        m_streamingContext.setCompileCallback(null);
        m_streamingContext.setCompileCallback2(null);
    }

    /**
     * Clears the shared clip data and returns the trim points, plus stitchVideoId for a stitch
     * cut. The output path reaches callers through the static m_isstitchFile.
     */
    @Override
    public void onCompileFinished(NvsTimeline timeline) {
         if(m_compileLayout!=null) {
             m_compileLayout.setVisibility(View.INVISIBLE);
          }
            ArrayList<ClipInfo> infoList = new ArrayList<ClipInfo>();
            ClipInfo info = new ClipInfo();
            info.setFilePath(m_isstitchFile);
            info.isRecFile = true;
            infoList.add(info);
            TimelineData.instance().clear();
            Intent intent = new Intent();
            intent.putExtra("trimIn",m_trimIn);
            intent.putExtra("trimOut",m_trimOut);
            if( isCutFromStitch){
                intent.putExtra("stitchVideoId",stitchVideoId);
            }
            setResult(RESULT_OK, intent);
            m_streamingContext.setCompileCallback(null);
            m_streamingContext.setCompileCallback2(null);
            finish();
    }

    /**
     * Adds up each clip's length: trimOut − trimIn capped at the file duration, or, when both
     * trims are ≤ 0, the file duration capped at 30 s. Files the engine cannot read are skipped.
     * If the total passes 30 s it shows a toast and stays open, so clips of 20 s and 15 s (35 s)
     * block every close path.
     */
    @Override
    public void finish() {
        long totalTime = 0;
        for(int i = 0; i < m_videoClipArray.size(); ++i) {
            ClipInfo info= m_videoClipArray.get(i);

            long time = info.getTrimOut() - info.getTrimIn();
            NvsAVFileInfo avFileInfo = m_streamingContext.getAVFileInfo(info.getFilePath());
            if (avFileInfo == null) {
                Log.d(TAG, "null AvFileInfo detected");
                continue;
            }
            if (time > avFileInfo.getDuration()) {
                time = avFileInfo.getDuration();
            }
            if (info.getTrimIn() <= 0 && info.getTrimOut() <= 0) {
                time = avFileInfo.getDuration();

                if (time > MaxCuttimes) {
                    time = MaxCuttimes;
                }
            }
            totalTime += time;
        }

        if (totalTime > MaxCuttimes) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.edit_info_video_too_long, String.valueOf(MaxCuttimes / 1000000)), Toast.LENGTH_SHORT).show();
            return;
        }

        super.finish();
    }

    /**
     * Starts from 30 s and subtracts each clip's length. Untrimmed clips (both trims ≤ 0) are
     * given the trim 0 to min(file, 30 s, remaining), which changes their ClipInfo. Example: A
     * trimmed to 10 s leaves 20 s, then an untrimmed 25 s B is trimmed to 20 s, leaving 0 and
     * disabling add. Add stays enabled only while at least 1 s remains.
     */
    private void checkoutAddLayoutEnabled() {
        currentMaxCutTime=MaxCuttimes;
        for(int i = 0; i < m_videoClipArray.size(); ++i) {
            ClipInfo info= m_videoClipArray.get(i);
            long time = info.getTrimOut() - info.getTrimIn();
            NvsAVFileInfo avFileInfo = m_streamingContext.getAVFileInfo(info.getFilePath());
            if (avFileInfo != null) {
                if (time > avFileInfo.getDuration()) {
                    time = avFileInfo.getDuration();
                }
                if (info.getTrimIn() <= 0 && info.getTrimOut() <= 0) {
                    time = avFileInfo.getDuration();
                    if (time > MaxCuttimes) {
                        time = MaxCuttimes;
                    }
                    if(time>currentMaxCutTime){
                        time=currentMaxCutTime;
                    }

                    info.changeTrimIn(0);
                    info.changeTrimOut(time);
                }
            }else {
                Log.d(TAG, "null AvFileInfo detected");
            }
            currentMaxCutTime-=time;
        }
        if(currentMaxCutTime<0){
            currentMaxCutTime=0;
        }

        if(currentMaxCutTime<1000000){
            setAddLayoutEnabled(false);
        }else{
            setAddLayoutEnabled(true);
        }
    }

    /**
     * A disabled add button is dimmed to alpha 67 with a gray label, and an enabled one is fully
     * opaque with a white label.
     */
    private void setAddLayoutEnabled(boolean enable) {
        if(!enable){
            m_addLayout.setEnabled(false);
            m_addLayout.getBackground().setAlpha(67);
            m_buttonAdd.getBackground().setAlpha(67);
            m_textViewAdd.setTextColor(ContextCompat.getColor(this, R.color.nv_colorGray));
        }else{
            m_addLayout.setEnabled(true);
            m_addLayout.getBackground().setAlpha(255);
            m_buttonAdd.getBackground().setAlpha(255);
            m_textViewAdd.setTextColor(ContextCompat.getColor(this, R.color.nv_white));
        }
    }
    /**
     * Sets up the editor for the selected file. A file shorter than MaxCuttime is scaled to fill
     * the screen width minus 2 × 35 dp: with 1080 px, 105 px per side and 3 s, that is 870 /
     * 3,000,000 px per µs. The cut launch modes place a span of 0 to min(file, MaxCuttime) with
     * MinCutTime as its minimum. Normal mode instead starts from the stored trim.
     */
    private void updateTimelineEditorData(ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> thumbnailSequenceDescArray)
    {
        int selectedPos = m_clipRecyclerViewAdapter.getSelectedPos();
        final ClipInfo clip = m_videoClipArray.get(selectedPos);
        final NvsAVFileInfo avFileInfo = m_streamingContext.getAVFileInfo(clip.getFilePath());
        long duration = avFileInfo.getDuration();
        int halfToolBarWidthTime = (int) Util.dip2px(this, 35);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        double difFileDuration = avFileInfo.getDuration();
        double pixelPerMicrosecond = (screenWidth - 2 * halfToolBarWidthTime) / difFileDuration;
        if (duration < MaxCuttime) {
            m_timelineEditor.setPixelPerMicrosecond(pixelPerMicrosecond);
        }
        m_timelineEditor.initTimelineEditor(thumbnailSequenceDescArray, duration);

        if(isCut || isCutFromStitch){
            long maxCutTimeValue = MaxCuttime;
            if (duration <= MaxCuttime) {
                maxCutTimeValue = duration;
            }
            m_timeSpan = m_timelineEditor.addTimeSpan(0, maxCutTimeValue, false);
            if (m_videoTrack.getDuration() > maxCutTimeValue) {
                m_timeSpan.setShowToastFlag(true);
            }
            m_timeSpan.setMaxDraggedTimeSpanDuration(maxCutTimeValue);
            m_timeSpan.setMinDraggedTimeSpanDuration(MinCutTime);
        }else{
            long trimIn = clip.getTrimIn();
            long trimOut = clip.getTrimOut();
            // Pulls the stored trim into the file. A trimOut past the end is clipped, a negative
            // trimIn becomes 0, and a negative trimOut means the whole file.
            if(trimOut>difFileDuration){
                trimOut = (long)difFileDuration;
            }
            if (trimIn < 0) {
                trimIn = 0;
            }
            if (trimOut < 0) {
                trimOut = (int) duration;
            }
            long realDuration = trimOut - trimIn;

            // The fields keep the window before the 30 s cap. A stored 0 to 40 s gives m_trimOut
            // 40,000,000 while the span is drawn from 0 to 30 s.
            m_trimIn = trimIn;
            m_trimOut = trimOut;
            if(realDuration>MaxCuttime){
                trimOut = trimIn+MaxCuttime;
            }

            m_timeSpan = m_timelineEditor.addTimeSpan(trimIn, trimOut, false);
            if (m_timeSpan == null) {
                return;
            }
            long maxCutTimeValue;
            if(realDuration>MaxCuttime){
                maxCutTimeValue = MaxCuttime;
            }else{
                maxCutTimeValue = realDuration;
            }

            // The span may grow by the remaining budget, up to the file length. With a 20 s file,
            // a stored 0 to 8 s and 10 s left, the maximum drag is 18 s. With 15 s left, it is
            // capped at 20 s.
            if(maxCutTimeValue<difFileDuration){
                maxCutTimeValue = maxCutTimeValue+currentMaxCutTime;
                if(maxCutTimeValue>difFileDuration){
                    maxCutTimeValue = (long)difFileDuration;
                }
            }
            m_timeSpan.setMaxDraggedTimeSpanDuration(maxCutTimeValue);
            if (m_videoTrack.getDuration() > maxCutTimeValue) {
                m_timeSpan.setShowToastFlag(true);
            }
            m_timeSpan.setMinDraggedTimeSpanDuration(1000000);
            setCutTimeTextMSec((int)(trimOut-trimIn)/1000);
            currentCuttimeTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores a Volley string listener on the activity.
     */
    public void setProgresListener(Response.Listener<String> progresListener) {
        this.mprogresListener = progresListener;
    }
    /**
     * Builds a one-key JSON object for the analytics event. It returns null if JSONObject.put
     * throws.
     */
    private JSONObject buildTrackingProperties(String key, String value)
    {
        JSONObject trackProperties = new JSONObject();
        try {
            trackProperties.put(key, value);
            return trackProperties;
        }catch (JSONException e){
            return null;
        }
    }

}
