/*
 * Lets the user trim, re-speed, rotate and crop the first clip in TimelineData's clip list over a
 * live preview. Afterwards it opens EditActivity, exports the trimmed range to a new file for a
 * stitch cut, or returns RESULT_OK. onCreate reads either a draft or intent extras, measures that
 * clip, builds or reuses a timeline bound to the live window, and lays out the preview and masks
 * once the window has a size. Trim handles, speed buttons and rotation write into the clip's
 * ClipInfo and restart looped playback through playVideo. finish() warns when the summed clip
 * length exceeds MaxCuttime unless skip_wrap_up is set.
 */
package com.velsalin.kamino.recorder.edit;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.amplitude.api.Amplitude;
import com.android.volley.Response;
import com.brentvatne.exoplayer.DetectPhoneGrade;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.velsalin.kamino.MainApplication;
import com.velsalin.kamino.R;
import com.velsalin.kamino.recorder.edit.data.SRTInfo;
import com.velsalin.kamino.recorder.utils.Draft;
import com.velsalin.kamino.recorder.utils.DraftInfo;
import com.velsalin.kamino.recorder.utils.DraftInfoWrapper;
import com.velsalin.kamino.recorder.utils.NonTimelineData;
import com.velsalin.kamino.recorder.utils.PathUtil;
import com.velsalin.kamino.recorder.utils.ScreenUtils;
import com.velsalin.kamino.recorder.utils.TimeFormatUtil;
import com.velsalin.kamino.recorder.utils.TimelineData;
import com.velsalin.kamino.recorder.utils.Util;
import com.velsalin.kamino.recorder.utils.timelineeditor.NvsTimelineEditorV2;
import com.velsalin.kamino.recorder.utils.timelineeditor.NvsTimelineTimeSpanExt;
import com.meicam.sdk.NvsAVFileInfo;
import com.meicam.sdk.NvsAudioClip;
import com.meicam.sdk.NvsAudioResolution;
import com.meicam.sdk.NvsAudioTrack;
import com.meicam.sdk.NvsLiveWindowExt;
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
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the engine's state, playback and compile callbacks itself. initContextListener
 * registers the first three on create and resume, and onPause removes them. The compile callback
 * is attached only when a stitch export starts.
 */
public class UploadVideoCutActivity extends AppCompatActivity
        implements NvsStreamingContext.StreamingEngineCallback,
        NvsStreamingContext.PlaybackCallback, NvsStreamingContext.PlaybackCallback2,
        NvsStreamingContext.CompileCallback {
    public static final int REQUEST_CUT = 101;
    public static final int REQUEST_CUTFROMSTITCH = 102;
    /**
     * REQUEST_EDIT is the request code used to start EditActivity and the one onActivityResult
     * reacts to.
     */
    public static final int REQUEST_EDIT = 103;
    /**
     * setSpeedType maps these speed types, in this order, to the factors 0.3, 0.5, 1.0, 1.5 and
     * 2.0. STANDARD is applied while the views are bound, and onCreate may switch to SLOW or
     * SLOWER for short videos.
     */
    public static final int SPEED_TYPE_SLOWER = 0;
    public static final int SPEED_TYPE_SLOW = 1;
    public static final int SPEED_TYPE_STANDARD = 2;
    public static final int SPEED_TYPE_FAST = 3;
    public static final int SPEED_TYPE_FASTER = 4;
    public static final int MIN_PERVIDEO_TIME = 300000;
    private static final int REQUEST_MEDIA = 100;
    /**
     * Matches the 20 dp that getPixelMicrosecond subtracts from the screen width; that method uses
     * the literal, not this constant.
     */
    private static final int SEQUENCE_VIEW_TOTAL_MARGIN = 20 /* 0x14 */;
    /**
     * Message code sent by onPlaybackEOF and matched by EditHandler, both through the literal 1,
     * to restart playback when the end is reached.
     */
    private static final int MESSAGE_UPDATEPLAYSTATE = 1;
    /**
     * Same 13 dp used as the strip and span padding in initMultiSequence, initTimelineEditorData
     * and getPixelMicrosecond.
     */
    private static final int TIMELINE_PADDING = 13;
    /**
     * Values stored in m_timelineType by rebuildTimeline. EDIT puts only the first clip,
     * untrimmed, on the tracks; REVIEW puts every clip on them with its trims applied.
     */
    private static final int TIMELINE_TYPE_EDIT = 1;
    private static final int TIMELINE_TYPE_REVIEW = 2;
    private static final String TAG = "UploadVideoCutActivity";
    /**
     * Upper bound on track length in microseconds (36000 s); rebuildTimeline removes anything
     * beyond it from both tracks. It is public, static and not final, so a change affects every
     * instance.
     */
    public static long MAXTIME = 36000000000L;
    /**
     * Shortest length in microseconds that setSpeedType accepts after a speed change. onCreate
     * sets it to 1 s for stitch cuts and 6 s otherwise, and because it is static the most recent
     * onCreate decides it for every instance.
     */
    private static long MINTIME = 6000000L;
    private static long cutMaxTime = 4000000L;
    /**
     * Starts true; initData, a restored draft, forceDisableFrameless or the frameless toggle can
     * change it. It selects between set_layout and set_layout_non_frameless and decides which mask
     * drawable is shown.
     */
    private boolean isFramelessOn;
    /**
     * Assigned only in the constructor. When it is true, initData turns frameless off and
     * initUIView hides the frameless toggle.
     */
    private boolean forceDisableFrameless;
    /**
     * Trim range on the speed-adjusted timeline, in microseconds. -1 marks an unset value in the
     * cut modes and 0/0 marks review mode. initMultiSequence, the span listeners and
     * updateTimelineEditorData overwrite these fields.
     */
    private long m_trimIn;
    private long m_trimOut;
    /**
     * Clip list taken from TimelineData. Index 0 is the clip this screen trims, re-speeds and
     * rotates; the other entries only take part in review rebuilds, checkoutAddLayoutEnabled and
     * wrap_up.
     */
    private ArrayList<ClipInfo> m_videoClipArray;

    private NvsLiveWindowExt m_liveWindow;

    private Button m_buttonSave;
    private Button m_buttonCancel;

    private ImageView m_framelessMask;
    private boolean isCropping;

    private LinearLayout m_topMask;
    private LinearLayout m_bottomMask;

    private Button m_buttonSlower;
    private Button m_buttonSlow;
    private Button m_buttonStandard;
    private Button m_buttonFast;
    private Button m_buttonFaster;
    private FirebaseAnalytics mFirebaseAnalytics;

    private LinearLayout m_speed_layout;

    private NvsStreamingContext m_streamingContext;
    private NvsTimeline m_timeline;
    private NvsVideoTrack m_videoTrack;
    private NvsAudioTrack m_originAudioTrack;

    private NvsTimelineTimeSpanExt m_timeSpan;
    /**
     * Maps each active pointer id to its latest position in screen coordinates. liveWindowTouched
     * fills it on down events and removes entries on up, pointer-up and cancel.
     */
    private SparseArray<PointF> mActivePointers;
    /**
     * Limits handed to the trim span, in microseconds: 1 s to 4 s for stitch cuts and 6 s to 30 s
     * for regular cuts. MaxCuttime is also the limit used by wrap_up, checkoutAddLayoutEnabled and
     * setSpeedType.
     */
    private long MinCutTime;
    private long MaxCuttime;
    /**
     * Duration of the video track after the last review rebuild, in microseconds.
     */
    private long m_totalTime;
    private LinearLayout m_layoutFrameless;
    private ImageView framelessIv;
    private TextView framelessTv;
    private Button m_buttonZoomIn;
    private Button m_buttonZoomOut;
    private NvsMultiThumbnailSequenceView m_multiThumbnailSequenceView;
    private Button m_buttonNext;
    private View m_buttonClose;
    private Button m_buttonPlay;

    private LinearLayout m_sequence_view;
    private NvsTimelineEditorV2 m_timelineEditor;
    private LinearLayout m_compileLayout;
    private TextView m_compileText;
    private RelativeLayout m_functional_btn_layout;
    private NonTimelineData m_nonTimelineData;
    private boolean m_fromDraft;
    private boolean m_fromCapture;
    private boolean isCut;
    private boolean isCutFromStitch;
    private int m_timelineType;
    /**
     * Back-key handler for the discard dialog. On key code 4 (back) with action 0 (down) it
     * dismisses the dialog, and it returns false so the key is not consumed here.
     */
    private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == 4 && event.getAction() == 0 && m_dialog != null && m_dialog.isShowing())
                m_dialog.dismiss();
            return false;
        }
    };
    /**
     * The last playback task posted by playVideo and the handler it was posted to, kept so the
     * next call can cancel it before it runs.
     */
    Handler handler;
    Runnable runnable;
    /**
     * Current playback speed factor, starting at 1.0. setSpeedType sets and validates it and also
     * copies it into the first ClipInfo.
     */
    private float m_speed;
    private TextView currentCuttimeTextView;
    /**
     * Set once a review-mode trim is applied from the next button; after that the close button
     * asks before discarding.
     */
    private boolean mTimelineChanged;
    /**
     * The bleed lines form a rectangle in live-window layout coordinates that the window must keep
     * covered while it is moved or zoomed during cropping. Each set_layout_* method recomputes
     * them from the video margins.
     */
    private double bleed_line_left_in_view;
    private double bleed_line_right_in_view;
    /**
     * Video size in pixels with any 90 or 270 degree extra rotation already applied, so for those
     * angles width and height are swapped.
     */
    private double video_height;
    private double video_width;
    /**
     * full_view_* is the live window's size after its first layout pass. original_view_* is the
     * unscaled size each set_layout_* gives the window, and the crop gestures scale around it.
     */
    private double full_view_height;
    private double full_view_width;
    private double original_view_height;
    private double original_view_width;
    /**
     * Margin on each side in video pixels. reset_video_margin derives it from the orientation
     * ratios, and the layout methods turn it into bleed lines.
     */
    private double video_height_margin;
    private double video_width_margin;
    private long video_duration;
    /**
     * Margin fractions per orientation. With the constructor's values a landscape video keeps
     * 11.46% of its width free on each side, a portrait one 14.87% of its height, and a square one
     * none.
     */
    private double video_height_margin_ratio_port;
    private double video_width_margin_ratio_port;
    private double video_height_margin_ratio_land;
    private double video_width_margin_ratio_land;
    /**
     * Fraction of the enlarged window that is hidden on each side when a landscape video is shown
     * in portrait. With 0.138 the window is 1/(1-0.276), about 1.38 times the view width.
     */
    private double view_land_stretch_margin_ratio;
    private double video_height_margin_ratio_square;
    private double video_width_margin_ratio_square;
    private boolean editLandscapeInPortrait;
    private boolean video_size_initialized;
    private double bleed_line_top_in_view;
    private double bleed_line_bottom_in_view;
    /**
     * True while the trim strip is shown; the next, close and window-tap handlers branch on it.
     */
    private boolean m_isCutting;

    private long offsetTime;
    /**
     * Length budget left after checkoutAddLayoutEnabled subtracts every clip from MaxCuttime; it
     * is never below 0.
     */
    private long currentMaxCutTime;

    /**
     * Output path of the stitch export, which is returned to the caller together with the stitch
     * id copied from the intent extras.
     */
    private String stitchVideoPath;
    private int stitchVideoId;
    private boolean isPlayOrSeekBarState;
    /**
     * Set when onCreate finishes at once for a restored instance, so that onDestroy skips the
     * handler cleanup.
     */
    private boolean quitOnCreate;
    /**
     * Preview sizing with frameless off. A landscape window is 0.9 of the view width; a portrait
     * one is 0.6 of the view height and shifted up by 0.1 of it. The mask bands use 0.8 for
     * portrait.
     */
    private float nonframeless_portrait_crop_scale_land;
    private float nonframeless_portrait_crop_scale_port_mask;
    private float nonframeless_portrait_crop_scale_port;
    private float nonframeless_portrait_crop_offset_port;
    /**
     * Receives the end-of-playback message and restarts the loop. It is created in the constructor
     * with a weak reference back to this activity.
     */
    private EditHandler m_handler;
    /**
     * Extra rotation in degrees: 0, 90, 180 or 270. rotateVideo cycles it, get_video_size uses it
     * to swap width and height, and it is stored in the first ClipInfo and passed on in SRTInfo.
     */
    private int mExtraRotateAngle;
    private Response.Listener<String> mprogresListener;
    private ImageView m_cropIv;
    private ImageView m_rotateIv;
    /**
     * The discard-changes dialog currently shown, if any; onKeyListener checks it before
     * dismissing.
     */
    AlertDialog m_dialog;
    /**
     * Pinch state. init_touch_id is the first finger and second_touch_id the second (-1 when there
     * is none). init_touches_distance is their starting distance, where -1 disables zoom, and
     * init_zoom_scale is the window scale when the second finger landed.
     */
    private int init_touch_id;
    private float init_touches_distance;
    private int second_touch_id;
    private float init_zoom_scale;
    private float init_zoom_width;
    private float init_zoom_height;
    /**
     * Window bounds and scale captured by toCrop; endCrop restores them when the crop is
     * cancelled.
     */
    private float liveWindow_onCropInit_l;
    private float liveWindow_onCropInit_t;
    private float liveWindow_onCropInit_r;
    private float liveWindow_onCropInit_b;
    private float liveWindowScaleX_onCropInit;
    private float liveWindowScaleY_onCropInit;
    /**
     * Layout to apply to the live window after a rotation. The next playback task in playVideo
     * applies it and sets it back to zero.
     */
    private int to_shift_l;
    private int to_shift_t;
    private int to_shift_r;
    private int to_shift_b;
    /**
     * Crop-mode touch handling: drags and pinches move or resize the live window directly through
     * layout and setScale calls.
     */
    private View.OnTouchListener liveWindowTouched = new View.OnTouchListener() {
        // Screen position of the previous drag sample, set when the first finger goes down and
        // after every single-finger move.
        int lastX;
        int lastY;

        public boolean onTouch(View view, MotionEvent event) {
            // Returning false outside crop mode leaves the touch to the window's click listener,
            // which toggles playback.
            if (!isCropping) return false;
            int actionIndex = event.getActionIndex();
            // Positions are converted to screen coordinates because the window moves under the
            // finger; view-relative coordinates would change with every layout of the window.
            int[] location = new int[2];
            location[0] = 0;
            location[1] = 0;
            view.getLocationOnScreen(location);
            PointF touchPoint = new PointF();
            touchPoint.x = event.getX(actionIndex) + (float) location[0];
            touchPoint.y = event.getY(actionIndex) + (float) location[1];
            int pointerId = event.getPointerId(actionIndex);
            switch (event.getActionMasked()) {
                // ACTION_MOVE updates every tracked pointer; the drag or zoom step runs once for
                // each tracked pointer in the event.
                case 2:
                    for (int k = 0; k < event.getPointerCount(); k++) {
                        PointF pointF = mActivePointers.get(event.getPointerId(k));
                        if (pointF != null) {
                            pointF.x = event.getX(k) + (float) location[0];
                            pointF.y = event.getY(k) + (float) location[1];
                            // Drags only when exactly one finger is down and no second finger has
                            // landed in this gesture. After a second finger lifts, second_touch_id
                            // keeps its value, so the remaining finger does not drag until all
                            // fingers lift and a new gesture starts.
                            if (event.getPointerCount() == 1 && second_touch_id == -1) {
                                // one finger drags the window, keeping the bleed lines covered
                                int dx = (int) pointF.x - lastX;
                                int dy = (int) pointF.y - lastY;
                                // A view scales about its centre unless its pivot is changed, so
                                // the visible rectangle is the layout centre plus or minus half
                                // the scaled size. Example: width 1000, scale 1.5 and layout
                                // 0..1000 give a visible range of -250..1250.
                                float scaledWidth = (float) ((double) m_liveWindow.getScaleX() * original_view_width);
                                float scaledHeight = (float) ((double) m_liveWindow.getScaleY() * original_view_height);
                                float scaledLeft = ((float) m_liveWindow.getLeft() + (float) m_liveWindow.getRight() - scaledWidth) * 0.5F;
                                float scaledRight = ((float) m_liveWindow.getLeft() + (float) m_liveWindow.getRight() + scaledWidth) * 0.5F;
                                float scaledTop = ((float) m_liveWindow.getTop() + (float) m_liveWindow.getBottom() - scaledHeight) * 0.5F;
                                float scaledBottom = ((float) m_liveWindow.getTop() + (float) m_liveWindow.getBottom() + scaledHeight) * 0.5F;
                                // Shifts the visible rectangle by the finger delta before
                                // clamping.
                                int left = (int) scaledLeft + dx;
                                int bottom = (int) scaledBottom + dy;
                                int right = (int) scaledRight + dx;
                                int top = (int) scaledTop + dy;
                                // Each clamp pins one visible edge to its bleed line and moves the
                                // opposite edge with it, so the bleed rectangle stays covered.
                                // Example: a visible right edge at 740 with the bleed right at 800
                                // becomes 800, and the left edge moves 60 px with it.
                                if (right < bleed_line_right_in_view) {
                                    right = (int) bleed_line_right_in_view;
                                    left = (int) (right - scaledWidth);
                                }
                                if (bottom < bleed_line_bottom_in_view) {
                                    bottom = (int) bleed_line_bottom_in_view;
                                    top = (int) (bottom - scaledHeight);
                                }
                                if (left > bleed_line_left_in_view) {
                                    left = (int) bleed_line_left_in_view;
                                    right = (int) (left + scaledWidth);
                                }
                                if (top > bleed_line_top_in_view) {
                                    top = (int) bleed_line_top_in_view;
                                    bottom = (int) (top + scaledHeight);
                                }
                                // Converts the clamped visible rectangle back to unscaled layout
                                // bounds with the same centre, because layout takes unscaled
                                // bounds and the scale is applied around them. Example: visible
                                // -250..1250 on a 1000 px window gives layout 0..1000.
                                double sumX = left + right;
                                int newLeft = (int) ((sumX - original_view_width) * 0.5D);
                                double sumY = top + bottom;
                                int newTop = (int) ((sumY - original_view_height) * 0.5D);
                                int newRight = (int) ((sumX + original_view_width) * 0.5D);
                                int newBottom = (int) ((sumY + original_view_height) * 0.5D);
                                m_liveWindow.layout(newLeft, newTop, newRight, newBottom);
                                lastX = (int) pointF.x;
                                lastY = (int) pointF.y;
                            } else if (event.getPointerCount() == 2 && init_touches_distance != -1.0F) {
                                // two fingers zoom the window around its center
                                double scaledSide;
                                double originalSide;
                                PointF firstPoint = mActivePointers.get(init_touch_id);
                                PointF secondPoint = mActivePointers.get(second_touch_id);
                                float distance = (float) get_distance(firstPoint, secondPoint);
                                // The change in finger distance is added, in pixels, to the
                                // shorter side of the unscaled window, so the zoom is relative to
                                // that side. Example: with a shorter side of 600 and fingers moved
                                // 120 px further apart, zoom is 720/600 = 1.2.
                                if (original_view_width > original_view_height) {
                                    scaledSide = original_view_height + distance - init_touches_distance;
                                    originalSide = original_view_height;
                                } else {
                                    scaledSide = original_view_width + distance - init_touches_distance;
                                    originalSide = original_view_width;
                                }
                                double zoom = scaledSide / originalSide;
                                // Lower bound on zoom so the scaled window stays at least as wide
                                // and as tall as the bleed rectangle. Example: a 770 px bleed span
                                // on a 1000 px window at init scale 1 keeps zoom at 0.77 or more.
                                // With frameless off the bleed lines span the whole window, so the
                                // scale cannot drop below 1.
                                if (init_zoom_scale * zoom * original_view_width < (bleed_line_right_in_view - bleed_line_left_in_view)) {
                                    zoom = (bleed_line_right_in_view - bleed_line_left_in_view) /
                                            init_zoom_scale / original_view_width;
                                }
                                if (init_zoom_scale * zoom * original_view_height < bleed_line_bottom_in_view - bleed_line_top_in_view)
                                    zoom = (bleed_line_bottom_in_view - bleed_line_top_in_view)
                                            / init_zoom_scale / original_view_height;
                                float scaledWidth = (float) (init_zoom_scale * zoom * original_view_width);
                                float scaledHeight = (float) (init_zoom_scale * zoom * original_view_height);
                                // Rebuilds the visible rectangle around the window's current
                                // centre at the new size, then clamps it to the bleed lines as the
                                // drag branch does.
                                int left = (int) (((float) m_liveWindow.getLeft() + (float) m_liveWindow.getRight() - scaledWidth) * 0.5F);
                                int top = (int) (((float) m_liveWindow.getTop() + (float) m_liveWindow.getBottom() - scaledHeight) * 0.5F);
                                int right = (int) (((float) m_liveWindow.getLeft() + (float) m_liveWindow.getRight() + scaledWidth) * 0.5F);
                                int bottom = (int) (((float) m_liveWindow.getTop() + (float) m_liveWindow.getBottom() + scaledHeight) * 0.5F);
                                if (right < bleed_line_right_in_view) {
                                    right = (int) bleed_line_right_in_view;
                                    left = (int) (right - scaledWidth);
                                }
                                if (bottom < bleed_line_bottom_in_view) {
                                    bottom = (int) bleed_line_bottom_in_view;
                                    top = (int) (bottom - scaledHeight);
                                }
                                if (left > bleed_line_left_in_view) {
                                    left = (int) bleed_line_left_in_view;
                                    right = (int) (left + scaledWidth);
                                }
                                if (top > bleed_line_top_in_view) {
                                    top = (int) bleed_line_top_in_view;
                                    bottom = (int) (top + scaledHeight);
                                }
                                double sumX = left + right;
                                int newLeft = (int) ((sumX - original_view_width) * 0.5D);
                                double sumY = top + bottom;
                                int newTop = (int) ((sumY - original_view_height) * 0.5D);
                                int newRight = (int) ((sumX + original_view_width) * 0.5D);
                                int newBottom = (int) ((sumY + original_view_height) * 0.5D);
                                // Lays the window out again only when its bounds change, so a move
                                // that only alters the scale requests no layout.
                                if (newLeft != m_liveWindow.getLeft() || newTop != m_liveWindow
                                        .getTop() || newRight != m_liveWindow
                                        .getRight() || newBottom != m_liveWindow
                                        .getBottom())
                                    m_liveWindow.layout(newLeft, newTop, newRight, newBottom);
                                // The scale is computed from init_zoom_scale rather than
                                // multiplied onto the current scale, so repeated move events
                                // within one pinch do not compound.
                                m_liveWindow.setScaleX((float) (init_zoom_scale * zoom));
                                m_liveWindow.setScaleY((float) (init_zoom_scale * zoom));
                            }
                        }
                    }
                    break;
                // ACTION_POINTER_UP forgets the lifted finger; init_touch_id and second_touch_id
                // keep their values.
                case 6:
                    mActivePointers.remove(pointerId);
                    break;
                // ACTION_POINTER_DOWN and ACTION_DOWN record the new finger. The first finger
                // starts a drag and the second starts a pinch from the current scale. Any further
                // finger sets init_touches_distance to -1, which stops pinching.
                case 5:
                case 0:
                    mActivePointers.put(pointerId, touchPoint);
                    if (event.getPointerCount() == 1) {
                        lastX = (int) touchPoint.x;
                        lastY = (int) touchPoint.y;
                        init_touch_id = pointerId;
                        second_touch_id = -1;
                        break;
                    }
                    if (event.getPointerCount() == 2) {
                        // Pinch baseline: the distance to the first finger and the window's scale
                        // at this moment.
                        float distance = (float) get_distance(mActivePointers.get(init_touch_id), touchPoint);
                        init_touches_distance = distance;
                        init_zoom_scale = m_liveWindow.getScaleX();
                        init_zoom_width = m_liveWindow.getWidth() * m_liveWindow.getScaleX();
                        init_zoom_height = m_liveWindow.getHeight() * m_liveWindow.getScaleY();
                        second_touch_id = pointerId;
                        break;
                    }
                    init_touches_distance = -1.0F;
                    break;
                // ACTION_UP and ACTION_CANCEL stop tracking the finger.
                case 1:
                case 3:
                    mActivePointers.remove(pointerId);
                    break;
            }
            // Consumes every event in crop mode, so the click listener never sees a tap while
            // cropping.
            return true;
        }
    };

    private boolean skip_wrap_up;

    /**
     * Sets defaults before any extras are read: frameless on, landscape videos laid out wide
     * inside portrait, margin ratios for each orientation, speed 1 and no pinch in progress.
     */
    public UploadVideoCutActivity() {
        isFramelessOn = true;
        forceDisableFrameless = false;
        isCropping = false;
        editLandscapeInPortrait = true;
        video_size_initialized = false;
        video_width_margin_ratio_land = 0.1146D;
        video_height_margin_ratio_land = 0.0D;
        video_width_margin_ratio_port = 0.0D;
        video_height_margin_ratio_port = 0.1487D;
        video_width_margin_ratio_square = 0.0D;
        video_height_margin_ratio_square = 0.0D;
        view_land_stretch_margin_ratio = 0.138D;
        m_handler = new EditHandler(this);
        m_speed = 1.0F;
        mTimelineChanged = false;
        m_dialog = null;
        isCropping = false;
        stitchVideoId = 0;

        isPlayOrSeekBarState = false;
        quitOnCreate = false;
        nonframeless_portrait_crop_scale_land = 0.9F;
        nonframeless_portrait_crop_scale_port_mask = 0.8F;
        nonframeless_portrait_crop_scale_port = 0.6F;
        nonframeless_portrait_crop_offset_port = -0.1F;
        mExtraRotateAngle = 0;
        init_touch_id = -1;
        init_touches_distance = -1.0F;
    }

    /**
     * Base name for the export file: the current time as fourteen digits down to the second. The
     * US-locale formatter keeps the digits ASCII whatever the device locale. Two exports in the
     * same second get the same name, and the caller deletes an existing file first.
     */
    private String getCharacterAndNumber() {
        return (new SimpleDateFormat("yyyyMMddHHmmss", Locale.US)).format(new Date(System.currentTimeMillis()));
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored instance is closed at once. skip_wrap_up keeps finish() from running wrap_up
        // over the clip list and streaming context, which are not set yet, and quitOnCreate makes
        // onDestroy skip its cleanup.
        if (savedInstanceState != null) {
            quitOnCreate = true;
            skip_wrap_up = true;
            finish();
            return;
        }
        // Whether to restore from a draft comes from an application-wide flag, not from the
        // intent.
        m_fromDraft = MainApplication.getApp().isLoadFromDraftInfo;
        // 1024 is WindowManager FLAG_FULLSCREEN, passed as both the value and the mask.
        getWindow().setFlags(1024, 1024);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
        // Reuses the process-wide streaming context and initialises one only when none exists yet;
        // the last init argument depends on the grade that DetectPhoneGrade reports.
        m_streamingContext = NvsStreamingContext.getInstance();
        if (this.m_streamingContext == null)
            this.m_streamingContext = NvsStreamingContext.init(this, "assets:/LICENSE_PLACEHOLDER.lic", DetectPhoneGrade.getAndroidDevicePowerGrade() == 4 ? 1 : 2);
        setContentView(R.layout.nv_activity_cut_clip);
        if (this.m_fromDraft) {
            buildFromDraft();
        } else {
            initData();
        }
        // Read after buildFromDraft or initData, because either of them may set isCutFromStitch.
        if (isCutFromStitch) {
            isFramelessOn = false;
            MINTIME = 1000000L;
        } else {
            MINTIME = 6000000L;
        }
        // Measures the first clip unless that is already done; an unreadable first clip ends the
        // screen with a toast. An empty list skips this check.
        if (this.m_videoClipArray.size() != 0 && !this.video_size_initialized && !get_video_size(this.m_videoClipArray.get(0))) {
            Toast.makeText(this, R.string.unable_open_video, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Landscape orientation is requested only for a frameless landscape video when
        // editLandscapeInPortrait is false.
        if (this.isFramelessOn && !this.editLandscapeInPortrait &&
                this.video_width > this.video_height)
            setRequestedOrientation(0);
        // Must run before both timeline paths, since they use the live window and the masks it
        // binds.
        initUIView();
        // Draft path: the timeline that Draft rebuilt is reused as it is instead of being created
        // here.
        if (this.m_fromDraft) {
            m_timeline = TimelineData.instance().getMainTimeline();
            if (this.m_timeline == null) {
                Toast.makeText(this, R.string.unable_open_video, Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            // The window has no size until its first layout, so sizing runs in a one-shot
            // global-layout listener that removes itself. If it stayed attached, the sizing would
            // run again on every later layout pass.
            this.m_liveWindow.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public void onGlobalLayout() {
                    full_view_width = (double) m_liveWindow.getWidth();
                    full_view_height = (double) m_liveWindow.getHeight();
                    if (isFramelessOn == true) {
                        set_layout();
                    } else {
                        set_layout_non_frameless();
                    }
                    m_liveWindow.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
            this.m_streamingContext.connectTimelineWithLiveWindowExt(this.m_timeline, this.m_liveWindow);
            // Seeks to the start and clears any leftover translation and scale before the layout
            // listener sizes the window.
            seekTimeline(0L);
            resetView();
            this.m_liveWindow.setVisibility(View.VISIBLE);
        } else {
            // Non-draft path: builds a fresh timeline, and a failure at any step closes the screen
            // with the same toast.
            if (!initTimeline()) {
                Toast.makeText(this, R.string.unable_open_video, Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
        }
        // Callbacks and listeners are attached only after the timeline exists, because the
        // handlers read m_timeline and the tracks.
        initContextListener();
        setControlListener();
        if (isCutFromStitch) {
            MaxCuttime = 4000000;
        } else {
            MaxCuttime = 30000000;
        }
        // Gives every clip without trims a default range of at most MaxCuttime, so the cut setup
        // below reads real trims from the first clip.
        checkoutAddLayoutEnabled();
        // Cut modes open straight into the trim strip. The trim values set here are then replaced
        // in doCutAction, because initMultiSequence reloads m_trimIn and m_trimOut from the first
        // clip's trims divided by speed.
        if (isCut || isCutFromStitch) {
            if (isCutFromStitch) {
                MaxCuttime = 4000000L;
                MinCutTime = 1000000L;
                this.m_trimOut = MaxCuttime;
                this.m_trimIn = 0L;
                setTrimDurationText((int) this.m_trimOut);
            } else {
                // Example: a 45 s track shows "30s" here while m_trimOut briefly holds 45 s.
                double trackDuration = this.m_videoTrack.getDuration();
                MaxCuttime = 30000000L;
                MinCutTime = 6000000L;
                setTrimDurationText(MaxCuttime > trackDuration ? (long) trackDuration : MaxCuttime);
                this.m_trimOut = (long) trackDuration;
                this.m_trimIn = 0L;
                playVideo(this.m_trimIn, this.m_trimOut);
            }
            doCutAction();
        }
        // Stitch cuts hide the speed and frameless controls and grey out rotation at half opacity.
        if (isCutFromStitch) {
            m_speed_layout.setVisibility(View.GONE);
            m_layoutFrameless.setVisibility(View.GONE);
            m_rotateIv.setEnabled(false);
            m_rotateIv.setAlpha(0.5F);
        } else {
            // Short sources are slowed automatically: 3 s up to under 6 s get 0.5x, and under 3 s
            // get 0.3x. Example: 4 s at 0.5x plays for 8 s, above the 6 s minimum. For a clip
            // trimmed to its full length, setSpeedType reverts with a toast when the result still
            // falls short, as 1.5 s at 0.3x = 5 s does.
            long duration = video_duration;
            if (3000000L <= duration && duration < 6000000L) {
                setSpeedType(SPEED_TYPE_SLOW);
            } else if (video_duration < 3000000L) {
                setSpeedType(SPEED_TYPE_SLOWER);
            }
        }

    }

    /**
     * The clip list always comes from TimelineData. Nothing else is read unless Draft reports that
     * the timeline was rebuilt from the draft. In that case the main timeline from TimelineData
     * becomes m_timeline.
     */
    private void buildFromDraft() {
        this.m_videoClipArray = TimelineData.instance().getClipInfoData();
        DraftInfoWrapper result = Draft.rebuildFromDraft(this, this.m_fromCapture, null);
        if (result != null) {
            DraftInfo draftInfo = result.getDraftInfo();
            // When the draft did not rebuild the timeline, m_timeline stays unset here. onCreate
            // then reads TimelineData's main timeline itself and closes the screen if it is null.
            if (result.isTimelineRebuiltFromDraft()) {
                this.m_timeline = TimelineData.instance().getMainTimeline();
                getNonTimelineDataFromDraftInfo(draftInfo);
            }
        }
    }

    /**
     * Copies the draft's saved settings field by field into a new NonTimelineData and restores the
     * cut and frameless flags. It runs before initUIView, so it binds the tracks and the views the
     * strip needs itself before opening the strip. It needs m_timeline, which buildFromDraft sets
     * just before calling it.
     */
    private void getNonTimelineDataFromDraftInfo(DraftInfo draftInfo) {
        if (draftInfo.getNonTimelineData() != null) {
            this.m_nonTimelineData = new NonTimelineData();

            this.m_nonTimelineData.setFrameless(draftInfo.getNonTimelineData().isFrameless());
            this.m_nonTimelineData.setCaption(draftInfo.getNonTimelineData().getCaption());
            this.m_nonTimelineData.setHashTagList(draftInfo.getNonTimelineData().getHashTagList());
            this.m_nonTimelineData.setCoverImagePath(draftInfo.getNonTimelineData().getCoverImagePath());
            this.m_nonTimelineData.setCoverTimeStamp(draftInfo.getNonTimelineData().getCoverTimeStamp());
            this.m_nonTimelineData.setVideoVisibilityMode(draftInfo.getNonTimelineData().getVideoVisibilityMode());
            this.m_nonTimelineData.setUnlockTime(draftInfo.getNonTimelineData().getUnlockTime());

            this.m_nonTimelineData.setFromCapture(draftInfo.getNonTimelineData().isFromCapture());
            this.m_nonTimelineData.setSrtInfo(draftInfo.getNonTimelineData().getSrtInfo());

            this.m_nonTimelineData.setResPath(draftInfo.getNonTimelineData().getResPath());
            // After the cut flags are read, the method repeats initData's state reset, including
            // the -1 trim markers.
            isCut = draftInfo.getNonTimelineData().isCut();
            isCutFromStitch = draftInfo.getNonTimelineData().isCutFromStitch();
            isFramelessOn = this.m_nonTimelineData.isFrameless();
            m_fromCapture = this.m_nonTimelineData.isFromCapture();
            this.m_isCutting = false;
            this.m_trimIn = -1L;
            this.m_trimOut = -1L;
            if (!this.isCut && !this.isCutFromStitch) {
                this.m_trimIn = 0L;
                this.m_trimOut = 0L;
            }

            this.m_videoClipArray = TimelineData.instance().getClipInfoData();
            this.mActivePointers = new SparseArray<>();
            this.m_timeSpan = null;
            this.m_totalTime = 0L;

            this.m_videoTrack = this.m_timeline.getVideoTrackByIndex(0);
            this.m_originAudioTrack = this.m_timeline.getAudioTrackByIndex(0);
            this.m_sequence_view = findViewById(R.id.sequence_view);
            this.m_timelineEditor = findViewById(R.id.timelineEditor);
            this.m_multiThumbnailSequenceView = this.m_timelineEditor.getMultiThumbnailSequenceView();
            this.currentCuttimeTextView = findViewById(R.id.currentCuttimeTextView);

            initTimelineEditorData();
            doCutAction();
            // isCut is forced to true after the strip opens, so a restored draft always takes the
            // cut branches of the next and close buttons.
            this.isCut = true;
        }
    }

    /**
     * Enters trim mode. The tracks are rebuilt with only the first clip before initMultiSequence
     * runs, because that method sizes the strip from the rebuilt timeline's duration.
     */
    private void doCutAction() {
        this.m_sequence_view.setVisibility(View.VISIBLE);
        this.m_isCutting = true;
        rebuildTimeline(TIMELINE_TYPE_EDIT);

        initMultiSequence();
    }

    /**
     * Sets up the thumbnail strip for the whole speed-adjusted first clip and places a draggable
     * span over its current trim range. Does nothing for an empty list or a null first entry.
     */
    private void initMultiSequence() {
        if (this.m_videoClipArray.size() == 0)
            return;
        ClipInfo clipInfo_0 = this.m_videoClipArray.get(0);
        if (clipInfo_0 == null)
            return;

        // In edit mode the timeline holds only the untrimmed first clip at its speed, so this is
        // that clip's full played length.
        long duration = this.m_timeline.getDuration();

        ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> arrayList = new ArrayList<>();
        NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc thumbnailSequenceDesc = new NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc();
        thumbnailSequenceDesc.mediaFilePath = clipInfo_0.getFilePath();
        thumbnailSequenceDesc.trimIn = 0L;
        thumbnailSequenceDesc.trimOut = duration;
        thumbnailSequenceDesc.inPoint = 0L;
        thumbnailSequenceDesc.outPoint = duration;
        thumbnailSequenceDesc.stillImageHint = false;
        arrayList.add(thumbnailSequenceDesc);
        // Scale that fits the whole duration into the screen width minus the paddings. Example: at
        // density 3 on a 1080 px screen, 13 dp = 39 px and 20 dp = 60 px, so 30 s gives
        // (1080-78-60)/30,000,000 ≈ 0.0000314 px per µs.
        double pixelMicrosecond = getPixelMicrosecond(duration);
        int padding = ScreenUtils.dip2px(this, 13.0F);

        this.m_timelineEditor.setPixelPerMicrosecond(pixelMicrosecond);
        this.m_timelineEditor.setSequencLeftPadding(padding);
        this.m_timelineEditor.setSequencRightPadding(padding);
        this.m_timelineEditor.setTimeSpanLeftPadding(padding);
        this.m_timelineEditor.initTimelineEditor(arrayList, duration);
        // Scrolling is off because at this scale the strip already fits the screen.
        this.m_timelineEditor.getMultiThumbnailSequenceView().setScrollEnabled(false);
        float myHeight = ScreenUtils.dip2px(this, 64.0F);
        this.m_timelineEditor.getMultiThumbnailSequenceView().getLayoutParams().height = (int) myHeight;
        this.m_timelineEditor.setTimeSpanType("NvsTimelineTimeSpanExt");
        float speed = clipInfo_0.getSpeed();
        // A speed of zero or less counts as 1.
        float speedValue = ((double) speed <= 0.0D) ? 1.0F : speed;

        // Stored trims are in source time, and dividing by the speed gives timeline positions.
        // Example: trims of 2 s to 12 s at 0.5x give a span from 4 s to 24 s.
        this.m_trimIn = (long) ((float) clipInfo_0.getTrimIn() / speedValue);
        this.m_trimOut = (long) ((float) clipInfo_0.getTrimOut() / speedValue);
        this.m_timeSpan = this.m_timelineEditor.addTimeSpanExt(this.m_trimIn, this.m_trimOut);
        // Keeps the dragged span length between MinCutTime and MaxCuttime.
        this.m_timeSpan.setMinDraggedTimeSpanDuration(MinCutTime);
        this.m_timeSpan.setMaxDraggedTimeSpanDuration(MaxCuttime);
        setTrimDurationText(this.m_trimOut - this.m_trimIn);
        if (this.m_timeSpan != null) {
            // Trim-in handle. It updates the label on every step and stops playback while dragging
            // if the engine reports state 3. On release it stores the new start back in source
            // time and replays from it.
            this.m_timeSpan.setOnChangeListener(new NvsTimelineTimeSpanExt.OnTrimInChangeListener() {
                public void onChange(long timeStamp, boolean isDragEnd) {
                    float speedFactor = 1.0F;
                    m_trimIn = timeStamp;
                    long l = m_trimOut - m_trimIn;
                    setTrimDurationText(l);
                    if (isDragEnd) {
                        ClipInfo clipInfo_0 = m_videoClipArray.get(0);
                        float clipSpeed = clipInfo_0.getSpeed();
                        if ((double) clipSpeed > 0.0D)
                            speedFactor = clipSpeed;
                        // Inverse of the division above: timeline 4 s at 0.5x is stored as 2 s.
                        clipInfo_0.changeTrimIn((long) ((float) timeStamp * speedFactor));
                        playVideo(timeStamp, m_trimOut);
                    } else if (getCurrentEngineState() == 3) {
                        stopPlay();
                    }
                }
            });

            // Trim-out handle, the counterpart of the trim-in listener, writing the end back in
            // source time on release.
            this.m_timeSpan.setOnChangeListener(new NvsTimelineTimeSpanExt.OnTrimOutChangeListener() {
                public void onChange(long timeStamp, boolean isDragEnd) {
                    float speedFactor = 1.0F;
                    m_trimOut = timeStamp;
                    long l = m_trimOut - m_trimIn;
                    setTrimDurationText(l);
                    if (isDragEnd) {
                        ClipInfo clipInfo_0 = m_videoClipArray.get(0);
                        float clipSpeed = clipInfo_0.getSpeed();
                        if ((double) clipSpeed > 0.0D)
                            speedFactor = clipSpeed;
                        clipInfo_0.changeTrimOut((long) ((float) timeStamp * speedFactor));
                        // A negative m_trimIn is the unset marker, so in that case replay starts
                        // at 0.
                        if (m_trimIn > 0) {
                            playVideo(m_trimIn, timeStamp);
                        } else {
                            playVideo(0L, timeStamp);
                        }
                    } else if (getCurrentEngineState() == 3) {
                        stopPlay();
                    }
                }
            });
        }
    }


    /**
     * Applies the 13 dp side padding to the thumbnail strip. Called from initUIView and from the
     * draft path before the strip is filled.
     */
    private void initTimelineEditorData() {

        int pixelPadding = Util.dip2px(this, 13.0F);
        this.m_timelineEditor.setSequencLeftPadding(pixelPadding);
        this.m_timelineEditor.setSequencRightPadding(pixelPadding);
    }

    /**
     * Registers this activity for engine state and playback events. onResume repeats these calls
     * because onPause clears them.
     */
    private void initContextListener() {
        this.m_streamingContext.setStreamingEngineCallback((NvsStreamingContext.StreamingEngineCallback) this);
        this.m_streamingContext.setPlaybackCallback((NvsStreamingContext.PlaybackCallback) this);
        this.m_streamingContext.setPlaybackCallback2((NvsStreamingContext.PlaybackCallback2) this);
    }

    /**
     * Reads the mode flags from the intent. isCut and isCutFromStitch default to false, and
     * stitchVideoId and isFramelessOn keep their field defaults when the extras are absent.
     * forceDisableFrameless overrides the frameless extra.
     */
    private void initData() {

        this.isCut = getIntent().getBooleanExtra("isCut", false);
        this.isCutFromStitch = getIntent().getBooleanExtra("isCutFromStitch", false);
        if (getIntent().hasExtra("stitchVideoId"))
            this.stitchVideoId = getIntent().getIntExtra("stitchVideoId", 0);
        if (getIntent().hasExtra("isFramelessOn"))
            this.isFramelessOn = getIntent().getBooleanExtra("isFramelessOn", false);
        if (this.forceDisableFrameless) this.isFramelessOn = false;
        this.m_isCutting = false;
        // In the cut modes -1 marks the trims as unset until the strip loads; review mode starts
        // at 0/0.
        this.m_trimIn = -1L;
        this.m_trimOut = -1L;
        if (!this.isCut && !this.isCutFromStitch) {
            this.m_trimIn = 0L;
            this.m_trimOut = 0L;
        }

        this.m_videoClipArray = new ArrayList<>();
        this.m_videoClipArray = TimelineData.instance().getClipInfoData();
        this.mActivePointers = new SparseArray<>();
        this.m_timeSpan = null;
        this.m_totalTime = 0L;

    }

    /**
     * Creates a timeline sized to the first clip when it can be measured, otherwise to
     * TimelineData's stored size, with square pixels, 25 fps and 44.1 kHz stereo. It then adds one
     * video track and one audio track and fills them in review mode. Returns false, after logging,
     * if the context, the timeline or a track cannot be made.
     */
    private boolean initTimeline() {

        if (this.m_streamingContext == null) {
            Log.e("UploadVideoCutActivity", "streamingContext is null!");
            return false;
        }
        NvsVideoResolution videoEditRes = new NvsVideoResolution();
        videoEditRes.imagePAR = new NvsRational(1, 1);
        NvsRational videoFps = new NvsRational(25, 1);
        NvsSize timelineSize = TimelineData.instance().getTimelineSize();
        videoEditRes.imageWidth = timelineSize.width;
        videoEditRes.imageHeight = timelineSize.height;

        // The measured size is written back to TimelineData so that later code uses the same frame
        // size.
        if (m_videoClipArray.size() != 0 && !this.video_size_initialized) get_video_size(m_videoClipArray.get(0));
        if (this.video_size_initialized) {
            videoEditRes.imageWidth = (int) video_width;
            videoEditRes.imageHeight = (int) video_height;
            TimelineData.instance().setTimelineSize(new NvsSize((int) video_width,
                    (int) video_height));
        }

        // Registered before the timeline exists. It fires only after the window's first layout and
        // sizes the preview for the current frameless state.
        this.m_liveWindow.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                full_view_width = (double) m_liveWindow.getWidth();
                full_view_height = (double) m_liveWindow.getHeight();
                if (isFramelessOn == true) {
                    set_layout();
                } else {
                    set_layout_non_frameless();
                }
                m_liveWindow.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        NvsAudioResolution audioResolution = new NvsAudioResolution();
        audioResolution.sampleRate = 44100;
        audioResolution.channelCount = 2;
        this.m_timeline = this.m_streamingContext.createTimeline(videoEditRes, videoFps, audioResolution);
        if (this.m_timeline == null) {
            Log.e("UploadVideoCutActivity", "timeline is null!");
            return false;
        }
        this.m_streamingContext.connectTimelineWithLiveWindowExt(this.m_timeline, this.m_liveWindow);
        this.m_videoTrack = this.m_timeline.appendVideoTrack();
        if (this.m_videoTrack == null) {
            Log.e("UploadVideoCutActivity", "videoTrack is null!");
            return false;
        }


        this.m_originAudioTrack = this.m_timeline.appendAudioTrack();
        if (this.m_originAudioTrack == null) {
            Log.e("UploadVideoCutActivity", "m_originAudioTrack is null!");
            return false;
        }
        // Review mode puts all clips on the tracks; the cut modes switch to edit mode later
        // through doCutAction.
        rebuildTimeline(TIMELINE_TYPE_REVIEW);
        seekTimeline(0L);
        resetView();
        this.m_liveWindow.setVisibility(View.VISIBLE);
        return true;
    }

    /**
     * Sizes the bands above and below the preview. Each band is half of the view height left over
     * beyond the inner area, rounded up. With frameless off the inner area is enlarged by 1/0.9
     * for landscape or 1/0.8 for portrait. Example: view 2000, window 1200, portrait with
     * frameless off gives an inner area of 1500 and bands of 250 each.
     */
    private void set_top_bottom_mask() {
        ViewGroup.LayoutParams layoutParams = this.m_topMask.getLayoutParams();
        layoutParams.width = (int) this.full_view_width;
        layoutParams.height = (int) this.original_view_height;
        if (this.isFramelessOn == false && this.video_width > this.video_height) {
            layoutParams.height = (int) (this.original_view_height
                    / this.nonframeless_portrait_crop_scale_land);
        } else if (this.isFramelessOn == false && this.video_width < this.video_height) {
            layoutParams.height = (int) (this.original_view_height
                    / this.nonframeless_portrait_crop_scale_port_mask);
        }
        layoutParams.height = (int) Math.ceil(((double) this.full_view_height - (double) layoutParams.height) / 2.0D);
        this.m_topMask.setLayoutParams(layoutParams);
        // With frameless off, a portrait top band moves up by 0.1 of the view height, matching the
        // window's offset in set_layout_non_frameless.
        if (this.isFramelessOn == false && this.video_width < this.video_height) {
            this.m_topMask.setY((int) (this.full_view_height *
                    this.nonframeless_portrait_crop_offset_port));
        } else {
            this.m_topMask.setY(0.0F);
        }
        this.m_topMask.setVisibility(View.VISIBLE);

        ViewGroup.LayoutParams layoutParams1 = this.m_bottomMask.getLayoutParams();
        layoutParams1.width = (int) this.full_view_width;
        layoutParams1.height = (int) this.original_view_height;
        if (this.isFramelessOn == false && this.video_width > this.video_height) {
            layoutParams1.height = (int) (this.original_view_height
                    / this.nonframeless_portrait_crop_scale_land);
        } else if (this.isFramelessOn == false && this.video_width < this.video_height) {
            layoutParams1.height = (int) (this.original_view_height
                    / this.nonframeless_portrait_crop_scale_port_mask);
        }
        // The bottom band is 2 px taller than the computed half and is placed 1 px below flush.
        layoutParams1.height = (int) Math.ceil(((double) this.full_view_height - (double) layoutParams1.height) / 2.0D) + 2;
        if (this.isFramelessOn == false && this.video_width < this.video_height) {
            // Portrait with frameless off: the band moves up by the same offset and grows by it,
            // so it still reaches the bottom. Example: view 2000 and band 252 give y =
            // 2000-252+1-200 = 1549 and height 452, ending at 2001.
            this.m_bottomMask.setY((int) (((double) this.full_view_height - (double) layoutParams1.height + 1.0D + ((double) this.full_view_height *
                    this.nonframeless_portrait_crop_offset_port))));
            layoutParams1.height -= (int) ((double) this.full_view_height *
                    this.nonframeless_portrait_crop_offset_port);
            this.m_bottomMask.setLayoutParams(layoutParams1);
        } else {
            this.m_bottomMask.setLayoutParams(layoutParams1);
            this.m_bottomMask.setY((int) ((double) this.full_view_height -
                    (double) layoutParams1.height) + 1);
        }
        this.m_bottomMask.setVisibility(View.VISIBLE);
    }

    /**
     * Frameless-off preview. The window shrinks to 0.9 of the view width for landscape, or 0.6 of
     * the view height otherwise, keeping the video's aspect; it is centred, and a portrait window
     * is lifted by 0.1 of the view height. A square video takes the portrait branch. Example: view
     * 1080×2000 and video 1080×1920 give a 675×1200 window at x 202, y 200.
     */
    private void set_layout_non_frameless() {
        this.m_liveWindow.setFillMode(1);
        if (this.video_width > this.video_height) {
            this.original_view_width = this.full_view_width *
                    this.nonframeless_portrait_crop_scale_land;
            this.original_view_height = this.original_view_width *
                    this.video_height / this.video_width;
        } else {
            this.original_view_height = this.full_view_height *
                    this.nonframeless_portrait_crop_scale_port;
            this.original_view_width = this.original_view_height *
                    this.video_width / this.video_height;
        }
        ViewGroup.LayoutParams layoutParams = this.m_liveWindow.getLayoutParams();
        layoutParams.width = (int) this.original_view_width;
        layoutParams.height = (int) this.original_view_height;
        this.m_liveWindow.setLayoutParams(layoutParams);
        this.m_liveWindow.setX((int) ((double) (this.full_view_width -
                this.original_view_width) / 2.0D));
        if (this.video_width < this.video_height) {
            this.m_liveWindow.setY((int) ((double) (this.full_view_height -
                    this.original_view_height) / 2.0D + (double) this.full_view_height *
                    this.nonframeless_portrait_crop_offset_port));
        } else {
            this.m_liveWindow.setY((int) ((double) (this.full_view_height -
                    this.original_view_height) / 2.0D));
        }

        // The mask gets the same LayoutParams object as the window and is scaled by 1.66667, about
        // 1/0.6, around its centre.
        this.m_framelessMask.setLayoutParams(layoutParams);
        this.m_framelessMask.setX((int) ((double) (this.full_view_width -
                this.original_view_width) / 2.0D));
        if (this.video_width < this.video_height) {
            this.m_framelessMask.setY((int) ((double) (this.full_view_height -
                    this.original_view_height) / 2.0D +
                    (double) this.full_view_height * (double) this.nonframeless_portrait_crop_offset_port));
        } else {
            this.m_framelessMask.setY((int) ((double) (this.full_view_height -
                    this.original_view_height) / 2.0D));
        }
        this.m_framelessMask.setScaleX(1.66667F);
        this.m_framelessMask.setScaleY(1.66667F);

        set_top_bottom_mask();

        // The bleed rectangle covers the whole window, so in crop mode the window cannot shrink
        // below scale 1 and cannot move while at scale 1.
        this.bleed_line_left_in_view = 0.0D;
        this.bleed_line_right_in_view = this.original_view_width;
        this.bleed_line_top_in_view = 0.0D;
        this.bleed_line_bottom_in_view = this.original_view_height;
    }

    /**
     * Landscape frameless preview in portrait. The window is widened so that 0.138 of its width
     * spills past each side of the view, keeping the video's aspect. Example: a 1080 px wide view
     * gives a window about 1491 px wide, with roughly 205 px hidden on each side.
     */
    private void set_layout_edit_landscape_on_portrait() {
        this.original_view_width = (double) this.full_view_width * 1.0D
                / (1.0D - 2.0D * this.view_land_stretch_margin_ratio);
        this.original_view_height = this.original_view_width *
                this.video_height / this.video_width;
        ViewGroup.LayoutParams layoutParams = this.m_liveWindow.getLayoutParams();
        layoutParams.width = (int) this.original_view_width;
        layoutParams.height = (int) this.original_view_height;
        this.m_liveWindow.setLayoutParams(layoutParams);
        this.m_liveWindow.setX((int) ((double) (this.full_view_width -
                this.original_view_width) / 2.0D));
        this.m_liveWindow.setY((int) ((double) (this.full_view_height -
                this.original_view_height) / 2.0D));

        if (this.m_liveWindow.getFillMode() != 1) {
            this.m_liveWindow.setFillMode(1);
        }

        ViewGroup.LayoutParams layoutParams1 = this.m_framelessMask.getLayoutParams();
        layoutParams1.width = (int) this.original_view_width;
        layoutParams1.height = (int) this.original_view_height;
        this.m_framelessMask.setLayoutParams(layoutParams1);
        this.m_framelessMask.setX((int) ((double) (this.full_view_width -
                this.original_view_width) / 2.0D));
        this.m_framelessMask.setY((int) ((double) (this.full_view_height -
                this.original_view_height) / 2.0D));

        set_top_bottom_mask();

        // Bleed lines scale the video-pixel margins to window pixels. Example: a 1920 px wide
        // landscape video has a 220 px margin, which on a 1491 px window lies about 171 px from
        // each side.
        this.bleed_line_left_in_view = this.video_width_margin /
                this.video_width * this.original_view_width;
        this.bleed_line_right_in_view = this.original_view_width -
                this.bleed_line_left_in_view;
        this.bleed_line_top_in_view = this.video_height_margin /
                this.video_height * this.original_view_height;
        this.bleed_line_bottom_in_view = this.original_view_height -
                this.bleed_line_top_in_view;
    }

    /**
     * Square frameless preview: the window is a square as wide as the view, centred vertically,
     * and only the mask is positioned horizontally. Because the square margin ratios are 0, the
     * bleed lines span the whole window.
     */
    private void set_layout_edit_square() {
        this.original_view_height = this.original_view_width = this.full_view_width;
        ViewGroup.LayoutParams layoutParams = this.m_liveWindow.getLayoutParams();
        layoutParams.width = (int) this.original_view_width;
        layoutParams.height = (int) this.original_view_height;
        this.m_liveWindow.setLayoutParams(layoutParams);
        this.m_liveWindow.setY((int) ((double) (this.full_view_height -
                this.original_view_height) / 2.0D));

        if (this.m_liveWindow.getFillMode() != 1) {
            this.m_liveWindow.setFillMode(1);
        }

        ViewGroup.LayoutParams layoutParams1 = this.m_framelessMask.getLayoutParams();
        layoutParams1.width = (int) this.original_view_width;
        layoutParams1.height = (int) this.original_view_height;
        this.m_framelessMask.setLayoutParams(layoutParams1);
        this.m_framelessMask.setX((int) ((double) (this.full_view_width -
                this.original_view_width) / 2.0D));
        this.m_framelessMask.setY((int) ((double) (this.full_view_height -
                this.original_view_height) / 2.0D));

        set_top_bottom_mask();

        this.bleed_line_left_in_view = this.video_width_margin /
                this.video_width * this.original_view_width;
        this.bleed_line_right_in_view = this.original_view_width -
                this.bleed_line_left_in_view;
        this.bleed_line_top_in_view = this.video_height_margin /
                this.video_height * this.original_view_height;
        this.bleed_line_bottom_in_view = this.original_view_height -
                this.bleed_line_top_in_view;
    }

    /**
     * Portrait frameless preview: the window and mask fill the whole view and the bands are
     * hidden. Example: a 2000 px tall window with the 14.87% portrait margin gets bleed lines
     * about 297 px from the top and from the bottom.
     */
    private void set_layout_edit_others() {
        this.m_liveWindow.setFillMode(1);
        ViewGroup.LayoutParams layoutParams = this.m_liveWindow.getLayoutParams();
        layoutParams.width = (int) this.full_view_width;
        layoutParams.height = (int) this.full_view_height;
        this.m_liveWindow.setLayoutParams(layoutParams);
        this.m_liveWindow.setX(0.0F);
        this.m_liveWindow.setY(0.0F);

        this.m_topMask.setVisibility(View.GONE);
        this.m_bottomMask.setVisibility(View.GONE);

        this.original_view_width = this.full_view_width;
        this.original_view_height = this.full_view_height;

        ViewGroup.LayoutParams layoutParams1 = this.m_framelessMask.getLayoutParams();
        layoutParams1.width = (int) this.original_view_width;
        layoutParams1.height = (int) this.original_view_height;
        this.m_framelessMask.setLayoutParams(layoutParams1);
        this.m_framelessMask.setX(0.0F);
        this.m_framelessMask.setY(0.0F);

        this.bleed_line_left_in_view = this.video_width_margin /
                this.video_width * this.original_view_width;
        this.bleed_line_right_in_view = this.original_view_width -
                this.bleed_line_left_in_view;
        this.bleed_line_top_in_view = this.video_height_margin /
                this.video_height * this.original_view_height;
        this.bleed_line_bottom_in_view = this.original_view_height -
                this.bleed_line_top_in_view;
    }

    /**
     * Chooses margins by shape: portrait, exactly square, or landscape. Example: 1920×1080 gives
     * 220 px left and right and none at the top and bottom. A nearly square video that
     * isSquareVideo accepts still gets the portrait or landscape ratios here.
     */
    private void reset_video_margin() {
        if (this.video_width < this.video_height) {
            this.video_width_margin = this.video_width * this.video_width_margin_ratio_port;
            this.video_height_margin = this.video_height *
                    this.video_height_margin_ratio_port;
        } else if (this.video_width == this.video_height) {
            this.video_width_margin = this.video_width * this.video_width_margin_ratio_square;
            this.video_height_margin = this.video_height *
                    this.video_height_margin_ratio_square;
        } else {
            this.video_width_margin = this.video_width * this.video_width_margin_ratio_land;
            this.video_height_margin = this.video_height *
                    this.video_height_margin_ratio_land;
        }
    }

    /**
     * Reads the file's duration and display size, swaps width and height for a 90 or 270 degree
     * extra rotation, and refreshes the margins. Returns false without changing anything when the
     * path is null or the file info cannot be read.
     */
    private boolean get_video_size(ClipInfo clipInfo) {
        String videoPath = clipInfo.getFilePath();
        if (videoPath == null)
            return false;
        NvsAVFileInfo nvsAVFileInfo = m_streamingContext.getAVFileInfo(videoPath);
        if (nvsAVFileInfo == null)
            return false;
        NvsSize nvsSize = Util.getTimelineDimension_noCrop(nvsAVFileInfo);
        this.video_duration = nvsAVFileInfo.getDuration();
        this.video_width = nvsSize.width;
        this.video_height = nvsSize.height;
        if (this.mExtraRotateAngle == 90 || this.mExtraRotateAngle == 270) {
            this.video_width = nvsSize.height;
            this.video_height = nvsSize.width;
        }
        reset_video_margin();
        this.video_size_initialized = true;
        return true;
    }

    /**
     * Replaces the contents of both tracks. Review mode appends every clip with its speed and
     * trims, caps the tracks at MAXTIME and seeks to the first clip. Edit mode appends only the
     * first clip, without trims, and starts playback.
     */
    private void rebuildTimeline(int timelineType) {
        NvsVideoClip nvsVideoClip;
        NvsAudioClip nvsAudioClip;
        this.m_timelineType = timelineType;
        this.m_videoTrack.removeAllClips();
        this.m_originAudioTrack.removeAllClips();
        if (timelineType == TIMELINE_TYPE_REVIEW) {
            for (ClipInfo clipInfo : this.m_videoClipArray) {
                // The first clip that can be measured sets the video size; once
                // video_size_initialized is true the rest are not measured.
                if (!this.video_size_initialized && get_video_size(clipInfo)) {
                    this.m_liveWindow.setFillMode(1);
                }
                nvsVideoClip = this.m_videoTrack.appendClip(clipInfo.getFilePath());
                if (nvsVideoClip == null) {
                    // A clip the track cannot open is logged and skipped, and the remaining clips
                    // are still added.
                    Log.e("UploadVideoCutActivity", "素材有错误");
                    continue;
                }
                float clipSpeed = clipInfo.getSpeed();
                double speed = clipSpeed;
                nvsVideoClip.changeSpeed(speed, true);
                // The trim points given to the clip are the stored trims multiplied by the speed.
                // Example: a stored 4 s at 2x is applied as 8 s.
                long trimIn = (long) (clipInfo.getTrimIn() * clipSpeed);
                long trimOut = (long) (clipInfo.getTrimOut() * clipSpeed);
                // Negative trims are skipped, and a trim-out is applied only when it lies past the
                // trim-in, so the -1 markers keep the clip's full length.
                if (trimIn >= 0L) {
                    nvsVideoClip.changeTrimInPoint(trimIn, true);
                }
                if (trimOut >= 0L && trimOut > trimIn)
                    nvsVideoClip.changeTrimOutPoint(trimOut, true);
                // The video clip is muted. Its sound comes from the parallel audio clip, which
                // gets the same speed and trims so the two stay aligned.
                nvsVideoClip.setVolumeGain(0.0F, 0.0F);
                nvsAudioClip = m_originAudioTrack.appendClip(clipInfo.getFilePath());
                if (nvsAudioClip == null) {
                    Log.e("UploadVideoCutActivity", "素材有错误");
                    continue;
                }
                nvsAudioClip.changeSpeed(speed, true);
                if (trimIn >= 0L) {
                    nvsAudioClip.changeTrimInPoint(trimIn, true);
                }
                if (trimOut >= 0L && trimOut > trimIn)
                    nvsAudioClip.changeTrimOutPoint(trimOut, true);
            }
            Util.removeAllTransition(m_videoTrack);
            Util.removeAllTransition(m_originAudioTrack);
            // Caps both tracks at MAXTIME by removing everything past it.
            if (this.m_videoTrack != null && this.m_videoTrack.getDuration() > MAXTIME)
                this.m_videoTrack.removeRange(MAXTIME, this.m_videoTrack.getDuration(), false);
            if (this.m_originAudioTrack != null && this.m_originAudioTrack.getDuration() > MAXTIME)
                this.m_originAudioTrack.removeRange(MAXTIME, this.m_originAudioTrack.getDuration(), false);
            nvsVideoClip = this.m_videoTrack.getClipByIndex(0);
            if (nvsVideoClip != null) {
                long offsetTime1 = nvsVideoClip.getInPoint();
                // A first clip that starts at 0 is sought exactly; any other in-point is sought
                // 20,000 µs past it.
                if (offsetTime1 == 0L) {
                    seekTimeline(offsetTime1);
                } else {
                    seekTimeline(offsetTime1 + 20000L);
                }
            }
            this.m_totalTime = this.m_videoTrack.getDuration();
        } else {
            // Edit mode uses only the first clip. Any stored rotation, pan-and-scan and speed are
            // set on it but trims are not; the trim range is expressed through the playback range
            // instead.
            if (this.m_videoClipArray != null && this.m_videoClipArray.size() != 0) {
                ClipInfo clipInfo = this.m_videoClipArray.get(0);
                if (clipInfo == null)
                    return;
                nvsVideoClip = this.m_videoTrack.appendClip(clipInfo.getFilePath());
                if (nvsVideoClip == null) {
                    Log.e("UploadVideoCutActivity", "素材有错误");
                    return;
                }
                nvsVideoClip.setVolumeGain(0.0F, 0.0F);
                if (clipInfo.rotation != 0)
                    nvsVideoClip.setExtraVideoRotation(clipInfo.rotation);
                nvsVideoClip.setPanAndScan(0.0F, 1.0F);
                nvsVideoClip.changeSpeed(clipInfo.getSpeed(), true);
                NvsAudioClip nvsAudioClip1 = this.m_originAudioTrack.appendClip(clipInfo.getFilePath());
                if (nvsAudioClip1 == null) {
                    Log.e("UploadVideoCutActivity", "素材有错误");
                    return;
                }
                nvsAudioClip1.changeSpeed(clipInfo.getSpeed(), true);
                if (this.m_videoTrack != null && this.m_videoTrack.getDuration() > MAXTIME)
                    this.m_videoTrack.removeRange(MAXTIME, this.m_videoTrack.getDuration(), false);
                if (this.m_originAudioTrack != null && this.m_originAudioTrack.getDuration() > MAXTIME)
                    this.m_originAudioTrack.removeRange(MAXTIME, this.m_originAudioTrack.getDuration(), false);
                long trimIn = clipInfo.getTrimIn();
                long trimOut = clipInfo.getTrimOut();
                // A negative or inverted trim pair plays from 0 with -1 as the end, the same end
                // EditHandler passes when no trim-out is set.
                if (trimIn >= 0L && trimOut >= trimIn) {
                    playVideo(trimIn, trimOut);
                } else {
                    playVideo(0L, -1L);
                }
            }
        }
    }

    /**
     * Writes trims into the first ClipInfo only where they are valid: a start of at least 0, and
     * an end above both the start and 0. Example: (-1, -1) changes nothing, and (2 s, 1 s) changes
     * only the start.
     */
    private void updateTrimInfo(long trimIn, long trimOut) {
        ClipInfo clipInfo_0 = this.m_videoClipArray.get(0);
        if (clipInfo_0 == null)
            return;
        if (trimIn >= 0L)
            clipInfo_0.changeTrimIn(trimIn);
        if (trimOut > trimIn && trimOut > 0L)
            clipInfo_0.changeTrimOut(trimOut);
    }


    /**
     * Binds all views and sets the initial control states; this runs before any timeline exists.
     */
    private void initUIView() {
        this.m_topMask = findViewById(R.id.topMask);
        this.m_bottomMask = findViewById(R.id.bottomMask);
        this.m_framelessMask = findViewById(R.id.framelessMask);
        this.m_buttonZoomIn = findViewById(R.id.timelineZoomInButton);
        this.m_buttonZoomOut = findViewById(R.id.timelineZoomOutButton);
        this.m_buttonSlower = findViewById(R.id.slowerButton);
        this.m_buttonSlow = findViewById(R.id.slowButton);
        this.m_buttonStandard = findViewById(R.id.standardButton);
        this.m_buttonFast = findViewById(R.id.fastButton);
        this.m_buttonFaster = findViewById(R.id.fasterButton);

        // Placed after the speed buttons are bound, because setSpeedType colours them. Since
        // m_speed is already 1.0, this call only recolours the buttons and logs nothing.
        setSpeedType(SPEED_TYPE_STANDARD);
        this.m_liveWindow = findViewById(R.id.liveWindow);
        this.m_buttonSave = findViewById(R.id.saveButton);
        this.m_buttonCancel = findViewById(R.id.cancelButton);
        this.m_buttonNext = findViewById(R.id.nextButton);
        this.m_buttonClose = findViewById(R.id.closeButton);
        this.m_buttonPlay = findViewById(R.id.playButton);
        this.m_sequence_view = findViewById(R.id.sequence_view);
        this.m_functional_btn_layout = findViewById(R.id.functionButtonLayout);
        this.m_speed_layout = findViewById(R.id.setSpeedLayout);
        this.m_timelineEditor = findViewById(R.id.timelineEditor);
        this.m_multiThumbnailSequenceView = this.m_timelineEditor.getMultiThumbnailSequenceView();


        this.m_compileLayout = findViewById(R.id.waitLayout);

        this.m_compileText = findViewById(R.id.compiletext);
        this.currentCuttimeTextView = findViewById(R.id.currentCuttimeTextView);
        m_layoutFrameless = findViewById(R.id.framelessLayout);
        framelessIv = findViewById(R.id.frameless_iv);
        framelessTv = findViewById(R.id.frameless_tv);
        // The label is opaque yellow when frameless is on and white otherwise.
        framelessTv.setTextColor(isFramelessOn ? 0xFFFFFF00 : 0xFFFFFFFF);
        if(this.forceDisableFrameless) m_layoutFrameless.setVisibility(View.INVISIBLE);
        // The mask choice depends on video_width and video_height, so the first clip must already
        // be measured.
        setupFramelessMask(false);
        m_framelessMask.setVisibility(forceDisableFrameless || !isFramelessOn ? View.INVISIBLE : View.VISIBLE);
        m_cropIv = findViewById(R.id.crop_iv);
        m_rotateIv = findViewById(R.id.rotate_iv);
        if (!isFramelessOn) {
            framelessTv.setTextColor(0xFFFFFFFF);
            // Drawables are looked up by name at run time.
            int mid = getResources().getIdentifier("r_frameless_off_sh", "drawable", getPackageName());
            framelessIv.setImageResource(mid);
        }
        initTimelineEditorData();
    }

    /**
     * Shows the duration formatted by TimeFormatUtil with an "s" suffix, and makes the label
     * visible again after the next and close buttons hid it.
     */
    private void setTrimDurationText(long duration) {
        String str = TimeFormatUtil.formatUsToString4(duration) + "s";
        this.currentCuttimeTextView.setText(str);
        this.currentCuttimeTextView.setVisibility(View.VISIBLE);
    }

    private void setControlListener() {
        // Next button. It saves a draft first in every case. Stitch cut mode then exports, regular
        // cut mode opens EditActivity, review-mode trimming applies the trims and returns to
        // review, and otherwise it returns RESULT_OK.
        this.m_buttonNext.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                currentCuttimeTextView.setVisibility(View.INVISIBLE);
                // A draft that fails to serialise is only logged, and the flow continues.
                try {
                    Draft.saveDraft(getApplicationContext(), m_fromCapture, m_nonTimelineData, null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (m_isCutting) {
                    if (isCut || isCutFromStitch) {
                        if (isCutFromStitch) {
                            // Stitch export accepts 1 s to 4 s; outside that range a toast is
                            // shown and nothing else happens.
                            long trimDiff = m_trimOut - m_trimIn;
                            if (trimDiff > MaxCuttime) {
                                Toast.makeText(getApplicationContext(), getResources().
                                                getString(R.string.edit_info_video_too_long, String.valueOf(4)),
                                        Toast.LENGTH_LONG).show();
                                return;
                            }
                            if (trimDiff < MinCutTime) {
                                Toast.makeText(getApplicationContext(), getResources().
                                                getString(R.string.clip_info_video_too_short_1),
                                        Toast.LENGTH_LONG).show();
                                return;
                            }
                            // Writes a new timestamped mp4 into the compile directory from the
                            // m_trimIn..m_trimOut range. onCompileFinished or onCompileFailed
                            // hides the progress layout again. If compiling does not start,
                            // neither the layout nor any message appears.
                            File file = new File(PathUtil.getCompileDirectory(view.getContext()));
                            File file1 = new File(file, getCharacterAndNumber() + ".mp4");
                            if (file1.exists()) file1.delete();
                            stitchVideoPath = file1.getAbsolutePath();
                            Log.i("UploadVideoCutActivity", "UploadVideoCutActivity m_compileFile:" + stitchVideoPath);

                            m_streamingContext.setCompileCallback(UploadVideoCutActivity.this);
                            boolean compileStarted = m_streamingContext.compileTimeline(m_timeline, m_trimIn, m_trimOut, stitchVideoPath, 2, 2, 0);
                            if (compileStarted) {
                                m_compileLayout.setVisibility(View.VISIBLE);
                                m_compileText.setText("Exporting...");
                            }
                            return;
                        }
                        long l = m_trimOut - m_trimIn;
                        // Allows 5,000 µs below MinCutTime. Example: 5,996,000 µs passes against
                        // 6,000,000, while 5,990,000 does not.
                        if (l < MinCutTime - 5000L) {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.edit_info_video_too_short, String.valueOf(6)), 1).show();
                            return;
                        }
                        Amplitude.getInstance().logEvent("creation:finish_upload");
                        mFirebaseAnalytics.logEvent("creation_finish_upload", null);
                        Intent intent = new Intent(UploadVideoCutActivity.this, EditActivity.class);
                        ClipInfo clipInfo = m_videoClipArray.get(0);
                        // The chosen speed and trim range go into the first ClipInfo before the
                        // list is stored back into TimelineData.
                        clipInfo.setSpeed(m_speed);
                        if (m_trimIn >= 0L)
                            clipInfo.changeTrimIn(m_trimIn);
                        if (m_trimOut > m_trimIn && m_trimOut > 0L)
                            clipInfo.changeTrimOut(m_trimOut);
                        TimelineData.instance().setClipInfoData(m_videoClipArray);
                        intent.putExtra("fromCapture", false);
                        intent.putExtra("isFrameless", isFramelessOn);

                        // Passes the crop to the editor in video pixels: the window offset divided
                        // by its unscaled size, times the video size, plus scale and rotation.
                        // Example: a left of -200 on a 1000 px window over a 1920 px video gives
                        // -384.
                        intent.putExtra("SRTInfo", new SRTInfo((int) (m_liveWindow.getLeft() * 1.0F / original_view_width * video_width), (int) (m_liveWindow.getTop() * 1.0F / original_view_height * video_height), m_liveWindow.getScaleX(), m_liveWindow.getScaleY(), mExtraRotateAngle));
                        startActivityForResult(intent, REQUEST_EDIT);
                        return;
                    }
                    // Review-mode trimming: applies the range, leaves the strip, rebuilds all
                    // clips with their trims and marks the timeline as changed.
                    if (m_trimOut > 0L)
                        updateTrimInfo(m_trimIn, m_trimOut);
                    TimelineData.instance().getClipInfoData();
                    m_isCutting = false;
                    m_sequence_view.setVisibility(View.INVISIBLE);
                    rebuildTimeline(TIMELINE_TYPE_REVIEW);
                    mTimelineChanged = true;
                    checkoutAddLayoutEnabled();
                    return;
                }
                // Not trimming: stores the list and returns RESULT_OK with the intent this screen
                // was started with.
                TimelineData.instance().setClipInfoData(m_videoClipArray);
                Intent intent = getIntent();
                setResult(-1, intent);
                closeActivity();
            }
        });
        // Cancel restores the window bounds and scale that toCrop saved; save keeps the current
        // ones.
        this.m_buttonCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                endCrop(true);
            }
        });
        this.m_buttonSave.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                endCrop(false);
            }
        });
        // Close button. A screen opened for cutting finishes without wrap_up, and review-mode
        // trimming drops the span and returns to review. If changes were applied it asks for
        // confirmation; otherwise playback stops and the screen closes.
        this.m_buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                currentCuttimeTextView.setVisibility(View.INVISIBLE);
                if (m_isCutting) {
                    if (isCut || isCutFromStitch) {
                        skip_wrap_up = true;
                        finish();
                    } else {
                        // -1 marks the trims as unset again, so nothing from the abandoned span is
                        // kept.
                        m_trimIn = -1L;
                        m_trimOut = -1L;
                        m_isCutting = false;
                        m_sequence_view.setVisibility(View.INVISIBLE);
                        rebuildTimeline(TIMELINE_TYPE_REVIEW);
                        checkoutAddLayoutEnabled();
                    }
                } else if (mTimelineChanged) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(UploadVideoCutActivity.this);
                    builder.setTitle("Discard all changes?")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    closeActivity();
                                }
                            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    // setCancelable(false) stops the back key and outside taps from cancelling the
                    // dialog, so onKeyListener dismisses it on back instead.
                    builder.setCancelable(false);
                    m_dialog = builder.create();
                    m_dialog.setOnKeyListener(onKeyListener);
                    m_dialog.show();
                } else {
                    stopPlay();
                    closeActivity();
                }
            }
        });


        // While cropping, the touch listener consumes every event, so taps toggle playback only
        // outside crop mode.
        this.m_liveWindow.setOnTouchListener(liveWindowTouched);
        this.m_liveWindow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (isCropping) return;
                if (m_videoClipArray.size() == 0) return;
                // Engine state 0 or 4 starts playback, state 3 stops it, and other states are
                // ignored. While trimming it plays the trim range, starting from 0 when the start
                // is unset. Otherwise it plays from the current position with -1 as the end.
                int state = getCurrentEngineState();
                if (4 == state || 0 == state) {

                    if (m_isCutting) {
                        if (m_trimIn < 0L) {
                            playVideo(0L, m_trimOut);
                        } else {
                            playVideo(m_trimIn, m_trimOut);
                        }
                    } else {
                        playVideo(m_streamingContext.getTimelineCurrentPosition(m_timeline), -1L);
                    }
                } else if (3 == state) {
                    stopPlay();
                }
            }
        });

        // Toggles frameless and rebuilds the layout, mask and label for the new state.
        this.m_layoutFrameless.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                isFramelessOn = !isFramelessOn;
                setUIOnFramelessStateChanged();
            }
        });

        // Shares the window's tap logic.
        this.m_buttonPlay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                m_liveWindow.callOnClick();
            }
        });
        this.m_multiThumbnailSequenceView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                return false;
            }
        });

        // Zooms the thumbnail strip by 1.2 or 0.8 per tap, anchored at x 0.
        this.m_buttonZoomIn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                m_multiThumbnailSequenceView.scaleWithAnchor(1.2D, 0);
            }
        });

        this.m_buttonZoomOut.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                m_multiThumbnailSequenceView.scaleWithAnchor(0.8D, 0);
            }
        });

        this.m_buttonSlower.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                setSpeedType(SPEED_TYPE_SLOWER);
            }
        });

        this.m_buttonSlow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                setSpeedType(SPEED_TYPE_SLOW);
            }
        });

        this.m_buttonStandard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                setSpeedType(SPEED_TYPE_STANDARD);
            }
        });

        this.m_buttonFast.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                setSpeedType(SPEED_TYPE_FAST);
            }
        });

        this.m_buttonFaster.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                setSpeedType(SPEED_TYPE_FASTER);
            }
        });

        this.m_cropIv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                toCrop();
            }
        });

        this.m_rotateIv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                rotateVideo();
            }
        });

    }

    /**
     * Switches between the two preview layouts. Both branches reset the window's position and
     * scale first, so any crop is lost. Turning frameless off also stops playback, clears the
     * frame and restarts the trim range.
     */
    private void setUIOnFramelessStateChanged() {
        if (isFramelessOn) {
            framelessTv.setTextColor(0xFFFFFF00);
            int mid = getResources().getIdentifier("r_frameless", "drawable", getPackageName());
            framelessIv.setImageResource(mid);
            setupFramelessMask(false);
            m_framelessMask.setVisibility(View.VISIBLE);
            resetView();
            set_layout();
        } else {
            framelessTv.setTextColor(0xFFFFFFFF);
            int mid = getResources().getIdentifier("r_frameless_off_sh", "drawable", getPackageName());
            framelessIv.setImageResource(mid);
            setupFramelessMask(false);
            m_framelessMask.setVisibility(View.VISIBLE);
            if (getCurrentEngineState() == 3) {
                stopPlay();
            }
            m_liveWindow.clearVideoFrame();
            resetView();
            set_layout_non_frameless();
            playVideo(this.m_trimIn, this.m_trimOut);
        }
    }

    /**
     * On return from EditActivity, whatever the result code, resets the first clip to speed 1 and
     * its full source length. m_trimIn and m_trimOut keep their values and are used for the label
     * and the replay.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_EDIT) {
            if (this.m_videoClipArray != null && this.m_videoClipArray.size() != 0) {
                ClipInfo clipInfo_0 = this.m_videoClipArray.get(0);
                NvsAVFileInfo tmDuration = m_streamingContext.getAVFileInfo(clipInfo_0.getFilePath());
                if (tmDuration != null) {
                    clipInfo_0.setSpeed(1);
                    clipInfo_0.changeTrimIn(0);
                    clipInfo_0.changeTrimOut(tmDuration.getDuration());
                    setTrimDurationText(this.m_trimOut - this.m_trimIn);
                    playVideo(this.m_trimIn, this.m_trimOut);
                }

            }
        }
    }

    /**
     * Turns the first clip a quarter turn per call, cycling 0, 90, 180 and 270 degrees through the
     * clip's rotation index 0 to 3. Any other index leaves everything unchanged.
     */
    private void rotateVideo() {
        int iCurrentEngineState = getCurrentEngineState();
        if (iCurrentEngineState == 3) {
            stopPlay();
        }
        int extraVideoRotation = 3;
        NvsVideoClip videoClip = m_videoTrack.getClipByIndex(0);
        int currentExtraVideoRotation = videoClip.getExtraVideoRotation();
        if (currentExtraVideoRotation != 0) {
            if (currentExtraVideoRotation != 1) {
                if (currentExtraVideoRotation != 2) {
                    if (currentExtraVideoRotation != 3) {
                        return;
                    } else {
                        extraVideoRotation = 0;
                        mExtraRotateAngle = 0;
                    }
                } else {
                    extraVideoRotation = 3;
                    mExtraRotateAngle = 270;
                }
            } else {
                mExtraRotateAngle = 180;
                extraVideoRotation = 2;
            }
        } else {
            mExtraRotateAngle = 90;
            extraVideoRotation = 1;
        }
        // The window offset is saved as fractions of its size, the window is reset to the origin,
        // and width and height are swapped before the layout is redone for the new shape.
        m_liveWindow.clearVideoFrame();
        double dLeftRatio = m_liveWindow.getLeft() * 1.0 / original_view_width;
        double dTopRatio = m_liveWindow.getTop() * 1.0 / original_view_height;
        m_liveWindow.layout(0, 0, (int) original_view_width, (int) original_view_height);
        double oldVideoHeight = video_height;
        video_height = video_width;
        video_width = oldVideoHeight;
        m_timeline.changeVideoSize((int) video_width, (int) video_height);
        TimelineData.instance().setTimelineSize(new NvsSize((int) video_width, (int) video_height));
        reset_video_margin();
        videoClip.setExtraVideoRotation(extraVideoRotation);
        m_videoClipArray.get(0).setRotateAngle(mExtraRotateAngle);
        if (!isFramelessOn) {
            set_layout_non_frameless();
            // The old offset is carried over rotated by a quarter turn: the new left comes from
            // minus the old top fraction and the new top from the old left fraction. Example: a
            // left fraction of -0.1 and a top fraction of 0.025 on a new 1000×500 window give
            // bounds -25, -50, 975, 450, which playVideo's task applies.
            to_shift_l = (int) (-dTopRatio * original_view_width);
            to_shift_t = (int) (dLeftRatio * original_view_height);
            to_shift_r = (int) ((-dTopRatio + 1.0) * original_view_width);
            to_shift_b = (int) ((dLeftRatio + 1.0) * original_view_height);
        } else {
            // An exactly square size keeps the current mask image.
            if (video_width != video_height) setupFramelessMask(false);
            set_layout();
            to_shift_l = (int) (-dTopRatio * original_view_width);
            to_shift_t = (int) (dLeftRatio * original_view_height);
            to_shift_r = (int) ((-dTopRatio + 1.0) * original_view_width);
            to_shift_b = (int) ((dLeftRatio + 1.0) * original_view_height);
        }
        playVideo(this.m_trimIn, this.m_trimOut);
    }

    /**
     * Resets the mask scale that set_layout_non_frameless sets to 1.66667, then chooses the
     * frameless layout by shape.
     */
    private void set_layout() {
        this.m_framelessMask.setScaleX(1.0F);
        this.m_framelessMask.setScaleY(1.0F);
        if (isSquareVideo((int) this.video_width, (int) this.video_height)) {
            set_layout_edit_square();
        } else if (this.video_width > this.video_height && this.editLandscapeInPortrait) {
            set_layout_edit_landscape_on_portrait();
        } else {
            set_layout_edit_others();
        }
    }

    /**
     * Saves the window's bounds and scale for a later cancel, switches the controls to crop mode
     * and makes sure playback is running.
     */
    private void toCrop() {
        this.isCropping = true;
        this.liveWindow_onCropInit_l = m_liveWindow.getLeft();
        this.liveWindow_onCropInit_t = m_liveWindow.getTop();
        this.liveWindow_onCropInit_r = m_liveWindow.getRight();
        this.liveWindow_onCropInit_b = m_liveWindow.getBottom();
        this.liveWindowScaleX_onCropInit = m_liveWindow.getScaleX();
        this.liveWindowScaleY_onCropInit = m_liveWindow.getScaleY();
        onCroppingSetView(this.isCropping);
        if (getCurrentEngineState() != 3) {
            playVideo(this.m_trimIn, this.m_trimOut);
        }
    }

    /**
     * Leaves crop mode; only a cancel restores the saved bounds and scale.
     */
    private void endCrop(boolean cancel) {
        this.isCropping = false;
        onCroppingSetView(this.isCropping);
        if (cancel) {
            this.m_liveWindow.layout((int) this.liveWindow_onCropInit_l, (int) this.liveWindow_onCropInit_t, (int) this.liveWindow_onCropInit_r, (int) this.liveWindow_onCropInit_b);
            this.m_liveWindow.setScaleX(this.liveWindowScaleX_onCropInit);
            this.m_liveWindow.setScaleY(this.liveWindowScaleY_onCropInit);
        }
    }

    /**
     * Crop mode shows only save, cancel and the crop mask. Everything else is set to INVISIBLE
     * (4), so the layout keeps its space.
     */
    private void onCroppingSetView(boolean cropping) {
        this.m_buttonSave.setVisibility(cropping ? View.VISIBLE : View.INVISIBLE);
        this.m_buttonCancel.setVisibility(cropping ? 0 : 4);
        this.m_buttonNext.setVisibility(cropping ? 4 : 0);
        this.m_buttonClose.setVisibility(cropping ? 4 : 0);
        this.m_functional_btn_layout.setVisibility(cropping ? 4 : 0);
        this.m_sequence_view.setVisibility(cropping ? 4 : 0);
        this.m_speed_layout.setVisibility(cropping ? 4 : 0);
        setupFramelessMask(cropping);
    }

    /**
     * Picks the mask drawable by orientation, crop mode and frameless state. A nearly square
     * video, as judged by isSquareVideo, always gets the square mask.
     */
    private void setupFramelessMask(boolean cropping) {
        String maskName;
        if (this.video_width > this.video_height) {
            maskName = cropping ? "preview_mask_hori_2" : "record_mask_hori_2";
        } else {
            maskName = cropping ? "preview_mask_vert_2" : "record_mask_vert_2";
        }
        if (!this.isFramelessOn) {
            if (this.video_width > this.video_height) {
                maskName = cropping ? "preview_nonreveal_mask_hori" : "record_nonreveal_mask_hori";
            } else {
                maskName = cropping ? "preview_nonreveal_mask_vert" : "record_nonreveal_mask_vert";
            }
        }
        if (isSquareVideo((int) this.video_width, (int) this.video_height)) {
            maskName = "record_mask_square";
        }
        int resUID = getResources().getIdentifier(maskName, "drawable", getPackageName());
        this.m_framelessMask.setImageResource(resUID);
        this.m_framelessMask.setVisibility(View.VISIBLE);
    }

    /**
     * finish() only requests closing, so the cache clearing and the call to
     * TimelineData.setDeleteTimeline after it still see live fields.
     */
    public void closeActivity() {
        finish();
        if (m_streamingContext != null)
            m_streamingContext.clearCachedResources(false);
        TimelineData.instance().setDeleteTimeline(m_timeline);
    }

    /**
     * Back behaves exactly like the close button.
     */
    public void onBackPressed() {
        this.m_buttonClose.callOnClick();
    }

    private int getCurrentEngineState() {
        return this.m_streamingContext.getStreamingEngineState();
    }

    private void seekTimeline(long timestamp) {
        if (this.m_timeline == null) return;
        this.m_streamingContext.seekTimeline(this.m_timeline, timestamp, 0, 6);
    }

    /**
     * Plays through a task posted to a Handler on the calling thread's looper. Any task still
     * pending from an earlier call is removed first, so rapid calls run only the last one. In the
     * cut modes the task ignores its arguments and reads m_trimIn and m_trimOut at the time it
     * runs.
     */
    private void playVideo(long VideoSTime, long VideoETime) {
        if (this.m_timeline == null) {
            return;
        }
        if (this.handler != null && this.runnable != null) {
            this.handler.removeCallbacks(this.runnable);
        }
        this.handler = new Handler();
        this.runnable = new Runnable() {

            public void run() {
                // Applies the layout left by rotateVideo once. A shift of 0, 0 is skipped because
                // rotateVideo already laid the window out at the origin.
                if (to_shift_l != 0 || to_shift_t != 0) {
                    m_liveWindow.layout(to_shift_l, to_shift_t, to_shift_r, to_shift_b);
                    to_shift_l = to_shift_t = to_shift_r = to_shift_b = 0;
                }
                if (isCut || isCutFromStitch) {
                    m_streamingContext.playbackTimeline(m_timeline, m_trimIn, m_trimOut, 0, true, 8);
                } else {
                    m_streamingContext.playbackTimeline(m_timeline, VideoSTime, VideoETime, 0, true, 8);
                }
                handler.removeCallbacks(runnable);        // 任务执行完成之后清除自任务
            }
        };
        handler.post(runnable);
    }


    private void stopPlay() {
        this.m_streamingContext.stop();
    }

    /**
     * Immersive sticky full screen: hides the navigation and status bars and lays content out
     * behind them.
     */
    private void hideBottomNavigationBar() {
        getWindow().getDecorView().setSystemUiVisibility(0x1000 | 0x400 | 0x200 | 0x100 | 0x0004 | 0x0002);
    }

    /**
     * The context is shared, so playback stops here and the callbacks are cleared to keep engine
     * events away from a paused screen.
     */
    protected void onPause() {
        super.onPause();
        this.m_streamingContext.stop();
        this.m_streamingContext.setStreamingEngineCallback(null);
        this.m_streamingContext.setPlaybackCallback(null);
        this.m_streamingContext.setPlaybackCallback2(null);
    }

    /**
     * Reapplies the system UI flags and registers the engine callbacks again on every resume.
     */
    public void onResume() {
        super.onResume();
        hideBottomNavigationBar();
        initContextListener();
        if (this.m_videoClipArray.size() > 0)
            this.m_buttonPlay.setVisibility(View.VISIBLE);
    }

    /**
     * Clears translation, scale and rotation and moves the window's left and top edges to 0 before
     * a layout method sizes it again.
     */
    private void resetView() {
        this.m_liveWindow.setX(0.0F);
        this.m_liveWindow.setY(0.0F);
        this.m_liveWindow.setScaleX(1.0F);
        this.m_liveWindow.setScaleY(1.0F);
        this.m_liveWindow.setRotation(0.0F);
        this.m_liveWindow.setLeft(0);
        this.m_liveWindow.setTop(0);
    }

    /**
     * Straight-line distance between two pointers; if either pointer is missing the result is 0.
     */
    private double get_distance(PointF first, PointF second) {
        if (first == null || second == null)
            return 0.0D;
        return Math.sqrt((first.x - second.x) * (first.x - second.x) + (first.y - second.y) * (first.y - second.y));
    }

    /**
     * Removes pending restart messages so none arrive after destruction.
     */
    public void onDestroy() {
        super.onDestroy();
        if (this.quitOnCreate)
            return;
        this.m_handler.removeCallbacksAndMessages(null);
    }

    /**
     * The restart goes through EditHandler as a separate message rather than running inside this
     * callback.
     */
    public void onPlaybackEOF(NvsTimeline timeline) {
        this.m_handler.sendEmptyMessage(1);
    }

    /**
     * The play button is hidden (4) in state 3 and shown in every other state.
     */
    public void onStreamingEngineStateChanged(int state) {
        this.m_buttonPlay.setVisibility(state == 3 ? 4 : 0);
    }

    /**
     * Stitch export finished. Hides the progress layout, clears TimelineData and returns RESULT_OK
     * with the trim range and, for stitch cuts, the id and output path. Then it detaches the
     * compile callbacks and closes.
     */
    public void onCompileFinished(NvsTimeline timeline) {
        if (this.m_compileLayout != null)
            this.m_compileLayout.setVisibility(View.INVISIBLE);
        ClipInfo clipInfo = new ClipInfo();
        clipInfo.setFilePath(this.stitchVideoPath);
        clipInfo.isRecFile = true;
        ArrayList<ClipInfo> arrayList = new ArrayList<>();

        arrayList.add(clipInfo);
        TimelineData.instance().clear();
        Intent intent = new Intent();
        intent.putExtra("trimIn", this.m_trimIn);
        intent.putExtra("trimOut", this.m_trimOut);
        if (this.isCutFromStitch) {
            intent.putExtra("stitchVideoId", this.stitchVideoId);
            intent.putExtra("stitchVideoPath", this.stitchVideoPath);
        }
        setResult(-1, intent);
        this.m_streamingContext.setCompileCallback(null);
        this.m_streamingContext.setCompileCallback2(null);
        finish();
    }

    public void onCompileProgress(NvsTimeline timeline, int progress) {
        this.m_compileText.setText("Exporting..." + String.valueOf(progress) + "%");
    }

    /**
     * Sums the speed-adjusted trimmed length of every clip, each capped at its file's duration. A
     * clip with no trims counts as its full duration up to MaxCuttime, and an unreadable file
     * counts as 0. If the total exceeds MaxCuttime it only shows a toast. Example: 20 s and 15 s
     * at 1x against a 30 s limit total 35 s, so the toast names 30.
     */
    private void wrap_up() {
        long nNewDuration = 0;
        for (int i = 0; i < this.m_videoClipArray.size(); i++) {
            ClipInfo clip = this.m_videoClipArray.get(i);
            long trimD = clip.getTrimOut() - clip.getTrimIn();
            float imageSpeed = clip.getSpeed();
            long duration = (long) (trimD / ((double) imageSpeed > 0.0D ? imageSpeed : 1.0F));
            NvsAVFileInfo avInfo = this.m_streamingContext.getAVFileInfo(clip.getFilePath());
            if (avInfo == null) {
                Log.d("UploadVideoCutActivity", "null AvFileInfo detected");
                continue;
            }
            if (duration > avInfo.getDuration())
                duration = avInfo.getDuration();
            if (clip.getTrimIn() <= 0 && clip.getTrimOut() <= 0) {
                duration = avInfo.getDuration();
                if (duration > MaxCuttime) {
                    duration = MaxCuttime;
                }
            }
            nNewDuration += duration;
        }
        if (nNewDuration > MaxCuttime) {
            long maxSeconds = MaxCuttime / 1000000;
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.edit_info_video_too_long, String.valueOf(maxSeconds)), 0).show();
        }
    }

    /**
     * Each finish runs wrap_up unless skip_wrap_up is set. The flag is then cleared, so a later
     * finish checks again.
     */
    public void finish() {
        if (!this.skip_wrap_up)
            wrap_up();
        this.skip_wrap_up = false;
        super.finish();
    }

    /**
     * Gives every clip with no trims (both at 0 or below) a range from 0 of at most its file
     * length, MaxCuttime and the remaining budget, and subtracts each clip's length from the
     * budget. Example: with a 30 s budget, untrimmed clips of 20 s and 25 s become 0..20 s and
     * 0..10 s, leaving a budget of 0.
     */
    private void checkoutAddLayoutEnabled() {
        this.currentMaxCutTime = MaxCuttime;
        for (int i = 0; i < this.m_videoClipArray.size(); i++) {
            ClipInfo clipInfo = this.m_videoClipArray.get(i);
            long trimD = clipInfo.getTrimOut() - clipInfo.getTrimIn();
            NvsAVFileInfo pFileinfo = this.m_streamingContext.getAVFileInfo(clipInfo.getFilePath());
            // Without file info, the raw trim difference is still subtracted from the budget.
            if (pFileinfo == null) {
                Log.d("UploadVideoCutActivity", "null AvFileInfo detected");
            } else {
                if (trimD > pFileinfo.getDuration())
                    trimD = pFileinfo.getDuration();
                if (clipInfo.getTrimIn() <= 0 && clipInfo.getTrimOut() <= 0) {
                    trimD = pFileinfo.getDuration();
                    if (trimD > MaxCuttime)
                        trimD = MaxCuttime;
                    if (trimD > this.currentMaxCutTime)
                        trimD = this.currentMaxCutTime;
                    clipInfo.changeTrimIn(0L);
                    clipInfo.changeTrimOut(trimD);
                }
            }
            this.currentMaxCutTime -= trimD;
        }
        if (this.currentMaxCutTime < 0L)
            this.currentMaxCutTime = 0L;
    }

    /**
     * Sets up the strip from the first file's full duration. The pixel scale changes only for
     * files shorter than MaxCuttime. Cut modes get a span from 0 of at most MaxCuttime at the
     * current speed; otherwise the span starts at the stored trim-in divided by the speed.
     */
    private void updateTimelineEditorData(ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> sequenceDescList) {
        ClipInfo clipInfo = this.m_videoClipArray.get(0);
        NvsAVFileInfo pFileinfo = this.m_streamingContext.getAVFileInfo(clipInfo.getFilePath());
        long duration = pFileinfo.getDuration();
        int timelineViewWidth = Util.dip2px(this, 35.0F);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        double fileDuration = pFileinfo.getDuration();
        double pixelPerMicrosecond = getPixelMicrosecond(pFileinfo.getDuration());
        if (duration < MaxCuttime)
            this.m_timelineEditor.setPixelPerMicrosecond(pixelPerMicrosecond);
        this.m_timelineEditor.initTimelineEditor(sequenceDescList, duration);
        this.m_timelineEditor.setTimeSpanType("NvsTimelineTimeSpanExt");

        float currentSpeed = this.m_speed;
        this.m_speed = (currentSpeed > 0.0F) ? currentSpeed : 1.0F;
        long speedDuration = (long) (duration / this.m_speed);
        if (this.isCut || this.isCutFromStitch) {
            long maxSpan = (speedDuration > MaxCuttime) ? MaxCuttime : speedDuration;
            this.m_timeSpan = this.m_timelineEditor.addTimeSpanExt(0L, maxSpan);
            this.m_timeSpan.setMaxDraggedTimeSpanDuration(maxSpan);
            this.m_timeSpan.setMinDraggedTimeSpanDuration(this.MinCutTime);
        } else {
            long startTime = clipInfo.getTrimIn();
            long endTime = clipInfo.getTrimOut();
            this.m_speed = (this.m_speed > 0.0F) ? this.m_speed : 1.0F;
            startTime = (long) (startTime / this.m_speed);
            // endTime is speedDuration divided by the speed again, then capped at the file
            // duration. Example: a 20 s file at 0.5x gives 40 s, then 80 s, capped to 20 s.
            endTime = (long) (speedDuration / this.m_speed);
            if (endTime > fileDuration)
                endTime = (long) fileDuration;
            long spanEnd = 0L;
            if (startTime < 0L)
                startTime = 0L;
            if (endTime >= 0L)
                spanEnd = endTime;
            if (endTime < 0L)
                spanEnd = (int) duration;
            long spanLength = spanEnd - startTime;
            this.m_trimIn = startTime;
            this.m_trimOut = spanEnd;
            // If the span is longer than MaxCuttime, its end becomes MaxCuttime minus the start;
            // m_trimOut keeps the uncapped end set above.
            if (spanLength > MaxCuttime)
                spanEnd = MaxCuttime - startTime;
            this.m_timeSpan = this.m_timelineEditor.addTimeSpanExt(startTime, spanEnd);
            if (this.m_timeSpan == null)
                return;
            if (spanLength > MaxCuttime)
                spanLength = MaxCuttime;

            if (spanLength < fileDuration && this.currentMaxCutTime + spanLength > fileDuration);

            setTrimDurationText((int) (spanEnd - startTime));
            this.currentCuttimeTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies one of the five speed presets. The new factor is checked against the first clip's
     * current trims and rejected with a toast if the result is too short or too long. Otherwise
     * the buttons are recoloured; when a video track exists, the first clip on both tracks and its
     * ClipInfo take the new speed, the strip is rebuilt and playback is toggled.
     */
    private void setSpeedType(int speedType) {
        int text_color_white = ContextCompat.getColor(this, R.color.nv_white);
        int text_color_red = ContextCompat.getColor(this, R.color.nv_red);
        int background_normal = ContextCompat.getColor(this, R.color.nv_colorControlBackground);
        int text_color_speed = ContextCompat.getColor(this, R.color.nv_white);

        float previousSpeed = this.m_speed;
        // An unknown type keeps the current speed and button colours.
        switch (speedType) {
            case SPEED_TYPE_SLOWER:
                this.m_speed = 0.3F;
                break;
            case SPEED_TYPE_SLOW:
                this.m_speed = 0.5F;
                break;
            case SPEED_TYPE_STANDARD:
                this.m_speed = 1.0F;
                break;
            case SPEED_TYPE_FAST:
                this.m_speed = 1.5F;
                m_buttonSlower.setTextColor(text_color_white);
                break;
            case SPEED_TYPE_FASTER:
                this.m_speed = 2.0F;
        }
        if (previousSpeed != this.m_speed) {
            // Analytics fire only when the speed actually changes.
            if (previousSpeed != 0) {
                Amplitude.getInstance().logEvent("creation:click_speed",
                        buildTrackingProperties("Speed", Float.toString(this.m_speed)));
                mFirebaseAnalytics.logEvent("creation_click_speed", null);
            }
            if (this.m_videoTrack != null) {
                ClipInfo clipInfo = this.m_videoClipArray.get(0);
                long trimIn = clipInfo.getTrimIn();
                // Projected length at the new speed is floor(out/speed) - floor(in/speed).
                // Example: trims 0 to 20 s at 0.5x give 40 s, above 30 s, so the change is
                // reverted with a toast naming 30.
                long trimOut = (long) (Math.floor(clipInfo.getTrimOut() / this.m_speed) -
                        Math.floor(trimIn / this.m_speed));
                // The old speed is restored before returning, so the buttons keep showing the
                // previous choice.
                if (trimOut < MINTIME) {
                    this.m_speed = previousSpeed;
                    String str = String.valueOf(MINTIME / 1000000L);
                    Toast.makeText(this, getResources().getString(R.string.edit_info_video_too_short, str),
                            Toast.LENGTH_LONG).show();
                    return;
                }
                if (trimOut > MaxCuttime) {
                    this.m_speed = previousSpeed;
                    String str = String.valueOf(MaxCuttime / 1000000L);
                    Toast.makeText(this, getResources().getString(R.string.edit_info_video_too_long, str), 1).show();
                    return;
                }
            }
        }
        // Highlights the chosen button with the red background and resets the others.
        switch (speedType) {
            default:
                break;
            case SPEED_TYPE_SLOWER:
                m_buttonSlower.setTextColor(text_color_speed);
                m_buttonSlow.setTextColor(text_color_white);
                m_buttonStandard.setTextColor(text_color_white);
                m_buttonFast.setTextColor(text_color_white);
                m_buttonFaster.setTextColor(text_color_white);
                ((GradientDrawable) m_buttonSlower.getBackground()).setColor(text_color_red);
                ((GradientDrawable) m_buttonSlow.getBackground()).setColor(background_normal);
                ((GradientDrawable) m_buttonStandard.getBackground()).setColor(background_normal);
                ((GradientDrawable) m_buttonFast.getBackground()).setColor(background_normal);
                ((GradientDrawable) m_buttonFaster.getBackground()).setColor(background_normal);
                break;
            case SPEED_TYPE_SLOW:
                m_buttonSlower.setTextColor(text_color_white);
                m_buttonSlow.setTextColor(text_color_speed);
                m_buttonStandard.setTextColor(text_color_white);
                m_buttonFast.setTextColor(text_color_white);
                m_buttonFaster.setTextColor(text_color_white);
                ((GradientDrawable) m_buttonSlower.getBackground()).setColor(background_normal);
                ((GradientDrawable) m_buttonSlow.getBackground()).setColor(text_color_red);
                ((GradientDrawable) m_buttonStandard.getBackground()).setColor(background_normal);
                ((GradientDrawable) m_buttonFast.getBackground()).setColor(background_normal);
                ((GradientDrawable) m_buttonFaster.getBackground()).setColor(background_normal);
                break;
            case SPEED_TYPE_STANDARD:
                m_buttonSlower.setTextColor(text_color_white);
                m_buttonSlow.setTextColor(text_color_white);
                m_buttonStandard.setTextColor(text_color_speed);
                m_buttonFast.setTextColor(text_color_white);
                m_buttonFaster.setTextColor(text_color_white);
                ((GradientDrawable) m_buttonSlower.getBackground()).setColor(background_normal);
                ((GradientDrawable) m_buttonSlow.getBackground()).setColor(background_normal);
                ((GradientDrawable) m_buttonStandard.getBackground()).setColor(text_color_red);
                ((GradientDrawable) m_buttonFast.getBackground()).setColor(background_normal);
                ((GradientDrawable) m_buttonFaster.getBackground()).setColor(background_normal);
                break;
            case SPEED_TYPE_FAST:
                m_buttonSlower.setTextColor(text_color_white);
                m_buttonSlow.setTextColor(text_color_white);
                m_buttonStandard.setTextColor(text_color_white);
                m_buttonFast.setTextColor(text_color_speed);
                m_buttonFaster.setTextColor(text_color_white);
                ((GradientDrawable) m_buttonSlower.getBackground()).setColor(background_normal);
                ((GradientDrawable) m_buttonSlow.getBackground()).setColor(background_normal);
                ((GradientDrawable) m_buttonStandard.getBackground()).setColor(background_normal);
                ((GradientDrawable) m_buttonFast.getBackground()).setColor(text_color_red);
                ((GradientDrawable) m_buttonFaster.getBackground()).setColor(background_normal);
                break;
            case SPEED_TYPE_FASTER:
                m_buttonSlower.setTextColor(text_color_white);
                m_buttonSlow.setTextColor(text_color_white);
                m_buttonStandard.setTextColor(text_color_white);
                m_buttonFast.setTextColor(text_color_white);
                m_buttonFaster.setTextColor(text_color_speed);
                ((GradientDrawable) m_buttonSlower.getBackground()).setColor(background_normal);
                ((GradientDrawable) m_buttonSlow.getBackground()).setColor(background_normal);
                ((GradientDrawable) m_buttonStandard.getBackground()).setColor(background_normal);
                ((GradientDrawable) m_buttonFast.getBackground()).setColor(background_normal);
                ((GradientDrawable) m_buttonFaster.getBackground()).setColor(text_color_red);

                break;
        }
        // Only the clips at index 0 change speed. The window tap then starts playback if it is
        // stopped or stops it if it is running.
        if (previousSpeed != this.m_speed && this.m_videoTrack != null) {
            this.m_videoTrack.getClipByIndex(0).changeSpeed(this.m_speed, true);
            this.m_videoClipArray.get(0).setSpeed(this.m_speed);
            if (this.m_originAudioTrack != null)
                this.m_originAudioTrack.getClipByIndex(0).changeSpeed(this.m_speed, true);
            initMultiSequence();
            this.m_liveWindow.callOnClick();
        }
    }

    public void setProgresListener(Response.Listener<String> listener) {
        this.mprogresListener = listener;
    }

    /**
     * Builds single-key JSON properties for the analytics event; returns null if the put throws.
     */
    private JSONObject buildTrackingProperties(String key, String value) {
        JSONObject properties = new JSONObject();
        try {
            properties.put(key, value);
            return properties;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Screen width minus two 13 dp paddings and a 20 dp margin, divided by the duration. The
     * division is done in double, so a duration of zero gives infinity rather than an exception.
     */
    private double getPixelMicrosecond(long duration) {
        return (double) (ScreenUtils.getScreenWidth(this) - ScreenUtils.dip2px(this, 13.0F) * 2 - ScreenUtils.dip2px(this, 20.0F)) / duration;
    }

    /**
     * A ratio within 2.5% of 1 either way counts as square. Example: 1080×1100 gives 0.982 and is
     * square; 1080×1150 gives 0.939 and is not.
     */
    private boolean isSquareVideo(int width, int height) {
        double ratio = (width * 1.0D / height);
        return (1.025D > ratio && ratio > 0.975D);
    }

    /**
     * Holds the activity through a weak reference, so a pending message does not keep a closed
     * screen alive; a message with what 1 replays the trim range.
     */
    static class EditHandler extends android.os.Handler {
        WeakReference<UploadVideoCutActivity> mWeakReference;

        public EditHandler(UploadVideoCutActivity activity) {
            this.mWeakReference = new WeakReference<>(activity);
        }

        public void handleMessage(Message message) {
            UploadVideoCutActivity uploadActivity = this.mWeakReference.get();
            if (uploadActivity != null && message.what == 1) {
                // A start of 0 or less plays from 0, and an end of 0 or less is passed as -1.
                uploadActivity.playVideo(uploadActivity.m_trimIn > 0 ? uploadActivity.m_trimIn : 0L,uploadActivity.m_trimOut > 0 ? uploadActivity.m_trimOut : -1);
            }
        }
    }

    /**
     * Empty callbacks required by the playback interfaces.
     */
    @Override
    public void onPlaybackTimelinePosition(NvsTimeline timeline, long stamp) {

    }

    @Override
    public void onFirstVideoFramePresented(NvsTimeline timeline) {

    }

    /**
     * Export failed: hides the progress layout and detaches the compile callbacks only; the screen
     * stays open and no message is shown.
     */
    @Override
    public void onCompileFailed(NvsTimeline timeline) {
        if (this.m_compileLayout != null)
            this.m_compileLayout.setVisibility(View.INVISIBLE);
        this.m_streamingContext.setCompileCallback(null);
        this.m_streamingContext.setCompileCallback2(null);
    }

    @Override
    public void onPlaybackStopped(NvsTimeline timeline) {

    }

    @Override
    public void onPlaybackPreloadingCompletion(NvsTimeline timeline) {

    }
}
