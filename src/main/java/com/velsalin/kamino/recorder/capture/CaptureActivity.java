package com.velsalin.kamino.recorder.capture;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brentvatne.exoplayer.DetectPhoneGrade;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.meicam.sdk.NvsAVFileInfo;
import com.meicam.sdk.NvsAudioResolution;
import com.meicam.sdk.NvsCaptureVideoFx;
import com.meicam.sdk.NvsLiveWindow;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoFx;
import com.meicam.sdk.NvsVideoResolution;
import com.meicam.sdk.NvsVideoTrack;
import com.velsalin.kamino.MainApplication;
import com.velsalin.kamino.R;
import com.velsalin.kamino.ViewModels.RotationViewModel;
import com.velsalin.kamino.activity.MediaPickerUploadActivity;
import com.velsalin.kamino.activity.SelectMusicActivity;
import com.velsalin.kamino.av.data.AccompanyHandler;
import com.velsalin.kamino.av.data.DataBean;
import com.velsalin.kamino.av.ui.DialogFactory;
import com.velsalin.kamino.bindingadapters.ShootingPageBindingAdapter;
import com.velsalin.kamino.bindingadapters.SpeedBindingAdapter;
import com.velsalin.kamino.databinding.NvActivityCaptureReactBinding;
import com.velsalin.kamino.databinding.NvActivityCaptureSplitBinding;
import com.velsalin.kamino.databinding.NvActivityFramelessCaptureBinding;
import com.velsalin.kamino.recorder.edit.ClipInfo;
import com.velsalin.kamino.recorder.edit.EditActivity;
import com.velsalin.kamino.recorder.edit.data.FilterItem;
import com.velsalin.kamino.recorder.edit.filter.FilterAdapter;
import com.velsalin.kamino.recorder.music.LocalMusicLayout;
import com.velsalin.kamino.recorder.music.MusicInfo;
import com.velsalin.kamino.recorder.particle.ParticleDescription;
import com.velsalin.kamino.recorder.utils.Draft;
import com.velsalin.kamino.recorder.utils.DraftInfo;
import com.velsalin.kamino.recorder.utils.DraftInfoWrapper;
import com.velsalin.kamino.recorder.utils.NonTimelineData;
import com.velsalin.kamino.recorder.utils.PathUtil;
import com.velsalin.kamino.recorder.utils.RecButton;
import com.velsalin.kamino.recorder.utils.TimeDownView;
import com.velsalin.kamino.recorder.utils.TimelineData;
import com.velsalin.kamino.recorder.utils.ToastUtil;
import com.velsalin.kamino.recorder.utils.Util;
import com.velsalin.kamino.recorder.utils.permission.PermissionsActivity;
import com.velsalin.kamino.recorder.utils.permission.PermissionsChecker;

import org.json.JSONException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import vn.tungdx.mediapicker.MediaOptions;

/**
 * The capture screen. The bean's type picks the layout: React records beside a playing source
 * video, Split and Mirror side by side with it, anything else (a plain recording, a soundtrack, a
 * filter, a stitch) uses the frameless capture, whose controls follow the phone between portrait
 * and landscape through RotationViewModel. Clips are held as long as the button is pressed (or
 * after the timer) at the chosen speed; Next hands them to EditActivity through TimelineData, a
 * collab after compiling them with the source video.
 */
public class CaptureActivity extends AppCompatActivity implements NvsStreamingContext.CaptureDeviceCallback,
        View.OnTouchListener, GestureDetector.OnGestureListener, RecButton.OnTouchListener,
        LocalMusicLayout.OnMusicPickerListener, NvsStreamingContext.CompileCallback, NvsStreamingContext.CompileCallback2 {

    private static final String TAG = "CaptureActivityLog";

    /**
     * Position i of the speed bars records at SPEEDS[i]; 2 (1x) is where SpeedBindingAdapter starts.
     */
    private static final float[] SPEEDS = {0.35f, 0.5f, 1.0f, 2.0f, 3.0f};
    private static final int SPEED_TYPE_STANDARD = 2;

    /**
     * Milliseconds of finished video: Next needs more than 6 s in all (as ShootingPageBindingAdapter
     * lights it), a take must be held for 0.5 s, and a plain recording stops at 15 s.
     */
    private static final int MIN_CAPTURE_TIME = 6000;
    private static final int MIN_CAPTURE_EACH_TIME = 500;
    private static final int DEFAULT_MAX_CAPTURE_TIME = 15000;
    private static final int START_RECORDING_DELAY = 200;
    private static final int REFRESH_INTERVAL = 30;
    private static final int COUNT_DOWN_SECONDS = 3;
    private static final int DRAG_MIN_DISTANCE = 5;
    private static final int FLING_MIN_DISTANCE = 150;

    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final int REQUEST_RESULT_PERMISSION = 0;
    private static final int CHANGE_MUSIC_REQUEST_CODE = 1011;

    // engine states: 1 = capture preview, 2 = recording
    private static final int ENGINE_STATE_PREVIEW = 1;
    private static final int ENGINE_STATE_RECORDING = 2;

    private static final int MESSAGE_REFRESH_PROGRESS = 1;
    private static final int MESSAGE_START_RECORDING = 2;
    private static final int MESSAGE_ONLY_STOP_RECORDING_CONTEXT = 3;
    private static final int MESSAGE_DOWNLOAD_PROGRESS = 4;

    private NvsStreamingContext m_streamingContext;
    private ViewDataBinding m_binding;
    private ShootingPageBindingAdapter m_item;
    private SpeedBindingAdapter m_speedItem;
    private RotationViewModel m_rotationViewModel;
    private DataBean bean;
    private Map<String, ParticleDescription> mParticleMap;

    // draft resumed by launchMeForDraft
    private boolean m_launchFromDraft;
    private String m_draftPath;
    private boolean m_isDraftFromCapture;
    private DraftInfo m_draftInfo;
    private boolean m_draftChanged;

    // views taken from whichever binding was inflated; several of a kind when both the portrait and
    // the landscape controls carry one
    private NvsLiveWindow m_liveWindow;
    private PlayerView m_playerWindow;
    private TimeDownView m_countDownTextView;
    private TextView m_fxNameTextView;
    private ImageView m_imageAutoFocusRect;
    private RelativeLayout m_mainLayout;
    private RelativeLayout m_fuLayout;
    private LocalMusicLayout m_localMusicLayout;
    private LinearLayout m_waitLayout;
    private TextView m_compileText;
    private TextView m_musicNameTv;
    private final List<RecButton> m_recButtons = new ArrayList<>();
    private final List<LinearLayout> m_thumbBars = new ArrayList<>();
    private final List<LinearLayout> m_progressOverlays = new ArrayList<>();
    private final List<View> m_switchFacingViews = new ArrayList<>();
    private final List<View> m_beautyViews = new ArrayList<>();
    private final List<TextView> m_beautyTexts = new ArrayList<>();
    private final List<TextView> m_musicLabels = new ArrayList<>();

    // clips recorded so far, with the finished-video time each one counts
    private ArrayList<ClipInfo> m_videoClipList = new ArrayList<>();
    private ArrayList<Long> m_recordTimeList = new ArrayList<>();
    private long m_capture_time_count_all;
    private int m_maxCaptureTime = DEFAULT_MAX_CAPTURE_TIME;
    private float m_speed = SPEEDS[SPEED_TYPE_STANDARD];
    private String m_captureFilePath;
    private long mStartRecordTime;
    private boolean m_waitToRecord;
    private final List<View> m_currentThumbViews = new ArrayList<>();

    // camera
    private int m_currentDeviceIndex;
    private NvsStreamingContext.CaptureDeviceCapability m_capability;
    private int m_maxZoomValue;
    private int m_zoomValue;
    private long mStartTime;
    private GestureDetector m_gestureDetector;
    private ScaleGestureDetector m_scaleGestureDetector;
    private AlphaAnimation m_hideAnimation;
    private AlphaAnimation m_focusAnimation;

    // capture effects
    private ArrayList<String> m_fxNameList = new ArrayList<>();
    private int m_fxIndex;
    private boolean m_useBeautyFx;
    private NvsCaptureVideoFx m_ARFace;
    private AlertDialog mCaptureFilterDialog;
    private View mFilterView;
    private final ArrayList<FilterItem> mFilterItemArrayList = new ArrayList<>();

    // the music, or the collab's source video, played while recording
    private SimpleExoPlayer m_exoPlayer;
    private MusicInfo m_selectedMusic;
    private String m_sourceVideo;
    private ClipInfo m_stitchSource;

    private String m_compileFile;
    private final StringBuilder[] m_LRFx = new StringBuilder[]{new StringBuilder(), new StringBuilder()};

    private PermissionsChecker mPermissionsChecker;
    private DialogFactory dialogFactory;
    private Dialog m_promptDialog;

    private final Handler m_captureHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_REFRESH_PROGRESS:
                    refreshProgress();
                    break;
                case MESSAGE_START_RECORDING:
                    if (getCurrentEngineState() == ENGINE_STATE_RECORDING) {
                        break;
                    }
                    if (checkTimeIsUp()) {
                        ToastUtil.showToast(CaptureActivity.this, getString(R.string.capture_time_up));
                        break;
                    }
                    m_waitToRecord = false;
                    startRecording(RecButton.STATUS_RECORDING);
                    break;
                case MESSAGE_ONLY_STOP_RECORDING_CONTEXT:
                    // the delayed stop of a take released before 0.5 s: its file is not kept
                    if (getCurrentEngineState() == ENGINE_STATE_RECORDING) {
                        m_streamingContext.stopRecording();
                        Util.deleteFile((String) msg.obj);
                    }
                    break;
                case MESSAGE_DOWNLOAD_PROGRESS:
                    dialogFactory.setLoadingProgress(msg.obj + " %");
                    break;
                default:
                    break;
            }
        }
    };

    public static void launchMe(Context context, DataBean bean) {
        Intent intent = new Intent(context, CaptureActivity.class);
        intent.putExtra("constants_record_jump_params", bean);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // JumpActivity starts it from the application context
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Resumes the draft at draftPath (fromCapture: whether it was recorded here): its clips are
     * shown as already recorded, and Next opens the editor on the draft.
     */
    public static void launchMeForDraft(Activity activity, String draftPath, boolean fromCapture) {
        Intent intent = new Intent(activity, CaptureActivity.class);
        intent.putExtra("launchFromDraftPage", true);
        intent.putExtra("draftPath", draftPath);
        intent.putExtra("isDraftFromCapture", fromCapture);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        m_streamingContext = NvsStreamingContext.getInstance();
        if (m_streamingContext == null) {
            m_streamingContext = NvsStreamingContext.init(this, "assets:/1756-80-59f6077c4f3c171821516fab49075862.lic",
                    DetectPhoneGrade.getAndroidDevicePowerGrade() == 4 ? 1 : 2);
        }
        dialogFactory = new DialogFactory(this, true);
        mPermissionsChecker = new PermissionsChecker(this);
        readIntent();

        m_rotationViewModel = new ViewModelProvider(this).get(RotationViewModel.class);
        m_item = new ShootingPageBindingAdapter(this, m_rotationViewModel);
        m_speedItem = new SpeedBindingAdapter(this);
        // only the frameless capture turns to landscape
        m_item.landscapeSupported.set(bean.type == DataBean.Type.Normal);
        inflateBinding();

        // a new recording starts an empty project; a draft and a stitch bring theirs
        if (!m_launchFromDraft && bean.type != DataBean.Type.Stitch) {
            TimelineData.instance().clear();
        }
        initData();
        setControlListener();
        m_binding.setLifecycleOwner(this);
        m_binding.executePendingBindings();

        m_streamingContext.setCaptureDeviceCallback(this);
        m_streamingContext.setCompileCallback(this);
        m_streamingContext.setCompileCallback2(this);
        if (!m_streamingContext.connectCapturePreviewWithLiveWindow(m_liveWindow)) {
            Log.e(TAG, "Failed to connect capture preview with livewindow!");
        }
        m_streamingContext.removeAllCaptureVideoFx();
        m_ARFace = m_streamingContext.appendBuiltinCaptureVideoFx("Face Effect");
        if (!TextUtils.isEmpty(bean.defaultArSticker) && m_ARFace != null) {
            m_ARFace.setStringVal("Face Ornament", bean.defaultArSticker);
        }
        if (!TextUtils.isEmpty(bean.defaultEffect)) {
            m_streamingContext.appendPackagedCaptureVideoFx(bean.defaultEffect);
        }

        if (m_launchFromDraft) {
            restoreDraft();
        } else if (isCollab()) {
            // the source video was downloaded by JavaMediaPicker; the takes last as long as it
            m_sourceVideo = bean.accompanyUrl;
            NvsAVFileInfo info = m_streamingContext.getAVFileInfo(m_sourceVideo);
            if (info != null && info.getDuration() > 0) {
                m_maxCaptureTime = (int) (info.getDuration() / 1000);
            }
            installFx();
            resetExoPlayer(m_sourceVideo, 0);
        } else if (bean.type == DataBean.Type.Stitch) {
            // the piece cut from the other video, as the stitch flow left it in TimelineData
            ArrayList<ClipInfo> kept = TimelineData.instance().getClipInfoData();
            if (!kept.isEmpty()) {
                m_stitchSource = kept.get(0);
            } else {
                m_stitchSource = new ClipInfo();
                m_stitchSource.setFilePath(bean.accompanyUrl);
            }
        } else if (bean.hasAccompany()) {
            if (bean.accompanyUrl.startsWith("http")) {
                downloadMusic(bean);
            } else {
                handleDownloadMusic(bean.accompanyUrl);
            }
        }
        // the marks and restored segments need the bars' sizes, known after the first layout
        final View root = m_binding.getRoot();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                prepareRecordProgressMinCaptureTimeMark();
                for (Long time : m_recordTimeList) {
                    addThumbSegments(time);
                    addThumbSeparators();
                }
            }
        });
    }

    private void readIntent() {
        Intent intent = getIntent();
        m_launchFromDraft = intent.getBooleanExtra("launchFromDraftPage", false);
        if (m_launchFromDraft) {
            m_draftPath = intent.getStringExtra("draftPath");
            m_isDraftFromCapture = intent.getBooleanExtra("isDraftFromCapture", true);
        }
        if (intent.getSerializableExtra("constants_record_jump_params") != null) {
            bean = (DataBean) intent.getSerializableExtra("constants_record_jump_params");
        } else {
            bean = new DataBean();
        }
        if (intent.getExtras() != null) {
            mParticleMap = (Map<String, ParticleDescription>) intent.getExtras().getSerializable("fx_touch");
        }
        String soundtrackId = MainApplication.getApp().getSoundtrackID(bean.params);
        if (soundtrackId != null && !soundtrackId.equals("")) {
            MainApplication.getApp().soundtrackId = soundtrackId;
        }
    }

    private boolean isCollab() {
        return bean.type == DataBean.Type.React || bean.type == DataBean.Type.Split || bean.type == DataBean.Type.Mirror;
    }

    /**
     * Inflates the binding for the bean's type and collects the views the controls act on.
     */
    private void inflateBinding() {
        if (bean.type == DataBean.Type.React) {
            NvActivityCaptureReactBinding b = DataBindingUtil.setContentView(this, R.layout.nv_activity_capture_react);
            b.setItem(m_item);
            b.setSpeed(m_speedItem);
            m_binding = b;
            m_liveWindow = b.liveWindow;
            m_playerWindow = b.playerWindow;
            m_playerWindow.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
            m_countDownTextView = b.countDownTextView;
            m_fxNameTextView = b.fxNameTextView;
            m_imageAutoFocusRect = b.imageAutoFocusRect;
            m_mainLayout = b.mainLayout;
            m_fuLayout = b.fuLayout;
            m_localMusicLayout = b.localMusicLayout;
            m_waitLayout = b.waitLayout;
            m_compileText = b.compiletext;
            m_musicNameTv = b.mainButtonLayout.musicNameTv;
            m_recButtons.add(b.recordButton);
            m_thumbBars.add(b.thumbnailView);
            m_progressOverlays.add(b.recordProgressOverlay);
            m_switchFacingViews.add(b.switchFacingLayout);
            m_beautyViews.add(b.beautyLayout);
            onClick(this::showClosePrompt, b.mainButtonLayout.closeLayout, b.mainButtonLayout.closeButton);
            onClick(this::goNext, b.mainButtonLayout.nextButton);
            onClick(this::selectMusic, b.mainButtonLayout.editMusicLayout);
            onClick(this::showDeleteClipPrompt, b.deleteButton);
            onClick(this::switchFacing, b.switchFacingLayout);
            onClick(this::startCountDown, b.countDownLayout);
            onClick(this::toggleSpeedBar, b.speedLayout);
            onClick(this::toggleBeauty, b.beautyLayout);
            onClick(this::showFilters, b.groupLayout, b.filterLayout);
            onClick(this::showStickers, b.stickerLayout);
            onClick(this::hideStickers, b.backButton, b.fuLayout);
            onClick(this::cancelCompile, b.cancelcompile);
            initStickers(b.stickerLv);
        } else if (bean.type == DataBean.Type.Split || bean.type == DataBean.Type.Mirror) {
            NvActivityCaptureSplitBinding b = DataBindingUtil.setContentView(this, R.layout.nv_activity_capture_split);
            b.setItem(m_item);
            m_binding = b;
            m_liveWindow = b.liveWindow;
            m_playerWindow = b.playerWindow;
            m_playerWindow.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
            m_countDownTextView = b.countDownTextView;
            m_fxNameTextView = b.fxNameTextView;
            m_imageAutoFocusRect = b.imageAutoFocusRect;
            m_mainLayout = b.mainLayout;
            m_fuLayout = b.fuLayout;
            m_localMusicLayout = b.localMusicLayout;
            m_waitLayout = b.waitLayout;
            m_compileText = b.compiletext;
            m_musicNameTv = b.mainButtonLayout.musicNameTv;
            m_recButtons.add(b.recordButton);
            m_thumbBars.add(b.thumbnailView);
            m_progressOverlays.add(b.recordProgressOverlay);
            m_switchFacingViews.add(b.switchFacingLayout);
            onClick(this::showClosePrompt, b.mainButtonLayout.closeLayout, b.mainButtonLayout.closeButton);
            onClick(this::goNext, b.mainButtonLayout.nextButton);
            onClick(this::selectMusic, b.mainButtonLayout.editMusicLayout);
            onClick(this::showDeleteClipPrompt, b.deleteButton);
            onClick(this::switchFacing, b.switchFacingLayout);
            onClick(this::startCountDown, b.countDownLayout);
            onClick(this::showFilters, b.groupLayout, b.filterLayout);
            onClick(this::showStickers, b.stickerLayout);
            onClick(this::hideStickers, b.backButton, b.fuLayout);
            onClick(this::cancelCompile, b.cancelcompile);
            initStickers(b.stickerLv);
        } else {
            NvActivityFramelessCaptureBinding b = DataBindingUtil.setContentView(this, R.layout.nv_activity_frameless_capture);
            b.setItem(m_item);
            b.setSpeed(m_speedItem);
            m_binding = b;
            m_liveWindow = b.liveWindow;
            m_playerWindow = b.playerWindow;
            m_countDownTextView = b.countDownTextView;
            m_fxNameTextView = b.fxNameTextView;
            m_imageAutoFocusRect = b.imageAutoFocusRect;
            m_mainLayout = b.mainLayout;
            m_fuLayout = b.fuLayout;
            m_localMusicLayout = b.localMusicLayout;
            m_waitLayout = b.waitLayout;
            m_compileText = b.compiletext;
            m_recButtons.add(b.bottomP.recordButton);
            m_recButtons.add(b.bottom.recordButtonLandscape);
            m_thumbBars.add(b.thumbnailView);
            m_thumbBars.add(b.thumbnailViewLandscape);
            m_progressOverlays.add(b.recordProgressOverlay);
            m_progressOverlays.add(b.recordProgressOverlayLandscape);
            m_switchFacingViews.add(b.bottomP.switchFacingLayout);
            m_switchFacingViews.add(b.bottom.switchFacingLayout);
            m_beautyViews.add(b.rightP.beautyLayout);
            m_beautyTexts.add(b.rightP.beautyTv);
            m_musicLabels.add(b.rightP.musicLabel);
            m_musicLabels.add(b.top.musicLabel);
            // the portrait Next has no id: the layout calls onNextClicked
            onClick(this::showClosePrompt, b.closeLayout, b.top.closeLayout);
            onClick(this::goNext, b.bottom.nextButton);
            onClick(this::selectMusic, b.rightP.editMusicLayout, b.top.editMusicLayout);
            onClick(this::showDeleteClipPrompt, b.bottomP.deleteButton, b.bottom.deleteButton);
            onClick(this::switchFacing, b.bottomP.switchFacingLayout, b.bottom.switchFacingLayout);
            onClick(this::startCountDown, b.rightP.countDownLayout, b.top.countDownLayout);
            onClick(this::toggleSpeedBar, b.rightP.speedLayout, b.top.speedLayout);
            onClick(this::toggleBeauty, b.rightP.beautyLayout);
            onClick(this::showFilters, b.rightP.groupLayout, b.top.groupLayout, b.filterLayout);
            onClick(this::openUpload, b.bottomP.uploadLayout, b.bottom.uploadLayout);
            onClick(this::showStickers, b.stickerLayout);
            onClick(this::hideStickers, b.backButton, b.fuLayout);
            onClick(this::cancelCompile, b.cancelcompile);
            initStickers(b.stickerLv);
        }
        m_playerWindow.setUseController(false);
    }

    private static void onClick(final Runnable action, View... views) {
        for (View view : views) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    action.run();
                }
            });
        }
    }

    private void initData() {
        TimelineData.init();
        m_currentDeviceIndex = Util.getCurrentDeviceIndex(this);
        m_gestureDetector = new GestureDetector(this, this);
        m_scaleGestureDetector = new ScaleGestureDetector(this, new ScaleGestureListener());
        m_hideAnimation = new AlphaAnimation(1.0f, 0.0f);
        m_hideAnimation.setDuration(1000);
        m_hideAnimation.setFillAfter(true);
        m_focusAnimation = new AlphaAnimation(1.0f, 0.0f);
        m_focusAnimation.setDuration(1000);
        m_focusAnimation.setFillAfter(true);
        // index 0 is "None": the fling wrap-around and resetCaptureFx rely on it
        m_fxNameList.add("None");
        m_fxNameList.addAll(m_streamingContext.getAllBuiltinCaptureVideoFxNames());
        m_fxIndex = 0;
        initFilterDialog();
    }

    private void setControlListener() {
        m_liveWindow.setOnTouchListener(this);
        m_liveWindow.setLongClickable(true);
        for (RecButton button : m_recButtons) {
            button.setOnRecListener(this);
            button.setLongClickable(true);
        }
        m_localMusicLayout.setMusicPickerListener(this);
        initCountDownListener();
    }

    private void initCountDownListener() {
        m_countDownTextView.setOnTimeDownListener(new TimeDownView.DownTimeWatcher() {
            @Override
            public void onTime(int time) {
            }

            @Override
            public void onLastTime(int time) {
            }

            @Override
            public void onLastTimeFinish(int time) {
                m_countDownTextView.closeDefaultAnimate();
                m_countDownTextView.setVisibility(View.INVISIBLE);
                setCaptureEnabled(true);
                // a take started by the timer runs until the button is tapped, Next, or time is up
                if (Util.isBackground(CaptureActivity.this) || !startRecording(RecButton.STATUS_TIMER_RECORDING)) {
                    m_item.mbRecordingStoppedLive.setValue(true);
                }
            }
        });
    }

    // ---- speed, timer, filters, beauty, stickers, camera

    /**
     * Called by the speed bars of portrait_speed and landscape_speed, whose labels keep their
     * position as tag.
     */
    public void onSpeedClicked(View view) {
        setSpeedType(Integer.parseInt((String) view.getTag()));
    }

    /**
     * The portrait Next of the frameless capture.
     */
    public void onNextClicked(View view) {
        goNext();
    }

    private void setSpeedType(int type) {
        m_speed = SPEEDS[type];
        m_speedItem.mSelectedSpeedLive.setValue(type);
    }

    private void toggleSpeedBar() {
        m_item.mbSpeedLive.setValue(!m_item.mbSpeed.get());
    }

    private void startCountDown() {
        if (checkTimeIsUp()) {
            ToastUtil.showToast(this, getString(R.string.capture_time_up));
            return;
        }
        // the controls hide for the count as they do while recording
        m_item.mbRecordingStoppedLive.setValue(false);
        setCaptureEnabled(false);
        m_countDownTextView.setVisibility(View.VISIBLE);
        m_countDownTextView.downSecond(COUNT_DOWN_SECONDS);
    }

    private void initFilterDialog() {
        mFilterView = LayoutInflater.from(this).inflate(R.layout.filter_view, null);
        RecyclerView filterBar = (RecyclerView) mFilterView.findViewById(R.id.filterBar);
        int[] imageIds = {R.mipmap.sage, R.mipmap.maid, R.mipmap.mace, R.mipmap.lace, R.mipmap.mall,
                R.mipmap.sap, R.mipmap.sara, R.mipmap.pinky, R.mipmap.sweet, R.mipmap.fresh, R.mipmap.package1};
        FilterItem emptyItem = new FilterItem();
        emptyItem.setFilterName("None");
        emptyItem.setImageId(R.mipmap.none);
        mFilterItemArrayList.add(emptyItem);
        List<String> builtFilterNames = m_streamingContext.getAllBuiltinCaptureVideoFxNames();
        for (int i = 0; i < builtFilterNames.size(); i++) {
            FilterItem filterItem = new FilterItem();
            filterItem.setFilterName(builtFilterNames.get(i));
            if (i < imageIds.length) {
                filterItem.setImageId(imageIds[i]);
            }
            filterItem.setFilterMode(FilterItem.FILTERMODE_BUILTIN);
            mFilterItemArrayList.add(filterItem);
        }
        FilterAdapter filterAdapter = new FilterAdapter(this);
        filterAdapter.setFilterDataList(mFilterItemArrayList);
        filterBar.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        filterBar.setAdapter(filterAdapter);
        filterAdapter.setOnItemClickListener(new FilterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (position >= mFilterItemArrayList.size()) {
                    return;
                }
                // one filter at a time; position 0 ("None") only clears
                removeAllFilterFx();
                if (position == 0) {
                    return;
                }
                FilterItem item = mFilterItemArrayList.get(position);
                if (item.getFilterMode() == FilterItem.FILTERMODE_BUILTIN) {
                    m_streamingContext.appendBuiltinCaptureVideoFx(item.getFilterName());
                } else if (!TextUtils.isEmpty(item.getPackageId())) {
                    m_streamingContext.appendPackagedCaptureVideoFx(item.getPackageId());
                }
            }

            @Override
            public void onSameItemClick() {
            }
        });
        mCaptureFilterDialog = new AlertDialog.Builder(this).create();
    }

    private void showFilters() {
        mCaptureFilterDialog.show();
        // AlertDialog sets its own content on the first show, so the view goes in after it
        if (mFilterView.getParent() != null) {
            ((ViewGroup) mFilterView.getParent()).removeView(mFilterView);
        }
        mCaptureFilterDialog.setContentView(mFilterView);
        mCaptureFilterDialog.setCanceledOnTouchOutside(true);
        Window window = mCaptureFilterDialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.dimAmount = 0.0f;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(layoutParams);
        window.setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.colorTranslucent));
    }

    /**
     * Removes the filters, keeping Beauty and the face effect.
     */
    private void removeAllFilterFx() {
        int i = 0;
        while (i < m_streamingContext.getCaptureVideoFxCount()) {
            NvsCaptureVideoFx fx = m_streamingContext.getCaptureVideoFxByIndex(i);
            String name = fx.getBuiltinCaptureVideoFxName();
            if (!"Beauty".equals(name) && !"Face Effect".equals(name)) {
                m_streamingContext.removeCaptureVideoFx(i);
                continue;
            }
            i++;
        }
    }

    private void toggleBeauty() {
        if (m_useBeautyFx) {
            for (int i = 0; i < m_streamingContext.getCaptureVideoFxCount(); i++) {
                if ("Beauty".equals(m_streamingContext.getCaptureVideoFxByIndex(i).getBuiltinCaptureVideoFxName())) {
                    m_streamingContext.removeCaptureVideoFx(i);
                    break;
                }
            }
        } else {
            NvsCaptureVideoFx beautyFx = m_streamingContext.appendBeautyCaptureVideoFx();
            beautyFx.setFloatVal("Whitening", 0.5);
            beautyFx.setFloatVal("Strength", 0.5);
            beautyFx.setFloatVal("Reddening", 0.5);
        }
        m_useBeautyFx = !m_useBeautyFx;
        for (View view : m_beautyViews) {
            view.setSelected(m_useBeautyFx);
        }
        for (TextView text : m_beautyTexts) {
            text.setText(m_useBeautyFx ? R.string.capture_beauty_on : R.string.capture_beauty_off);
        }
    }

    private void initStickers(RecyclerView stickerList) {
        // the one face sticker offered is "none", which clears the ornament
        stickerList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        stickerList.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                ImageView image = new ImageView(parent.getContext());
                int size = Util.dip2px(parent.getContext(), 64);
                image.setLayoutParams(new RecyclerView.LayoutParams(size, size));
                image.setImageResource(R.mipmap.nv_specialeffects_normal);
                return new RecyclerView.ViewHolder(image) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (m_ARFace != null) {
                            m_ARFace.setStringVal("Face Ornament", "");
                        }
                    }
                });
            }

            @Override
            public int getItemCount() {
                return 1;
            }
        });
    }

    private void showStickers() {
        m_mainLayout.setVisibility(View.INVISIBLE);
        m_fuLayout.setVisibility(View.VISIBLE);
    }

    private void hideStickers() {
        m_mainLayout.setVisibility(View.VISIBLE);
        m_fuLayout.setVisibility(View.INVISIBLE);
    }

    private void switchFacing() {
        setCaptureEnabled(false);
        m_currentDeviceIndex = m_currentDeviceIndex == 0 ? 1 : 0;
        m_capability = null;
        Util.setCurrentDeviceIndex(this, m_currentDeviceIndex);
        startCapturePreview(true);
    }

    private void openUpload() {
        MediaOptions options = new MediaOptions.Builder().selectVideo().canSelectMultiVideo(true).build();
        MediaPickerUploadActivity.open(this, options);
    }

    // ---- music

    private void selectMusic() {
        // the music is fixed once a clip is recorded
        if (!m_videoClipList.isEmpty()) {
            return;
        }
        if (m_exoPlayer != null) {
            m_exoPlayer.setPlayWhenReady(false);
        }
        Intent intent = new Intent(this, SelectMusicActivity.class);
        intent.putExtra("ChangeMusic", true);
        intent.putExtra("Activity", "CaptureActivity");
        startActivityForResult(intent, CHANGE_MUSIC_REQUEST_CODE);
        overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
    }

    private void downloadMusic(DataBean musicBean) {
        AccompanyHandler.getInstance().init(this, new AccompanyHandler.AccompanyCallback() {
            @Override
            public void showDownloadStart() {
                dialogFactory.showDialog();
            }

            @Override
            public void showDownloadProgress(int progress) {
                m_captureHandler.obtainMessage(MESSAGE_DOWNLOAD_PROGRESS, progress).sendToTarget();
            }

            @Override
            public void showDownloadSuccess(String path) {
                dialogFactory.dismissDialog();
                // kept under a name of its own (epoch seconds), so a later download of the same
                // track does not replace the file a recording uses
                File downloaded = new File(path);
                String name = downloaded.getName();
                int dot = name.lastIndexOf('.');
                String copyPath = new File(downloaded.getParent(),
                        (System.currentTimeMillis() / 1000) + (dot >= 0 ? name.substring(dot) : "")).getPath();
                if (copyFile(path, copyPath)) {
                    path = copyPath;
                }
                handleDownloadMusic(path);
            }

            @Override
            public void showDownloadError(String msg) {
                dialogFactory.dismissDialog();
                Toast.makeText(CaptureActivity.this, R.string.record_error_download, Toast.LENGTH_LONG).show();
            }

            @Override
            public void playDuration(long duration) {
            }
        }, new AccompanyHandler.AccompanyPlayFinishCallback() {
            @Override
            public void onCompletion(DataBean nowBean) {
            }
        });
        AccompanyHandler.getInstance().startDownload(musicBean);
    }

    private static boolean copyFile(String fromFile, String toFile) {
        try (InputStream in = new FileInputStream(fromFile); OutputStream out = new FileOutputStream(toFile)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The local track becomes the selected music, trimmed to its whole length.
     */
    private void handleDownloadMusic(String path) {
        File musicFile = new File(path);
        NvsAVFileInfo info = m_streamingContext.getAVFileInfo(musicFile.getAbsolutePath());
        long duration = info != null ? info.getDuration() / 1000 : 0;
        MusicInfo musicInfo = new MusicInfo();
        musicInfo.setFilePath(musicFile.getAbsolutePath());
        musicInfo.setFileUrl(bean.accompanyUrl);
        musicInfo.setTitle(!TextUtils.isEmpty(bean.accompanyName) ? bean.accompanyName : PathUtil.getFileNameNoEx(musicFile.getName()));
        musicInfo.setDuration(duration);
        musicInfo.setTrimIn(0);
        musicInfo.setTrimOut(duration);
        musicInfo.setDownloadType(2);
        chooseLocalMusic(musicInfo);
    }

    @Override
    public void chooseLocalMusic(MusicInfo musicInfo) {
        m_localMusicLayout.setVisibility(View.INVISIBLE);
        m_selectedMusic = musicInfo;
        TimelineData.instance().setMusicInfo(musicInfo);
        // a collab's player keeps the source video; the sound goes on to the editor
        if (!isCollab()) {
            resetExoPlayer(musicInfo.getFilePath(), musicInfo.getTrimIn());
        }
        updateMusicButton();
    }

    @Override
    public void quitLocalMusicLayout() {
        m_localMusicLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void changesound() {
    }

    @Override
    public void replayVideo() {
    }

    private void updateMusicButton() {
        String title = m_selectedMusic != null ? m_selectedMusic.getTitle() : null;
        boolean selected = !TextUtils.isEmpty(title);
        m_item.mbMusicSelected.set(selected);
        String text = selected ? title : getString(R.string.capture_select_music);
        if (m_musicNameTv != null) {
            m_musicNameTv.setText(text);
        }
        for (TextView label : m_musicLabels) {
            label.setText(text);
        }
    }

    /**
     * The player of the collab's source video or of the music; it plays only while recording.
     */
    private void resetExoPlayer(String path, long startMs) {
        if (m_exoPlayer == null) {
            m_exoPlayer = new SimpleExoPlayer.Builder(this).build();
            m_playerWindow.setPlayer(m_exoPlayer);
        }
        m_exoPlayer.setMediaItem(MediaItem.fromUri(Uri.fromFile(new File(path))));
        m_exoPlayer.prepare();
        m_exoPlayer.seekTo(startMs);
        m_exoPlayer.setPlayWhenReady(false);
    }

    /**
     * Where the player belongs for the time recorded so far.
     */
    private void seekPlayerToRecorded() {
        if (m_exoPlayer == null) {
            return;
        }
        long trimIn = m_selectedMusic != null ? m_selectedMusic.getTrimIn() : 0;
        m_exoPlayer.seekTo(trimIn + m_capture_time_count_all);
        m_exoPlayer.setPlayWhenReady(false);
    }

    // ---- recording

    private int getCurrentEngineState() {
        return m_streamingContext != null ? m_streamingContext.getStreamingEngineState() : -1;
    }

    private boolean startCapturePreview(boolean forceRestart) {
        if (forceRestart || getCurrentEngineState() != ENGINE_STATE_PREVIEW) {
            if (!m_streamingContext.startCapturePreview(m_currentDeviceIndex, 2, 44, null)) {
                Log.e(TAG, "Failed to start capture preview!");
                setCaptureEnabled(false);
                return false;
            }
            setCaptureEnabled(true);
        }
        return true;
    }

    private void setCaptureEnabled(boolean enabled) {
        for (RecButton button : m_recButtons) {
            button.setEnabled(enabled);
        }
        boolean canSwitch = enabled && m_streamingContext.getCaptureDeviceCount() > 1;
        for (View view : m_switchFacingViews) {
            view.setEnabled(canSwitch);
        }
    }

    private boolean checkTimeIsUp() {
        return m_capture_time_count_all >= m_maxCaptureTime;
    }

    @Override
    public void onTouchDown(PointF point) {
        if (getCurrentEngineState() == ENGINE_STATE_RECORDING) {
            return;
        }
        if (checkTimeIsUp()) {
            ToastUtil.showToast(this, getString(R.string.capture_time_up));
            return;
        }
        // recording starts only if the button is still held a moment later
        m_waitToRecord = true;
        m_captureHandler.sendEmptyMessageDelayed(MESSAGE_START_RECORDING, START_RECORDING_DELAY);
        for (RecButton button : m_recButtons) {
            button.setTouchPoint(point);
        }
    }

    @Override
    public void onTouchUp() {
        if (m_waitToRecord) {
            m_waitToRecord = false;
            m_captureHandler.removeMessages(MESSAGE_START_RECORDING);
            ToastUtil.showToast(this, getString(R.string.capture_hint_hold));
        }
        if (getCurrentEngineState() == ENGINE_STATE_RECORDING) {
            stopRecording();
        }
    }

    @Override
    public void onDrag(PointF start, PointF cur) {
        // dragging up zooms in while recording
        if (getCurrentEngineState() != ENGINE_STATE_RECORDING
                || m_capability == null || !m_capability.supportZoom) {
            return;
        }
        float direction = cur.y - start.y;
        if (Math.abs(direction) < DRAG_MIN_DISTANCE || SystemClock.uptimeMillis() - mStartTime <= 30) {
            return;
        }
        int newZoom = direction < 0 ? (int) (m_zoomValue * 1.1f) + 1 : (int) (m_zoomValue * 0.9f);
        mStartTime = SystemClock.uptimeMillis();
        if (newZoom >= 0 && newZoom <= m_maxZoomValue) {
            m_zoomValue = newZoom;
            m_streamingContext.setZoom(m_zoomValue);
        }
    }

    /**
     * Starts a take; status is the record buttons' state (1 held, 2 started by the timer).
     */
    private boolean startRecording(int status) {
        m_captureFilePath = PathUtil.getRecordFilePath(this);
        if (m_captureFilePath == null) {
            return false;
        }
        Hashtable<String, Object> recordingParams = new Hashtable<>();
        recordingParams.put("gopsize", 5);
        // a split collab is recorded with flag 32, as CollabActivity does
        int flags = bean.type == DataBean.Type.Split ? 32 : 0;
        if (!m_streamingContext.startRecording(m_captureFilePath, flags, recordingParams)) {
            return false;
        }
        mStartRecordTime = SystemClock.uptimeMillis();
        for (RecButton button : m_recButtons) {
            button.setStatus(status);
        }
        m_liveWindow.setEnabled(false);
        m_item.mbRecordingStartedLive.setValue(true);
        m_item.mbRecordingStoppedLive.setValue(false);
        m_currentThumbViews.clear();
        for (LinearLayout bar : m_thumbBars) {
            View segment = new View(this);
            segment.setBackgroundColor(ContextCompat.getColor(this, R.color.nv_colorThumbViewStart));
            bar.addView(segment, segmentParams(bar, 0));
            m_currentThumbViews.add(segment);
        }
        if (m_exoPlayer != null) {
            // the music, or a collab's source, plays as it will beside the take once the take is
            // played at its speed
            m_exoPlayer.setPlaybackParameters(new PlaybackParameters(1.0f / m_speed));
            m_exoPlayer.setPlayWhenReady(true);
        }
        m_captureHandler.sendEmptyMessage(MESSAGE_REFRESH_PROGRESS);
        return true;
    }

    private void stopRecording() {
        boolean success = false;
        for (RecButton button : m_recButtons) {
            button.setStatus(RecButton.STATUS_IDLE);
        }
        m_captureHandler.removeMessages(MESSAGE_REFRESH_PROGRESS);
        long recordingTime = SystemClock.uptimeMillis() - mStartRecordTime;
        if (recordingTime < MIN_CAPTURE_EACH_TIME) {
            // the engine is stopped once the take is 0.5 s long, and its file dropped
            ToastUtil.showToast(this, getString(R.string.capture_clip_too_short));
            m_captureHandler.sendMessageDelayed(
                    m_captureHandler.obtainMessage(MESSAGE_ONLY_STOP_RECORDING_CONTEXT, m_captureFilePath),
                    MIN_CAPTURE_EACH_TIME - recordingTime);
        } else {
            m_streamingContext.stopRecording();
            NvsAVFileInfo fileInfo = m_streamingContext.getAVFileInfo(m_captureFilePath);
            if (fileInfo != null && fileInfo.getVideoStreamCount() > 0
                    && fileInfo.getDuration() / 1000 >= MIN_CAPTURE_EACH_TIME) {
                ClipInfo clipInfo = new ClipInfo();
                clipInfo.setFilePath(m_captureFilePath);
                clipInfo.setSpeed(m_speed);
                clipInfo.isRecFile = true;
                m_videoClipList.add(clipInfo);
                // the time the take lasts in the finished video
                long recordTime = (long) (fileInfo.getDuration() / 1000 / m_speed);
                m_recordTimeList.add(recordTime);
                m_capture_time_count_all += recordTime;
                m_draftChanged = true;
                success = true;
            } else {
                Util.deleteFile(m_captureFilePath);
                ToastUtil.showToast(this, getString(R.string.capture_clip_too_short));
            }
        }
        if (success) {
            setThumbSegmentsLength(m_recordTimeList.get(m_recordTimeList.size() - 1));
            addThumbSeparators();
        } else {
            for (int i = 0; i < m_thumbBars.size() && i < m_currentThumbViews.size(); i++) {
                m_thumbBars.get(i).removeView(m_currentThumbViews.get(i));
            }
        }
        m_currentThumbViews.clear();
        if (m_exoPlayer != null) {
            m_exoPlayer.setPlayWhenReady(false);
        }
        m_liveWindow.setEnabled(true);
        updateCaptureState();
    }

    private void updateCaptureState() {
        m_item.mbRecordingStartedLive.setValue(false);
        m_item.mbRecordingStoppedLive.setValue(true);
        m_item.mDuration.setValue(m_capture_time_count_all);
        m_item.mbHasVideoClipLive.setValue(!m_videoClipList.isEmpty());
    }

    private void refreshProgress() {
        if (getCurrentEngineState() != ENGINE_STATE_RECORDING) {
            return;
        }
        long recordTime = (long) ((SystemClock.uptimeMillis() - mStartRecordTime) / m_speed);
        setThumbSegmentsLength(recordTime);
        // Next lights up as soon as the 6 s are reached
        m_item.mDuration.setValue(m_capture_time_count_all + recordTime);
        if (m_capture_time_count_all + recordTime >= m_maxCaptureTime) {
            ToastUtil.showToast(this, getString(R.string.capture_time_up));
            stopRecording();
            return;
        }
        m_captureHandler.sendEmptyMessageDelayed(MESSAGE_REFRESH_PROGRESS, REFRESH_INTERVAL);
    }

    // ---- the progress bars: one segment and one separator per clip, along the bar's length

    private static boolean isVertical(LinearLayout bar) {
        return bar.getOrientation() == LinearLayout.VERTICAL;
    }

    private static LinearLayout.LayoutParams segmentParams(LinearLayout bar, int length) {
        return isVertical(bar)
                ? new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, length)
                : new LinearLayout.LayoutParams(length, LinearLayout.LayoutParams.MATCH_PARENT);
    }

    private int barLength(LinearLayout bar) {
        return isVertical(bar) ? bar.getHeight() : bar.getWidth();
    }

    private void setThumbSegmentsLength(long time) {
        for (int i = 0; i < m_thumbBars.size() && i < m_currentThumbViews.size(); i++) {
            LinearLayout bar = m_thumbBars.get(i);
            m_currentThumbViews.get(i).setLayoutParams(segmentParams(bar, (int) (time * barLength(bar) / m_maxCaptureTime)));
        }
    }

    private void addThumbSegments(long time) {
        for (LinearLayout bar : m_thumbBars) {
            View segment = new View(this);
            segment.setBackgroundColor(ContextCompat.getColor(this, R.color.nv_colorThumbViewStart));
            bar.addView(segment, segmentParams(bar, (int) (time * barLength(bar) / m_maxCaptureTime)));
        }
    }

    private void addThumbSeparators() {
        for (LinearLayout bar : m_thumbBars) {
            View separator = new View(this);
            separator.setBackgroundColor(ContextCompat.getColor(this, R.color.nv_white));
            bar.addView(separator, segmentParams(bar, Util.dip2px(this, 2)));
        }
    }

    private void prepareRecordProgressMinCaptureTimeMark() {
        for (LinearLayout overlay : m_progressOverlays) {
            View space = new View(this);
            overlay.addView(space, segmentParams(overlay, (int) ((long) MIN_CAPTURE_TIME * barLength(overlay) / m_maxCaptureTime)));
            View mark = new View(this);
            mark.setBackgroundColor(ContextCompat.getColor(this, R.color.nv_colorYellow));
            overlay.addView(mark, segmentParams(overlay, Util.dip2px(this, 2)));
        }
    }

    // ---- delete, close, draft

    private void showDeleteClipPrompt() {
        if (m_videoClipList.isEmpty()) {
            return;
        }
        final Dialog dialog = showPrompt(m_item.mPromptLayoutDeleteClip);
        dialog.findViewById(R.id.delete_clip_prompt_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                deleteLastClip();
            }
        });
        dialog.findViewById(R.id.delete_clip_prompt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.delete_clip_prompt_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void deleteLastClip() {
        int last = m_videoClipList.size() - 1;
        if (last < 0) {
            return;
        }
        // a resumed draft names its clips until Next saves it, so they stay on disk as in discard
        if (!m_launchFromDraft) {
            Util.deleteFile(m_videoClipList.get(last).getFilePath());
        }
        m_videoClipList.remove(last);
        m_capture_time_count_all -= m_recordTimeList.remove(last);
        // each clip owns a segment and the separator after it
        for (LinearLayout bar : m_thumbBars) {
            for (int i = 0; i < 2 && bar.getChildCount() > 0; i++) {
                bar.removeViewAt(bar.getChildCount() - 1);
            }
        }
        m_draftChanged = true;
        seekPlayerToRecorded();
        updateCaptureState();
    }

    private void showClosePrompt() {
        if (m_videoClipList.isEmpty()) {
            discard();
            return;
        }
        final Dialog dialog = showPrompt(m_item.mPromptLayout);
        dialog.findViewById(R.id.vert_shooting_discard_prompt_discard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                discard();
            }
        });
        dialog.findViewById(R.id.vert_shooting_discard_prompt_reshoot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                while (!m_videoClipList.isEmpty()) {
                    deleteLastClip();
                }
            }
        });
        dialog.findViewById(R.id.vert_shooting_discard_prompt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.vert_shooting_discard_prompt_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * A full-screen dialog of the given prompt layout: portrait or landscape, as the item holds.
     */
    private Dialog showPrompt(int layoutId) {
        if (m_promptDialog != null && m_promptDialog.isShowing()) {
            m_promptDialog.dismiss();
        }
        Dialog dialog = new Dialog(this, android.R.style.Theme_Light);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(layoutId);
        dialog.show();
        m_promptDialog = dialog;
        return dialog;
    }

    /**
     * Drops the recording (a resumed draft's own clips stay on disk) and tells React nothing was
     * made.
     */
    private void discard() {
        if (!m_launchFromDraft) {
            for (ClipInfo clip : m_videoClipList) {
                Util.deleteFile(clip.getFilePath());
            }
        }
        m_videoClipList.clear();
        TimelineData.instance().clear();
        m_streamingContext.removeAllCaptureVideoFx();
        m_streamingContext.stop();
        notifyReactOnFinish();
        finish();
    }

    private void notifyReactOnFinish() {
        if (MainApplication.getApp().reactContext == null) {
            return;
        }
        WritableMap params = Arguments.createMap();
        params.putBoolean("recorderDidCancel", true);
        MainApplication.getApp().reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("CreationEvent", params);
    }

    /**
     * Rebuilds TimelineData from the draft and takes its clips as recorded ones.
     */
    private void restoreDraft() {
        DraftInfoWrapper wrapper = Draft.rebuildFromDraft(this, m_isDraftFromCapture, m_draftPath);
        if (wrapper == null) {
            return;
        }
        m_draftInfo = wrapper.getDraftInfo();
        for (ClipInfo clip : TimelineData.instance().getClipInfoData()) {
            long duration = clip.getTrimOut() - clip.getTrimIn();
            if (duration <= 0) {
                NvsAVFileInfo info = m_streamingContext.getAVFileInfo(clip.getFilePath());
                duration = info != null ? info.getDuration() : 0;
            }
            long recordTime = (long) (duration / 1000 / clip.getSpeed());
            m_videoClipList.add(clip);
            m_recordTimeList.add(recordTime);
            m_capture_time_count_all += recordTime;
        }
        m_maxCaptureTime = (int) Math.max(m_maxCaptureTime, m_capture_time_count_all);
        if (TimelineData.instance().getMusicInfo() != null) {
            m_selectedMusic = TimelineData.instance().getMusicInfo();
            resetExoPlayer(m_selectedMusic.getFilePath(), m_selectedMusic.getTrimIn() + m_capture_time_count_all);
            updateMusicButton();
        }
        updateCaptureState();
    }

    /**
     * Writes the clips as they are now into the resumed draft, keeping its other data.
     */
    private void saveDraftClips() {
        NonTimelineData nonTimelineData = null;
        DraftInfo.NonTimelineData saved = m_draftInfo != null ? m_draftInfo.getNonTimelineData() : null;
        if (saved != null) {
            nonTimelineData = new NonTimelineData();
            nonTimelineData.setFrameless(saved.isFrameless());
            nonTimelineData.setCaption(saved.getCaption());
            nonTimelineData.setHashTagList(saved.getHashTagList());
            nonTimelineData.setCoverImagePath(saved.getCoverImagePath());
            nonTimelineData.setCoverTimeStamp(saved.getCoverTimeStamp());
            nonTimelineData.setVideoVisibilityMode(saved.getVideoVisibilityMode());
            nonTimelineData.setUnlockTime(saved.getUnlockTime());
            nonTimelineData.setFromCapture(saved.isFromCapture());
            nonTimelineData.setSrtInfo(saved.getSrtInfo());
            nonTimelineData.setResPath(saved.getResPath());
            nonTimelineData.setDraftPath(saved.getDraftPath());
            nonTimelineData.setCut(saved.isCut());
            nonTimelineData.setCutFromStitch(saved.isCutFromStitch());
            nonTimelineData.setDraftCreationTime(saved.getDraftCreationTime());
            nonTimelineData.setSoundtrackId(saved.getSoundtrackId());
        }
        try {
            Draft.saveDraft(this, m_isDraftFromCapture, nonTimelineData, m_draftPath);
        } catch (JSONException e) {
            Log.e(TAG, "draft not saved: " + e.getMessage());
        }
    }

    // ---- next

    private void goNext() {
        if (getCurrentEngineState() == ENGINE_STATE_RECORDING) {
            // only a take started by the timer is ended by Next
            if (m_recButtons.get(0).getStatus() != RecButton.STATUS_TIMER_RECORDING) {
                return;
            }
            stopRecording();
        }
        if (m_capture_time_count_all <= MIN_CAPTURE_TIME) {
            Toast.makeText(this, R.string.capture_min_time, Toast.LENGTH_SHORT).show();
            return;
        }
        if (isCollab()) {
            compileCollab();
            return;
        }
        ArrayList<ClipInfo> clips = new ArrayList<>();
        if (m_stitchSource != null) {
            // a stitch starts with the piece cut from the other video
            clips.add(m_stitchSource);
        }
        clips.addAll(m_videoClipList);
        jumpToEdit(clips);
    }

    private void jumpToEdit(ArrayList<ClipInfo> clips) {
        TimelineData.instance().setClipInfoData(clips);
        TimelineData.instance().setMusicInfo(m_selectedMusic);
        Intent intent = new Intent(this, EditActivity.class);
        intent.putExtra("fromCapture", true);
        intent.putExtra("constants_record_jump_params", bean);
        intent.putExtra("MUSIC_SELECTED", m_selectedMusic != null);
        intent.putExtra("isFrameless", m_binding instanceof NvActivityFramelessCaptureBinding && m_item.mbReveal.get());
        if (mParticleMap != null) {
            intent.putExtra("fx_touch", (Serializable) mParticleMap);
        }
        if (m_launchFromDraft) {
            if (m_draftChanged) {
                saveDraftClips();
            }
            intent.putExtra("launchFromDraftPage", true);
            intent.putExtra("draftPath", m_draftPath);
            intent.putExtra("isDraftFromCapture", m_isDraftFromCapture);
        }
        startActivity(intent);
    }

    private void installFx() {
        String[] paths = new String[]{
                "assets:/39DA0799-01A5-44F6-958E-6C840715331E.videofx",
                "assets:/FCB9BB97-CEA2-4588-8997-C52BE2358D5E.videofx",
        };
        String[] licensePaths = new String[]{
                "assets:/39DA0799-01A5-44F6-958E-6C840715331E.lic",
                "assets:/FCB9BB97-CEA2-4588-8997-C52BE2358D5E.lic",
        };
        for (int i = 0; i < paths.length; i++) {
            int result = m_streamingContext.getAssetPackageManager().installAssetPackage(paths[i], licensePaths[i], 0, true, m_LRFx[i]);
            // 0 installed, 2 already installed
            if (result != 0 && result != 2) {
                Log.e(TAG, "Failed to install the collab fx " + paths[i]);
            }
        }
    }

    /**
     * Split and Mirror: the takes and the source side by side (720x720, each with its half's fx).
     * React: the takes full frame with the source over their top corner (720x1280). Cut to the
     * shorter of the two.
     */
    private void compileCollab() {
        m_streamingContext.stop();
        boolean react = bean.type == DataBean.Type.React;
        NvsVideoResolution resolution = new NvsVideoResolution();
        resolution.imageWidth = 720;
        resolution.imageHeight = react ? 1280 : 720;
        resolution.imagePAR = new NvsRational(1, 1);
        NvsAudioResolution audio = new NvsAudioResolution();
        audio.sampleRate = 44100;
        audio.channelCount = 2;
        NvsTimeline timeline = m_streamingContext.createTimeline(resolution, new NvsRational(25, 1), audio);
        if (timeline == null) {
            Log.e(TAG, "timeline is null!");
            return;
        }
        NvsVideoTrack videoTrack = timeline.appendVideoTrack();
        NvsVideoTrack sourceTrack = timeline.appendVideoTrack();
        for (ClipInfo clipInfo : m_videoClipList) {
            NvsVideoClip clip = videoTrack.appendClip(clipInfo.getFilePath());
            if (clip == null) {
                continue;
            }
            clip.changeSpeed(clipInfo.getSpeed(), true);
            if (!react) {
                clip.setVolumeGain(0, 0);
                clip.appendPackagedFx(m_LRFx[1].toString());
            }
        }
        for (int i = 0; i < videoTrack.getClipCount() - 1; i++) {
            videoTrack.setBuiltinTransition(i, null);
        }
        NvsVideoClip sourceClip = sourceTrack.appendClip(m_sourceVideo);
        if (sourceClip != null) {
            if (react) {
                NvsVideoFx transform = sourceClip.appendBuiltinFx("Transform 2D");
                if (transform != null) {
                    transform.setFloatVal("Scale X", 0.4);
                    transform.setFloatVal("Scale Y", 0.4);
                    transform.setFloatVal("Trans X", -200);
                    transform.setFloatVal("Trans Y", 360);
                }
            } else {
                sourceClip.appendPackagedFx(m_LRFx[0].toString());
            }
        }
        long compileDuration = Math.min(videoTrack.getDuration(), sourceTrack.getDuration());
        File file = new File(PathUtil.getCompileDirectory(this),
                new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + ".mp4");
        if (file.exists()) {
            file.delete();
        }
        m_compileFile = file.getAbsolutePath();
        if (m_streamingContext.compileTimeline(timeline, 0, compileDuration, m_compileFile, 2, 2, 0)) {
            m_waitLayout.setVisibility(View.VISIBLE);
            m_compileText.setText(R.string.capture_exporting);
        }
    }

    private void cancelCompile() {
        m_streamingContext.stop();
    }

    @Override
    public void onCompileProgress(NvsTimeline timeline, int progress) {
        m_compileText.setText(getString(R.string.capture_exporting) + progress + "%");
    }

    @Override
    public void onCompileFinished(NvsTimeline timeline) {
    }

    @Override
    public void onCompileFailed(NvsTimeline timeline) {
        m_waitLayout.setVisibility(View.GONE);
        Toast.makeText(this, R.string.edit_error_compile_video, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCompileCompleted(NvsTimeline timeline, boolean isCanceled) {
        m_waitLayout.setVisibility(View.GONE);
        m_streamingContext.removeTimeline(timeline);
        if (isCanceled || m_compileFile == null || !new File(m_compileFile).exists()) {
            startCapturePreview(false);
            return;
        }
        // the editor gets the one compiled collab video
        ArrayList<ClipInfo> clips = new ArrayList<>();
        ClipInfo clipInfo = new ClipInfo();
        clipInfo.setFilePath(m_compileFile);
        clipInfo.isRecFile = true;
        clips.add(clipInfo);
        jumpToEdit(clips);
    }

    // ---- lifecycle

    @Override
    protected void onResume() {
        super.onResume();
        if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
            PermissionsActivity.startActivityForResult(this, REQUEST_RESULT_PERMISSION, PERMISSIONS);
        } else {
            startCapturePreview(false);
        }
    }

    @Override
    protected void onPause() {
        m_captureHandler.removeMessages(MESSAGE_START_RECORDING);
        m_waitToRecord = false;
        if (getCurrentEngineState() == ENGINE_STATE_RECORDING) {
            stopRecording();
        }
        if (m_countDownTextView.getVisibility() == View.VISIBLE) {
            // a count not finished is dropped
            m_countDownTextView.destroy();
            m_countDownTextView.setVisibility(View.INVISIBLE);
            initCountDownListener();
            setCaptureEnabled(true);
            m_item.mbRecordingStoppedLive.setValue(true);
        }
        if (m_exoPlayer != null) {
            m_exoPlayer.setPlayWhenReady(false);
        }
        m_localMusicLayout.pause();
        // stopping the engine releases the camera; onResume previews again
        if (getCurrentEngineState() != NvsStreamingContext.STREAMING_ENGINE_STATE_COMPILE) {
            m_streamingContext.stop();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        m_captureHandler.removeCallbacksAndMessages(null);
        m_countDownTextView.destroy();
        if (m_exoPlayer != null) {
            m_exoPlayer.release();
            m_exoPlayer = null;
        }
        if (m_promptDialog != null && m_promptDialog.isShowing()) {
            m_promptDialog.dismiss();
        }
        m_localMusicLayout.destroy();
        m_streamingContext.setCaptureDeviceCallback(null);
        m_streamingContext.setCompileCallback(null);
        m_streamingContext.setCompileCallback2(null);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_RESULT_PERMISSION:
                if (resultCode == PermissionsActivity.PERMISSIONS_DENIED) {
                    discard();
                } else {
                    startCapturePreview(false);
                }
                break;
            case CHANGE_MUSIC_REQUEST_CODE:
                if (resultCode == RESULT_OK && data != null && data.getSerializableExtra("constants_record_jump_params") != null) {
                    DataBean nowBean = (DataBean) data.getSerializableExtra("constants_record_jump_params");
                    bean.accompanyUrl = nowBean.accompanyUrl;
                    bean.accompanyName = nowBean.accompanyName;
                    bean.params = nowBean.params;
                    String soundtrackId = MainApplication.getApp().getSoundtrackID(nowBean.params);
                    if (soundtrackId != null && !soundtrackId.equals("")) {
                        MainApplication.getApp().soundtrackId = soundtrackId;
                    }
                    downloadMusic(nowBean);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (m_localMusicLayout.getVisibility() == View.VISIBLE) {
            m_localMusicLayout.closeLayout();
        } else if (m_fuLayout.getVisibility() == View.VISIBLE) {
            hideStickers();
        } else if (m_waitLayout.getVisibility() != View.VISIBLE) {
            showClosePrompt();
        }
    }

    // ---- camera callbacks

    @Override
    public void onCaptureDeviceCapsReady(int deviceIndex) {
        if (deviceIndex != m_currentDeviceIndex) {
            return;
        }
        m_capability = m_streamingContext.getCaptureDeviceCapability(deviceIndex);
        if (m_capability != null && m_capability.supportZoom) {
            m_maxZoomValue = m_capability.maxZoom;
        }
        setCaptureEnabled(true);
    }

    @Override
    public void onCaptureDevicePreviewResolutionReady(int deviceIndex) {
    }

    @Override
    public void onCaptureDevicePreviewStarted(int deviceIndex) {
    }

    @Override
    public void onCaptureDeviceError(int deviceIndex, int errorCode) {
        Log.e(TAG, "capture device " + deviceIndex + " error " + errorCode);
    }

    @Override
    public void onCaptureDeviceStopped(int deviceIndex) {
    }

    @Override
    public void onCaptureDeviceAutoFocusComplete(int deviceIndex, boolean succeeded) {
    }

    @Override
    public void onCaptureRecordingFinished(int deviceIndex) {
    }

    @Override
    public void onCaptureRecordingError(int deviceIndex) {
        Log.e(TAG, "recording error on device " + deviceIndex);
    }

    // ---- gestures on the preview: tap to focus, fling to change the effect, pinch to zoom

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (view != m_liveWindow) {
            return false;
        }
        if (event.getPointerCount() > 1) {
            m_scaleGestureDetector.onTouchEvent(event);
            return true;
        }
        if (getCurrentEngineState() == ENGINE_STATE_RECORDING) {
            return false;
        }
        return m_gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        if (SystemClock.uptimeMillis() - mStartTime < 100 || m_capability == null) {
            return false;
        }
        float half = m_imageAutoFocusRect.getWidth() / 2f;
        RectF focusRect = new RectF(event.getX() - half, event.getY() - half, event.getX() + half, event.getY() + half);
        if (focusRect.left < 0 || focusRect.right > m_liveWindow.getWidth()
                || focusRect.top < 0 || focusRect.bottom > m_liveWindow.getHeight()) {
            return true;
        }
        m_imageAutoFocusRect.setX(focusRect.left);
        m_imageAutoFocusRect.setY(focusRect.top);
        if (m_capability.supportAutoFocus) {
            m_streamingContext.startAutoFocus(focusRect);
        }
        if (m_capability.supportAutoExposure) {
            m_streamingContext.setAutoExposureRect(focusRect);
        }
        m_imageAutoFocusRect.setVisibility(View.VISIBLE);
        m_imageAutoFocusRect.startAnimation(m_focusAnimation);
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
        if (start == null || SystemClock.uptimeMillis() - mStartTime < 100) {
            return false;
        }
        if (start.getX() - end.getX() > FLING_MIN_DISTANCE) {
            m_fxIndex = (m_fxIndex + 1) % m_fxNameList.size();
        } else if (end.getX() - start.getX() > FLING_MIN_DISTANCE) {
            m_fxIndex = (m_fxIndex + m_fxNameList.size() - 1) % m_fxNameList.size();
        } else {
            return false;
        }
        removeAllFilterFx();
        String fxName = m_fxNameList.get(m_fxIndex);
        if (m_fxIndex != 0) {
            m_streamingContext.appendBuiltinCaptureVideoFx(fxName);
        }
        m_fxNameTextView.setVisibility(View.VISIBLE);
        m_fxNameTextView.setText(fxName);
        m_fxNameTextView.startAnimation(m_hideAnimation);
        return true;
    }

    private class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (m_capability == null || !m_capability.supportZoom) {
                return false;
            }
            float scaleFactor = detector.getScaleFactor();
            int zoom = scaleFactor >= 1 ? (int) (m_zoomValue * scaleFactor) + 1 : (int) (m_zoomValue * scaleFactor);
            if (zoom < 0 || zoom > m_maxZoomValue) {
                return false;
            }
            m_zoomValue = zoom;
            m_streamingContext.setZoom(m_zoomValue);
            mStartTime = SystemClock.uptimeMillis();
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            mStartTime = SystemClock.uptimeMillis();
        }
    }
}
