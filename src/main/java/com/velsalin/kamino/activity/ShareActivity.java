/*
 * Shows a local or downloaded video on a square editing timeline, lets the user choose when a
 * rotation animation plays, then compiles the result to a file and passes it on. onCreate reads
 * the intent and builds the square timeline, plus a 720x1280 portrait one when the destination is
 * a story. It also installs the sticker package and reads the effect templates, downloading the
 * video first when a URL is given. loadVideo then fills the timelines with the clip, rotation
 * effect, watermark, username caption and sticker, and loading_state keeps the play and share
 * buttons inert until that is done. The compile callbacks decide the outcome: a local caller gets
 * the output path as the activity result, while a launchMe caller has the file sent straight to
 * the requested platform.
 */
package com.velsalin.kamino.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Telephony;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.amplitude.api.Amplitude;
import com.brentvatne.exoplayer.DetectPhoneGrade;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.velsalin.kamino.R;
import com.velsalin.kamino.recorder.utils.LiveWindow;
import com.velsalin.kamino.recorder.utils.DownloadTask;
import com.velsalin.kamino.recorder.utils.FetchListener;
import com.velsalin.kamino.recorder.utils.FileUtil;
import com.velsalin.kamino.recorder.utils.PathUtil;
import com.velsalin.kamino.recorder.utils.ScreenUtils;
import com.velsalin.kamino.recorder.utils.TimelineData;
import com.velsalin.kamino.recorder.utils.Util;
import com.velsalin.kamino.recorder.utils.timelineeditor.NvsTimelineEditorV2;
import com.velsalin.kamino.recorder.utils.timelineeditor.NvsTimelineTimeSpanExt;
import com.velsalin.kamino.recorder.utils.timelineeditor.NvsTimelineTimeSpanV2;
import com.velsalin.kamino.utills.PreferenceMgr;
import com.meicam.sdk.NvsAVFileInfo;
import com.meicam.sdk.NvsAssetPackageManager;
import com.meicam.sdk.NvsAudioResolution;
import com.meicam.sdk.NvsColor;
import com.meicam.sdk.NvsMultiThumbnailSequenceView;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsSize;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineAnimatedSticker;
import com.meicam.sdk.NvsTimelineCaption;
import com.meicam.sdk.NvsTimelineVideoFx;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoResolution;
import com.meicam.sdk.NvsVideoTrack;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Registers itself for both compile and playback callbacks of the shared streaming context; those
 * callbacks drive the progress text, the seek bar, the play icon and the final result or share.
 */
public class ShareActivity extends AppCompatActivity implements NvsStreamingContext.CompileCallback, NvsStreamingContext.CompileCallback2, NvsStreamingContext.PlaybackCallback,  NvsStreamingContext.PlaybackCallback2 {
    private static final String TAG = "ShareActivity";
    /**
     * Process-wide engine instance; reused when one already exists, and released in onDestroy only
     * after its callbacks and this screen's timelines have been cleared.
     */
    private NvsStreamingContext m_streamingContext;

    /**
     * Drag limits applied to the span built in initTimeSpan, in the engine's microsecond units.
     */
    private static long MinCutTime = 1000000;//1s
    private static long MaxCutTime = (30 * 1000 * 1000L);//30s
    /**
     * Platform names compared with the PLATFORM extra in onCompileCompleted to choose a share
     * method; a value matching none of them finishes the screen without sharing.
     */
    private static final String TWITTER = "twitter";
    private static final String FACEBOOK = "facebook";
    private static final String INSTAGRAM = "instagram";
    private static final String SMS = "sms";
    private static final String WHATSAPP = "whatsapp";
    private static final String MORE = "more";
    private static final String MESSENGER = "messenger";

    /**
     * Thumbnail strip; initMultiSequence scales it so the whole clip fits the screen width without
     * scrolling.
     */
    private NvsTimelineEditorV2 m_timelineEditor;
    private LiveWindow m_liveWindow;

    /**
     * Output file from PathUtil, set on each share press and then returned as the result or handed
     * to a share method.
     */
    private String m_compilePath;
    private TextView m_compileText;
    private LinearLayout m_compileLayout;
    private DownloadTask mDownloadTask;
    // FileUtil holds a fetch listener only weakly; this keeps the pending one.
    private FetchListener m_fetchListener;

    /**
     * Copied from the shareto extra and returned unchanged in the result intent after a successful
     * compile.
     */
    private String m_strShareToWhere;
    /**
     * Extra keys written by launchMe and read back in getIntentValue.
     */
    public static final String KEY_SHARE_URL = "SHARE_URL";
    public static final String KEY_SHARE_MESSAGE = "SHARE_MESSAGE";
    public static final String KEY_USER_NAME = "USER_NAME";
    public static final String KEY_PLATFORM = "PLATFORM";
    public static final String KEY_DOWNLOAD_URL = "DOWNLOAD_URL";
    public static final String KEY_IS_FROM_REACT = "IS_FROM_REACT";
    public static final String KEY_SHARE_DESTINATION = "SHARE_DESTINATION";
    /**
     * Font used for every caption added here, loaded from the app's assets.
     */
    public static final String CAPTION_FONT_PATH = "assets:/fonts/Muli-Light.ttf";
    /**
     * Pixel gap kept between the frame edge and a placed sticker or caption.
     */
    private static final float CAPTION_MARGIN = 10.0f;
    private RelativeLayout m_backBtnLayout;
    /**
     * Trim range of the span added by initTimeSpan; m_trimOut changes on every trim-out event and
     * bounds the trim-in preview.
     */
    private long m_trimIn;
    private long m_trimOut;
    NvsTimelineTimeSpanExt m_timeSpan;
    private Button shareButton;
    private ImageView playButton;
    /**
     * Source video path, from the compilePath extra or the finished download; every clip append
     * and file-info query uses it.
     */
    private String resPath;
    private String react_username;
    private String react_downloadUrl;
    private String react_shareUrl;
    private String react_shareMessage;
    private String react_platform;
    private String react_shareDestination;
    /**
     * Square timeline and its single track; it is the one shown in the live window, played back,
     * and compiled unless sharing to a story.
     */
    private NvsVideoTrack m_videoTrack;
    private NvsTimeline m_timeline;

    /**
     * Portrait counterparts, created only for the story destination; they repeat the square
     * timeline's content and are what gets compiled in that case.
     */
    private NvsVideoTrack m_videoTrack_portrait;
    private NvsTimeline m_timeline_portrait;
    /**
     * Progress display only; it is updated from the playback position and its touch listener
     * swallows every touch.
     */
    private SeekBar seekBarClip;
    private NvsMultiThumbnailSequenceView m_multiThumbnailSequenceView;
    private static final int DEFAULT_ANIMATION_MODE = 2; // 0: no rotation, 1: beginning, 2: middle, 3: end
    private int animationTimeMode = DEFAULT_ANIMATION_MODE;
    /**
     * Current rotation storyboard on the square timeline, kept so setRotationAnimation can remove
     * it before adding a new one.
     */
    private NvsTimelineVideoFx rotation_fx = null;
    /**
     * Raw storyboard XML from assets, and the copy with times and zoom values filled in.
     */
    private String m_fx1v1rotato90DescTemplate;
    private String m_fx1v1rotato90Desc;

    private NvsTimelineVideoFx rotation_fx_portrait = null;
    private String m_fx1v1rotato90DescTemplate_Portrait;
    private String m_fx1v1rotato90Desc_Portrait;

    private static final int VIDEO_WIDTH_PORTRAIT = 720;
    private static final int VIDEO_HEIGHT_PORTRAIT = 1280;

    private static final int VIDEO_WIDTH_SQUARE = 720;
    private static final int VIDEO_HEIGHT_SQUARE = 720;

    private static final int TIMELINE_LAYOUT_HEIGHT = 48;
    /**
     * Markers showing where the rotation plays; only the one for the chosen mode is visible.
     */
    private View mViewLandscapeBegining;
    private View mViewLandscapeMiddle;
    private View mViewLandscapeEnd;

    /**
     * Currently selected timing option; it is made unclickable while selected so picking it again
     * does nothing.
     */
    private View mPosViewSelected;


    /**
     * Marker view now visible, hidden before another one is shown.
     */
    private View mCameraRollSelected;

    /**
     * Overlay items kept so onCompileCompleted can remove them from the square timeline after
     * export.
     */
    NvsTimelineCaption m_flvCaption;
    NvsTimelineAnimatedSticker m_flvSticker;
    NvsTimelineCaption m_nameCaption;
    /**
     * Passed to the Util watermark and caption helpers; nothing here changes it.
     */
    private boolean isFlv = true;

    NvsTimelineCaption m_flvCaption_portrait;
    NvsTimelineAnimatedSticker m_flvSticker_portrait;

    /**
     * Receives the sticker package id from installAssetPackage and is read by addFlvSticker; being
     * static, the value outlives this instance.
     */
    public static StringBuilder m_animatedStickerId = new StringBuilder();
    private static final int SEEKBAR_MAX = 200;
    /**
     * Clip length in microseconds, read right after the clip is appended; it drives rotation
     * timing, playback range and caption length.
     */
    private long video_duration;
    /**
     * True when started through launchMe: the video is downloaded first and the compiled file is
     * shared directly instead of returned.
     */
    private boolean isFromReact=false;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * MIME type used to query and launch most share targets.
     */
    String type="video/*";
    /**
     * Set when SHARE_DESTINATION is "story"; switches on every portrait-timeline step.
     */
    private boolean isShareToStory=false;
    private int loading_state=0;     // -1: cancelled, 0: not initiated, 1: processing, 2: complete


    /**
     * Starts this screen for the download-and-share flow, storing each value under the key
     * getIntentValue reads; REORDER_TO_FRONT brings an already running instance of this screen to
     * the front of its task instead of creating another.
     */
    public static void launchMe(Context context, String platform, String userName,
                                String downloadUrl, String shareUrl, String shareMessage, String shareDestination) {

        Intent mIntent = new Intent(context, ShareActivity.class);
        mIntent.putExtra(KEY_IS_FROM_REACT, true);
        mIntent.putExtra(KEY_PLATFORM, platform);
        mIntent.putExtra(KEY_USER_NAME, userName);
        mIntent.putExtra(KEY_DOWNLOAD_URL, downloadUrl);
        mIntent.putExtra(KEY_SHARE_URL, shareUrl);
        mIntent.putExtra(KEY_SHARE_MESSAGE, shareMessage);
        mIntent.putExtra(KEY_SHARE_DESTINATION, shareDestination);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(mIntent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated instance closes at once rather than rebuilding the editor from saved state.
        if (null != savedInstanceState) {
            finish();
            return;
        }
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());


        // The context is a singleton; init runs only when no instance exists yet, with the strict
        // mode chosen from the device grade.
        m_streamingContext = NvsStreamingContext.getInstance();
        if (m_streamingContext == null) {
            // pick the streaming context flags by device power grade
            int grade = DetectPhoneGrade.getAndroidDevicePowerGrade();
            int strictMode;
            if (grade == 4) {
                strictMode = 1;
            } else {
                strictMode = 2;
            }
            m_streamingContext = NvsStreamingContext.init(this,
                    "assets:/1756-80-59f6077c4f3c171821516fab49075862.lic", strictMode);
        }
        // Order matters here: getIntentValue sets isShareToStory before initViews calls
        // initTimeline, which uses it to decide on the portrait timeline, and installAssets must
        // fill the sticker id before loadVideo adds the sticker.
        setContentView(R.layout.activity_share);

        getIntentValue();
        initViews();
        initContextListener();
        installAssets();

        // Templates are read before any loadVideo call because setRotationAnimation fills them in;
        // a null template just means no rotation effect on that timeline.
        m_fx1v1rotato90DescTemplate = readAssetsTxt(this, "fx1v1rotate90.xml");
        if (isShareToStory) {
            m_fx1v1rotato90DescTemplate_Portrait = readAssetsTxt(this, "fx1v1rotate90_portrait.xml");
        }
        // Local flow: the file is already at resPath, so the preview is built straight away.
        if (!isFromReact) {
            loadVideo(false);
        } else if (isFromReact) {
            // Download flow: the wait layer shows the download percentage until the fetch listener
            // reports completion.
            m_compileText.setText("Downloading...");
            setWaitFlag(true);
            // With no download URL nothing is fetched, the wait layer stays up and loading_state
            // stays 0.
            if (react_downloadUrl != null && !react_downloadUrl.isEmpty()) {
                mDownloadTask = FileUtil.fetchFile(this, react_downloadUrl, m_fetchListener = new FetchListener() {
                    @Override
                    public void onFinished(int statusCode, File resource) {
                        setWaitFlag(false);
                        // The video is loaded only for status 200 with a file, and only if the
                        // back button has not set loading_state to -1 meanwhile; otherwise the
                        // wait layer is hidden and play and share stay inert because loading_state
                        // never reaches 2.
                        if (statusCode == 200 && resource != null && loading_state!=-1) {
                            resPath = resource.getPath();
                            loadVideo(isFromReact);
                            mDownloadTask = null;
                        }
                    }

                    @Override
                    public void updateProgress(Integer progress) {
                        m_compileText.setText(progress+"%");
                    }
                });

            }
        }
    }

    /**
     * Installs the animated sticker package from assets, writing its id into m_animatedStickerId;
     * an exception or an unexpected return code is only logged.
     */
    private void installAssets() {
        NvsAssetPackageManager assetManager = m_streamingContext.getAssetPackageManager();
        if(assetManager==null){
            return;
        }
        int fxAssetsPackageId = -1;
        try {
            // 3: animated sticker package
            fxAssetsPackageId = assetManager.installAssetPackage("assets:/A870E67E-E3EA-4664-3428-E95B5C4BE675.animatedsticker",
                    "assets:/A870E67E-E3EA-4664-3428-E95B5C4BE675.lic",
                    3, true, m_animatedStickerId);

        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // 0: installed, 2: already installed
        if (fxAssetsPackageId != 0 && fxAssetsPackageId != 2) {
            Log.e(TAG, "Failed to install flv animatedSticker package!");
        }
    }


    /**
     * Builds the preview in a fixed order: the clip first, so video_duration and the thumbnails
     * exist, then the rotation effect, watermarks, username caption and sticker, and finally
     * playback. loading_state reaches 2 only after all of it, which unlocks the buttons.
     */
    private void loadVideo(boolean isFromReact) {
        loading_state=1;
        processVideo(resPath);
        initMultiSequence();
        setRotationAnimation();
        playButton.setImageResource(R.drawable.ic_pause_button);
        Util.addWaterMark(isFlv, m_timeline, false);
        if (isShareToStory) {
            Util.addWaterMark(isFlv, m_timeline_portrait, true);
        }
        // The launchMe caller supplies the name; otherwise it comes from saved preferences. A null
        // or empty name adds no caption, and "user1" is shown as "@user1".
        String username = isFromReact ? react_username: PreferenceMgr.getInstance(this).getFromSharedPreference("username");
        if(username != null && !username.isEmpty()) {
            username= "@"+username;
            // Only the square caption is kept in a field, so only it is removed after export.
            m_nameCaption = Util.addUserNameCaption(this, isFlv, m_timeline, username,
                    CAPTION_FONT_PATH, false);

            if (isShareToStory) {
                Util.addUserNameCaption(this, isFlv, m_timeline_portrait, username,
                        CAPTION_FONT_PATH, true);
            }
        }
        // The sticker reads the timeline duration, so it comes after the clip has been appended.
        addFlvSticker();
        playVideo(0, video_duration);
        loading_state=2;
    }

    /**
     * Makes this activity receive the shared context's playback events, which update the play icon
     * and seek bar.
     */
    private void initContextListener() {
        m_streamingContext.setPlaybackCallback(this);
        m_streamingContext.setPlaybackCallback2(this);
    }

    /**
     * Copies each extra only when present and leaves the field at its default otherwise;
     * SHARE_DESTINATION equal to "story" turns on the portrait timeline, while compilePath and
     * shareto serve the local flow.
     */
    private void getIntentValue() {
        if (getIntent().getExtras() != null && getIntent().getExtras().get(KEY_IS_FROM_REACT) != null) {
            isFromReact = getIntent().getExtras().getBoolean(KEY_IS_FROM_REACT);
        }
        if (getIntent().getExtras() != null && getIntent().getExtras().get(KEY_PLATFORM) != null) {
            react_platform = getIntent().getExtras().getString(KEY_PLATFORM);
        }
        if (getIntent().getExtras() != null && getIntent().getExtras().get(KEY_USER_NAME) != null) {
            react_username = getIntent().getExtras().getString(KEY_USER_NAME);
        }
        if (getIntent().getExtras() != null && getIntent().getExtras().get(KEY_DOWNLOAD_URL) != null) {
            react_downloadUrl = getIntent().getExtras().getString(KEY_DOWNLOAD_URL);
        }
        if (getIntent().getExtras() != null && getIntent().getExtras().get(KEY_SHARE_URL) != null) {
            react_shareUrl = getIntent().getExtras().getString(KEY_SHARE_URL);
        }
        if (getIntent().getExtras() != null && getIntent().getExtras().get(KEY_SHARE_MESSAGE) != null) {
            react_shareMessage = getIntent().getExtras().getString(KEY_SHARE_MESSAGE);
        }
        if (getIntent().getExtras() != null && getIntent().getExtras().get(KEY_SHARE_DESTINATION) != null) {
            react_shareDestination = getIntent().getExtras().getString(KEY_SHARE_DESTINATION);
            if (react_shareDestination.equals("story")) {
                isShareToStory = true;
            }
        }
        if (getIntent().getExtras() != null && getIntent().getExtras().get("compilePath") != null) {
            resPath = getIntent().getExtras().get("compilePath").toString();
        }
        if (getIntent().getExtras() != null && getIntent().getExtras().get("shareto") != null) {
            m_strShareToWhere = getIntent().getExtras().get("shareto").toString();
        }
    }


    /**
     * Builds one thumbnail descriptor spanning the whole timeline from the first clip, sets the
     * pixel scale so that duration fills the available width, and fixes the strip in place with
     * scrolling off and a 48 dp height. Returns without change when no clip was appended.
     */
    private void initMultiSequence() {
        NvsVideoClip videoClip = m_videoTrack.getClipByIndex(0);
        if (videoClip == null) {
            return;
        }

        long duration = m_timeline.getDuration();
        ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> thumbnailSequenceDescArray = new ArrayList<>();
        NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc desc = new NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc();
        desc.mediaFilePath = videoClip.getFilePath();
        desc.trimIn = 0;
        desc.trimOut = duration;
        desc.inPoint = 0;
        desc.outPoint = duration;
        desc.stillImageHint = false;

        thumbnailSequenceDescArray.add(desc);
        m_timelineEditor.setPixelPerMicrosecond(getPixelMicrosecond(duration));
        int stopButtonWidth = playButton.getWidth() + playButton.getPaddingLeft() + playButton.getPaddingRight();
        int sequenceLeftPadding = ScreenUtils.dip2px(this, 16) + ScreenUtils.dip2px(this, stopButtonWidth); //dp
        int sequenceRightPadding = ScreenUtils.dip2px(this, 16);
        int timeSpanLeftPadding = ScreenUtils.dip2px(this, sequenceLeftPadding); //dp

        m_timelineEditor.setSequencLeftPadding(0);
        m_timelineEditor.setSequencRightPadding(0);
        m_timelineEditor.setTimeSpanLeftPadding(0);
        m_timelineEditor.initTimelineEditor(thumbnailSequenceDescArray, duration);
        m_timelineEditor.getMultiThumbnailSequenceView().setScrollEnabled(false);
        ViewGroup.LayoutParams  layoutParams= m_timelineEditor.getMultiThumbnailSequenceView().getLayoutParams();
        layoutParams.height= ScreenUtils.dip2px(this, TIMELINE_LAYOUT_HEIGHT);
    }


    /**
     * Replaces any existing span with one extended span from in to out, labelled "Landscape",
     * whose length can be dragged between 1 s and 30 s. Dragging an edge moves the clip's trim
     * point and previews the new range; releasing it stops playback if it is running.
     */
    private void initTimeSpan(long in, long out) {
        NvsVideoClip videoClip = m_videoTrack.getClipByIndex(0);
        long clipOut = m_videoTrack.getDuration();

        //cut mid
        m_timelineEditor.deleteAllTimeSpan();
        m_timelineEditor.setTimeSpanType("NvsTimelineTimeSpanExt");
        m_trimIn = in;
        m_trimOut = out;
        m_timeSpan = m_timelineEditor.addTimeSpanExt(m_trimIn, m_trimOut);

        m_timeSpan.getDurationTextView().setTextSize(11);
        m_timeSpan.getDurationTextView().setText("Landscape");
        m_timeSpan.getDurationTextView().setVisibility(View.VISIBLE);
        m_timeSpan.setMinDraggedTimeSpanDuration(MinCutTime);
        m_timeSpan.setMaxDraggedTimeSpanDuration(MaxCutTime);

        if (m_timeSpan != null) {
            m_timeSpan.setOnChangeListener(new NvsTimelineTimeSpanExt.OnTrimInChangeListener() {
                @Override
                public void onChange(long trimPoint, boolean isDrag) {
                    // While dragging, the clip's trim-in follows the handle and playback restarts
                    // from it up to the current trim-out.
                    if (isDrag) {
                        videoClip.changeTrimInPoint(trimPoint, true);
                        playVideo(trimPoint, m_trimOut);
                    } else {
                        // engine state 3: playback
                        if (getCurrentEngineState() == 3) {
                            stopPlay();
                        }
                    }

                }
            });


            m_timeSpan.setOnChangeListener(new NvsTimelineTimeSpanExt.OnTrimOutChangeListener() {
                @Override
                public void onChange(long trimPoint, boolean isDrag) {
                    // Stored on every event, drag or release, so later trim-in previews end at the
                    // latest trim-out.
                    m_trimOut = trimPoint;
                    if (isDrag) {
                        videoClip.changeTrimOutPoint(trimPoint, true);
                        playVideo(m_trimIn, m_trimOut);
                    } else {
                        // engine state 3: playback
                        if (getCurrentEngineState() == 3) {
                            stopPlay();
                        }
                    }
                }
            });
        }
    }

    /**
     * Pixels per microsecond: the screen width minus a left inset (16 dp plus the play button's
     * padding) and another 10 dp, divided by the duration. For example, 1000 free pixels over a
     * 10,000,000 us clip gives 0.0001, so each second takes 100 px.
     */
    private double getPixelMicrosecond(long duration) {
        int screenW = ScreenUtils.getScreenWidth(ShareActivity.this);

        int stopButtonPadding = playButton.getPaddingLeft() + playButton.getPaddingRight();
        int sequenceLeftPadding = ScreenUtils.dip2px(this, 16) + ScreenUtils.dip2px(this, stopButtonPadding);
        int timeSpanLeftPadding = ScreenUtils.dip2px(this, 10);

        double pixelPercontent = (screenW - sequenceLeftPadding - timeSpanLeftPadding) / (double) duration;
        return pixelPercontent;
    }


    /**
     * Appends the file as the only clip of each track; video_duration is read from the square
     * track right afterwards, so it equals the full clip length.
     */
    private void processVideo(String videoPath) {
        m_videoTrack.appendClip(videoPath);
        video_duration = m_videoTrack.getDuration();
        if (isShareToStory) {
            m_videoTrack_portrait.appendClip(videoPath);
        }
    }


    /**
     * Rebuilds the rotation storyboard on each timeline. Playback stops and any previous effect is
     * removed, so at most one exists per timeline; the template then gets its start and end times
     * and its zoom values and is attached over the full duration. positionSelected calls it again
     * whenever the timing option changes.
     */
    private void setRotationAnimation() {
        stopPlay();
        if (rotation_fx != null) {
            m_timeline.removeTimelineVideoFx(rotation_fx);
        }
        rotation_fx = null;
        if (rotation_fx_portrait != null) {
            m_timeline_portrait.removeTimelineVideoFx(rotation_fx_portrait);
        }
        rotation_fx_portrait = null;

        //*** Landscape
        if (m_fx1v1rotato90DescTemplate != null && !m_fx1v1rotato90DescTemplate.equals("")) {
            // video_duration is in microseconds, so dividing by 3000 gives a third of it in
            // milliseconds and dividing by 6000 a sixth: for a 9,000,000 us clip, mode 1 runs from
            // 0 to 1500 ms, mode 2 from 3000 to 4500 ms and mode 3 from 6000 to 7500 ms.
            int beginingMs = (int) ((animationTimeMode - 1) * (video_duration) / 3000);
            int endMs = beginingMs + (int) (video_duration / 6000);
            // Mode 0 gives a negative start from the formula, so the start is pinned to 0.
            if (animationTimeMode == 0) {
                beginingMs = 0;
            }

            m_fx1v1rotato90Desc = m_fx1v1rotato90DescTemplate;

            // Each placeholder is matched together with its time= wrapper, so other text in the
            // XML is left alone.
            m_fx1v1rotato90Desc = m_fx1v1rotato90Desc.replaceAll("time=\"rotationStartTimeInMilliSeconds\"", "time=\"" + beginingMs + "\"");
            m_fx1v1rotato90Desc = m_fx1v1rotato90Desc.replaceAll("time=\"rotationEndTimeInMilliSeconds\"", "time=\"" + endMs + "\"");
            // The first video stream's size sets the zoom; if no file info comes back, no
            // landscape effect is added at all.
            NvsAVFileInfo avFileInfo  = m_streamingContext.getAVFileInfo(resPath);
            if (avFileInfo == null) {
                Log.e(TAG, "getAVFileInfo() returns null");
                return;
            }
            if (avFileInfo.getVideoStreamCount() > 0) {
                NvsSize sz = avFileInfo.getVideoStreamDimension(0);
                avFileInfo.getVideoStreamRotation(0);
                float width = sz.width;
                float height = sz.height;

                // The zoom starts at the width/height ratio and ends at its inverse, neither below
                // 1.20, with the midpoint two thirds of the way toward the larger one. For
                // 1920x1080: initial 1.78, final 1.20, mid (2*1.778+1.2)/3 = 1.59.
                float scaleTilt = 1.20f;
                float initialScale, midScale, finalScale;
                initialScale = Math.max(scaleTilt, width / height);
                finalScale = Math.max(scaleTilt, height / width);
                if (width > height) {
                    midScale = (initialScale * 2 + finalScale) / 3;
                } else {
                    midScale = (initialScale + finalScale * 2) / 3;
                }

                // Locale.US keeps a dot as the decimal separator in the XML whatever the device
                // language; two decimals give, for example, "1.59".
                String sInitialScale = String.format(Locale.US, "%.2f", initialScale);
                String sMidScale = String.format(Locale.US, "%.2f", midScale);
                String sFinalScale = String.format(Locale.US, "%.2f", finalScale);

                m_fx1v1rotato90Desc = m_fx1v1rotato90Desc.replaceAll("initialScale", sInitialScale);
                m_fx1v1rotato90Desc = m_fx1v1rotato90Desc.replaceAll("midScale", sMidScale);
                m_fx1v1rotato90Desc = m_fx1v1rotato90Desc.replaceAll("finalScale", sFinalScale);
            }

            // Spans the whole clip; the storyboard's own times place the rotation within it, and
            // its resources resolve against the app assets.
            rotation_fx = m_timeline.addBuiltinTimelineVideoFx(0, video_duration, "Storyboard");
            rotation_fx.setStringVal("Description String", m_fx1v1rotato90Desc);
            rotation_fx.setStringVal("Resource Dir", "assets:");
        }

        //***Add video FX portrait
        if (isShareToStory) {
            if (m_fx1v1rotato90DescTemplate_Portrait != null && !m_fx1v1rotato90DescTemplate_Portrait.equals("")) {
                int beginingMs = (int) ((animationTimeMode - 1) * (video_duration) / 3000);
                int endMs = beginingMs + (int) (video_duration / 6000);
                if (animationTimeMode == 0) {
                    beginingMs = 0;
                }

                m_fx1v1rotato90Desc_Portrait = m_fx1v1rotato90DescTemplate_Portrait;
                m_fx1v1rotato90Desc_Portrait = m_fx1v1rotato90Desc_Portrait.replaceAll("time=\"rotationStartTimeInMilliSeconds\"", "time=\"" + beginingMs + "\"");
                m_fx1v1rotato90Desc_Portrait = m_fx1v1rotato90Desc_Portrait.replaceAll("time=\"rotationEndTimeInMilliSeconds\"", "time=\"" + endMs + "\"");
                NvsAVFileInfo avFileInfo = m_streamingContext.getAVFileInfo(resPath);
                if (avFileInfo.getVideoStreamCount() > 0) {
                    NvsSize sz = avFileInfo.getVideoStreamDimension(0);
                    avFileInfo.getVideoStreamRotation(0);
                    float width = sz.width;
                    float height = sz.height;

                    float scaleTilt = 1.25f;
                    float initialScale, midScale, finalScale;
                    initialScale = Math.max(scaleTilt, width / height);
                    finalScale = Math.max(scaleTilt, height / width);
                    if (width > height) {
                        midScale = (initialScale * 2 + finalScale) / 3;
                    } else {
                        midScale = (initialScale + finalScale * 2) / 3;
                    }

                    String sInitialScale = String.format(Locale.US, "%.2f", initialScale);
                    String sMidScale = String.format(Locale.US, "%.2f", midScale);
                    String sFinalScale = String.format(Locale.US, "%.2f", finalScale);

                    m_fx1v1rotato90Desc_Portrait = m_fx1v1rotato90Desc_Portrait.replaceAll("initialScale", sInitialScale);
                    m_fx1v1rotato90Desc_Portrait = m_fx1v1rotato90Desc_Portrait.replaceAll("midScale", sMidScale);
                    m_fx1v1rotato90Desc_Portrait = m_fx1v1rotato90Desc_Portrait.replaceAll("finalScale", sFinalScale);
                }

                // Attached over video_duration, the square clip's length, which is also the
                // portrait clip's length since both tracks hold the same file.
                rotation_fx_portrait = m_timeline_portrait.addBuiltinTimelineVideoFx(0, video_duration, "Storyboard");
                rotation_fx_portrait.setStringVal("Description String", m_fx1v1rotato90Desc_Portrait);
                rotation_fx_portrait.setStringVal("Resource Dir", "assets:");

            }
        }
    }


    /**
     * Adds a plain span for the given range; its trim listeners do nothing, so dragging it changes
     * no clip. Logs and returns null when the editor does not create the span.
     */
    private NvsTimelineTimeSpanV2 addTimeSpan(long inPoint, long outPoint) {
        m_timelineEditor.setTimeSpanType("NvsTimelineTimeSpan");

        NvsTimelineTimeSpanV2 timeSpan = m_timelineEditor.addTimeSpan(inPoint, outPoint);
        if (timeSpan == null) {
            Log.e(TAG, "addTimeSpan: " + " 添加TimeSpan失败!");
            return null;
        }

        timeSpan.setOnChangeListener(new NvsTimelineTimeSpanV2.OnTrimInChangeListener() {
            @Override
            public void onChange(long trimPoint, boolean isDrag) {

            }
        });

        timeSpan.setOnChangeListener(new NvsTimelineTimeSpanV2.OnTrimOutChangeListener() {
            @Override
            public void onChange(long trimPoint, boolean isDrag) {

            }
        });

        return timeSpan;
    }
    /**
     * Looks up the views and wires the share, back and play buttons. It also marks the middle
     * timing option to match the default mode and makes the seek bar display-only. Last of all it
     * builds the timelines through initTimeline.
     */
    private void initViews() {
        m_liveWindow =  findViewById(R.id.live_window);
        m_compileLayout = findViewById(R.id.waitLayout);
        m_compileText = findViewById(R.id.compiletext);
        playButton =  findViewById(R.id.playButton);
        shareButton = findViewById(R.id.share_btn);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored until loadVideo has finished, and while a compile is already running.
                if (loading_state != 2) {
                    return;
                }

                // engine state 5: compiling
                if (getCurrentEngineState() == 5) {
                    return;
                }

                Amplitude.getInstance().logEvent("confirm_Frameless_share");

                mFirebaseAnalytics.logEvent("confirm_Frameless_share", null);

                // An empty path from PathUtil means no compile starts and the controls stay
                // enabled.
                m_compilePath = PathUtil.getCompileFilePath(v.getContext());
                if (!m_compilePath.isEmpty()) {
                    // The controls are enabled again only when the compile fails to start.
                    // onCompileCompleted and onCompileFailed both finish the activity.
                    setButtonEnabled(false);
                    setWaitFlag(true);
                    // Output height comes from the shared TimelineData settings.
                    int resolution = TimelineData.instance().getCompileHeight();

                    m_streamingContext.setCustomCompileVideoHeight(resolution);

                    boolean ret;
                    // Story shares export the portrait timeline, all others the square one; both
                    // cover the full duration.
                    if (isShareToStory) {
                       ret = m_streamingContext.compileTimeline(m_timeline_portrait, 0, m_timeline_portrait.getDuration()
                                , m_compilePath, 256, 2, 0);
                    } else {

                        ret = m_streamingContext.compileTimeline(m_timeline, 0, m_timeline.getDuration()
                                , m_compilePath, 256, 2, 0);
                    }
                    // If the engine refuses to start, the wait layer is hidden and the controls
                    // are unlocked so the user can retry.
                    if (!ret) {
                        Log.d(TAG, "Failed to start compile");
                        setWaitFlag(false);
                        setButtonEnabled(true);
                    }
                }
            }
        });


        m_backBtnLayout = findViewById(R.id.back_btn);
        m_backBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks loading as cancelled so a download that finishes later does not build the
                // preview.
                loading_state=-1;
                finish();
            }
        });

        m_timelineEditor =  findViewById(R.id.timelineEditor);
        m_multiThumbnailSequenceView = m_timelineEditor.getMultiThumbnailSequenceView();

        mViewLandscapeBegining = findViewById(R.id.landscape_begining);
        mViewLandscapeMiddle = findViewById(R.id.landscape_middle);
        mViewLandscapeEnd = findViewById(R.id.landscape_end);

        // Highlight the default settings view.
        mPosViewSelected = findViewById(R.id.middle);
        mPosViewSelected.setSelected(true);
        // The middle option and marker match DEFAULT_ANIMATION_MODE 2.
        mViewLandscapeMiddle.setSelected(true);
        mCameraRollSelected = mViewLandscapeMiddle;
        mCameraRollSelected.setVisibility(View.VISIBLE);

        seekBarClip = findViewById(R.id.clipEdit_SeekBar);
        seekBarClip.setMax(SEEKBAR_MAX);

        // Consuming every touch stops the user from dragging the seek bar; it only mirrors the
        // playback position.
        seekBarClip.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });


        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loading_state != 2) {
                    return;
                }
                // States 0 and 4 restart from the beginning of the clip, state 3 stops playback,
                // and any other state leaves things unchanged.
                int engineState = m_streamingContext.getStreamingEngineState();
                // engine state 0: stopped, 3: playback
                if (engineState == 0
                        || engineState == 4)
                {
                    playVideo(0, video_duration);
                    playButton.setImageResource(R.drawable.ic_pause_button);
                } else if (engineState == 3) {
                    m_streamingContext.stop();
                    playButton.setImageResource(R.drawable.ic_play_button);
                }
            }
        });
        // Runs after the live window has been found, since initTimeline connects the square
        // timeline to it.
        if (!initTimeline()) {
        }
    }

    /**
     * Turns every interactive control on or off together; used to lock the screen while a compile
     * runs.
     */
    private void setButtonEnabled(boolean enabled) {
         shareButton.setEnabled(enabled);
         playButton.setEnabled(enabled);
         m_liveWindow.setEnabled(enabled);
         m_timelineEditor.setEnabled(enabled);
         m_multiThumbnailSequenceView.setEnabled(enabled);
    }


    /**
     * INVISIBLE hides the wait layer but keeps its space in the layout.
     */
    private void setWaitFlag(boolean visible) {
        if (visible) {
            m_compileLayout.setVisibility(View.VISIBLE);
        } else {
            m_compileLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Rebuilds the thumbnail strip from the first clip's current trim and timeline points; returns
     * false when there is no clip.
     */
    private boolean updateSequenceView() {
        ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> thumbnailSequenceDescArray = new ArrayList<>();
        NvsVideoClip videoClip = m_videoTrack.getClipByIndex(0);
        if (videoClip == null) {
            return false;
        }

        NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc desc = new NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc();
        desc.mediaFilePath = videoClip.getFilePath();
        long trimIn = videoClip.getTrimIn();
        long trimOut = videoClip.getTrimOut();
        desc.trimIn = trimIn;
        desc.trimOut = trimOut;
        desc.inPoint = videoClip.getInPoint();
        desc.outPoint = videoClip.getOutPoint();
        desc.stillImageHint = false;

        thumbnailSequenceDescArray.add(desc);
        updateTimelineEditorData(thumbnailSequenceDescArray);
        return true;
    }

    /**
     * Reinitialises the editor with the new descriptors, using the source file's full length from
     * its file info rather than the timeline's.
     */
    private void updateTimelineEditorData(ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> thumbnailSequenceDescArray) {
        NvsAVFileInfo nvsAVFileInfo = m_streamingContext.getAVFileInfo(resPath);
        long duration = nvsAVFileInfo.getDuration();

        int leftPadding = Util.dip2px(this, 35);
        int screenW = getResources().getDisplayMetrics().widthPixels;

        long clipOut = nvsAVFileInfo.getDuration();
        m_timelineEditor.initTimelineEditor(thumbnailSequenceDescArray, duration);
    }

    @Override
    protected void onDestroy() {
        // The context outlives this activity, so its callbacks are cleared and this screen's
        // timelines removed before the reference is dropped; a running download is cancelled
        // afterwards.
        if (m_streamingContext != null) {
            m_streamingContext.setCompileCallback(null);
            m_streamingContext.setCompileCallback2(null);
            m_streamingContext.setPlaybackCallback(null);
            m_streamingContext.setPlaybackCallback2(null);
            if (m_timeline != null) {
                m_streamingContext.removeTimeline(m_timeline);
            }
            if (m_timeline_portrait != null) {
                m_streamingContext.removeTimeline(m_timeline_portrait);
            }
        }
        m_streamingContext = null;
        super.onDestroy();
        if (mDownloadTask != null && !mDownloadTask.isCancelled()) {
            mDownloadTask.cancel(true);
            mDownloadTask = null;
        }
    }

    @Override
    protected void onPause() {
        // Stops playback while the screen is hidden.
        super.onPause();
        if (m_streamingContext != null) {
            m_streamingContext.stop();
        }
    }


    @Override
    public void onCompileProgress(NvsTimeline timeline, int progress) {
        // Builds text such as the exporting label, then 42, then the percent string.
        String compiling = getResources().getString(R.string.common_exporting);
        String s = compiling + String.valueOf(progress) + getResources().getString(R.string.percent);
        m_compileText.setText(s);
    }

    @Override
    public void onCompileFailed(NvsTimeline timeline) {
        Toast.makeText(getApplicationContext(), getResources().getString(R.string.edit_error_compile_video), Toast.LENGTH_LONG).show();
        setWaitFlag(false);
        setResult(Activity.RESULT_CANCELED);
        finish();
    }


    @Override
    public void onCompileFinished(NvsTimeline timeline) {

    }

    @Override
    public void onCompileCompleted(NvsTimeline timeline, boolean isCanceled) {
        // The overlays are removed from the square timeline once the export ends, whether it was
        // cancelled or not.
        m_timeline.deleteWatermark();
        if (m_nameCaption != null) 
            m_timeline.removeCaption(m_nameCaption);
        if (m_flvCaption != null)
            m_timeline.removeCaption(m_flvCaption);
        if (m_flvSticker != null) 
            m_timeline.removeAnimatedSticker(m_flvSticker);

        if (isCanceled) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.edit_info_cancel_video), Toast.LENGTH_LONG).show();
        } else {
            Log.i(TAG, " onCompileCompleted compilePath:" + m_compilePath);
        }
        setWaitFlag(false);
        // Local flow: on success the output path and the original shareto value are returned with
        // RESULT_OK; a cancel returns RESULT_CANCELED with no data.
        if (!isFromReact) {
            if (!isCanceled) {
                Intent intent = new Intent();
                intent.putExtra("shareto", m_strShareToWhere);
                intent.putExtra("compilePath", m_compilePath);
                setResult(Activity.RESULT_OK, intent);
            } else {
                setResult(Activity.RESULT_CANCELED);
            }
            finish();
        } else if (isFromReact) {
            // Download flow: on success the file goes to the share method for the requested
            // platform; the screen finishes either way, just after that share activity has been
            // started.
            if(!isCanceled) {
                if (react_platform.equals(INSTAGRAM)) {
                    shareToInstagram(m_compilePath, react_shareUrl, react_shareMessage, react_shareDestination);
                } else if (react_platform.equals(MESSENGER)) {
                    shareToMessenger(m_compilePath, react_shareUrl, react_shareMessage);
                } else if (react_platform.equals(WHATSAPP)) {
                    shareToWhatsApp(m_compilePath, react_shareUrl, react_shareMessage);
                } else if (react_platform.equals(SMS)) {
                    shareToSMS(m_compilePath, react_shareUrl, react_shareMessage);
                } else if (react_platform.equals(FACEBOOK)) {
                    shareToFacebook(m_compilePath, react_shareUrl, react_shareMessage);
                } else if (react_platform.equals(TWITTER)) {
                    shareToTwitter(m_compilePath, react_shareUrl, react_shareMessage);
                } else if (react_platform.equals(MORE)) {
                    shareToOthers(m_compilePath, react_shareUrl, react_shareMessage);
                }
            }
            finish();
        }
    }

    /**
     * The empty body makes the system back action do nothing, leaving the back button layout to
     * close the screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onPlaybackStopped(NvsTimeline timeline) {
        playButton.setImageResource(R.drawable.ic_play_button);
    }

    @Override
    public void onPlaybackEOF(NvsTimeline timeline) {
    }

    @Override
    public void onPlaybackPreloadingCompletion(NvsTimeline timeline) {

    }

    @Override
    protected void onResume() {
        // The full-screen flags are applied again on every resume.
        super.onResume();
        hideBottomNavigationBar();
    }

    /**
     * Immersive sticky full screen: the status and navigation bars are hidden and the layout
     * extends beneath them.
     */
    private void hideBottomNavigationBar() {
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        decorView.setSystemUiVisibility(uiOptions);
    }

    /**
     * Handles a tap on a timing option. The old option is deselected and made clickable again,
     * while the tapped one is selected and locked. Its mode is then set, the rotation effect
     * rebuilt and its marker shown, and playback restarts from the start. The no-rotation option
     * sets mode 0 and shows no marker, and nothing happens before a clip is loaded.
     */
    public void positionSelected(View view) {
        NvsVideoClip videoClip = m_videoTrack.getClipByIndex(0);
        if (videoClip == null) {
            return;
        }
        long threadDuration = m_timeline.getDuration() / 3;
        mPosViewSelected.setSelected(false);
        mCameraRollSelected.setVisibility(View.INVISIBLE);
        mPosViewSelected.setClickable(true);
        view.setSelected(true);
        mPosViewSelected = view;
        mPosViewSelected.setClickable(false);

        switch (view.getId()) {
            case R.id.begining:
                animationTimeMode = 1;
                setRotationAnimation();
                mCameraRollSelected = mViewLandscapeBegining;
                mCameraRollSelected.setVisibility(View.VISIBLE);
                break;
            case R.id.middle:
                animationTimeMode = 2;
                setRotationAnimation();
                mCameraRollSelected = mViewLandscapeMiddle;
                mCameraRollSelected.setVisibility(View.VISIBLE);
                break;
            case R.id.end:
                animationTimeMode = 3;
                setRotationAnimation();
                mCameraRollSelected = mViewLandscapeEnd;
                mCameraRollSelected.setVisibility(View.VISIBLE);
                break;
            case R.id.norotation:
                animationTimeMode = 0;
                setRotationAnimation();
                break;
            default:
                break;
        }
        playVideo(0, video_duration);

    }


    /**
     * Creates a 720x720, 25 fps, 44.1 kHz stereo timeline, plus a 720x1280 one with the same rates
     * for story shares. Only the square one is connected to the live window. It then registers the
     * compile and playback callbacks and adds one video track to each timeline. Returns false only
     * when there is no context.
     */
    private boolean initTimeline() {
        if (m_streamingContext == null) {
            return false;
        }

        NvsVideoResolution videoEditRes = new NvsVideoResolution();
        videoEditRes.imageWidth = VIDEO_WIDTH_SQUARE;
        videoEditRes.imageHeight = VIDEO_HEIGHT_SQUARE;
        videoEditRes.imagePAR = new NvsRational(1, 1);
        NvsRational videoFps = new NvsRational(25, 1);
        NvsAudioResolution audioEditRes = new NvsAudioResolution();
        audioEditRes.sampleRate = 44100;
        audioEditRes.channelCount = 2;
        m_timeline = m_streamingContext.createTimeline(videoEditRes, videoFps, audioEditRes);


        if (isShareToStory) {
            // The resolution object is changed only after the square timeline has been created
            // from it.
            videoEditRes.imageWidth = VIDEO_WIDTH_PORTRAIT;
            videoEditRes.imageHeight = VIDEO_HEIGHT_PORTRAIT;
            m_timeline_portrait = m_streamingContext.createTimeline(videoEditRes, videoFps, audioEditRes);
        }

        // 设置时间线滤镜(captions, stickers, fx包)不使用淡入淡出效果
        m_streamingContext.setDefaultCaptionFade(false);
        m_streamingContext.connectTimelineWithLiveWindow(m_timeline, m_liveWindow);
        m_streamingContext.setCompileCallback(this);
        m_streamingContext.setCompileCallback2(this);
        m_streamingContext.setPlaybackCallback(this);
        // The track is what processVideo appends the clip to, so this must run before loadVideo.
        m_videoTrack = m_timeline.appendVideoTrack();

        if (isShareToStory) {
            m_videoTrack_portrait = m_timeline_portrait.appendVideoTrack();
        }

        return true;
    }

    /**
     * Places the installed animated sticker over the whole timeline at 20% scale on the square
     * frame and 10% on the portrait frame. For a scaled size of 80x40 on the 720x720 frame, the
     * offset is x = 360 - 40 - 10 = 310 and y = -(360 - 20 - 10 + 30) = -360. If the square
     * sticker cannot be added, the portrait one is skipped too.
     */
    private void addFlvSticker() {
        long video_duration = m_timeline.getDuration();
        m_flvSticker = m_timeline.addAnimatedSticker(0,video_duration, m_animatedStickerId.toString());
        if (m_flvSticker == null) {
            Log.e(TAG, "addAnimatedSticker for FLV failed");
            return;
        }

        float scale = 0.2f;
        m_flvSticker.setScale(scale);
        RectF boundingRect = m_flvSticker.getOriginalBoundingRect();
        float width = boundingRect.right - boundingRect.left;
        width *= scale;
        float height = boundingRect.top - boundingRect.bottom;
        height *= scale;

        // The square frame's width is used for both axes; it equals the height there.
        float outHeight = m_timeline.getVideoRes().imageHeight;
        float outWidth = m_timeline.getVideoRes().imageWidth;

        PointF newTranslation = new PointF(outWidth/2 - width /2 - CAPTION_MARGIN, -(outWidth/2 - height/2  - CAPTION_MARGIN + 30) ); //+30 is offset
        m_flvSticker.setTranslation(newTranslation);

        /////  portrait ---------------------------
        if (isShareToStory) {
            long video_duration_portrait = m_timeline_portrait.getDuration();
            m_flvSticker_portrait = m_timeline_portrait.addAnimatedSticker(0,video_duration_portrait, m_animatedStickerId.toString());
            if (m_flvSticker_portrait == null) {
                Log.e(TAG, "addAnimatedSticker Portrait for FLV failed");
                return;
            }

            scale = 0.1f;
            m_flvSticker_portrait.setScale(scale);
            boundingRect = m_flvSticker_portrait.getOriginalBoundingRect();
            width = boundingRect.right - boundingRect.left;
            width *= scale;
            height = boundingRect.top - boundingRect.bottom;
            height *= scale;

            outHeight = m_timeline_portrait.getVideoRes().imageHeight;
            outWidth = m_timeline_portrait.getVideoRes().imageWidth;

            // The portrait offset is pulled 40 px further in on x and uses the 1280 height with a
            // 170 px shift on y.
            newTranslation = new PointF(outWidth/2 - width /2 - CAPTION_MARGIN - 40,-(outHeight/2 - height/2 - CAPTION_MARGIN - 170) );
            m_flvSticker_portrait.setTranslation(newTranslation);
        }
    }
    /**
     * Adds the given text as a black size-16 caption over the clip, positioned near the frame edge
     * by the same formula as the sticker, with fixed extra offsets on the portrait frame.
     */
    private void addFlvCaption(String flvValue) {
        m_flvCaption = m_timeline.addCaption(flvValue, 0,video_duration,null);
        if (m_flvCaption == null) {
            Log.e(TAG, "addCaption failed: " + flvValue);
            return;
        }

        m_flvCaption.setFontSize(16);
        m_flvCaption.setFontByFilePath(CAPTION_FONT_PATH);
        m_flvCaption.setTextColor(new NvsColor(0f, 0f, 0f, 1f));

        RectF boundingRect = m_flvCaption.getTextBoundingRect();
        float width = boundingRect.right - boundingRect.left;
        float height = boundingRect.top - boundingRect.bottom;

        float outHeight = m_timeline.getVideoRes().imageHeight;
        float outWidth = m_timeline.getVideoRes().imageWidth;

        PointF newTranslation = new PointF(outWidth/2 - width /2 - CAPTION_MARGIN,-(outWidth/2 - height/2 - CAPTION_MARGIN) ); //bottom of rotated video

        m_flvCaption.setCaptionTranslation(newTranslation);

        /////  portrait ---------------------------
        if (isShareToStory) {
            m_flvCaption_portrait = m_timeline_portrait.addCaption(flvValue, 0,video_duration,null);
            if (m_flvCaption_portrait == null) {
                Log.e(TAG, "addCaption Portrait failed: " + flvValue);
                return;
            }

            m_flvCaption_portrait.setFontSize(16);
            m_flvCaption_portrait.setFontByFilePath(CAPTION_FONT_PATH);
            m_flvCaption_portrait.setTextColor(new NvsColor(0f, 0f, 0f, 1f));

            boundingRect = m_flvCaption_portrait.getTextBoundingRect();
            width = boundingRect.right - boundingRect.left;
            height = boundingRect.top - boundingRect.bottom;

            outHeight = m_timeline_portrait.getVideoRes().imageHeight;
            outWidth = m_timeline_portrait.getVideoRes().imageWidth;

            newTranslation = new PointF(outWidth/2 - width /2 - CAPTION_MARGIN - 50,-(outHeight/2 - height/2 - CAPTION_MARGIN - 180) ); //bottom
            m_flvCaption_portrait.setCaptionTranslation(newTranslation);
        }
    }
    
    /**
     * Reads the whole asset as UTF-8 in one read sized by available(); returns null on an I/O
     * error, which callers treat as no template.
     */
    private String readAssetsTxt(Context context, String fileName) {
        try {
            InputStream is = context.getAssets().open(fileName);
            int size = is.available();
            byte[] buffer = new byte[ size ];
            is.read(buffer);
            is.close();
            String text = new String(buffer, "utf-8");
            return text;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Sets the play icon and then stops the engine.
     */
    private void stopPlay() {
        playButton.setImageResource(R.drawable.ic_play_button);
        m_streamingContext.stop();
    }
    
    /**
     * Always plays the square timeline between the given points; does nothing before initTimeline
     * has created it.
     */
    private void playVideo(long inPonit, long outPoint) {
        if (m_timeline == null) {
            return;
        }
        playButton.setImageResource(R.drawable.ic_pause_button);
        m_streamingContext.playbackTimeline(m_timeline, inPonit, outPoint, 0, true, 8);
    }

    private int getCurrentEngineState() {
        return m_streamingContext.getStreamingEngineState();
    }
    @Override
    public void onPlaybackTimelinePosition(NvsTimeline timeline, long position) {
        long duration = m_timeline.getDuration();

        int progress = (int) (position * (float) SEEKBAR_MAX / duration);
        seekBarClip.setProgress(progress);
    }
    
    public void shareToInstagram(String fileName, String url, String message, String shareDest) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType(type);
        File media = new File(fileName);
        // getUriForFile throws if the file is outside the paths this provider authority exposes.
        Uri uri = FileProvider.getUriForFile(this, "com.velsalin.kamino.fileprovider", media);
        Uri uri2 = Uri.fromFile(media);
        share.putExtra(Intent.EXTRA_STREAM, uri);

        PackageManager pm = getPackageManager();
        List<ResolveInfo> resInfo = pm.queryIntentActivities(share, 0);
        List<LabeledIntent> targetedShareIntents = new ArrayList<>();
        Boolean installedflag = false;



        for (int i = 0; i < resInfo.size(); i++) {
            // Extract the label, append it, and repackage it in a LabeledIntent
            ResolveInfo ri = resInfo.get(i);
            String packageName = ri.activityInfo.packageName;
            System.out.println("packageName---->" + packageName);

            // The explicit component plus FLAG_GRANT_READ_URI_PERMISSION lets that one activity
            // read the file; the loop stops at the first match.
            if (shareDest.equals("feed")) {
                if (ri.activityInfo.packageName.contains("com.instagram.android")
                        && ri.activityInfo.name.contains("com.instagram.share.handleractivity.ShareHandlerActivity")) {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType(type);
                    intent.setDataAndType(uri, getContentResolver().getType(uri));
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    startActivity(intent);
                    installedflag = true;

                    targetedShareIntents.add(new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));
                    break;
                }
            }

            if (shareDest.equals("story")) {
                if (ri.activityInfo.packageName.contains("com.instagram.android")
                        && ri.activityInfo.name.contains("com.instagram.share.handleractivity.StoryShareHandlerActivity")) {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType(type);
                    intent.setDataAndType(uri, getContentResolver().getType(uri));
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    startActivity(intent);
                    installedflag = true;

                    targetedShareIntents.add(new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));
                    break;
                }
            }
        }

        if(!installedflag) {
            String appName = getResources().getString(R.string.post_app_instagram);
            Toast.makeText(this,getResources().getString(R.string.post_info_not_install,appName),Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same lookup as the other targeted shares, matching the Messenger share handler; only the
     * video is sent, and url and message are not attached.
     */
    public void shareToMessenger(String fileName, String url, String message) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType(type);
        File media = new File(fileName);
        Uri uri = FileProvider.getUriForFile(this, "com.velsalin.kamino.fileprovider", media);
        share.putExtra(Intent.EXTRA_STREAM, uri);

        PackageManager pm = getPackageManager();
        List<ResolveInfo> resInfo = pm.queryIntentActivities(share, 0);
        List<LabeledIntent> targetedShareIntents = new ArrayList<>();
        Boolean installedflag = false;


        for (int i = 0; i < resInfo.size(); i++) {
            // Extract the label, append it, and repackage it in a LabeledIntent
            ResolveInfo ri = resInfo.get(i);
            String packageName = ri.activityInfo.packageName;
            System.out.println("packageName---->" + packageName);
            if (ri.activityInfo.packageName.contains("com.facebook.orca") && ri.activityInfo.name.contains("com.facebook.messenger.intents.ShareIntentHandler")) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                intent.setAction(Intent.ACTION_SEND);
                intent.setType(type);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                startActivity(intent);
                installedflag = true;

                targetedShareIntents.add(new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));
                break;
            }
        }

        if(!installedflag) {
            String appName = getResources().getString(R.string.post_app_messenger);
            Toast.makeText(this,getResources().getString(R.string.post_info_not_install,appName),Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Matches the Facebook composer's share alias; only the video is sent, with no text.
     */
    public void shareToFacebook(String fileName, String url, String message) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType(type);
        File media = new File(fileName);

        Uri uri = FileProvider.getUriForFile(this, "com.velsalin.kamino.fileprovider", media);
        share.putExtra(Intent.EXTRA_STREAM, uri);

        PackageManager pm = getPackageManager();
        List<ResolveInfo> resInfo = pm.queryIntentActivities(share, 0);
        List<LabeledIntent> targetedShareIntents = new ArrayList<>();
        Boolean installedflag = false;



        for (int i = 0; i < resInfo.size(); i++) {
            // Extract the label, append it, and repackage it in a LabeledIntent
            ResolveInfo ri = resInfo.get(i);
            String packageName = ri.activityInfo.packageName;
            System.out.println("packageName---->" + packageName);
            if (ri.activityInfo.packageName.contains("com.facebook.katana") && ri.activityInfo.name.contains("com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias")) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                intent.setAction(Intent.ACTION_SEND);
                intent.setType(type);
                intent.putExtra(Intent.EXTRA_STREAM, uri);

                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);
                installedflag = true;

                targetedShareIntents.add(new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));
                break;
            }
        }

        if(!installedflag) {
            String appName = getResources().getString(R.string.post_app_facebook);
            Toast.makeText(this,getResources().getString(R.string.post_info_not_install,appName),Toast.LENGTH_LONG).show();
        }
    }

    public void shareToTwitter(String fileName, String url, String message) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType(type);
        File media = new File(fileName);
        Uri uri = FileProvider.getUriForFile(this, "com.velsalin.kamino.fileprovider", media);
        share.putExtra(Intent.EXTRA_STREAM, uri);

        PackageManager pm = getPackageManager();
        List<ResolveInfo> resInfo = pm.queryIntentActivities(share, 0);
        List<LabeledIntent> targetedShareIntents = new ArrayList<>();
        Boolean installedflag = false;
        for (int i = 0; i < resInfo.size(); i++) {
            // Extract the label, append it, and repackage it in a LabeledIntent
            ResolveInfo ri = resInfo.get(i);
            String packageName = ri.activityInfo.packageName;
            if (ri.activityInfo.packageName.contains("com.twitter.android") && ri.activityInfo.name.contains("com.twitter.composer.ComposerActivity")) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("*/*");
                if (message != null && !message.isEmpty() && url != null && !url.isEmpty()) {
                    intent.putExtra(Intent.EXTRA_TEXT, message + " " + url);
                }

                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                startActivity(intent);
                installedflag = true;

                targetedShareIntents.add(new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));
                break;
            }
        }
        if(!installedflag) {
            String appName = getResources().getString(R.string.post_app_twitter);
            Toast.makeText(this,getResources().getString(R.string.post_info_not_install,appName),Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends to the default SMS app when one is set, otherwise through a chooser; text is attached
     * only when message and url are both non-empty.
     */
    public void shareToSMS(String fileName, String url, String message) {
        final Uri uri = FileProvider.getUriForFile(this, "com.velsalin.kamino.fileprovider", new File(fileName));
        Intent send = new Intent();
        send.setType("*/*");
        send.setAction(Intent.ACTION_SEND);
        send.putExtra(Intent.EXTRA_STREAM, uri);
        if (message != null && !message.isEmpty() && url != null && !url.isEmpty()){
            send.putExtra(Intent.EXTRA_TEXT, message + " " + url);
        }
        send.setDataAndType(uri, getContentResolver().getType(uri));
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        String defaultSmsPkgName = Telephony.Sms.getDefaultSmsPackage(this);
        if (defaultSmsPkgName != null) {
            send.setPackage(defaultSmsPkgName);
            startActivity(send);
        } else {
            startActivity(Intent.createChooser(send, "Share video!"));
        }
    }

    /**
     * Matches the WhatsApp contact picker and attaches text under the same both-non-empty rule; a
     * toast reports when no match is found.
     */
    public void shareToWhatsApp(String fileName, String url, String message) {

        boolean installedflag=false;
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType(type);
        File media = new File(fileName);
        Uri uri = FileProvider.getUriForFile(this, "com.velsalin.kamino.fileprovider", media);
        share.putExtra(Intent.EXTRA_STREAM, uri);

        PackageManager pm = getPackageManager();
        List<ResolveInfo> resInfo = pm.queryIntentActivities(share, 0);
        List<LabeledIntent> targetedShareIntents = new ArrayList<>();
        for (int i = 0; i < resInfo.size(); i++) {
            // Extract the label, append it, and repackage it in a LabeledIntent
            ResolveInfo ri = resInfo.get(i);
            String packageName = ri.activityInfo.packageName;
            System.out.println("packageName---->" + packageName);
            if (ri.activityInfo.packageName.contains("com.whatsapp") && ri.activityInfo.name.contains("com.whatsapp.ContactPicker")) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("*/*");
                if (message != null && message.isEmpty() == false && url != null && url.isEmpty() == false){
                    intent.putExtra(Intent.EXTRA_TEXT, message + " " + url);
                }
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                startActivity(intent);
                installedflag = true;

                targetedShareIntents.add(new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));
                break;
            }
        }

        if(!installedflag) {
            String appName = getResources().getString(R.string.post_app_whatsapp);
            Toast.makeText(this,getResources().getString(R.string.post_info_not_install,appName),Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Always opens the system chooser with the file and, when message and url are both non-empty,
     * the joined text.
     */
    public void shareToOthers(String fileName, String url, String message) {

        final Uri uri = FileProvider.getUriForFile(this, "com.velsalin.kamino.fileprovider", new File(fileName));
        Intent send = new Intent();
        send.setType("*/*");
        send.setAction(Intent.ACTION_SEND);
        send.putExtra(Intent.EXTRA_STREAM, uri);
        if (message != null && message.isEmpty() == false && url != null && url.isEmpty() == false){
            send.putExtra(Intent.EXTRA_TEXT, message + " " + url);
        }
        send.setDataAndType(uri, getContentResolver().getType(uri));
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(send, "Share video!"));
    }
}
