/*
 * A full-screen camera screen for a chat records a short video as a sequence of hold-to-record or
 * countdown clips, each at a chosen speed, with optional background music and swipeable capture
 * effects. Touch callbacks from the record button start and stop NvsStreamingContext recording.
 * While a clip records, a Timer sends messages to CaptureHandler on the UI thread, which grows a
 * thumbnail bar and stops the clip when the 15 s budget is used up. Each accepted clip is added to
 * m_videoClipList, and its scaled duration is added to m_recordTimeList and
 * m_capture_time_count_all; these three must stay in step with the thumbnail strip. Finished clips
 * are handed to the editor through TimelineData and EditChatCameraActivity.
 */
package com.velsalin.kamino.chat;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.brentvatne.exoplayer.DetectPhoneGrade;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.velsalin.kamino.R;
import com.velsalin.kamino.recorder.edit.ClipInfo;
import com.velsalin.kamino.recorder.music.LocalMusicLayout;
import com.velsalin.kamino.recorder.music.MusicInfo;
import com.velsalin.kamino.recorder.music.MusicPlayer;
import com.velsalin.kamino.recorder.utils.LinearGradientUtil;
import com.velsalin.kamino.recorder.utils.PathUtil;
import com.velsalin.kamino.recorder.utils.RecButton2;
import com.velsalin.kamino.recorder.utils.TimeDownView;
import com.velsalin.kamino.recorder.utils.TimelineData;
import com.velsalin.kamino.recorder.utils.Util;
import com.velsalin.kamino.recorder.utils.permission.PermissionsActivity;
import com.velsalin.kamino.recorder.utils.permission.PermissionsChecker;
import com.meicam.sdk.NvsAVFileInfo;
import com.meicam.sdk.NvsCaptureVideoFx;
import com.meicam.sdk.NvsLiveWindow;
import com.meicam.sdk.NvsStreamingContext;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity is the listener for capture-device events, live-window touches, tap and fling
 * gestures, record-button presses and drags, music playback and the local music picker, so nearly
 * all control flow comes back into this one object.
 */
public class ChatCameraActivity extends AppCompatActivity implements NvsStreamingContext.CaptureDeviceCallback,
                                                                     View.OnTouchListener, GestureDetector.OnGestureListener,
                                                                     RecButton2.OnTouchListener, MusicPlayer.OnPlayListener,
                                                                     LocalMusicLayout.OnMusicPickerListener,
                                                                     NvsStreamingContext.HardwareErrorCallback{
    private static final String TAG = "ChatCameraActivity";
    public static final String CHAT_ID = "ChatID";
    private static final int MESSAGE_REFRESHTHUMB = 1;
    private static final int MESSAGE_STARTRECORDING = 2;
    private static final int MESSAGE_STOPRECORDING = 3;
    private static final int MESSAGE_SHOWCHOOSEBUTTON = 4;
    private static final int MESSAGE_UPDATELISTVIEW = 5;
    private static final int MESSAGE_UPDATEMUSICIMAGE = 6;
    private static final int MESSAGE_MUSICFILEDOWNLOADED = 7;
    private static final int MESSAGE_UPDATEPAGEVIEW = 8;
    private static final int MESSAGE_UPDATESTICKERIMAGE = 9;
    private static final int MESSAGE_STICKERFILEDOWNLOADED = 10;
    private static final int MESSAGE_STICKERFILEDOWNLOADPROGRESS = 11;
    private static final int MESSAGE_STOPWAIT = 12;
    private static final int MESSAGE_GETMORESTICKER = 13;
    private static final int MESSAGE_NOMOREDATA = 14;
    private static final int MESSAGE_SHOWPROTOCOLFOOTER = 17;
    private static final int MESSAGE_UPDATE_MUSIC_TIME = 18;
    private static final int MESSAGE_MUSICFILEDOWNLOADFAILED = 19;
    private static final int MESSAGE_ONLYSTOPRECORDINGCONTEXT = 20;
    private static final int MESSAGE_NETDISABLED = 21;
    private static final int MESSAGE_FUFILEDOWNLOADFAILED = 22;

    private static final int DRAG_MIN_DISTANCE = 5;
    private static final int FLING_MIN_DISTANCE = 150;
    private static final int FLING_MIN_VELOCITY = 0;

    /**
     * The total recording budget in milliseconds, counted after speed scaling; checkTimeIsUp and
     * the thumbnail width formula both divide by or compare against it.
     */
    private static final int MAX_CAPTURE_TIME = 15 * 1000;
    private static final int MIN_CAPTURE_EACH_TIME = 1000;//每一段录像最小1s
    private static final int MIN_CAPTURE_TIME = 1000;//整个视频最小1s

    private static final int REQUEST_RESULT_PERMISSION = 0;
    private static final int REQUEST_RESULT_CHAT_CAMERA_ACTIVITY = 1;

    @Override
    public void onHardwareError(final int errorCode, final String errorString) {

    }

    /**
     * Opens the screen for one chat message id, which later travels on to the editor under
     * CHAT_ID. FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance of this activity forward
     * instead of stacking a second one.
     */
    public static void launchMe(Context context,String chatMessageId) {
        Intent intent = new Intent(context, ChatCameraActivity.class);
        intent.putExtra(CHAT_ID, chatMessageId);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    private String m_ChatID;

    private RelativeLayout m_captureLayout;

    private RecButton2 m_buttonRecord;
    private Button m_buttonClose;
    private Button m_buttonChoose;
    private Button m_buttonDelete;
    private Button m_buttonSlower;
    private Button m_buttonSlow;
    private Button m_buttonStandard;
    private Button m_buttonFast;
    private Button m_buttonFaster;
    private Button m_buttonCountDown;
    private ImageView m_buttonSelectMusic;
    private Button m_buttonSelectFU;
    private Button m_buttonSwitchFacing;
    private LinearLayout m_switchCameraLayout;
    private Button m_flashBtn;

    private TextView m_fxNameTextView;

    private LinearLayout m_functionButtonLayout;
    private LinearLayout m_speedButtonLayout;

    private Button m_buttonBackFu;

    private View m_currentThumbView;

    private NvsLiveWindow m_liveWindow;

    private AlphaAnimation m_focusAnimation;
    private AlphaAnimation m_hideAnimation;
    private AlphaAnimation m_alphaAnimation;

    private LinearLayout m_thumbnail_view;

    /**
     * Index of the capture device passed to startCapturePreview and getCaptureDeviceCapability;
     * the switch buttons toggle it between 0 and 1, and the flash button only acts when it is 0.
     */
    private int  m_currentDeviceIndex;
    private Timer m_captureTimer;
    private TimerTask m_captureTimerTask;
    private TimerTask m_musicTimerTask;
    private GestureDetector m_gestureDetector;

    /**
     * Time of the last zoom gesture, used to ignore taps and flings within 100 ms of a pinch and
     * to throttle drag zoom to one step per 30 ms.
     */
    private long mStartTime;
    /**
     * Wall-clock start of the current clip; the timer task, the thumbnail growth and the
     * minimum-clip check in stopRecording all measure from it.
     */
    private long mStartRecordTime;

    private LinearGradientUtil m_linearGradient;
    /**
     * Sum of the m_recordTimeList entries in ms. It decides when "choose" is offered, when time is
     * up, and where the music resumes, as trimIn plus this value.
     */
    private long m_capture_time_count_all;
    /**
     * One duration per accepted clip, index-aligned with m_videoClipList, so the delete handler
     * can remove the last entry of each list together.
     */
    private ArrayList<Long> m_recordTimeList;
    private ArrayList<ClipInfo> m_videoClipList;
    private RelativeLayout m_mainLayout;

    public static final int SPEED_TYPE_SLOWER = 0;
    public static final int SPEED_TYPE_SLOW = 1;
    public static final int SPEED_TYPE_STANDARD = 2;
    public static final int SPEED_TYPE_FAST = 3;
    public static final int SPEED_TYPE_FASTER = 4;
    /**
     * Capture speed factor set by setSpeedType: 0.35, 0.5, 1, 2 or 3. Elapsed time is divided by
     * it, and music plays at its reciprocal.
     */
    private float m_speed;
    private final int REQUEST_ID_MUSIC_CAPTURE = 1;
    private final int REQUEST_ID_FACESTICKER = 4;
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    private PermissionsChecker mPermissionsChecker;
    private LocalMusicLayout m_localMusicLayout;
    private ProgressBar m_waitProgressBar;
    private int m_musicPageCount = 0;
    private int m_stickerPageCount = 0;
    private boolean m_hasNextMusicPage = true;
    private boolean m_hasNextStickerPage = true;

    /**
     * Created as a field so that it binds to the UI thread's looper; Timer tasks post to it to get
     * back onto that thread.
     */
    private final CaptureHandler m_captureHandler = new CaptureHandler(this);

    NvsStreamingContext.CaptureDeviceCapability m_capability = null;
    private final int MINZOOMVALUE = 0;//最小焦距
    private int m_maxZoomValue = 0;//最大焦距
    /**
     * Zoom chosen by pinching; during recording, drags move only m_recZoomValue, and
     * m_zoomRunnable later eases m_recZoomValue back to this value.
     */
    private int m_zoomValue;//当前焦距
    private int m_recZoomValue;//实际动态逼近焦距
    private int m_scaleFactor = 0;//缩放系数
    private ImageView m_imageAutoFocusRect;
    private NvsStreamingContext m_streamingContext;
    private NvsCaptureVideoFx m_ARFace = null;
    private HashMap<String,Integer> m_faceStickerMap = new HashMap<>();
    private HashMap<String,Integer> m_faceStickerImageMap = new HashMap<>();
    private ArrayList<String> m_fxNameList;
    private int m_fxIndex;
    private String m_fxName;
    private MusicPlayer m_musicPlayer = new MusicPlayer(this);
    private ArrayList<MusicInfo> m_musicArray;
    private MusicInfo m_selectedMusic;
    /**
     * True once enough footage exists for the "choose" button to open the editor; its click
     * handler returns early while this is false.
     */
    private boolean m_showChoose = false;
    private SimpleExoPlayer m_exoPlayer;
    /**
     * Set on record-button touch-down and cleared on an early touch-up or when recording starts,
     * so a tap shorter than 200 ms never starts a recording.
     */
    private boolean m_waitToRecord = false;

    private boolean m_requistMusic = false;
    private boolean m_requistFaceSticker = false;
    private ScaleGestureDetector m_scaleGestureDetector;

    private String m_captureFilePath = null;

    /**
     * Flags passed to startRecording; checkMobileModel ORs in 4 for the listed devices.
     */
    private int m_recordingFlag = 2;

    AlertDialog m_dialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The streaming context is a shared instance: it is reused if one exists, otherwise it is
        // initialised with the asset licence and a grade-dependent flag.
        super.onCreate(savedInstanceState);
        m_streamingContext = NvsStreamingContext.getInstance();
        if(m_streamingContext == null) {
            m_streamingContext = NvsStreamingContext.init(this, "assets:/1756-80-59f6077c4f3c171821516fab49075862.lic", DetectPhoneGrade.getAndroidDevicePowerGrade() == 4 ? 1 : 2);
        }
        // The order matters: views are looked up before initData, because initData calls
        // setSpeedType, which recolours the speed buttons. Leftover capture effects on the shared
        // context are cleared last.
        setContentView(R.layout.activity_chat_camera);
        checkMobileModel();
        initUIView();
        initData();
        initFUGridView();
        initMusicList();
        setControlListener();
        removeAllCaptrueFx();
    }

    /**
     * Adjusts the recording flags only for two exact model/manufacturer pairs, compared
     * upper-cased so that the match ignores letter case.
     */
    private void checkMobileModel() {
        String mobileModel = Build.MODEL;
        String mobileManufacturer = Build.MANUFACTURER;
        if(mobileModel != null && mobileManufacturer != null) {
            mobileModel = mobileModel.toUpperCase();
            mobileManufacturer = mobileManufacturer.toUpperCase();
            if ((mobileModel.equals("SM-J7008") && mobileManufacturer.equals("SAMSUNG")) ||
                    (mobileModel.equals("HTC ONE A9") && mobileManufacturer.equals("HTC"))) {
                m_recordingFlag |= 4;
            }
        }
    }

    /**
     * Uses a bitrate multiplier of 1.0 for the same two device pairs as checkMobileModel and 2.0
     * for every other device, including when Build reports null.
     */
    private void setRecordVideoBitrateMultiplier() {
        String mobileModel = Build.MODEL;
        String mobileManufacturer = Build.MANUFACTURER;
        if(mobileModel != null && mobileManufacturer != null) {
            mobileModel = mobileModel.toUpperCase();
            mobileManufacturer = mobileManufacturer.toUpperCase();
            if((mobileModel.equals("SM-J7008") && mobileManufacturer.equals("SAMSUNG")) ||
                    (mobileModel.equals("HTC ONE A9") && mobileManufacturer.equals("HTC"))) {
                m_streamingContext.setRecordVideoBitrateMultiplier(1.0f);
            }
            else {
                m_streamingContext.setRecordVideoBitrateMultiplier(2.0f);
            }
        } else {
            m_streamingContext.setRecordVideoBitrateMultiplier(2.0f);
        }
    }

    /**
     * Resets all per-session state: the clip and time lists, speed, animations, gesture detectors,
     * the effect name list and the ExoPlayer used for music during capture.
     */
    private void initData() {
        Intent intent = getIntent();
        m_ChatID = intent.getStringExtra(CHAT_ID);
        intent.getExtras();

        TimelineData.init();
        mPermissionsChecker = new PermissionsChecker(this);
        m_currentDeviceIndex = 0;
        m_recordTimeList = new ArrayList<>();
        m_videoClipList = new ArrayList<>();
        m_capture_time_count_all = 0;
        m_speed = 1f;

        // Blink animation played on the newest separator line in the thumbnail strip;
        // m_hideAnimation fades the effect name and m_focusAnimation fades the focus rectangle,
        // each over 1000 ms and staying hidden afterwards.
        m_alphaAnimation = (AlphaAnimation) AnimationUtils.loadAnimation(ChatCameraActivity.this, R.anim.nv_thumb_animation_alpha);
        m_hideAnimation = new AlphaAnimation(1, 0);
        m_hideAnimation.setDuration(1000);
        m_hideAnimation.setFillAfter(true);
        m_focusAnimation = new AlphaAnimation(1, 0);
        m_focusAnimation.setDuration(1000);
        m_focusAnimation.setFillAfter(true);
        m_linearGradient = new LinearGradientUtil(ContextCompat.getColor(this, R.color.nv_colorThumbViewStart),
                ContextCompat.getColor(this, R.color.nv_colorThumbViewEnd));

        m_musicArray = new ArrayList<>();
        m_gestureDetector = new GestureDetector(this, this);

        m_scaleGestureDetector = new ScaleGestureDetector(this, new ScaleGestureListener());

        // Index 0 is the pseudo effect "None", so swiping to index 0 removes the effect; the
        // built-in effect names follow from index 1.
        m_fxNameList = new ArrayList<>();
        m_fxNameList.add("None");
        m_fxNameList.addAll(m_streamingContext.getAllBuiltinCaptureVideoFxNames());
        m_fxName = "None";
        m_fxIndex = 0;

        // The music list player must not start by itself; onPause switches autoplay on only if it
        // was playing.
        m_musicPlayer.setAutoPlay(false);
        m_musicPlayer.setPlayListener(this);

        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory factory = new AdaptiveTrackSelection.Factory();
        m_exoPlayer = ExoPlayerFactory.newSimpleInstance(this, new DefaultTrackSelector(factory));
        if(m_streamingContext != null) {
            // With more than one camera, the saved device choice from Util is restored instead of
            // the default 0.
            if(m_streamingContext.getCaptureDeviceCount() > 1) {
                m_currentDeviceIndex = Util.getCurrentDeviceIndexFrontCamera(this);
            }
        }

        // Standard speed sets m_speed to 1 and highlights its button; its resetExoPlayer call
        // returns at once because no music is selected yet.
        setSpeedType(SPEED_TYPE_STANDARD);
    }

    /**
     * Binds the views and wires the live window to the capture preview. With no context or no
     * capture device it returns before the zoom fields are reset or the switch button is
     * configured.
     */
    private void initUIView() {
        m_liveWindow = (NvsLiveWindow) findViewById(R.id.liveWindow);
        m_fxNameTextView = (TextView) findViewById(R.id.fxNameTextView);
        m_buttonChoose = (Button) findViewById(R.id.chooseButton);
        m_buttonClose  = (Button) findViewById(R.id.closeButton);
        m_buttonRecord = (RecButton2) findViewById(R.id.recordButton);
        m_buttonDelete = (Button) findViewById(R.id.deleteButton);
        m_buttonSelectMusic = (ImageView) findViewById(R.id.musicButton);
        m_buttonSelectFU = (Button) findViewById(R.id.fuButton);
        m_flashBtn = (Button) findViewById(R.id.flashButton);
        m_buttonSwitchFacing = (Button) findViewById(R.id.switchFacingButton);
        m_buttonCountDown = (Button) findViewById(R.id.countDownButton);
        m_buttonSlower = (Button) findViewById(R.id.slowerButton);
        m_buttonSlow = (Button) findViewById(R.id.slowButton);
        m_buttonStandard = (Button) findViewById(R.id.standardButton);
        m_buttonFast = (Button) findViewById(R.id.fastButton);
        m_buttonFaster = (Button) findViewById(R.id.fasterButton);
        m_thumbnail_view = (LinearLayout) findViewById(R.id.thumbnail_view);

        m_mainLayout = (RelativeLayout) findViewById(R.id.main_layout);
        m_captureLayout = (RelativeLayout) findViewById(R.id.capture_layout);

        m_buttonBackFu = (Button) findViewById(R.id.backButton);
        m_localMusicLayout = (LocalMusicLayout) findViewById(R.id.localMusicLayout);

        m_functionButtonLayout = (LinearLayout) findViewById(R.id.functionButtonLayout);
        m_speedButtonLayout = (LinearLayout) findViewById(R.id.setSpeedLayout);

        m_waitProgressBar = (ProgressBar) findViewById(R.id.waitProgressBar);
        m_imageAutoFocusRect = (ImageView) findViewById(R.id.imageAutoFocusRect);
        m_switchCameraLayout = (LinearLayout) findViewById(R.id.switchFacingLayout);

        // Stays invisible until it is shown elsewhere; clicks still reach the delete handler,
        // which returns at once when there are no clips.
        m_buttonDelete.setVisibility(View.INVISIBLE);

        m_captureLayout.setVisibility(View.VISIBLE);

        m_liveWindow.setOnTouchListener(this);
        m_liveWindow.setLongClickable(true);

        m_buttonRecord.setOnRecListener(this);
        m_buttonRecord.setLongClickable(true);

        if(m_streamingContext  == null) {
            return;
        }
        m_streamingContext.setCaptureDeviceCallback(this);
        if(m_streamingContext.getCaptureDeviceCount() == 0) {
            return;
        }
        if(m_streamingContext.getCaptureDeviceCount() > 0) {
            // The preview is wired to the live window whenever at least one capture device
            // exists.
            if(!m_streamingContext.connectCapturePreviewWithLiveWindow(m_liveWindow)) {
                Log.e(TAG, "Failed to connect capture preview with livewindow!");
                return;
            }
        }

        // Switching cameras is only offered when two or more devices exist; with one device the
        // index is forced back to 0.
        if(m_streamingContext.getCaptureDeviceCount() > 1) {
            m_buttonSwitchFacing.setEnabled(true);
            m_switchCameraLayout.setVisibility(View.VISIBLE);
        }
        else {
            m_buttonSwitchFacing.setEnabled(false);
            m_switchCameraLayout.setVisibility(View.INVISIBLE);
            m_currentDeviceIndex = 0;
        }
        m_zoomValue = 0;
        m_recZoomValue = m_zoomValue;
    }

    /**
     * Installs all click handlers. Most of them route into the record, delete, music and speed
     * logic further down.
     */
    private void setControlListener() {
        m_buttonChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The editor may only be opened once the total is at least MIN_CAPTURE_TIME, or
                // once CaptureHandler has set m_showChoose during a recording.
                if(!m_showChoose) {
                    return;
                }
                // While the engine reports state 2, "choose" only ends a recording made with
                // button status 2, the status the countdown path sets; a hold-to-record take is
                // left alone.
                if(getCurrentEngineState() == 2) {
                    if(m_buttonRecord.getStatus() != 2) {
                        return;
                    }
                    stopRecording();
                }

                // Blocks a double launch until onResume makes the button clickable again.
                m_buttonChoose.setClickable(false);
                TimelineData.instance().setMusicInfo(m_selectedMusic);
                // When music is selected, the recorded sound is muted and the music gain is set to
                // 1 for the editor; without music the recorded sound is kept.
                if(m_selectedMusic != null) {
                    TimelineData.instance().setMusicSoundGain(1.0f);
                    TimelineData.instance().setMute(true);
                }
                else
                    TimelineData.instance().setMute(false);
                //将当前的段落信息赋给TimelineData
                TimelineData.instance().setClipInfoData(m_videoClipList);
                //进入编辑界面
                Intent intent = new Intent(ChatCameraActivity.this, EditChatCameraActivity.class);
                intent.putExtra("fromChatCameraCapture", true);
                intent.putExtra(CHAT_ID, m_ChatID);
                startActivityForResult(intent, REQUEST_RESULT_CHAT_CAMERA_ACTIVITY);
            }
        });

        m_buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });

        m_flashBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flash toggle is only attempted for device index 0; after the toggle the
                // state is read back from the context, so the icon follows what the device
                // actually reports.
                if (m_currentDeviceIndex == 0) {
                    m_streamingContext.toggleFlash(!m_streamingContext.isFlashOn());
                    if (m_streamingContext.isFlashOn()) {
                        m_flashBtn.setBackgroundResource(R.mipmap.flash_on);
                    } else {
                        m_flashBtn.setBackgroundResource(R.mipmap.flash_off);
                    }
                }
                else {
                    Toast.makeText(ChatCameraActivity.this ,getResources().getString(R.string.record_info_no_flash),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        m_buttonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The strip holds a thumbnail and a 2 dp separator for each accepted clip, so its
                // child count should be twice the clip count. For example, 3 clips give 6
                // children, and 6/2 matches 3; a mismatch aborts the deletion.
                final int videoClipCounts = m_videoClipList.size();
                if(videoClipCounts <= 0) {
                    return;
                }
                if(m_thumbnail_view.getChildCount()/2 != videoClipCounts) {
                    Log.e(TAG, "数据不对应");
                    return;
                }

                // An even child count means the last clip still has its trailing separator. That
                // separator is dropped so that the last child is the clip's thumbnail, which is
                // then tinted with the delete colour.
                if(m_thumbnail_view.getChildCount() % 2 == 0) {
                    View view1 = m_thumbnail_view.getChildAt(m_thumbnail_view.getChildCount() - 1);
                    view1.clearAnimation();//消除动画
                    m_thumbnail_view.removeView(view1);
                }

                m_currentThumbView = m_thumbnail_view.getChildAt(m_thumbnail_view.getChildCount()-1);
                m_currentThumbView.setBackgroundColor(ContextCompat.getColor(ChatCameraActivity.this, R.color.nv_colorDeleteThumbView));
                AlertDialog.Builder builder =  new AlertDialog.Builder(ChatCameraActivity.this);
                builder.setTitle(R.string.record_dlg_discard_video_title).setMessage(getResources().getString(R.string.record_dlg_delete_clip_title))
                        .setPositiveButton(getResources().getString(R.string.clip_ui_delete), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // On confirmation the thumbnail, the clip file and the last
                                // entries of both lists go together, keeping m_videoClipList,
                                // m_recordTimeList and the total consistent.
                                m_thumbnail_view.removeView(m_currentThumbView);//消除缩略图
                                int videoClipCounts = m_videoClipList.size();
                                int index = videoClipCounts - 1;
                                if(index >= 0) {
                                    ClipInfo clipInfo = (ClipInfo) m_videoClipList.get(index);
                                    if(clipInfo != null) {
                                        Util.deleteFile(clipInfo.getFilePath());
                                        m_videoClipList.remove(index);
                                    }
                                }
                                if(m_recordTimeList.size() > index) {
                                    long deletedTime = m_recordTimeList.get(index);
                                    m_recordTimeList.remove(index);
                                    m_capture_time_count_all -= deletedTime;
                                    // Music is rewound to match the shorter total. For example,
                                    // with trimIn 5000 and 2400 ms of footage left it seeks to
                                    // 7400, and it stays paused.
                                    if (m_exoPlayer != null && m_selectedMusic != null) {
                                        long playPosition = m_selectedMusic.getTrimIn() + m_capture_time_count_all;
                                        if (playPosition < 0) {
                                            playPosition = 0;
                                        }
                                        m_exoPlayer.seekTo(playPosition);
                                        m_exoPlayer.setPlayWhenReady(false);
                                    }
                                }

                                // The previous clip's separator, now the last child, resumes
                                // blinking; updateCaptureState then re-evaluates "choose" and the
                                // music button.
                                if(m_videoClipList.size() >0) {
                                    m_thumbnail_view.getChildAt(m_thumbnail_view.getChildCount()-1).startAnimation(m_alphaAnimation);
                                }
                                updateCaptureState();
                            }
                        })
                        .setNegativeButton(getResources().getString(R.string.common_no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // On cancel the red tint is replaced by the gradient and the
                                // separator removed earlier is rebuilt, so the strip goes back to
                                // two children per clip.
                                resetThumbViewBg();
                                View view1 = new View(ChatCameraActivity.this);
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(ChatCameraActivity.this, 2), LinearLayout.LayoutParams.MATCH_PARENT);
                                m_thumbnail_view.addView(view1, params);
                                view1.setBackgroundColor(ContextCompat.getColor(ChatCameraActivity.this, R.color.nv_white));
                                view1.startAnimation(m_alphaAnimation);
                            }
                        });
                // The dialog cannot be cancelled by touching outside it. onKeyListener maps Back
                // to the negative button, so the strip is always restored.
                builder.setCancelable(false);
                m_dialog = builder.create();
                m_dialog.setOnKeyListener(onKeyListener);
                m_dialog.show();
            }
        });

        m_buttonSelectMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list player is stopped before the local picker opens, and the capture
                // controls are hidden behind the picker until it closes.
                m_musicPlayer.stopPlay();
                m_musicPlayer.setAutoPlay(false);
                m_localMusicLayout.setVisibility(View.VISIBLE);
                m_localMusicLayout.getLocalMusic();
                m_captureLayout.setVisibility(View.INVISIBLE);
            }
        });

        m_buttonSwitchFacing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Controls stay disabled until the new preview starts; m_capability is cleared so
                // that zoom and tap focus are ignored until onCaptureDeviceCapsReady delivers the
                // new device's capabilities.
                setCaptureEnabled(false);
                if(m_currentDeviceIndex == 0) {
                    m_currentDeviceIndex = 1;
                }
                else {
                    m_currentDeviceIndex = 0;
                }
                m_capability = null;
                Util.setCurrentDeviceIndex(ChatCameraActivity.this, m_currentDeviceIndex);
                //start capture preview
                startCapturePreview(true);
            }
        });

        // Clicking the surrounding layout behaves exactly like the switch button.
        m_switchCameraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setCaptureEnabled(false);
                if(m_currentDeviceIndex == 0) {
                    m_currentDeviceIndex = 1;
                }
                else {
                    m_currentDeviceIndex = 0;
                }
                m_capability = null;
                Util.setCurrentDeviceIndex(ChatCameraActivity.this, m_currentDeviceIndex);
                //start capture preview
                startCapturePreview(true);
            }
        });

        m_buttonCountDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A countdown is refused once the 15 s budget or the strip width is used up.
                if (checkTimeIsUp()) {
                    Toast.makeText(ChatCameraActivity.this, "Recording time is up", Toast.LENGTH_SHORT).show();
                    Log.e(TAG, "超出拍摄时长");
                    return;
                }
                // All controls are locked during the countdown, so no other recording or camera
                // switch can start until onLastTimeFinish restores them.
                setLayoutVisible(View.INVISIBLE);
                setCaptureEnabled(false);
                m_buttonChoose.setClickable(false);
                m_buttonRecord.setClickable(false);
                m_liveWindow.setEnabled(false);
                // Counts down 2 s, then records as a timer take (status 2) with the controls back.
                final TimeDownView countDown = (TimeDownView) findViewById(R.id.countDownTextView);
                countDown.setVisibility(View.VISIBLE);
                countDown.setOnTimeDownListener(new TimeDownView.DownTimeWatcher() {
                    @Override public void onTime(int time) {}
                    @Override public void onLastTime(int time) {}
                    @Override public void onLastTimeFinish(int time) {
                        countDown.setVisibility(View.INVISIBLE);
                        setCaptureEnabled(true);
                        m_buttonChoose.setClickable(true);
                        m_buttonRecord.setClickable(true);
                        m_buttonRecord.setStatus(2);
                        startRecording();
                    }
                });
                countDown.downSecond(2);
            }
        });

        m_buttonSlower.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSpeedType(SPEED_TYPE_SLOWER);
            }
        });

        m_buttonSlow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSpeedType(SPEED_TYPE_SLOW);
            }
        });

        m_buttonStandard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSpeedType(SPEED_TYPE_STANDARD);
            }
        });

        m_buttonFast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSpeedType(SPEED_TYPE_FAST);
            }
        });

        m_buttonFaster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSpeedType(SPEED_TYPE_FASTER);
            }
        });

        m_localMusicLayout.setMusicPickerListener(this);
    }

    /**
     * Shared by the delete and close dialogs. Back on key-down clicks the negative button, which
     * runs that dialog's cancel path. Returning false still lets the dialog handle the key itself.
     */
    private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                if(m_dialog != null && m_dialog.isShowing()) {
                    m_dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
                }
            }
            return false;
        }
    };

    /**
     * Prepares the selected music for playback during capture without starting it. It returns
     * quietly when there is no music or no URL, and any exception is swallowed.
     */
    private void resetExoPlayer() {
        try {
            if(m_selectedMusic == null) {
                return;
            }
            String fileUrl = m_selectedMusic.getFileUrl();
            if(fileUrl == null) {
                return;
            }
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            DefaultDataSourceFactory dataSourceFactory =
                    new DefaultDataSourceFactory(this, com.google.android.exoplayer2.util.Util.getUserAgent(this, "CMusic"), bandwidthMeter);
            Uri mp3url = Uri.parse(fileUrl);
            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            ExtractorMediaSource audioSource = new ExtractorMediaSource(mp3url,dataSourceFactory, extractorsFactory, null, null);
            m_exoPlayer.prepare(audioSource);

            // Playback resumes where the footage so far ends. For example, trimIn 3000 plus 4000
            // ms recorded gives a seek to 7000.
            long playPosition = (long) m_selectedMusic.getTrimIn() + m_capture_time_count_all;
            if(playPosition < 0) {
                playPosition = 0;
            }

            m_exoPlayer.seekTo(playPosition);
            // The music rate is the reciprocal of the capture speed: at 0.5 it plays at 2x, and at
            // 2 it plays at 0.5x. Played back at normal speed in the edit, the music then lines up
            // again.
            float playSpeed = 1 / m_speed;
            PlaybackParameters playbackParams = new PlaybackParameters(playSpeed, 1f);
            m_exoPlayer.setPlaybackParameters(playbackParams);
            m_exoPlayer.setPlayWhenReady(false);
        }
        catch(Exception ex) {
            ex.fillInStackTrace();
        }
    }


    /**
     * Ends the current clip, decides whether it counts, tears down capture mode and, for an
     * accepted clip, opens the editor straight away.
     */
    private void stopRecording() {
        m_buttonRecord.setStatus(0);

        // A drag zoom during recording only moved m_recZoomValue, so the runnable eases the camera
        // back to the pinch zoom level.
        if(m_recZoomValue != m_zoomValue) {
            m_captureHandler.post(m_zoomRunnable);
        }
        long recTime = System.currentTimeMillis() - mStartRecordTime;
        boolean isRecord = true;
        // A take shorter than 1 s in wall time is not stopped at once; the engine keeps running
        // until 1 s has passed. For example, a 400 ms press schedules the stop-and-delete 600 ms
        // later, and no clip is added.
        if(recTime < MIN_CAPTURE_EACH_TIME) {
            Toast.makeText(this, getResources().getString(R.string.record_info_min_clip_time, String.valueOf(MIN_CAPTURE_EACH_TIME/ 1000f)),Toast.LENGTH_SHORT).show();
            m_captureHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //片段太短，等到最小时长后停止录制并删除文件
                    m_captureHandler.sendEmptyMessage(MESSAGE_ONLYSTOPRECORDINGCONTEXT);
                }
            }, MIN_CAPTURE_EACH_TIME - recTime);
            isRecord = false;
        }
        else {
            m_streamingContext.stopRecording();
            boolean validClip = false;
            if(m_captureFilePath != null && !m_captureFilePath.isEmpty()) {
                NvsAVFileInfo fileInfo = m_streamingContext.getAVFileInfo(m_captureFilePath);
                if(fileInfo != null) {
                    if(fileInfo.getVideoStreamCount() > 0) {
                        // The file duration is divided by 1000 into milliseconds and then by the
                        // speed, capped at 1. For example, 2 s of file at speed 0.5 counts as 4000
                        // ms; at speed 2 it stays 2000 ms and passes the check.
                        float speed = m_speed;
                        if(speed > 1) {
                            speed = 1f;
                        }
                        long duration = (long) (fileInfo.getDuration() / 1000 / speed);
                        if (duration >= MIN_CAPTURE_EACH_TIME) {
                            ClipInfo clipInfo = new ClipInfo();
                            clipInfo.setFilePath(m_captureFilePath);
                            clipInfo.setSpeed(m_speed);
                            clipInfo.isRecFile = true;
                            m_videoClipList.add(clipInfo);
                            // Fast clips are then shortened: at speed 2 the 2000 ms becomes 1000,
                            // and at 3 it is divided by 3. Only this final value goes into the
                            // time list and the total.
                            if (m_speed > 1) {
                                duration /= (long) m_speed;
                            }
                            m_recordTimeList.add(duration);
                            m_capture_time_count_all += duration;
                            validClip = true;
                        }
                    }
                }
            }

            // A file that is missing, has no video stream or is too short after scaling gets the
            // same toast as a short press, and isRecord turns false so that its thumbnail is
            // removed.
            if(!validClip) {
                Toast.makeText(this, getResources().getString(R.string.record_info_min_clip_time, String.valueOf(MIN_CAPTURE_EACH_TIME / 1000f)), Toast.LENGTH_SHORT).show();
            }
            isRecord = validClip;
        }
        // The choose and music buttons must be refreshed before quitCaptureMode edits the strip,
        // and the music must be paused before the controls are shown again.
        updateCaptureState();
        quitCaptureMode(isRecord);

        if(m_exoPlayer != null) {
            m_exoPlayer.setPlayWhenReady(false);
        }
        setLayoutVisible(View.VISIBLE);
        m_liveWindow.setEnabled(true);

        if(isRecord) {
            TimelineData.instance().setClipInfoData(m_videoClipList);
            //进入编辑页面
            Intent intent = new Intent(this, EditChatCameraActivity.class);
            intent.putExtra("fromChatCameraCapture", true);
            intent.putExtra(CHAT_ID, m_ChatID);
            startActivityForResult(intent, REQUEST_RESULT_CHAT_CAMERA_ACTIVITY);
        }
    }

    /**
     * Hides the close and flash buttons and locks the live window and the music button before
     * asking for a file path. Either failure, no path or a refused startRecording, puts the
     * controls back without entering capture mode.
     */
    private void startRecording() {
        m_liveWindow.setEnabled(false);
        setLayoutVisible(View.INVISIBLE);
        m_buttonSelectMusic.setEnabled(false);
        m_captureFilePath = PathUtil.getRecordFilePath(this);
        if(m_captureFilePath == null) {
            restoreCaptureControls();
            return;
        }

        Hashtable<String, Object> recorderConfig = new Hashtable<>();
        // The gopsize 5 entry is the only option passed to startRecording; the flags come from
        // m_recordingFlag.
        recorderConfig.put("gopsize", 5);
        if(!m_streamingContext.startRecording(m_captureFilePath, m_recordingFlag, recorderConfig)) {
            restoreCaptureControls();
            return;
        }
        enterCaptureMode();
        // Music only starts once the engine has accepted the recording, so a failed start leaves
        // it silent.
        if(m_exoPlayer != null && m_selectedMusic != null) {
            m_exoPlayer.setPlayWhenReady(true);
        }
    }

    private void restoreCaptureControls() {
        setLayoutVisible(View.VISIBLE);
        m_liveWindow.setEnabled(true);
        updateCaptureState();
    }

    /**
     * Creates the Timer before startCaptureTimer, which then reuses it. The last separator stops
     * blinking, and a zero-width thumbnail is appended that CaptureHandler widens while the clip
     * records.
     */
    private void enterCaptureMode() {
        m_buttonSwitchFacing.setEnabled(false);
        m_captureTimer = new Timer();

        int videoClipCount = m_thumbnail_view.getChildCount();
        if(videoClipCount > 0) {
            View thumbView = m_thumbnail_view.getChildAt(videoClipCount - 1);
            if(thumbView != null) {
                thumbView.clearAnimation();//消除动画
            }
        }

        m_currentThumbView = new View(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        m_thumbnail_view.addView(m_currentThumbView, params);
        startCaptureTimer();
    }

    /**
     * Stops the timers first so that no late refresh message resizes a view that is about to be
     * removed.
     */
    private void quitCaptureMode(boolean isRecord) {
        stopCaptureTimer();
        if(m_streamingContext.getCaptureDeviceCount() > 1) {
            m_buttonSwitchFacing.setEnabled(true);
        }

        // A rejected take loses its live thumbnail. The blink is restarted on the last remaining
        // child only when more than one child exists.
        if(!isRecord) {
            if(m_currentThumbView != null) {
                m_thumbnail_view.removeView(m_currentThumbView);
            }

            if(m_thumbnail_view.getChildCount() > 1) {
                m_thumbnail_view.getChildAt(m_thumbnail_view.getChildCount() - 1).startAnimation(m_alphaAnimation);
            }
        }
        else {
            //新增一个竖线
            View view = new View(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dip2px(this, 2), LinearLayout.LayoutParams.MATCH_PARENT);
            m_thumbnail_view.addView(view, params);
            view.setBackgroundColor(ContextCompat.getColor(this, R.color.nv_white));
            view.startAnimation(m_alphaAnimation);
        }
    }

    /**
     * Colours the current thumbnail with the part of the strip-wide gradient that it covers. For
     * example, with a 1000 px strip and a view at x = 200 that is 300 px wide, the colours are
     * sampled at 0.2 and 0.5.
     */
    private void resetThumbViewBg() {
        if(m_currentThumbView == null) {
            return;
        }

        int thumbWidth = m_thumbnail_view.getWidth();
        int startColor = m_linearGradient.getColor(m_currentThumbView.getX() / thumbWidth);
        int endColor = m_linearGradient.getColor((m_currentThumbView.getX() + m_currentThumbView.getWidth()) / thumbWidth);
        int[] color = { startColor, endColor};
        GradientDrawable colorDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, color);
        m_currentThumbView.setBackground(colorDrawable);
    }

    /**
     * Sets m_speed and highlights one of five buttons: the chosen button gets the speed text
     * colour on a white background, and the others get white text on the control colour. The
     * backgrounds must be GradientDrawable for the casts to work; an unknown type only re-syncs
     * the music.
     */
    private void setSpeedType(int type) {
        int workedColor = ContextCompat.getColor(this, R.color.nv_white);
        int unworkedColor = ContextCompat.getColor(this, R.color.nv_colorControlBackground);
        int speedColor = ContextCompat.getColor(this, R.color.nv_colorSpeedText);
        switch (type) {
            case SPEED_TYPE_SLOWER: {
                m_speed = 0.35f;
                m_buttonSlower.setTextColor(speedColor);
                m_buttonSlow.setTextColor(workedColor);
                m_buttonStandard.setTextColor(workedColor);
                m_buttonFast.setTextColor(workedColor);
                m_buttonFaster.setTextColor(workedColor);

                ((GradientDrawable)m_buttonSlower.getBackground()).setColor(workedColor);
                ((GradientDrawable)m_buttonSlow.getBackground()).setColor(unworkedColor);
                ((GradientDrawable)m_buttonStandard.getBackground()).setColor(unworkedColor);
                ((GradientDrawable)m_buttonFast.getBackground()).setColor(unworkedColor);
                ((GradientDrawable)m_buttonFaster.getBackground()).setColor(unworkedColor);
                break;
            }
            case SPEED_TYPE_SLOW: {
                m_speed = 0.5f;
                m_buttonSlower.setTextColor(workedColor);
                m_buttonSlow.setTextColor(speedColor);
                m_buttonStandard.setTextColor(workedColor);
                m_buttonFast.setTextColor(workedColor);
                m_buttonFaster.setTextColor(workedColor);

                ((GradientDrawable)m_buttonSlower.getBackground()).setColor(unworkedColor);
                ((GradientDrawable)m_buttonSlow.getBackground()).setColor(workedColor);
                ((GradientDrawable)m_buttonStandard.getBackground()).setColor(unworkedColor);
                ((GradientDrawable)m_buttonFast.getBackground()).setColor(unworkedColor);
                ((GradientDrawable)m_buttonFaster.getBackground()).setColor(unworkedColor);
                break;
            }
            case SPEED_TYPE_STANDARD: {
                m_speed = 1.0f;
                m_buttonSlower.setTextColor(workedColor);
                m_buttonSlow.setTextColor(workedColor);
                m_buttonStandard.setTextColor(speedColor);
                m_buttonFast.setTextColor(workedColor);
                m_buttonFaster.setTextColor(workedColor);

                ((GradientDrawable)m_buttonSlower.getBackground()).setColor(unworkedColor);
                ((GradientDrawable)m_buttonSlow.getBackground()).setColor(unworkedColor);
                ((GradientDrawable)m_buttonStandard.getBackground()).setColor(workedColor);
                ((GradientDrawable)m_buttonFast.getBackground()).setColor(unworkedColor);
                ((GradientDrawable)m_buttonFaster.getBackground()).setColor(unworkedColor);
                break;
            }
            case SPEED_TYPE_FAST: {
                m_speed = 2.0f;
                m_buttonSlower.setTextColor(workedColor);
                m_buttonSlow.setTextColor(workedColor);
                m_buttonStandard.setTextColor(workedColor);
                m_buttonFast.setTextColor(speedColor);
                m_buttonFaster.setTextColor(workedColor);

                ((GradientDrawable)m_buttonSlower.getBackground()).setColor(unworkedColor);
                ((GradientDrawable)m_buttonSlow.getBackground()).setColor(unworkedColor);
                ((GradientDrawable)m_buttonStandard.getBackground()).setColor(unworkedColor);
                ((GradientDrawable)m_buttonFast.getBackground()).setColor(workedColor);
                ((GradientDrawable)m_buttonFaster.getBackground()).setColor(unworkedColor);
                break;
            }
            case SPEED_TYPE_FASTER: {
                m_speed = 3.0f;
                m_buttonSlower.setTextColor(workedColor);
                m_buttonSlow.setTextColor(workedColor);
                m_buttonStandard.setTextColor(workedColor);
                m_buttonFast.setTextColor(workedColor);
                m_buttonFaster.setTextColor(speedColor);

                ((GradientDrawable)m_buttonSlower.getBackground()).setColor(unworkedColor);
                ((GradientDrawable)m_buttonSlow.getBackground()).setColor(unworkedColor);
                ((GradientDrawable)m_buttonStandard.getBackground()).setColor(unworkedColor);
                ((GradientDrawable)m_buttonFast.getBackground()).setColor(unworkedColor);
                ((GradientDrawable)m_buttonFaster.getBackground()).setColor(workedColor);
                break;
            }
            default:
                break;

        }
        // The music rate depends on m_speed, so the player is re-prepared at the matching rate and
        // seek position after every speed change.
        if(m_exoPlayer != null) {
            resetExoPlayer();
        }
    }

    private int getCurrentEngineState() {
        if(m_streamingContext != null) {
            return m_streamingContext.getStreamingEngineState();
        }

        return -1;
    }

    /**
     * With isReset true the preview always restarts; otherwise it restarts only when the engine
     * does not already report state 1. A failure leaves the capture controls disabled.
     */
    private boolean startCapturePreview(boolean isReset) {
        if(isReset || getCurrentEngineState() != 1) {
            if(!m_streamingContext.startCapturePreview(m_currentDeviceIndex, 2, 44, null)) {
                Log.e(TAG, "Failed to start capture preview!");
                setCaptureEnabled(false);
                return false;
            }
            setCaptureEnabled(true);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // Pending handler work is dropped before the player is released, so a late zoom or music
        // message cannot reach the released ExoPlayer.
        if(m_musicPlayer != null) {
            m_musicPlayer.destroy();
        }
        m_captureHandler.removeCallbacksAndMessages(null);
        m_exoPlayer.release();
        m_localMusicLayout.destroy();
        TimelineData.instance().setMute(false);
        super.onDestroy();
    }

    /**
     * An active recording is stopped and judged as usual before the engine stops. Autoplay records
     * whether the list player was playing, so that it can resume after restart.
     */
    @Override
    protected void onPause() {
        if(getCurrentEngineState() == 2) {
            stopCaptureTimer();
            stopRecording();
        }
        if(m_musicPlayer != null) {
            if(m_musicPlayer.isPlaying()) {
                m_musicPlayer.setAutoPlay(true);
                m_musicPlayer.pause();
            }
            else {
                m_musicPlayer.setAutoPlay(false);
            }
        }

        if(m_exoPlayer != null) {
            m_exoPlayer.setPlayWhenReady(false);
        }
        m_localMusicLayout.pause();

        // The controls are restored so that the screen is usable again after resume, because
        // stop() ends the preview that onResume restarts.
        setLayoutVisible(View.VISIBLE);
        setCaptureEnabled(true);
        m_streamingContext.stop();
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        m_musicPlayer.restart();
        m_localMusicLayout.restart();
    }

    @Override
    protected void onResume() {
        // The preview only starts once every permission in PERMISSIONS is granted; otherwise the
        // permissions screen opens, and its result reaches onActivityResult.
        if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
            startPermissionsActivity();
        }
        else {
            startCapturePreview(false);
        }
        if(m_streamingContext.getCaptureDeviceCount() > 1) {
            m_buttonSwitchFacing.setEnabled(true);
        }
        m_buttonChoose.setClickable(true);
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // From the permissions screen, result 1 discards the session and closes this screen; any
        // other result retries the preview.
        if(requestCode == REQUEST_RESULT_PERMISSION) {
            if(resultCode == 1) {
                if(m_videoClipList != null) {
                    m_videoClipList.clear();
                }
                TimelineData.instance().clear();
                removeAllCaptrueFx();
                if(m_streamingContext != null) {
                    m_streamingContext.stop();
                }
                finish();
            }
            else {
                startCapturePreview(false);
            }
        }
        if(requestCode == REQUEST_RESULT_CHAT_CAMERA_ACTIVITY) {
            // Result 0 from the editor discards the whole session. Every clip file is deleted and
            // removed from the list, then the time data and the whole strip are cleared.
            if(resultCode == 0) {
                int clipListSize = m_videoClipList.size();
                if(clipListSize <= 0) {
                    return;
                }

                for (int i = clipListSize - 1; i >= 0; i--) {
                    ClipInfo clipInfo = m_videoClipList.get(i);
                    if (clipInfo != null) {
                        Util.deleteFile(clipInfo.getFilePath());
                        m_videoClipList.remove(i);
                    }
                }

                m_recordTimeList.clear();
                m_capture_time_count_all = 0;

                int childCount = m_thumbnail_view.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childView = m_thumbnail_view.getChildAt(i);
                    // Odd positions hold the separators that may still carry the blink animation,
                    // so that animation is cleared before all views are removed.
                    if (i % 2 != 0) {
                        childView.clearAnimation();//消除动画
                    }
                }
                m_thumbnail_view.removeAllViews();
                m_currentThumbView = null;
                // Without clips "choose" must not open the editor again.
                updateCaptureState();
            }
        }
    }

    private void startPermissionsActivity() {
        PermissionsActivity.startActivityForResult(this, REQUEST_RESULT_PERMISSION, PERMISSIONS);
    }

    private void setCaptureEnabled(boolean isEnable) {
        m_buttonRecord.setEnabled(isEnable);
        setButtonEnabled(isEnable);
    }

    /**
     * "Choose" depends only on the accepted total reaching MIN_CAPTURE_TIME. The music button is
     * enabled only while no clip exists, so music cannot change after the first clip.
     */
    private void updateCaptureState() {
        if(m_capture_time_count_all >= MIN_CAPTURE_TIME) {
            m_showChoose = true;
            m_buttonChoose.setBackground(ContextCompat.getDrawable(ChatCameraActivity.this, R.mipmap.nv_short_short_ok));
        }
        else {
            m_showChoose = false;
            m_buttonChoose.setBackground(ContextCompat.getDrawable(ChatCameraActivity.this, R.mipmap.nv_live_shootvideo_choose));
        }

        if(m_videoClipList.size() > 0) {
            resetMusicSelectButton(false);
        }
        else {
            resetMusicSelectButton(true);
        }
    }

    /**
     * The record button itself is handled by setCaptureEnabled. The switch button is enabled here
     * only when enabling and more than one device exists.
     */
    private void setButtonEnabled(boolean isEnable) {
        m_buttonCountDown.setEnabled(isEnable);
        m_buttonDelete.setEnabled(isEnable);
        m_buttonClose.setEnabled(isEnable);
        if(isEnable && m_streamingContext.getCaptureDeviceCount() > 1) {
            m_buttonSwitchFacing.setEnabled(true);
        }
        else {
            m_buttonSwitchFacing.setEnabled(false);
        }
    }

    private void setLayoutVisible(int visibility) {
        m_buttonClose.setVisibility(visibility);
        m_flashBtn.setVisibility(visibility);
    }

    /**
     * Shows the selected music's cover, or a default bitmap when it has none; with no music the
     * plain music icon is used.
     */
    private void resetMusicSelectButton(boolean isEnable) {
        if(m_selectedMusic != null) {
            Bitmap musicImage = m_selectedMusic.getImage();
            if(musicImage == null) {
                musicImage = BitmapFactory.decodeResource(getResources(), R.mipmap.nv_music_default);
            }
            updateMusicButton(musicImage, isEnable);
        }
        else {
            updateMusicButton(null, isEnable);
        }
    }

    /**
     * Static, and holding the activity weakly, so queued timer messages do not keep a destroyed
     * activity alive. Messages that arrive after collection are dropped.
     */
    static class CaptureHandler extends Handler {

        WeakReference<ChatCameraActivity> mWeakReference;
        public CaptureHandler(ChatCameraActivity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            ChatCameraActivity activity = mWeakReference.get();
            if(activity == null) {
                return;
            }
            switch (message.what) {
                case MESSAGE_REFRESHTHUMB: {
                    // The thumbnail width tracks the speed-scaled elapsed time as a share of 15 s.
                    // For example, 3000 ms at speed 0.5 counts as 6000, and with a 1080 px strip
                    // 6000 * 1080 / 15000 gives 432 px.
                    if (activity.m_currentThumbView != null && activity.getCurrentEngineState() == 2) {
                        long currentRecordTime = (long) ((System.currentTimeMillis() - activity.mStartRecordTime) / activity.m_speed);
                        int thumbViewsWidth = activity.m_thumbnail_view.getWidth();
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) activity.m_currentThumbView.getLayoutParams();
                        params.width = (int) (currentRecordTime * thumbViewsWidth / MAX_CAPTURE_TIME);
                        params.height = activity.m_currentThumbView.getHeight();
                        activity.m_currentThumbView.setLayoutParams(params);
                        activity.resetThumbViewBg();//设置渐变色
                    }
                    // This check runs on every tick, so the clip stops as soon as the total or the
                    // strip width reaches the limit.
                    if (activity.checkTimeIsUp()) {
                        Toast.makeText(activity, "Recording time is up", Toast.LENGTH_SHORT).show();
                        if (activity.getCurrentEngineState() == 2) {
                            activity.stopRecording();
                        }
                    }
                    break;
                }
                case MESSAGE_STARTRECORDING: {
                    // Ignored while a recording is already running, which guards against a
                    // duplicate start.
                    if(activity.getCurrentEngineState() == 2) {
                        break;
                    }
                    if (activity.checkTimeIsUp()) {
                        Toast.makeText(activity, "Recording time is up", Toast.LENGTH_SHORT).show();
                        Log.e(TAG, "Recording time is up");
                        break;
                    }
                    // Consumes the pending press so that onTouchUp stops the recording instead of
                    // showing the hint.
                    activity.m_waitToRecord = false;
                    activity.m_buttonRecord.setStatus(1);
                    activity.startRecording();
                    break;
                }
                case MESSAGE_STOPRECORDING: {
                    if(activity.getCurrentEngineState() == 2) {
                        activity.stopRecording();
                    }
                    break;
                }
                case MESSAGE_SHOWCHOOSEBUTTON: {
                    // Applied only if the recording is still running when the message arrives.
                    if(activity.getCurrentEngineState() == 2) {
                        activity.m_buttonChoose.setBackground(ContextCompat.getDrawable(activity, R.mipmap.nv_short_short_ok));
                        activity.m_showChoose = true;
                    }
                    break;
                }
                case MESSAGE_UPDATELISTVIEW: {
                   activity.refreshMusicAdapter();
                    break;
                }
                case MESSAGE_ONLYSTOPRECORDINGCONTEXT: {
                    if(activity.getCurrentEngineState() == 2) {
                        // Completes the delayed stop of a too-short take: the engine stops and its
                        // file is deleted without being added to any list.
                        activity.m_streamingContext.stopRecording();
                        Util.deleteFile(activity.m_captureFilePath);
                    }
                    break;
                }
                case MESSAGE_STOPWAIT: {
                    activity.m_waitProgressBar.setVisibility(View.INVISIBLE);
                    break;
                }
                case MESSAGE_NOMOREDATA: {
                    Toast.makeText(activity, "No More Data", Toast.LENGTH_SHORT).show();
                    break;
                }
                case MESSAGE_NETDISABLED: {
                    Toast.makeText(activity, activity.getResources().getString(R.string.record_error_no_internet), Toast.LENGTH_SHORT).show();
                    break;
                }
                // Loops the music inside its trim range while recording. Once playback passes a
                // positive trimOut, it seeks back to trimIn and keeps playing. This message is
                // only scheduled when music is selected.
                case MESSAGE_UPDATE_MUSIC_TIME: {
                    if(activity.getCurrentEngineState() == 2) {
                        if(activity.m_exoPlayer != null) {
                            long currentPlayPos = activity.m_exoPlayer.getCurrentPosition();
                            if (currentPlayPos >= activity.m_selectedMusic.getTrimOut() && activity.m_selectedMusic.getTrimOut() > 0) {
                                activity.m_exoPlayer.seekTo((int) activity.m_selectedMusic.getTrimIn());
                                activity.m_exoPlayer.setPlayWhenReady(true);
                            }
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Reads the device capabilities that tap focus, pinch zoom and drag zoom depend on. The scale
     * factor is a tenth of maxZoom and at least 1: a maxZoom of 35 gives 3, and a maxZoom of 5
     * gives 1.
     */
    private void updateSettingsWithCapability(final int index) {
        m_capability = m_streamingContext.getCaptureDeviceCapability(index);

        if(m_capability == null) {
            return;
        }
        if(m_capability.supportZoom) {
            m_maxZoomValue = m_capability.maxZoom;
            m_scaleFactor = m_maxZoomValue / 10;//缩放系数
            if(m_scaleFactor < 1) {
                m_scaleFactor = 1;
            }
        }
        else {
            Log.e(TAG, "该设备不支持缩放");
        }
    }

    /**
     * Adds the "Face Effect" capture effect on first use, then sets the ornament id on it; a null
     * id does nothing.
     */
    private void setFaceSticker(String stickerId) {
        if(stickerId == null) {
            return;
        }

        if(m_ARFace == null) {
            appendArFaceFx();
        }

        if(m_ARFace != null) {
            m_ARFace.setStringVal("Face Ornament", stickerId);
        }
    }

    /**
     * Returns from the picker to the capture controls and takes the current music from
     * TimelineData, so the capture screen matches what the picker stored.
     */
    private void closeMusicLayout() {
        m_captureLayout.setVisibility(View.VISIBLE);
        m_localMusicLayout.setVisibility(View.INVISIBLE);
        m_musicPlayer.setAutoPlay(false);
        m_selectedMusic = TimelineData.instance().getMusicInfo();
        m_musicPlayer.setSelectedMusic(m_selectedMusic);
        resetMusicSelectButton(true);
    }

    /**
     * Asks before leaving. Confirming clears the clip list and TimelineData, removes the capture
     * effects, stops the engine and finishes. Cancel only dismisses the dialog.
     */
    private void closeActivity() {
        AlertDialog.Builder builder =  new AlertDialog.Builder(this);
         builder.setTitle(R.string.record_dlg_discard_video_title).setPositiveButton(getResources().getString(R.string.common_yes),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                if (m_videoClipList != null) {
                                    m_videoClipList.clear();
                                }
                                TimelineData.instance().clear();
                                removeAllCaptrueFx();
                                if (m_streamingContext != null) {
                                    m_streamingContext.stop();
                                }
                                finish();
                            }
                        })
                .setNegativeButton(getResources().getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
        builder.setCancelable(false);
        m_dialog = builder.create();
        m_dialog.setOnKeyListener(onKeyListener);
        m_dialog.show();
    }

    private void initMusicList() {
    }

    private void initFUGridView() {
    }

    @Override
    public void onBackPressed() {
        // Back first closes the music picker if it is open, and only otherwise asks to leave.
        if(m_localMusicLayout.getVisibility() == View.VISIBLE) {
            m_localMusicLayout.closeLayout();
        }
        else {
            closeActivity();
        }
    }

    private void refreshMusicAdapter() {
    }

    @Override
    public void quitLocalMusicLayout() {
        closeMusicLayout();
    }

    @Override
    public void replayVideo() {

    }

    /**
     * A picked track becomes the session music at once: it is stored in TimelineData, and the
     * player is prepared at the current total so the next clip continues the track.
     */
    @Override
    public void chooseLocalMusic(MusicInfo musicInfo) {
        m_localMusicLayout.setVisibility(View.INVISIBLE);
        m_captureLayout.setVisibility(View.VISIBLE);

        m_selectedMusic = musicInfo;
        TimelineData.instance().setMusicInfo(musicInfo);
        resetExoPlayer();
        resetMusicSelectButton(true);
    }

    @Override
    public void onCaptureDeviceCapsReady(int i) {
        // Capabilities for any device other than the current one are ignored, which matters while
        // a camera switch is still settling.
        if (i != m_currentDeviceIndex) {
            return;
        }
        updateSettingsWithCapability(i);
        setCaptureEnabled(true);
    }

    @Override
    public void onCaptureDevicePreviewResolutionReady(int i) {

    }

    @Override
    public void onCaptureDevicePreviewStarted(int i) {
        if(m_currentDeviceIndex != i) {

        }
    }

    @Override
    public void onCaptureDeviceAutoFocusComplete(int i, boolean b) {

    }

    @Override
    public void onCaptureDeviceError(int i, int i1) {

    }

    @Override
    public void onCaptureDeviceStopped(int i) {

    }

    @Override
    public void onCaptureRecordingError(int i) {

    }

    @Override
    public void onCaptureRecordingFinished(int i) {

    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    /**
     * Taps within 100 ms of a pinch are ignored, and without capabilities the tap is consumed
     * without effect.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        if(System.currentTimeMillis() - mStartTime < 100)
        {
            return false;
        }
        if(m_capability == null) {
            return true;
        }
        if(m_capability.supportAutoFocus || m_capability.supportAutoExposure) {
            float touchPointX = event.getX();
            float touchPointY = event.getY();

            // The focus rectangle is a square with the indicator's width, centred on the tap. For
            // example, a 100 px indicator and a tap at (300, 400) give a rectangle from (250, 350)
            // to (350, 450).
            float imageAutoFocusRectWidth = m_imageAutoFocusRect.getWidth();
            float touchRectLeft = touchPointX - imageAutoFocusRectWidth / 2;
            float touchRectRight = touchPointX + imageAutoFocusRectWidth / 2;
            float touchRectTop = touchPointY - imageAutoFocusRectWidth / 2;
            float touchRectBottom = touchPointY + imageAutoFocusRectWidth / 2;
            RectF focusRect = new RectF();
            // The indicator moves and focusRect gets bounds only when the whole square lies inside
            // the live window. Otherwise focusRect keeps the all-zero bounds of new RectF().
            if(touchRectLeft >= 0 && touchRectRight <= m_liveWindow.getWidth() && touchRectTop >= 0 && touchRectBottom <= m_liveWindow.getHeight()) {
                m_imageAutoFocusRect.setX(touchPointX - imageAutoFocusRectWidth/2);
                m_imageAutoFocusRect.setY(touchPointY - imageAutoFocusRectWidth/2);
                float focusRectLeft = m_imageAutoFocusRect.getX();
                float focusRectRight = focusRectLeft + imageAutoFocusRectWidth;
                float focusRectTop = m_imageAutoFocusRect.getY();
                float focusRectBottom = focusRectTop + imageAutoFocusRectWidth;
                focusRect.set(focusRectLeft, focusRectTop, focusRectRight, focusRectBottom);
            }

            if(m_capability.supportAutoFocus)   m_streamingContext.startAutoFocus(focusRect);
            if(m_capability.supportAutoExposure)    m_streamingContext.setAutoExposureRect(focusRect);
            m_imageAutoFocusRect.startAnimation(m_focusAnimation);
            return true;
        }
        return true;
    }



    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    /**
     * A horizontal fling of more than 150 px cycles the capture effect. Right-to-left goes to the
     * next effect, wrapping from the last index to 0 ("None"); left-to-right goes back, wrapping
     * from 0 to the last index.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if(System.currentTimeMillis() - mStartTime < 100)
        {
            return false;
        }
        boolean consume = false;
        if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE
                && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
            if(m_fxIndex >= m_fxNameList.size() - 1) {
                m_fxIndex = 0;
            }
            else {
                if(m_fxNameList.size() > 1) {
                    m_fxIndex += 1;
                }
            }
            consume = true;
        } else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE
                && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
            if(m_fxIndex == 0) {
                m_fxIndex = m_fxNameList.size() - 1;
            }
            else {
                if(m_fxNameList.size() > 1) {
                    m_fxIndex -= 1;
                }
            }
            consume = true;
        }
        if(consume) {
            m_fxName = m_fxNameList.get(m_fxIndex);
            resetCaptureFx();
            return true;
        }
        return false;
    }

    /**
     * Removes every capture effect except "Face Effect" and "Beauty", stepping i back after each
     * removal because the following effects shift down one index. It then shows the name and
     * appends the chosen built-in effect unless the index is 0.
     */
    private void resetCaptureFx() {
        for(int i = 0; i < m_streamingContext.getCaptureVideoFxCount(); ++i) {
            NvsCaptureVideoFx captureVideoFx = m_streamingContext.getCaptureVideoFxByIndex(i);
            if(captureVideoFx != null) {
                String fxName = captureVideoFx.getBuiltinCaptureVideoFxName();
                if(!fxName.equals("Face Effect") && !fxName.equals("Beauty")) {
                    m_streamingContext.removeCaptureVideoFx(i);
                    --i;
                }
            }
        }
        m_fxNameTextView.setVisibility(View.VISIBLE);
        m_fxNameTextView.setText(m_fxName);
        m_fxNameTextView.startAnimation(m_hideAnimation);
        if(m_fxIndex != 0) {
            m_streamingContext.appendBuiltinCaptureVideoFx(m_fxName);
        }
    }

    private void removeAllCaptrueFx() {
        if(m_streamingContext != null) {
            m_streamingContext.removeAllCaptureVideoFx();
        }
    }

    /**
     * Time is up when the accepted total reaches 15 s, or when the strip children, including the
     * live thumbnail of a running take, fill the strip's width.
     */
    private boolean checkTimeIsUp() {
        if (m_capture_time_count_all >= MAX_CAPTURE_TIME) {
            return true;
        }
        int clipListSize = m_thumbnail_view.getChildCount();
        int widthSum = 0;
        for (int i = 0; i < clipListSize; i++) {
            View view = m_thumbnail_view.getChildAt(i);
            widthSum += view.getWidth();
        }
        if (widthSum >= m_thumbnail_view.getWidth()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Adds the beauty effect with fixed whitening and strength only if no "Beauty" effect is
     * already attached.
     */
    private void appendBeautyFx() {
        boolean appendBeauty = true;
        for(int i = 0; i < m_streamingContext.getCaptureVideoFxCount(); ++i) {
            NvsCaptureVideoFx captureVideoFx = m_streamingContext.getCaptureVideoFxByIndex(i);
            if(captureVideoFx != null) {
                String fxName = captureVideoFx.getBuiltinCaptureVideoFxName();
                if(fxName.equals("Beauty")) {
                    appendBeauty = false;
                    break;
                }
            }
        }
        if(appendBeauty) {
            NvsCaptureVideoFx beautyFx = m_streamingContext.appendBeautyCaptureVideoFx();
            beautyFx.setFloatVal("Whitening", 0.18);
            beautyFx.setFloatVal("Strength", 0.5);
        }

    }

    /**
     * The face effect is given its beautification asset package as soon as it is created.
     */
    private void appendArFaceFx() {
        m_ARFace = m_streamingContext.appendBuiltinCaptureVideoFx("Face Effect");
        if(m_ARFace != null) {
            m_ARFace.setStringVal("Beautification Package", "assets:/NvBeautification.asset");
        }
    }

    @Override
    public void onMusicPlay() {

    }

    @Override
    public void onGetCurrentPos(int i) {

    }

    @Override
    public void onMusicStop() {

    }

    /**
     * Eases m_recZoomValue towards m_zoomValue, one step per 1 ms post. Going down it multiplies
     * by 0.9, so 50 goes to 45, 40, 36 and so on until clamped. Going up it multiplies by 1.1 and
     * adds 1, so the value can climb from 0. It stops once the two are equal.
     */
    private Runnable m_zoomRunnable = new Runnable() {
        @Override
        public void run() {
            if (m_recZoomValue == m_zoomValue) {
                return;
            }
            if (m_recZoomValue > m_zoomValue) {
                m_recZoomValue = (int) (m_recZoomValue * 0.9f);
                if (m_recZoomValue < m_zoomValue) {
                    m_recZoomValue = m_zoomValue;
                }
            } else {
                m_recZoomValue = (int) (m_recZoomValue * 1.1f) + 1;
                if (m_recZoomValue > m_zoomValue) {
                    m_recZoomValue = m_zoomValue;
                }
            }
            m_streamingContext.setZoom(m_recZoomValue);
            m_captureHandler.postDelayed(this, 1);
        }
    };

    @Override
    public void changesound() {

    }

    /**
     * Pinch zoom scales from the current zoom. Growing adds 1, so from 0 at a factor of 1.05 the
     * zoom becomes 1. Values above the device maximum or below 0 are rejected and leave the zoom
     * unchanged.
     */
    public class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {

            if (m_capability == null) {
                return false;
            }
            if (m_capability.supportZoom) {
                int newZoomValue = 0;
                float scaleFactor = scaleGestureDetector.getScaleFactor();
                if (scaleFactor >= 1) {
                    newZoomValue = (int) (m_zoomValue * scaleFactor) + 1;
                } else {
                    newZoomValue = (int) (m_zoomValue * scaleFactor);
                }

                if (newZoomValue > m_maxZoomValue || newZoomValue < MINZOOMVALUE) {
                    return false;
                }

                // Both zoom fields are updated, so the eased zoom has nothing to catch up to. The
                // gesture time starts the 100 ms window in which taps and flings are ignored.
                m_zoomValue = newZoomValue;
                m_recZoomValue = newZoomValue;
                m_streamingContext.setZoom(m_zoomValue);
                mStartTime = System.currentTimeMillis();
                return true;
            } else {
                return false;
            }
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
            mStartTime = System.currentTimeMillis();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Multi-touch always goes to pinch zoom. Single-touch gestures, tap to focus and fling
        // effects, are ignored while the engine reports state 2.
        if(view == m_liveWindow) {
            if (motionEvent.getPointerCount() > 1) {
                m_scaleGestureDetector.onTouchEvent(motionEvent);
                return true;
            } else {
                if (getCurrentEngineState() == 2) {
                    return false;
                }
                return m_gestureDetector.onTouchEvent(motionEvent);
            }
        }

        return false;
    }

    /**
     * While recording, a vertical drag from the record button zooms: upward (negative deltaY)
     * multiplies by 1.1 and adds 1, downward multiplies by 0.9. For example, 20 becomes 23 or 18.
     * Steps are at least 30 ms apart, and only m_recZoomValue changes.
     */
    @Override
    public void onDrag(PointF start, PointF current) {
        if(getCurrentEngineState() != 2) {
            return;
        }
        if(m_capability == null) {
            return;
        }
        if(!m_capability.supportZoom) {
            return;
        }
        float deltaY = current.y - start.y;
        if(Math.abs(deltaY) < DRAG_MIN_DISTANCE) {
            return;
        }
        if(System.currentTimeMillis() - mStartTime > 30)//30ms以上才触发，否则不动作
        {
            if(deltaY == 0) {
                return;
            }
            int newZoomValue = m_recZoomValue;
            if(deltaY < 0) {
                newZoomValue = (int) (m_recZoomValue * 1.1f) + 1;
            }
            else
            {
                newZoomValue = (int) (m_recZoomValue * 0.9);
            }
            mStartTime = System.currentTimeMillis();
            if(newZoomValue > m_maxZoomValue || newZoomValue < MINZOOMVALUE) {
                return;
            }
            m_recZoomValue = newZoomValue;
            m_streamingContext.setZoom(m_recZoomValue);
        }
    }

    /**
     * Hold-to-record starts only if the press still lasts after 200 ms; it does nothing while
     * already recording or when time is up.
     */
    @Override
    public void onTouchDown(PointF point) {
        if(getCurrentEngineState() == 2) {
            return;
        }
        if (checkTimeIsUp()) {
            Toast.makeText(this, "Recording time is up", Toast.LENGTH_SHORT).show();
            Log.e(TAG, "Recording time is up");
            return;
        }
        m_waitToRecord = true;
        m_captureHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(m_waitToRecord) {
                    m_captureHandler.sendEmptyMessage(MESSAGE_STARTRECORDING);
                }
            }
        }, 200);

        m_buttonRecord.setTouchPoint(point);
    }

    /**
     * A release before the delay ran is treated as a tap: it shows the hold hint and cancels the
     * pending start, but only when time remains. Any running recording is stopped.
     */
    @Override
    public void onTouchUp() {
        if(m_waitToRecord) {
            if(m_capture_time_count_all < MAX_CAPTURE_TIME) {
                Toast.makeText(this, getResources().getString(R.string.record_hint_record_btn), Toast.LENGTH_SHORT).show();
                m_waitToRecord = false;
            }
        }
        if(getCurrentEngineState() == 2) {
            stopRecording();
        }
    }

    /**
     * Restarts the clip clock and schedules a 10 ms tick. The tick computes the total including
     * the running clip. For example, at speed 0.5 "choose" is flagged once 1000/0.5 + 1000 = 3000
     * ms is reached; at speed 2 the cap of 1 gives 2000 ms. Every other tick refreshes the
     * thumbnail.
     */
    private void startCaptureTimer() {
        mStartRecordTime = System.currentTimeMillis();//取当前时间
        if(m_captureTimer == null) {
            m_captureTimer = new Timer();
        }
        m_captureTimerTask = new TimerTask() {
            @Override
            public void run() {
                long currTime = (long) ((System.currentTimeMillis() - mStartRecordTime) / m_speed) + m_capture_time_count_all;
                Message msg = new Message();
                float speed = m_speed;
                if(speed > 1) {
                    speed = 1;
                }
                if(m_showChoose == false && currTime >= MIN_CAPTURE_TIME/speed + MIN_CAPTURE_EACH_TIME)//超过最小时长才显示选择按钮
                {
                    msg.what = MESSAGE_SHOWCHOOSEBUTTON;
                }
                else
                {
                    msg.what = MESSAGE_REFRESHTHUMB;
                }
                m_captureHandler.sendMessage(msg);
            }
        };

        m_captureTimer.schedule(m_captureTimerTask, 0, 10);

        // The music loop check runs every 100 ms, and only when music is selected.
        if(m_selectedMusic != null) {
            m_musicTimerTask = new TimerTask() {
                @Override
                public void run() {
                    m_captureHandler.sendEmptyMessage(MESSAGE_UPDATE_MUSIC_TIME);
                }
            };

            m_captureTimer.schedule(m_musicTimerTask, 0, 100);
        }

    }

    /**
     * Cancels both tasks and the Timer, and also removes messages already queued, so no late tick
     * resizes the thumbnail after the take ends.
     */
    private void stopCaptureTimer() {
        if(m_captureTimerTask != null) {
            m_captureTimerTask.cancel();
            m_captureTimerTask = null;
        }
        if(m_musicTimerTask != null) {
            m_musicTimerTask.cancel();
            m_musicTimerTask = null;
        }

        if(m_captureHandler != null) {
            m_captureHandler.removeMessages(MESSAGE_SHOWCHOOSEBUTTON);
            m_captureHandler.removeMessages(MESSAGE_REFRESHTHUMB);
            m_captureHandler.removeMessages(MESSAGE_UPDATE_MUSIC_TIME);
        }
        if(m_captureTimer != null) {
            m_captureTimer.cancel();
            m_captureTimer.purge();
            m_captureTimer = null;
        }
    }

    /**
     * With a cover image that can be rounded, the cover becomes the background with a camera icon
     * on top, dimmed to half alpha when disabled. Otherwise a plain music icon is chosen by the
     * enabled state.
     */
    private void updateMusicButton(Bitmap bitmap, boolean enable) {
        boolean round = false;
        if(bitmap != null) {
            bitmap = Util.toRoundBitmap(bitmap);
            if(bitmap != null) {
                round = true;
            }
        }
        if(round) {
            BitmapDrawable bitmapDrawable = new BitmapDrawable(null, bitmap);
            m_buttonSelectMusic.setBackground(bitmapDrawable);
            m_buttonSelectMusic.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.nv_live_shootvideo_recording_camera));
            if(enable) {
                m_buttonSelectMusic.setAlpha(1f);
            }
            else {
                m_buttonSelectMusic.setAlpha(0.5f);
            }
        }
        else {
            if(enable) {
                m_buttonSelectMusic.setBackground(ContextCompat.getDrawable(this, R.mipmap.nv_short_short_music));
            }
            else {
                m_buttonSelectMusic.setBackground(ContextCompat.getDrawable(this, R.mipmap.nv_live_shootvideo_recording_music_no));
            }
            m_buttonSelectMusic.setAlpha(1f);
            m_buttonSelectMusic.setImageDrawable(null);
        }
        m_buttonSelectMusic.setEnabled(enable);
    }
}
