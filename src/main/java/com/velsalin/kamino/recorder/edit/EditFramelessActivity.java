/*
 * Shows a muted preview of the clips held in TimelineData and lets the user pick a reveal time, in
 * microseconds, by touching a seek bar or a thumbnail strip. Save returns that time in the result
 * under "revealTime", and Cancel or Back returns RESULT_CANCELED. onCreate reads the offset, scale
 * and extra rotation from an SRTInfo extra, probes the first clip's size, binds the views, builds
 * a timeline on the streaming context and then the thumbnail strip. The probed width and height
 * pick the mask drawable, the live window's size and position (chosen once after the first layout
 * pass) and the strip scale. The touch handlers share video_duration and reveal_time: each turns a
 * touch position into a time and seeks the timeline there.
 */
package com.velsalin.kamino.recorder.edit;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.brentvatne.exoplayer.DetectPhoneGrade;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.velsalin.kamino.R;
import com.velsalin.kamino.recorder.edit.data.SRTInfo;
import com.velsalin.kamino.recorder.utils.ScreenUtils;
import com.velsalin.kamino.recorder.utils.TimeFormatUtil;
import com.velsalin.kamino.recorder.utils.TimelineData;
import com.velsalin.kamino.recorder.utils.TimelineUtil;
import com.velsalin.kamino.recorder.utils.Util;
import com.velsalin.kamino.recorder.utils.dataInfo.VideoClipFxInfo;
import com.meicam.sdk.NvsAVFileInfo;
import com.meicam.sdk.NvsAudioResolution;
import com.meicam.sdk.NvsLiveWindowExt;
import com.meicam.sdk.NvsMultiThumbnailSequenceView;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsSize;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoFx;
import com.meicam.sdk.NvsVideoResolution;
import com.meicam.sdk.NvsVideoTrack;

import java.util.ArrayList;

/**
 * Implements the engine callback and both playback callback interfaces so it can register itself
 * with the streaming context. It registers in onCreate and onResume and clears the registrations
 * in onPause.
 */
public class EditFramelessActivity extends AppCompatActivity implements NvsStreamingContext.StreamingEngineCallback, NvsStreamingContext.PlaybackCallback, NvsStreamingContext.PlaybackCallback2  {
    private static final String TAG = "FW.EditFrameless";
    private static final int TIMELINE_TYPE_EDIT = 1;
    private static final int TIMELINE_TYPE_REVIEW = 2;
    /**
     * The seek bar's progress range is 200 steps across the whole timeline, so one step is 1/200
     * of its duration, for example 150,000 µs on a 30,000,000 µs timeline.
     */
    private static final int SEEKBAR_MAX                      = 10 * 20;
    private static final int SEQUENCE_VIEW_TOTAL_MARGIN       = 20;
    private static final int TIMELINE_PADDING = 13;
    /**
     * Longest track kept, 30,000,000 µs. rebuildTimeline cuts anything past it, and
     * checkoutAddLayoutEnabled caps default trim-outs at it.
     */
    public static final long MAXTIME = 30000000;
    private static final int  MESSAGE_UPDATEPLAYSTATE = 1;

    private SeekBar seekBarClip;
    private ImageView m_imageView_lock;

    // Timeline and AVFile information
    private NvsStreamingContext m_streamingContext;
    private NvsTimeline m_timeline;
    private NvsVideoTrack m_videoTrack;
    private NvsLiveWindowExt m_liveWindow;
    private long m_trimIn;
    private long m_trimOut;
    private LinearLayout m_topMask;
    private LinearLayout m_bottomMask;

    private NvsMultiThumbnailSequenceView m_multiThumbnailSequenceView;

    private Button m_buttonSave;
    private Button m_buttonCancel;
    /**
     * Clip list taken from TimelineData. applyRotate, updateTrimInfo and the non-review branch of
     * rebuildTimeline read only its first entry.
     */
    private ArrayList<ClipInfo> m_videoClipArray;

    /**
     * Microseconds used to turn a touch ratio into a time. get_video_size sets it to the first
     * file's duration, and updateSequenceView later replaces it with the timeline's duration,
     * which reflects trims, speed and the MAXTIME cut.
     */
    private long video_duration;
    /**
     * Probed size of the first clip, with the sides swapped for an extra rotation of 90 or 270 so
     * that it describes the picture as shown. It selects the layout, the mask and the timeline
     * resolution.
     */
    private double video_width;
    private double video_height;

    /**
     * Live window size measured in the first global layout pass. It is zero before that pass, and
     * the thumbnail touch handler divides by a width derived from it.
     */
    private double full_view_height;
    private double full_view_width;
    /**
     * Size the layout methods give the live window and the frameless mask. In the landscape layout
     * it is wider than full_view_width.
     */
    private double original_view_width;
    private double original_view_height;

    /**
     * Set by get_video_size so that the later calls in initTimeline and rebuildTimeline skip
     * probing again.
     */
    private boolean video_size_initialized = false;
    /**
     * Offset in video pixels from the SRTInfo extra. The layout methods convert it to view pixels
     * by multiplying by original_view_width / video_width, or by the heights for Y.
     */
    private int videoTranslateX=0;
    private int videoTranslateY=0;
    private float videoScaleX=1;
    private float videoScaleY=1;

    /**
     * Extra rotation in degrees from SRTInfo. Values of 90 and 270 swap the probed width and
     * height.
     */
    private int videoExtraRotateAngle = 0;

    private TextView m_revealTimeTextView;
    /**
     * Selected reveal point in microseconds. It is loaded from the "revealTime" extra, updated by
     * both touch handlers and returned by Save.
     */
    private long reveal_time = 0;
    private ImageView m_framelessMask;
    /**
     * Strip margins of 17 dp and 12 dp, set in initUIView and used to map a touch's raw X onto the
     * thumbnail strip.
     */
    private int sequence_view_left_margin;
    private int sequence_view_right_margin;
    /**
     * Fraction of the stretched live window width hidden on each side in the landscape layout. At
     * 0.138 per side, 72.4% of the window stays visible.
     */
    private double view_land_stretch_margin_ratio = 0.138;

    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Dialog that the key listener dismisses on a Back key-down.
     */
    AlertDialog m_dialog = null;

    // Dismiss the dialog when the back key is pressed
    private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                    && m_dialog != null && m_dialog.isShowing()) {
                m_dialog.dismiss();
            }
            // Returning false leaves the key event unconsumed, so normal Back handling still runs
            // after the dismiss.
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated instance is not restored: it finishes at once and sets quitOnCreate so that
        // onDestroy returns early. Because finish() is called inside onCreate, Android goes
        // straight to onDestroy, so onResume and onPause do not run for this instance.
        if (savedInstanceState != null) {
            quitOnCreate = true;
            finish();
            return;
        }

        // Remove status bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());

        // Create the StreamingContext instance.
        m_streamingContext = NvsStreamingContext.getInstance();
        // Reuses the process-wide streaming context when one exists, and initializes it with the
        // asset path shown only when getInstance returns null.
        if (m_streamingContext == null) {
            m_streamingContext = NvsStreamingContext.init(this, "assets:/1756-80-59f6077c4f3c171821516fab49075862.lic", DetectPhoneGrade.getAndroidDevicePowerGrade()!=4?2:1);
        }

        setContentView(R.layout.nv_activity_edit_frameless);

        // initData must come first, because the size probe, the UI setup and the timeline all read
        // m_videoClipArray and the SRTInfo values it loads.
        initData();
        // Probing before initUIView lets setupFramelessMask choose the mask from the video's
        // shape. With an empty list the size stays 0 by 0, which selects the vertical mask.
        if (m_videoClipArray.size() != 0
                && !video_size_initialized) {
            get_video_size(m_videoClipArray.get(0));
        }
        // Initialize UI elements
        initUIView();

        // Create timeline
        initTimeline();
        initContextListener();

        // Set UI control callback
        setControlListener();
        // This runs after initTimeline, so its default trims change only the ClipInfo objects and
        // not the clips already appended. applyRotate then turns the first appended clip, and
        // updateSequenceView needs the finished track to size the strip.
        checkoutAddLayoutEnabled();
        applyRotate();
        seekTimeline(0);
        updateSequenceView();
    }
    /**
     * Builds one thumbnail descriptor per clip on the track, copying its trims and in/out points.
     * It then scales the strip so the whole timeline fills the screen width less 40 dp. Example: a
     * 1080 px screen at density 3 leaves 960 px, which over a 30,000,000 µs timeline is 0.000032
     * px per µs.
     */
    private void updateSequenceView(){
        ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> thumbnailSequenceDescArray = new ArrayList<>();
        for (int i = 0; i < m_videoTrack.getClipCount(); i++) {
            NvsVideoClip clip = m_videoTrack.getClipByIndex(i);
            if (clip != null) {
                NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc desc = new NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc();
                desc.mediaFilePath = clip.getFilePath();
                desc.trimIn = clip.getTrimIn();
                desc.trimOut = clip.getTrimOut();
                desc.inPoint = clip.getInPoint();
                desc.outPoint = clip.getOutPoint();
                desc.stillImageHint = false;
                thumbnailSequenceDescArray.add(desc);
            }
        }
        int screenWidth = Util.getScreenWidth(this) - Util.dip2px(this,40);
        double pixelPerMicrosecond = screenWidth / (double) m_timeline.getDuration();
        // Replaces the file duration from get_video_size, so touch positions map onto the timeline
        // actually shown.
        video_duration = m_timeline.getDuration();
        m_multiThumbnailSequenceView.setPixelPerMicrosecond(pixelPerMicrosecond);
        m_multiThumbnailSequenceView.setThumbnailSequenceDescArray(thumbnailSequenceDescArray);

    }

    /**
     * Registers this activity for all three callbacks. onPause clears them, and onResume calls
     * this again.
     */
    private void initContextListener() {
        m_streamingContext.setStreamingEngineCallback(this);
        m_streamingContext.setPlaybackCallback(this);
        m_streamingContext.setPlaybackCallback2(this);
    }

    private void initData() {
        // Runs before anything else so the SRTInfo rotation is known before get_video_size decides
        // whether to swap width and height.
        loadIntent();
        // Sequence container
        m_trimIn  = -1;
        m_trimOut = -1;
        m_videoClipArray = new ArrayList<>();
        m_videoClipArray = TimelineData.instance().getClipInfoData();
    }



    /**
     * Reads the SRTInfo and revealTime extras. When either is missing, its values fall back to no
     * offset, scale 1, no rotation and a reveal time of 0.
     */
    private void loadIntent() {
        // Load data from intent
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("SRTInfo")
                && intent.getExtras().getSerializable("SRTInfo") != null) {
            SRTInfo srtInfo = (SRTInfo) intent.getExtras().getSerializable("SRTInfo");
            videoTranslateX = srtInfo.translateX;
            videoTranslateY = srtInfo.translateY;
            videoScaleX = srtInfo.scaleX;
            videoScaleY = srtInfo.scaleY;
            videoExtraRotateAngle = srtInfo.extraRotateAngle;
        } else {
            videoTranslateX = 0;
            videoTranslateY = 0;
            videoScaleX = 1.0f;
            videoScaleY = 1.0f;
            videoExtraRotateAngle = 0;
        }
        if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("revealTime")) {
            reveal_time = intent.getExtras().getLong("revealTime");
        } else {
            reveal_time = 0;
        }
    }


    /**
     * Applies videoExtraRotateAngle to the first clip on the track in quarter turns and stores the
     * angle in degrees on the first ClipInfo. For recorded files it also refreshes
     * ClipInfo.rotation from the file's metadata. Example: an angle of 450 gives 450 % 360 = 90,
     * so setExtraVideoRotation(1) and setRotateAngle(90).
     */
    private void applyRotate() {
        // Returns without change when the track or the clip list is empty, because both are
        // indexed at 0 below.
        if (m_videoTrack.getClipCount() == 0
                || m_videoClipArray.size() == 0) {
            return;
        }
        NvsVideoClip clip = m_videoTrack.getClipByIndex(0);
        ClipInfo clipInfo = m_videoClipArray.get(0);
        int rotate = clip.getExtraVideoRotation();

        if (clipInfo.isRecFile) {
            String file = clipInfo.getFilePath();
            if (file != null && !file.isEmpty()) {
                NvsAVFileInfo avFileInfo = m_streamingContext.getAVFileInfo(file);
                clipInfo.rotation = Util.getRotation(avFileInfo);
            }
        }
        rotate = videoExtraRotateAngle % 360;
        clip.setExtraVideoRotation(rotate/90);
        m_videoClipArray.get(0).setRotateAngle(rotate);
    }
    /**
     * For each recorded clip, reads the rotation from its file through Util.getRotation, then
     * writes the whole list back to TimelineData.
     */
    private void setRotationInfo(){
        for (ClipInfo clipInfo:m_videoClipArray){
            if (clipInfo.isRecFile) {
                String file = clipInfo.getFilePath();
                if (file != null && !file.isEmpty()) {
                    NvsAVFileInfo avFileInfo = m_streamingContext.getAVFileInfo(file);
                    clipInfo.rotation = Util.getRotation(avFileInfo);
                }
            }
        }
        TimelineData.instance().setClipInfoData(m_videoClipArray);
    }
    /**
     * Rebuilds the track from every ClipInfo and skips clips whose file cannot be appended. It
     * adds a Transform 2D effect only when the offset or scale differs from no offset and scale 1,
     * then applies speed, trims and a combined rotation.
     */
    private void applyCrop_Scale() {
        m_videoTrack.removeAllClips();
        for (ClipInfo clipinfo:m_videoClipArray){
            NvsVideoClip clip = m_videoTrack.appendClip(clipinfo.getFilePath());
            if (clip == null) {
                continue;
            }
            if (videoTranslateX != 0 || videoTranslateY != 0 || videoScaleX != 1.0f || videoScaleY != 1.0f) {
                NvsVideoFx transformFx = clip.appendBuiltinFx("Transform 2D");
                transformFx.setFloatVal("Trans X", videoTranslateX);
                // The Y offset is passed negated here, while the layout methods add
                // videoTranslateY to the view's Y unchanged.
                transformFx.setFloatVal("Trans Y", -videoTranslateY);
                transformFx.setFloatVal("Scale X", videoScaleX);
                transformFx.setFloatVal("Scale Y", videoScaleY);
            }

            float videoSpeed=1.0f;
            videoSpeed = clipinfo.getSpeed();
            long trimin = 0;
            long trimout = 0;
            if (videoSpeed != 1.0f) {
                clip.changeSpeed(videoSpeed, true);
            }
            // Trims are multiplied by the speed before use, so a trim-in of 2,000,000 at speed 2.0
            // becomes 4,000,000. Unlike rebuildTimeline, a trim of 0 is not applied here.
            trimin = (long) (clipinfo.getTrimIn()*videoSpeed);
            trimout = (long) (clipinfo.getTrimOut()*videoSpeed);
            if (trimin > 0) {
                clip.changeTrimInPoint(trimin, true);
            }
            if (trimout > 0 && trimout > trimin) {
                clip.changeTrimOutPoint(trimout, true);
            }
            // Runs only for a nonzero extra angle. It turns the file's quarter-turn code (1, 2 or
            // 3) into degrees, adds the extra angle and converts back. Example: code 1 (90) plus
            // 270 gives 360 % 360 = 0, so setExtraVideoRotation(0). A sum that is not a multiple
            // of 90 leaves the rotation unset.
            if (videoExtraRotateAngle != 0) {
                int rotate = 0;
                if (clipinfo.rotation != 0) {
                    if (clipinfo.rotation == 1) {
                        rotate = 90;
                    } else if (clipinfo.rotation == 2) {
                        rotate = 180;
                    } else if (clipinfo.rotation == 3) {
                        rotate = 270;
                    }
                }
                rotate = (rotate + videoExtraRotateAngle) % 360;
                if (rotate == 0) {
                    clip.setExtraVideoRotation(0);
                } else if (rotate == 90) {
                    clip.setExtraVideoRotation(1);
                } else if (rotate == 180) {
                    clip.setExtraVideoRotation(2);
                } else if (rotate == 270) {
                    clip.setExtraVideoRotation(3);
                }
            }
        }
    }

    /**
     * Builds the preview in this order: it decides the resolution, installs a one-shot layout
     * listener, creates the timeline and one video track, fills the track in review mode and shows
     * the live window. A null context, timeline or track is logged and ends the method early,
     * leaving the fields after it unset.
     */
    private void initTimeline() {
        // Verify initialized

        if (m_streamingContext == null) {
            Log.e(TAG, "streamingContext is null!");
            return;
        }

        NvsVideoResolution videoEditRes = new NvsVideoResolution();
        videoEditRes.imagePAR = new NvsRational(1, 1);
        NvsRational videoFps = new NvsRational(25, 1);
        // The stored timeline size is only the default. The probed video size replaces it once
        // known, so the resolution follows the first clip's shape.
        NvsSize size=TimelineData.instance().getTimelineSize();
        videoEditRes.imageWidth = size.width;
        videoEditRes.imageHeight = size.height;
        if (m_videoClipArray.size() != 0&&!video_size_initialized) {
            get_video_size(m_videoClipArray.get(0));
        }
        if (video_size_initialized) {
            videoEditRes.imageWidth = (int) video_width;
            videoEditRes.imageHeight = (int) video_height;
        }

        // Runs once, after the first layout gives the live window a size. It records that size,
        // chooses the square, landscape or other layout from the aspect ratio, then removes itself
        // so later layout passes do not reposition the window.
        m_liveWindow.getViewTreeObserver().addOnGlobalLayoutListener(
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    full_view_width = m_liveWindow.getWidth();
                    full_view_height = m_liveWindow.getHeight();
                  if (isSquareVideo((int) video_width, (int) video_height)){
                      set_layout_edit_square();
                    } else if (video_width > video_height) {
                        set_layout_edit_landscape_on_portrait();
                    } else {
                        set_layout_edit_others();
                    }
                    m_liveWindow.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        );


        NvsAudioResolution audioEditRes = new NvsAudioResolution();
        audioEditRes.sampleRate = 44100;
        audioEditRes.channelCount = 2;

        // The resolution is stored only when TimelineData has none, so a resolution set earlier
        // takes precedence over this one.
        if (TimelineData.instance().getVideoResolution() == null){
            TimelineData.instance().setVideoResolution(videoEditRes);
        }

        m_timeline = TimelineUtil.createTimeline();
        if (m_timeline == null) {
            Log.e(TAG, "timeline is null!");
            return;
        }

        m_streamingContext.connectTimelineWithLiveWindowExt(m_timeline, m_liveWindow);

        // Create a video track in timeline.
        m_videoTrack = m_timeline.appendVideoTrack();
        if (m_videoTrack == null) {
            Log.e(TAG, "videoTrack is null!");
            return;
        }
        // Add or remove clips in the video track for timeline preview.
        rebuildTimeline(TIMELINE_TYPE_REVIEW);
        seekTimeline(0);
        m_liveWindow.setVisibility(View.VISIBLE);

    }

    /**
     * Landscape layout: stretches the live window so that 13.8% of its width falls outside the
     * view on each side, keeps the video's aspect ratio, centres the window vertically and adds
     * the SRTInfo offset. Example: a 1080 px view and a 1920x1080 video give a width of 1080 /
     * 0.724 ≈ 1491.7 and a height of ≈ 839.1, so X ≈ -205.8 before the offset.
     */
    private void set_layout_edit_landscape_on_portrait() {
        original_view_width = (full_view_width * 1.0) / (1.0 - view_land_stretch_margin_ratio * 2);
        original_view_height = original_view_width * video_height / video_width;


        ViewGroup.LayoutParams linerLayout=m_liveWindow.getLayoutParams();
        linerLayout.width=(int)original_view_width;
        linerLayout.height=(int)original_view_height;
        m_liveWindow.setLayoutParams(linerLayout);
        m_liveWindow.setX((int) ((full_view_width - original_view_width) / 2.0 + (videoTranslateX * original_view_width / video_width)));
        m_liveWindow.setY((int) ((full_view_height - original_view_height) / 2.0 + (videoTranslateY * original_view_height / video_height)));
        m_liveWindow.setScaleX(videoScaleX);
        m_liveWindow.setScaleY(videoScaleY);
        m_liveWindow.setFillMode(1);

        // The mask image gets the same size and centred position but no offset or scale, so it
        // stays fixed while the video moves beneath it.
        ViewGroup.LayoutParams linerLayout1=m_framelessMask.getLayoutParams();
        linerLayout1.width=(int)original_view_width;
        linerLayout1.height=(int)original_view_height;
        m_framelessMask.setLayoutParams(linerLayout1);
        m_framelessMask.setX((int) ((full_view_width - original_view_width) / 2.0));
        m_framelessMask.setY((int) ((full_view_height - original_view_height) / 2.0));

        // The top and bottom masks fill the bands above and below the centred window. The bottom
        // mask starts at (view height + window height) / 2, directly under the window.
        ViewGroup.LayoutParams linerLayout2=m_topMask.getLayoutParams();
        linerLayout2.width=(int)original_view_width;
        linerLayout2.height=(int)((full_view_height - original_view_height) / 2.0);
        m_topMask.setLayoutParams(linerLayout2);
        m_topMask.setVisibility(View.VISIBLE);

        ViewGroup.LayoutParams linerLayout3=m_bottomMask.getLayoutParams();
        linerLayout3.width=(int)original_view_width;
        linerLayout3.height=(int)((full_view_height - original_view_height) / 2.0);
        m_bottomMask.setLayoutParams(linerLayout3);
        m_bottomMask.setY((int) ((full_view_height + original_view_height) / 2.0));
        m_bottomMask.setVisibility(View.VISIBLE);
    }

    /**
     * Square layout: a full-width square centred vertically. X holds only the converted offset
     * because the window already spans the view, so an offset of 10 on a 1080 px video in a 1080
     * px view gives X = 10. The masks are set as in the landscape layout.
     */
    private void set_layout_edit_square() {
        original_view_width = full_view_width;
        original_view_height = original_view_width;

        ViewGroup.LayoutParams linerLayout=m_liveWindow.getLayoutParams();
        linerLayout.width=(int)original_view_width;
        linerLayout.height=(int)original_view_height;
        m_liveWindow.setLayoutParams(linerLayout);
        m_liveWindow.setX((int) ((videoTranslateX * original_view_width / video_width)));
        m_liveWindow.setY((int) ((full_view_height - original_view_height) / 2.0 + (videoTranslateY * original_view_height / video_height)));
        m_liveWindow.setScaleX(videoScaleX);
        m_liveWindow.setScaleY(videoScaleY);
        m_liveWindow.setFillMode(1);

        ViewGroup.LayoutParams linerLayout1=m_framelessMask.getLayoutParams();
        linerLayout1.width=(int)original_view_width;
        linerLayout1.height=(int)original_view_height;
        m_framelessMask.setLayoutParams(linerLayout1);
        m_framelessMask.setX((int) ((full_view_width - original_view_width) / 2.0));
        m_framelessMask.setY((int) ((full_view_height - original_view_height) / 2.0));

        ViewGroup.LayoutParams linerLayout2=m_topMask.getLayoutParams();
        linerLayout2.width=(int)original_view_width;
        linerLayout2.height=(int)((full_view_height - original_view_height) / 2.0);
        m_topMask.setLayoutParams(linerLayout2);
        m_topMask.setVisibility(View.VISIBLE);

        ViewGroup.LayoutParams linerLayout3=m_bottomMask.getLayoutParams();
        linerLayout3.width=(int)original_view_width;
        linerLayout3.height=(int)((full_view_height - original_view_height) / 2.0);
        m_bottomMask.setLayoutParams(linerLayout3);
        m_bottomMask.setY((int) ((full_view_height + original_view_height) / 2.0));
        m_bottomMask.setVisibility(View.VISIBLE);
    }

    /**
     * Reached for video that is taller than wide and not near square, and also when no size was
     * probed. The window fills the whole view, and the top and bottom masks are hidden because no
     * bands remain around it.
     */
    private void set_layout_edit_others() {
        if (video_width < video_height) {
            m_liveWindow.setFillMode(0);
        } else {
            m_liveWindow.setFillMode(1);
        }

        ViewGroup.LayoutParams linerLayout=m_liveWindow.getLayoutParams();
        linerLayout.width=(int)full_view_width;
        linerLayout.height=(int)full_view_height;
        m_liveWindow.setLayoutParams(linerLayout);
        original_view_width = full_view_width;
        original_view_height = full_view_height;
        m_liveWindow.setX(((int) (videoTranslateX * original_view_width / video_width)));
        m_liveWindow.setY(((int) (videoTranslateY * original_view_height / video_height)));
        m_liveWindow.setScaleX(videoScaleX);
        m_liveWindow.setScaleY(videoScaleY);

        ViewGroup.LayoutParams linerLayout1=m_framelessMask.getLayoutParams();
        linerLayout1.width=(int)original_view_width;
        linerLayout1.height=(int)original_view_height;
        m_framelessMask.setLayoutParams(linerLayout1);
        m_topMask.setVisibility(View.GONE);
        m_bottomMask.setVisibility(View.GONE);
    }

    /**
     * Probes the clip's file and sets video_width, video_height and video_duration. It returns
     * false for a null path or a file it cannot probe, and it marks the size as known so later
     * calls skip probing.
     */
    private boolean get_video_size(ClipInfo clipinfo) {
        String filePath = clipinfo.getFilePath();
        if (filePath == null) {
            return false;
        }
        NvsAVFileInfo fileInfo = m_streamingContext.getAVFileInfo(filePath);
        if (fileInfo == null) {
            return false;
        }
        NvsSize videoSize_crop = Util.getTimelineDimension_noCrop(fileInfo);
        video_duration = fileInfo.getDuration();
        video_width = videoSize_crop.width;
        video_height = videoSize_crop.height;
        // A quarter turn swaps the sides, so a 1920x1080 file with an extra angle of 90 is treated
        // as 1080 wide and 1920 high.
        if (videoExtraRotateAngle == 90 || videoExtraRotateAngle == 270) {
            video_width = videoSize_crop.height;
            video_height = videoSize_crop.width;
        }
        video_size_initialized = true;
        return true;
    }



    /**
     * Clears the track and refills it. Review mode appends every clip with the effect from
     * TimelineData, its speed, speed-scaled trims and muted audio, then removes transitions, cuts
     * at MAXTIME and seeks near the first clip's start. The other mode needs at least one clip
     * info and appends only the first, muted, with its stored rotation, pan and scan, and speed.
     */
    private void rebuildTimeline(int timelineType) {

        // Reset the video track
        m_videoTrack.removeAllClips();
        if (timelineType == TIMELINE_TYPE_REVIEW) {
            for (ClipInfo clipinfo:m_videoClipArray){
                // Probes only while no size is known, so the fill mode is set once, from the first
                // clip that probes successfully.
                if (!video_size_initialized) {
                    if (get_video_size(clipinfo)) {
                        if (video_width < video_height) {
                            m_liveWindow.setFillMode(0);
                        } else {
                            m_liveWindow.setFillMode(1);
                        }
                    }
                }
                NvsVideoClip clip = m_videoTrack.appendClip(clipinfo.getFilePath());
                if (clip == null) {
                    Log.e(TAG, "素材有错误");
                    continue;
                }
                VideoClipFxInfo clipFxInfo = TimelineData.instance().getVideoClipFxData();
                if (clipFxInfo != null) {
                    clip.appendBuiltinFx(clipFxInfo.getFxId());
                }

                float videoSpeed = clipinfo.getSpeed();
                clip.changeSpeed(videoSpeed, true);
                // Times are multiplied by the speed before trimming, so a trim-in of 3,000,000 at
                // speed 0.5 becomes 1,500,000. A trim-out is applied only when it lies past the
                // trim-in, so a stored trim-out of 0 keeps the clip's own end.
                long trimin = (long) (clipinfo.getTrimIn()*videoSpeed);
                long trimout = (long) (clipinfo.getTrimOut()*videoSpeed);
                if (trimin >= 0) {
                    clip.changeTrimInPoint(trimin, true);
                }

                if (trimout >= 0 && trimout > trimin) {
                    clip.changeTrimOutPoint(trimout, true);
                }
                // Mute the clip audio
                clip.setVolumeGain(0.0f, 0.0f);
            }
            Util.removeAllTransition(m_videoTrack);
            if (m_videoTrack != null ) {
                // Removes the range from 30,000,000 µs to the end, so a 45 s track loses its last
                // 15 s.
                if (m_videoTrack.getDuration() > MAXTIME) {
                    m_videoTrack.removeRange(MAXTIME, m_videoTrack.getDuration(), false);
                }


            }

            NvsVideoClip videoClip=m_videoTrack.getClipByIndex(0);
            if (videoClip != null){
                long trimIn = videoClip.getInPoint();
                // A first clip starting at 0 is shown at 0. Otherwise the seek lands 20,000 µs
                // after its in point.
                if (trimIn==0) {
                    seekTimeline(trimIn);
                } else {
                    seekTimeline(trimIn + 20*1000);
                }
            }

        } else  {
            // 为视频轨道添加视频片段
            ClipInfo clipInfo=m_videoClipArray.get(0);
            if(clipInfo==null)
                return;
            NvsVideoClip clip = m_videoTrack.appendClip(clipInfo.getFilePath());
            if (clip == null) {
                Log.e(TAG, "素材有错误");
                return;
            }

            // Mute the clip audio
            clip.setVolumeGain(0.0f, 0.0f);
            if (clipInfo.rotation != 0) {
                clip.setExtraVideoRotation(clipInfo.rotation);
            }
            clip.setPanAndScan(0.0f, 1.0f);
            clip.changeSpeed(clipInfo.getSpeed(), true);
            if (m_videoTrack != null ) {
                if (m_videoTrack.getDuration() > MAXTIME) {
                    m_videoTrack.removeRange(MAXTIME, m_videoTrack.getDuration(), false);
                }
            }
        }
    }
    /**
     * Writes new trims to the first clip info, which must exist. A trim-in of 0 or more is always
     * stored; a trim-out is stored only when it is positive and past the trim-in, so (5,000,000,
     * 3,000,000) updates only the trim-in.
     */
    private void updateTrimInfo(long trimin, long trimout) {
        ClipInfo clipInfo=m_videoClipArray.get(0);
        if(clipInfo==null)
            return;

        if (trimin >= 0) {
            clipInfo.changeTrimIn(trimin);
        }

        if (trimout>trimin&&trimout>0) {
            clipInfo.changeTrimOut(trimout);
        }
    }

    /**
     * Binds the views and sets up the seek bar and strip. setupFramelessMask here relies on the
     * size probed in onCreate.
     */
    private void initUIView() {
        m_topMask = (LinearLayout)findViewById(R.id.topMask);
        m_bottomMask = (LinearLayout)findViewById(R.id.bottomMask);
        m_framelessMask = (ImageView) findViewById(R.id.framelessMask);
        m_liveWindow = (NvsLiveWindowExt) findViewById(R.id.liveWindow);
        m_imageView_lock = (ImageView) findViewById(R.id.image_lock);
        // The lock marker stays hidden until setLockImagePosition places it.
        m_imageView_lock.setVisibility(View.INVISIBLE);
        m_buttonSave = (Button) findViewById(R.id.saveButton);
        m_buttonCancel = (Button) findViewById(R.id.cancelButton);
        m_multiThumbnailSequenceView = (NvsMultiThumbnailSequenceView) findViewById(R.id.sequenceView);
        m_multiThumbnailSequenceView.setEndPadding(20);
        m_multiThumbnailSequenceView.setScrollEnabled(false);
        m_revealTimeTextView = (TextView) findViewById(R.id.reveal_time_tv);
        sequence_view_left_margin = Util.dip2px(this, 17);
        sequence_view_right_margin =  Util.dip2px(this, 12);
        setupFramelessMask();
        seekBarClip = findViewById(R.id.clipEdit_SeekBar);
        // initTimeLockUI converts a reveal time to a progress value on this 0 to 200 scale.
        seekBarClip.setMax(SEEKBAR_MAX);
        seekBarClip.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The touch position along the bar's track runs from 0 to 1. For example, a
                // quarter of the way along a 30,000,000 µs timeline seeks to 7,500,000 µs.
                // Returning false lets the seek bar still handle the touch.
                float develop = Math.max(0f, Math.min(1f, (motionEvent.getX() - seekBarClip.getPaddingLeft())
                        / (float) (seekBarClip.getWidth() - seekBarClip.getPaddingLeft() - seekBarClip.getPaddingRight())));
                reveal_time = (long)(develop*video_duration);
                seekTimeline(reveal_time);
                setText_RevealTime(reveal_time, motionEvent.getRawX());
                setLockImagePosition(motionEvent.getRawX());
                return false;
            }
        });


       // Posted so it runs after the seek bar has been laid out and has a width. initTimeLockUI
       // needs that width to place the label and lock marker for a reveal time passed in by the
       // caller.
       seekBarClip.post(new Runnable() {
            @Override
           public void run() {
               if (reveal_time > 0) {
                   initTimeLockUI(reveal_time);
               }
            }
        });



    }
    /**
     * Shows the time as text ending in "s" after removing the formatted string's first three
     * characters and one leading zero. The label's left edge sits at the touch while the touch is
     * within half a label width of the left, is centred in the middle, and is pinned 5 px from the
     * right beyond that. Example with a 1080 px screen and a 100 px label: 30 → 30, 500 → 450,
     * 1000 → 975.
     */
    private void setText_RevealTime(long us, float position) {
        String str_time = TimeFormatUtil.formatUsToString1(us);

        String show_text = str_time.substring(3);
        if (show_text.startsWith("0")) {
            show_text = show_text.substring(1);
        }
        show_text = show_text + "s";
        m_revealTimeTextView.setText(show_text);
        int screen_width = Util.getScreenWidth(this);
        int text_width = m_revealTimeTextView.getWidth();
        int text_padding = 5;
        if (position < text_width/2f) {
            m_revealTimeTextView.setX(position);
        } else if (position >= text_width/2f &&
                position < (screen_width - text_padding - text_width)) {
            m_revealTimeTextView.setX(position - text_width/2f);
        } else {
            m_revealTimeTextView.setX(screen_width - text_width - text_padding);
        }

    }

    /**
     * Shows the lock marker only when the touch is at least 16 dp plus the marker width from the
     * left, and places it at (rawX + 16 dp − width) / 2. Example at density 3 with a 60 px marker:
     * rawX 500 gives X = 244, while rawX 100 is below 108, so the marker is hidden.
     */
    private void setLockImagePosition(float rawX) {
        int lock_width = m_imageView_lock.getWidth();
        int seconds_width = ScreenUtils.dip2px(this, 16);
        if (rawX >= seconds_width + lock_width) {
            m_imageView_lock.setVisibility(View.VISIBLE);
            m_imageView_lock.setX((rawX+seconds_width-lock_width)/2f);
        } else {
            m_imageView_lock.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Restores the UI for a given reveal time. It sets the seek bar progress, derives the thumb's
     * X from it with integer division, places the label and lock marker there and seeks the
     * preview. Times past the timeline's duration are ignored. Example: 7,500,000 of 30,000,000 µs
     * gives progress 50, and 900 px of track with 30 px padding gives X = 30 + 900 × 50 / 200 =
     * 255.
     */
    private void initTimeLockUI(long selectreveal_time) {
        long duration = m_timeline.getDuration();

        if (selectreveal_time > duration) {
            return;
        }
        int progress = (int)((selectreveal_time * 1.0f / duration) * SEEKBAR_MAX);
        seekBarClip.setProgress(progress);

        int diff = seekBarClip.getWidth() - seekBarClip.getPaddingLeft() - seekBarClip.getPaddingRight();
        int progress_value = seekBarClip.getProgress();
        int max = seekBarClip.getMax();

        float x_position = seekBarClip.getPaddingLeft() + diff * progress_value / max;
        setText_RevealTime(selectreveal_time, x_position);
        setLockImagePosition(x_position);
        seekTimeline(selectreveal_time);

    }


    /**
     * Save puts reveal_time in the result under "revealTime" with RESULT_OK. Cancel sets
     * RESULT_CANCELED with no extras. Both then close through closeActivity.
     */
    private void setControlListener() {
        m_buttonSave.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("revealTime", reveal_time);
                setResult(RESULT_OK, intent);
                closeActivity();
            }
        });

        m_buttonCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                setResult(RESULT_CANCELED, intent);
                closeActivity();
            }
        });

        m_multiThumbnailSequenceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Maps the raw X onto the strip between the left margin and full_view_width less
                // the right margin, then scales by video_duration. Unlike the seek bar handler,
                // the ratio is not limited to 0..1, and the label and marker are not moved.
                // Example at density 3 with a 1080 px view: rawX 546 gives 495 / 993 ≈ 0.498,
                // about 14,955,000 of 30,000,000 µs.
                float develop = (float) ((event.getRawX() - sequence_view_left_margin) * 1.0f / (full_view_width - sequence_view_right_margin - sequence_view_left_margin));
                reveal_time = (long)(develop * video_duration);
                seekTimeline(reveal_time);
                return false;
            }
        });
    }

    /**
     * Chooses the square mask when isSquareVideo matches, otherwise the horizontal mask for wider
     * video and the vertical mask for the rest. The drawable is resolved by name at run time with
     * getIdentifier.
     */
    private void setupFramelessMask() {
        String mask_name = video_width>video_height?"record_mask_hori_2":"record_mask_vert_2";
        if (isSquareVideo((int)video_width, (int)video_height)) {
            mask_name = "record_mask_square";
        }
        int drawableId = this.getResources().getIdentifier(mask_name, "drawable", this.getPackageName());
        m_framelessMask.setImageResource(drawableId);
    }


    /**
     * Finishes first, then clears the engine's cached resources and passes m_timeline to
     * TimelineData.setDeleteTimeline rather than removing the timeline itself.
     */
    public void closeActivity() {
        finish();
        if(m_streamingContext != null) {
            m_streamingContext.clearCachedResources(false);
        }
        TimelineData.instance().setDeleteTimeline(m_timeline);
    }

    @Override
    public void onBackPressed() {
        // Back behaves exactly like Cancel, so the caller receives RESULT_CANCELED.
        m_buttonCancel.callOnClick();
    }

    private int getCurrentEngineState() {
        return m_streamingContext.getStreamingEngineState();
    }

    /**
     * Seeks only when a timeline exists, which covers touches made after initTimeline returned
     * early.
     */
    private void seekTimeline(long timestamp) {
        if (m_timeline == null) {
            return;
        }
        m_streamingContext.seekTimeline(m_timeline,
                timestamp,
                0,
                6);
    }


    /**
     * Hides the status and navigation bars in sticky immersive mode. It is called from onResume,
     * so the mode is reapplied each time the activity comes back to the front.
     */
    private void hideBottomNavigationBar() {
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

    // When activity be paused, we also stop the player preview.
    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback and clears all three callbacks, so the context no longer calls into this
        // activity while it is in the background.
        m_streamingContext.stop();
        m_streamingContext.setStreamingEngineCallback(null);
        m_streamingContext.setPlaybackCallback(null);
        m_streamingContext.setPlaybackCallback2(null);
    }

    // Hide the navigation bar and re-register the streaming callbacks.
    @Override
    public void onResume() {
        super.onResume();
        hideBottomNavigationBar();
        // Re-registers the callbacks that onPause cleared.
        initContextListener();

    }

    /**
     * Set when onCreate finishes a recreated instance. onDestroy checks it and returns early.
     */
    private boolean quitOnCreate = false;
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (quitOnCreate)
            return;

    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * For each clip whose file can be probed and that has no trims yet (both 0 or less), sets the
     * trim-in to 0 and the trim-out to the file's duration capped at MAXTIME. Example: a
     * 45,000,000 µs file gets 0..30,000,000, and a 12,000,000 µs file gets 0..12,000,000. Clips
     * that already have a trim are left unchanged.
     */
    private void checkoutAddLayoutEnabled() {

        for(int i=0 ;i<m_videoClipArray.size();i++) {
            ClipInfo clipinfo= m_videoClipArray.get(i);
            long trim_duration = clipinfo.getTrimOut() - clipinfo.getTrimIn();
            String path = clipinfo.getFilePath();
            NvsAVFileInfo avFileInfo = m_streamingContext.getAVFileInfo(path);
            if (avFileInfo != null) {
                if (trim_duration > avFileInfo.getDuration()) {
                    trim_duration = avFileInfo.getDuration();
                }
                long trimin = 0;
                long trimout = 0;
                if (clipinfo.getTrimIn() <= 0 && clipinfo.getTrimOut() <= 0) {
                    trimin = 0;
                    trimout = avFileInfo.getDuration();
                    if (trimout > MAXTIME) {
                        trimout = MAXTIME;
                    }
                    clipinfo.changeTrimIn(trimin);
                    clipinfo.changeTrimOut(trimout);
                }
            }

        }
    }

    /**
     * Treats width-to-height ratios strictly between 0.975 and 1.025 as square, so 1080x1100
     * (0.982) is square and 1080x1920 (0.5625) is not. A height of 0 gives infinity or NaN, both
     * comparisons fail, and the result is false.
     */
    private boolean isSquareVideo(int w, int h) {
        double ratio = w*1.0 / h;
        return 1.025 > ratio && ratio > 0.975;
    }
    // get stream callback
    @Override
    public void onFirstVideoFramePresented(NvsTimeline nvsTimeline) {

    }

    /**
     * The remaining callbacks are all empty. They exist only because the activity implements the
     * interfaces it registers with the streaming context.
     */
    @Override
    public void onPlaybackEOF(NvsTimeline nvsTimeline) {

    }

    @Override
    public void onPlaybackPreloadingCompletion(NvsTimeline nvsTimeline) {

    }

    @Override
    public void onPlaybackStopped(NvsTimeline nvsTimeline) {

    }

    @Override
    public void onPlaybackTimelinePosition(NvsTimeline nvsTimeline, long l) {

    }

    @Override
    public void onStreamingEngineStateChanged(int i) {

    }


}
