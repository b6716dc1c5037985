/*
 * Runs a full-screen camera recorder that shoots clips next to a source video named in the
 * launching DataBean, then exports them and opens the editor. onCreate sets up the shared
 * NvsStreamingContext, uses the source length as the capture limit, builds the views and installs
 * two packaged effects. A Timer posts ticks to CaptureHandler on the main thread, which grows the
 * thumbnail strip and checks the limits. stopRecording turns each finished file into a ClipInfo
 * and adds its counted time. Once 6000 ms are kept, the finish button calls compileVideo or
 * compileStitlVideo, and onCompileCompleted passes the result to EditActivity.
 */
package com.velsalin.kamino.recorder.capture;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amplitude.api.Amplitude;
import com.brentvatne.exoplayer.DetectPhoneGrade;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.velsalin.kamino.MainApplication;
import com.velsalin.kamino.R;
import com.velsalin.kamino.activity.SelectMusicActivity;
import com.velsalin.kamino.adapter.StickerAdapter;
import com.velsalin.kamino.av.data.AccompanyHandler;
import com.velsalin.kamino.av.data.DataBean;
import com.velsalin.kamino.av.ui.DialogFactory;
import com.velsalin.kamino.recorder.edit.ClipInfo;
import com.velsalin.kamino.recorder.edit.EditActivity;
import com.velsalin.kamino.recorder.edit.StickerInfo;
import com.velsalin.kamino.recorder.edit.data.FilterItem;
import com.velsalin.kamino.recorder.edit.filter.FilterAdapter;
import com.velsalin.kamino.recorder.music.LocalMusicLayout;
import com.velsalin.kamino.recorder.music.MusicInfo;
import com.velsalin.kamino.recorder.music.MusicPlayer;
import com.velsalin.kamino.recorder.particle.ParticleDescription;
import com.velsalin.kamino.recorder.utils.LinearGradientUtil;
import com.velsalin.kamino.recorder.utils.PathUtil;
import com.velsalin.kamino.recorder.utils.RecButton;
import com.velsalin.kamino.recorder.utils.TimeDownView;
import com.velsalin.kamino.recorder.utils.TimelineData;
import com.velsalin.kamino.recorder.utils.ToastUtil;
import com.velsalin.kamino.recorder.utils.Util;
import com.velsalin.kamino.recorder.utils.asset.NvAsset;
import com.velsalin.kamino.recorder.utils.asset.NvAssetManager;
import com.velsalin.kamino.recorder.utils.permission.PermissionsActivity;
import com.velsalin.kamino.recorder.utils.permission.PermissionsChecker;
import com.velsalin.kamino.utills.MyToast;
import com.meicam.sdk.NvsAVFileInfo;
import com.meicam.sdk.NvsAudioResolution;
import com.meicam.sdk.NvsCaptureVideoFx;
import com.meicam.sdk.NvsLiveWindow;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoResolution;
import com.meicam.sdk.NvsVideoTrack;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity registers itself as the engine's capture-device and compile callback, the live
 * window's touch listener, the gesture detector's listener, and the listener of RecButton,
 * MusicPlayer and LocalMusicLayout. Most behaviour therefore enters through the overridden
 * callbacks further down, not through direct calls.
 */
public class CollabActivity extends AppCompatActivity implements NvsStreamingContext.CaptureDeviceCallback,
        View.OnTouchListener, GestureDetector.OnGestureListener, RecButton.OnTouchListener, MusicPlayer.OnPlayListener, LocalMusicLayout.OnMusicPickerListener, NvsStreamingContext.HardwareErrorCallback, NvsStreamingContext.CompileCallback, NvsStreamingContext.CompileCallback2 {


    /**
     * Speed choices passed to setSpeedType, which maps them in order to the factors 0.35, 0.5, 1,
     * 2 and 3 stored in m_speed.
     */
    public static final int SPEED_TYPE_SLOWER = 0;
    public static final int SPEED_TYPE_SLOW = 1;
    public static final int SPEED_TYPE_STANDARD = 2;
    public static final int SPEED_TYPE_FAST = 3;
    public static final int SPEED_TYPE_FASTER = 4;


    /**
     * Speed factor for the clip being shot. Values below 1 stretch the counted time and values
     * above 1 shrink it, both in the capture timer tick and in stopRecording. initData sets it to
     * 1.0 before calling setSpeedType, so the startup call sees no change and logs no speed event.
     */
    private float m_speed;


    /**
     * Message codes shared by m_captureHandler and handler. MESSAGE_UPDATE_MUSIC_TIME means a
     * download percent to handler and a music-loop tick to CaptureHandler.
     */
    private final static int MESSAGE_REFRESHTHUMB = 1;
    private final static int MESSAGE_STARTRECORDING = 2;
    private final static int MESSAGE_STOPRECORDING = 3;
    private final static int MESSAGE_SHOWCHOOSEBUTTON = 4;
    private final static int MESSAGE_UPDATELISTVIEW = 5;
    private final static int MESSAGE_UPDATEMUSICIMAGE = 6;
    private final static int MESSAGE_MUSICFILEDOWNLOADED = 7;
    private final static int MESSAGE_UPDATEPAGEVIEW = 8;
    private final static int MESSAGE_UPDATESTICKERIMAGE = 9;
    private final static int MESSAGE_STICKERFILEDOWNLOADED = 10;
    private final static int MESSAGE_STICKERFILEDOWNLOADPROGRESS = 11;
    private final static int MESSAGE_STOPWAIT = 12;
    private final static int MESSAGE_GETMORESTICKER = 13;
    private final static int MESSAGE_NOMOREDATA = 14;
    private final static int MESSAGE_SHOWPROTOCOLFOOTER = 17;
    private final static int MESSAGE_UPDATE_MUSIC_TIME = 18;
    private final static int MESSAGE_MUSICFILEDOWNLOADFAILED = 19;
    private final static int MESSAGE_ONLYSTOPRECORDINGCONTEXT = 20;
    private final static int MESSAGE_NETDISABLED = 21;
    private final static int MESSAGE_FUFILEDOWNLOADFAILED = 22;
    /**
     * Kept time, in milliseconds, that unlocks the finish button.
     * prepareRecordProgressMinCaptureTimeMark draws the same 6000 as a yellow tick on the progress
     * overlay.
     */
    private static final int MIN_CAPTURE_TIME = 6000;
    /**
     * Shortest clip, in milliseconds, that stopRecording keeps. It applies to the wall-clock press
     * and again to the speed-adjusted file length.
     */
    private static final int MIN_CAPTURE_EACH_TIME = 500;
    /**
     * Smallest vertical drag, in pixels, that onDrag turns into a zoom step.
     */
    private static final int DRAG_MIN_DISTANCE = 5;
    /**
     * A fling must cover more than 150 px horizontally. The velocity floor of 0 lets any nonzero
     * horizontal speed through.
     */
    private static final int FLING_MIN_DISTANCE = 150;
    private static final int FLING_MIN_VELOCITY = 0;
    /**
     * Runtime permissions checked in onResume. If any is missing, PermissionsActivity is launched
     * with REQUEST_RESULT_PERMISSION instead of starting the preview.
     */
    static final String[] PERMISSIONS = new String[]{//权限
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final int REQUEST_RESULT_PERMISSION = 0;
    private static final String TAG = "meishe_capture";
    /**
     * This field is static, so all instances share it. onCreate replaces the 15000 default with
     * the source video length divided by 1000. The strip width, the minimum-time tick and
     * checkTimeIsUp all scale against it.
     */
    private static int MAX_CAPTURE_TIME = 15000;

    private final int REQUEST_ID_MUSIC_CAPTURE = 1;
    private final int REQUEST_ID_FACESTICKER = 4;
    private int m_musicPageCount = 0;
    private int m_stickerPageCount = 0;
    private boolean m_hasNextMusicPage = true;
    private boolean m_hasNextStickerPage = true;

    private NvsStreamingContext m_streamingContext;
    private NvsLiveWindow m_liveWindow;
    private PlayerView m_sampleWindow;
    private LinearLayout m_thumbnail_view;
    private View m_currentThumbView;
    private LinearLayout m_recordProgressOverlay;
    private Button m_buttonChoose;
    private Button m_buttonClose;
    private ProgressBar m_waitProgressBar;
    private RecButton m_buttonRecord;
    private ImageView m_imageAutoFocusRect;
    private Button m_buttonDelete;
    private ProgressBar m_progress;
    private Button m_compBack;
    private View m_progressText;
    private TextView m_pathText;
    /**
     * Holds 0 or 1. The flash button treats 0 as the back camera. The switch button flips the
     * value and stores it through Util.setCurrentDeviceIndex, and initData reads it back from
     * there.
     */
    private int m_currentDeviceIndex;
    /**
     * Filled by onCaptureDeviceCapsReady and set back to null when the camera is switched. While
     * it is null, taps, drags and pinches have no effect.
     */
    NvsStreamingContext.CaptureDeviceCapability m_capability = null;
    private final int MINZOOMVALUE = 0;
    private int m_maxZoomValue = 0;
    /**
     * Zoom level used while recording. A pinch sets both this and m_zoomValue. A drag during
     * recording changes only this one, and m_zoomRunnable eases it back to m_zoomValue after the
     * clip stops.
     */
    private int m_recZoomValue;
    /**
     * Set to a tenth of the device's maximum zoom, never below 1, by updateSettingsWithCapability.
     */
    private int m_scaleFactor = 0;
    private AlphaAnimation m_alphaAnimation;
    private AlphaAnimation m_hideAnimation;
    private AlphaAnimation m_focusAnimation;
    private TextView m_fxNameTextView;
    private TextView m_textWhitening;
    private SeekBar m_seekBarWhitening;
    private TextView m_textWhiteningValue;
    private TextView m_textReddening;
    private SeekBar m_seekBarReddening;
    private TextView m_textReddeningValue;
    private TextView m_textStrength;
    private SeekBar m_seekBarStrength;
    private TextView m_textStrengthValue;
    /**
     * Counted length in milliseconds of each kept clip, in the same order as m_videoClipList. The
     * delete dialog removes the last entry of both lists and subtracts that length from
     * m_capture_time_count_all.
     */
    private ArrayList<Long> m_recordTimeList;
    /**
     * Sum of m_recordTimeList in speed-adjusted milliseconds. It is compared with MIN_CAPTURE_TIME
     * for the finish button and with MAX_CAPTURE_TIME for the time-up checks.
     */
    private long m_capture_time_count_all;
    private String m_fxName;
    private int m_fxIndex;
    /**
     * Holds "None" followed by the engine's built-in capture filter names. onFling walks this list
     * with m_fxIndex and wraps at both ends.
     */
    private ArrayList<String> m_fxNameList;
    private int m_zoomValue;
    private GestureDetector m_gestureDetector;
    private ScaleGestureDetector m_scaleGestureDetector;
    private RelativeLayout m_mainLayout;
    private RelativeLayout m_captureLayout;
    private LinearLayout m_layoutSelectMusic;
    private Button m_buttonBackFu;
    private ArrayList<MusicInfo> m_musicArray;
    private LocalMusicLayout m_localMusicLayout;
    private LinearGradientUtil m_linearGradient;
    private ArrayList<StickerInfo> m_stickerArray = new ArrayList<StickerInfo>();
    private boolean default_useBeautyFx = false;
    private boolean m_useBeautyFx;
    private LinearLayout m_previewlayout;
    private LinearLayout mBeautyLayout;
    private LinearLayout mFilterLayout;
    private TextView beautyTv;
    private TextView speedTv;
    private TextView musicNameTv;
    private LinearLayout m_layoutSticker;
    private Button m_flashBtn;
    /**
     * Kept clips in recording order. Each entry matches a coloured segment plus a 2 dp separator
     * in m_thumbnail_view, so the strip holds two children per clip.
     */
    private ArrayList<ClipInfo> m_videoClipList;
    private boolean speedIsOn;
    private AlertDialog mCaptureFilterDialog;
    private LinearLayout m_functionButtonLayout;
    private LinearLayout m_speedButtonLayout;
    private RecyclerView mFilterRecyclerView;
    private TimeDownView m_countDownTextView;
    private RelativeLayout mStartLayout;
    private FilterAdapter mFilterAdapter;
    private ArrayList<FilterItem> mFilterItemArrayList = new ArrayList<>();
    private AlertDialog mCaptureBeautyDialog;
    /**
     * Becomes true once kept time reaches MIN_CAPTURE_TIME. updateCaptureState sets it after a
     * clip, or the SHOWCHOOSEBUTTON tick sets it early during the clip that crosses the limit. The
     * finish button refuses to export while it is false.
     */
    private boolean m_showChoose = false;
    private LinearLayout m_layoutCountDown;
    private Button m_buttonSlower;
    private Button m_buttonSlow;
    private Button m_buttonStandard;
    private Button m_buttonFast;
    private Button m_buttonFaster;
    /**
     * Set when the record button goes down. It is cleared either by the delayed start message or
     * by a release within 200 ms, so a quick tap shows a hint instead of recording.
     */
    private boolean m_waitToRecord = false;
    private View mFilterView;
    private View mBeautyView;
    private RelativeLayout m_fuLayout;
    private MusicPlayer m_musicPlayer = new MusicPlayer(this);
    private LinearLayout m_switchFacingLayout;
    private static final int CHANGE_MUSIC_REQUEST_CODE = 1011;
    private PermissionsChecker mPermissionsChecker;
    private boolean m_requistMusic = false;
    private boolean m_requistFaceSticker = false;
    /**
     * Output path of the clip being recorded. PathUtil picks it in startRecording; stopRecording
     * and MESSAGE_ONLYSTOPRECORDINGCONTEXT read it back.
     */
    private String m_captureFilePath = null;
    /**
     * Starts at 2. checkMobileModel ORs in 4 for the two listed device models, giving 6.
     */
    private int m_recordingFlag = 2;
    private LinearLayout m_compileLayout;
    private String m_compileFile;
    private TextView m_compileText;
    /**
     * Plays videoFile in m_sampleWindow. resetExoPlayer replaces it. startRecording sets it
     * playing, stopRecording pauses it, and a clip delete seeks it back.
     */
    private SimpleExoPlayer m_exoPlayer;
    private DialogFactory dialogFactory;
    private NvAssetManager mAssetManager;

    /**
     * Starts the recorder with the bean under the extra key that getIntentValue reads.
     * FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance of this activity in the task
     * forward instead of stacking a new one.
     */
    public static void launchMe(Context context, DataBean bean) {
        Intent intent = new Intent(context, CollabActivity.class);
        intent.putExtra("constants_record_jump_params", bean);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    /**
     * Sets the engine's record bitrate multiplier to 1.0 for the same two device models that
     * checkMobileModel singles out. Every other device gets 2.0, including one whose Build model
     * or manufacturer is null. Both strings are upper-cased first, so the match ignores case.
     */
    private void setRecordVideoBitrateMultiplier() {
        String model = Build.MODEL;
        String manufacturer = Build.MANUFACTURER;
        if (model != null && manufacturer != null) {
            model = model.toUpperCase();
            manufacturer = manufacturer.toUpperCase();
            if (model.equals("SM-J7008") && manufacturer.equals("SAMSUNG")
                    || model.equals("HTC ONE A9") && manufacturer.equals("HTC")) {
                m_streamingContext.setRecordVideoBitrateMultiplier(1.0f);
                return;
            }
        }
        m_streamingContext.setRecordVideoBitrateMultiplier(2.0f);
    }

    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Builds the export file name stem from local time in the pattern yyyyMMddHHmmss with US
     * digits. Two exports in the same second get the same name, and the compile methods delete the
     * older file before writing.
     */
    private String getCharacterAndNumber() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(System.currentTimeMillis()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this.getApplicationContext());

        Bundle params = null;
        // Both analytics services receive the screen-view event; the Firebase call passes a null
        // parameter bundle.
        mFirebaseAnalytics.logEvent("view_record_mode", params);
        Amplitude.getInstance().logEvent("view_record_mode");
        // Full-screen window flags are set before setContentView, so the layout is measured
        // without a status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The streaming context is a process-wide singleton. It is created here only when no
        // earlier screen created it, using a bundled license asset and a flag from the device
        // power grade: grade 4 gives 1 and any other grade gives 2.
        this.m_streamingContext = NvsStreamingContext.getInstance();
        if (m_streamingContext == null) {
            this.m_streamingContext = NvsStreamingContext.init(this, "assets:/1756-80-59f6077c4f3c171821516fab49075862.lic", DetectPhoneGrade.getAndroidDevicePowerGrade() == 4 ? 1 : 2);
        }
        dialogFactory = new DialogFactory(this, true);
        // bean must be read before videoFile and MAX_CAPTURE_TIME are derived from it.
        // getIntentValue supplies an empty DataBean when the launch carried none.
        bean = getIntentValue();
        setContentView(R.layout.nv_activity_collabactivity);
        videoFile = bean.accompanyUrl;
        // The duration comes from the engine's file info for the source video. Dividing by 1000
        // puts MAX_CAPTURE_TIME on the millisecond scale of the capture timers that compare
        // against it.
        int veideoDuration = (int) this.m_streamingContext.getAVFileInfo(videoFile).getDuration();
        MAX_CAPTURE_TIME = veideoDuration / 1000;
        // A non-empty soundtrack id for the bean's params is stored on the application object. A
        // null or empty id leaves the earlier value in place.
        String soundtrackId = MainApplication.getApp().getSoundtrackID(bean.params);
        if (soundtrackId != null && !soundtrackId.equals("")) {
            MainApplication.getApp().soundtrackId = soundtrackId;
        }
        // Order matters here. initUIView finds the views and connects the preview. initData then
        // reads engine filter names and styles speed buttons found by initUIView. The fx calls
        // start from an empty capture-fx list, so only Face Effect, plus Beauty when
        // default_useBeautyFx is set, ends up present.
        checkMobileModel();
        initUIView();
        initData();
        initFUGridView();
        initMusicList();
        setControlListener();
        removeAllCaptrueFx();
        appendBeautyFx();
        appendArFaceFx();
        // The overlay has no width until its first layout, so the minimum-time tick is drawn from
        // a global-layout listener. The listener removes itself after one run so the tick is not
        // added again on later layouts.
        m_recordProgressOverlay.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                prepareRecordProgressMinCaptureTimeMark();
                m_recordProgressOverlay.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        initStickRv();
        // installFx fills m_LRFx with the package ids that compileVideo applies, so it must finish
        // before any two-track export.
        installFx();
        // A Stitch bean hides the side-by-side source player and lets the camera preview fill the
        // screen. Other bean types load the source video through handleDownloadMusic, which
        // selects it as the music item and prepares the ExoPlayer.
        if (bean.type == DataBean.Type.Stitch) {
            m_sampleWindow.setVisibility(View.GONE);
            m_previewlayout.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;
            m_previewlayout.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
            m_previewlayout.requestLayout();
        } else {
            // create video clip
            handleDownloadMusic(videoFile);
        }
    }

    /**
     * Reads the DataBean extra put by launchMe. It falls back to a fresh DataBean, so later reads
     * of bean fields do not meet a null bean.
     */
    private DataBean getIntentValue() {
        Intent intent = getIntent();
        if (intent != null && intent.getSerializableExtra("constants_record_jump_params") != null) {
            return (DataBean) getIntent().getSerializableExtra("constants_record_jump_params");
        } else return new DataBean();
    }

    private RecyclerView m_stickerRl;
    private StickerAdapter adapter;
    private ArrayList<HashMap<String, Object>> arrayList;

    /**
     * Sets up the horizontal sticker strip with a StickerAdapter over arrayList. initStickData
     * then seeds the list with one selected default entry.
     */
    private void initStickRv() {
        m_stickerRl = (RecyclerView) findViewById(R.id.sticker_lv);
        m_stickerRl.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        m_stickerRl.setLayoutManager(layoutManager);
        m_stickerRl.setItemAnimator(new DefaultItemAnimator());
        arrayList = new ArrayList<HashMap<String, Object>>();
        adapter = new StickerAdapter(CollabActivity.this, arrayList);
        m_stickerRl.setAdapter(adapter);
        initStickData();
    }

    /**
     * Clears the face ornament by setting an empty package id on the Face Effect fx. It relies on
     * m_ARFace, which appendArFaceFx sets during onCreate.
     */
    public void stickerNono() {
        m_ARFace.setStringVal("Face Ornament", "");
    }

    /**
     * Copies a file in 1 KB chunks and returns 0 on success, or -1 if opening, reading or writing
     * throws. Both streams are closed by try-with-resources on either path. downloadMusic uses the
     * result to decide whether to switch to the copy.
     */
    public int CopySdcardFile(String fromFile, String toFile) {

        try {
            try (InputStream fosfrom = new FileInputStream(fromFile);
                 OutputStream fosto = new FileOutputStream(toFile)) {
                byte bt[] = new byte[1024];
                int c;
                while ((c = fosfrom.read(bt)) > 0) {
                    fosto.write(bt, 0, c);
                }
            }
            return 0;

        } catch (Exception ex) {
            return -1;
        }
    }

    /**
     * Returns the text between the last '/' and the last '.', so "/a/b/clip.mp4" gives "clip". If
     * either character is absent it returns null.
     */
    public String getFileName(String pathandname) {

        int start = pathandname.lastIndexOf("/");
        int end = pathandname.lastIndexOf(".");
        if (start != -1 && end != -1) {
            return pathandname.substring(start + 1, end);
        } else {
            return null;
        }
    }

    /**
     * Fetches the accompaniment named by bean.accompanyUrl through the AccompanyHandler singleton.
     * It returns at once for a null bean or an empty URL. The callbacks show a loading dialog,
     * pass progress to handler, and on success continue in handleDownloadMusic.
     */
    private void downloadMusic(DataBean bean) {
        if (bean == null) {
            return;
        }
        if (TextUtils.isEmpty(bean.accompanyUrl)) {
            return;
        }
        AccompanyHandler.getInstance().init(this, new AccompanyHandler.AccompanyCallback() {
            @Override
            public void showDownloadStart() {
                dialogFactory.showDialog();
            }

            @Override
            public void showDownloadProgress(int progress) {
                // The percent travels as msg.obj to handler, whose handleMessage writes it into
                // the loading dialog as "N %".
                Message msg = handler.obtainMessage(MESSAGE_UPDATE_MUSIC_TIME);
                msg.obj = progress;
                handler.sendMessage(msg);
            }

            @Override
            public void showDownloadSuccess(String path) {
                dialogFactory.dismissDialog();
                // The download is copied beside itself under a new name: the current epoch seconds
                // plus the original extension. For example, /x/y/song.mp4 at second 1234 becomes
                // /x/y/1234.mp4. If CopySdcardFile returns nonzero, the original path is used
                // instead.
                String dstPath = Long.toString(System.currentTimeMillis() / 1000);
                String desPath = path.substring(0, path.lastIndexOf("/") + 1) + dstPath + path.substring(path.lastIndexOf("."));
                if (desPath != null) {
                    if (CopySdcardFile(path, desPath) == 0) {
                        path = desPath;
                    }
                }
                handleDownloadMusic(path);
            }

            @Override
            public void showDownloadError(String msg) {
                dialogFactory.dismissDialog();
                Toast.makeText(CollabActivity.this, "download error", Toast.LENGTH_LONG).show();
            }

            @Override
            public void playDuration(long duration) {

            }
        }, new AccompanyHandler.AccompanyPlayFinishCallback() {
            @Override
            public void onCompletion(DataBean nowBean) {

            }
        });
        AccompanyHandler.getInstance().startDownload(bean);
    }

    /**
     * Reads artist, title and duration with MediaMetadataRetriever and wraps them in a MusicInfo
     * covering the whole file: trimIn 0 and trimOut equal to the duration. It then selects that
     * item through chooseLocalMusic. The other extractMetadata calls discard their results.
     */
    private void handleDownloadMusic(String path) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        File musicFile = new File(path);
        mmr.setDataSource(musicFile.getAbsolutePath());
        mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
        String artist = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
        String title = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
        mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
        String durationTime = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
        mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DATE);
        try {
            mmr.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        MusicInfo showList = new MusicInfo();
        showList.setFilePath(musicFile.getAbsolutePath());
        showList.setFileUrl(musicFile.getAbsolutePath());
        showList.setTitle(title);
        showList.setArtist(artist);
        // The duration string is parsed as milliseconds. The same value becomes trimOut, which
        // MESSAGE_UPDATE_MUSIC_TIME compares with the player position to loop the music.
        showList.setDuration(Long.parseLong(durationTime));
        showList.setTrimIn(0);
        showList.setTrimOut(Long.parseLong(durationTime));
        showList.setImage(null);
        showList.setDownloadType(2);
        chooseLocalMusic(showList);
    }

    /**
     * Marks the same two device models as setRecordVideoBitrateMultiplier by setting bit 4 in
     * m_recordingFlag. Model and manufacturer are compared upper-cased.
     */
    private void checkMobileModel() {
        String model = Build.MODEL;
        String manufacturer = Build.MANUFACTURER;
        if (model != null && manufacturer != null) {
            model = model.toUpperCase();
            manufacturer = manufacturer.toUpperCase();
            if (model.equals("SM-J7008") && manufacturer.equals("SAMSUNG")
                    || model.equals("HTC ONE A9") && manufacturer.equals("HTC")) {
                m_recordingFlag |= 4;
            }
        }
    }

    private Map<String, ParticleDescription> mParticleMap;
    /**
     * Every path startRecording chose, appended before the engine is asked to record.
     * compileStitlVideo appends all of them, in order, after the source video.
     */
    private ArrayList<String> recFiles = new ArrayList<String>();
    /**
     * Source video path. onCreate replaces this default with bean.accompanyUrl, and
     * resetExoPlayer, compileVideo and compileStitlVideo all read it.
     */
    private String videoFile = ":/"+"test.mp4";


    /**
     * Creates per-session state: empty clip and time lists, a zero total, speed 1.0, animations,
     * gesture detectors, the filter list and the ExoPlayer. It must run after initUIView, because
     * it looks up views and styles buttons that initUIView found.
     */
    private void initData() {
        // The particle map comes from the "fx_touch" extra and is cast unchecked to a String-keyed
        // map.
        mParticleMap = (Map<String, ParticleDescription>) getIntent().getExtras().getSerializable("fx_touch");
        TimelineData.init();
        mPermissionsChecker = new PermissionsChecker(this);
        m_currentDeviceIndex = 0;
        m_recordTimeList = new ArrayList<Long>();
        m_videoClipList = new ArrayList<ClipInfo>();
        m_capture_time_count_all = 0;
        m_speed = 1.0f;

        m_alphaAnimation = (AlphaAnimation) AnimationUtils.loadAnimation(this, R.anim.nv_thumb_animation_alpha);
        // The hide and focus fades both run for 1 s from opaque to clear and keep their end state.
        // The fx name label and the focus box therefore stay invisible until their next animation
        // restarts.
        m_hideAnimation = new AlphaAnimation(1.0f, 0.0f);
        m_hideAnimation.setDuration(1000);
        m_hideAnimation.setFillAfter(true);
        m_focusAnimation = new AlphaAnimation(1.0f, 0.0f);
        m_focusAnimation.setDuration(1000);
        m_focusAnimation.setFillAfter(true);

        m_linearGradient = new LinearGradientUtil(ContextCompat.getColor(this, R.color.nv_colorThumbViewStart),
                ContextCompat.getColor(this, R.color.nv_colorThumbViewEnd));

        m_musicArray = new ArrayList<MusicInfo>();
        m_compBack = (Button) findViewById(R.id.compBack);
        m_progressText = findViewById(R.id.progressText);
        m_progress = (ProgressBar) findViewById(R.id.progress);
        m_pathText = (TextView) findViewById(R.id.pathText);
        // The export preview keeps its aspect ratio (fit), unlike the side-by-side source window,
        // which fills its frame.
        m_compilePreview = (PlayerView) findViewById(R.id.preview);
        m_compilePreview.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        // init gesturedetector
        m_gestureDetector = new GestureDetector(this, this);
        m_scaleGestureDetector = new ScaleGestureDetector(this, new ScaleGestureListener());
        m_fxNameList = new ArrayList<String>();
        m_fxNameList.add("None");
        // Index 0 is "None", so m_fxIndex 0 means no built-in filter, and resetCaptureFx appends
        // nothing for it.
        m_fxNameList.addAll(m_streamingContext.getAllBuiltinCaptureVideoFxNames());
        m_fxName = "None";
        m_fxIndex = 0;
        m_musicPlayer.setAutoPlay(false);
        m_musicPlayer.setPlayListener(this);
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory();
        TrackSelector trackSelector =
                new DefaultTrackSelector(videoTrackSelectionFactory);
        // This player is replaced right away. setSpeedType below sees a non-null m_exoPlayer and
        // calls resetExoPlayer, which releases it and prepares a new one on videoFile.
        m_exoPlayer = ExoPlayerFactory.newSimpleInstance(this, trackSelector);
        // Restores the camera index saved by the switch button. initUIView may later force it to 0
        // when there is only one camera.
        m_currentDeviceIndex = Util.getCurrentDeviceIndex(this);
        setSpeedType(SPEED_TYPE_STANDARD);
        speedIsOn = false;
        initFilterList();
        initFilterRecyclerView();
    }

    /**
     * Looks up every view and builds the filter and beauty panels as bottom dialogs. It wires the
     * beauty seek bars and the countdown listener, registers the engine callbacks and connects the
     * camera preview to m_liveWindow.
     */
    private void initUIView() {
        mStartLayout = (RelativeLayout) findViewById(R.id.startLayout);
        m_liveWindow = (NvsLiveWindow) findViewById(R.id.liveWindow);
        this.m_sampleWindow = (PlayerView) findViewById(R.id.sampleWindow);
        if (this.m_sampleWindow != null) {
            this.m_sampleWindow.setUseController(false);
        }
        this.m_sampleWindow.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
        m_countDownTextView = (TimeDownView) findViewById(R.id.countDownTextView);
        m_fxNameTextView = (TextView) findViewById(R.id.fxNameTextView);
        m_buttonChoose = (Button) findViewById(R.id.chooseButton);
        m_buttonClose = (Button) findViewById(R.id.closeButton);
        m_buttonRecord = (RecButton) findViewById(R.id.recordButton);
        m_buttonDelete = (Button) findViewById(R.id.deleteButton);
        m_layoutSelectMusic = (LinearLayout) findViewById(R.id.edit_music_layout);
        mFilterLayout = (LinearLayout) findViewById(R.id.filterLayout);
        mBeautyLayout = (LinearLayout) findViewById(R.id.beautyLayout);
        beautyTv = (TextView) findViewById(R.id.beauty_tv);
        musicNameTv = (TextView) findViewById(R.id.music_name_tv);
        m_layoutSticker = (LinearLayout) findViewById(R.id.stickerLayout);
        m_flashBtn = (Button) findViewById(R.id.flashButton);
        m_switchFacingLayout = (LinearLayout) findViewById(R.id.switchFacingLayout);
        m_layoutCountDown = (LinearLayout) findViewById(R.id.countDownLayout);
        m_buttonSlower = (Button) findViewById(R.id.slowerButton);
        m_buttonSlow = (Button) findViewById(R.id.slowButton);
        m_buttonStandard = (Button) findViewById(R.id.standardButton);
        m_buttonFast = (Button) findViewById(R.id.fastButton);
        m_buttonFaster = (Button) findViewById(R.id.fasterButton);
        m_thumbnail_view = (LinearLayout) findViewById(R.id.thumbnail_view);
        m_recordProgressOverlay = (LinearLayout) findViewById(R.id.record_progress_overlay);
        m_mainLayout = (RelativeLayout) findViewById(R.id.main_layout);
        m_fuLayout = (RelativeLayout) findViewById(R.id.fuLayout);
        m_captureLayout = (RelativeLayout) findViewById(R.id.capture_layout);
        m_previewlayout = (LinearLayout) findViewById(R.id.preViewLayout);
        m_buttonBackFu = (Button) findViewById(R.id.backButton);
        m_localMusicLayout = (LocalMusicLayout) findViewById(R.id.localMusicLayout);
        m_functionButtonLayout = (LinearLayout) findViewById(R.id.functionButtonLayout);
        m_speedButtonLayout = (LinearLayout) findViewById(R.id.setSpeedLayout);
        // The speed row stays hidden until setSpeedBar(true); setLayoutVisible keeps it hidden
        // while speedIsOn is false.
        m_speedButtonLayout.setVisibility(View.INVISIBLE);
        m_waitProgressBar = (ProgressBar) findViewById(R.id.waitProgressBar);
        m_imageAutoFocusRect = (ImageView) findViewById(R.id.imageAutoFocusRect);
        m_buttonDelete.setVisibility(View.INVISIBLE);
        m_captureLayout.setVisibility(View.VISIBLE);
        m_liveWindow.setOnTouchListener(this);
        m_liveWindow.setLongClickable(true);
        m_buttonRecord.setOnRecListener(this);
        m_buttonRecord.setLongClickable(true);
        m_layoutSpeed = (LinearLayout) findViewById(R.id.speedLayout);
        speedTv = (TextView) findViewById(R.id.speed_tv);
        LayoutInflater inflater = LayoutInflater.from(this);
        mFilterView = inflater.inflate(R.layout.filter_view, null);
        mFilterRecyclerView = (RecyclerView) mFilterView.findViewById(R.id.filterBar);
        mMoreFilterLayout = (RelativeLayout) mFilterView.findViewById(R.id.more_filter_layout);
        mMoreFilterButton = (ImageButton) mFilterView.findViewById(R.id.download_more_btn);
        // Cancelling either panel dialog, by back key or outside touch, runs
        // closeCaptureDialogView so the record controls come back.
        mCaptureFilterDialog = new AlertDialog.Builder(this).create();
        mCaptureFilterDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                closeCaptureDialogView(mCaptureFilterDialog);
            }
        });

        mBeautyView = inflater.inflate(R.layout.beauty_view, null);
        m_textStrength = (TextView) mBeautyView.findViewById(R.id.textStrength);
        m_seekBarStrength = (SeekBar) mBeautyView.findViewById(R.id.seekBarStrength);
        m_textStrengthValue = (TextView) mBeautyView.findViewById(R.id.textStrengthValue);
        m_textWhitening = (TextView) mBeautyView.findViewById(R.id.textWhitening);
        m_seekBarWhitening = (SeekBar) mBeautyView.findViewById(R.id.seekBarWhitening);
        m_textWhiteningValue = (TextView) mBeautyView.findViewById(R.id.textWhiteningValue);
        m_textReddening = (TextView) mBeautyView.findViewById(R.id.textReddening);
        m_seekBarReddening = (SeekBar) mBeautyView.findViewById(R.id.seekBarReddening);
        m_textReddeningValue = (TextView) mBeautyView.findViewById(R.id.textReddeningValue);

        mCaptureBeautyDialog = new AlertDialog.Builder(this).create();
        mCaptureBeautyDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                closeCaptureDialogView(mCaptureBeautyDialog);
            }
        });

        m_compileLayout = (LinearLayout) findViewById(R.id.waitLayout);
        m_compileText = (TextView) findViewById(R.id.compiletext);
        // A 720x720, 25 fps, 44.1 kHz stereo timeline is created as a check. If the engine returns
        // null, the method stops here. The seek bars, engine callbacks, camera count check,
        // preview connection and countdown listener are then left unset.
        NvsVideoResolution reslution = new NvsVideoResolution();
        reslution.imageWidth = 720;
        reslution.imageHeight = 720;
        reslution.imagePAR = new NvsRational(1, 1);

        NvsRational videoFps = new NvsRational(25, 1);
        NvsAudioResolution a = new NvsAudioResolution();
        a.sampleRate = 44100;
        a.channelCount = 2;
        NvsTimeline mTimeline = m_streamingContext.createTimeline(reslution, videoFps, a);
        if (mTimeline == null) {
            Log.e(TAG, "mTimeline is null!");
            return;
        }

        m_seekBarStrength.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Seek bar progress maps linearly to strength: progress 35 gives 0.35, shown
                    // as "0.35". Only user drags count. The value reaches the engine only while
                    // beauty is on, and it is written to whichever capture fx sits at index 0.
                    m_strengthValue = progress * 0.01;
                    m_textStrengthValue.setText(String.format(Locale.getDefault(), "%.2f", m_strengthValue));
                    if (m_useBeautyFx) {
                        m_streamingContext.getCaptureVideoFxByIndex(0).setFloatVal("Strength", m_strengthValue);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        m_seekBarWhitening.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean byUser) {
                if (byUser) {
                    // Whitening uses the same mapping: progress 80 gives 0.80. It is applied to
                    // the capture fx at index 0 only while m_useBeautyFx is true.
                    m_whiteningValue = progress * 0.01;
                    m_textWhiteningValue.setText(String.format(Locale.getDefault(), "%.2f", m_whiteningValue));
                    if (m_useBeautyFx) {
                        m_streamingContext.getCaptureVideoFxByIndex(0).setFloatVal("Whitening", m_whiteningValue);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        m_seekBarReddening.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean byUser) {
                if (byUser) {
                    // Reddening is stored even while beauty is off. Turning beauty on later goes
                    // through setBeautyData, which starts a new Beauty fx at 0.5 and ignores the
                    // stored value.
                    m_reddeningValue = progress * 0.01;
                    m_textReddeningValue.setText(String.format(Locale.getDefault(), "%.2f", m_reddeningValue));
                    if (m_useBeautyFx) {
                        m_streamingContext.getCaptureVideoFxByIndex(0).setFloatVal("Reddening", m_reddeningValue);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        if (m_streamingContext == null)
            return;
        // These callbacks let onCompileProgress, onCompileFailed and onCompileCompleted drive the
        // export overlay. onDestroy clears them because the shared engine outlives this screen.
        m_streamingContext.setCaptureDeviceCallback(this);
        m_streamingContext.setCompileCallback(this);
        m_streamingContext.setCompileCallback2(this);
        // With a single camera the switch button is disabled and the index forced to 0. A stored
        // front-camera index therefore cannot select a device that does not exist.
        if (m_streamingContext.getCaptureDeviceCount() > 1)
            m_switchFacingLayout.setEnabled(true);
        else {
            m_switchFacingLayout.setEnabled(false);
            m_currentDeviceIndex = 0;
        }
        // If the preview cannot be attached to the live window, the method returns before the zoom
        // reset and before the countdown listener is set.
        if (!m_streamingContext.connectCapturePreviewWithLiveWindow(m_liveWindow)) {
            Log.e(TAG, "Failed to connect capture preview with livewindow!");
            return;
        }
        // Pinch zoom and recording zoom both start at 0, the MINZOOMVALUE floor.
        m_zoomValue = 0;
        m_recZoomValue = m_zoomValue;

        m_countDownTextView.setOnTimeDownListener(new TimeDownView.DownTimeWatcher() {
            @Override
            public void onTime(int time) {

            }

            @Override
            public void onLastTime(int time) {

            }

            // When the countdown ends, the finish button becomes clickable again. If the app went
            // to the background meanwhile, nothing is recorded. Otherwise the record button gets
            // status 2, which marks a countdown recording that the finish button is allowed to
            // stop.
            @Override
            public void onLastTimeFinish(int time) {
                m_buttonChoose.setClickable(true);
                if (Util.isBackground(CollabActivity.this)) {
                    return;
                }
                m_countDownTextView.closeDefaultAnimate();
                m_countDownTextView.setVisibility(View.INVISIBLE);
                setCaptureEnabled(true);
                m_buttonRecord.setClickable(true);
                m_buttonRecord.setStatus(2);
                startRecording();
            }
        });
    }

    private void setControlListener() {
        m_buttonChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle params = null;
                Amplitude.getInstance().logEvent("Click_Finish_Record");
                mFirebaseAnalytics.logEvent("Click_Finish_Record", params);
                // Export requires m_showChoose, meaning at least MIN_CAPTURE_TIME of kept clips,
                // or of the running clip once its timer crossed the limit.
                if (!m_showChoose) {
                    Toast.makeText(CollabActivity.this, "The video is less than 6s, shoot a bit more!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // While recording, only a countdown-started clip (status 2) is stopped and
                // exported. During a press-and-hold recording (status 1), the tap does nothing.
                if (getCurrentEngineState() == 2) {
                    if (m_buttonRecord.getStatus() != 2)
                        return;
                    stopRecording();
                }

                // The bean type picks the export: Stitch joins the source and the clips end to
                // end, and every other type builds the two-track composition.
                if (bean.type == DataBean.Type.Stitch) {
                    compileStitlVideo();
                } else {
                    compileVideo();
                }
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
            public void onClick(View v) {
                // device index 0 is the back camera
                if (m_currentDeviceIndex == 0) {
                    // The icon follows the engine's flash state read back after the toggle, not
                    // the requested value. A camera that refuses the flash therefore keeps the off
                    // icon.
                    m_streamingContext.toggleFlash(!m_streamingContext.isFlashOn());
                    if (m_streamingContext.isFlashOn()) {
                        m_flashBtn.setBackgroundResource(R.mipmap.nv_flash_on);
                    } else {
                        m_flashBtn.setBackgroundResource(R.mipmap.nv_flash_off);
                    }
                } else {
                    ToastUtil.showToast(CollabActivity.this, "The front camera does not need to turn on the flash");
                }
            }
        });
        m_buttonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete works only on the last kept clip. The strip holds a segment and a
                // separator per clip, so 3 clips give 6 children. Any other child count means the
                // views and the list disagree, and nothing is deleted.
                int size = m_videoClipList.size();
                if (size <= 0) {
                    return;
                }
                if (m_thumbnail_view.getChildCount() / 2 != size) {
                    Log.e(TAG, "数据不对应");
                    return;
                }
                // An even count means the last child is a separator. It is removed so the last
                // child becomes the clip's segment, which is highlighted while the dialog asks.
                if (m_thumbnail_view.getChildCount() % 2 == 0) {
                    View view = m_thumbnail_view.getChildAt(m_thumbnail_view.getChildCount() - 1);
                    view.clearAnimation();
                    m_thumbnail_view.removeView(view);
                }
                m_currentThumbView = m_thumbnail_view.getChildAt(m_thumbnail_view.getChildCount() - 1);
                m_currentThumbView.setBackgroundColor(ContextCompat.getColor(CollabActivity.this, R.color.control_tray_control));
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(CollabActivity.this);
                builder.setTitle("Delete last video clip?")
                        .setMessage("Are you sure to delete the last video clip you have recorded?")
                        .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirming removes the segment, deletes the clip file and its
                                // list entry, and subtracts its time. After the decrement, size is
                                // the number of clips left.
                                m_thumbnail_view.removeView(m_currentThumbView);
                                int size = m_videoClipList.size();
                                if (--size >= 0) {
                                    ClipInfo clipInfo = m_videoClipList.get(size);
                                    if (null != clipInfo) {
                                        Util.deleteFile(clipInfo.getFilePath());
                                        m_videoClipList.remove(size);
                                    }
                                }
                                // With no clips left, the music picker is enabled again, matching
                                // restoreCaptureControls.
                                if (size <= 0) {
                                    m_layoutSelectMusic.setEnabled(true);
                                }
                                // The player moves to trimIn plus the remaining kept time and
                                // pauses. For example, with trimIn 0 and a 6000 ms total, deleting
                                // a 2000 ms clip seeks to 4000, so the next clip resumes where the
                                // kept material ends. A negative target is clamped to 0.
                                if (m_recordTimeList.size() > size) {
                                    long recordTime = m_recordTimeList.get(size);
                                    m_recordTimeList.remove(size);
                                    m_capture_time_count_all -= recordTime;
                                    if (null != m_exoPlayer && null != m_selectedMusic) {
                                        long newSeekTime = m_selectedMusic.getTrimIn() + m_capture_time_count_all;
                                        if (newSeekTime < 0) {
                                            newSeekTime = 0;
                                        }
                                        m_exoPlayer.seekTo(newSeekTime);
                                        m_exoPlayer.setPlayWhenReady(false);
                                    }
                                }
                                // If clips remain, the last strip child, the previous clip's
                                // separator, resumes its pulse.
                                if (m_videoClipList.size() > 0) {
                                    View view = m_thumbnail_view.getChildAt(m_thumbnail_view.getChildCount() - 1);
                                    view.startAnimation(m_alphaAnimation);
                                }
                                updateCaptureState();
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancelling restores the segment colour and puts back a white
                                // separator, returning the strip to two children per clip.
                                resetThumbViewBg();
                                View view = new View(CollabActivity.this);
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.dip2px(CollabActivity.this, 2), LinearLayout.LayoutParams.MATCH_PARENT);
                                m_thumbnail_view.addView(view, layoutParams);
                                view.setBackgroundColor(ContextCompat.getColor(CollabActivity.this, R.color.nv_white));
                                view.startAnimation(m_alphaAnimation);
                            }
                        });
                // Touch cannot dismiss the dialog. onKeyListener routes the back key to the
                // negative button, so back also restores the separator.
                builder.setCancelable(false);
                m_dialog = builder.create();
                m_dialog.setOnKeyListener(onKeyListener);
                m_dialog.show();
            }
        });

        m_layoutSpeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSpeedBar(!speedIsOn);
            }
        });
        // Opening the song picker stops and un-arms the local player first. The picked bean comes
        // back through onActivityResult under CHANGE_MUSIC_REQUEST_CODE.
        m_layoutSelectMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_musicPlayer.stopPlay();
                m_musicPlayer.setAutoPlay(false);
                Amplitude.getInstance().logEvent("Click_Sound", buildTrackingProperties("Context", "Record"));
                Bundle params = null;
                mFirebaseAnalytics.logEvent("Click_Sound", params);
                Intent intent = new Intent(CollabActivity.this, SelectMusicActivity.class);
                intent.putExtra("ChangeMusic", true);
                intent.putExtra("Activity", "CollabActivity");
                startActivityForResult(intent, CHANGE_MUSIC_REQUEST_CODE);
                overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
            }
        });
        mFilterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Amplitude.getInstance().logEvent("Click_Filters");
                Bundle params = null;
                mFirebaseAnalytics.logEvent("Click_Filters", params);
                showCaptureDialogView(mCaptureFilterDialog, mFilterView);
            }
        });
        // Turning beauty on appends a new Beauty fx with 0.5 for whitening, strength and
        // reddening. Turning it off removes the first Beauty fx found. m_useBeautyFx tracks which
        // label and action apply next.
        mBeautyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (m_useBeautyFx) {
                    removeBeautyFx();
                    m_useBeautyFx = false;
                    beautyTv.setText("Beauty off");
                    Amplitude.getInstance().logEvent("Click_Beauty", buildTrackingProperties("Status", "Off"));
                    Bundle params = null;
                    mFirebaseAnalytics.logEvent("Click_Beauty", params);
                } else {
                    setBeautyData();
                    m_useBeautyFx = true;
                    beautyTv.setText("Beauty on");
                    Amplitude.getInstance().logEvent("Click_Beauty", buildTrackingProperties("Status", "On"));
                    Bundle params = null;
                    mFirebaseAnalytics.logEvent("Click_Beauty", params);
                }
            }
        });
        m_layoutSticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Amplitude.getInstance().logEvent("Click_Face_Sticker");
                Bundle params = null;
                mFirebaseAnalytics.logEvent("Click_Face_Sticker", params);
                // The sticker panel replaces the main controls. Tapping its background, the back
                // button or the system back key brings them back.
                m_mainLayout.setVisibility(View.INVISIBLE);
                m_fuLayout.requestLayout();
                m_fuLayout.setVisibility(View.VISIBLE);
            }
        });
        m_fuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_buttonBackFu.callOnClick();

            }
        });
        m_buttonBackFu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                m_mainLayout.setVisibility(View.VISIBLE);
                m_fuLayout.setVisibility(View.INVISIBLE);
            }
        });
        m_switchFacingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Capture is disabled during the switch and re-enabled by startCapturePreview on
                // success, or by onCaptureDeviceCapsReady for the new device.
                setCaptureEnabled(false);
                if (m_currentDeviceIndex == 0) {
                    m_currentDeviceIndex = 1;
                } else {
                    m_currentDeviceIndex = 0;
                }

                // Clearing the capability makes taps, drags and pinches ignored until the new
                // camera reports its capabilities.
                m_capability = null;
                Util.setCurrentDeviceIndex(CollabActivity.this, m_currentDeviceIndex);
                startCapturePreview(true);
            }
        });
        m_layoutCountDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When time is up the countdown never starts. Otherwise the controls are hidden,
                // and the record and finish buttons stay unclickable until onLastTimeFinish
                // re-enables them and starts recording.
                if (checkTimeIsUp()) {
                    Toast.makeText(CollabActivity.this, "Recording time is up", Toast.LENGTH_SHORT).show();
                    Log.e(TAG, "超出拍摄时长");
                } else {
                    Amplitude.getInstance().logEvent("Click_Timer");
                    Bundle params = null;
                    mFirebaseAnalytics.logEvent("Click_Timer", params);
                    setLayoutVisible(View.INVISIBLE);
                    setCaptureEnabled(false);
                    m_buttonChoose.setClickable(false);
                    m_buttonRecord.setClickable(false);
                    m_countDownTextView.setVisibility(View.VISIBLE);
                    m_countDownTextView.downSecond(2);
                    m_liveWindow.setEnabled(false);
                }

            }
        });
        m_buttonSlower.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSpeedType(SPEED_TYPE_SLOWER);
            }
        });
        m_buttonSlow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSpeedType(SPEED_TYPE_SLOW);
            }
        });
        m_buttonStandard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSpeedType(SPEED_TYPE_STANDARD);
            }
        });
        m_buttonFast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSpeedType(SPEED_TYPE_FAST);
            }
        });
        m_buttonFaster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSpeedType(SPEED_TYPE_FASTER);
            }
        });
        m_localMusicLayout.setMusicPickerListener(this);
    }

    /**
     * Wraps one key/value pair as Amplitude event properties. It returns null if JSONObject
     * rejects the pair.
     */
    private JSONObject buildTrackingProperties(String key, String value) {
        JSONObject properties = new JSONObject();
        try {
            properties.put(key, value);
        } catch (JSONException exception) {
            return null;
        }
        return properties;
    }

    /**
     * Rebuilds the filter list as "None" followed by each built-in capture filter. Thumbnails are
     * matched by position: the first 11 names get the images in imageIds, and any further names
     * have no image id. With 13 built-ins, for example, the last 2 have none.
     */
    private void initFilterList() {
        int[] imageIds = {R.mipmap.sage, R.mipmap.maid, R.mipmap.mace, R.mipmap.lace, R.mipmap.mall,
                R.mipmap.sap, R.mipmap.sara, R.mipmap.pinky, R.mipmap.sweet, R.mipmap.fresh, R.mipmap.package1};
        mFilterItemArrayList.clear();
        FilterItem emptyItem = new FilterItem();
        emptyItem.setFilterName("None");
        emptyItem.setImageId(R.mipmap.none);
        mFilterItemArrayList.add(emptyItem);
        List<String> builtFilterNames = m_streamingContext.getAllBuiltinCaptureVideoFxNames();
        for (int i = 0; i < builtFilterNames.size(); i++) {
            String filterName = builtFilterNames.get(i);
            FilterItem filterItem = new FilterItem();
            filterItem.setFilterName(filterName);
            if (i < imageIds.length) {
                filterItem.setImageId(imageIds[i]);
            }
            filterItem.setFilterMode(FilterItem.FILTERMODE_BUILTIN);
            mFilterItemArrayList.add(filterItem);
        }

    }

    private DataBean bean = new DataBean();

    /**
     * Opens EditActivity with fromCapture set and the same bean. onCompileCompleted puts the
     * exported clip into TimelineData before calling this.
     */
    private void jumpToEdit() {
        Intent intent = new Intent(this, EditActivity.class);
        intent.putExtra("fromCapture", true);
        intent.putExtra("constants_record_jump_params", bean);
        startActivity(intent);
    }

    private FilterAdapter.OnItemClickListener filterItemClickListener = new FilterAdapter.OnItemClickListener() {
        @Override
        public void onSameItemClick() {

        }

        // Every valid pick first clears the current filters, and position 0 ("None") stops there.
        // Built-in items are appended by name and other modes by package id. An empty name or id
        // leaves no filter active.
        @Override
        public void onItemClick(View view, int position) {

            if (position < mFilterItemArrayList.size()) {
                removeAllFilterFx();
                if (position == 0)
                    return;
                FilterItem item = mFilterItemArrayList.get(position);

                if (item.getFilterMode() == FilterItem.FILTERMODE_BUILTIN) {
                    String filterName = item.getFilterName();
                    if (TextUtils.isEmpty(filterName))
                        return;
                    m_streamingContext.appendBuiltinCaptureVideoFx(filterName);
                } else {
                    String filterName = item.getPackageId();
                    if (TextUtils.isEmpty(filterName))
                        return;
                    m_streamingContext.appendPackagedCaptureVideoFx(filterName);
                }
            }
        }
    };
    /**
     * Makes the back key on the shared m_dialog act like its negative button. It returns false, so
     * the key event is not consumed here.
     */
    private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (null != m_dialog && m_dialog.isShowing()) {
                    m_dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
                }
            }
            return false;
        }
    };

    /**
     * The panel's horizontal list shows mFilterItemArrayList, so initFilterList must run first, as
     * initData does.
     */
    private void initFilterRecyclerView() {
        mFilterAdapter = new FilterAdapter(this);
        mFilterAdapter.setFilterDataList(mFilterItemArrayList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mFilterRecyclerView.setLayoutManager(layoutManager);
        mFilterRecyclerView.setAdapter(mFilterAdapter);
        mFilterAdapter.setOnItemClickListener(filterItemClickListener);
    }

    /**
     * Appends a fresh Beauty fx with all three values at 0.5, without checking whether one is
     * already present.
     */
    private void setBeautyData() {
        NvsCaptureVideoFx beautyFx = m_streamingContext.appendBeautyCaptureVideoFx();
        beautyFx.setFloatVal("Whitening", 0.5);
        beautyFx.setFloatVal("Strength", 0.5);
        beautyFx.setFloatVal("Reddening", 0.5);
    }

    /**
     * Dismisses a filter or beauty panel and slides the record controls back up from one height
     * below over 300 ms, then shows the capture buttons again.
     */
    private void closeCaptureDialogView(AlertDialog dialog) {
        dialog.dismiss();
        TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
                0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 1,
                TranslateAnimation.RELATIVE_TO_SELF, 0);
        translateAnimation.setDuration(300);
        translateAnimation.setFillAfter(false);
        mStartLayout.setAnimation(translateAnimation);
        isShowCaptureButton(true);
    }

    /**
     * Slides the record controls down over 200 ms, then shows the panel view as a bottom dialog
     * and hides the capture buttons until the panel closes.
     */
    private void showCaptureDialogView(AlertDialog dialog, View view) {
        TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
                0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 1);
        translateAnimation.setDuration(200);
        translateAnimation.setFillAfter(false);
        mStartLayout.startAnimation(translateAnimation);
        dialog.show();
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        // The panel spans the full width at the bottom. FLAG_DIM_BEHIND with dimAmount 0 leaves
        // the preview undimmed. The assignment replaces any flags the window already had.
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        layoutParams.dimAmount = 0.0f;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.colorTranslucent));
        dialog.getWindow().setWindowAnimations(R.style.fx_dlg_style);
        isShowCaptureButton(false);
    }

    /**
     * Removes every capture fx whose built-in name is neither Beauty nor Face Effect. Matching
     * indices are collected in one pass and then removed by index.
     */
    private void removeAllFilterFx() {
        List<Integer> indexList = new ArrayList<Integer>();
        for (int i = 0; i < m_streamingContext.getCaptureVideoFxCount(); i++) {
            NvsCaptureVideoFx fxVideo = m_streamingContext.getCaptureVideoFxByIndex(i);
            if (fxVideo != null) {
                String name = fxVideo.getBuiltinCaptureVideoFxName();
                if (name != null && !name.equals("Beauty") && !name.equals("Face Effect")) {
                    indexList.add(i);
                    Log.e("===>", "fx name: " + name);
                }
            }
        }
        if (indexList.isEmpty()) {
            return;
        } else {
            for (int i = 0; i < indexList.size(); i++) {
                m_streamingContext.removeCaptureVideoFx(indexList.get(i));
            }
        }
    }

    /**
     * Compares each capture fx's description name with filterName and removes the fx at the
     * matching index.
     */
    private void removeFilterFxByName(String filterName) {

        for (int i = 0; i < m_streamingContext.getCaptureVideoFxCount(); i++) {
            NvsCaptureVideoFx videoFx = m_streamingContext.getCaptureVideoFxByIndex(i);
            if (videoFx.getDescription().getName().equals(filterName)) {
                m_streamingContext.removeCaptureVideoFx(i);
            }
        }
    }

    /**
     * Shows or hides the record controls together with the side buttons through setLayoutVisible.
     */
    private void isShowCaptureButton(boolean bShow) {
        int isShow = bShow ? View.VISIBLE : View.INVISIBLE;
        mStartLayout.setVisibility(isShow);
        setLayoutVisible(isShow);
    }

    private ArrayList<NvAsset> getLocalData(int assetType) {
        return mAssetManager.getUsableAssets(assetType, 15, 0);
    }

    private PlayerView m_compilePreview;

    /**
     * Releases the current player and builds a new one bound to m_sampleWindow. The new player is
     * prepared on videoFile from position 0, with volume 0 for Stitch beans. When the engine finds
     * a video stream, the file's duration is stored in m_sampleVideoDuation. Exceptions are caught
     * and not rethrown.
     */
    private void resetExoPlayer() {
        try {
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                    new AdaptiveTrackSelection.Factory();

            TrackSelector trackSelector =
                    new DefaultTrackSelector(videoTrackSelectionFactory);
            if (m_exoPlayer != null) {
                m_exoPlayer.release();
            }
            m_exoPlayer = ExoPlayerFactory.newSimpleInstance(this, trackSelector);
            this.m_sampleWindow.setPlayer(m_exoPlayer);
            String path = videoFile;
            if (bean.type == DataBean.Type.Stitch) {
                m_exoPlayer.setVolume(0);
            }
            Uri uri = Uri.parse(path);
            try {
                DefaultBandwidthMeter bandwidthMeter1 = new DefaultBandwidthMeter();
                DataSource.Factory mediaDataSourceFactory = new DefaultDataSourceFactory(this,
                        com.google.android.exoplayer2.util.Util.getUserAgent(this, "CMusic"),
                        bandwidthMeter1);
                DefaultExtractorsFactory factory = new DefaultExtractorsFactory();
                MediaSource videoSource = new ExtractorMediaSource(uri, mediaDataSourceFactory, factory, null, null);
                m_exoPlayer.prepare(videoSource);
                // Each rebuild rewinds the source to 0, so a speed change also restarts the
                // source.
                m_exoPlayer.seekTo(0);
            } catch (Exception e) {
                e.printStackTrace();
            }

            NvsAVFileInfo fileInfo = m_streamingContext.getAVFileInfo(path);
            if (fileInfo != null && fileInfo.getVideoStreamCount() > 0) {
                m_sampleVideoDuation = fileInfo.getDuration();
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }

    }

    /**
     * Ends the current clip and decides whether to keep it. With under 500 ms of wall time, the
     * engine stop is delayed and the file deleted. Otherwise the speed-adjusted file length must
     * still reach 500 ms. Either way the timers stop, the strip and buttons update, and the
     * controls return.
     */
    private void stopRecording() {
        boolean success = false;
        m_buttonRecord.setStatus(0);
        // A drag during recording changes only m_recZoomValue. When recording stops, the runnable
        // eases the zoom back to the pinch level m_zoomValue.
        if (m_recZoomValue != m_zoomValue) {
            m_captureHandler.post(m_zoomRunnable);
        }
        long recordingTime = System.currentTimeMillis() - mStartRecordTime;
        if (recordingTime < MIN_CAPTURE_EACH_TIME) {
            ToastUtil.showToast(CollabActivity.this, "Each capture video should be longer than 0.5 seconds");
            // Example: released after 300 ms, the engine stop and file deletion are posted 200 ms
            // later. success stays false, so quitCaptureMode removes the segment and no ClipInfo
            // is added.
            long delayTime = MIN_CAPTURE_EACH_TIME - recordingTime;
            m_captureHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    m_captureHandler.sendEmptyMessage(MESSAGE_ONLYSTOPRECORDINGCONTEXT);
                }
            }, delayTime);
        } else {
            m_streamingContext.stopRecording();
            if (m_captureFilePath != null && !m_captureFilePath.isEmpty()) {
                NvsAVFileInfo fileInfo = m_streamingContext.getAVFileInfo(m_captureFilePath);
                if (fileInfo != null && fileInfo.getVideoStreamCount() > 0) {
                    // Speed divides the file length here only for slow speeds: at 0.5 a 2000 ms
                    // file counts 4000 ms, and at 0.35 a 1000 ms file counts 2857 ms. Fast speeds
                    // pass the 500 ms check at full length and are divided below, so at 2.0 a 3000
                    // ms file counts 1500 ms.
                    float temspeed = 1.0f;
                    if (m_speed > 1.0f) {
                        temspeed = 1.0f;
                    } else {
                        temspeed = m_speed;
                    }
                    long recordTime = (long) (fileInfo.getDuration() / 1000 / temspeed);
                    if (recordTime >= MIN_CAPTURE_EACH_TIME) {
                        ClipInfo clipInfo = new ClipInfo();
                        clipInfo.setFilePath(m_captureFilePath);
                        clipInfo.setSpeed(m_speed);
                        clipInfo.isRecFile = true;
                        m_videoClipList.add(clipInfo);
                        if (m_speed > 1.0f) {
                            // The cast truncates the factor before dividing; with the factors
                            // setSpeedType uses, 2.0 and 3.0 divide by 2 and 3.
                            recordTime /= (long) m_speed;
                        }
                        m_recordTimeList.add(Long.valueOf(recordTime));
                        m_capture_time_count_all += recordTime;
                        success = true;
                    }
                }
            }
            if (!success) {
                ToastUtil.showToast(CollabActivity.this, "Each capture video should be longer than 0.5 seconds");
            }
        }
        // updateCaptureState runs for kept and discarded clips alike, so the finish and delete
        // buttons always match the new total.
        updateCaptureState();
        quitCaptureMode(success);
        if (m_exoPlayer != null)
            m_exoPlayer.setPlayWhenReady(false);
        setLayoutVisible(View.VISIBLE);
        m_liveWindow.setEnabled(true);
    }

    /**
     * Starts a new clip: hides the controls, locks the music picker, picks an output path and asks
     * the engine to record. Split beans pass flag 32 and other types 0, both with a GOP size of 5
     * in the parameters. Any failure returns through restoreCaptureControls before capture mode is
     * entered.
     */
    private void startRecording() {
        m_liveWindow.setEnabled(false);
        setLayoutVisible(View.INVISIBLE);
        m_layoutSelectMusic.setEnabled(false);
        m_captureFilePath = PathUtil.getRecordFilePath(this);
        Log.i(TAG, "meishe_capture startRecording m_captureFilePath:" + m_captureFilePath);
        // Every started path is appended here. The stitch export appends all of them in order, and
        // a failed export resets the list to the clips still kept.
        recFiles.add(m_captureFilePath);
        if (m_captureFilePath == null) {
            restoreCaptureControls();
            return;
        }

        Hashtable<String, Object> recordingParams = new Hashtable<>();
        recordingParams.put("gopsize", 5);
        if (bean.type == DataBean.Type.Split) {
            if (!m_streamingContext.startRecording(m_captureFilePath, 32, recordingParams)) {
                restoreCaptureControls();
                return;
            }
        } else {
            if (!m_streamingContext.startRecording(m_captureFilePath, 0, recordingParams)) {
                restoreCaptureControls();
                return;
            }
        }

        // Capture mode (timer and new thumbnail segment) begins only after the engine has really
        // started recording. A failed start shows the controls again, and no segment is added.
        enterCaptureMode();
        // The source player is set playing for every clip, with or without a selected music item.
        if (null != m_exoPlayer && null != m_selectedMusic) {
            m_exoPlayer.setPlayWhenReady(true);
        }
        m_exoPlayer.setPlayWhenReady(true);
    }

    /**
     * Undoes startRecording's UI changes after a failed start. The music picker stays locked once
     * any clip is kept.
     */
    private void restoreCaptureControls() {
        setLayoutVisible(View.VISIBLE);
        m_liveWindow.setEnabled(true);
        m_layoutSelectMusic.setEnabled(m_videoClipList.isEmpty());
    }

    /**
     * Wall-clock start of the current clip, set by startCaptureTimer and read by the tick, the
     * strip refresh and the 500 ms check in stopRecording.
     */
    private long mStartRecordTime;
    /**
     * Time of the last pinch or accepted drag step. Taps and flings within 100 ms of it are
     * ignored, and drag zoom steps are spaced at least 30 ms apart.
     */
    private long mStartTime;
    private long m_sampleVideoDuation;
    private double m_whiteningValue;
    private double m_strengthValue;
    private double m_reddeningValue;
    private RelativeLayout mMoreFilterLayout;
    private ImageButton mMoreFilterButton;


    /**
     * Locks the camera switch and makes a new Timer. It stops the pulse on the last strip child
     * and adds a zero-width segment that MESSAGE_REFRESHTHUMB widens as time passes.
     */
    private void enterCaptureMode() {
        m_switchFacingLayout.setEnabled(false);
        m_captureTimer = new Timer();
        int count = m_thumbnail_view.getChildCount();
        if (count > 0) {
            View view = m_thumbnail_view.getChildAt(count - 1);
            if (view != null)
                view.clearAnimation();
        }
        m_currentThumbView = new View(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        m_thumbnail_view.addView(m_currentThumbView, layoutParams);
        startCaptureTimer();
    }

    /**
     * Stops the timers and unlocks the camera switch when more than one camera exists. A kept clip
     * gets a 2 dp white pulsing separator after its segment; a discarded clip has its segment
     * removed.
     */
    private void quitCaptureMode(boolean isSave) {
        stopCaptureTimer();
        if (m_streamingContext.getCaptureDeviceCount() > 1) {
            m_switchFacingLayout.setEnabled(true);
        }
        if (!isSave) {
            if (m_currentThumbView != null) {
                m_thumbnail_view.removeView(m_currentThumbView);
            }
            // After a discarded clip the pulse moves to the remaining last child, which is the
            // previous clip's separator when more than one child is left.
            if (m_thumbnail_view.getChildCount() > 1) {
                int count = m_thumbnail_view.getChildCount();
                View view = m_thumbnail_view.getChildAt(count - 1);
                view.startAnimation(m_alphaAnimation);
            }
        } else {
            View view = new View(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.dip2px(this, 2), LinearLayout.LayoutParams.MATCH_PARENT);
            m_thumbnail_view.addView(view, layoutParams);
            view.setBackgroundColor(ContextCompat.getColor(this, R.color.nv_white));
            view.startAnimation(m_alphaAnimation);
        }
    }

    /**
     * Paints the segment being recorded or offered for deletion.
     */
    private void resetThumbViewBg() {
        if (m_currentThumbView == null) {
            return;
        }

        // c1 and c2 sample m_linearGradient at the segment edges as fractions of the strip width.
        // A segment from 100 to 300 px on a 1000 px strip samples 0.1 and 0.3. The drawable itself
        // uses the tray colour at both ends.
        float width = m_thumbnail_view.getWidth();
        float viewStartX = m_currentThumbView.getX();
        float viewEndX = viewStartX + m_currentThumbView.getWidth();
        int c1 = m_linearGradient.getColor(viewStartX / width);
        int c2 = m_linearGradient.getColor(viewEndX / width);
        int[] colors = {getResources().getColor(R.color.control_tray_control), getResources().getColor(R.color.control_tray_control)};

        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        m_currentThumbView.setBackground(gradientDrawable);
    }

    /**
     * Draws the minimum-time tick. A transparent spacer is sized as 6000 ms over MAX_CAPTURE_TIME
     * of the overlay width, followed by a 2 dp yellow bar. On a 1080 px overlay with a 15000 ms
     * limit, the spacer is 432 px.
     */
    private void prepareRecordProgressMinCaptureTimeMark() {
        View view = new View(this);
        int markWidth = 6000 * m_recordProgressOverlay.getWidth() / MAX_CAPTURE_TIME;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(markWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        m_recordProgressOverlay.addView(view, layoutParams);
        view.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));

        view = new View(this);
        layoutParams = new LinearLayout.LayoutParams(Util.dip2px(this, 2), LinearLayout.LayoutParams.MATCH_PARENT);
        m_recordProgressOverlay.addView(view, layoutParams);
        view.setBackgroundColor(ContextCompat.getColor(this, R.color.nv_colorYellow));

    }

    private void setSpeedType(int type) {
        int white = ContextCompat.getColor(this, R.color.nv_white);
        int collect = ContextCompat.getColor(this, R.color.nv_red);
        int normal = ContextCompat.getColor(this, R.color.nv_colorControlBackground);
        float beforeSpeed = m_speed;
        // Each case sets the factor, paints the chosen button red and the other four with the
        // control background, and makes all five labels white.
        switch (type) {
            case SPEED_TYPE_SLOWER:
                m_speed = 0.35f;
                m_buttonSlower.setTextColor(white);
                m_buttonSlow.setTextColor(white);
                m_buttonStandard.setTextColor(white);
                m_buttonFast.setTextColor(white);
                m_buttonFaster.setTextColor(white);
                GradientDrawable drawable = (GradientDrawable) m_buttonSlower.getBackground();
                drawable.setColor(collect);
                drawable = (GradientDrawable) m_buttonSlow.getBackground();
                drawable.setColor(normal);
                drawable = (GradientDrawable) m_buttonStandard.getBackground();
                drawable.setColor(normal);
                drawable = (GradientDrawable) m_buttonFast.getBackground();
                drawable.setColor(normal);
                drawable = (GradientDrawable) m_buttonFaster.getBackground();
                drawable.setColor(normal);
                break;
            case SPEED_TYPE_SLOW:
                m_speed = 0.5f;
                m_buttonSlower.setTextColor(white);
                m_buttonSlow.setTextColor(white);
                m_buttonStandard.setTextColor(white);
                m_buttonFast.setTextColor(white);
                m_buttonFaster.setTextColor(white);
                drawable = (GradientDrawable) m_buttonSlower.getBackground();
                drawable.setColor(normal);
                drawable = (GradientDrawable) m_buttonSlow.getBackground();
                drawable.setColor(collect);
                drawable = (GradientDrawable) m_buttonStandard.getBackground();
                drawable.setColor(normal);
                drawable = (GradientDrawable) m_buttonFast.getBackground();
                drawable.setColor(normal);
                drawable = (GradientDrawable) m_buttonFaster.getBackground();
                drawable.setColor(normal);
                break;
            case SPEED_TYPE_STANDARD:
                m_speed = 1.0f;
                m_buttonSlower.setTextColor(white);
                m_buttonSlow.setTextColor(white);
                m_buttonStandard.setTextColor(white);
                m_buttonFast.setTextColor(white);
                m_buttonFaster.setTextColor(white);
                drawable = (GradientDrawable) m_buttonSlower.getBackground();
                drawable.setColor(normal);
                drawable = (GradientDrawable) m_buttonSlow.getBackground();
                drawable.setColor(normal);
                drawable = (GradientDrawable) m_buttonStandard.getBackground();
                drawable.setColor(collect);
                drawable = (GradientDrawable) m_buttonFast.getBackground();
                drawable.setColor(normal);
                drawable = (GradientDrawable) m_buttonFaster.getBackground();
                drawable.setColor(normal);
                break;
            case SPEED_TYPE_FAST:
                m_speed = 2.0f;
                m_buttonSlower.setTextColor(white);
                m_buttonSlow.setTextColor(white);
                m_buttonStandard.setTextColor(white);
                m_buttonFast.setTextColor(white);
                m_buttonFaster.setTextColor(white);
                drawable = (GradientDrawable) m_buttonSlower.getBackground();
                drawable.setColor(normal);
                drawable = (GradientDrawable) m_buttonSlow.getBackground();
                drawable.setColor(normal);
                drawable = (GradientDrawable) m_buttonStandard.getBackground();
                drawable.setColor(normal);
                drawable = (GradientDrawable) m_buttonFast.getBackground();
                drawable.setColor(collect);
                drawable = (GradientDrawable) m_buttonFaster.getBackground();
                drawable.setColor(normal);
                break;
            case SPEED_TYPE_FASTER:
                m_speed = 3.0f;
                m_buttonSlower.setTextColor(white);
                m_buttonSlow.setTextColor(white);
                m_buttonStandard.setTextColor(white);
                m_buttonFast.setTextColor(white);
                m_buttonFaster.setTextColor(white);
                drawable = (GradientDrawable) m_buttonSlower.getBackground();
                drawable.setColor(normal);
                drawable = (GradientDrawable) m_buttonSlow.getBackground();
                drawable.setColor(normal);
                drawable = (GradientDrawable) m_buttonStandard.getBackground();
                drawable.setColor(normal);
                drawable = (GradientDrawable) m_buttonFast.getBackground();
                drawable.setColor(normal);
                drawable = (GradientDrawable) m_buttonFaster.getBackground();
                drawable.setColor(collect);
                break;
        }
        // Analytics fire only when the factor actually changes, so picking the current speed again
        // logs nothing.
        if (beforeSpeed != m_speed) {
            Amplitude.getInstance().logEvent("Click_Speed", buildTrackingProperties("Speed", Float.toString(m_speed)));
            Bundle params = null;
            mFirebaseAnalytics.logEvent("Click_Speed", params);
        }
        // The source player is rebuilt on every call, which rewinds it to the start.
        if (null != m_exoPlayer) {
            resetExoPlayer();
        }
    }

    // engine states: 1 = capture preview, 2 = recording; -1 when there is no streaming context
    private int getCurrentEngineState() {
        if (m_streamingContext != null) {
            return m_streamingContext.getStreamingEngineState();
        }
        return -1;
    }

    /**
     * Starts the camera on m_currentDeviceIndex unless the engine is already previewing and no
     * restart is forced. The values 2 and 44 are passed to the engine unchanged. Failure disables
     * capture and returns false; success re-enables it.
     */
    private boolean startCapturePreview(boolean forceRestart) {
        if (forceRestart || getCurrentEngineState() != 1) {
            if (!m_streamingContext.startCapturePreview(m_currentDeviceIndex, 2, 44, null)) {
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

        // Cleanup stops queued capture messages and zoom steps before the views and player they
        // touch are released.
        if (this.m_musicPlayer != null) {
            m_musicPlayer.destroy();
        }
        m_captureHandler.removeCallbacksAndMessages(null);
        m_countDownTextView.destroy();
        m_exoPlayer.release();
        m_localMusicLayout.destroy();
        // TimelineData is process-wide, so its mute flag is reset for the next screen.
        TimelineData.instance().setMute(false);
        handler.removeCallbacksAndMessages(null);
        // The engine is shared and outlives this screen, so the compile callbacks are cleared to
        // stop it reporting to a destroyed activity.
        m_streamingContext.setCompileCallback(null);
        m_streamingContext.setCompileCallback2(null);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // A recording in progress is ended and kept or discarded by stopRecording's rules. The
        // music player remembers whether to resume, the source pauses, the UI returns to idle, and
        // the engine stops. onResume must therefore start the preview again.
        if (getCurrentEngineState() == 2) {
            stopCaptureTimer();
            stopRecording();
        }
        if (this.m_musicPlayer != null) {
            if (m_musicPlayer.isPlaying()) {
                m_musicPlayer.setAutoPlay(true);
                m_musicPlayer.pause();
            } else {
                m_musicPlayer.setAutoPlay(false);
            }
        }
        if (null != m_exoPlayer)
            m_exoPlayer.setPlayWhenReady(false);
        m_localMusicLayout.pause();
        setLayoutVisible(View.VISIBLE);
        setCaptureEnabled(true);
        if (m_countDownTextView != null) {
            m_countDownTextView.setVisibility(View.INVISIBLE);
        }
        m_streamingContext.stop();
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Resumes the music player and the local music list after the activity returns from the
        // stopped state.
        m_musicPlayer.restart();
        m_localMusicLayout.restart();
    }

    @Override
    protected void onResume() {

        // A missing permission sends the user to PermissionsActivity, and its result decides in
        // onActivityResult whether the preview starts or the screen closes.
        if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
            startPermissionsActivity();
        } else {
            startCapturePreview(false);
        }

        if (m_streamingContext.getCaptureDeviceCount() > 1) {
            m_switchFacingLayout.setEnabled(true);
        }
        m_buttonChoose.setClickable(true);
        mMoreFilterLayout.setClickable(true);
        super.onResume();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_RESULT_PERMISSION:
                // Result code 1 from PermissionsActivity tears the session down the same way as
                // confirming discard in closeActivity, including the React cancel event. Any other
                // result starts the preview.
                if (resultCode == 1) {
                    if (this.m_videoClipList != null) {
                        this.m_videoClipList.clear();
                    }
                    TimelineData.instance().clear();
                    removeAllCaptrueFx();
                    if (this.m_streamingContext != null) {
                        this.m_streamingContext.stop();
                    }
                    this.notifyReactOnFinish();
                    this.finish();
                } else {
                    startCapturePreview(false);
                }
                break;
            case CHANGE_MUSIC_REQUEST_CODE:
                // Only the URL and display name are copied into bean. downloadMusic then fetches
                // the file and selects it, and updateMusicButton prefers the copied name as the
                // label.
                if (resultCode == RESULT_OK && data != null) {
                    if (data.getSerializableExtra("constants_record_jump_params") != null) {
                        DataBean nowBean = (DataBean) data.getSerializableExtra("constants_record_jump_params");
                        bean.accompanyUrl = nowBean.accompanyUrl;
                        bean.accompanyName = nowBean.accompanyName;
                        downloadMusic(nowBean);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void startPermissionsActivity() {
        PermissionsActivity.startActivityForResult(this, REQUEST_RESULT_PERMISSION, PERMISSIONS);
    }

    /**
     * Enables or disables the record button along with the countdown, delete, close and
     * camera-switch controls.
     */
    private void setCaptureEnabled(boolean isEnabled) {
        m_buttonRecord.setEnabled(isEnabled);
        setButtonEnabled(isEnabled);
    }

    /**
     * Refreshes the finish button from the kept total: 6000 ms or more shows the active drawable.
     * The delete button is visible exactly while clips exist, and the music label is refreshed.
     */
    private void updateCaptureState() {
        if (m_capture_time_count_all >= MIN_CAPTURE_TIME) {
            m_showChoose = true;
            m_buttonChoose.setBackground(ContextCompat.getDrawable(this, R.drawable.next));
        } else {
            m_showChoose = false;
            m_buttonChoose.setBackground(ContextCompat.getDrawable(this, R.drawable.disable_next));
        }
        int size = m_videoClipList.size();
        if (size > 0) {
            m_buttonDelete.setVisibility(View.VISIBLE);
            resetMusicSelectButton(false);
        } else {
            m_buttonDelete.setVisibility(View.INVISIBLE);
            resetMusicSelectButton(true);
        }
    }

    private void setButtonEnabled(boolean isEnabled) {
        m_layoutCountDown.setEnabled(isEnabled);
        m_buttonDelete.setEnabled(isEnabled);
        m_buttonClose.setEnabled(isEnabled);
        // The camera switch is enabled only when capture is enabled and the engine reports more
        // than one camera.
        if (isEnabled && m_streamingContext.getCaptureDeviceCount() > 1) {
            m_switchFacingLayout.setEnabled(true);
        } else {
            m_switchFacingLayout.setEnabled(false);
        }
    }

    /**
     * The speed row follows visibility only while speedIsOn; otherwise it stays hidden. The delete
     * button is only ever hidden here, because updateCaptureState decides when it appears.
     */
    private void setLayoutVisible(int visibility) {
        m_functionButtonLayout.setVisibility(visibility);
        if (speedIsOn) {
            m_speedButtonLayout.setVisibility(visibility);
        } else {
            m_speedButtonLayout.setVisibility(View.INVISIBLE);
        }
        m_buttonClose.setVisibility(visibility);
        m_switchFacingLayout.setVisibility(visibility);
        m_flashBtn.setVisibility(visibility);
        m_layoutSticker.setVisibility(visibility);
        if (visibility == View.INVISIBLE) {
            m_buttonDelete.setVisibility(visibility);
        }
    }

    /**
     * Passes the selected music's cover, or the default music image when it has none, to
     * updateMusicButton. With no selection it passes null.
     */
    private void resetMusicSelectButton(boolean isVisible) {
        if (null != m_selectedMusic) {
            Bitmap bitmap = m_selectedMusic.getImage();
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.nv_music_default);
            }
            updateMusicButton(bitmap, isVisible);
        } else {
            updateMusicButton(null, isVisible);
        }
    }

    private void startCaptureTimer() {
        mStartRecordTime = System.currentTimeMillis();
        if (null == m_captureTimer) {
            m_captureTimer = new Timer();
        }
        m_captureTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs every 10 ms on the timer thread and only posts messages; the view work
                // happens in CaptureHandler on the main thread. At speed 2, 3000 ms elapsed counts
                // as 1500 ms.
                long recordTime = (long) ((System.currentTimeMillis() - mStartRecordTime) / m_speed);
                long time = m_capture_time_count_all + recordTime;
                Message message = new Message();
                // SHOWCHOOSEBUTTON is sent once kept plus running time reaches 6000 ms and the
                // running clip alone has 500 ms, for example 5000 ms kept and 1000 ms running.
                // Otherwise the tick refreshes the strip.
                if (!m_showChoose && time >= MIN_CAPTURE_TIME && recordTime >= MIN_CAPTURE_EACH_TIME) {
                    message.what = MESSAGE_SHOWCHOOSEBUTTON;
                } else {
                    message.what = MESSAGE_REFRESHTHUMB;
                }
                m_captureHandler.sendMessage(message);
            }
        };
        m_captureTimer.schedule(m_captureTimerTask, 0, 10);
        // The music-loop tick runs every 100 ms and only when music is selected, because its
        // handler reads the selection's trim points.
        if (m_selectedMusic != null) {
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
     * Cancels both tasks and drops ticks already queued, so none resizes the strip after the clip
     * ends. A cancelled Timer cannot take new tasks, so it is discarded and a fresh one is made on
     * the next start.
     */
    private void stopCaptureTimer() {
        if (null != m_captureTimerTask) {
            m_captureTimerTask.cancel();
            m_captureTimerTask = null;
        }
        if (null != m_musicTimerTask) {
            m_musicTimerTask.cancel();
            m_musicTimerTask = null;
        }
        if (null != m_captureHandler) {
            m_captureHandler.removeMessages(MESSAGE_SHOWCHOOSEBUTTON);
            m_captureHandler.removeMessages(MESSAGE_REFRESHTHUMB);
            m_captureHandler.removeMessages(MESSAGE_UPDATE_MUSIC_TIME);
        }
        if (null != m_captureTimer) {
            m_captureTimer.cancel();
            m_captureTimer.purge();
            m_captureTimer = null;
        }
    }

    /**
     * Stores the device capability. When zoom is supported, maxZoom becomes the zoom ceiling and a
     * tenth of it becomes m_scaleFactor, at least 1: maxZoom 99 gives 9 and maxZoom 5 gives 1.
     */
    private void updateSettingsWithCapability(int deviceIndex) {

        m_capability = m_streamingContext.getCaptureDeviceCapability(deviceIndex);
        if (m_capability == null)
            return;

        // update max zoom and scale factor according to the max zoom factor for the current device
        if (m_capability.supportZoom) {
            m_maxZoomValue = m_capability.maxZoom;
            m_scaleFactor = m_maxZoomValue / 10;
            if (m_scaleFactor < 1)
                m_scaleFactor = 1;
        } else {
            Log.e(TAG, "该设备不支持缩放");
        }
    }

    private NvsCaptureVideoFx m_ARFace = null;

    /**
     * Applies a face ornament package to the Face Effect fx, appending that fx first if none is
     * held. A null id changes nothing.
     */
    public void setFaceSticker(String packageId) {
        if (packageId != null) {
            if (m_ARFace == null) {
                appendArFaceFx();
            }
            if (m_ARFace != null) {
                m_ARFace.setStringVal("Face Ornament", packageId);
            }

        }
    }

    /**
     * Returns from the local music panel to the capture view. The selection is re-read from
     * TimelineData and handed to the music player without autoplay.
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
     * Emits "CreationEvent" with recorderDidCancel set to true through React Native's device event
     * emitter. It needs reactContext to be set on MainApplication.
     */
    private void notifyReactOnFinish() {
        WritableMap params = Arguments.createMap();
        params.putBoolean("recorderDidCancel", true);
        MainApplication.getApp().reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("CreationEvent", params);
    }

    /**
     * Asks before discarding. "Yes" clears the clips and TimelineData, removes all capture fx,
     * stops the engine, notifies React and finishes. "Cancel" does nothing, and the back key acts
     * as "Cancel" through onKeyListener.
     */
    private void closeActivity() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle("Discard video?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (m_videoClipList != null) {
                            m_videoClipList.clear();
                        }
                        TimelineData.instance().clear();
                        removeAllCaptrueFx();
                        if (m_streamingContext != null) {
                            m_streamingContext.stop();
                        }
                        notifyReactOnFinish();
                        finish();
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setCancelable(false);
        m_dialog = builder.create();
        m_dialog.setOnKeyListener(onKeyListener);
        m_dialog.show();
    }

    /**
     * Sets the music label. The bean's accompaniment name comes first, then the selected music
     * title, otherwise "Select Music". The label is marked selected, which lets a TextView marquee
     * run, only when it shows a name.
     */
    private void updateMusicButton(Bitmap bitmap, boolean isVisible) {
        if (null!=m_selectedMusic) {
            if (null!=bean.accompanyName&&!bean.accompanyName.equals("")) {
                musicNameTv.setText(bean.accompanyName);
                musicNameTv.setSelected(true);
            } else {
                if (null!=m_selectedMusic.getTitle()&&!m_selectedMusic.getTitle().equals("")) {
                    musicNameTv.setText(m_selectedMusic.getTitle());
                    musicNameTv.setSelected(true);
                } else {
                    musicNameTv.setText("Select Music");
                    musicNameTv.setSelected(false);
                }
            }
        } else {
            musicNameTv.setText("Select Music");
            musicNameTv.setSelected(false);
        }
    }

    private void resetCaptureFx() {
        int i = 0;
        // Removes every capture fx except Face Effect and Beauty, then appends the built-in filter
        // named m_fxName.
        while (i < m_streamingContext.getCaptureVideoFxCount()) {
            NvsCaptureVideoFx fxVideo = m_streamingContext.getCaptureVideoFxByIndex(i);
            if (fxVideo != null) {
                String name = fxVideo.getBuiltinCaptureVideoFxName();
                if (!name.equals("Face Effect") && !name.equals("Beauty")) {
                    // the following fx shifts into index i, so i is not advanced
                    m_streamingContext.removeCaptureVideoFx(i);
                    continue;
                }
            }
            i++;
        }
        // The new filter name appears over the preview and fades out over 1 s, including when
        // "None" is chosen.
        m_fxNameTextView.setVisibility(View.VISIBLE);
        m_fxNameTextView.setText(m_fxName);
        m_fxNameTextView.startAnimation(m_hideAnimation);
        if (0 == m_fxIndex) {
            return;
        }
        m_streamingContext.appendBuiltinCaptureVideoFx(m_fxName);
    }

    private void initFUGridView() { }

    /**
     * Seeds the sticker list with one default entry that has an empty asset and the normal icon,
     * and marks it selected.
     */
    private void initStickData() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("img", R.mipmap.nv_specialeffects_normal);
        map.put("asset", "");
        arrayList.add(map);
        adapter.setSelectPositon(0);
        adapter.notifyDataSetChanged();
    }

    private void removeAllCaptrueFx() {
        if (m_streamingContext != null)
            m_streamingContext.removeAllCaptureVideoFx();
    }

    /**
     * Time is up when the counted total reaches MAX_CAPTURE_TIME, or when the strip's children
     * together fill its width. The width test counts the 2 dp separators too.
     */
    private boolean checkTimeIsUp() {
        if (m_capture_time_count_all >= MAX_CAPTURE_TIME) {
            return true;
        } else {
            int total = 0;
            for (int i = 0; i < m_thumbnail_view.getChildCount(); i++) {
                total += m_thumbnail_view.getChildAt(i).getWidth();
            }
            return total >= m_thumbnail_view.getWidth();
        }
    }

    /** The index of the Beauty fx on the shared engine, or -1 when there is none. */
    private int findBeautyFx() {
        for (int i = 0; i < m_streamingContext.getCaptureVideoFxCount(); i++) {
            NvsCaptureVideoFx fx = m_streamingContext.getCaptureVideoFxByIndex(i);
            if (fx != null && "Beauty".equals(fx.getBuiltinCaptureVideoFxName())) {
                return i;
            }
        }
        return -1;
    }

    private void removeBeautyFx() {
        int index = findBeautyFx();
        if (index >= 0) {
            m_streamingContext.removeCaptureVideoFx(index);
        }
    }

    /**
     * Adds the Beauty fx at 0.5 values only when none exists and default_useBeautyFx is set, and
     * then marks beauty on.
     */
    private void appendBeautyFx() {
        if (findBeautyFx() >= 0) {
            return;
        }
        // default_useBeautyFx is false as declared, so at startup this returns without adding
        // Beauty, and the beauty toggle starts off.
        if (!default_useBeautyFx) {
            return;
        }
        NvsCaptureVideoFx beautyFx = m_streamingContext.appendBeautyCaptureVideoFx();
        beautyFx.setFloatVal("Whitening", 0.5);
        beautyFx.setFloatVal("Strength", 0.5);
        beautyFx.setFloatVal("Reddening", 0.5);
        m_useBeautyFx = true;
    }

    /**
     * Appends the built-in Face Effect and keeps its handle for sticker calls. Each call adds
     * another instance, so onCreate runs it once after clearing all capture fx.
     */
    private void appendArFaceFx() {
        m_ARFace = m_streamingContext.appendBuiltinCaptureVideoFx("Face Effect");
    }

    /**
     * Shows or hides the speed row and its label. An analytics event is logged only when the row
     * is turned on.
     */
    private void setSpeedBar(boolean bSpeedIsOn) {
        speedIsOn = bSpeedIsOn;
        if (speedIsOn) {
            speedTv.setText("Speed on");
            m_speedButtonLayout.setVisibility(View.VISIBLE);
            Amplitude.getInstance().logEvent("Click_Speed", buildTrackingProperties("Speed", "On"));
            Bundle params = null;
            mFirebaseAnalytics.logEvent("Click_Speed", params);
        } else {
            speedTv.setText("Speed off");
            m_speedButtonLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the topmost overlay first: the local music panel, then the sticker panel.
        // Only from the main view does it ask to discard.
        if (m_localMusicLayout.getVisibility() == View.VISIBLE) {
            m_localMusicLayout.closeLayout();
        } else if (m_fuLayout.getVisibility() == View.VISIBLE) {
            m_mainLayout.setVisibility(View.VISIBLE);
            m_fuLayout.setVisibility(View.INVISIBLE);
        } else {
            closeActivity();
        }
    }

    /**
     * @param deviceIndex 采集设备的序号
     */
    @Override
    public void onCaptureDeviceCapsReady(int deviceIndex) {
        // Reports for any device other than the current one are ignored, for example a late report
        // from the camera just switched away from.
        if (deviceIndex != m_currentDeviceIndex)
            return;
        updateSettingsWithCapability(deviceIndex);
        setCaptureEnabled(true);
    }

    @Override
    public void onCaptureDevicePreviewResolutionReady(int deviceIndex) {
        // Do nothing
    }

    /**
     * 采集设备成功启动
     */
    @Override
    public void onCaptureDevicePreviewStarted(int deviceIndex) {
        if (m_currentDeviceIndex != deviceIndex) {
            return;
        }
    }

    /**
     * 采集设备停止
     */
    @Override
    public void onCaptureDeviceStopped(int deviceIndex) {
        // Do nothing
    }

    /**
     * 采集设备自动对焦曝光结束
     *
     * @param deviceIndex 采集设备的序号
     * @param succeeded   自动对焦曝光是否成功
     */
    @Override
    public void onCaptureDeviceAutoFocusComplete(int deviceIndex, boolean succeeded) {
        // Do nothing
    }

    /**
     * 采集设备出错
     */
    @Override
    public void onCaptureDeviceError(int deviceIndex, int errorCode) {
    }

    /**
     * 录制结束回调
     */
    @Override
    public void onCaptureRecordingFinished(int deviceIndex) {
    }

    /**
     * 录制出错
     */
    @Override
    public void onCaptureRecordingError(int errorCode) {
    }


    /**
     * 点击后的回调函数
     */
    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        // Taps within 100 ms of a pinch are ignored. Without a capability, or with neither
        // auto-focus nor auto-exposure support, the tap is consumed with no effect.
        if (System.currentTimeMillis() - mStartTime < 100) {
            return false;
        }
        if (null == m_capability) {
            return true;
        }
        if (!m_capability.supportAutoFocus && !m_capability.supportAutoExposure)
            return true;
        // The focus box is a square as wide as the indicator image, centred on the tap. If it
        // would cross a live-window edge, the indicator stays put and an empty RectF goes to the
        // engine. With a 100 px box, a tap at x 30 gives left -20 and falls in that case.
        float focusRectWidth = m_imageAutoFocusRect.getWidth();
        float centerWidth = focusRectWidth / 2;
        float focusRectLeft = event.getX() - centerWidth;
        float focusRectRight = event.getX() + centerWidth;
        float focusRectTop = event.getY() - centerWidth;
        float focusRectBottom = event.getY() + centerWidth;
        RectF focusRect = new RectF();
        if (focusRectLeft >= 0 && focusRectRight <= m_liveWindow.getWidth()
                && focusRectTop >= 0 && focusRectBottom <= m_liveWindow.getHeight()
        ) {
            m_imageAutoFocusRect.setX(focusRectLeft);
            m_imageAutoFocusRect.setY(focusRectTop);

            // The rectangle is rebuilt from the indicator's applied position, so the engine
            // receives exactly where the box is drawn.
            focusRectLeft = m_imageAutoFocusRect.getX();
            focusRectTop = m_imageAutoFocusRect.getY();
            focusRectRight = m_imageAutoFocusRect.getX() + focusRectWidth;
            focusRectBottom = m_imageAutoFocusRect.getY() + focusRectWidth;
            focusRect.set(focusRectLeft, focusRectTop, focusRectRight, focusRectBottom);
        }
        if (m_capability.supportAutoFocus) {
            m_streamingContext.startAutoFocus(focusRect);
        }
        if (m_capability.supportAutoExposure) {
            m_streamingContext.setAutoExposureRect(focusRect);
        }
        m_imageAutoFocusRect.startAnimation(m_focusAnimation);
        return true;
    }

    /**
     * 按下回调函数
     */
    @Override
    public boolean onDown(MotionEvent p1) {
        return false;
    }

    /**
     * 拖动回调函数
     */
    @Override
    public boolean onScroll(MotionEvent start, MotionEvent end, float p3, float p4) {

        return false;
    }

    /**
     * 长按后的回调函数
     */
    @Override
    public void onLongPress(MotionEvent p1) {

    }

    /**
     * 滑动后的回调函数
     */
    @Override
    public boolean onFling(MotionEvent start, MotionEvent end, float x, float y) {
        // Horizontal flings over 150 px step through m_fxNameList, wrapping at both ends: left
        // advances and right goes back. With "None" plus 4 names, a left fling at index 4 goes to
        // 0, and a right fling at 0 goes to 4.
        if (System.currentTimeMillis() - mStartTime < 100) {
            return false;
        }
        boolean changeFx = false;
        if (start.getX() - end.getX() > FLING_MIN_DISTANCE && Math.abs(x) > FLING_MIN_VELOCITY) {
            // Fling left
            if (m_fxIndex >= m_fxNameList.size() - 1) {
                m_fxIndex = 0;
            } else if (m_fxNameList.size() > 1) {
                m_fxIndex++;
            }
            changeFx = true;
        } else if (end.getX() - start.getX() > FLING_MIN_DISTANCE && Math.abs(x) > FLING_MIN_VELOCITY) {
            // Fling right
            if (m_fxIndex == 0) {
                m_fxIndex = m_fxNameList.size() - 1;
            } else if (m_fxNameList.size() > 1) {
                m_fxIndex--;
            }
            changeFx = true;
        }

        if (changeFx) {
            m_fxName = m_fxNameList.get(m_fxIndex);
            resetCaptureFx();
            return true;
        }

        return false;
    }

    @Override
    public void onShowPress(MotionEvent p1) {

    }

    /**
     * 触摸回调函数
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Two or more pointers always go to the pinch detector, even while recording.
        // Single-finger gestures are blocked during recording, so taps and flings cannot refocus
        // or change filters mid-clip.
        if (view == m_liveWindow) {
            boolean result = false;
            if (event.getPointerCount() > 1) {
                m_scaleGestureDetector.onTouchEvent(event);
                return true;
            }

            if (getCurrentEngineState() == 2) {
                return false;
            } else {
                result = m_gestureDetector.onTouchEvent(event);
            }
            return result;
        } else {
            return false;
        }
    }


    /**
     * 拖动
     */
    @Override
    public void onDrag(PointF start, PointF end) {
        // Drags on the record button zoom only during recording and only with zoom support. Upward
        // movement (negative dy) zooms in and downward movement zooms out.
        if (getCurrentEngineState() != 2) {
            return;
        }
        if (null == m_capability || !m_capability.supportZoom) {
            return;
        }
        float startY = start.y;
        float endY = end.y;
        float direction = endY - startY;
        if (Math.abs(direction) < DRAG_MIN_DISTANCE) {
            return;
        }
        // Steps are at least 30 ms apart. Up turns zoom 10 into 12, and 0 into 1 thanks to the +1.
        // Down turns 10 into 9. Results outside 0 to m_maxZoomValue are dropped, and only
        // m_recZoomValue changes.
        if (System.currentTimeMillis() - mStartTime > 30) {

            int newZoom = 0;

            if (direction == 0.0f) {
                return;
            }
            if (direction < 0) {
                newZoom = (int) (m_recZoomValue * 1.1f) + 1;
            } else {
                newZoom = (int) (m_recZoomValue * 0.9);
            }
            mStartTime = System.currentTimeMillis();
            if (newZoom <= m_maxZoomValue && newZoom >= MINZOOMVALUE) {
                //缩放步长不同，如果不增加会出现第一次滑动无效果的现象
                m_recZoomValue = newZoom;
                m_streamingContext.setZoom(m_recZoomValue);
            }

        }
    }

    /**
     * 录制按钮按下
     */
    @Override
    public void onTouchDown(PointF point) {
        // A press is ignored while recording or once time is up. Otherwise recording starts only
        // if the finger is still down 200 ms later, through MESSAGE_STARTRECORDING.
        if (getCurrentEngineState() == 2) {
            return;
        }
        if (checkTimeIsUp()) {
            MyToast.makeText(this, "Recording time is up", Toast.LENGTH_LONG).show();
            Log.e(TAG, "超出拍摄时长");
            return;
        }

        m_waitToRecord = true;
        m_captureHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (m_waitToRecord) {
                    m_captureHandler.sendEmptyMessage(MESSAGE_STARTRECORDING);
                }
            }
        }, 200);
        m_buttonRecord.setTouchPoint(point);
    }

    /**
     * 录制按钮放开
     */
    @Override
    public void onTouchUp() {
        // A release before the delayed start cancels it and shows the hold hint. After time is up
        // the hint is skipped.
        if (m_waitToRecord && m_capture_time_count_all < MAX_CAPTURE_TIME) {
            MyToast.makeText(this, "Press and hold to record", Toast.LENGTH_LONG).show();
            m_waitToRecord = false;
        }

        // Releasing during a recording ends the clip. Since m_waitToRecord was cleared at start,
        // no hint appears.
        if (getCurrentEngineState() == 2) {
            stopRecording();
            return;
        }

    }

    @Override
    public void changesound() {
    }


    @Override
    public void quitLocalMusicLayout() {
        closeMusicLayout();
    }

    /**
     * Makes the given item the selected music and stores it in TimelineData. It then rebuilds the
     * source player and refreshes the music label.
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

    /**
     * Installs the two bundled packaged effects with their license files. Each install writes its
     * package id into the matching m_LRFx builder: compileVideo applies index 0 to the source clip
     * and index 1 to the recorded clips.
     */
    private void installFx() {
        String[] mLRVideoFxPaths = new String[]{
                "assets:/39DA0799-01A5-44F6-958E-6C840715331E.videofx",
                "assets:/FCB9BB97-CEA2-4588-8997-C52BE2358D5E.videofx",
        };
        String[] mLRVideoFxLicensePaths = new String[]{
                "assets:/39DA0799-01A5-44F6-958E-6C840715331E.lic",
                "assets:/FCB9BB97-CEA2-4588-8997-C52BE2358D5E.lic",
        };
        for (int i = 0; i < mLRVideoFxPaths.length; i++) {
            int result = this.m_streamingContext.getAssetPackageManager().installAssetPackage(mLRVideoFxPaths[i], mLRVideoFxLicensePaths[i], 0, true, m_LRFx[i]);
            // 0 = installed, 2 = already installed
            if (result != 0 && result != 2) {
                Log.e(TAG, "Failed to install captionStyle package!");
            }
        }
    }

    private LinearLayout m_layoutSpeed;

    @Override
    public void replayVideo() {

    }

    @Override
    public void onMusicPlay() {

    }

    private TimerTask m_musicTimerTask;
    /**
     * Main-thread handler for download progress only. It shows msg.obj, an Integer percent, in the
     * loading dialog.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MESSAGE_UPDATE_MUSIC_TIME) {
                dialogFactory.setLoadingProgress(((Integer) msg.obj).intValue() + " %");
            }
        }
    };

    @Override
    public void onGetCurrentPos(int pos) {

    }

    @Override
    public void onMusicStop() {

    }

    private Timer m_captureTimer;
    private TimerTask m_captureTimerTask;
    /**
     * Handler for the capture ticks, delayed starts and stops, and the zoom easing runnable.
     * onDestroy clears it.
     */
    private final CaptureHandler m_captureHandler = new CaptureHandler(this);
    /**
     * The dialog currently shown by the delete or close flow, read by onKeyListener.
     */
    androidx.appcompat.app.AlertDialog m_dialog;


    /**
     * Set by chooseLocalMusic or closeMusicLayout. Its trim points drive the music loop and the
     * seek after a delete, and its presence adds the 100 ms music task.
     */
    private MusicInfo m_selectedMusic;


    @Override
    public void onCompileProgress(NvsTimeline timeline, int progress) {
        m_compileText.setText("Exporting..." + String.valueOf(progress) + "%");
    }

    /**
     * Exports the two-track layout. Track one holds the recorded clips, muted and each given the
     * second packaged effect. Track two holds the source video with the first effect. Each
     * junction between recorded clips gets a null built-in transition.
     */
    public void compileVideo() {
        // Stopping the engine ends the camera preview before the timeline is compiled.
        m_streamingContext.stop();
        m_streamingContext.setCompileCallback2(this);
        m_streamingContext.setCompileCallback(this);
        NvsVideoResolution reslution = new NvsVideoResolution();
        reslution.imageWidth = 720;
        reslution.imageHeight = 720;
        reslution.imagePAR = new NvsRational(1, 1);

        NvsRational videoFps = new NvsRational(25, 1);
        NvsAudioResolution a = new NvsAudioResolution();
        a.sampleRate = 44100;
        a.channelCount = 2;
        NvsTimeline mTimeline = m_streamingContext.createTimeline(reslution, videoFps, a);
        if (mTimeline == null) {
            Log.e(TAG, "mTimeline is null!");
            return;
        }
        NvsVideoTrack videoTrack = mTimeline.appendVideoTrack();
        NvsVideoTrack cameraVideoTrack = mTimeline.appendVideoTrack();
        for (ClipInfo clipInfo : m_videoClipList) {
            NvsVideoClip clip = videoTrack.appendClip(clipInfo.getFilePath());
            if (clip != null) {
                float mute = 0;
                clip.setVolumeGain(mute, mute);
                clip.appendPackagedFx(m_LRFx[1].toString());
            }
        }
        NvsVideoClip cameraClip = cameraVideoTrack.appendClip(videoFile);
        cameraClip.appendPackagedFx(m_LRFx[0].toString());
        for (int i = 0; i < videoTrack.getClipCount() - 1; i++) {
            videoTrack.setBuiltinTransition(i, null);
        }
        // Export length is the shorter of the two tracks: 12 s of recordings against a 10 s source
        // exports 10 s.
        long compileDuration = videoTrack.getDuration();
        long cameraDuration = cameraVideoTrack.getDuration();
        if (compileDuration > cameraDuration) {
            compileDuration = cameraDuration;
        }
        File dstFile = new File(PathUtil.getCompileDirectory(CollabActivity.this));
        String mVideoFileName = getCharacterAndNumber() + ".mp4";
        File file = new File(dstFile, mVideoFileName);
        // A file left with the same timestamp name is deleted first, so the engine writes a new
        // file.
        if (file.exists()) {
            file.delete();
        }
        m_compileFile = file.getAbsolutePath();
        Log.i(TAG, "meishe_capture m_compileFile:" + m_compileFile);
        // The export overlay appears only if the engine accepts the job; progress and completion
        // then arrive through the compile callbacks.
        if (m_streamingContext.compileTimeline(mTimeline, 0, compileDuration,
                m_compileFile,
                2,
                2,
                0)) {
            m_compileLayout.setVisibility(View.VISIBLE);
            m_compileText.setText("Exporting...");
        }
    }

    /**
     * Exports the stitch layout at 720x1280. One track holds the source video, then every recFiles
     * entry in order. Recorded clips are muted with image motion disabled, and paths the engine
     * cannot open are skipped. The overlay is shown before compiling, so only the callbacks hide
     * it.
     */
    public void compileStitlVideo() {
        m_streamingContext.stop();
        m_liveWindow.setVisibility(View.INVISIBLE);
        m_compileLayout.setVisibility(View.VISIBLE);
        m_compilePreview.setVisibility(View.INVISIBLE);
        m_compBack.setVisibility(View.INVISIBLE);
        m_progress.setVisibility(View.VISIBLE);
        m_progressText.setVisibility(View.VISIBLE);
        m_pathText.setVisibility(View.INVISIBLE);
        m_pathText.setText("");
        NvsVideoResolution reslution = new NvsVideoResolution();
        reslution.imageWidth = 720;
        reslution.imageHeight = 1280;
        reslution.imagePAR = new NvsRational(1, 1);

        NvsRational videoFps = new NvsRational(25, 1);
        NvsAudioResolution a = new NvsAudioResolution();
        a.sampleRate = 44100;
        a.channelCount = 2;
        NvsTimeline mTimeline = m_streamingContext.createTimeline(reslution, videoFps, a);
        if (mTimeline == null) {
            Log.e(TAG, "mTimeline is null!");
            return;
        }
        NvsVideoTrack videoTrack = mTimeline.appendVideoTrack();
        videoTrack.appendClip(videoFile);
        for (String file : recFiles) {
            NvsVideoClip clip = videoTrack.appendClip(file);
            if (clip == null) {
                continue;
            }
            clip.setImageMotionAnimationEnabled(false);
            clip.setVolumeGain(0, 0);
        }
        File dstFile = new File(PathUtil.getCompileDirectory(CollabActivity.this));
        String mVideoFileName = getCharacterAndNumber() + ".mp4";
        File file = new File(dstFile, mVideoFileName);
        if (file.exists()) {
            file.delete();
        }
        m_compileFile = file.getAbsolutePath();
        Log.i(TAG, "meishe_capture m_compileFile:" + m_compileFile);
        m_streamingContext.compileTimeline(mTimeline, 0, mTimeline.getDuration(),
                m_compileFile,
                2,
                2,
                0);
    }

    /**
     * Any failure of the shared engine's export lands here, whichever export method started it.
     */
    @Override
    public void onCompileFailed(NvsTimeline timeline) {
        Log.i(TAG, "meishe_capture onCompileFailed.");
        // A failed export resets the recorded paths to the clips still kept, so a later stitch
        // export includes them again.
        recFiles.clear();
        for (ClipInfo clipInfo : m_videoClipList) {
            recFiles.add(clipInfo.getFilePath());
        }
    }

    @Override
    public void onCompileFinished(NvsTimeline timeline) {

    }

    @Override
    public void onCompileCompleted(NvsTimeline timeline, boolean isCanceled) {
        // The overlay is hidden for both finished and cancelled exports.
        Log.i(TAG, "meishe_capture onCompileFinished.");
        if (m_compileLayout != null) {
            m_compileLayout.setVisibility(View.INVISIBLE);
        }
        // a cancelled export leaves no file for the editor
        if (isCanceled) {
            return;
        }
        // The editor receives a single clip, the exported file, tagged with the current speed
        // factor.
        ArrayList<ClipInfo> clipInfoList = new ArrayList<>();
        ClipInfo clipInfo = new ClipInfo();
        clipInfo.setFilePath(m_compileFile);
        clipInfo.setSpeed(m_speed);
        clipInfo.isRecFile = true;
        clipInfoList.add(clipInfo);
        TimelineData.instance().setClipInfoData(clipInfoList);
        jumpToEdit();
    }

    /**
     * Main-thread receiver for capture ticks and delayed actions. It holds the activity weakly and
     * returns if it is gone, then works on the outer fields directly.
     */
    class CaptureHandler extends Handler {
        WeakReference<CollabActivity> mWeakReference;

        public CaptureHandler(CollabActivity activity) {
            mWeakReference = new WeakReference<CollabActivity>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            CollabActivity activity = mWeakReference.get();
            if (activity == null) {
                return;
            }
            switch (message.what) {
                case MESSAGE_REFRESHTHUMB:
                    if (m_currentThumbView != null && getCurrentEngineState() == 2) {
                        long recordTime = (long) ((System.currentTimeMillis() - mStartRecordTime) / m_speed);
                        long mTimeTotal = m_thumbnail_view.getWidth();
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) m_currentThumbView.getLayoutParams();
                        // Segment width is running time over MAX_CAPTURE_TIME times the strip
                        // width: 3000 ms of a 15000 ms limit on a 1000 px strip gives 200 px.
                        layoutParams.width = (int) (recordTime * mTimeTotal / MAX_CAPTURE_TIME);
                        layoutParams.height = m_currentThumbView.getHeight();
                        m_currentThumbView.setLayoutParams(layoutParams);
                        resetThumbViewBg();
                    }
                    // Reaching the limit while recording stops the clip and starts the export at
                    // once, Stitch or two-track by bean type.
                    if (checkTimeIsUp()) {
                        ToastUtil.showToast(activity, "Recording time is up");
                        if (getCurrentEngineState() == 2) {
                            stopRecording();
                            if (bean.type == DataBean.Type.Stitch) {
                                compileStitlVideo();
                            } else {
                                compileVideo();
                            }
                        }
                    }
                    break;
                case MESSAGE_STARTRECORDING:
                    // The delayed start re-checks state, because the engine may already be
                    // recording or the limit may have been reached during the 200 ms wait.
                    if (getCurrentEngineState() == 2) {
                        break;
                    }
                    if (checkTimeIsUp()) {
                        MyToast.makeText(activity, "Recording time is up", Toast.LENGTH_LONG).show();
                        Log.e(TAG, "超出拍摄时长");
                        break;
                    }
                    m_waitToRecord = false;
                    // Status 1 marks a press-and-hold recording, which the finish button will not
                    // interrupt.
                    m_buttonRecord.setStatus(1);
                    startRecording();
                    break;
                case MESSAGE_STOPRECORDING:
                    if (getCurrentEngineState() != 2) {
                        break;
                    }
                    stopRecording();
                    break;
                case MESSAGE_UPDATELISTVIEW:
                    refreshMusicAdapter();
                    break;
                case MESSAGE_SHOWCHOOSEBUTTON:
                    if (getCurrentEngineState() != 2) {
                        break;
                    }
                    m_buttonChoose.setBackground(ContextCompat.getDrawable(activity, R.drawable.next));
                    m_showChoose = true;
                    break;
                case MESSAGE_STOPWAIT:
                    m_waitProgressBar.setVisibility(View.INVISIBLE);
                    break;
                case MESSAGE_NOMOREDATA:
                    MyToast.makeText(activity, "no more data", Toast.LENGTH_LONG).show();
                    break;
                case MESSAGE_ONLYSTOPRECORDINGCONTEXT:
                    // This is the deferred end of a clip shorter than 500 ms: the engine stops and
                    // the file is deleted. It does nothing if recording already ended another way.
                    if (getCurrentEngineState() == 2) {
                        m_streamingContext.stopRecording();
                        Util.deleteFile(m_captureFilePath);
                    }
                    break;
                case MESSAGE_NETDISABLED:
                    MyToast.makeText(activity, "Oops! Failed to connect to network, please try again later!", Toast.LENGTH_LONG).show();
                    break;
                case MESSAGE_UPDATE_MUSIC_TIME:
                    // While recording, once the player passes the music's trim-out, it is sent
                    // back to trim-in and kept playing. A trim-out of 0 turns the loop off.
                    if (getCurrentEngineState() == 2) {
                        if (null != m_exoPlayer) {
                            if (m_exoPlayer.getCurrentPosition() >= m_selectedMusic.getTrimOut() && m_selectedMusic.getTrimOut() > 0) {
                                m_exoPlayer.seekTo((int) m_selectedMusic.getTrimIn());
                                m_exoPlayer.setPlayWhenReady(true);
                            }
                        }
                    }
                default:
                    break;
            }

        }
    }

    private void initMusicList() {
        refreshMusicAdapter();
    }

    private void refreshMusicAdapter() {

    }


    /**
     * Eases m_recZoomValue toward m_zoomValue one step per post, 1 ms apart, until they match.
     * From 20 down to 10 it goes 18, 16, 14, 12, 10, because the float multiply is truncated to
     * int, and the next run sees equality and stops. Upward steps use times 1.1 plus 1, clamped at
     * the target.
     */
    Runnable m_zoomRunnable = new Runnable() {
        @Override
        public void run() {
            if (m_recZoomValue == m_zoomValue) {
                return;
            }
            if (m_recZoomValue > m_zoomValue) {
                m_recZoomValue *= 0.9f;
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


    /**
     * Pinch zoom on the live window. It scales m_zoomValue by the detector's factor and keeps
     * m_recZoomValue in step, so recording starts from the pinched level.
     */
    public class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (null == m_capability || !m_capability.supportZoom) {
                return false;
            }
            float scaleFactor = detector.getScaleFactor();
            int zoom = 0;
            // Growing adds 1 after truncation, so zoom 0 with factor 1.05 becomes 1 instead of
            // staying 0. Shrinking only truncates: 10 times 0.95 gives 9. Results outside 0 to
            // m_maxZoomValue are rejected.
            if (scaleFactor >= 1) {
                zoom = (int) (m_zoomValue * scaleFactor) + 1;
            } else {
                zoom = (int) (m_zoomValue * scaleFactor);
            }
            if (zoom <= m_maxZoomValue && zoom >= MINZOOMVALUE) {
                //缩放步长不同，如果不增加会出现第一次滑动无效果的现象
                m_zoomValue = zoom;
                m_recZoomValue = m_zoomValue;
                m_streamingContext.setZoom(m_zoomValue);

                mStartTime = System.currentTimeMillis();
                return true;
            }
            return false;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            // Marking the end of a pinch stops the lifting fingers from registering as a tap or
            // fling within the next 100 ms.
            mStartTime = System.currentTimeMillis();

        }
    }

    /**
     * One builder per packaged effect, filled with the installed package id by installFx and read
     * with toString in compileVideo.
     */
    private StringBuilder[] m_LRFx = new StringBuilder[]{new StringBuilder(), new StringBuilder()};

    @Override
    public void onHardwareError(int error, String msg) {

    }
}
