/*
 * Runs the last step of video creation: the user writes a caption, picks hashtags, a challenge, a
 * privacy mode and a cover frame, and then posts the video, saves a draft or shares it to another
 * app. Posting labels a video thumbnail on the device, builds a VideoUpload row, inserts it into
 * the app database on a worker thread and asks the bound upload service to send it. The service's
 * status callbacks are passed on to the React side. Sharing first compiles a copy of the timeline
 * with a watermark and a username caption; the compile callbacks then open the share target stored
 * in m_shareToWhere and remove those overlays again. The flows share state held in fields such as
 * resPath, coverPath, coverTimestamp, privateVideo and mHashtagsList, and some of it is mirrored
 * in MainApplication fields such as bitmap, challengeID and soundtrackId.
 */
package com.velsalin.kamino.activity;

import android.animation.ObjectAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.provider.Telephony;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.amplitude.api.Amplitude;
import com.brentvatne.exoplayer.DetectPhoneGrade;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.ml.vision.FirebaseVision;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;
import com.google.firebase.ml.vision.label.FirebaseVisionImageLabel;
import com.google.firebase.ml.vision.label.FirebaseVisionImageLabeler;
import com.google.firebase.ml.vision.label.FirebaseVisionOnDeviceImageLabelerOptions;
import com.imagepicker.FileProvider;
import com.velsalin.kamino.IUploadService;
import com.velsalin.kamino.MainActivity;
import com.velsalin.kamino.MainApplication;
import com.velsalin.kamino.R;
import com.velsalin.kamino.UploadStatusListener;
import com.velsalin.kamino.av.ChallengeActivity;
import com.velsalin.kamino.av.HashtagActivity;
import com.velsalin.kamino.av.data.DataBean;
import com.velsalin.kamino.av.utils.AVFileUtils;
import com.velsalin.kamino.fragment.FriendsListFragment;
import com.velsalin.kamino.recorder.edit.data.SRTInfo;
import com.velsalin.kamino.recorder.utils.Draft;
import com.velsalin.kamino.recorder.utils.DraftInfo;
import com.velsalin.kamino.recorder.utils.DraftInfoWrapper;
import com.velsalin.kamino.recorder.utils.NonTimelineData;
import com.velsalin.kamino.recorder.utils.PathUtil;
import com.velsalin.kamino.recorder.utils.PublishMusicHelper;
import com.velsalin.kamino.recorder.utils.TimelineData;
import com.velsalin.kamino.recorder.utils.Util;
import com.velsalin.kamino.room.VideoUpload;
import com.velsalin.kamino.services.FileUploadService;
import com.velsalin.kamino.utills.PreferenceMgr;
import com.meicam.sdk.NvsAVFileInfo;
import com.meicam.sdk.NvsAudioResolution;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsSize;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineCaption;
import com.meicam.sdk.NvsVideoResolution;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both compile callback interfaces so the streaming context reports share-compile
 * progress, failure and completion back here. The callbacks are registered in initTimeline for a
 * fresh recording and in initUIFromDraft for a draft, so only one of the two registers them on a
 * given launch.
 */
public class PostActivity extends AppCompatActivity implements NvsStreamingContext.CompileCallback, NvsStreamingContext.CompileCallback2 {
    private static final String TAG = "Firework.PostActivity";
    /**
     * Request codes for startActivityForResult; onActivityResult switches on them, so each value
     * must stay distinct.
     */
    private static final int REQUEST_CODE_FOR_CHALLGENGE = 100;
    private static final int REQUEST_CODE_FOR_COVER = 101;
    private static final int REQUEST_CODE_FOR_PRIVACY = 102;
    private static final int REQUEST_CODE_FOR_HASHTAG = 103;
    private static final int REQUEST_CODE_FOR_FRAMELESS_SHARE_ACTIVITY = 104;
    /**
     * MIME type used on the ACTION_SEND intents built by shareToOthers, shareToInstagram,
     * shareToIGStories, shareToMessenger and shareToWhatsApp.
     */
    String type = "video/*";
    String filename = "/myVideo.mp4";
    String mediaPath = Environment.getExternalStorageDirectory() + filename;

    /**
     * Set from the isFrameless extra or from draft data. It is written to the upload row and the
     * draft, and passed to the watermark and username caption helpers before a share compile.
     */
    private boolean isFramelessOn = false;
    /**
     * Both flags are read from intent extras in onCreate. Together they choose between a full
     * draft rebuild, reading only a draft's non-timeline fields, or building a new timeline from
     * the compilePath extra.
     */
    boolean m_launchFromDraftPage = false;
    private boolean m_isJumpToPostActivity = false;
    private LinearLayout m_compileLayout;
    private TextView m_compileText;
    String m_draftPath;
    /**
     * Index passed to getCoverBitmapByIndex when no cover exists yet; with intervals of just over
     * a second this lands near the two-second mark of any video longer than one second.
     */
    private static final int DEFAULT_COVER_IMAGE_POSITION = 2;
    /**
     * coverIndex is the picker position sent back to SelectCoverActivity. coverTimestamp is in
     * microseconds, defaults to two seconds, and is clamped by uploadVideo so it stays before the
     * last frame.
     */
    private int coverIndex = 0;
    private long coverTimestamp = 2000000L;
    /**
     * Path of the compiled video being posted, taken from the compilePath extra or from draft
     * data; uploads, covers, thumbnails and the long-press save all read it.
     */
    private String resPath;
    /**
     * Output path of the watermarked share compile; once isNonFrameShareVideoCompiled is set,
     * share taps reuse this file instead of compiling again.
     */
    private String resPathShareNonFrame;
    /**
     * Path that ShareActivity returns after its own frameless compile; it is used only for the
     * share it was requested for.
     */
    private String resPathShareFrameless;
    /**
     * Copied unchanged from the unlock_time extra or draft data into the upload row and the draft;
     * it defaults to 0.
     */
    private long unlock_time;

    private EditText captionEt;

    private Button closeBtn;

    /**
     * Last challenge result map from ChallengeActivity; its "name" and "id" entries are applied
     * separately in onActivityResult.
     */
    private HashMap<String, Object> hashMap;


    private RelativeLayout challengeLayout, privacyLayout;
    private View hashtagLayout;
    private TextView challengeTv;
    private TextView privacyTv;
    private  TextView mHashtagTextView;
    /**
     * Challenge attached to the post, or null for none; the upload carries this value. It is
     * restored at startup from MainApplication only when a name is also set there.
     */
    private String challengeID;

    private ImageView delet_challenge, mark_challenge, arrow_challenge;

    private Button mBtnDrafts;

    private Button postBtn;

    private String uploadUrl;
    /**
     * Visibility mode sent with the upload and the draft. It holds one of the POST_TO_* strings as
     * returned by PrivacyActivity and starts as public.
     */
    private String privateVideo = "public";

    /**
     * Current cover frame; setCoverBitmap writes it to a file and stores that file's path in
     * coverPath.
     */
    private Bitmap coverBitmap;

    private ImageView coverIv;

    private View coverLayout;
    /**
     * Collab parameters. onCreate replaces this with the intent's DataBean or a new one, so it is
     * never null afterwards; its type ordinal and collabVideoId go into the upload.
     */
    private DataBean bean = new DataBean();
    /**
     * Set by mUploadServiceConnection when the service binds and cleared on disconnect;
     * uploadVideo skips the upload request while it is null.
     */
    private IUploadService mUploadService;
    ObjectAnimator fadeInAnimator = null;
    ObjectAnimator fadeOutAnimator = null;

    private LinearLayout instragramLayout, storiesLayout, smsLayout, whatsappLayout, moreLayout;

    /**
     * Shared streaming context used for the share compile. onCreate reuses an existing instance
     * and initialises one only when none exists.
     */
    NvsStreamingContext m_streamingContext;
    /**
     * Timeline compiled for sharing. It is built from resPath for a fresh recording or taken from
     * TimelineData for a draft.
     */
    NvsTimeline         m_timeline;
    /**
     * Username caption added before a share compile and removed again in onCompileCompleted, or
     * right away if the compile fails to start.
     */
    NvsTimelineCaption  m_nameCaption;
    /**
     * True when the video came from capture. It is passed to the Draft and PathUtil draft calls
     * and stored on the upload; a true value arrives only through the fromCapture extra or draft
     * data.
     */
    private boolean     m_fromCapture;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Copied from MainApplication in onCreate and passed to PrivacyActivity.
     */
    private boolean m_allowPublicPost;
    /**
     * Selected hashtags. They are joined as "a,b,c" for the upload and the draft and split on
     * commas when a draft is loaded. The counter label shows the count as n/3.
     */
    private ArrayList<String> mHashtagsList;
    /**
     * Search text returned by HashtagActivity; it is sent back as the "q" extra when that screen
     * is opened again.
     */
    private String mHashQuery;
    private TextView mHashTagCounterTextView;
    private TextView mCharacterCounterView;

    private CallbackManager callbackManager;
    private ShareDialog shareDialog;
    /**
     * Subtitle data from the SRTInfo extra; it is stored in the draft only.
     */
    private SRTInfo srtInfo;
    /**
     * True when the source video is taller than it is wide; addWatermarkWithUsername uses it to
     * pick a compile height of 1280 or 720.
     */
    private boolean isPortait;
    // share to where
    public enum enumWhereToShare {
            NONE,
            INSTAGRAM,
            SMS,
            WHATSAPP,
            OTHERS,
            INSTAGRAM_STORIES
    }
    /**
     * Package and version constants for Instagram; the share methods below match the Instagram
     * package by substring instead.
     */
    public static final String INSTAGRAM_APP_PACAKGE_NAME = "com.instagram.android";
    public static final String UNSUPPORTED_INSTAGRAM_VERSION ="92.0.0.15.114"; //add unsupported version here

    /**
     * Values carried in the KEY_SHARE_TO extra. prepareShareVideo_Frameless sends one to
     * ShareActivity, and onActivityResult compares the returned value ignoring case to pick the
     * share method.
     */
    private static final String SHARE_TO_SMS = "share_to_sms";
    private static final String SHARE_TO_WHATSAPP = "share_to_whatsapp";
    private static final String SHARE_TO_OTHERS = "share_to_others";
    private static final String SHARE_TO_INSTAGRAM = "share_to_instagram";
    private static final String SHARE_TO_IG_SOTRIES="share_to_ig_stories";

    /**
     * Destination recorded when a share tap has to start a compile; onCompileCompleted maps
     * INSTAGRAM, SMS, WHATSAPP, OTHERS and INSTAGRAM_STORIES to their share methods and does
     * nothing for NONE or null.
     */
    private enumWhereToShare m_shareToWhere;
    /**
     * Set once a share compile completes; share taps then use resPathShareNonFrame directly. A
     * failed or cancelled compile leaves it false, so the next tap compiles again.
     */
    private boolean         isNonFrameShareVideoCompiled = false;

    public static final String KEY_SHARE_TO = "shareto";
    /**
     * POST_TO_* values are the visibility strings compared against privateVideo to choose the
     * privacy label.
     */
    public static final String POST_TO_PUBLIC = "public";
    public static final String POST_TO_FOLLOWERS = "followers";
    public static final String POST_TO_PRIVATE = "private";
    /**
     * Draft fields loaded from a draft or created by the first saveDraft. When this is non-null
     * and m_draftPath is set, saveDraft updates it in place and rewrites the same file.
     */
    private NonTimelineData m_nonTimelineData = null;


    /**
     * Caption limit shown in the counter and checked by nameSelectionHandler. lengthFilter is
     * built from this value during field initialisation, so a later change to this field would not
     * reach that filter.
     */
    private int maxCharacters = 50;
    /**
     * Virtual keyboard map that dispatchKeyEvents uses to turn a chosen friend's name into key
     * events.
     */
    private final KeyCharacterMap mKeyCharacterMap = KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD);
    /**
     * Friends list fragment while it is open; mFilter sends query updates to it and
     * dismissFriendsListFragment clears it.
     */
    private FriendsListFragment mFragment;
    /**
     * Pending debounced query update; mFilter cancels it if it has not run yet before it schedules
     * the next one.
     */
    private FutureTask          mFutureTask;
    /**
     * Caption length seen by the previous onTextChanged; a shorter new length means characters
     * were deleted.
     */
    private int                 mCount = 0;



    /**
     * Built in onCreate and used by the upload status listener to report results to React.
     */
    PublishMusicHelper publishMusicHelper;

    /**
     * Listener the upload service calls through its binder interface. Each callback starts a new
     * thread that loads the VideoUpload row by id and reports a status string together with the
     * row's cover image path to React.
     */
    private UploadStatusListener mUploadStatusListener = new UploadStatusListener() {
        // Returns the bound service's binder, so mUploadService must already be connected when
        // this is called.
        @Override
        public IBinder asBinder() {
            return mUploadService.asBinder();
        }

        // Reports failure only when both the row and its cover path are found; otherwise nothing
        // reaches React.
        @Override
        public void uploadFailed(int imageId) throws RemoteException {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Log.v("FileUploadService"," upload failed for "+ imageId);
                    VideoUpload pendingUpload = MainApplication.getApp().db.videoUploadDao().getVideoUploadWithId(imageId);
                    if(pendingUpload != null && pendingUpload.getCoverImagePath() != null){
                        publishMusicHelper.notifyReactUploadStatus("uploadFailed", pendingUpload.getCoverImagePath());
                    }
                }
            }).start();
        }

        // Always reports success, even when the row is missing; in that case a null cover path is
        // sent. The uri argument is not passed on.
        @Override
        public void finishedUpload(int imageId, String uri) throws RemoteException {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    VideoUpload pendingUpload = MainApplication.getApp().db.videoUploadDao().getVideoUploadWithId(imageId);
                    publishMusicHelper.notifyReactUploadStatus("uploadSucceeded", (pendingUpload != null)?pendingUpload.getCoverImagePath():null );
                }
            }).start();
        }
    };

    /**
     * Registers mUploadStatusListener as soon as the service binds, so status callbacks arrive
     * only after this point. A RemoteException during registration is swallowed, which leaves the
     * service bound but without this listener.
     */
    private ServiceConnection mUploadServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mUploadService = IUploadService.Stub.asInterface(service);
            try{
                mUploadService.registerListener(mUploadStatusListener);
            }catch (RemoteException e){

            }
        }

        // Tries to clear the listener first and ignores any exception from the lost binder; the
        // reference is cleared either way, which stops uploadVideo from calling it.
        @Override
        public void onServiceDisconnected(ComponentName name) {
            try{
                mUploadService.registerListener(null);
            }catch (Exception e){

            }
            mUploadService = null;
        }
    };
    /**
     * Handler on the thread that creates the activity. It runs the delayed keyboard popup, and
     * onDestroy removes anything still pending on it.
     */
    Handler handler = new Handler() {

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // This screen is not restored from saved state
            finish();
            return;
        }
        getWindow().setBackgroundDrawable(new ColorDrawable(0xff000000));
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
        m_allowPublicPost = MainApplication.getApp().allowPublicPost;

        // draftPath and JumpToPostActivity are read only for draft launches. For a fresh launch
        // m_draftPath stays null, so the first saveDraft creates a new draft file.
        Intent intent = getIntent();
        if(intent != null){
            m_launchFromDraftPage = intent.getBooleanExtra("launchFromDraftPage", false);
            if(m_launchFromDraftPage){
                m_draftPath = intent.getStringExtra("draftPath");
                m_isJumpToPostActivity = intent.getBooleanExtra("JumpToPostActivity", false);
            }
        }

        // The layout is set before the data load, because getNonTimelineDataFromDraftInfo may
        // already call setCover and look up the cover view.
        setContentView(R.layout.activity_post);
        // A full rebuild restores both the timeline and the non-timeline fields. A plain draft
        // launch reads only the non-timeline fields, and a fresh recording reads the compilePath
        // and other extras.
        if(m_isJumpToPostActivity){
            //need to read the data from cache files
            buildFromDraft();
        }
        else if(m_launchFromDraftPage) {
            DraftInfo draftInfo = Draft.readDraftInfoFromFile(this, m_fromCapture, m_draftPath);
            getNonTimelineDataFromDraftInfo(draftInfo);
        }
        else
            getIntentValue();
        bean  = getIntentBean();
        
        // Runs after the data load, because it uses m_launchFromDraftPage to decide on the default
        // cover, and that cover is taken from resPath.
        initView();

        initFacebook();

        // Created before initConnection binds the service, so the helper exists by the time the
        // status listener can be registered.
        publishMusicHelper = new PublishMusicHelper(this, getApplicationContext());

        //pop up keyboard
        handler.postDelayed(new Runnable() {
            public void run() {
                // Runs 100 ms after onCreate; toggleSoftInput flips the keyboard's current state,
                // so a hidden keyboard is shown over the focused caption.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 100);

        // Size the friends list container below the title and cover once the layout has been measured
        final View titleAndCoverView = findViewById(R.id.title_and_cover);
        titleAndCoverView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // remove the listener so the layout is adjusted only once
                        titleAndCoverView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        // Finds the bottom edge of the title and cover block in screen coordinates
                        // and gives the friends list container the rest of the display below it.
                        View endView = titleAndCoverView;
                        final int[] endLocationOfView = new int[2];
                        endView.getLocationOnScreen(endLocationOfView);
                        int endY = endLocationOfView[1] + endView.getHeight(); //bottom of title and cover layout

                        final View sourceView = findViewById(R.id.fragment_container);
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) sourceView.getLayoutParams();
                        DisplayMetrics metrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(metrics);
                        // For example, with a 2000 px display height and the block ending at
                        // y=600, the container gets topMargin 600 and height 1400.
                        params.height = metrics.heightPixels - endY; //bottom of title and cover layout;
                        params.topMargin = endY;
                        sourceView.setLayoutParams(params);
                    }
                }
        );

        View bottomLayout = findViewById(R.id.bottom_layout);
        // Both fade animators target the bottom layout's alpha and use the platform's short
        // animation time.
        final long animDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);
        fadeOutAnimator = ObjectAnimator.ofFloat(bottomLayout, "alpha", new float[]{1.0f, 0.0f});
        fadeOutAnimator.setDuration(animDuration);
        fadeInAnimator = ObjectAnimator.ofFloat(bottomLayout, "alpha", new float[]{0.0f, 1.0f});
        fadeOutAnimator.setDuration(animDuration);

        // Reuses the process-wide streaming context. Only when none exists is it initialised from
        // the bundled licence asset, with 1 as the flag for device grade 4 and 2 for any other
        // grade.
        m_streamingContext = NvsStreamingContext.getInstance();
        if (m_streamingContext == null) {
            int iDeviceGrade = DetectPhoneGrade.getAndroidDevicePowerGrade();
            m_streamingContext = NvsStreamingContext.init(this, "assets:/1756-80-59f6077c4f3c171821516fab49075862.lic",
                    (iDeviceGrade == 4) ? 1 : 2);
        }

        // A fresh recording builds its own one-clip timeline. Draft launches take the main
        // timeline from TimelineData inside initUIFromDraft, which also fills in the UI from
        // m_nonTimelineData.
        if(!m_launchFromDraftPage && !m_isJumpToPostActivity)
            initTimeline();
        else
            initUIFromDraft(m_nonTimelineData);
        initConnection();
        // Runs last, so the preselected hashtag is added after any hashtags restored from a draft.
        initPreSelectedHashtag();
    }


    /**
     * Adds the app-wide preselected hashtag and refreshes the counter and the summary. No
     * duplicate check is made, so a tag already restored from a draft is listed twice.
     */
    private void initPreSelectedHashtag(){
        String hashtag = MainApplication.getApp().preSelectedHashTag;
        if(hashtag != null && !hashtag.isEmpty()){

            if(mHashtagsList == null)
                mHashtagsList = new ArrayList<>();
            mHashtagsList.add(hashtag);
            mHashTagCounterTextView.setText(mHashtagsList.size() + "/3");
            mHashTagCounterTextView.setVisibility(View.VISIBLE);

            StringBuffer sb = new StringBuffer();
            for (String s : mHashtagsList) {
                // Tags longer than six characters are shortened for display, so "summertime"
                // appears as "#summer... "; the list itself keeps the full tag.
                if (s.length() > 6) {
                    sb.append("#");
                    sb.append(s.substring(0, 6));
                    sb.append("...");
                } else {
                    sb.append("#");
                    sb.append(s);
                }
                sb.append(" ");
            }
            mHashtagTextView.setText(sb.toString());
        }
    }

    /**
     * Rebuilds the timeline from the draft file. Non-timeline fields are copied only when the
     * wrapper reports a rebuilt timeline; a null wrapper or a failed rebuild leaves
     * m_nonTimelineData null, and initUIFromDraft then returns at once.
     */
    private void buildFromDraft(){
        DraftInfoWrapper draftInfoWrapper = Draft.rebuildFromDraft(this, m_fromCapture, m_draftPath);
        if(draftInfoWrapper != null){
            DraftInfo draftInfo = draftInfoWrapper.getDraftInfo();
            if(draftInfoWrapper.isTimelineRebuiltFromDraft())
                getNonTimelineDataFromDraftInfo(draftInfo);
        }
    }

    /**
     * Restores fields and views from draft data and takes the timeline from TimelineData. A null
     * argument returns before anything is set, including the compile callback registration at the
     * end.
     */
    private void initUIFromDraft(NonTimelineData nonTimelineData) {
        if(nonTimelineData == null)
            return;
        m_timeline = TimelineData.instance().getMainTimeline();

        isFramelessOn = nonTimelineData.isFrameless();
        unlock_time = nonTimelineData.getUnlockTime();
        m_fromCapture = nonTimelineData.isFromCapture();
        if (nonTimelineData.getCaption() != null && !nonTimelineData.getCaption().isEmpty())
            captionEt.setText(nonTimelineData.getCaption());
        // The draft's timestamp always replaces the default. The cover path is replaced only when
        // the draft has one, so a cover made by setCover during the draft read is kept otherwise.
        coverTimestamp = nonTimelineData.getCoverTimeStamp();
        if (nonTimelineData.getCoverImagePath() != null)
            coverPath = nonTimelineData.getCoverImagePath();
        if (coverPath != null && !coverPath.isEmpty()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The decoded cover is also stored in MainApplication.bitmap, the same field that
            // onActivityResult reads after a cover is picked.
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap bitmap = BitmapFactory.decodeFile(coverPath, options);
            if (bitmap != null) {
                coverBitmap = bitmap;
                MainApplication.getApp().bitmap = bitmap;
                coverIv.setImageBitmap(coverBitmap);
            }
        }

        if(nonTimelineData.getHashTagList() != null && nonTimelineData.getHashTagList().length() > 0){
            String hashtagString = nonTimelineData.getHashTagList();
            if(mHashtagsList == null)
                mHashtagsList = new ArrayList<>();
            // Hashtags are stored comma-joined: "a,b" becomes two entries and a string without a
            // comma becomes one.
            if(hashtagString.contains(",")){
                String[] hashtagArray = hashtagString.split(",");
                for(String tag : hashtagArray){
                    mHashtagsList.add(tag);
                }
            }
            else
                mHashtagsList.add(hashtagString);

            mHashTagCounterTextView.setText(mHashtagsList.size() + "/3");
            mHashTagCounterTextView.setVisibility(View.VISIBLE);

            StringBuffer sb = new StringBuffer();
            for (String s : mHashtagsList) {
                if (s.length() > 6) {
                    sb.append("#");
                    sb.append(s.substring(0, 6));
                    sb.append("...");
                } else {
                    sb.append("#");
                    sb.append(s);
                }
                sb.append(" ");
            }
            mHashtagTextView.setText(sb.toString());
        }

        // An unknown non-empty mode is still stored in privateVideo but leaves the privacy label
        // as it was.
        if(nonTimelineData.getVideoVisibilityMode() != null && !nonTimelineData.getVideoVisibilityMode().isEmpty() ) {
            String visibility = nonTimelineData.getVideoVisibilityMode();
            privateVideo = visibility;
            if (visibility.contentEquals(POST_TO_PRIVATE))
                privacyTv.setText(getResources().getString(R.string.post_ui_private));
            else if (visibility.contentEquals(POST_TO_PUBLIC))
                privacyTv.setText(getResources().getString(R.string.post_ui_global));
            else if (visibility.contentEquals(POST_TO_FOLLOWERS))
                privacyTv.setText(getResources().getString(R.string.post_ui_followers));
        }
        m_streamingContext.setCompileCallback(this);
        m_streamingContext.setCompileCallback2(this);
    }

    /**
     * Binds FileUploadService with BIND_AUTO_CREATE, which creates the service if it is not
     * running. It is skipped when a service is already connected, and onDestroy unbinds it.
     */
    private void initConnection(){
        if(mUploadService == null) {
            Intent intent = new Intent(this, FileUploadService.class);
            intent.setPackage("com.velsalin.kamino.service");
            bindService(intent, mUploadServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    /**
     * Builds a one-track timeline from resPath at the video's own pixel size, with square pixels,
     * 25 fps and 44.1 kHz stereo audio. Returns false with no timeline when there is no context or
     * the file has no video stream.
     */
    private boolean initTimeline() {
        if (m_streamingContext == null)
            return false;

        NvsAVFileInfo avFileInfo = m_streamingContext.getAVFileInfo(resPath);
        if (avFileInfo.getVideoStreamCount() <= 0)
            return false;

        NvsSize videoDimension = avFileInfo.getVideoStreamDimension(0);
        NvsVideoResolution videoEditResolution = new NvsVideoResolution();
        videoEditResolution.imageWidth = videoDimension.width;
        videoEditResolution.imageHeight = videoDimension.height;
        // For example, a 720x1280 source is portrait and compiles at 1280 high; a square source
        // counts as landscape and compiles at 720.
        if(videoDimension.height > videoDimension.width) isPortait = true;
        else isPortait = false;
        videoEditResolution.imagePAR = new NvsRational(1, 1);
        NvsRational videoFps = new NvsRational(25, 1);
        //single audio video track
        NvsAudioResolution audioEditResolution = new NvsAudioResolution();
        audioEditResolution.sampleRate = 44100;
        audioEditResolution.channelCount = 2;
        m_timeline = m_streamingContext.createTimeline(videoEditResolution, videoFps, audioEditResolution);
        //disable default caption in-out fade
        m_streamingContext.setDefaultCaptionFade(false);

        // The whole clip is appended, so the timeline's duration is the duration that
        // addWatermarkWithUsername compiles.
        m_timeline.appendVideoTrack().appendClip(resPath);
        m_streamingContext.setCompileCallback(this);
        m_streamingContext.setCompileCallback2(this);

        return true;
    }

    /**
     * Binds the views and wires every handler. The drafts, post, share and long-press handlers
     * each start a separate flow, described on their listeners.
     */
    private void initView() {
        closeBtn = findViewById(R.id.closeButton);
        postBtn = findViewById(R.id.post_btn);

        captionEt = findViewById(R.id.caption_et);
        captionEt.requestFocus();

        challengeLayout = findViewById(R.id.challenge_layout);
        hashtagLayout = findViewById(R.id.hashtag_layout);
        privacyLayout = findViewById(R.id.privacy_layout);
        delet_challenge = findViewById(R.id.delet_challenge);
        mark_challenge = findViewById(R.id.mark);
        arrow_challenge = findViewById(R.id.arrow);
        mHashtagTextView = findViewById(R.id.hashtag_tv);
        mHashTagCounterTextView = findViewById(R.id.hashtag_counter);


        mBtnDrafts = findViewById(R.id.drafts_btn);
        // Disables itself against repeat taps, saves the draft, emits a CreationEvent with
        // recorderDidCancel=true to JS, then returns to MainActivity and clears the activities
        // above it.
        mBtnDrafts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Amplitude.getInstance().logEvent("creation:click_draft");
                mFirebaseAnalytics.logEvent("creation_click_draft", null);
                mBtnDrafts.setEnabled(false);
                saveDraft();
                WritableMap map = Arguments.createMap();
                map.putBoolean("recorderDidCancel",true);
                // A method for emitting from the native side to JS
                MainApplication.getApp().reactContext.
                        getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).
                        emit("CreationEvent", map);
                Intent i = new Intent(PostActivity.this, MainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });


        m_compileLayout = (LinearLayout) findViewById(R.id.waitLayout);
        m_compileText   = (TextView) findViewById(R.id.compiletext);

        coverLayout = findViewById(R.id.cover_layout);

        challengeTv = findViewById(R.id.challenge_tv);
        privacyTv = findViewById(R.id.privacy_tv);

        // A positive creator_value shows the global label and selects public; otherwise the
        // layout's own label text stays.
        if(MainApplication.getApp().creator_value > 0)
        {
            privacyTv.setText(getResources().getString(R.string.post_ui_global));
            privateVideo = POST_TO_PUBLIC;
        }

        instragramLayout = findViewById(R.id.instragram_layout);
        storiesLayout = findViewById(R.id.stories_layout);
        smsLayout = findViewById(R.id.sms_layout);
        whatsappLayout = findViewById(R.id.whatsapp_layout);
        moreLayout = findViewById(R.id.more_layout);

        coverIv = findViewById(R.id.cover);
        // Fresh recordings get their default cover here. For draft launches the cover comes from
        // getNonTimelineDataFromDraftInfo or initUIFromDraft.
        if(!m_launchFromDraftPage)
            setCover();




        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        challengeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Amplitude.getInstance().logEvent("Click_Add_Challenge");
                mFirebaseAnalytics.logEvent("Click_Add_Challenge", null);
                Intent intent = new Intent(PostActivity.this, ChallengeActivity.class);
                startActivityForResult(intent,REQUEST_CODE_FOR_CHALLGENGE);
            }
        });


        // Sends the previous query and the current selection; the result replaces both in
        // onActivityResult.
        hashtagLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Amplitude.getInstance().logEvent("creation:click_add_hashtag");
                mFirebaseAnalytics.logEvent("creation_click_add_hashtag",null);
                Intent intent = new Intent(PostActivity.this, HashtagActivity.class);
                if(mHashQuery != null)
                    intent.putExtra("q", mHashQuery);
                if(mHashtagsList != null)
                    intent.putStringArrayListExtra("hashtags", mHashtagsList);
                startActivityForResult(intent, REQUEST_CODE_FOR_HASHTAG);
            }
        });

        privacyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Amplitude.getInstance().logEvent("creation:click_select_privacy");
                mFirebaseAnalytics.logEvent("creation_click_select_privacy", null);
                Intent intent = new Intent(PostActivity.this, PrivacyActivity.class);
                intent.putExtra("privateVideo",privateVideo);
                intent.putExtra("allowPublicPost", m_allowPublicPost);
                startActivityForResult(intent,REQUEST_CODE_FOR_PRIVACY);
            }
        });

        // Clears the local id and the app-wide one, so the startup check in initView no longer
        // restores this challenge on a later visit.
        delet_challenge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                challengeID = null;
                delet_challenge.setVisibility(View.INVISIBLE);
                MainApplication.getApp().challengeID = null;
                challengeTv.setText(getResources().getString(R.string.post_ui_add_challenge));
                mark_challenge.setVisibility(View.GONE);
                arrow_challenge.setVisibility(View.VISIBLE);
            }
        });

        // The analytics event is logged first. If resPath is null the picker is not opened;
        // otherwise the picked index and timestamp come back in onActivityResult.
        coverLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Amplitude.getInstance().logEvent("creation:click_select_cover");
                mFirebaseAnalytics.logEvent("creation_click_select_cover",null);
                Intent intent = new Intent(PostActivity.this, SelectCoverActivity.class);
                if (resPath == null)
                    return;
                intent.putExtra("compilePath", resPath);
                intent.putExtra("index",coverIndex);
                startActivityForResult(intent, REQUEST_CODE_FOR_COVER);
                overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
            }
        });

        // An empty caption and a whitespace-only caption get different messages. After that the
        // button is disabled, so a second tap cannot start another upload, and every path through
        // detectImageLabel ends in uploadVideo.
        postBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(captionEt.getText().length() == 0)
                {
                    Toast.makeText(getApplicationContext(), R.string.post_ui_please_add_title_to_post, Toast.LENGTH_SHORT).show();
                    return;
                }
                if(captionEt.getText().toString().trim().length() ==0)
                {
                    Toast.makeText(getApplicationContext(), R.string.post_ui_please_enter_valid_title, Toast.LENGTH_SHORT).show();
                    return;
                }
                postBtn.setEnabled(false);
                Amplitude.getInstance().logEvent("creation:click_post",buildPostingProperties());
                mFirebaseAnalytics.logEvent("creation_click_post",null);
                detectImageLabel();
            }
        });


        // Each share button uses the compiled share copy when it exists. Otherwise it starts the
        // compile and records the destination, which onCompileCompleted reads when the compile
        // ends.
        instragramLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Amplitude.getInstance().logEvent("creation:click_share_to",buildTrackingProperties("Medium","Instagram"));
                mFirebaseAnalytics.logEvent("creation_click_share_to",null);
                if (isNonFrameShareVideoCompiled && resPathShareNonFrame != null && !resPathShareNonFrame.isEmpty()) {
                    shareToInstagram(resPathShareNonFrame);
                } else {
                    addWatermarkWithUsername();
                    m_shareToWhere = enumWhereToShare.INSTAGRAM;
                }
            }
        });
        // Story shares are logged under the same Instagram medium as feed shares.
        storiesLayout.setOnClickListener(new View.OnClickListener() {
                                             @Override
                                             public void onClick(View v) {
                                                 Amplitude.getInstance().logEvent("creation:click_share_to",buildTrackingProperties("Medium","Instagram"));
                                                 mFirebaseAnalytics.logEvent("creation_click_share_to",null);
                                                 if (isNonFrameShareVideoCompiled && resPathShareNonFrame != null && !resPathShareNonFrame.isEmpty()) {
                                                     shareToIGStories(resPathShareNonFrame);
                                                 } else {
                                                     addWatermarkWithUsername();
                                                     m_shareToWhere = enumWhereToShare.INSTAGRAM_STORIES;
                                                 }
                                             }
                                         }
        );


        smsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Amplitude.getInstance().logEvent("creation:click_share_to",buildTrackingProperties("Medium","SMS"));
                mFirebaseAnalytics.logEvent("creation_click_share_to",null);
                if (isNonFrameShareVideoCompiled && resPathShareNonFrame != null && !resPathShareNonFrame.isEmpty()) {
                    shareToSMS(resPathShareNonFrame);
                } else {
                    addWatermarkWithUsername();
                    m_shareToWhere = enumWhereToShare.SMS;
                }
            }
        });

        whatsappLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Amplitude.getInstance().logEvent("creation:click_share_to",buildTrackingProperties("Medium","Whatsapp"));
                mFirebaseAnalytics.logEvent("creation_click_share_to",null);
                if (isNonFrameShareVideoCompiled && resPathShareNonFrame != null && !resPathShareNonFrame.isEmpty()) {
                    shareToWhatsApp(resPathShareNonFrame);
                } else {
                    addWatermarkWithUsername();
                    m_shareToWhere = enumWhereToShare.WHATSAPP;
                }
            }
        });

        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Amplitude.getInstance().logEvent("creation:click_share_to",buildTrackingProperties("Medium","Others"));
                mFirebaseAnalytics.logEvent("creation_click_share_to",null);
                if (isNonFrameShareVideoCompiled && resPathShareNonFrame != null && !resPathShareNonFrame.isEmpty()) {
                    shareToOthers(resPathShareNonFrame);
                } else {
                    addWatermarkWithUsername();
                    m_shareToWhere = enumWhereToShare.OTHERS;
                }
            }
        });
        // A long press on More offers to copy the posted video (resPath, not the watermarked share
        // copy) to a public path and asks the media scanner to index it.
        moreLayout.setOnLongClickListener(new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            new AlertDialog.Builder(PostActivity.this)
                .setMessage(R.string.save_video)
                .setPositiveButton(R.string.common_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        File from = new File(resPath);
                        String path = PathUtil.getPublicCompileFilePath(PostActivity.this);
                        File to = new File(path);
                        FileChannel inChannel = null;
                        FileChannel outChannel = null;
                        try {
                            inChannel = new FileInputStream(from).getChannel();
                            outChannel = new FileOutputStream(to).getChannel();
                            // Copies the whole file in one transfer from offset 0. Any exception
                            // is logged and skips the success toast.
                            outChannel.transferFrom(inChannel, 0, inChannel.size());

                            List<String> paths = new ArrayList<String>();
                            paths.add(path);
                            String[] array = paths.toArray(new String[paths.size()]);
                            // A null MIME type array lets the scanner infer the type from the file
                            // extension; the completion callback does nothing.
                            MediaScannerConnection.scanFile(PostActivity.this, array, null, new MediaScannerConnection.OnScanCompletedListener() {
                                public void onScanCompleted(String path, Uri uri) {
                                    return;
                                }
                            });

                            Toast.makeText(PostActivity.this, R.string.video_successfully_saved, Toast.LENGTH_SHORT).show();
                        }
                        catch (Exception e) {
                                Log.e(TAG, "failed to copy file:" + e.getMessage());
                        }
                        finally {
                            // Closing each channel also closes the stream it came from. Close
                            // errors are logged and ignored.
                            try {
                                if (inChannel != null) {
                                    inChannel.close();
                                }
                                if (outChannel != null) {
                                    outChannel.close();
                                }
                            } catch (Exception e) {
                                    Log.e(TAG, "failed to close file io stream:" + e.getMessage());
                            }

                        }
                    }
                })
                .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface arg0) {
                        }
                    })
                .show();
            return true;
        }
        });

        // hide the keyboard when the caption is done
        captionEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action is consumed; other actions fall through to the default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hideInput();
                    return true;
                }
                return false;
            }
        });

        mCharacterCounterView = findViewById(R.id.character_count);
        //set max character 50
        captionEt.setFilters(new InputFilter[]{lengthFilter, mFilter});
        captionEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty caption hides the counter and closes the friends list. Any shorter text
                // also closes the list: for example, deleting one character from "hi @an" drops
                // the length from 6 to 5 and dismisses it.
                if (s.length() == 0) {
                    mCharacterCounterView.setVisibility(View.INVISIBLE);
                    dismissFriendsListFragment();
                    mCount = 0;
                } else {
                    if(s.length() < mCount)
                        dismissFriendsListFragment();//Back key pressed
                    mCount = s.length();
                    mCharacterCounterView.setText(mCount + "/" + maxCharacters);
                    mCharacterCounterView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void afterTextChanged(Editable s) {

            }
        });

        // Restores a challenge chosen elsewhere in the app only when both its name and its id are
        // set in MainApplication.
        if(MainApplication.getApp().challengeName != null && MainApplication.getApp().challengeID != null){
            challengeID = MainApplication.getApp().challengeID;
            mark_challenge.setVisibility(View.VISIBLE);
            arrow_challenge.setVisibility(View.INVISIBLE);
            delet_challenge.setVisibility(View.VISIBLE);
            setChallengeTvSytle(challengeTv, MainApplication.getApp().challengeName);
        }
    }



    /**
     * Focuses the caption and asks for the soft keyboard with SHOW_IMPLICIT; the View argument is
     * not used.
     */
    public void requestFocus(View v) {
        captionEt.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(captionEt, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Types a string into the focused view through key events. Each ACTION_DOWN event that the
     * virtual-keyboard map produces is replayed as a new down and up pair that keeps only its key
     * code. Null input, or text the map cannot express (getEvents returns null), returns without
     * typing anything.
     */
    private void dispatchKeyEvents(String deliver) {
        if (deliver == null)
            return;

        KeyEvent[] events = mKeyCharacterMap.getEvents(deliver.toCharArray());
        if (events == null)
            return;

        for (KeyEvent event : events) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                int keyCode = event.getKeyCode();
                dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
                dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
            }
        }
    }
    private CharSequence msQuery;
    /**
     * True while the friends list is open; mFilter uses it to decide whether keystrokes feed
     * msbQuery.
     */
    private boolean mbFriendsListDisplayed = false;
    /**
     * mFilter drops an inserted source only when that source is itself contained in this string,
     * such as a lone "#"; pasted text with "#" among other characters passes.
     */
    private String  msBannedCharacters = "#";
    /**
     * Text typed after the "@" while the list is open. nameSelectionHandler cuts this many
     * characters off the end of the caption, and dismissFriendsListFragment empties it.
     */
    StringBuffer msbQuery = new StringBuffer();

    /**
     * Single-thread scheduler for the delayed friend search; onDestroy shuts it down with
     * shutdownNow.
     */
    ScheduledExecutorService  mExecutorService = Executors.newScheduledThreadPool(1);

    /**
     * Second input filter on the caption, which drives @-mentions. It opens the friends list on
     * "@", closes it on a space, and otherwise mirrors each edit into msbQuery and schedules a
     * delayed search.
     */
    private InputFilter mFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if(source != null && msBannedCharacters.contains(source))
                return "";

            // '@' at the beginning or after a space opens the friends list
            if((dest.length() > 0 && dest.charAt(dest.length() - 1) == ' ' && source.charAt(start) == '@') || (dest.length() == 0 && source.charAt(start) == '@')) {
                // The check reads the last character of the whole caption, not the character at
                // the cursor position dstart. Returning null keeps the "@" in the caption, and the
                // list opens with the current query, which is empty at this point.
                if (!mbFriendsListDisplayed) {

                    showFriendsListFragment();
                    mbFriendsListDisplayed = true;
                    if(mFragment != null)
                        mFragment.setQuery(msbQuery.toString());
                    return null;
                }
            } else if(mbFriendsListDisplayed && source.charAt(start) == ' '){
                // Closes the list and clears the query; the space itself is still inserted.
                dismissFriendsListFragment();
            }else if(mbFriendsListDisplayed){
                if(mFutureTask != null && !mFutureTask.isDone()){//cancel the task to reduce the schedule of task
                    mFutureTask.cancel(false);
                }

                // Every other edit made while the list is open is applied to the query. The
                // query therefore holds exactly the text after the "@", which nameSelectionHandler
                // later cuts back out of the caption.
                int qStart = dest.length() - msbQuery.length();
                // skip drops any inserted characters that fall before the query. Inserting "x" at
                // index 0 of "hi @an" gives skip = min(1, 4) = 1, so nothing is added and the
                // query stays "an".
                int skip = Math.min(end - start, Math.max(0, qStart - dstart));
                // Applies the edit at query-relative offsets. Typing "d" at the end of "hi @an"
                // replaces 2..2 with "d", giving "and"; deleting the last character (dstart 5,
                // dend 6) replaces 1..2 with "", giving "a".
                msbQuery.replace(Math.max(0, dstart - qStart), Math.max(0, dend - qStart), source.subSequence(start + skip, end).toString());
                // The task reads msbQuery when it runs, not when it is scheduled, and posts the
                // update to the fragment's view so it runs on that view's UI thread.
                mFutureTask = new FutureTask(new Callable() {
                    @Override
                    public Object call() throws Exception {
                        if(mFragment != null) {

                            mFragment.getView().post(new Runnable() {
                                @Override
                                public void run() {
                                    if(mFragment != null && msbQuery != null) {
                                        mFragment.setQuery(msbQuery.toString());
                                    }
                                }
                            });
                        }
                        return null;
                    }
                });

                //Fetching data after 0.5 sec. This will ensure that each text change will not cause request.
                //And old request can be cancelled to reduce the amount of unnecessary request
                mExecutorService.schedule(mFutureTask, 500, TimeUnit.MILLISECONDS);
            }

            // Returning null accepts the edit unchanged, so the keystroke appears in the caption
            // while the query is updated alongside it.
            return null;
        }
    };

    /**
     * LengthFilter subclass that shows a toast naming the limit and trims the insertion itself. It
     * runs before mFilter because it comes first in the filter array, so mFilter sees input
     * already cut to the limit.
     */
    private InputFilter lengthFilter = new InputFilter.LengthFilter(maxCharacters) {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (source == null || dest == null)
                return null;

            // keep is the net growth from this edit: characters inserted minus characters
            // replaced. An edit whose source range is 0..0 is given -1 instead.
            int keep = 0;
            if (start == 0 && end == 0) {
                keep = -1;
            } else {
                keep = end - start - (dend - dstart);
            }

            // For example, replacing 2 selected characters of a 48-character caption with a
            // 5-character paste gives keep 3 and a projected length of 51, which exceeds 50.
            if(keep + dest.length() > getMax() && source.length() > 0) {
                Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.post_ui_title_cannot_exceed, String.valueOf(this.getMax())), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP | Gravity.CENTER, 0, 0);
                toast.show();
                // Keeps the start of the source and drops the overflow. In the example the
                // overflow is 1, so the paste is cut to its first 4 characters and the caption
                // ends at exactly 50.
                return source.subSequence(0, source.length() - (keep + dest.length() - getMax()));
            }
            return null;
        }
    };


    /**
     * Selection handler given to the friends list; the clicked row's tag holds the name. The
     * partial query is cut out before dismissFriendsListFragment runs, because the dismiss resets
     * msbQuery to empty.
     */
    private View.OnClickListener nameSelectionHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String name = (String)v.getTag();
            // The check counts the whole current caption, including the query about to be removed.
            // For example, a 45-character caption plus the 9-character name "alexander" makes 54
            // and is rejected.
            if(captionEt.getText().length() + name.length() > maxCharacters) {
                Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.post_ui_title_cannot_exceed, String.valueOf(maxCharacters)), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP | Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }

            // Keeps only the text before the query, so "hi @an" with query "an" becomes "hi @".
            // The cursor is then moved to the end so the typed name lands after the "@".
            captionEt.setText(captionEt.getText().toString().substring(0, (captionEt.getText().toString().length() - msbQuery.length())));
            captionEt.setSelection(captionEt.length());
            dismissFriendsListFragment();
            // The list is already closed here, so mFilter does not collect the typed name into a
            // new query; the name still passes through lengthFilter.
            dispatchKeyEvents(name);
        }
    };

    /**
     * Shows the container and adds the fragment on first use, synchronously via commitNow, with
     * nameSelectionHandler as its selection listener. A fragment already present under the tag is
     * reused, and mFragment points at whichever one is in place.
     */
    private void showFriendsListFragment() {
        FragmentManager fm = getSupportFragmentManager();
        findViewById(R.id.fragment_container).setVisibility(View.VISIBLE);
        FriendsListFragment fragment = (FriendsListFragment)fm.findFragmentByTag("friends_list");
        if (fragment == null) {
            fragment = new FriendsListFragment();
            fragment.setSelectionListener(nameSelectionHandler);
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.fragment_container, fragment, "friends_list");
            ft.commitNow();
            ft.show(fragment);
        }
        else
            fm.beginTransaction().show(fragment);
        mFragment = fragment;
        fm.executePendingTransactions();
    }

    /**
     * Removes the fragment if one exists, then always resets mFragment, the open flag and the
     * query and hides the container. commitAllowingStateLoss lets this run from text callbacks
     * even after the activity's state has been saved.
     */
    private void dismissFriendsListFragment() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag("friends_list");
        if (fragment != null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(fragment);
            ft.commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        mFragment = null;
        mbFriendsListDisplayed = false;
        msbQuery.setLength(0);

        findViewById(R.id.fragment_container).setVisibility(View.GONE);

    }

    public void closeKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Labels a mini thumbnail of resPath on the device and keeps only labels with confidence 0.8
     * or above. A missing thumbnail, an empty result and a failure all continue to uploadVideo
     * with null, so the post goes ahead without labels.
     */
    private void detectImageLabel(){

        // On-device labeling of a thumbnail of the video
        FirebaseVisionOnDeviceImageLabelerOptions options =
                new FirebaseVisionOnDeviceImageLabelerOptions.Builder()
                        .setConfidenceThreshold(0.8f)
                        .build();

        FirebaseVisionImageLabeler detector = FirebaseVision.getInstance()
                .getOnDeviceImageLabeler(options);
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(resPath, MediaStore.Video.Thumbnails.MINI_KIND);

        if (bitmap == null){
            uploadVideo(null);
            return;
        }

        // The labeler gets a mutable ARGB_8888 copy of the thumbnail.
        FirebaseVisionImage frameImage = FirebaseVisionImage.fromBitmap(bitmap.copy(Bitmap.Config.ARGB_8888, true));

        detector.processImage(frameImage)
                .addOnSuccessListener(new OnSuccessListener<List<FirebaseVisionImageLabel>>() {
                    @Override
                    public void onSuccess(List<FirebaseVisionImageLabel> labels) {
                        if(labels.size() > 0) {
                            List<String> detectedLabels = new ArrayList<>();
                            for (FirebaseVisionImageLabel label : labels) {
                                detectedLabels.add(label.getText());
                            }
                            uploadVideo(detectedLabels);
                        }else {
                            uploadVideo(null);
                        }

                    }
                })
                .addOnFailureListener(
                        new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                uploadVideo(null);
                            }
                        });
    }

    /**
     * Builds the upload row from the current screen state and adds the duration and a clamped
     * cover timestamp read from the file's metadata. It then inserts the row and requests the
     * upload on a worker thread before returning to MainActivity.
     */
    private void uploadVideo(List<String> detectedLabels){
        VideoUpload item = new VideoUpload(captionEt.getText().toString().trim());
        item.setVideoFilePath(resPath);
        item.setChallengeId(challengeID);
        item.setCoverImagePath(coverPath);
        item.setVideoVisibilityMode(privateVideo);
        item.setFrameless(isFramelessOn);
        item.setUnlockTime(unlock_time);
        item.setVideoCaptured(m_fromCapture);
        item.setCollabType(bean.type.ordinal());
        item.setCollabVideoId(bean.collabVideoId);
        // The list form is set here; when labels exist, the comma-joined string form is also set
        // further down.
        item.setImageLabels(detectedLabels);
        item.setSoundTrackId(MainApplication.getApp().soundtrackId);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        //use one of overloaded setDataSource() functions to set your data source
        retriever.setDataSource(getApplicationContext(), Uri.parse(resPath));
        // The duration metadata is in milliseconds. It is stored as a float string in seconds and,
        // multiplied by 1000, used as microseconds for the clamp below.
        long duration = Long.parseLong( retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION) );
        try { retriever.release(); } catch (java.io.IOException e) { } // declared to throw on SDK 35
        item.setDuration(Float.toString(duration * 0.001f));
        long maxTimeStamp = duration * 1000 - 33000; //video duration in microseconds minus one frame
        // For a 10,000 ms video the limit is 9,967,000 µs, so the default 2,000,000 is kept while
        // a picked 9,990,000 becomes 9,967,000.
        item.setCoverTimeStamp((coverTimestamp<maxTimeStamp)?coverTimestamp:maxTimeStamp);
        // Labels and hashtags are joined as "a,b,c"; the trailing comma is removed before the
        // string is set.
        if(detectedLabels != null && detectedLabels.size() > 0){
            StringBuffer sb = new StringBuffer();
            for(int i=0; i < detectedLabels.size(); i++){
                sb.append(detectedLabels.get(i));
                sb.append(',');
            }
            if(sb.length() > 1){
                sb.setLength(sb.length() -1);
                item.setImageLabels(sb.toString());
            }
        }
        if(mHashtagsList != null && mHashtagsList.size() > 0){
            StringBuffer sb = new StringBuffer();
            for(int i=0; i < mHashtagsList.size(); i++){
                sb.append(mHashtagsList.get(i));
                sb.append(',');
            }
            if(sb.length() > 1){
                sb.setLength(sb.length() -1);
                item.setHashTags(sb.toString());
            }
        }

        // The insert runs off the UI thread. The returned row id, cast to int, is what the service
        // is asked to upload. If no service is bound at this point, the row is stored but no
        // upload is requested here.
        new Thread(() -> {
            int id = (int)((MainApplication) getApplication()).db.videoUploadDao().insertVideoUpload(item);
            MainApplication.getApp().clearData();
            if (mUploadService != null) {
                try {
                    mUploadService.uploadFile(id);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            // Navigation goes back to the UI thread and happens after the insert and the upload
            // request, whether or not the request succeeded.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(PostActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    PostActivity.this.startActivity(intent);
                }
            });
        }).start();

    }

    private void hideInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(captionEt.getWindowToken(), 0);
        captionEt.clearFocus();
    }

    /**
     * Analytics properties for the post tap: the collab type name ("None" for any other type) and
     * "Wifi" or "Cell". Returns null if building the JSON throws.
     */
    private JSONObject buildPostingProperties() {
        JSONObject jsonObject = new JSONObject();
        try {
            String type = "None";
            if (bean.type == DataBean.Type.Mirror)
                type = "Mirror";
            else if (bean.type == DataBean.Type.Stitch)
                type = "Stitch";
            else if (bean.type == DataBean.Type.Split)
                type = "Split";
            else if (bean.type == DataBean.Type.React)
                type = "React";
            jsonObject.put("post_collab_video", type);
            jsonObject.put("network", Util.isWifi(this) ? "Wifi" : "Cell");
            return jsonObject;
        } catch (JSONException exception) {
            return null;
        }
    }

    /**
     * Single key and value for an analytics event; null if the JSON put throws.
     */
    private JSONObject buildTrackingProperties(String key, String value) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(key, value);
            return jsonObject;
        } catch (JSONException exception) {
            return null;
        }
    }

    /**
     * Reads the extras of a fresh recording. Each field is overwritten only when its extra is
     * present, so otherwise the field defaults (false, 0, null) stay. compilePath is read through
     * toString, so a value of any type is accepted.
     */
    private void getIntentValue() {
        if(getIntent().getExtras()!=null) {
            if (getIntent().getExtras().get("compilePath")!=null)
                resPath = getIntent().getExtras().get("compilePath").toString();
        }

        if (getIntent().hasExtra("fromCapture"))
            m_fromCapture = getIntent().getBooleanExtra("fromCapture", true);

        if (getIntent().hasExtra("isFrameless"))
            isFramelessOn = getIntent().getBooleanExtra("isFrameless", false);

        if (getIntent().hasExtra("unlock_time"))
            unlock_time = getIntent().getLongExtra("unlock_time", 0);

        if (getIntent().hasExtra("SRTInfo")) {
            srtInfo = (SRTInfo) getIntent().getExtras().getSerializable("SRTInfo");
        }
    }

    /**
     * Returns the collab parameters passed as a serializable extra, or a new DataBean when there
     * are none, so callers never get null.
     */
    private DataBean getIntentBean() {
        Intent intent = getIntent();
        if (intent != null && intent.getSerializableExtra("constants_record_jump_params") != null) {
            return (DataBean)getIntent().getSerializableExtra("constants_record_jump_params");
        }
        return new DataBean();
    }

    //set the video cover bitmap and save it to a file
    public void setCoverBitmap(Bitmap bitmap) {
        coverBitmap = bitmap;
        // coverPath becomes whatever saveBitmap returns; the upload and the draft record this
        // path, not the bitmap.
        coverPath = AVFileUtils.saveBitmap(getApplicationContext(), coverBitmap);
    }

    /**
     * Picks the default frame only when no cover exists yet, so a cover that is already set is
     * kept and just shown again.
     */
    private void setCover() {
        if (coverBitmap == null) {
            setCoverBitmap(getCoverBitmapByIndex(DEFAULT_COVER_IMAGE_POSITION));
        }
        coverIv.setImageBitmap(coverBitmap);
    }

    /**
     * Returns a frame near index intervals of just over one second into resPath, or null on any
     * failure.
     */
    private Bitmap getCoverBitmapByIndex(int index) {

        Bitmap bitmap = null;
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            //use one of overloaded setDataSource() functions to set your data source
            retriever.setDataSource(getApplicationContext(), Uri.parse(resPath));
            long duration = Long.parseLong( retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION) );
            duration *= 1000; // to micro seconds.
            // step is the number of whole seconds (at least 1), and interval splits the duration
            // into that many parts. For 10.5 s: step 10, interval 1,050,000 µs, so index 2 gives
            // 2,100,000 µs.
            long step = (duration < 1000000 ? 1 : (duration / 1000000));
            long interval = duration / step;
            long timeStamp = interval * index;
            // For a video shorter than one second, step is 1 and interval is the full duration, so
            // index 2 is clamped to the end of the video.
            if (timeStamp > duration) {
                timeStamp = duration;
            }

            // OPTION_CLOSEST_SYNC returns the sync frame nearest the timestamp, so the frame can
            // lie a little before or after it.
            bitmap = retriever.getFrameAtTime(timeStamp, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);

            retriever.release();
        }catch (Throwable e) {
            // Any failure is logged, and this method then returns null.
            Log.e(TAG, "failed to get cover frame", e);
        }

        return bitmap;
    }



    private void setChallengeTvSytle(TextView textView, String text) {
        textView.setText(text);
    }

    /**
     * File path of the current cover image. It is set by setCoverBitmap or from draft data and
     * saved with both the upload and the draft.
     */
    private String coverPath;

    /**
     * Writes the screen state as a draft. With a known path and loaded data it updates
     * m_nonTimelineData and rewrites that file. With no path it builds new data in a file named
     * yyyyMMddHHmmss.json after the current time. A path without loaded data saves nothing, and a
     * JSONException is only logged.
     */
    private void saveDraft(){
        String draftFilePath;
        try {
            if(m_draftPath != null && !m_draftPath.isEmpty()) {
                if(m_nonTimelineData != null) {
                    m_nonTimelineData.setCaption(captionEt.getText().toString().trim());
                    m_nonTimelineData.setCoverImagePath(coverPath);
                    m_nonTimelineData.setCoverTimeStamp(coverTimestamp);
                    m_nonTimelineData.setFrameless(isFramelessOn);
                    m_nonTimelineData.setFromCapture(m_fromCapture);
                    m_nonTimelineData.setUnlockTime(unlock_time);
                    m_nonTimelineData.setSrtInfo(srtInfo);
                    m_nonTimelineData.setResPath(resPath);

                    // The soundtrack id is written only when one is set in MainApplication.
                    if(MainApplication.getApp().soundtrackId != null && !MainApplication.getApp().soundtrackId.isEmpty()){
                        String soundtrackId = MainApplication.getApp().soundtrackId ;
                        m_nonTimelineData.setSoundtrackId(soundtrackId);
                    }

                    // Hashtags are written only when the list is non-empty; an empty selection
                    // leaves the stored value unchanged.
                    if(mHashtagsList != null && mHashtagsList.size() > 0){
                        StringBuffer sb = new StringBuffer();
                        for(int i=0; i < mHashtagsList.size(); i++){
                            sb.append(mHashtagsList.get(i));
                            sb.append(',');
                        }
                        if(sb.length() > 1){
                            sb.setLength(sb.length() -1);
                            m_nonTimelineData.setHashTagList(sb.toString());
                        }
                    }
                    m_nonTimelineData.setVideoVisibilityMode(privateVideo);

                    draftFilePath = m_nonTimelineData.getDraftPath();
                    // The success toast appears only when Draft.saveDraft reports success; a false
                    // result shows nothing.
                    if(Draft.saveDraft(this, m_fromCapture, m_nonTimelineData, draftFilePath)){
                        Toast toast = Toast.makeText(this, getString(R.string.post_ui_draft_saved_successfully), Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.TOP | Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
            }
            else{
                NonTimelineData nonTimelineData = new NonTimelineData();
                nonTimelineData.setCaption(captionEt.getText().toString().trim());
                nonTimelineData.setCoverImagePath(coverPath);
                nonTimelineData.setCoverTimeStamp(coverTimestamp);
                nonTimelineData.setFrameless(isFramelessOn);
                nonTimelineData.setFromCapture(m_fromCapture);
                nonTimelineData.setUnlockTime(unlock_time);
                nonTimelineData.setSrtInfo(srtInfo);
                nonTimelineData.setResPath(resPath);

                if(MainApplication.getApp().soundtrackId != null && !MainApplication.getApp().soundtrackId.isEmpty()){
                    nonTimelineData.setSoundtrackId(MainApplication.getApp().soundtrackId);
                }

                //create a path
                Date now = new Date();
                SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
                String date = formatter.format(now);
                String fileName = date + ".json";
                draftFilePath = PathUtil.getDraftFilePath(this,m_fromCapture, fileName);
                // Keeping the new path and data makes the next save from this screen take the
                // update branch and rewrite the same file.
                m_draftPath = draftFilePath;
                m_nonTimelineData = nonTimelineData;
                nonTimelineData.setDraftPath(draftFilePath);
                nonTimelineData.setDraftCreationTime(now.getTime());

                if(mHashtagsList != null && mHashtagsList.size() > 0){
                    StringBuffer sb = new StringBuffer();
                    for(int i=0; i < mHashtagsList.size(); i++){
                        sb.append(mHashtagsList.get(i));
                        sb.append(',');
                    }
                    if(sb.length() > 1){
                        sb.setLength(sb.length() -1);
                        nonTimelineData.setHashTagList(sb.toString());
                    }
                }
                nonTimelineData.setVideoVisibilityMode(privateVideo);
                if(Draft.saveDraft(this,m_fromCapture, nonTimelineData, draftFilePath)){
                    Toast toast = Toast.makeText(this, getString(R.string.post_ui_draft_saved_successfully), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.TOP | Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        }
        catch (JSONException ex){
            Log.e(TAG, "saveDraft throws exception:" + ex.getMessage());
        }
    }

    /**
     * Copies the draft's non-timeline fields into a new NonTimelineData and takes resPath from it.
     * When the draft has a video but no saved cover, a default cover is made right away.
     */
    private void getNonTimelineDataFromDraftInfo(DraftInfo draftInfo){
        if(draftInfo.getNonTimelineData() != null){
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
            m_nonTimelineData.setDraftPath(draftInfo.getNonTimelineData().getDraftPath());
            m_nonTimelineData.setDraftCreationTime(draftInfo.getNonTimelineData().getDraftCreationTime());
            resPath = m_nonTimelineData.getResPath();
            if(resPath != null && m_nonTimelineData.getCoverImagePath() == null) {  // no cover saved yet, create one from the video
                // This can run before initView, so the cover view is looked up here for setCover.
                if(coverIv == null)
                    coverIv = (ImageView) findViewById(R.id.cover);
                setCover();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_FOR_HASHTAG: {
                if (resultCode == RESULT_OK) {
                    // The returned list replaces the whole selection; an empty list brings back
                    // the placeholder text and hides the counter.
                    mHashtagsList = (ArrayList<String>) data.getSerializableExtra("hashtags");
                    mHashQuery = data.getStringExtra("q");
                    if(mHashtagsList.size() == 0) {
                        mHashtagTextView.setText(getResources().getString(R.string.post_ui_add_hashtag));
                        mHashTagCounterTextView.setVisibility(View.INVISIBLE);
                    }else {
                        mHashTagCounterTextView.setText(mHashtagsList.size() + "/3");
                        mHashTagCounterTextView.setVisibility(View.VISIBLE);
                        StringBuffer sb = new StringBuffer();
                        for (String s : mHashtagsList) {
                            if (s.length() > 6) {
                                sb.append("#");
                                sb.append(s.substring(0, 6));
                                sb.append("...");
                            } else {
                                sb.append("#");
                                sb.append(s);
                            }
                            sb.append(" ");
                        }
                        mHashtagTextView.setText(sb.toString());
                    }
                }
                break;
            }
            case REQUEST_CODE_FOR_CHALLGENGE:
                if(resultCode==RESULT_OK && data!=null) {
                    // The name and id are applied separately. The name updates the label and
                    // icons, and the id becomes the local challengeID the upload carries; the
                    // app-wide id is not changed here.
                    HashMap<String,Object> chooseMessage= (HashMap<String, Object>) data.getSerializableExtra("hash");
                    hashMap = chooseMessage;
                    if(hashMap!=null) {
                        if(hashMap.get("name")!=null) {
                            Amplitude.getInstance().logEvent("Select_Challenge", buildTrackingProperties("Challenge_Name", hashMap.get("name").toString()));
                            mFirebaseAnalytics.logEvent("Select_Challenge",null);
                            mark_challenge.setVisibility(View.VISIBLE);
                            arrow_challenge.setVisibility(View.INVISIBLE);
                            delet_challenge.setVisibility(View.VISIBLE);
                            setChallengeTvSytle(challengeTv, hashMap.get("name").toString());
                        }
                        if (hashMap.get("id")!=null) {
                            challengeID = hashMap.get("id").toString();
                        }
                    }
                }
                break;
            case REQUEST_CODE_FOR_COVER:
                // The picked frame comes back through MainApplication.bitmap, not the intent, and
                // is saved to a new cover file. Without data the old index and timestamp are kept;
                // with data but without those extras both become 0.
                if(resultCode==RESULT_OK) {
                    if(data != null) {
                        coverIndex = data.getIntExtra("index", 0);
                        coverTimestamp = data.getLongExtra("timestamp", 0);
                    }
                    if (MainApplication.getApp().bitmap != null) {
                        setCoverBitmap(MainApplication.getApp().bitmap);
                        setCover();
                    }
                }
                break;
            case REQUEST_CODE_FOR_PRIVACY:
                if(resultCode==RESULT_OK && data!=null) {
                    // An unknown mode is stored but leaves the label as it was.
                    privateVideo = data.getStringExtra("privateVideo");
                    if (privateVideo.contentEquals(POST_TO_PRIVATE))
                        privacyTv.setText(getResources().getString(R.string.post_ui_private));
                    else if (privateVideo.contentEquals(POST_TO_PUBLIC))
                        privacyTv.setText(getResources().getString(R.string.post_ui_global));
                    else if (privateVideo.contentEquals(POST_TO_FOLLOWERS))
                        privacyTv.setText(getResources().getString(R.string.post_ui_followers));
                }
                break;
            case REQUEST_CODE_FOR_FRAMELESS_SHARE_ACTIVITY: {
                // ShareActivity returns its own compiled path and the target. An unmatched target
                // does nothing, and any result other than OK shows the cannot-generate toast.
                if (resultCode == RESULT_OK) {
                    resPathShareFrameless = data.getStringExtra("compilePath");
                    String whichApp = data.getStringExtra(KEY_SHARE_TO);
                    if(whichApp.equalsIgnoreCase(SHARE_TO_INSTAGRAM)) {
                        shareToInstagram(resPathShareFrameless);
                    } else if (whichApp.equalsIgnoreCase(SHARE_TO_SMS)) {
                        shareToSMS(resPathShareFrameless);
                    } else if (whichApp.equalsIgnoreCase(SHARE_TO_WHATSAPP)) {
                        shareToWhatsApp(resPathShareFrameless);
                    } else if (whichApp.equalsIgnoreCase(SHARE_TO_OTHERS)) {
                        shareToOthers(resPathShareFrameless);
                    } else if (whichApp.equalsIgnoreCase(SHARE_TO_IG_SOTRIES)) {
                        shareToIGStories(resPathShareFrameless);
                    }
                }
                else {
                    Toast.makeText(this, getResources().getString(R.string.post_ui_unable_generate_video),Toast.LENGTH_LONG).show();
                }
            }
            break;
        }
    }

    /**
     * Cancels the pending keyboard popup, stops any scheduled friend search and unbinds the upload
     * service. An unbind error, for example when the service was never bound, is ignored.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(handler != null)
            handler.removeCallbacksAndMessages(null);
        mExecutorService.shutdownNow();
        try{
            unbindService(mUploadServiceConnection);
        }catch (Exception e){

        }
    }

    /**
     * Creates the callback manager and the share dialog that shareToFacebook uses; the dialog's
     * result callbacks take no action.
     */
    private void initFacebook() {
        //for facebook video sharing
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(
                callbackManager,
                new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        //Sucessfuly shared on facebook
                    }

                    @Override
                    public void onCancel() {
                        //When operation is cancelled.
                    }

                    @Override
                    public void onError(FacebookException error) {
                        //Something went wrong while sharing the video onto Facebook
                    }
                });
    }

    private void addWatermarkWithUsername(){
        // add Frameless caption and watermark
        Util.addWaterMark(isFramelessOn, m_timeline, false);
        String user_Name = PreferenceMgr.getInstance(PostActivity.this).getFromSharedPreference("username");
        // An empty stored username means no name caption is added.
        if (!user_Name.isEmpty()) {
            user_Name = "@" + user_Name;
            m_nameCaption = Util.addUserNameCaption(this, isFramelessOn, this.m_timeline, user_Name,"assets:/fonts/Muli-Light.ttf", false);
        }

        //Compile the video for sharing
        resPathShareNonFrame = PathUtil.getCompileFilePath(this);
        if (!resPathShareNonFrame.isEmpty()) {
            setWaitFlag(true);
            // The height follows isPortait. gopsize 0 is passed to the compile configuration as
            // given.
            int height = (isPortait)?1280:720;
            m_streamingContext.setCustomCompileVideoHeight(height);

            Hashtable<String, Object> iHashtable = new Hashtable<String, Object>();
            iHashtable.put("gopsize",0);
            m_streamingContext.setCompileConfigurations(iHashtable);

            if (!m_streamingContext.compileTimeline(m_timeline, 0, m_timeline.getDuration(), resPathShareNonFrame,
                    256, 2,
                    0)) {
                Log.d(TAG, "Failed to start compile");
                setWaitFlag(false);
                m_timeline.deleteWatermark();
                if (m_nameCaption != null)
                    m_timeline.removeCaption(m_nameCaption);
            }
        }
    }


    /**
     * Opens the Facebook share dialog with the video at path as a local URI, but only when the
     * dialog reports that it can show.
     */
    public void shareToFacebook(String path){
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            Uri videoFileUri = Uri.parse(path);
            ShareVideo shareVideo = new ShareVideo.Builder()
                    .setLocalUrl(videoFileUri)
                    .build();
            ShareVideoContent content = new ShareVideoContent.Builder()
                    .setVideo(shareVideo)
                    .build();
            shareDialog.show(content);
        }
    }


    /**
     * Exposes the file under this app's package-based FileProvider authority and opens a system
     * chooser with read access granted on the URI. An IllegalArgumentException from getUriForFile
     * is not caught here.
     */
    public void shareToOthers(String path){
        File newFile = new File(path);
        Uri contentUri = FileProvider.getUriForFile(PostActivity.this,
                getPackageName() + ".fileprovider", newFile);

        Intent sendIntent = new Intent();
        sendIntent.setType(type);
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
        // setDataAndType replaces the type set earlier with the provider's type for this URI.
        sendIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(sendIntent, "Share video!"));
    }


    /**
     * Sends resPath to ShareActivity for a frameless compile and adds SHARE_DESTINATION=story for
     * story shares. The result returns to onActivityResult under the frameless share request code.
     */
    public void prepareShareVideo_Frameless(String path, String whichApp){

        hideInput();
        Intent intent = new Intent(PostActivity.this, ShareActivity.class);
        intent.putExtra("compilePath", resPath);
        intent.putExtra(KEY_SHARE_TO, whichApp);
        if(whichApp.equals(SHARE_TO_IG_SOTRIES))
            intent.putExtra("SHARE_DESTINATION","story");
        startActivityForResult(intent,REQUEST_CODE_FOR_FRAMELESS_SHARE_ACTIVITY );
        return;
    }


    /**
     * Lists the activities that accept a video ACTION_SEND, then opens Instagram's feed share
     * handler directly with the content URI and a read grant. If that handler is not found, a
     * toast says the app is not installed. A failed FileProvider lookup is only logged and leaves
     * the URI null.
     */
    public void shareToInstagram(String path){
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType(type);

        File newFile = new File(path);
        Uri contentUri = null;
        try {
            contentUri = FileProvider.getUriForFile(PostActivity.this,
                    "com.velsalin.kamino.fileprovider", newFile);
        }catch (IllegalArgumentException e){
            Log.v("Post Activity Exception"," "+ e.toString());
        }

        sendIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
        PackageManager pm = getPackageManager();
        List<ResolveInfo> resolveInfoListAll = pm.queryIntentActivities(sendIntent, 0);
        final List<LabeledIntent> intentList = new ArrayList<>();
        Boolean appIsAvailableAndLaunched = false;
        for (int j = 0; j < resolveInfoListAll.size(); j++) {
            ResolveInfo resInfo = resolveInfoListAll.get(j);
            String packageName = resInfo.activityInfo.packageName;
            System.out.println("packageName---->" +packageName);
            // Both the package and the activity name are matched by substring, and the loop stops
            // at the first match.
            if (resInfo.activityInfo.packageName.contains("com.instagram.android")
                    && resInfo.activityInfo.name.contains("com.instagram.share.handleractivity.ShareHandlerActivity")) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(packageName, resInfo.activityInfo.name));
                intent.setAction(Intent.ACTION_SEND);
                intent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
                intent.putExtra(Intent.EXTRA_STREAM, contentUri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);
                appIsAvailableAndLaunched = true;
                intentList.add(new LabeledIntent(intent, packageName, resInfo.loadLabel(pm), resInfo.icon));
                break;
            }
        }
        if(!appIsAvailableAndLaunched){
            String appName = getResources().getString(R.string.post_app_instagram);
            String message = getResources().getString(R.string.post_info_not_install, appName);
            Toast.makeText(this, message ,Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Works like shareToInstagram but matches Instagram's story share handler activity.
     */
    public void shareToIGStories(String path){
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType(type);

        File newFile = new File(path);
        Uri contentUri = null;
        try {
            contentUri = FileProvider.getUriForFile(PostActivity.this,
                    "com.velsalin.kamino.fileprovider", newFile);
        }catch (IllegalArgumentException e){
            Log.v("Post Activity Exception"," "+ e.toString());
        }
        sendIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
        PackageManager pm = getPackageManager();
        List<ResolveInfo> resolveInfoListAll = pm.queryIntentActivities(sendIntent, 0);
        final List<LabeledIntent> intentList = new ArrayList<>();
        Boolean appIsAvailableAndLaunched = false;
        for (int j = 0; j < resolveInfoListAll.size(); j++) {
            ResolveInfo resInfo = resolveInfoListAll.get(j);
            String packageName = resInfo.activityInfo.packageName;
            System.out.println("packageName---->" +packageName);
            if (resInfo.activityInfo.packageName.contains("com.instagram.android")
                    && resInfo.activityInfo.name.contains("com.instagram.share.handleractivity.StoryShareHandlerActivity")) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(packageName, resInfo.activityInfo.name));
                intent.setAction(Intent.ACTION_SEND);
                intent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
                intent.putExtra(Intent.EXTRA_STREAM, contentUri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);
                appIsAvailableAndLaunched = true;
                intentList.add(new LabeledIntent(intent, packageName, resInfo.loadLabel(pm), resInfo.icon));
                break;
            }
        }
        if(!appIsAvailableAndLaunched){
            String appName = getResources().getString(R.string.post_app_instagram);
            String message = getResources().getString(R.string.post_info_not_install, appName);
            Toast.makeText(this, message ,Toast.LENGTH_LONG).show();
        }

    }


    /**
     * Same lookup for Messenger's share handler. The intent it launches sets only the MIME type
     * and carries the URI in EXTRA_STREAM.
     */
    public void shareToMessenger(String path){

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType(type);

        File newFile = new File(path);
        Uri contentUri = null;
        try {
            contentUri = FileProvider.getUriForFile(PostActivity.this,
                    "com.velsalin.kamino.fileprovider", newFile);
        }catch (IllegalArgumentException e){
            Log.v("Post Activity",e.toString());
        }
        sendIntent.putExtra(Intent.EXTRA_STREAM, contentUri);

        PackageManager pm = getPackageManager();
        List<ResolveInfo> resolveInfoListAll = pm.queryIntentActivities(sendIntent, 0);
        final List<LabeledIntent> intentList = new ArrayList<>();
        Boolean appIsAvailableAndLaunched = false;
        for (int j = 0; j < resolveInfoListAll.size(); j++) {
            ResolveInfo resInfo = resolveInfoListAll.get(j);
            String packageName = resInfo.activityInfo.packageName;
            System.out.println("packageName---->" +packageName);

            if (resInfo.activityInfo.packageName.contains("com.facebook.orca")
                    && resInfo.activityInfo.name.contains("com.facebook.messenger.intents.ShareIntentHandler")) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(packageName, resInfo.activityInfo.name));
                intent.setAction(Intent.ACTION_SEND);
                intent.setType(type);
                intent.putExtra(Intent.EXTRA_STREAM, contentUri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);
                appIsAvailableAndLaunched = true;
                intentList.add(new LabeledIntent(intent, packageName, resInfo.loadLabel(pm), resInfo.icon));
                break;
            }
        }
        if(!appIsAvailableAndLaunched){
            String appName = getResources().getString(R.string.post_app_messenger);
            String message = getResources().getString(R.string.post_info_not_install, appName);
            Toast.makeText(this, message ,Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Sends the video to the default SMS app when one is set and otherwise opens a chooser.
     * getUriForFile is not wrapped here, so a path outside the provider's roots throws.
     */
    public void shareToSMS(String path){
        File newFile = new File(path);
        Uri contentUri = FileProvider.getUriForFile(PostActivity.this,
                "com.velsalin.kamino.fileprovider", newFile);

        Intent sendIntent = new Intent();
        sendIntent.setType("*/*");
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
        sendIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        String defaultApplication = Telephony.Sms.getDefaultSmsPackage(this);
        if (defaultApplication != null) {
            sendIntent.setPackage(defaultApplication);
            startActivity(sendIntent);
        }else{
            startActivity(Intent.createChooser(sendIntent, "Share video!"));
        }
    }

    public void shareToWhatsApp(String path){

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType(type);

        File newFile = new File(path);
        Uri contentUri = null;
        try {
            contentUri = FileProvider.getUriForFile(PostActivity.this,
                    "com.velsalin.kamino.fileprovider", newFile);
        }catch (IllegalArgumentException e){
            Log.v("Post Activity",e.toString());
        }
        sendIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
        PackageManager pm = getPackageManager();
        List<ResolveInfo> resolveInfoListAll = pm.queryIntentActivities(sendIntent, 0);
        final List<LabeledIntent> intentList = new ArrayList<>();
        Boolean appIsAvailableAndLaunched = false;
        for (int j = 0; j < resolveInfoListAll.size(); j++) {
            ResolveInfo resInfo = resolveInfoListAll.get(j);
            String packageName = resInfo.activityInfo.packageName;
            if (resInfo.activityInfo.packageName.contains("com.whatsapp")
                    && resInfo.activityInfo.name.contains("com.whatsapp.ContactPicker")) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(packageName, resInfo.activityInfo.name));
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_STREAM, contentUri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);
                appIsAvailableAndLaunched = true;
                intentList.add(new LabeledIntent(intent, packageName, resInfo.loadLabel(pm), resInfo.icon));
                break;
            }
        }
        if(!appIsAvailableAndLaunched){
            String appName = getResources().getString(R.string.post_app_whatsapp);
            String message = getResources().getString(R.string.post_info_not_install, appName);
            Toast.makeText(this, message ,Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows or hides the exporting overlay; INVISIBLE keeps the space it takes in the layout.
     */
    private void setWaitFlag(boolean bWait)
    {
        if (bWait)
            m_compileLayout.setVisibility(View.VISIBLE);
        else
            m_compileLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Builds the overlay text as the exporting label, the number and the percent string; progress
     * 42 places 42 between the two labels.
     */
    @Override
    public void onCompileProgress(NvsTimeline nvsTimeline, int progress) {
        String compileProgress = "";
        String exportingText =  getResources().getString(R.string.common_exporting);
        compileProgress = exportingText  + String.valueOf(progress) + getResources().getString(R.string.percent);
        m_compileText.setText(compileProgress);
    }

    /**
     * Reports the failure and hides the overlay. isNonFrameShareVideoCompiled stays false, so the
     * next share tap compiles again.
     */
    @Override
    public void onCompileFailed(NvsTimeline nvsTimeline) {
        Toast.makeText(getApplicationContext(), getResources().getString(R.string.edit_error_compile_video), Toast.LENGTH_LONG).show();
        setWaitFlag(false);
    }

    @Override
    public void onCompileFinished(NvsTimeline nvsTimeline) {

    }

    /**
     * On success, marks the share copy as compiled and opens the destination recorded by the share
     * button. A cancel shows a toast and leaves the flag false.
     */
    @Override
    public void onCompileCompleted(final NvsTimeline nvsTimeline, boolean canceled) {
        if (canceled)
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.edit_info_cancel_video), Toast.LENGTH_LONG).show();
        else {
            Log.i(TAG, " onCompileCompleted compilePath:" + resPathShareNonFrame);
            isNonFrameShareVideoCompiled = true;
            if (m_shareToWhere == enumWhereToShare.INSTAGRAM)
                shareToInstagram(resPathShareNonFrame);
            else if (m_shareToWhere == enumWhereToShare.SMS)
                shareToSMS(resPathShareNonFrame);
            else if (m_shareToWhere == enumWhereToShare.WHATSAPP)
                shareToWhatsApp(resPathShareNonFrame);
            else if (m_shareToWhere == enumWhereToShare.OTHERS)
                shareToOthers(resPathShareNonFrame);
            else if (m_shareToWhere == enumWhereToShare.INSTAGRAM_STORIES)
                shareToIGStories(resPathShareNonFrame);
        }
        // In both outcomes the overlay is hidden and the watermark and name caption are removed,
        // so the share overlays do not stay on m_timeline.
        setWaitFlag(false);

        m_timeline.deleteWatermark();
        if (m_nameCaption != null)
            m_timeline.removeCaption(m_nameCaption);
    }

}
