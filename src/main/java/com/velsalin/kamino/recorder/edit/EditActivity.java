/*
 * The activity is the post-capture video editor. It builds a streaming-SDK timeline from the clip
 * list held in the TimelineData singleton, or takes one rebuilt from a draft, and previews it in a
 * live window. It opens sub-editors for clips, effects, captions, the frameless time lock and
 * music, and re-applies their results to the shared timeline when each one returns through
 * onActivityResult. Filters, pitch effects, captions and volume gains are written straight onto
 * the track clips. Pressing next compiles the timeline to a file, saves draft metadata and opens
 * PostActivity. In frameless mode, gravity or accelerometer readings drive FramelessModule and
 * OvalCalculator, which rotate and scale the live window.
 */
package com.velsalin.kamino.recorder.edit;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amplitude.api.Amplitude;
import com.brentvatne.exoplayer.DetectPhoneGrade;
import com.brentvatne.exoplayer.FramelessModule;
import com.brentvatne.exoplayer.OvalCalculator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.velsalin.kamino.JavaNativeNavigation;
import com.velsalin.kamino.MainApplication;
import com.velsalin.kamino.R;
import com.velsalin.kamino.ViewModels.RotationViewModel;
import com.velsalin.kamino.activity.PostActivity;
import com.velsalin.kamino.activity.SelectMusicActivity;
import com.velsalin.kamino.av.data.AccompanyHandler;
import com.velsalin.kamino.av.data.DataBean;
import com.velsalin.kamino.av.ui.DialogFactory;
import com.velsalin.kamino.recorder.edit.Caption.CaptionActivity;
import com.velsalin.kamino.recorder.edit.data.FilterItem;
import com.velsalin.kamino.recorder.edit.data.SRTInfo;
import com.velsalin.kamino.recorder.edit.filter.FilterAdapter;
import com.velsalin.kamino.recorder.music.LocalMusicLayout;
import com.velsalin.kamino.recorder.music.MusicInfo;
import com.velsalin.kamino.recorder.music.MusicPlayer;
import com.velsalin.kamino.recorder.music.MusicTrimSeekBar;
import com.velsalin.kamino.recorder.particle.ParticleDescription;
import com.velsalin.kamino.recorder.utils.ColorUtil;
import com.velsalin.kamino.recorder.utils.Draft;
import com.velsalin.kamino.recorder.utils.DraftInfo;
import com.velsalin.kamino.recorder.utils.DraftInfoWrapper;
import com.velsalin.kamino.recorder.utils.DrawRect;
import com.velsalin.kamino.recorder.utils.NonTimelineData;
import com.velsalin.kamino.recorder.utils.PathUtil;
import com.velsalin.kamino.recorder.utils.TimelineData;
import com.velsalin.kamino.recorder.utils.TimelineUtil;
import com.velsalin.kamino.recorder.utils.Util;
import com.velsalin.kamino.recorder.utils.dataInfo.CaptionInfo;
import com.velsalin.kamino.recorder.utils.dataInfo.VideoClipFxInfo;
import com.velsalin.kamino.recorder.utils.permission.PermissionsActivity;
import com.velsalin.kamino.recorder.utils.permission.PermissionsChecker;
import com.meicam.sdk.NvsAVFileInfo;
import com.meicam.sdk.NvsAssetPackageManager;
import com.meicam.sdk.NvsAudioClip;
import com.meicam.sdk.NvsAudioResolution;
import com.meicam.sdk.NvsAudioTrack;
import com.meicam.sdk.NvsColor;
import com.meicam.sdk.NvsLiveWindowExt;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsSize;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineCaption;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoFx;
import com.meicam.sdk.NvsVideoResolution;
import com.meicam.sdk.NvsVideoTrack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance receives every SDK callback (engine, playback, compile) and the listener calls from
 * the caption, music, frameless and DrawRect views. initContextListener registers the SDK
 * callbacks. onPause clears the engine and playback callbacks and onDestroy clears the compile
 * ones, because the streaming context is shared and outlives this activity.
 */
public class EditActivity extends AppCompatActivity implements NvsStreamingContext.StreamingEngineCallback,
        NvsStreamingContext.PlaybackCallback,
        NvsStreamingContext.PlaybackCallback2,
        EditCaptionLayout.OnEditCaptionListener,
        EditMusicLayout.OnEditMusicListener,
        DrawRect.OnTouchListener,
        NvsStreamingContext.CompileCallback,
        NvsStreamingContext.CompileCallback2,
        LocalMusicLayout.OnMusicPickerListener,
        SensorEventListener,
        EditFramelessLayout.OnEditFramelessListener,
        FramelessModule.OnFramelessAnimateListener,
        LifecycleOwner {
    private String TAG = "Firework.EditActivity";
    /**
     * Extra keys put on the CaptionActivity intent. The text button's click handler fills them
     * with the rotation-adjusted video size and an aspect code.
     */
    public static String VIDEO_ASPECT_RATIO = "Video_Aspect_Ratio";
    public static String VIDEO_HEIGHT = "Video_Height";
    public static String VIDEO_WIDTH = "Video_Width";

    /**
     * Values stored in m_editType and switched on by setEditType and onBackPressed. Only NONE,
     * MUSIC, CAPTION, PITCH and FRAMELESS change the layout; CLIP and EFFECT fall straight through
     * to the replay step.
     */
    public static final int EDIT_TYPE_NONE = 0;
    public static final int EDIT_TYPE_MUSIC = 1;
    public static final int EDIT_TYPE_CAPTION = 2;
    public static final int EDIT_TYPE_CLIP = 4;
    public static final int EDIT_TYPE_EFFECT = 5;
    public static final int EDIT_TYPE_PITCH = 7;
    public static final int EDIT_TYPE_FRAMELESS = 8;

    /**
     * VIEW_MODE_CAPTION is set by onTouchDown when the touch lands on a caption. Drag, scale,
     * rotate and delete act on m_caption only in that mode.
     */
    public static final int VIEW_MODE_NONE = 0;
    public static final int VIEW_MODE_CAPTION = 1;

    /**
     * Durations are in microseconds, the same unit changeLock produces from seconds. MINTIME is
     * 5.995 s, so a timeline a few milliseconds short of 6 s still passes. MAXTIME is 30.5 s, half
     * a second above the MAX_SEC shown in the toast. MIN_SEC and MAX_SEC only fill the toast text.
     */
    public static final long MINTIME = 5995000L;
    public static final long MIN_SEC = 6L;
    public static final long MAXTIME = 30500000L;
    public static final long MAX_SEC = 30;

    /**
     * Codes handled by PlayHandler. MESSAGE_PLAY restarts playback from zero and
     * MESSAGE_SHOWDELETELAYOUT shows the caption delete bin.
     */
    private static final int MESSAGE_PLAY = 0;
    private static final int MESSAGE_SHOWDELETELAYOUT = 2;
    private static final int MESSAGE_SHOWINPUT = 3;

    /**
     * Request codes that onActivityResult switches on. The JavaNativeNavigation result check runs
     * first, so a code that component claims never reaches this switch.
     */
    private static final int REQUEST_RESULT_CLIP = 2;
    private static final int REQUEST_RESULT_EFFECT = 3;
    private static final int REQUEST_RESULT_PARTICLE = 4;
    private static final int REQUEST_RESULT_CAPTION = 5;
    private static final int REQUEST_RESULT_FRAMELESS = 6;

    private static final int REQUEST_RESULT_PERMISSION = 0;

    private static final int CHANGE_MUSIC_REQUEST_CODE = 1011;

    /******************************** UI *************************************/
    private View mFilterView;
    private View mContainerLayout;
    private View mContainerLayoutBg;
    private View mContainerLayoutVolume;
    private View mContainerLayoutBgVolume;
    private View mFilterContainerLayout;
    private View mFilterContainerLayoutBg;
    private RelativeLayout mMoreFilterLayout;

    private RecyclerView mFilterRecyclerView;
    private FilterAdapter mFilterAdapter;
    /**
     * System short animation time. Every menu slide and fade in this activity uses it.
     */
    private int mAnimationDuration;

    /****************************** Streaming Data ***********************************/
    private NvsStreamingContext m_streamingContext;
    /**
     * Either created in initTimeline and published through setMainTimeline, or taken from
     * TimelineData's main timeline on the draft paths. Video track 0, audio track 0 (original
     * sound) and audio track 1 (music) are located by these indexes.
     */
    private NvsTimeline m_timeline;
    private NvsVideoTrack m_videoTrack;
    private NvsAudioTrack m_originAudioTrack;
    private NvsAudioTrack m_musicTrack;
    private NvsLiveWindowExt m_liveWindow;
    /**
     * Set only by checkMobileModel. When true, playback uses a 1/2 proxy scale.
     */
    private boolean m_useproxy = false;

    // for frameless
    private boolean isFramelessOn = false;
    /**
     * Receives the video size and the view size. Given a rotation angle, it returns the size the
     * video is drawn at and the scale to apply, which rotateView and handle_view_size read.
     */
    private OvalCalculator ovalCalculator = new OvalCalculator();
    private FramelessModule framelessModule;

    private long videoDuration;

    /**
     * Set to a fresh path before each compile. PostActivity receives it, either on completion or
     * when the next button reuses an unchanged compile.
     */
    private String m_compilePath;
    private String m_compilePath_old;
    private long mStartTime;
    private boolean m_mute = false;
    /**
     * Gains are fractions from 0 to 1. The seek bars map progress 0..100 onto them.
     */
    private float m_musicSoundGain = 0.5f;
    private float m_videoSoundGain = 0.5f;

    /************************************** UI ********************************************/

    private View m_buttonClose;
    private Button m_buttonCompile;
    private ImageView m_buttonEditMusic;
    private Button m_buttonEditClip;
    private View m_layoutFilter;
    private View m_layoutEditMusic;
    private View m_layoutEditEffect;
    private View m_layoutEditFrameless;
    private View m_layoutEditTheme;

    private ConstraintLayout m_functionButtonLayout;
    private RelativeLayout m_mainButtonLayout;

    private ImageButton m_dashu;
    private ImageButton m_luoli;
    private ImageButton m_katong;
    private ImageButton m_nopitch;
    private RelativeLayout m_pitchLayout;

    private RelativeLayout m_layoutMain;

    private EditCaptionDialog m_dialogCaption;

    private SeekBar mMusicVolumeController;
    private SeekBar mSoundVolumeController;
    private EditMusicLayout m_layoutMusic;
    private EditFramelessLayout m_layoutFrameless;
    private LocalMusicLayout m_localMusicLayout;
    private ImageView m_lockIcon;

    // music trim
    private LinearLayout cut_music_layout;
    private RelativeLayout cut_music_back_layout;
    public TextView m_trimInTextView;
    private TextView m_trimOutTextView;
    public MusicTrimSeekBar m_trimSeekBar;
    private RelativeLayout m_layoutMask;
    private RelativeLayout m_layoutDelete;
    private ImageView m_imageViewDelete;
    private TextView m_musicMarquee;
    private Animation mMusicAnimation;

    private LinearLayout m_compileLayout;  //layout of waiting window
    private TextView m_compileText;
    private Button m_compileCancel;

    private DrawRect m_drawRect;
    /**
     * m_editMode holds the last mode DrawRect reported through onSetEditMode. A value of 1 with a
     * caption selected schedules the delete bin.
     */
    private int m_editType = EDIT_TYPE_NONE;
    private int m_viewMode = VIEW_MODE_NONE;
    private int m_editMode = 0;
    /**
     * m_captionColor keeps a caption's real text colour while onTouchUp makes it transparent for
     * editing. quitEditCaption or setCaption puts it back.
     */
    private NvsTimelineCaption m_caption = null;
    private NvsColor m_captionColor = null;
    /**
     * Cleared before each compile and checked together with the SDK's own cancel flag in
     * onCompileCompleted.
     */
    private boolean m_cancel = false;

    //for audio changes
    private boolean m_audioMute = false;

    /**
     * The handler runs replayVideo on the main thread when playback reaches EOF or a compile
     * fails.
     */
    private PlayHandler m_handler = new PlayHandler(EditActivity.this);
    private DialogFactory dialogFactory;
    androidx.appcompat.app.AlertDialog m_dialog = null;
    /**
     * Edit texts in the same order the captions were added. m_currentCaptionIndex indexes into it,
     * and onDel removes the entry at that index so later indexes shift with the timeline.
     */
    private ArrayList<EditTextInfo> m_captionTextArray = new ArrayList<>();
    private boolean m_fromCapture;
    private boolean m_showFilterIcon;
    private NvsVideoFx m_VideoFx;

    private boolean m_launchFromDraftPage = false;
    private String m_draftPath;
    private DraftInfoWrapper m_draftInfoWrapper;
    private NonTimelineData m_nonTimelineData;

    /**
     * The recorder's jump parameters. Its type (Mirror, Normal or Stitch) sets the initial music
     * volume in setMusic and decides how addMusic lays out the music track. The same bean is
     * forwarded to PostActivity.
     */
    private DataBean bean = new DataBean();
    private ArrayList<FilterItem> mFilterItemArrayList = new ArrayList<>(); // This is the filter list including all the filter items.
    /**
     * Becomes true once music is picked. setSeekBars enables the music volume bar only then.
     */
    private boolean mbMusicSelected = false;
    private int m_currentCaptionIndex = -1;
    private MusicPlayer m_musicPlayer;
    private MusicInfo m_selectedMusic;
    /**
     * Font size given to every caption created in this activity.
     */
    private int m_fontSize = 60;
    private Map<String, ParticleDescription> mParticleMap;

    /**
     * mHasChanges decides whether close or back asks before discarding. mHasCompiled with a false
     * mHasChangesAfterCompilation lets next open PostActivity with the previous file instead of
     * compiling again.
     */
    private boolean mHasChanges = false;
    private boolean mHasChangesAfterCompilation = false;
    private boolean mHasCompiled = false;
    private Dialog mPromptDialog;

    private FirebaseAnalytics mFirebaseAnalytics;
    private PermissionsChecker mPermissionsChecker;
    /**
     * Set when the activity is recreated from saved state and finishes at once. onDestroy then
     * skips all teardown, because none of the fields it touches were initialised.
     */
    private boolean quitOnCreate = false;
    /**
     * A draft opened straight into posting. onCreate launches PostActivity immediately and keeps
     * this activity underneath with the shared timeline.
     */
    private boolean isJumpToPostActivity = false;
    private boolean m_isDraftfromCapture = true;

    private View mBottomButtons;
    private RelativeLayout mStartLayout;
    private AlertDialog mCaptureFilterDialog;

    // frameless animation
    private SensorManager mSensorManager;
    /**
     * Set by start_tooltip_animation so the landscape tooltip starts only once.
     */
    private boolean animation_started = false;
    private ValueAnimator mTooltipAnimator;
    /**
     * While true, startMusicAnimation and stopMusicAnimation return at once, so the music icon
     * does not spin.
     */
    private boolean disable_music_icon_animation = true;
    private boolean disableFramelessTool = false;

    /**
     * Set by get_video_size. initTimeline then reads video_width and video_height as the output
     * resolution.
     */
    private boolean video_size_initialized = false;
    private RotationViewModel mRotationViewModel;

    /**
     * Size of the first clip after the extra rotation. A rotation of 90 or 270 swaps width and
     * height.
     */
    private double video_width;
    private double video_height;

    /**
     * replayVideo does nothing while this is false. Music download results, the EOF handler and
     * navigation callbacks that arrive in the background therefore do not start playback.
     */
    private boolean isInForeground;

    // extra rotation
    private int videoExtraRotateAngle;
    private int videoTranslateX;
    private int videoTranslateY;
    private float videoScaleX;
    private float videoScaleY;
    private SRTInfo srtInfo;

    /**
     * Builds a full-screen, untitled, cancelable dialog with a transparent window background. It
     * hosts the discard prompt layout.
     */
    private Dialog getDialog() {
        Dialog dialog = new Dialog(this, android.R.style.Theme_Light);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);

        return dialog;
    }

    private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface arg0, int keyCode,
                             KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                event.getAction();
            }
            return false;
        }
    };

    // shows the music download progress
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 18) {
                dialogFactory.setLoadingProgress(((Integer) msg.obj).intValue() + " %");
            }
        }
    };

    //for seekbar
    private SeekBar.OnSeekBarChangeListener mSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (!fromUser) {
                return;
            }
            if (seekBar == mMusicVolumeController) {
                m_musicSoundGain = (float) progress / 100;
                TimelineData.instance().setMusicSoundGain(m_musicSoundGain);
                if (m_layoutMusic != null)
                    m_layoutMusic.setVolume(m_videoSoundGain, m_musicSoundGain);
            } else {
                m_videoSoundGain = (float) progress / 100;
                TimelineData.instance().setOriginAudioGain(m_videoSoundGain);
                if (m_layoutMusic != null)
                    m_layoutMusic.setVolume(m_videoSoundGain, m_musicSoundGain);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    /**
     * Set-up order matters. Intent or draft loading sets the frameless, capture and SRT fields.
     * initData uses them to pick filters and clips, setRotationInfo fixes clip rotations,
     * initUIView finds views, and initTimeline builds the timeline from the clip list and the
     * video size.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restore from saved state is not rebuilt. The activity finishes at once and
        // quitOnCreate tells onDestroy to skip teardown.
        if (savedInstanceState != null) {
            quitOnCreate = true;
            finish();
            return;
        }

        // Draft extras are read before anything else, because the launch branch below depends on
        // them.
        Intent intent = getIntent();
        if (intent != null) {
            m_launchFromDraftPage = intent.getBooleanExtra("launchFromDraftPage", false);
            if (m_launchFromDraftPage) {
                m_draftPath = intent.getStringExtra("draftPath");
                isJumpToPostActivity = intent.getBooleanExtra("JumpToPostActivity", false);
                m_isDraftfromCapture = intent.getBooleanExtra("isDraftFromCapture", true);
            }
        }

        // This registry is only marked here and in onDestroy. getLifecycle gives the activity's own
        // lifecycle, which the AndroidX constructor reads before this line runs.
        mLifecycleRegistry = new LifecycleRegistry(this);
        mLifecycleRegistry.markState(Lifecycle.State.CREATED);

        // Supplies the screen-mode LiveData that the first onResume observes through
        // init_screen_mode_after_setting_sensors.
        mRotationViewModel = ViewModelProviders.of(this).get(RotationViewModel.class);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());

        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        framelessModule = new FramelessModule(this);
        // If no context exists yet, it is initialised with a bundled license asset and a flag
        // chosen from the device power grade: grade 4 gives 1, any other grade gives 2.
        m_streamingContext = NvsStreamingContext.getInstance();
        if (m_streamingContext == null) {
            // Set the license file path here
            m_streamingContext = NvsStreamingContext.init(this, "assets:/1756-80-59f6077c4f3c171821516fab49075862.lic",
                    DetectPhoneGrade.getAndroidDevicePowerGrade() == 4 ? 1 : 2);
        }

        setContentView(R.layout.nv_activity_edit);

        // There are three launch paths. The jump path reuses TimelineData's timeline and only
        // reads the draft's non-timeline data. The draft path rebuilds the timeline from the draft
        // file. A fresh launch reads the recorder's intent extras.
        if (isJumpToPostActivity) {
            m_timeline = TimelineData.instance().getMainTimeline();
            DraftInfo draftInfo = Draft.readDraftInfoFromFile(this, m_fromCapture, m_draftPath);
            getNonTimelineDataFromDraftInfo(draftInfo);
            m_draftInfoWrapper = new DraftInfoWrapper(draftInfo, true);
        } else if (m_launchFromDraftPage) {
            buildFromDraft(m_draftPath);
        } else {
            loadIntent();
        }

        // Decides m_useproxy before any playback starts.
        checkMobileModel();

        // initData must follow setContentView because it finds the filter views and builds the
        // filter list.
        initData();
        setRotationInfo();
        initUIView();
        // Without a timeline there is nothing to edit, so the activity finishes after the toast.
        if (!initTimeline()) {
            Toast.makeText(EditActivity.this, R.string.unable_open_video, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // Listeners are attached only after initUIView found the views and initTimeline created
        // the tracks that the pitch and volume handlers touch.
        setControlListener();
        initContextListener();

        // Needs m_layoutMusic from initUIView and the bean and music set earlier.
        setMusic();

        // Shows the music download dialog and its progress for downloadMusic.
        dialogFactory = new DialogFactory(this, true);

        // The shared prompt layout also has a reshoot option, which is hidden here because only
        // discard and cancel apply.
        mPromptDialog = getDialog();
        mPromptDialog.setContentView(R.layout.fragment_dialog_edit);
        ((TextView) mPromptDialog.findViewById(R.id.vert_shooting_discard_prompt_reshoot)).setVisibility(View.GONE);
        initDiscardPromptDialog();

        mContainerLayout = findViewById(R.id.container);
        mContainerLayoutBg = findViewById(R.id.container_bg);
        mContainerLayoutVolume = findViewById(R.id.container_volume);
        mContainerLayoutBgVolume = findViewById(R.id.container_bg_volume);

        mFilterContainerLayout = findViewById(R.id.filter_container);
        mFilterContainerLayoutBg = findViewById(R.id.filter_container_bg);
        mAnimationDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);

        // One-shot listener. After the first layout it records the music menu and volume panel
        // heights, which are the slide distances for those menus, and hides both backgrounds until
        // a menu opens.
        mContainerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mContainerLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mContainerLayoutHeight = mContainerLayout.getHeight();
                mContainerLayoutHeightVolume = mContainerLayoutVolume.getHeight();
                mContainerLayoutBg.setVisibility(View.GONE);
                mContainerLayoutBgVolume.setVisibility(View.GONE);
            }
        });

        // Same one-shot measuring for the filter panel. displayFilterMenu and hideFilterMenu slide
        // by the recorded height.
        mFilterContainerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mFilterContainerLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mFilterContainerLayoutHeight = mFilterContainerLayout.getHeight();
                mFilterContainerLayoutBg.setVisibility(View.GONE);
            }
        });

        // On the jump path PostActivity is opened straight away with the draft parameters. This
        // activity stays below it with its timeline already connected.
        if (isJumpToPostActivity) {
            Intent jumpIntent = new Intent(this, PostActivity.class);
            jumpIntent.putExtra("constants_record_jump_params", bean);
            jumpIntent.putExtra("launchFromDraftPage", true);
            jumpIntent.putExtra("draftPath", m_draftPath);
            jumpIntent.putExtra("JumpToPostActivity", true);
            startActivity(jumpIntent);
        }
    }

    /**
     * Silences the music layout's preview player. onPause calls it on the jump path.
     */
    private void muteMusic() {
        if (m_layoutMusic != null) {
            m_layoutMusic.setVolume(0, 0);
        }
    }

    /**
     * The wrapper can be null. Fields then stay unset, and initTimeline later falls back to a
     * fresh build when TimelineData holds no main timeline. Non-timeline data is copied only when
     * the timeline really was rebuilt from the draft.
     */
    private void buildFromDraft(String draftPath) {
        m_draftInfoWrapper = Draft.rebuildFromDraft(this, m_fromCapture, draftPath);
        if (m_draftInfoWrapper != null) {
            DraftInfo draftInfo = m_draftInfoWrapper.getDraftInfo();
            if (m_draftInfoWrapper.isTimelineRebuiltFromDraft()) {
                getNonTimelineDataFromDraftInfo(draftInfo);
            }
        }
    }

    /**
     * draftInfo must not be null. When the draft has non-timeline data, each field is copied into
     * a new NonTimelineData, which is written back on next and after a compile. The frameless
     * flag, the capture origin, the SRT transform and the unlock time are then taken from it.
     */
    private void getNonTimelineDataFromDraftInfo(DraftInfo draftInfo) {
        if (draftInfo.getNonTimelineData() != null) {
            m_nonTimelineData = new NonTimelineData();
            m_nonTimelineData.setFrameless(draftInfo.getNonTimelineData().isFrameless());
            m_nonTimelineData.setCaption(draftInfo.getNonTimelineData().getCaption());
            m_nonTimelineData.setHashTagList(draftInfo.getNonTimelineData().getHashTagList());
            m_nonTimelineData.setCoverImagePath(draftInfo.getNonTimelineData().getCoverImagePath());
            m_nonTimelineData.setCoverTimeStamp(draftInfo.getNonTimelineData().getCoverTimeStamp());
            m_nonTimelineData.setVideoVisibilityMode(draftInfo.getNonTimelineData().getVideoVisibilityMode());
            m_nonTimelineData.setUnlockTime(draftInfo.getNonTimelineData().getUnlockTime());
            m_nonTimelineData.setFromCapture(draftInfo.getNonTimelineData().isFromCapture());
            m_nonTimelineData.setSrtInfo(draftInfo.getNonTimelineData().getSrtInfo());
            m_nonTimelineData.setResPath(draftInfo.getNonTimelineData().getResPath());
            m_nonTimelineData.setCut(draftInfo.getNonTimelineData().isCut());
            m_nonTimelineData.setCutFromStitch(draftInfo.getNonTimelineData().isCutFromStitch());
            m_nonTimelineData.setDraftCreationTime(draftInfo.getNonTimelineData().getDraftCreationTime());
            m_nonTimelineData.setDraftPath(draftInfo.getNonTimelineData().getDraftPath());

            isFramelessOn = m_nonTimelineData.isFrameless();
            m_fromCapture = m_nonTimelineData.isFromCapture();
            if (m_nonTimelineData.getSrtInfo() != null) {
                srtInfo = m_nonTimelineData.getSrtInfo();
                videoTranslateX = srtInfo.translateX;
                videoTranslateY = srtInfo.translateY;
                videoScaleX = srtInfo.scaleX;
                videoScaleY = srtInfo.scaleY;
                videoExtraRotateAngle = srtInfo.extraRotateAngle;
            }
            // The module takes the draft's unlock time and its first-time flag is reset, the same
            // two steps onActivityResult runs after the frameless editor returns.
            framelessModule.timelock_time = m_nonTimelineData.getUnlockTime();
            framelessModule.reset_first_time_flag();
        }
    }

    private LinearLayout m_vertDiscardPromptLayout;
    private TextView m_vertDiscardPromptBtnDiscard;
    private TextView m_vertDiscardPromptBtnCancel;

    /**
     * Each prompt view is looked up and null-checked on its own. Tapping the outer layout or
     * cancel only closes the prompt; discard closes the prompt and the activity.
     */
    private void initDiscardPromptDialog() {
        m_vertDiscardPromptLayout = (LinearLayout) mPromptDialog.findViewById(R.id.vert_shooting_discard_prompt_layout);
        if (m_vertDiscardPromptLayout != null) {
            m_vertDiscardPromptLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPrompt();
                }
            });
        }

        m_vertDiscardPromptBtnDiscard = (TextView) mPromptDialog.findViewById(R.id.vert_shooting_discard_prompt_discard);
        if (m_vertDiscardPromptBtnDiscard != null) {
            m_vertDiscardPromptBtnDiscard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    discard(v);
                }
            });
        }

        m_vertDiscardPromptBtnCancel = (TextView) mPromptDialog.findViewById(R.id.vert_shooting_discard_prompt_cancel);
        if (m_vertDiscardPromptBtnCancel != null) {
            m_vertDiscardPromptBtnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPrompt();
                }
            });
        }
    }

    // mode: 0 portrait, 1 landscape, 2 portrait upside down, -1 unknown
    public void applyScreenModeChanged(int mode) {
        // When the mode is unknown, it is resolved from the view model's orientation: ROTATION_90
        // gives landscape and ROTATION_0 gives portrait. Any other rotation leaves -1 and nothing
        // below runs.
        if (mode == -1) {
            if (mRotationViewModel.getCurrentOrientation() == Surface.ROTATION_90) {
                mode = 1;
            } else if (mRotationViewModel.getCurrentOrientation() == Surface.ROTATION_0) {
                mode = 0;
            }
        }
        if (mode == 2) {
            mode = 0;
        }

        // In portrait with frameless on and the landscape tooltip hidden, the video rewinds and
        // the portrait tooltip shows for two seconds before play. Otherwise the edit UI returns
        // and play resumes. In both cases the observer is then removed, so later rotations never
        // call this method again.
        if (mode == 0) {
            if (isFramelessOn && findViewById(R.id.tooltip).getVisibility() == View.GONE) {
                seekTimeline(0);
                findViewById(R.id.tooltip).setVisibility(View.GONE);
                findViewById(R.id.edit_ui).setVisibility(View.GONE);
                playVideoAfterDelay();
                start_tooltip_animation(R.id.r_port_tooltip_icon);
            } else {
                findViewById(R.id.tooltip).setVisibility(View.GONE);
                findViewById(R.id.edit_ui).setVisibility(View.VISIBLE);
                findViewById(R.id.r_land_tooltip_icon).clearAnimation();
                if (mTooltipAnimator != null) mTooltipAnimator.cancel();
                playVideo();
            }
            mRotationViewModel.mScreenMode.removeObservers(this);
        } else if (mode == 1) {
            // Landscape shows the rotate tooltip over a hidden edit UI, but only the first time,
            // guarded by animation_started.
            if (!animation_started) {
                seekTimeline(0);
                findViewById(R.id.tooltip_portrait).setVisibility(View.GONE);
                findViewById(R.id.edit_ui).setVisibility(View.GONE);
                findViewById(R.id.tooltip).setVisibility(View.VISIBLE);
                start_tooltip_animation(R.id.r_land_tooltip_icon);
            }
        }
    }

    /**
     * Runs a two-second loop forever. For play time mod 2000 below 500, the rotate-phone drawable
     * shows upright. From 500 to 1500, the phone drawable turns from 0 to 90 degrees; at 1000 it
     * is at 45. Past 1500 nothing updates, so the icon holds 90 degrees until the loop restarts.
     * Any earlier tooltip animator is cancelled first, so only one runs.
     */
    private void start_tooltip_animation(int r_tooltip_icon_id) {
        animation_started = true;
        final ImageView icon = findViewById(r_tooltip_icon_id);
        final int r_rotate_phone_id = getResources().getIdentifier("r_rotate_phone", "drawable", getPackageName());
        final int r_phone_id = getResources().getIdentifier("r_phone", "drawable", getPackageName());

        ValueAnimator animator = ValueAnimator.ofFloat(0, 2000);
        animator.setDuration(2000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation.getCurrentPlayTime() % 2000 < 500) {
                    icon.setImageResource(r_rotate_phone_id);
                    icon.setRotation(0);
                } else if (animation.getCurrentPlayTime() % 2000 < 1500) {
                    icon.setImageResource(r_phone_id);
                    icon.setRotation(90 * (animation.getCurrentPlayTime() % 2000 - 500) / 1000.0f);
                }
            }
        });
        if (mTooltipAnimator != null) mTooltipAnimator.cancel();
        mTooltipAnimator = animator;
        animator.start();
    }

    /**
     * Called from the layout with a view and from playVideoAfterDelay with null. It hides the
     * portrait tooltip, stops its animation and resumes playback.
     */
    public void dismiss(View v) {
        View toolTipView = findViewById(R.id.tooltip_portrait);
        findViewById(R.id.edit_ui).setVisibility(View.VISIBLE);
        findViewById(R.id.r_port_tooltip_icon).clearAnimation();
        if (mTooltipAnimator != null) mTooltipAnimator.cancel();
        toolTipView.setVisibility(View.GONE);
        playVideo();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Shows the portrait tooltip and, two seconds later, dismisses it if it is still visible. The
     * isDestroyed check keeps the delayed task from touching views after the activity is gone.
     */
    private void playVideoAfterDelay() {
        final View toolTipView = findViewById(R.id.tooltip_portrait);
        toolTipView.setVisibility(View.VISIBLE);
        toolTipView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isDestroyed()) {
                    if (toolTipView.getVisibility() == View.VISIBLE) {
                        dismiss(null);
                    }
                    if (findViewById(R.id.r_port_tooltip_icon).getVisibility() == View.VISIBLE) {
                        findViewById(R.id.r_port_tooltip_icon).clearAnimation();
                    }
                }
            }
        }, 2000);
    }

    /**
     * Only in frameless mode. The gravity sensor is preferred and the accelerometer is the
     * fallback, and onSensorChanged handles whichever type delivers. Registration happens on every
     * resume and resetSensors undoes it on pause.
     */
    private void initializeSensors() {
        if (!isFramelessOn) return;
        Sensor rotation_vector_sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
        if (rotation_vector_sensor != null) {
            mSensorManager.registerListener(this, rotation_vector_sensor, SensorManager.SENSOR_DELAY_FASTEST, SensorManager.SENSOR_DELAY_UI);
        } else {
            Sensor accelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (accelerometer != null) {
                mSensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_FASTEST, SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    private void resetSensors() {
        if (!isFramelessOn) return;
        mSensorManager.unregisterListener(this);
    }

    /**
     * Used only for a fresh launch. The SRT transform comes from a full SRTInfo extra if present.
     * Otherwise it comes from a bare rotation angle wrapped in a new SRTInfo, or else from
     * rotation 0, so srtInfo is set on all three branches.
     */
    private void loadIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        mbMusicSelected = intent.getBooleanExtra("MUSIC_SELECTED", false);
        if (intent.getSerializableExtra("constants_record_jump_params") != null) {
            bean = (DataBean) getIntent().getSerializableExtra("constants_record_jump_params");
        } else {
            bean = new DataBean();
        }

        if (intent.getExtras().containsKey("isFrameless")) {
            isFramelessOn = intent.getExtras().getBoolean("isFrameless");
        }

        if (intent.getExtras().containsKey("SRTInfo")) {
            srtInfo = (SRTInfo) intent.getExtras().getSerializable("SRTInfo");
            videoTranslateX = srtInfo.translateX;
            videoTranslateY = srtInfo.translateY;
            videoScaleX = srtInfo.scaleX;
            videoScaleY = srtInfo.scaleY;
            videoExtraRotateAngle = srtInfo.extraRotateAngle;
        } else if (intent.getExtras().containsKey("videoExtraRotationAngle")) {
            videoExtraRotateAngle = intent.getExtras().getInt("videoExtraRotationAngle");
            srtInfo = new SRTInfo(videoExtraRotateAngle);
        } else {
            videoExtraRotateAngle = 0;
            srtInfo = new SRTInfo(videoExtraRotateAngle);
        }
    }

    /**
     * Mirror recordings start with both volumes at 0.5. Other types keep the original sound at 0.5
     * and pass music 0.5 only for a Normal recording with music chosen; otherwise -1 is passed to
     * the layout.
     */
    private void setMusic() {
        if (bean.type == DataBean.Type.Mirror) {
            m_layoutMusic.setVolume(0.5f, 0.5f);
        } else {
            m_layoutMusic.setVolume(0.5f, bean.type == DataBean.Type.Normal && m_selectedMusic != null ? 0.5f : -1f);
        }
    }

    /**
     * The text is "title - artist" of the chosen music, or the original-sound string when there is
     * none. It is left invisible here.
     */
    private void musicMarquee() {
        if (m_selectedMusic != null) {
            String marguee = m_selectedMusic.getTitle() + " - " + m_selectedMusic.getArtist();
            m_musicMarquee.setText(marguee);
        } else {
            m_musicMarquee.setText(getResources().getString(R.string.edit_ui_original_sound));
        }
        m_musicMarquee.setVisibility(View.INVISIBLE);
        startMusicAnimation();

    }

    /**
     * Locks the preview overlay and every edit button while a compile runs. onCompileCompleted and
     * onCompileFailed unlock them.
     */
    private void setControllerEnabled(boolean enable) {
        if (enable) {
            m_drawRect.setVisibility(View.VISIBLE);
        } else {
            m_drawRect.setVisibility(View.INVISIBLE);
        }
        m_functionButtonLayout.setEnabled(enable);
        m_buttonCompile.setEnabled(enable);
        m_buttonClose.setEnabled(enable);
        m_buttonEditClip.setEnabled(enable);
        m_layoutEditMusic.setEnabled(enable);
        m_layoutEditFrameless.setEnabled(enable);
        m_layoutEditEffect.setEnabled(enable);
        m_layoutEditTheme.setEnabled(enable);
    }

    /**
     * Runs in onCreate and again on every onResume, because onPause clears the engine and playback
     * callbacks on the shared context.
     */
    private void initContextListener() {
        m_streamingContext.setStreamingEngineCallback(this);
        m_streamingContext.setPlaybackCallback(this);
        m_streamingContext.setPlaybackCallback2(this);
        m_streamingContext.setCompileCallback(this);
        m_streamingContext.setCompileCallback2(this);
    }

    /**
     * The rotation animation is loaded once and kept until stopMusicAnimation clears it.
     */
    private void startMusicAnimation() {
        if (disable_music_icon_animation)
            return;

        if (mMusicAnimation == null)
            mMusicAnimation = AnimationUtils.loadAnimation(this, R.anim.nv_music_circle);
        mMusicAnimation.setInterpolator(new LinearInterpolator());
        m_buttonEditMusic.startAnimation(mMusicAnimation);
    }

    private void stopMusicAnimation() {
        if (disable_music_icon_animation)
            return;

        if (mMusicAnimation != null) {
            mMusicAnimation.cancel();
            mMusicAnimation = null;
            m_buttonEditMusic.clearAnimation();
        }
    }

    // resume playback from the current position, or from the start once the end is reached
    private void playVideo() {
        if (m_timeline == null)
            return;
        // Nothing happens while the engine is already playing. A position at or past the end wraps
        // to 0; with a 10 s timeline stopped at 10 s, playback starts again from 0.
        if (getCurrentEngineState() != NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK) {
            long currentTime = getCurrentTime();
            m_timeline.getDuration();
            if (currentTime >= m_timeline.getDuration()) {
                currentTime = 0;
            }
            // The -1 end plays to the timeline's end. The proxy branch renders at half scale for
            // the device flagged in checkMobileModel.
            if (m_useproxy) {
                NvsRational videoProxyScale = new NvsRational(1, 2);
                m_streamingContext.playbackTimeline(m_timeline, currentTime, -1, videoProxyScale, true, 0);
            } else {
                m_streamingContext.playbackTimeline(m_timeline, currentTime, -1, 0, true, 0);
            }
        }
    }

    /**
     * On a non-draft launch, fromCapture defaults to true and the filter icon shows only for
     * imported videos; draft launches set both later. The filter list needs the streaming context
     * for the built-in effect names and the draft wrapper for preselection, so this must run after
     * both exist.
     */
    private void initData() {
        if (!m_launchFromDraftPage) {
            Intent intent = getIntent();
            Bundle bundle = intent.getExtras();
            m_fromCapture = intent.getBooleanExtra("fromCapture", true);
            if (m_fromCapture) {
                m_showFilterIcon = false;
            } else {
                m_showFilterIcon = true;
            }
            mParticleMap = MainApplication.getApp().mTouchFxEmitter;
        }

        m_mute = TimelineData.instance().getMute();
        mPermissionsChecker = new PermissionsChecker(this);
        m_videoClipArray = new ArrayList<>();
        // The clip list is a copy of TimelineData's. Changes to it are written back in
        // setRotationInfo.
        m_videoClipArray = TimelineData.instance().getClipInfoData();

        m_editType = EDIT_TYPE_NONE;
        m_selectedMusic = TimelineData.instance().getMusicInfo();

        framelessModule.setFramelessAnimateListener(this);

        mFilterView = findViewById(R.id.filter_view);
        mFilterRecyclerView = (RecyclerView) findViewById(R.id.filterBar);
        mMoreFilterLayout = (RelativeLayout) findViewById(R.id.more_filter_layout);
        initFilterList();
        initFilterRecyclerView();
    }

    /**
     * Only recorded clips with a path get their rotation refreshed from the file's metadata, so
     * TimelineData holds the updated rotations before initTimeline runs.
     */
    private void setRotationInfo() {
        for (ClipInfo clip : m_videoClipArray) {
            if (clip.isRecFile) {
                String filePath = clip.getFilePath();
                if (filePath != null && !filePath.isEmpty()) {
                    clip.rotation = Util.getRotation(m_streamingContext.getAVFileInfo(filePath));
                }
            }
        }
        TimelineData.instance().setClipInfoData(m_videoClipArray);
    }

    /**
     * Only finds views and wires view-local listeners. The edit-button click handlers are set
     * later in setControlListener.
     */
    private void initUIView() {
        mStartLayout = (RelativeLayout) findViewById(R.id.start_layout);
        mBottomButtons = findViewById(R.id.functionButtonLayout);
        mMusicVolumeController = (SeekBar) findViewById(R.id.volumeseekbar);
        mSoundVolumeController = (SeekBar) findViewById(R.id.soundseekbar);

        m_layoutEditFrameless = findViewById(R.id.frameless_layout);
        // The time-lock button is hidden unless frameless is on. A draft launch shows it and the
        // filter button whatever the capture origin.
        if (!isFramelessOn || disableFramelessTool) m_layoutEditFrameless.setVisibility(View.GONE);
        m_layoutEditMusic = findViewById(R.id.music_layout);
        m_layoutEditEffect = findViewById(R.id.effects_layout);

        m_layoutEditTheme = findViewById(R.id.text_layout);
        m_layoutFilter = findViewById(R.id.filter_layout);

        if (!m_showFilterIcon) {
            m_layoutFilter.setVisibility(View.GONE);
        }

        if (m_launchFromDraftPage) {
            m_layoutFilter.setVisibility(View.VISIBLE);
            m_layoutEditFrameless.setVisibility(View.VISIBLE);

            m_showFilterIcon = true;
        }

        m_lockIcon = (ImageView) findViewById(R.id.lockIcon);

        //music trim layout
        cut_music_layout = (LinearLayout) findViewById(R.id.cut_music_bg);
        cut_music_back_layout = (RelativeLayout) findViewById(R.id.backLayout);
        m_trimInTextView = (TextView) findViewById(R.id.trimInTextview);
        m_trimOutTextView = (TextView) findViewById(R.id.trimOutTextview);

        m_trimSeekBar = (MusicTrimSeekBar) findViewById(R.id.music_trim_seekbar);
        m_musicPlayer = new MusicPlayer(this);
        // pos is in milliseconds; multiplying by 1000 gives the microseconds formatTimeStrWithUs
        // takes. The trim-in label and the seek bar follow the playing preview.
        m_musicPlayer.setPlayListener(new MusicPlayer.OnPlayListener() {
            @Override
            public void onMusicPlay() {

            }

            @Override
            public void onGetCurrentPos(int pos) {
                m_trimInTextView.setText(Util.formatTimeStrWithUs(pos * 1000));
                m_trimSeekBar.setProgress(pos);
            }

            @Override
            public void onMusicStop() {
            }
        });
        // Values are truncated to whole units. Ranges whose right end is at most 1 are ignored.
        // Only user drags replay the music and video; every accepted change updates the stored
        // trim and both labels, so m_selectedMusic must be set before the range changes.
        m_trimSeekBar.setOnRangeChangedListener(new MusicTrimSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(MusicTrimSeekBar rangeSeekBar, float left, float right, boolean isFromUser) {
                if (right <= 1) return;
                long start = (long) left;
                long end = (long) right;
                if (isFromUser) {
                    changeMusicTrimInfo(start, end);
                }
                m_selectedMusic.setTrimIn(start);
                m_selectedMusic.setTrimOut(end);
                m_trimInTextView.setText(Util.formatTime(start));
                m_trimOutTextView.setText(Util.formatTime(end));
            }

        });

        m_liveWindow = (NvsLiveWindowExt) findViewById(R.id.liveWindow);
        m_buttonClose = (View) findViewById(R.id.closeButton);
        m_buttonCompile = (Button) findViewById(R.id.nextButton);
        m_buttonEditMusic = (ImageView) findViewById(R.id.editMusicButton);
        m_buttonEditClip = (Button) findViewById(R.id.editClipButton);
        m_pitchLayout = (RelativeLayout) findViewById(R.id.pitchlayout);
        m_nopitch = (ImageButton) findViewById(R.id.nopitch);
        m_dashu = (ImageButton) findViewById(R.id.dashu);
        m_luoli = (ImageButton) findViewById(R.id.luoli);
        m_katong = (ImageButton) findViewById(R.id.katong);

        m_layoutMain = (RelativeLayout) findViewById(R.id.main_layout);
        m_functionButtonLayout = (ConstraintLayout) findViewById(R.id.functionButtonLayout);
        m_mainButtonLayout = (RelativeLayout) findViewById(R.id.mainButtonLayout);
        m_layoutMusic = (EditMusicLayout) findViewById(R.id.music_layout_old);
        m_layoutFrameless = (EditFramelessLayout) findViewById(R.id.set_frameless_layout);

        // The caption dialog is created up front. setEditType nulls it on several paths, and
        // onTouchUp or the caption case create it again when needed.
        new EditCaptionDialog();
        m_dialogCaption = EditCaptionDialog.newInstance(1, EditActivity.this);

        m_layoutMask = (RelativeLayout) findViewById(R.id.mask_layout);
        m_localMusicLayout = (LocalMusicLayout) findViewById(R.id.localMusicLayout);
        m_layoutDelete = (RelativeLayout) findViewById(R.id.deleteLayout);
        m_imageViewDelete = (ImageView) findViewById(R.id.deleteImageView);
        m_musicMarquee = (TextView) findViewById(R.id.music_marguee);
        m_compileLayout = (LinearLayout) findViewById(R.id.waitLayout);
        m_compileText = (TextView) findViewById(R.id.compiletext);
        m_compileCancel = (Button) findViewById(R.id.cancelcompile);
        m_compileCancel.setVisibility(View.INVISIBLE);

        m_drawRect = (DrawRect) findViewById(R.id.draw_rect);
        m_drawRect.SetOnTouchListener(this);
        // Starts in fill mode 1. handle_view_size later switches to 0 for portrait videos outside
        // frameless mode.
        m_liveWindow.setFillMode(1);
        m_layoutMusic.setMute(m_mute, false);

        // Muted sessions start with a music gain of 0.5 and unmuted ones with 0.
        if (m_mute) {
            m_musicSoundGain = (float) 0.5;
        } else {
            m_musicSoundGain = 0;
        }
        musicMarquee();
    }

    private void setControlListener() {
        // Reapplies the immersive flags whenever the fullscreen flag clears, for example after a
        // dialog or the keyboard brings the bars back.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    hideBottomNavigationBar();

                }
            }
        });

        // With unsaved changes the discard prompt asks first. Otherwise shared state is cleared
        // and the activity closes.
        m_buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHasChanges) {
                    if (mPromptDialog != null) {
                        mPromptDialog.show();
                    }
                } else {
                    closeActivity();
                }
            }
        });


        // The click has two paths. If a compile finished and nothing changed since, PostActivity
        // opens with that file. Otherwise the clip lengths are checked and a new compile starts,
        // and onCompileCompleted continues from there.
        m_buttonCompile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFramelessOn) {
                    Amplitude.getInstance().logEvent("engagement:rotate_reveal_video", framelessModule.framelessTracker.buildTrackingProperties());
                    mFirebaseAnalytics.logEvent("engagement_rotate_reveal_video", null);
                }
                Amplitude.getInstance().logEvent("creation:click_edit_next");
                mFirebaseAnalytics.logEvent("creation_click_edit_next", null);

                if (mHasCompiled && !mHasChangesAfterCompilation) {
                    Intent intent = new Intent(EditActivity.this, PostActivity.class);
                    intent.putExtra("constants_record_jump_params", bean);
                    intent.putExtra("compilePath", m_compilePath);
                    intent.putExtra("fromCapture", m_fromCapture);
                    intent.putExtra("isFrameless", isFramelessOn);
                    intent.putExtra("unlock_time", framelessModule.timelock_time);
                    intent.putExtra("SRTInfo", srtInfo);
                    // For drafts, the current unlock time is saved into the draft before leaving.
                    // A save failure is only logged.
                    if(m_launchFromDraftPage) {
                        if(m_nonTimelineData != null) {
                            m_nonTimelineData.setUnlockTime(framelessModule.timelock_time);
                            try {
                                Draft.saveDraft(EditActivity.this, m_fromCapture, m_nonTimelineData, m_draftPath);
                            } catch(JSONException e){
                                Log.e(TAG, "saveDraft throws exception:" + e.getMessage());
                            }
                        }
                        intent.putExtra("launchFromDraftPage", true);
                        intent.putExtra("draftPath", m_draftPath);
                        intent.putExtra("JumpToPostActivity", false);
                    }
                    startActivity(intent);
                } else {
                    // Each clip counts its trim span capped at the file length. A clip with both
                    // trim points at or below zero counts the whole file, capped at MAXTIME. Files
                    // without info add nothing. For example, two untrimmed 20 s clips sum to 40 s,
                    // which is above MAXTIME, so the too-long toast shows.
                    long totalDuration = 0;
                    // sum up the duration of all clips
                    for (int i = 0; i < m_videoClipArray.size(); ++i) {
                        ClipInfo clipInfo = m_videoClipArray.get(i);
                        long clipDuration = clipInfo.getTrimOut() - clipInfo.getTrimIn();
                        NvsAVFileInfo avFileInfo = m_streamingContext.getAVFileInfo(clipInfo.getFilePath());
                        if (avFileInfo != null) {
                            if (clipDuration > avFileInfo.getDuration())
                                clipDuration = avFileInfo.getDuration();
                            if (clipInfo.getTrimIn() <= 0 && clipInfo.getTrimOut() <= 0) {
                                clipDuration = avFileInfo.getDuration();
                                if (clipDuration > MAXTIME)
                                    clipDuration = MAXTIME;
                            }
                            totalDuration += clipDuration;
                        }
                    }
                    if (totalDuration > MAXTIME) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.edit_info_video_too_long, String.valueOf(MAX_SEC)), Toast.LENGTH_SHORT).show();
                    } else {
                        // A tap while a compile is already running is ignored.
                        int state = getCurrentEngineState();
                        if (state == NvsStreamingContext.STREAMING_ENGINE_STATE_COMPILE) {
                            return;
                        }
                        if (m_timeline.getDuration() < MINTIME) {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.edit_info_video_too_short, String.valueOf(MIN_SEC)), Toast.LENGTH_LONG).show();
                        } else {
                            // Copies the timeline's captions into TimelineData before compiling,
                            // as the sub-editor launches also do.
                            resetTimelineCaptionData();

                            m_cancel = false;
                            m_compilePath = PathUtil.getCompileFilePath(v.getContext());
                            // An empty path starts nothing and leaves the controls enabled.
                            if (!m_compilePath.isEmpty()) {
                                setControllerEnabled(false);

                                m_compileLayout.setVisibility(View.VISIBLE);
                                m_compileText.setText(getResources().getString(R.string.common_exporting));
                                // Normally the height comes from TimelineData. Frameless videos
                                // compile at the first clip's rotation-adjusted height instead.
                                if (!isFramelessOn) {
                                    int videoHeight = TimelineData.instance().getCompileHeight();
                                    m_streamingContext.setCustomCompileVideoHeight(videoHeight);
                                } else {
                                    m_streamingContext.setCustomCompileVideoHeight((int) video_height);
                                }
                                // Asks the engine for the HEVC encoder by name.
                                Hashtable<String, Object> builder = new Hashtable<>();
                                builder.put("video encoder name", "hevc");
                                m_streamingContext.setCompileConfigurations(builder);
                                // Only the last-but-one argument varies, 1 on Wi-Fi and 0
                                // otherwise. The 256 and 0 arguments are passed unchanged.
                                boolean isWifi = Util.isWifi(getApplicationContext());
                                int flag = isWifi ? 1 : 0;
                                m_streamingContext.compileTimeline(m_timeline, 0, m_timeline.getDuration(),
                                        m_compilePath,
                                        256, flag, 0);
                            }
                        }
                    }
                }
            }
        });

        m_compileCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Tapping the pitch panel's background closes it and returns to the main UI.
        m_pitchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitEditType();
            }
        });

        // Each pitch button applies a named audio effect to every original-audio clip and restarts
        // playback from zero. The empty name only removes the current effect.
        m_nopitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyPitch("");
                replayVideo();
            }
        });

        m_dashu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyPitch("Male Voice");
                replayVideo();
            }
        });

        m_luoli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyPitch("Female Voice");
                replayVideo();
            }
        });
        m_katong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyPitch("Cartoon Voice");
                replayVideo();
            }
        });

        m_layoutEditTheme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The button stays disabled for 400 ms so a double tap cannot open the caption
                // editor twice.
                v.setEnabled(false);
                final Handler handler = new Handler();
                Runnable enableButton = new Runnable() {
                    @Override
                    public void run() {
                        v.setEnabled(true);
                    }
                };
                handler.postDelayed(enableButton, 400);


                Amplitude.getInstance().logEvent("creation:click_text");
                mFirebaseAnalytics.logEvent("creation_click_text", null);

                // stop playback before opening the caption editor
                m_streamingContext.stop();

                Intent intent = new Intent(EditActivity.this, CaptionActivity.class);
                intent.putExtra("SRTInfo", srtInfo);
                intent.putExtra("fromCapture", m_fromCapture);
                int VideoWidth = (int) video_width;
                int VideoHeight = (int) video_height;
                intent.putExtra(VIDEO_WIDTH, VideoWidth);
                intent.putExtra(VIDEO_HEIGHT, VideoHeight);
                // The aspect code is 4 for portrait, 1 for landscape and 2 for square; a 720×1280
                // video sends 4.
                if (VideoWidth < VideoHeight) {
                    intent.putExtra(VIDEO_ASPECT_RATIO, 4);
                } else if (VideoWidth > VideoHeight) {
                    intent.putExtra(VIDEO_ASPECT_RATIO, 1);
                } else {
                    intent.putExtra(VIDEO_ASPECT_RATIO, 2);
                }
                intent.putExtra("isFramelessOn", isFramelessOn);
                startActivityForResult(intent, REQUEST_RESULT_CAPTION);
            }
        });

        m_layoutFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Amplitude.getInstance().logEvent("creation:click_filter");
                mFirebaseAnalytics.logEvent("creation_click_filter", null);
                displayFilterMenu();
            }
        });

        // The time-lock editor gets the current reveal time. REQUEST_RESULT_FRAMELESS writes the
        // returned value back into the module.
        m_layoutEditFrameless.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                v.setEnabled(false);
                final Handler handler = new Handler();
                Runnable enableButton = new Runnable() {
                    @Override
                    public void run() {
                        v.setEnabled(true);
                    }
                };
                handler.postDelayed(enableButton, 200);

                Amplitude.getInstance().logEvent("creation:click_timelock");
                mFirebaseAnalytics.logEvent("creation_click_timelock", null);
                Intent intent = new Intent(EditActivity.this, EditFramelessActivity.class);
                intent.putExtra("revealTime", framelessModule.timelock_time);
                intent.putExtra("SRTInfo", srtInfo);
                startActivityForResult(intent, REQUEST_RESULT_FRAMELESS);
            }
        });

        m_layoutEditMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Amplitude.getInstance().logEvent("creation:click_sound", buildTrackingProperties("Context", "Edit"));
                mFirebaseAnalytics.logEvent("creation_click_sound", null);
                // On the jump path, m_timeline is read again from TimelineData's main timeline
                // before the menu opens.
                if (isJumpToPostActivity) {
                    m_timeline = TimelineData.instance().getMainTimeline();
                }
                displayMusicMenu();
            }
        });

        m_buttonEditClip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Amplitude.getInstance().logEvent("creation:click_edit_clip");
                mFirebaseAnalytics.logEvent("creation_click_edit_clip", null);
                // Stays unclickable until onResume. If a time effect is active (mode not 0),
                // showDialog clears it before the clip editor opens; otherwise playback stops and
                // captions are saved first.
                m_buttonEditClip.setClickable(false);
                TimeLineFxInfo timelineFx = TimelineData.instance().getTimeFxInfo();
                if (timelineFx != null && timelineFx.getTimeFxMode() != 0) {
                    showDialog();
                } else {
                    m_streamingContext.stop();
                    resetTimelineCaptionData();
                    Intent intent = new Intent(EditActivity.this, EditClipActivity.class);
                    startActivityForResult(intent, REQUEST_RESULT_CLIP);
                }
            }
        });

        m_layoutEditEffect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The button is disabled for 200 ms and left unclickable until onResume. Playback
                // stops and captions are copied to TimelineData before the effect editor opens.
                v.setEnabled(false);
                final Handler handler = new Handler();
                Runnable enableButton = new Runnable() {
                    @Override
                    public void run() {
                        v.setEnabled(true);
                    }
                };
                handler.postDelayed(enableButton, 200);

                Amplitude.getInstance().logEvent("creation:click_video_effect");
                mFirebaseAnalytics.logEvent("creation_click_video_effect", null);
                m_layoutEditEffect.setClickable(false);
                m_streamingContext.stop();
                resetTimelineCaptionData();
                Intent intent = new Intent(EditActivity.this, EditEffectActivity.class);
                intent.putExtra("SRTInfo", srtInfo);
                intent.putExtra("fromCapture", m_fromCapture);
                intent.putExtra("launchFromDraftPage", m_launchFromDraftPage);
                startActivityForResult(intent, REQUEST_RESULT_EFFECT);
                overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
            }
        });

        m_layoutFrameless.setEditFramelessListener(this);
        m_layoutMusic.setEditMusicListener(this);
        m_localMusicLayout.setMusicPickerListener(this);
    }

    /**
     * Bound from the layout. It goes through EDIT_TYPE_MUSIC, which launches the music picker
     * component.
     */
    public void changeMusic(View view) {
        Amplitude.getInstance().logEvent("creation:click_sound", buildTrackingProperties("Context", "Edit"));
        mFirebaseAnalytics.logEvent("creation_click_sound", null);
        setEditType(EDIT_TYPE_MUSIC);
    }


    /**
     * Returns a one-key JSON object for the analytics event, or null if building it throws.
     */
    private JSONObject buildTrackingProperties(String propertyName, String propertyValue) {
        JSONObject properties = new JSONObject();
        try {
            properties.put(propertyName, propertyValue);
        } catch (org.json.JSONException jsonException) {
            properties = null;
        }
        return properties;
    }

    /**
     * A negative trim-in becomes 0 and a negative trim-out becomes the full duration. The reserve
     * value is the smaller of the duration and 5000: a 3000 clip reserves 3000 and a 60000 clip
     * reserves 5000. Seek bar exceptions are printed and the labels are still set.
     */
    private void initSeekBar(MusicInfo musicInfo) {

        long currentDuration = musicInfo.getDuration();
        long timeTrimIn = musicInfo.getTrimIn();
        long timeTrimOut = musicInfo.getTrimOut();
        if (timeTrimIn < 0) timeTrimIn = 0;
        if (timeTrimOut < 0) timeTrimOut = currentDuration;
        float reserveValue;
        if (currentDuration < 5000) {
            reserveValue = currentDuration;
        } else {
            reserveValue = 5000;
        }
        try {
            m_trimSeekBar.setRange(0, currentDuration);
            m_trimSeekBar.setValue(timeTrimIn, timeTrimOut);
            m_trimSeekBar.setReserveValue(reserveValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        m_trimInTextView.setText(Util.formatTime(timeTrimIn));
        m_trimOutTextView.setText(Util.formatTime(timeTrimOut));
    }

    /**
     * Stores the new trim, plays the music preview from the trim-in, and restarts the video from
     * zero so both can be heard together.
     */
    private void changeMusicTrimInfo(long tempTrimIn, long tempTrimOut) {
        m_selectedMusic.setTrimIn(tempTrimIn);
        m_selectedMusic.setTrimOut(tempTrimOut);
        m_musicPlayer.seekTo((int) tempTrimIn);
        m_musicPlayer.startPlay();
        replayVideo();
    }

    /**
     * Stops playback. On every original-audio clip it removes the effect at index 0 and appends
     * the named one unless the name is empty. The name is kept in TimelineData with the other
     * timeline settings.
     */
    private void applyPitch(String pitch) {
        m_streamingContext.stop();
        for (int count = 0; count < m_originAudioTrack.getClipCount(); count++) {
            NvsAudioClip clip = m_originAudioTrack.getClipByIndex(count);
            clip.removeFx(0);
            if (!pitch.equalsIgnoreCase("")) {
                clip.appendFx(pitch);
            }
        }
        TimelineData.instance().setPitchFx(pitch);
    }

    // return true if success.
    private boolean get_video_size(ClipInfo clipInfo) {
        String videoPath = clipInfo.getFilePath();
        if (videoPath == null) return false;
        NvsAVFileInfo avFileInfo = m_streamingContext.getAVFileInfo(videoPath);
        NvsSize sz = Util.getTimelineDimension_noCrop(avFileInfo);
        video_width = sz.width;
        video_height = sz.height;

        if (videoExtraRotateAngle == 90 || videoExtraRotateAngle == 270) {
            video_width = sz.height;
            video_height = sz.width;
        }
        video_size_initialized = true;
        ovalCalculator.set_fit();
        ovalCalculator.set_video_size(video_width, video_height);
		return true;
    }

    private boolean initTimeline() {

        // create a timeline

        if (m_streamingContext == null) {
            Log.e(TAG, "streamingContext is null!");
            return false;
        }

        // On the draft path the main timeline is reused. If TimelineData holds none, the draft
        // flag is cleared and the method recurses once as a fresh build; it cannot recurse again
        // because the flag is now false.
        if(m_launchFromDraftPage) {
            m_timeline = TimelineData.instance().getMainTimeline();
            if (m_timeline == null) {
                m_launchFromDraftPage = false;
                return initTimeline();
            } else {
                // 720×1280 is where the calculator starts on the draft path. The set_video_size
                // call below overwrites it with the output size.
                ovalCalculator.set_video_size(720, 1280);
            }

            m_videoTrack = m_timeline.getVideoTrackByIndex(0);
            m_originAudioTrack = m_timeline.getAudioTrackByIndex(0);
            m_musicTrack = m_timeline.getAudioTrackByIndex(1);
            // Captions already on the draft timeline are read into the text list in timeline
            // order, then updateCaption applies TimelineData's captions to the timeline.
            NvsTimelineCaption caption = m_timeline.getFirstCaption();
            while (caption != null) {
                EditTextInfo info = new EditTextInfo();
                info.setText(caption.getText());
                info.setColor(Util.convertRGBToHex(caption.getTextColor()));
                m_captionTextArray.add(info);
                caption = m_timeline.getNextCaption(caption);
            }
            updateCaption();

            // A draft filter is applied fresh: all clip effects are removed and the filter is
            // stored and appended to every clip.
            if (m_draftInfoWrapper != null) {
                DraftInfo draftInfo =m_draftInfoWrapper.getDraftInfo();
                if (draftInfo != null && draftInfo.getFilter() != null && !draftInfo.getFilter().isEmpty()) {
                    String filterId = draftInfo.getFilter();
                    if (filterId != null && !filterId.isEmpty()) {
                        removeAllFilterFx();
                        m_VideoFx = null;
                        TimelineData.instance().setFilter(filterId);
                        appendFilterFx(filterId);
                    }
                }
            }
        }

        // Square pixels and 25 fps. The size is left at its default unless the first clip's size
        // is known.
        NvsVideoResolution outRes = new NvsVideoResolution();
        outRes.imagePAR = new NvsRational(1, 1);
        // 编辑默认帧率 25
        // Default Frame Rate
        NvsRational outFps = new NvsRational(25, 1);
        // The first clip sets the output size and videoDuration. The frameless layout gets the
        // duration divided by 1000.
        if (m_videoClipArray.size() != 0) {
            ClipInfo clipInfo = m_videoClipArray.get(0);

            if (!video_size_initialized) {
                get_video_size(clipInfo);
            }
            if (video_size_initialized) {
                outRes.imageWidth = (int) video_width;
                outRes.imageHeight = (int) video_height;
            }
            String videoPath = clipInfo.getFilePath();
            if (videoPath != null) {
                NvsAVFileInfo avFileInfo = m_streamingContext.getAVFileInfo(videoPath);
                if (avFileInfo != null) {
                    videoDuration = avFileInfo.getDuration();
                    m_layoutFrameless.setDuration(avFileInfo.getDuration() / 1000);
                }
            }
        }

        // The first real live-window size goes to handle_view_size once. The dummy view's listener
        // then re-sizes on every later layout change.
        m_liveWindow.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                handle_view_size(m_liveWindow.getWidth(), m_liveWindow.getHeight());
                m_liveWindow.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        findViewById(R.id.dummy_view).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                handle_view_size(right - left, bottom - top);
            }
        });

        ovalCalculator.set_fit();
        ovalCalculator.set_video_size(outRes.imageWidth, outRes.imageHeight);

        // Only fresh launches create a timeline, with 44.1 kHz stereo audio. 4K in either
        // orientation is halved: 3840×2160 becomes 1920×1080.
        if (!m_launchFromDraftPage) {
            NvsAudioResolution audioRes = new NvsAudioResolution();
            audioRes.sampleRate = 44100;
            audioRes.channelCount = 2;

            if (outRes.imageWidth == 3840 && outRes.imageHeight == 2160 || outRes.imageWidth == 2160 && outRes.imageHeight == 3840) {
                outRes.imageWidth = outRes.imageWidth / 2;
                outRes.imageHeight = outRes.imageHeight / 2;

            }

            m_timeline = m_streamingContext.createTimeline(outRes, outFps, audioRes);

            if (m_timeline == null) {
                Log.e(TAG, "timeline is null!");
                return false;
            }

            // Tracks are appended in order: video, original audio (audio index 0), music (audio
            // index 1). The draft paths and resetMusic find them again by these indexes.
            m_videoTrack = m_timeline.appendVideoTrack();
            m_videoTrack.getDuration();
            if (m_videoTrack == null) {
                Log.e(TAG, "videoTrack is null!");
                return false;
            }

            m_originAudioTrack = m_timeline.appendAudioTrack();
            m_originAudioTrack.getDuration();
            if (m_originAudioTrack == null) {
                Log.e(TAG, "m_originAudioTrack is null!");
            }

            m_musicTrack = m_timeline.appendAudioTrack();
            if (m_musicTrack == null) {
                Log.e(TAG, "m_musicTrack is null!");
            }

            // Fills the tracks from TimelineData, then publishes the timeline so the sub-editors
            // and PostActivity use the same one.
            rebuildTimeline();

            TimelineData.instance().setMainTimeline(m_timeline);
        }

        // Both paths connect the preview and turn off the default caption fade.
        m_streamingContext.connectTimelineWithLiveWindowExt(m_timeline, m_liveWindow);
        m_streamingContext.setDefaultCaptionFade(false);

        // Screen size is the first guess for the view size; the layout listeners above replace it.
        int screenWidth = Util.getScreenWidth(this);
        int screenHeight = Util.getScreenHeight(this);
        ovalCalculator.set_view_size(screenWidth, screenHeight);
        m_liveWindow.setVisibility(View.VISIBLE);
        return true;
    }

    /**
     * In frameless mode the live window takes the calculator's video size and is shifted by half
     * the difference from the view. With video_width 720 and view width 1080, x = (720 − 1080) ×
     * −0.5 = 180. rotateView(0, …) then resets rotation and scale. Otherwise portrait videos use
     * fill mode 0 and the rest use 1.
     */
    private void handle_view_size(int w, int h) {
        ovalCalculator.set_view_size(w, h);
        if (isFramelessOn) {
            ViewGroup.LayoutParams layoutParams = m_liveWindow.getLayoutParams();
            layoutParams.width = (int) ovalCalculator.get_video_width();
            layoutParams.height = (int) ovalCalculator.get_video_height();
            m_liveWindow.setLayoutParams(layoutParams);
            m_liveWindow.setFillMode(1);
            m_liveWindow.setX((float) (video_width - w) * -0.5f);
            m_liveWindow.setY((float) (video_height - h) * -0.5f);
            rotateView(0, m_liveWindow.getTranslationX());
        } else {
            if (video_width < video_height) {
                m_liveWindow.setFillMode(0);
            } else {
                m_liveWindow.setFillMode(1);
            }
        }
    }

    /**
     * TimelineData must hold a TimeFxInfo, because its mode and position are read unchecked. Clips
     * are rebuilt with the SRT transform, the time effect and the time filters. Music is re-added
     * when chosen, and transitions are stripped from the music track.
     */
    private void rebuildTimeline() {
        TimeLineFxInfo fxInfo = TimelineData.instance().getTimeFxInfo();
        m_timeline.getDuration();
        Util.rebuildTimeline(m_timeline, m_videoTrack, m_originAudioTrack, srtInfo, fxInfo.getTimeFxMode(), fxInfo.getTimelineFxPosition(), TimelineData.instance().getTimeFilterInfos());
        m_timeline.getDuration();

        if (this.m_caption != null) {
            m_caption.setDrawShadow(true);
            m_caption.setShadowOffset(new PointF(0.0f, -2.0f));
            m_caption.setShadowColor(new NvsColor(0.0f, 0.0f, 0.0f, 0.2f));
        }

        if(m_selectedMusic != null) {
            addMusic();
        }

        Util.removeAllTransition(m_musicTrack);
    }

    /**
     * On the draft path, music track index 1 is read again from the current timeline. The track is
     * emptied, then refilled when music is chosen.
     */
    private void resetMusic() {
        if (m_launchFromDraftPage) {
            m_musicTrack = m_timeline.getAudioTrackByIndex(1);
        }

        m_musicTrack.removeAllClips();
        if (m_selectedMusic != null)
            addMusic();
    }

    /**
     * Each caption spans the whole timeline. Scale and rotation are applied about the text box's
     * centre before the saved translation is set.
     */
    public void resetCaption(ArrayList<CaptionInfo> captionDatas) {
        for (CaptionInfo captionInfo : captionDatas) {
            NvsTimelineCaption caption = m_timeline.addCaption(captionInfo.getText(), 0, m_timeline.getDuration(), Util.m_captionStyleId.toString());
            if (caption == null) continue;
            caption.setTextAlignment(Gravity.CENTER_HORIZONTAL);
            caption.setFontSize(m_fontSize);
            caption.setTextColor(captionInfo.getColor());
            if (m_caption != null) {
                m_caption.setDrawShadow(true);
                m_caption.setShadowOffset(new PointF(0.0f, -2.0f));
                m_caption.setShadowColor(new NvsColor(0.0f, 0.0f, 0.0f, 0.2f));
            }

            PointF anchor = captionInfo.getTranslation();
            RectF rect = caption.getTextBoundingRect();
            PointF centerPoint = new PointF((rect.left + rect.right) / 2, (rect.top + rect.bottom) / 2);
            float scale = captionInfo.getScaleFactor();
            float rotate = captionInfo.getRotation();
            caption.scaleCaption(scale, centerPoint);
            caption.rotateCaption(rotate, centerPoint);
            caption.setCaptionTranslation(anchor);

        }
    }

    /**
     * Nothing changes when the flag already matches. Muting zeroes every music clip's gain and
     * unmuting restores m_musicSoundGain. The flag updates even when there is no music track.
     */
    private void setAudioMute(boolean m_audioMute) {

        if (this.m_audioMute == m_audioMute) return;

        this.m_audioMute = m_audioMute;
        if (m_musicTrack == null) return;

        for (int i = 0; i < m_musicTrack.getClipCount(); i++) {
            NvsAudioClip clip = m_musicTrack.getClipByIndex(i);
            if (clip != null) {
                if (m_audioMute) {
                    clip.setVolumeGain(0, 0);
                } else {
                    clip.setVolumeGain(m_musicSoundGain, m_musicSoundGain);
                }
            }
        }
    }

    /**
     * Clears the time effect from TimelineData, then opens the clip editor the same way the plain
     * path does.
     */
    private void showDialog() {
        TimelineData.instance().setTimeFxInfo(null);
        m_streamingContext.stop();
        resetTimelineCaptionData();
        Intent intent = new Intent(EditActivity.this, EditClipActivity.class);
        startActivityForResult(intent, REQUEST_RESULT_CLIP);
    }

    private void setEditType(int editType) {
        setEditType(editType, false);
    }

    /**
     * With disable_replay_video true no playback starts, which quitEditFrameless uses. For NONE,
     * playVideo resumes first and the shared step after the switch then restarts from zero unless
     * this is the jump path.
     */
    private void setEditType(int editType, boolean disable_replay_video) {
        m_editType = editType;
        switch (editType) {
            case EDIT_TYPE_NONE:
                m_viewMode = VIEW_MODE_NONE;
                m_layoutMain.setEnabled(true);
                m_musicMarquee.setVisibility(View.INVISIBLE);
                m_functionButtonLayout.setVisibility(View.VISIBLE);
                m_mainButtonLayout.setVisibility(View.VISIBLE);
                m_layoutMusic.setVisibility(View.INVISIBLE);
                m_layoutFrameless.setVisibility(View.INVISIBLE);
                cut_music_layout.setVisibility(View.INVISIBLE);
                m_pitchLayout.setVisibility(View.INVISIBLE);
                if (m_dialogCaption != null) {
                    if (m_dialogCaption.getDialog() != null) {
                        m_dialogCaption.dismiss();
                    }
                    m_dialogCaption = null;
                }
                m_layoutDelete.setVisibility(View.INVISIBLE);
                m_drawRect.setVisibility(View.VISIBLE);
                m_layoutMask.setVisibility(View.GONE);
                setAudioMute(false);

                if (!disable_replay_video) playVideo();
                break;

            // Music is chosen in the JavaNativeNavigation component, and onActivityResult lets
            // that component claim its result first.
            case EDIT_TYPE_MUSIC:
                Boolean openTabSetting = true;
                if (!openTabSetting) {
                    Intent intent = new Intent(this, SelectMusicActivity.class);
                    intent.putExtra("ChangeMusic", true);
                    intent.putExtra("Activity", "EditActivity");

                    startActivityForResult(intent, CHANGE_MUSIC_REQUEST_CODE);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("ChangeMusic", true);
                    bundle.putString("Activity", "EditActivity");

                    String moduleName = "MusicStackWrapper";
                    JavaNativeNavigation.launchComponent(this, moduleName, bundle,
                            new JavaNativeNavigation.resultSuccess() {
                                @Override
                                public void handleSuccess(Map response) {

                                    // On success the change flags are set and the music bar is
                                    // enabled. trimSeconds becomes milliseconds: 2.5 gives 2500.
                                    mHasChanges = true;
                                    mHasChangesAfterCompilation = true;
                                    mbMusicSelected = true;
                                    setSeekBars(mMusicVolumeController, mSoundVolumeController);

                                    double trimOffset = (Double)response.get("trimSeconds");
                                    long trimVal = (long)(trimOffset * 1000);

                                    // The id arrives as a Double, and its last two characters are
                                    // cut from the string form, so 123.0 becomes "123". Parse
                                    // failures are ignored. The thumbnail URL later feeds
                                    // updateMusicButton.
                                    Map<String,Object> soundtrackList = (Map<String, Object>) response.get("soundtrack");
                                    if ( soundtrackList.containsKey("id") ) {
                                        try {
                                            Double d = (Double)soundtrackList.get("id");
                                            MainApplication.getApp().soundtrackId = Double.toString(d).substring(0, Double.toString(d).length() -2);
                                        } catch (Exception e) {
                                        }
                                    }

                                    MainApplication.getApp().musicIconURl = (String)soundtrackList.get("thumbnail_url");
                                    downloadMusic((String)soundtrackList.get("name"),(String)soundtrackList.get("file_url"), trimVal );
                                }
                            },
                            new JavaNativeNavigation.resultFailure() {
                                @Override
                                public void handleFailure(Integer responseCode, Map response) {
                                    mbMusicSelected = false;
                                    replayVideo();
                                }
                            });
                }
                overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
                break;

            // Hides all main controls and shows the mask. The caption dialog itself is shown by
            // the caller.
            case EDIT_TYPE_CAPTION:
                m_layoutMain.setEnabled(false);
                m_musicMarquee.setVisibility(View.INVISIBLE);
                m_functionButtonLayout.setVisibility(View.INVISIBLE);
                m_mainButtonLayout.setVisibility(View.INVISIBLE);
                m_layoutMusic.setVisibility(View.INVISIBLE);
                m_layoutFrameless.setVisibility(View.INVISIBLE);
                cut_music_layout.setVisibility(View.INVISIBLE);
                if (m_dialogCaption == null) {
                    new EditCaptionDialog();
                    m_dialogCaption = EditCaptionDialog.newInstance(1, EditActivity.this);
                }
                m_layoutDelete.setVisibility(View.INVISIBLE);
                m_pitchLayout.setVisibility(View.INVISIBLE);
                m_drawRect.setVisibility(View.INVISIBLE);

                m_layoutMask.setVisibility(View.VISIBLE);
                break;

            case EDIT_TYPE_CLIP:
                break;

            case EDIT_TYPE_EFFECT:
                break;

            case EDIT_TYPE_PITCH:
                m_layoutMain.setEnabled(false);
                m_musicMarquee.setVisibility(View.INVISIBLE);
                m_functionButtonLayout.setVisibility(View.INVISIBLE);
                m_mainButtonLayout.setVisibility(View.INVISIBLE);
                m_layoutMusic.setVisibility(View.INVISIBLE);
                m_layoutFrameless.setVisibility(View.INVISIBLE);
                cut_music_layout.setVisibility(View.INVISIBLE);
                if (m_dialogCaption != null) {
                    if (m_dialogCaption.getDialog() != null) {
                        m_dialogCaption.dismiss();
                    }
                    m_dialogCaption = null;
                }
                m_layoutDelete.setVisibility(View.INVISIBLE);
                m_pitchLayout.setVisibility(View.VISIBLE);
                m_drawRect.setVisibility(View.INVISIBLE);
                m_layoutMask.setVisibility(View.GONE);
                break;

            // The frameless panel returns before the shared replay step, so playback is left as it
            // was.
            case EDIT_TYPE_FRAMELESS:
                m_layoutMain.setEnabled(false);
                m_musicMarquee.setVisibility(View.INVISIBLE);
                m_functionButtonLayout.setVisibility(View.INVISIBLE);
                m_mainButtonLayout.setVisibility(View.INVISIBLE);
                m_layoutMusic.setVisibility(View.INVISIBLE);
                m_layoutFrameless.setVisibility(View.VISIBLE);
                cut_music_layout.setVisibility(View.INVISIBLE);
                if (m_dialogCaption != null) {
                    if (m_dialogCaption.getDialog() != null) {
                        m_dialogCaption.dismiss();
                    }
                    m_dialogCaption = null;
                }
                m_layoutDelete.setVisibility(View.INVISIBLE);
                m_pitchLayout.setVisibility(View.INVISIBLE);
                m_drawRect.setVisibility(View.INVISIBLE);
                m_layoutMask.setVisibility(View.GONE);
                // the frameless editor does not restart playback
                return;
        }
        if (!disable_replay_video) {
            if(!isJumpToPostActivity) {
                replayVideo();
            }
        }
    }

    /**
     * Slides the volume panel up by its measured height, fades the main background out and the
     * volume background in, then sets up the bars.
     */
    public void changeVolume(View view) {
        TranslateAnimation animation = new TranslateAnimation(0, 0, mContainerLayoutHeightVolume, 0);
        animation.setDuration(mAnimationDuration);
        animation.setFillAfter(true);
        mContainerLayoutVolume.startAnimation(animation);
        mContainerLayoutBgVolume.setVisibility(View.VISIBLE);
        mContainerLayoutVolume.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(mContainerLayoutBg, "alpha", 1f, 0f);
        animator.setDuration(mAnimationDuration);
        animator.start();
        animator = ObjectAnimator.ofFloat(mContainerLayoutBgVolume, "alpha", 0f, 1f);
        animator.setDuration(mAnimationDuration);
        animator.start();
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mContainerLayoutBg.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        setSeekBars(mMusicVolumeController, mSoundVolumeController);
    }

    /**
     * Slides the panel down. A non-null view (the layout's cancel) also resets both volumes to
     * 0.5; saveChanges passes null to keep the chosen levels.
     */
    public void closeVolume(View view) {
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, mContainerLayoutHeightVolume);
        animation.setDuration(mAnimationDuration);
        animation.setFillAfter(true);
        mContainerLayoutVolume.startAnimation(animation);
        ObjectAnimator animator = ObjectAnimator.ofFloat(m_mainButtonLayout, "alpha", 0f, 1f);
        animator.setDuration(mAnimationDuration);
        animator.start();

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mContainerLayoutBgVolume.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animator = ObjectAnimator.ofFloat(mContainerLayoutBgVolume, "alpha", 1f, 0f);
        animator.setDuration(mAnimationDuration);
        animator.start();
        if (view != null) {
            resetVolume();
        }
    }

    /**
     * setProgress does not reach the listener's update path because fromUser is false, so the
     * gains are pushed explicitly through changesound and the music layout.
     */
    private void resetVolume() {
        m_videoSoundGain = 0.5f;
        m_musicSoundGain = 0.5f;
        mSoundVolumeController.setProgress(50);
        mMusicVolumeController.setProgress(50);
        changesound(m_videoSoundGain, m_musicSoundGain);
        if (m_layoutMusic != null) {
            m_layoutMusic.setVolume(m_videoSoundGain, m_musicSoundGain);
        }
    }

    /**
     * Marks the edit as changed, which later forces a new compile, then closes the panel without
     * resetting the levels.
     */
    public void saveChanges(View view) {
        mHasChangesAfterCompilation = true;
        mHasChanges = true;
        closeVolume(null);
    }

    /**
     * Slides the music menu up by its measured height while fading the main buttons out.
     */
    private void displayMusicMenu() {
        mContainerLayoutBg.setVisibility(View.VISIBLE);
        mContainerLayout.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(mContainerLayoutBg, "alpha", 0f, 1f);
        animator.setDuration(mAnimationDuration);
        animator.start();
        animator = ObjectAnimator.ofFloat(m_mainButtonLayout, "alpha", 1f, 0f);
        animator.setDuration(mAnimationDuration);
        animator.start();
        TranslateAnimation animation = new TranslateAnimation(0, 0, mContainerLayoutHeight, 0);
        animation.setDuration(mAnimationDuration);
        animation.setFillAfter(true);
        mContainerLayout.startAnimation(animation);
    }

    /**
     * The reverse of displayMusicMenu. The background is hidden only when the slide ends.
     */
    public void hideMusicMenu(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(mContainerLayoutBg, "alpha", 1f, 0f);
        animator.setDuration(mAnimationDuration);
        animator.start();
        animator = ObjectAnimator.ofFloat(m_mainButtonLayout, "alpha", 0f, 1f);
        animator.setDuration(mAnimationDuration);
        animator.start();
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, mContainerLayoutHeight);
        animation.setDuration(mAnimationDuration);
        animation.setFillAfter(true);
        mContainerLayout.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mContainerLayoutBg.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Measured once in onCreate's layout listeners and used as slide distances. They stay 0 if a
     * menu opens before the first layout.
     */
    private int mContainerLayoutHeight;
    private int mContainerLayoutHeightVolume;
    private int mFilterContainerLayoutHeight;


    /**
     * The bottom buttons are hidden while the filter panel is up, and hideFilterMenu shows them
     * again.
     */
    private void displayFilterMenu() {
        mBottomButtons.setVisibility(View.INVISIBLE);
        mFilterContainerLayoutBg.setVisibility(View.VISIBLE);
        mFilterContainerLayout.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(mFilterContainerLayoutBg, "alpha", 0f, 1f);
        animator.setDuration(mAnimationDuration);
        animator.start();
        animator = ObjectAnimator.ofFloat(m_mainButtonLayout, "alpha", 1f, 0f);
        animator.setDuration(mAnimationDuration);
        animator.start();
        TranslateAnimation animation = new TranslateAnimation(0, 0, mFilterContainerLayoutHeight, 0);
        animation.setDuration(mAnimationDuration);
        animation.setFillAfter(true);
        mFilterContainerLayout.startAnimation(animation);
    }

    public void hideFilterMenu(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(mFilterContainerLayoutBg, "alpha", 1f, 0f);
        animator.setDuration(mAnimationDuration);
        animator.start();
        animator = ObjectAnimator.ofFloat(m_mainButtonLayout, "alpha", 0f, 1f);
        animator.setDuration(mAnimationDuration);
        animator.start();
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, mFilterContainerLayoutHeight);
        animation.setDuration(mAnimationDuration);
        animation.setFillAfter(true);
        mFilterContainerLayout.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mFilterContainerLayoutBg.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mBottomButtons.setVisibility(View.VISIBLE);
    }

    /**
     * Copies an asset to the external storage root under savePath, overwriting any earlier copy.
     * It returns that full path, or null when reading or writing throws.
     */
    public String copyFilesFassets(Context context, String filesPath, String savePath) {
        String fileName = savePath;
        String newPath = Environment.getExternalStorageDirectory().getPath();
        newPath = newPath + "/" + savePath;
        try (InputStream is = context.getAssets().open(filesPath);
             FileOutputStream fos = new FileOutputStream(new File(Environment.getExternalStorageDirectory().getPath(), fileName))) {
            byte[] buffer = new byte[1024];
            int byteCount = 0;
            while ((byteCount = is.read(buffer)) != -1) {
                fos.write(buffer, 0, byteCount);
            }
            fos.flush();
            is.close();
            fos.close();
            return newPath;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the part between the last slash and the last dot, so "/a/b/song.mp3" gives "song".
     * If either character is missing it returns null.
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
     * The track is refilled until it is at least as long as the video track, so short music
     * repeats: 4 s of trimmed music under a 10 s video gives three clips. Stitch recordings append
     * silence as long as the first clip, then the whole song, on each pass. Other types apply the
     * trim, converted from milliseconds by ×1000. A failed append ends the loop.
     */
    private void addMusic() {
        m_musicTrack.removeAllClips();
        //如果音乐size小于视频size，则循环添加
        // If the music size is smaller than the video size, loop to add
        while (m_musicTrack.getDuration() < m_videoTrack.getDuration()) {
            long MusicIn = m_selectedMusic.getTrimIn();
            long MusicOut = m_selectedMusic.getTrimOut();
            NvsAudioClip clip = null;
            if (bean.type == DataBean.Type.Stitch){
                ClipInfo clip_info = TimelineData.instance().getClipByIndex(0);
                NvsAVFileInfo avFileInfo = m_streamingContext.getAVFileInfo(clip_info.getFilePath());
                String filesPath = copyFilesFassets(this, "silence.m4a", "silence.m4a");
                clip = m_musicTrack.appendClip(filesPath, MusicIn * 0, avFileInfo.getDuration());
                m_musicTrack.appendClip(m_selectedMusic.getFilePath());
                if (clip == null) {
                    Log.e(TAG, "添加音频文件失败");
                    return;
                }
            }
            else {
                clip = m_musicTrack.appendClip(m_selectedMusic.getFilePath());
                if (clip == null) {
                    Log.e(TAG, "添加音频文件失败");
                    return;
                }
                if (MusicIn > 0) {
                    clip.changeTrimInPoint(MusicIn * 1000, true);
                }
                if (MusicOut > 0 && MusicOut > MusicIn) {
                    clip.changeTrimOutPoint(MusicOut * 1000, true);
                }
            }
            // A non-negative gain is applied to each new clip and clears the mute flag.
            if (m_musicSoundGain >= 0) {
                m_audioMute = false;
                clip.setVolumeGain(m_musicSoundGain, m_musicSoundGain);
            }
        }
    }

    /**
     * Draws an opaque circle of radius width/2, then SRC_IN keeps only the bitmap pixels inside
     * it. A square input gives a round image.
     */
    private Bitmap getCircleBitmap(Bitmap bitmap, int size) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        float radius = bitmap.getWidth() / 2;
        canvas.drawCircle(radius, radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * Glide loads the thumbnail asynchronously. The round image becomes the button background with
     * the camera icon on top. Without a URL the default music background returns.
     */
    private void updateMusicButton(Bitmap bitmap) {
        if (MainApplication.getApp().musicIconURl != null) {
            Glide.with(getApplicationContext()).asBitmap().load(MainApplication.getApp().musicIconURl)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            Util.getScaledBitmap(resource, 75, 75);
                            Bitmap circleBitmap = getCircleBitmap(resource, 75);
                            m_buttonEditMusic.setBackground(new BitmapDrawable(null, circleBitmap));
                            m_buttonEditMusic.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),
                                    R.mipmap.nv_live_shootvideo_recording_camera));
                        }
                    });
        } else {
            m_buttonEditMusic.setBackground(ContextCompat.getDrawable(this, R.mipmap.nv_edit_music_default));
            m_buttonEditMusic.setImageDrawable(null);
        }
    }

    private void quitEditType() {
        setEditType(EDIT_TYPE_NONE);
    }

    private int getCurrentEngineState() {
        return m_streamingContext.getStreamingEngineState();
    }

    /**
     * Ignored before a timeline exists; otherwise it seeks the shared context to the time.
     */
    private void seekTimeline(long timeStamp) {
        if (m_timeline == null)
            return;
        m_streamingContext.seekTimeline(m_timeline, timeStamp, 0, 2);
    }

    // return the current position of timeline
    private long getCurrentTime() {
        return m_streamingContext.getTimelineCurrentPosition(m_timeline);
    }

    // selects the topmost caption under the touch point at the current playback position
    private boolean selectCaption(PointF point) {
        // Only captions visible at the current position are tested, last to first, so the one
        // drawn on top wins. Each hit box is mapped from canonical to view coordinates and widened
        // to at least 200×100 dp about its centre; a 150 dp box grows by 25 dp on each side. The
        // index is the position in this list.
        List<NvsTimelineCaption> listCaption = m_timeline.getCaptionsByTimelinePosition(m_streamingContext.getTimelineCurrentPosition(m_timeline));
        if (listCaption.size() == 0) {
            return false;
        }

        for (int i = listCaption.size() - 1; i >= 0; i--) {
            NvsTimelineCaption caption = listCaption.get(i);
            List<PointF> m_pointList = caption.getBoundingRectangleVertices();
            List<PointF> m_pointListScreen = new ArrayList<>();
            for (int j = 0; j < m_pointList.size(); j++) {
                PointF rectPoint = m_liveWindow.mapCanonicalToView(m_pointList.get(j));
                m_pointListScreen.add(rectPoint);
            }
            RectF rectF = new RectF();
            Path path = new Path();
            path.moveTo(m_pointListScreen.get(0).x, m_pointListScreen.get(0).y);
            path.lineTo(m_pointListScreen.get(1).x, m_pointListScreen.get(1).y);
            path.lineTo(m_pointListScreen.get(2).x, m_pointListScreen.get(2).y);
            path.lineTo(m_pointListScreen.get(3).x, m_pointListScreen.get(3).y);
            path.close();
            path.computeBounds(rectF, true);

            int minWidth = Util.dip2px(this,200);
            int minHeight = Util.dip2px(this,100);
            float width = rectF.right - rectF.left;
            float height = rectF.bottom - rectF.top;
            if (width < minWidth) {
                rectF.left = rectF.left - (minWidth - width) / 2;
                rectF.right = rectF.right + (minWidth - width) / 2;
            }
            if (height < minHeight) {
                rectF.top = rectF.top - (minHeight - height) / 2;
                rectF.bottom = rectF.bottom + (minHeight - height) / 2;
            }
            Region region = new Region((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom);
            if (region.contains((int)point.x, (int) point.y)) {
                m_currentCaptionIndex = i;
                m_caption = caption;
                return true;
            }
        }
        m_currentCaptionIndex = -1;
        m_caption = null;
        return false;
    }

    /**
     * TimelineData's captions are rebuilt from the timeline. Scale X stands for every scale axis
     * and alpha is stored as a percent. Under a reverse time effect (mode 3) the in point becomes
     * duration − out point: a 2–5 s caption on a 10 s timeline starts at 5 s.
     */
    private void resetTimelineCaptionData() {
        TimeLineFxInfo timeFxInfo = TimelineData.instance().getTimeFxInfo();
        boolean isReverse = timeFxInfo != null && timeFxInfo.getTimeFxMode() == 3;
        TimelineData.instance().clearCaption();
        NvsTimelineCaption entry = m_timeline.getFirstCaption();
        while (entry != null) {
            CaptionInfo captionInfo = new CaptionInfo();
            captionInfo.setText(entry.getText());

            NvsColor color = entry.getTextColor();

            PointF anchorPoint = entry.getAnchorPoint();
            PointF translation = entry.getCaptionTranslation();
            float roll = entry.getRotationZ();
            float scaleFactor = entry.getScaleX();
            long inPoint = entry.getInPoint();
            long outPoint = entry.getOutPoint();
            long duration = 0;
            if (outPoint > inPoint) {
                duration = outPoint - inPoint;
            }
            captionInfo.setCaptionColor(ColorUtil.nvsColorToHexString(color));
            captionInfo.setCaptionColorAlpha((int) (100 * color.a));
            captionInfo.setColor(color);
            captionInfo.setAnchor(anchorPoint);
            captionInfo.setTranslation(translation);
            captionInfo.setRotation(roll);
            captionInfo.setScaleFactor(scaleFactor);
            captionInfo.setScaleFactorX(scaleFactor);
            captionInfo.setScaleFactorY(scaleFactor);
            captionInfo.setStyle(Util.m_captionStyleId.toString());
            captionInfo.setCaptionSize(entry.getFontSize());
            captionInfo.setBold(entry.getBold());
            captionInfo.setItalic(entry.getItalic());
            captionInfo.setCaptionZVal((int) entry.getZValue());
            captionInfo.setShadow(entry.getDrawShadow());

            if (isReverse) {
                inPoint = outPoint;
                inPoint = m_timeline.getDuration() - inPoint;
            }
            captionInfo.setInPoint(inPoint);
            captionInfo.setDuration(duration);
            TimelineData.instance().addCaption(captionInfo);
            entry = m_timeline.getNextCaption(entry);
        }
    }

    private void startPermissionsActivity() {
        PermissionsActivity.startActivityForResult(this, REQUEST_RESULT_PERMISSION, PERMISSIONS);
    }

    /**
     * Sticky immersive mode hides both bars. The listener in setControlListener and dismissPrompt
     * call this again when the bars come back.
     */
    private void hideBottomNavigationBar() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Re-enables the buttons that were made unclickable when a sub-editor opened and registers
     * sensors before the first screen-mode observation. The SDK callbacks that onPause cleared are
     * restored.
     */
    @Override
    public void onResume() {
        super.onResume();
        isInForeground = true;
        hideBottomNavigationBar();
        initializeSensors();
        init_screen_mode_after_setting_sensors();
        m_layoutEditEffect.setClickable(true);
        m_buttonEditClip.setClickable(true);
        if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
            startPermissionsActivity();
        }
        initContextListener();
        if (isJumpToPostActivity) {
            replayVideo();
        }
    }

    private boolean is_first_time_on_resume = true;

    /**
     * The observer is added only on the first resume, after the sensors are registered.
     * applyScreenModeChanged removes it again once portrait is reached.
     */
    private void init_screen_mode_after_setting_sensors() {
        if (!is_first_time_on_resume)
            return;
        mRotationViewModel.mScreenMode.observe(this, this::applyScreenModeChanged);
        is_first_time_on_resume = false;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (!isFramelessOn) return;

        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                if (framelessModule.on_update_accelerometer_values(event.values, m_liveWindow.getTranslationX()))
                    rotateView((float) framelessModule.display_rotation_degree, (float) framelessModule.display_view_x);
                break;
            case Sensor.TYPE_GRAVITY:
                if (framelessModule.on_update_gravity_values(event.values, m_liveWindow.getTranslationX()))
                    rotateView((float) framelessModule.display_rotation_degree, (float) framelessModule.display_view_x);
                break;
            default:
                break;
        }
    }

    /**
     * Called while FramelessModule animates. It applies the same rotation and shift as the sensor
     * path.
     */
    @Override
    public void OnFramelessAnimate(float rotation, float translation_x) {
        rotateView(rotation, translation_x);
    }

    /**
     * Degrees become radians for the calculator; 90 gives π/2. The scale is applied only when it
     * is between 0 and 100 exclusive. Translation changes only while the module is bending or
     * bouncing.
     */
    private void rotateView(float rotation, float translationx) {
        float scale = (float) ovalCalculator.get_scale_raw(rotation / 180 * Math.PI);
        if (0 < scale && scale < 100) {
            m_liveWindow.setScaleX(scale);
            m_liveWindow.setScaleY(scale);
        }
        m_liveWindow.setRotation(rotation);
        if (framelessModule.is_bending || framelessModule.is_bouncing) {
            m_liveWindow.setTranslationX(translationx);
        }
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onPlaybackPreloadingCompletion(NvsTimeline timeline) {

    }

    @Override
    public void onPlaybackStopped(NvsTimeline timeline) {
    }

    /**
     * Loops the preview: the handler calls replayVideo on the main thread, which starts again from
     * zero.
     */
    @Override
    public void onPlaybackEOF(NvsTimeline timeline) {
        m_handler.sendEmptyMessage(MESSAGE_PLAY);
    }

    /**
     * The module reads this position for its time-lock logic.
     */
    @Override
    public void onPlaybackTimelinePosition(NvsTimeline timeline, long stamp) {
        framelessModule.current_playback_time = stamp;
    }

    @Override
    public void onFirstVideoFramePresented(NvsTimeline timeline) {
    }

    @Override
    public void onStreamingEngineStateChanged(int state) {
    }

        /**************************** Edit Caption ***************************/

    @Override
    public void setCaption(ArrayList<String> captionStrings, int color) {
        String captionString = getCaptionString(captionStrings);
        if (m_caption != null) {
            m_caption.setTextAlignment(Gravity.CENTER_HORIZONTAL);
            m_caption.setText(captionString);
            m_captionColor = Util.convertHexToRGB(ContextCompat.getColor(EditActivity.this, color));
        }
        String originCaptionString = getOriginCaptionString(captionStrings);
        if (0 <= m_currentCaptionIndex && m_currentCaptionIndex < m_captionTextArray.size()) {
            EditTextInfo info = new EditTextInfo();
            info.setText(originCaptionString);
            info.setColor(color);
            m_captionTextArray.set(m_currentCaptionIndex,info);
        }
        seekTimeline(getCurrentTime());
    }

    @Override
    public void addCaption(ArrayList<String> captionStrings, int color) {
        String captionString = getCaptionString(captionStrings);
        String originCaptionString = getOriginCaptionString(captionStrings);
        m_caption = m_timeline.addCaption(captionString, 0, m_timeline.getDuration(), Util.m_captionStyleId.toString());
        if (m_caption != null) {
            m_caption.setTextAlignment(Gravity.CENTER_HORIZONTAL);
            m_caption.setFontSize(m_fontSize);
            int captionColor = ContextCompat.getColor(EditActivity.this, color);
            m_caption.setTextColor(Util.convertHexToRGB(captionColor));
            m_caption.setDrawShadow(true);
            m_caption.setShadowOffset(new PointF(0.0f, -2.0f));
            m_caption.setShadowColor(new NvsColor(0.0f, 0.0f, 0.0f, 0.2f));
            EditTextInfo info = new EditTextInfo();
            info.setText(originCaptionString);
            info.setColor(color);
            m_captionTextArray.add(info);

        }
        seekTimeline(getCurrentTime());
    }

    /**
     * Adds a newline between entries unless the text so far already ends with one, and none after
     * the last. ["a","b\n","c"] gives "a\nb\nc".
     */
    private String getCaptionString(ArrayList<String> captionStrings) {
        StringBuilder strBuilder = new StringBuilder();
        for (int i = 0; i < captionStrings.size(); ++i) {
            strBuilder.append(captionStrings.get(i));
            if(strBuilder.length() == 0 || strBuilder.charAt(strBuilder.length() - 1) != '\n') {
                if (i != captionStrings.size() - 1) {
                    strBuilder.append('\n');
                }
            }
        }
        return strBuilder.toString();
    }

    /**
     * Keeps the lines joined as typed, without added newlines, for reopening the editor.
     */
    private String getOriginCaptionString(ArrayList<String> captionStrings) {
        StringBuilder strBuilder = new StringBuilder();
        for (int i = 0; i < captionStrings.size(); ++i) {
            strBuilder.append(captionStrings.get(i));
        }
        return strBuilder.toString();
    }

    /**
     * Outside an edit type, the delete bin is hidden and the function buttons return.
     */
    private void showDeleteLayout(boolean isShow) {
        if (isShow && m_editMode == 1 && m_viewMode != VIEW_MODE_NONE && m_viewMode != VIEW_MODE_CAPTION) {
            m_layoutDelete.setVisibility(View.VISIBLE);
            m_functionButtonLayout.setVisibility(View.INVISIBLE);
            m_musicMarquee.setVisibility(View.INVISIBLE);
        } else if (m_editType == EDIT_TYPE_NONE) {
            m_layoutDelete.setVisibility(View.INVISIBLE);
            m_functionButtonLayout.setVisibility(View.VISIBLE);
            m_musicMarquee.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Restores the colour saved when editing began and the shadow, redraws, and returns to the
     * main UI.
     */
    @Override
    public void quitEditCaption() {
        if (m_caption != null && m_captionColor != null) {
            m_caption.setTextColor(m_captionColor);
            m_captionColor = null;
            m_caption.setDrawShadow(true);
            seekTimeline(getCurrentTime());
        }
        quitEditType();
    }

    @Override
    public void onDrag(PointF startPoint, PointF endPoint) {
        if (m_viewMode == VIEW_MODE_NONE) {
            return;
        }

        PointF startPointCanon = m_liveWindow.mapViewToCanonical(startPoint);
        PointF endPointCanon = m_liveWindow.mapViewToCanonical(endPoint);
        PointF tranPoint = new PointF(endPointCanon.x - startPointCanon.x, endPointCanon.y - startPointCanon.y);
        if (m_viewMode == VIEW_MODE_CAPTION && m_caption != null) {
            m_caption.translateCaption(tranPoint);
        }
    }

    @Override
    public void onCanDel(boolean isInDelete) {
        if (isInDelete) {
            m_imageViewDelete.setBackground(ContextCompat.getDrawable(this, R.mipmap.nv_delete_open));
            ViewGroup.LayoutParams layoutParams = m_imageViewDelete.getLayoutParams();
            layoutParams.width = Util.dip2px(this, 50);
            layoutParams.height = Util.dip2px(this, 50);
            m_imageViewDelete.setLayoutParams(layoutParams);
        } else {
            m_imageViewDelete.setBackground(ContextCompat.getDrawable(this, R.mipmap.nv_delete));
            ViewGroup.LayoutParams layoutParams = m_imageViewDelete.getLayoutParams();
            layoutParams.width = Util.dip2px(this, 37);
            layoutParams.height = Util.dip2px(this, 37);
            m_imageViewDelete.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onDel() {
        if ((m_viewMode) == VIEW_MODE_NONE) {
            return;
        }

        if (m_viewMode == VIEW_MODE_CAPTION) {
            m_caption = m_timeline.removeCaption(m_caption);
            if (0 <= m_currentCaptionIndex && m_currentCaptionIndex < m_captionTextArray.size()) {
                m_captionTextArray.remove(m_currentCaptionIndex);
            }
        }
        seekTimeline(getCurrentTime());
        playVideo();
    }

    @Override
    public void onTouchDown(PointF point) {
        if (selectCaption(point)) {
            m_viewMode = VIEW_MODE_CAPTION;
            m_drawRect.SetViewMode(VIEW_MODE_CAPTION);
            m_drawRect.setTouchPoint(point);
            mStartTime = System.currentTimeMillis();
        } else {
            m_viewMode = VIEW_MODE_NONE;
        }
    }

    @Override
    public void onTouchUp() {
        m_imageViewDelete.setBackground(ContextCompat.getDrawable(this, R.mipmap.nv_delete));
        m_layoutDelete.setVisibility(View.INVISIBLE);
        long touchTime = System.currentTimeMillis() - mStartTime;
        if (touchTime < 100) {
            if (0 <= m_currentCaptionIndex && m_currentCaptionIndex < m_captionTextArray.size()) {
                if (m_dialogCaption == null) {
                    new EditCaptionDialog();
                    m_dialogCaption = EditCaptionDialog.newInstance(1, EditActivity.this);
                }
                m_dialogCaption.setEditText(m_captionTextArray.get(m_currentCaptionIndex));
            }

            if (m_caption != null) {
                m_caption.setDrawShadow(false);
                m_captionColor = m_caption.getTextColor();
                NvsColor textColor = new NvsColor(0.0f, 0.0f, 0.0f, 0.0f);
                m_caption.setTextColor(textColor);
            }
            setEditType(EDIT_TYPE_CAPTION);
            m_dialogCaption.showDialog();
        }
    }

    @Override
    public void onSetEditMode(int mode) {
        m_editMode = mode;

        if (m_viewMode == VIEW_MODE_NONE) {
            return;
        }

        if (mode == 1 && m_viewMode != VIEW_MODE_NONE) {
            m_handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    m_handler.sendEmptyMessage(MESSAGE_SHOWDELETELAYOUT);
                }
            }, 50);
        } else {
            showDeleteLayout(false);
        }
    }

    @Override
    public void onScale(float scale) {
        if ((m_viewMode) != VIEW_MODE_CAPTION) {
            return;
        }

        if (m_caption == null) {
            return;
        }

        RectF rect = m_caption.getTextBoundingRect();
        PointF centerPoint = new PointF((rect.left + rect.right) / 2, (rect.top + rect.bottom) / 2);

        if (scale >= 1) {
            int videoEditWidth = m_timeline.getVideoRes().imageWidth;
            int videoEditHeight = m_timeline.getVideoRes().imageHeight;
            int boundThreshold = videoEditHeight;
            if (boundThreshold == 1280) {
                boundThreshold = 900;
            }
            float width = Math.abs(rect.width());
            float height = Math.abs(rect.height());
            if (width > videoEditWidth || height > boundThreshold) {
                return;
            }
        }

        m_caption.scaleCaption(scale, centerPoint);
    }

    @Override
    public void onRotate(float rotate) {
        if (m_viewMode == VIEW_MODE_CAPTION) {
            if (m_caption != null) {
                m_caption.rotateCaption(rotate);
            }

        }
    }

    @Override
    public void showLocalMusicLayout() {
        setAudioMute(true);
        m_layoutMusic.setVisibility(View.INVISIBLE);
        m_localMusicLayout.setVisibility(View.VISIBLE);
        m_localMusicLayout.getLocalMusic();
    }

    @Override
    public void quitEditMusic() {
        quitEditType();
    }

    @Override
    public void quitEditFrameless() {
        setEditType(EDIT_TYPE_NONE, true);
    }

    @Override
    public void changeLock(float lockTimeSec) {
        long lockInMicroSec = (long) (lockTimeSec * 1000000);
        framelessModule.timelock_time = lockInMicroSec;
    }

    @Override
    public void changeOffset(float offset) {
        if (ovalCalculator.get_video_width() < ovalCalculator.get_video_height()) {
            ovalCalculator.set_landscape_offset(offset);
        } else if (ovalCalculator.get_video_width() > ovalCalculator.get_video_height()) {
            ovalCalculator.set_portrait_offset(offset);
        }
    }

    @Override
    public void chooseMusic(MusicInfo musicInfo) {
        TimelineData.instance().setMusicInfo(musicInfo);
        m_selectedMusic = musicInfo;
        resetMusic();
        m_layoutMusic.setVolumeDefault(true);
        m_musicSoundGain = 0.5f;
        quitEditType();

        replayVideo();
        musicMarquee();
    }

    @Override
    public void changesound(float videoCurrVolume, float musicCurrVolume) {
        if (m_mute) {
            return;
        }

        m_musicSoundGain = musicCurrVolume;
        if (m_originAudioTrack != null) {
            int clipCount = m_originAudioTrack.getClipCount();
            for (int i = 0; i < clipCount; i++) {
                NvsAudioClip clip = m_originAudioTrack.getClipByIndex(i);
                if ((i < m_videoClipArray.size()) && (m_videoClipArray.get(i).getMute() == true)) {
                    clip.setVolumeGain(0, 0);

                } else {
                    clip.setVolumeGain(videoCurrVolume, videoCurrVolume);
                    m_videoTrack.setVolumeGain(videoCurrVolume, videoCurrVolume);
                }
            }
        }

        if (m_audioMute) {
            return;
        }

        if (m_musicTrack != null) {
            int clipCount = m_musicTrack.getClipCount();
            for (int i = 0; i < clipCount; i++) {
                NvsAudioClip clip = m_musicTrack.getClipByIndex(i);
                clip.setVolumeGain(musicCurrVolume, musicCurrVolume);
            }
        }
    }

    @Override
    public void setEditAudioMute(boolean scrub) {
        setAudioMute(scrub);
    }

    @Override
    public void replayVideo() {
        if (!isInForeground) return;

        if (m_timeline == null)
            return;
        if (m_useproxy) {
            NvsRational videoProxyScale = new NvsRational(1, 2);
            m_streamingContext.playbackTimeline(m_timeline, 0, -1, videoProxyScale, true, 0);
        } else {

            if(m_launchFromDraftPage) {
                m_timeline = TimelineData.instance().getMainTimeline();
                m_streamingContext.connectTimelineWithLiveWindowExt(m_timeline, m_liveWindow);
            }

            m_streamingContext.playbackTimeline(m_timeline, 0, -1, 0, true, 0);
        }

    }

    @Override
    public void changesound() {
        if (m_mute) {
            return;
        }
        m_musicSoundGain = 0.5f;
        int clipCount = m_originAudioTrack.getClipCount();
        for (int i = 0; i < clipCount; i++) {
            NvsAudioClip clip = m_originAudioTrack.getClipByIndex(i);
            if ((i < m_videoClipArray.size()) && (m_videoClipArray.get(i).getMute() == true)) {
                clip.setVolumeGain(0, 0);
            } else {
                clip.setVolumeGain(0.5f, 0.5f);
            }
        }


    }

    private void installAssets() {
        // Installs the bundled caption style package and writes its id into Util.m_captionStyleId.
        // An already installed package counts as success; any other error or exception leaves
        // caption mode.
        NvsAssetPackageManager assetPackageManager = m_streamingContext.getAssetPackageManager();
        if (assetPackageManager == null) {
            return;
        }
        int result;
        try {
            result = assetPackageManager.installAssetPackage("assets:/A9605036-187F-4073-97B2-BDBA162E70EF.captionstyle", null, NvsAssetPackageManager.ASSET_PACKAGE_TYPE_CAPTIONSTYLE, true, Util.m_captionStyleId);
        } catch (Exception ex) {
            ex.printStackTrace();
            quitEditType();
            return;
        }
        if (result != NvsAssetPackageManager.ASSET_PACKAGE_MANAGER_ERROR_NO_ERROR &&
                result != NvsAssetPackageManager.ASSET_PACKAGE_MANAGER_ERROR_ALREADY_INSTALLED) {
            Log.e(TAG, "Failed to install package!");
            quitEditType();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (JavaNativeNavigation.processComponentResult(requestCode, resultCode, data)) {
            return;
        }
        switch (requestCode) {

            case REQUEST_RESULT_PERMISSION:
                // A permission result of 1 closes the editor.
                if (resultCode == 1) {
                    closeActivity();
                }
                break;
            case CHANGE_MUSIC_REQUEST_CODE: {
                // A returned bean has its accompaniment downloaded with no trim. A cancel just
                // replays.
                if (resultCode == RESULT_OK && data != null) {
                    DataBean bean = null;
                    if (data.getSerializableExtra("constants_record_jump_params") != null) {
                        bean = (DataBean) data.getSerializableExtra("constants_record_jump_params");
                    }
                    if (bean != null) {
                        downloadMusic(bean.accompanyName, bean.accompanyUrl, 0L);
                        mbMusicSelected = true;
                    }
                } else {
                    mbMusicSelected = false;
                    replayVideo();
                }

            }
            break;

            case REQUEST_RESULT_CLIP:
                // Only an accepted clip edit reloads the list and rebuilds the timeline. Every
                // return rewinds to zero and restores the main UI.
                if (resultCode == RESULT_OK) {
                    m_videoClipArray = TimelineData.instance().getClipInfoData();
                    rebuildTimeline();
                }
                seekTimeline(0);
                quitEditType();
                break;

            case REQUEST_RESULT_EFFECT:
                if (resultCode == RESULT_OK) {
                    mHasChangesAfterCompilation = true;
                    mHasChanges = true;
                }

                // On the draft path m_timeline is read again from TimelineData before reconnecting
                // the preview.
                if(m_launchFromDraftPage) {
                    m_timeline = TimelineData.instance().getMainTimeline();
                }

                m_streamingContext.connectTimelineWithLiveWindowExt(m_timeline, m_liveWindow);
                seekTimeline(0);
                quitEditType();
                break;

            case REQUEST_RESULT_PARTICLE:
                m_streamingContext.connectTimelineWithLiveWindowExt(m_timeline, m_liveWindow);
                seekTimeline(0);
                quitEditType();
                break;

            case REQUEST_RESULT_FRAMELESS:
                // data must be non-null when the result is OK. The module's flag is reset on every
                // return.
                if (resultCode == RESULT_OK && data.hasExtra("revealTime")) {
                    framelessModule.timelock_time = data.getLongExtra("revealTime", 0);
                }
                framelessModule.reset_first_time_flag();
                m_streamingContext.connectTimelineWithLiveWindowExt(m_timeline, m_liveWindow);
                seekTimeline(0);
                quitEditType();
                break;

            case REQUEST_RESULT_CAPTION: {
                // Accepted captions mark the edit changed and are reapplied from TimelineData to
                // the timeline.
                if (resultCode == RESULT_OK) {
                    mHasChangesAfterCompilation = true;
                    mHasChanges = true;
                    updateCaption();
                }
                m_streamingContext.connectTimelineWithLiveWindowExt(m_timeline, m_liveWindow);
                seekTimeline(0);
                quitEditType();
                break;
            }

        }
    }

    private void downloadMusic(String title, String url, Long trimIn) {

        DataBean bean = new DataBean();
        bean.setAccompanyUri(url);
        bean.accompanyName = title;
        AccompanyHandler.getInstance().init(EditActivity.this,
                new AccompanyHandler.AccompanyCallback() {
                    @Override
                    public void showDownloadStart() {
                        dialogFactory.showDialog();
                    }

                    @Override
                    public void showDownloadProgress(int progress) {
                        Message message = handler.obtainMessage(18);
                        message.obj = progress;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void showDownloadSuccess(String path) {
                        try {
                            dialogFactory.dismissDialog();
                        } catch(IllegalArgumentException e) {
                            // the progress dialog could not be dismissed, so the result is dropped
                            return;
                        }
                        handleDownloadMusic(path, trimIn);
                    }

                    @Override
                    public void showDownloadError(String error) {
                        dialogFactory.dismissDialog();
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.record_error_download), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void playDuration(long l) {
                    }
                },
                new AccompanyHandler.AccompanyPlayFinishCallback() {
                    @Override
                    public void onCompletion(DataBean dataBean){
                    }
                });
        AccompanyHandler.getInstance().startDownload(bean);
    }

    /**
     * The file's metadata gives title, artist and length in milliseconds. The length minus the
     * trim is stored as duration and the full length as trim-out: 180000 with trim 2500 gives
     * duration 177500, trim-in 2500 and trim-out 180000.
     */
    private void handleDownloadMusic(String filePath, long trimInInSec) {


        MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
        File file = new File(filePath);
        metadataRetriever.setDataSource(file.getAbsolutePath());
        metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
        String artistString = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
        String titleString = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
        metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
        String durationString = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
        metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DATE);
        try {
            metadataRetriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }

        MusicInfo musicInfo = new MusicInfo();
        musicInfo.setFilePath(file.getAbsolutePath());
        musicInfo.setFileUrl(file.getAbsolutePath());
        musicInfo.setTitle(titleString);
        musicInfo.setArtist(artistString);
        long durationTime = Long.parseLong(durationString);
        durationTime -= trimInInSec;
        musicInfo.setDuration(durationTime);
        musicInfo.setTrimIn(trimInInSec);
        musicInfo.setTrimOut(Long.parseLong(durationString));
        musicInfo.setImage(null);
        musicInfo.setDownloadType(2);
        musicInfo.setIsSelectedInCaptureUI(false);

        chooseLocalMusic(musicInfo);
    }

    private void updateCaption() {
        // Captions go back in reversed placement when the time effect mode is 3.
        ArrayList<CaptionInfo> captionInfos = TimelineData.instance().getCaptionData();
        TimeLineFxInfo fxInfo = TimelineData.instance().getTimeFxInfo();
        if (fxInfo != null && fxInfo.getTimeFxMode() == 3) {
            TimelineUtil.setCaption(m_timeline, captionInfos, true);
        } else {
            TimelineUtil.setCaption(m_timeline, captionInfos, false);
        }
    }

    /**
     * Looks up the album's art path in the media store and decodes it. It returns null when no row
     * or path is found.
     */
    private Bitmap getAlbumArt(String album_id) {
        String mUriAlbums = "content://media/external/audio/albums";
        String[] projection = new String[]{"album_art"};
        Cursor cur = this.getContentResolver().query(Uri.parse(mUriAlbums + "/" + album_id), projection, null, null, null);
        String album_art = null;
        if( cur.getCount() > 0 && cur.getColumnCount() > 0 ) {
            cur.moveToNext();
            album_art = cur.getString(0);
        }
        cur.close();

        if(album_art != null) {
            Bitmap bm = BitmapFactory.decodeFile(album_art);
            return bm;
        }
        return null;
    }

    /**
     * Resets shared state and frees cached resources. The timeline is handed to TimelineData for
     * deletion before TimelineData is cleared, and filters are stripped. This needs m_timeline
     * set, because removeAllFilterFx reads it.
     */
    public void closeActivity() {
        clear();
        if (m_streamingContext != null) {
            m_streamingContext.clearCachedResources(false);
        }
        TimelineData.instance().setDeleteTimeline(m_timeline);
        TimelineData.instance().clear();
        if (m_dialogCaption != null) {
            if (m_dialogCaption.getDialog() != null) {
             m_dialogCaption.dismiss();
            }
             m_dialogCaption = null;
        }
        removeAllFilterFx();
        TimelineData.instance().setVideoClipFxData(null);
        finish();

    }

    /**
     * Returns TimelineData to its defaults: no captions, time effect or music, music gain 0.5 and
     * compile height 1280.
     */
    public void clear() {
        TimelineData.instance().clearCaption();
        TimelineData.instance().setTimeFxInfo(null);
        TimelineData.instance().setMusicSoundGain(0.5f);
        TimelineData.instance().resetTrimInfo();
        TimelineData.instance().setMusicInfo(null);
        TimelineData.instance().setCompileHeight(1280);
        TimelineData.instance().resetTimelineSize();
    }

    @Override
    public void onBackPressed() {
        if (m_compileLayout.getVisibility() == View.VISIBLE) {
            m_streamingContext.stop();
            return;
        }
        if (m_localMusicLayout.getVisibility() == View.VISIBLE) {
            m_localMusicLayout.closeLayout();
            return;
        }
        if (cut_music_layout.getVisibility() == View.VISIBLE) {
            if (m_musicPlayer.isPlaying()) {
                m_musicPlayer.stopPlay();
            }
        }
        switch (m_editType) {
            case EDIT_TYPE_NONE:
                if (mHasChanges) {
                    if (mPromptDialog != null) {
                        mPromptDialog.show();
                    }
                } else {
                    closeActivity();
                }
                break;
            case EDIT_TYPE_MUSIC:
                m_layoutMusic.stopPlay();
                quitEditMusic();
                break;
            case EDIT_TYPE_FRAMELESS:
                quitEditFrameless();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isInForeground = false;
        resetSensors();
        m_streamingContext.stop();
        // The shared context outlives this activity; onResume sets these callbacks again.
        m_streamingContext.setStreamingEngineCallback(null);
        m_streamingContext.setPlaybackCallback(null);
        m_streamingContext.setPlaybackCallback2(null);
        m_layoutMusic.pause();
        m_localMusicLayout.pause();
        if (m_musicPlayer.isPlaying()) {
            m_musicPlayer.pause();
        }

        if(isJumpToPostActivity) {
            muteMusic();
        }
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        if (m_localMusicLayout.getVisibility() == View.VISIBLE) {
            m_localMusicLayout.restart();
        }
        if (m_editType == EDIT_TYPE_MUSIC) {
            m_layoutMusic.restart();
        }
        if (cut_music_layout.getVisibility() == View.VISIBLE) {
            cut_music_layout.setVisibility(View.GONE);
        }
        playVideo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (quitOnCreate) {
            return;
        }

        mLifecycleRegistry.markState(Lifecycle.State.DESTROYED);

        m_layoutMusic.destroy();
        m_localMusicLayout.destroy();
        handler.removeCallbacksAndMessages(null);
        if (m_musicPlayer.isPlaying()) {
            m_musicPlayer.stopPlay();
        }

        if (mTooltipAnimator != null) mTooltipAnimator.cancel();

        m_streamingContext.setCompileCallback(null);
        m_streamingContext.setCompileCallback2(null);
        mRotationViewModel.mScreenMode.removeObservers(this);
    }

    @Override
    public void onCompileProgress(NvsTimeline timeline, int progress) {
        String text = getResources().getString(R.string.common_exporting) + String.valueOf(progress) + getResources().getString(R.string.percent);
        m_compileText.setText(text);
    }

    @Override
    public void onCompileFinished(NvsTimeline timeline) {
    }

    @Override
    public void onCompileCompleted(NvsTimeline timeline, boolean isCanceled) {
        if (!m_cancel && !isCanceled) {
            try {
                NonTimelineData nonTimelineData = new NonTimelineData();
                nonTimelineData.setFromCapture(m_fromCapture);
                nonTimelineData.setResPath(m_compilePath);
                nonTimelineData.setFrameless(isFramelessOn);
                nonTimelineData.setUnlockTime(framelessModule.timelock_time);
                nonTimelineData.setDraftCreationTime(new Date().getTime());

                if (m_fromCapture) {
                    nonTimelineData.setCaption("AutoSavedFromCapture");

                } else {
                    nonTimelineData.setCaption("AutoSavedFromImport");
                }
                Draft.saveDraft(getApplicationContext(), m_fromCapture, nonTimelineData, m_draftPath);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            mHasCompiled = true;
            mHasChangesAfterCompilation = false;
            m_compilePath_old = m_compilePath;
            Log.i(TAG, " onCompileCompleted compilePath:" + m_compilePath);
            m_streamingContext.getAVFileInfo(m_compilePath);
            Intent intent = new Intent(EditActivity.this, PostActivity.class);
            intent.putExtra("constants_record_jump_params", bean);
            intent.putExtra("compilePath", m_compilePath);
            intent.putExtra("fromCapture", m_fromCapture);
            intent.putExtra("isFrameless", isFramelessOn);
            intent.putExtra("unlock_time", framelessModule.timelock_time);
            intent.putExtra("SRTInfo", srtInfo);
            if(m_launchFromDraftPage) {
                if(m_nonTimelineData != null) {
                    m_nonTimelineData.setUnlockTime(framelessModule.timelock_time);
                    m_nonTimelineData.setResPath(m_compilePath);
                    try {
                        Draft.saveDraft(this, m_fromCapture, m_nonTimelineData, m_draftPath);
                    }
                    catch (JSONException e) {
                        Log.e(TAG, "saveDraft throws exception:" + e.getMessage());
                    }
                }
                intent.putExtra("launchFromDraftPage", true);
                intent.putExtra("draftPath", m_draftPath);
                intent.putExtra("JumpToPostActivity", false);
            }
            startActivity(intent);
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.edit_info_cancel_video), Toast.LENGTH_LONG).show();
        }
        if (m_compileLayout != null) {
            m_compileLayout.setVisibility(View.INVISIBLE);
        }
        setControllerEnabled(true);
    }

    @Override
    public void onCompileFailed(NvsTimeline timeline) {
        Toast.makeText(getApplicationContext(), getResources().getString(R.string.edit_error_compile_video), Toast.LENGTH_LONG).show();

        if (m_compileLayout != null) {
            m_compileLayout.setVisibility(View.INVISIBLE);
        }
        setControllerEnabled(true);
        m_handler.sendEmptyMessage(MESSAGE_PLAY);
    }

    @Override
    public void quitLocalMusicLayout() {
        setAudioMute(false);
        m_layoutMusic.setVisibility(View.VISIBLE);
        m_localMusicLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void chooseLocalMusic(MusicInfo musicInfo) {
        TimelineData.instance().setMusicInfo(musicInfo);
        m_localMusicLayout.setVisibility(View.INVISIBLE);
        m_selectedMusic = musicInfo;
        m_layoutMusic.setVolumeDefault(true);
        if (m_mute) {
            m_musicSoundGain = (float) 0.5;
        } else {
            m_musicSoundGain = 0.5f;
        }
        TimelineData.instance().setMusicSoundGain(m_musicSoundGain);
        resetMusic();
        setAudioMute(false);
        m_layoutMusic.setSelectedMusic(m_selectedMusic);
        replayVideo();
        musicMarquee();
    }


    public void discard(View v) {
        dismissPrompt();
        closeActivity();
    }

    public void dismissPrompt(View v) {
        dismissPrompt();
    }

    /**
     * Restores immersive mode, because showing the dialog brought the system bars back.
     */
    private void dismissPrompt() {
        if (mPromptDialog != null) {
            mPromptDialog.dismiss();
        }
        hideBottomNavigationBar();
    }

    /**
     * Closes the dialog and slides the start layout back up from its own height while the bottom
     * buttons return.
     */
    private void closeCaptureDialogView(AlertDialog dialog) {
        dialog.dismiss();

        TranslateAnimation animation1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0);
        animation1.setDuration(300);
        animation1.setFillAfter(false);
        mStartLayout.setAnimation(animation1);
        mBottomButtons.setVisibility(View.VISIBLE);
    }


    private void showCaptureDialogView(AlertDialog dialog, View view) {
        TranslateAnimation animation2 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1);
        animation2.setDuration(50);
        animation2.setFillAfter(false);
        mStartLayout.startAnimation(animation2);
        // The dialog is kept unfocusable while it shows and while the immersive flags are set,
        // then made focusable, so showing it does not bring the system bars back.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialog.show();

        dialog.getWindow().getDecorView().setSystemUiVisibility(
         View.SYSTEM_UI_FLAG_LAYOUT_STABLE
          | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
         | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
          | View.SYSTEM_UI_FLAG_FULLSCREEN //hide status bar
         | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
         | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        params.dimAmount = 0;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(EditActivity.this, R.color.colorTranslucent));
        dialog.getWindow().setWindowAnimations(R.style.fx_dlg_style);
    }

    /**
     * Builds the filter list: a "None" entry followed by the builtin capture filters.
     */
    private void initFilterList() {

        //Initialize builtin icon list.//
        int[] icons = {
                R.mipmap.sage, R.mipmap.maid, R.mipmap.mace,
                R.mipmap.lace, R.mipmap.mall, R.mipmap.sap,
                R.mipmap.sara, R.mipmap.pinky, R.mipmap.sweet,
                R.mipmap.fresh, R.mipmap.package1
        };
        // "None" sits at index 0, and the click handler treats position 0 as clearing the filter.
        // Icons pair with built-in effects by index, so effects past the icon count have none.
        mFilterItemArrayList.clear();

        FilterItem nulItem = new FilterItem();
        nulItem.setFilterName("None");
        nulItem.setImageId(R.mipmap.none);
        mFilterItemArrayList.add(nulItem);

        // Get builtin video fx list.
        List<String> builtinFxNames = m_streamingContext.getAllBuiltinCaptureVideoFxNames();
        for (int i = 0; i < builtinFxNames.size(); i++) {
            String filterName = builtinFxNames.get(i);

            FilterItem item = new FilterItem();
            item.setFilterName(filterName);

            if (i < icons.length) {
                item.setImageId(icons[i]);
            }
            item.setFilterMode(FilterItem.FILTERMODE_BUILTIN);
            mFilterItemArrayList.add(item);
        }
    }

    private void initFilterRecyclerView() {
        mFilterAdapter = new FilterAdapter(this);
        mFilterAdapter.setFilterDataList(mFilterItemArrayList);

        // A draft's filter is found by name and preselected. Only a position above 0 is set,
        // because index 0 is "None".
        if (m_launchFromDraftPage) {
            int pos = -1;
            if (m_draftInfoWrapper != null) {
                DraftInfo draftInfo = m_draftInfoWrapper.getDraftInfo();
                String filterId;
                if (draftInfo != null && draftInfo.getFilter() != null && !draftInfo.getFilter().isEmpty()) {
                    filterId = draftInfo.getFilter();
                    if (filterId != null && !filterId.isEmpty()) {
                        for (int i = 0; i < mFilterItemArrayList.size(); i++) {
                            String id = mFilterItemArrayList.get(i).getFilterName();
                            if (id.equals(filterId)) {
                                pos = i;
                                break;
                            }
                        }
                    }
                }
            }

            if (pos > 0) {
                mFilterAdapter.setSelectPos(pos);
            }
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mFilterRecyclerView.setLayoutManager(linearLayoutManager);
        mFilterRecyclerView.setAdapter(mFilterAdapter);
        mFilterAdapter.setOnItemClickListener(new FilterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (position >= mFilterItemArrayList.size()) {
                    return;
                }
                EditActivity.this.removeAllFilterFx();
                m_VideoFx = null;
                TimelineData.instance().setVideoClipFxData(null);
                if (position == 0) {
                    return;
                }

                FilterItem item = mFilterItemArrayList.get(position);
                if (item.getFilterMode() == FilterItem.FILTERMODE_BUILTIN) {
                    String filterName = item.getFilterName();
                    if (!TextUtils.isEmpty(filterName)) {
                        TimelineData.instance().setFilter(filterName);
                        EditActivity.this.appendFilterFx(filterName);
                    }
                } else {
                    String packageId = item.getPackageId();
                    if (!TextUtils.isEmpty(packageId)) {
                        TimelineData.instance().setFilter(packageId);
                        EditActivity.this.appendFilterFx(packageId);
                    }
                }
            }

            @Override
            public void onSameItemClick() {

            }
        });
    }

    /**
     * Removes every effect on every clip of video track 0, including any that are not filters.
     */
    private void removeAllFilterFx() {
        NvsVideoTrack videoTrack = m_timeline.getVideoTrackByIndex(0);
        int clipCount = videoTrack.getClipCount();
        for (int i = 0; i < clipCount; ++i) {
            NvsVideoClip videoClip = videoTrack.getClipByIndex(i);
            videoClip.removeAllFx();
        }
    }

    /**
     * Appends the effect to each clip. m_VideoFx ends up as the last clip's effect, and
     * TimelineData records its name.
     */
    private void appendFilterFx(String filterName) {
        NvsVideoTrack videoTrack = m_timeline.getVideoTrackByIndex(0);
        int clipCount = videoTrack.getClipCount();
        for (int i = 0; i < clipCount; ++i) {
            NvsVideoClip videoClip = videoTrack.getClipByIndex(i);
            m_VideoFx = videoClip.appendBuiltinFx(filterName);
            if (m_VideoFx != null) {
                VideoClipFxInfo clipFxInfo = new VideoClipFxInfo();
                clipFxInfo.setFxId(m_VideoFx.getBuiltinVideoFxName());
                TimelineData.instance().setVideoClipFxData(clipFxInfo);
            }
        }
    }

    /**
     * Holds the activity weakly, so messages still queued after the activity finishes are dropped.
     */
    static class PlayHandler extends android.os.Handler {
        WeakReference<EditActivity> mWeakReference;
        private int mMusicLittleImageIndex = 0;

        public PlayHandler(EditActivity activity) {
            mWeakReference = new WeakReference<EditActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            EditActivity activity = mWeakReference.get();
            if (activity == null) {
                return;
            }

            int flag = msg.what;
            switch (flag) {
                case MESSAGE_PLAY:
                    activity.replayVideo();
                    break;
                case MESSAGE_SHOWDELETELAYOUT:
                    activity.showDeleteLayout(true);
                    break;

                default:
                    break;
            }
        }
    }

    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    //for seekbar
    private void setSeekBars(SeekBar mMusicVolumeController, SeekBar mSoundVolumeController) {

        m_layoutMusic.setVolume(m_videoSoundGain, m_musicSoundGain);

        if (!mbMusicSelected) {
            mMusicVolumeController.setAlpha(0.6f);
            mMusicVolumeController.setEnabled(false);

        } else {
            mMusicVolumeController.setOnSeekBarChangeListener(mSeekBarChangeListener);
            mMusicVolumeController.setAlpha(1f);
            mMusicVolumeController.setEnabled(true);
        }
        mSoundVolumeController.setOnSeekBarChangeListener(mSeekBarChangeListener);

    }

    private LifecycleRegistry mLifecycleRegistry;

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return super.getLifecycle();
    }

    /**
     * Assigned in initData and after a clip edit. Entries line up by index with original-audio
     * clips in the changesound methods.
     */
    private ArrayList<ClipInfo> m_videoClipArray;

    /**
     * Model and manufacturer are upper-cased before comparing, so one specific device matches
     * regardless of case. On it, playback uses half-scale proxy rendering.
     */
    private void checkMobileModel(){
        String model = Build.MODEL;
        String manufacturer = Build.MANUFACTURER;
        if(model != null && manufacturer != null) {
            model = model.toUpperCase();
            manufacturer = manufacturer.toUpperCase();
            if (model.equals("OPPO R9M") && manufacturer.equals("OPPO")) {
                m_useproxy = true;
            }
        }
    }

}
