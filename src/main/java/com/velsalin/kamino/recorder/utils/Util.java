package com.velsalin.kamino.recorder.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.meicam.sdk.NvsAVFileInfo;
import com.meicam.sdk.NvsAudioClip;
import com.meicam.sdk.NvsAudioTrack;
import com.meicam.sdk.NvsColor;
import com.meicam.sdk.NvsSize;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineCaption;
import com.meicam.sdk.NvsTimelineVideoFx;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoFx;
import com.meicam.sdk.NvsVideoResolution;
import com.meicam.sdk.NvsVideoTrack;
import com.velsalin.kamino.av.utils.AVAppUtils;
import com.velsalin.kamino.recorder.edit.ClipInfo;
import com.velsalin.kamino.recorder.edit.data.SRTInfo;
import com.velsalin.kamino.recorder.music.MusicInfo;
import com.velsalin.kamino.utills.TimeUtils;
import com.velsalin.kamino.recorder.utils.dataInfo.VideoClipFxInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Screen, format and colour helpers, and the code that lays the project in TimelineData onto a
 * timeline. Timeline times are microseconds.
 */
public class Util {
    /** Package ids written by installAssetPackage: the caption style and the five themes. */
    public static StringBuilder m_captionStyleId = new StringBuilder();
    public static StringBuilder m_theme1Id = new StringBuilder();
    public static StringBuilder m_theme2Id = new StringBuilder();
    public static StringBuilder m_theme3Id = new StringBuilder();
    public static StringBuilder m_theme4Id = new StringBuilder();
    public static StringBuilder m_theme5Id = new StringBuilder();

    /** Time effect modes, as in TimeLineFxInfo. */
    private static final int TIMEFX_REPEAT = 1;
    private static final int TIMEFX_SLOW = 2;
    private static final int TIMEFX_REVERSE = 3;
    /** Length of timeline that a repeat or slow effect works on, from its position. */
    private static final long TIMEFX_SPAN = 1000000;
    /** A repeat effect plays its span this many times. */
    private static final int TIMEFX_REPEAT_COUNT = 3;
    /** A slow effect plays its span at this part of the clip's speed. */
    private static final float TIMEFX_SLOW_FACTOR = 0.5f;

    /** The app's watermark image (2:1), shipped in assets. */
    private static final String WATERMARK_PATH = "assets:/watermark.png";

    private static final String PREFS = "recorder_util";
    private static final String KEY_DEVICE_INDEX = "currentDeviceIndex";

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** "mm:ss" for milliseconds. */
    public static String formatTime(long ms) {
        return TimeUtils.getDuration((int) (ms / 1000));
    }

    /** "mm:ss" for microseconds, "hh:mm:ss" from one hour on. */
    public static String formatTimeStrWithUs(long us) {
        return AVAppUtils.getFormatTime(us / 1000);
    }

    /**
     * The current time as yyyyMMddHHmmssSSS, used for file names: to the millisecond, as PathUtil
     * deletes a file of the same name (two takes in one second would share a file).
     */
    public static String getCharacterAndNumber() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
    }

    /** Null stays null. */
    public static Bitmap getScaledBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return null;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** The largest centred circle of the bitmap, transparent outside it. */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        matrix.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return output;
    }

    /** An ARGB colour int as NvsColor (components 0..1). */
    public static NvsColor convertHexToRGB(int argb) {
        return new NvsColor(((argb >> 16) & 0xFF) / 255f, ((argb >> 8) & 0xFF) / 255f,
                (argb & 0xFF) / 255f, ((argb >>> 24) & 0xFF) / 255f);
    }

    /** NvsColor as an ARGB colour int. */
    public static int convertRGBToHex(NvsColor color) {
        int a = Math.round(color.a * 255);
        int r = Math.round(color.r * 255);
        int g = Math.round(color.g * 255);
        int b = Math.round(color.b * 255);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    /** True unless the app's process is in the foreground. */
    public static boolean isBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.processName.equals(context.getPackageName())) {
                    return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return true;
    }

    public static boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** Galaxy Fold phones (model numbers SM-F9..). */
    public static boolean checkIsSamsungFold() {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER) && Build.MODEL != null
                && Build.MODEL.startsWith("SM-F9");
    }

    public static void deleteFile(String path) {
        if (path == null) {
            return;
        }
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    /** The camera last used; the back camera (0) at first. */
    public static int getCurrentDeviceIndex(Context context) {
        return prefs(context).getInt(KEY_DEVICE_INDEX, 0);
    }

    /** The camera last used; the front camera (1) at first. */
    public static int getCurrentDeviceIndexFrontCamera(Context context) {
        return prefs(context).getInt(KEY_DEVICE_INDEX, 1);
    }

    public static void setCurrentDeviceIndex(Context context, int index) {
        prefs(context).edit().putInt(KEY_DEVICE_INDEX, index).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Rotation of the file's first video stream in quarter turns (0..3); 0 without a file. */
    public static int getRotation(NvsAVFileInfo fileInfo) {
        if (fileInfo == null) {
            return 0;
        }
        return fileInfo.getVideoStreamRotation(0);
    }

    /** Size of the first video stream as displayed (a quarter or three-quarter turn swaps it). */
    public static NvsSize getTimelineDimension_noCrop(NvsAVFileInfo fileInfo) {
        if (fileInfo == null) {
            return new NvsSize(0, 0);
        }
        NvsSize size = fileInfo.getVideoStreamDimension(0);
        int rotation = fileInfo.getVideoStreamRotation(0);
        if (rotation == 1 || rotation == 3) {
            return new NvsSize(size.height, size.width);
        }
        return size;
    }

    /**
     * The biggest size with the timeline's aspect ratio that fits in the view, or with fill the
     * smallest that covers it.
     */
    public static NvsSize getLiveWindowSize(NvsSize timelineSize, NvsSize viewSize, boolean fill) {
        float timelineRatio = timelineSize.width / (float) timelineSize.height;
        float viewRatio = viewSize.width / (float) viewSize.height;
        boolean fitWidth = timelineRatio > viewRatio;
        if (fill) {
            fitWidth = !fitWidth;
        }
        if (fitWidth) {
            return new NvsSize(viewSize.width, Math.round(viewSize.width / timelineRatio));
        }
        return new NvsSize(Math.round(viewSize.height * timelineRatio), viewSize.height);
    }

    /**
     * A readable name for an effect package id: underscores become spaces and the first letter is
     * capitalised ("heart_particle" gives "Heart particle"). Ids without letters to fix stay as
     * they are.
     */
    public static String getDisplayNameFromID(String id) {
        if (id == null || id.isEmpty()) {
            return id;
        }
        String name = id.replace('_', ' ');
        return Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    /** One run of a clip's file on the rebuilt tracks: file trims, speed and direction. */
    private static class Piece {
        final ClipInfo clip;
        final long trimIn;
        final long trimOut;
        final float speed;
        boolean reverse;

        Piece(ClipInfo clip, long trimIn, long trimOut, float speed) {
            this.clip = clip;
            this.trimIn = trimIn;
            this.trimOut = trimOut;
            this.speed = speed;
        }

        long length() {
            return (long) ((trimOut - trimIn) / speed);
        }
    }

    /**
     * Lays the TimelineData clips onto the video track and the original-sound track, in this
     * order:
     * - speed, then trims: a clip's stored trims are multiplied by its speed to give file times
     *   (a trim below 0, or a trim-out not after the trim-in, leaves that end of the file);
     * - the time effect at timeFxPosition (µs of the plain timeline; below 0 means the middle):
     *   repeat plays the TIMEFX_SPAN after it TIMEFX_REPEAT_COUNT times, slow plays that span at
     *   TIMEFX_SLOW_FACTOR of the speed, reverse plays everything backwards;
     * - per clip the SRTInfo move and scale ("Transform 2D"), its rotation plus the SRTInfo
     *   rotation, and the filter from getVideoClipFxData; the video clips are silent and the
     *   sound clips get the original-sound gain (0 when muted) and the pitch fx;
     * - then the timeline filters (rebuildTimelineFilter) and the captions (TimelineUtil.setCaption).
     */
    public static void rebuildTimeline(NvsTimeline timeline, NvsVideoTrack videoTrack, NvsAudioTrack audioTrack,
                                       SRTInfo srtInfo, int timeFxMode, float timeFxPosition,
                                       ArrayList<TimeFilterInfo> timeFilterInfos) {
        TimelineData data = TimelineData.instance();
        resetTimelineFilter(timeline);
        videoTrack.removeAllClips();
        audioTrack.removeAllClips();

        // First each clip is put on the video track with its speed and trims, which gives the
        // file times the SDK settles on (the whole file when untrimmed).
        ArrayList<Piece> pieces = new ArrayList<>();
        for (ClipInfo clip : data.getClipInfoData()) {
            NvsVideoClip videoClip = videoTrack.appendClip(clip.getFilePath());
            if (videoClip == null) {
                continue;
            }
            float speed = clip.getSpeed();
            videoClip.changeSpeed(speed, true);
            long trimIn = (long) (clip.getTrimIn() * speed);
            long trimOut = (long) (clip.getTrimOut() * speed);
            if (trimIn >= 0) {
                videoClip.changeTrimInPoint(trimIn, true);
            }
            if (trimOut >= 0 && trimOut > trimIn) {
                videoClip.changeTrimOutPoint(trimOut, true);
            }
            pieces.add(new Piece(clip, videoClip.getTrimIn(), videoClip.getTrimOut(), speed));
        }
        videoTrack.removeAllClips();

        pieces = applyTimeFx(pieces, timeFxMode, timeFxPosition);

        for (Piece piece : pieces) {
            appendPiece(piece, videoTrack, audioTrack, srtInfo, data);
        }
        removeAllTransition(videoTrack);
        removeAllTransition(audioTrack);

        rebuildTimelineFilter(timeFilterInfos, timeline, timeFxMode);
        TimelineUtil.setCaption(timeline, data.getCaptionData(), timeFxMode == TIMEFX_REVERSE);
    }

    private static ArrayList<Piece> applyTimeFx(ArrayList<Piece> pieces, int mode, float position) {
        if (mode == TIMEFX_REVERSE) {
            ArrayList<Piece> reversed = new ArrayList<>();
            for (int i = pieces.size() - 1; i >= 0; i--) {
                Piece piece = pieces.get(i);
                piece.reverse = true;
                reversed.add(piece);
            }
            return reversed;
        }
        if (mode != TIMEFX_REPEAT && mode != TIMEFX_SLOW) {
            return pieces;
        }
        long total = 0;
        for (Piece piece : pieces) {
            total += piece.length();
        }
        long at = position < 0 ? total / 2 : (long) position;

        ArrayList<Piece> result = new ArrayList<>();
        long start = 0;
        boolean done = false;
        for (Piece piece : pieces) {
            long end = start + piece.length();
            if (done || at < start || at >= end) {
                result.add(piece);
                start = end;
                continue;
            }
            done = true;
            // The span starts at the position and stops at the end of this clip.
            long fxIn = piece.trimIn + (long) ((at - start) * piece.speed);
            long fxOut = Math.min(piece.trimOut, fxIn + (long) (TIMEFX_SPAN * piece.speed));
            if (fxIn > piece.trimIn) {
                result.add(new Piece(piece.clip, piece.trimIn, fxIn, piece.speed));
            }
            if (mode == TIMEFX_REPEAT) {
                for (int i = 0; i < TIMEFX_REPEAT_COUNT; i++) {
                    result.add(new Piece(piece.clip, fxIn, fxOut, piece.speed));
                }
            } else {
                result.add(new Piece(piece.clip, fxIn, fxOut, piece.speed * TIMEFX_SLOW_FACTOR));
            }
            if (fxOut < piece.trimOut) {
                result.add(new Piece(piece.clip, fxOut, piece.trimOut, piece.speed));
            }
            start = end;
        }
        return result;
    }

    private static void appendPiece(Piece piece, NvsVideoTrack videoTrack, NvsAudioTrack audioTrack,
                                    SRTInfo srtInfo, TimelineData data) {
        ClipInfo info = piece.clip;
        NvsVideoClip videoClip = videoTrack.appendClip(info.getFilePath());
        if (videoClip == null) {
            return;
        }
        videoClip.changeSpeed(piece.speed, true);
        videoClip.changeTrimInPoint(piece.trimIn, true);
        videoClip.changeTrimOutPoint(piece.trimOut, true);
        videoClip.setPlayInReverse(piece.reverse);
        // Sound comes from the audio track only.
        videoClip.setVolumeGain(0, 0);

        int rotate = info.rotation * 90;
        if (srtInfo != null) {
            rotate += srtInfo.extraRotateAngle;
            if (srtInfo.translateX != 0 || srtInfo.translateY != 0 || srtInfo.scaleX != 1.0f || srtInfo.scaleY != 1.0f) {
                NvsVideoFx transformFx = videoClip.appendBuiltinFx("Transform 2D");
                if (transformFx != null) {
                    transformFx.setFloatVal("Trans X", srtInfo.translateX);
                    // The stored Y grows downwards, the effect's upwards.
                    transformFx.setFloatVal("Trans Y", -srtInfo.translateY);
                    transformFx.setFloatVal("Scale X", srtInfo.scaleX);
                    transformFx.setFloatVal("Scale Y", srtInfo.scaleY);
                }
            }
        }
        rotate = ((rotate % 360) + 360) % 360;
        if (rotate != 0) {
            videoClip.setExtraVideoRotation(rotate / 90);
        }
        VideoClipFxInfo clipFxInfo = data.getVideoClipFxData();
        if (clipFxInfo != null && clipFxInfo.getFxId() != null) {
            videoClip.appendBuiltinFx(clipFxInfo.getFxId());
        }

        NvsAudioClip audioClip = audioTrack.appendClip(info.getFilePath());
        if (audioClip == null) {
            return;
        }
        audioClip.changeSpeed(piece.speed, true);
        audioClip.changeTrimInPoint(piece.trimIn, true);
        audioClip.changeTrimOutPoint(piece.trimOut, true);
        audioClip.setPlayInReverse(piece.reverse);
        float gain = (data.getMute() || info.getMute()) ? 0 : data.getOriginAudioGain();
        audioClip.setVolumeGain(gain, gain);
        String pitch = data.getPitchFx();
        if (pitch != null && !pitch.isEmpty()) {
            audioClip.appendFx(pitch);
        }
    }

    /**
     * Adds a timeline video fx for each filter: a package when one with that id is installed,
     * otherwise the built-in fx of that name. A filter added with the other playback direction is
     * mirrored: 1..3 s added in reverse on a 10 s timeline lands at 7..9 s.
     */
    public static void rebuildTimelineFilter(ArrayList<TimeFilterInfo> timeFilterInfos, NvsTimeline timeline, int timeFxMode) {
        long duration = timeline.getDuration();
        boolean reverse = timeFxMode == TIMEFX_REVERSE;
        for (TimeFilterInfo filter : timeFilterInfos) {
            long inPoint = filter.getInPoint();
            long outPoint = filter.getOutPoint();
            if (filter.addInReverseMode() != reverse) {
                inPoint = duration - filter.getOutPoint();
                outPoint = duration - filter.getInPoint();
            }
            if (outPoint <= inPoint) {
                continue;
            }
            NvsTimelineVideoFx fx = timeline.addPackagedTimelineVideoFx(inPoint, outPoint - inPoint, filter.getName());
            if (fx == null) {
                timeline.addBuiltinTimelineVideoFx(inPoint, outPoint - inPoint, filter.getName());
            }
        }
    }

    /** Removes every timeline video fx but the particle ones (strokes drawn in EditParticleActivity). */
    public static void resetTimelineFilter(NvsTimeline timeline) {
        NvsTimelineVideoFx fx = timeline.getLastTimelineVideoFx();
        while (fx != null) {
            NvsTimelineVideoFx prev = timeline.getPrevTimelineVideoFx(fx);
            if (fx.getParticleSystemContext() == null) {
                timeline.removeTimelineVideoFx(fx);
            }
            fx = prev;
        }
    }

    /** Clips on the track follow each other with no transition. */
    public static void removeAllTransition(NvsVideoTrack track) {
        if (track == null) {
            return;
        }
        for (int i = 0; i < track.getClipCount() - 1; i++) {
            track.setBuiltinTransition(i, null);
        }
    }

    public static void removeAllTransition(NvsAudioTrack track) {
        if (track == null) {
            return;
        }
        for (int i = 0; i < track.getClipCount() - 1; i++) {
            track.setBuiltinTransition(i, null);
        }
    }

    /**
     * Puts the TimelineData music on the music track: whole copies of its trimmed part (trims in
     * ms) until the track is at least as long as the video, at the music gain.
     */
    public static void resetMusic(NvsVideoTrack videoTrack, NvsAudioTrack musicTrack) {
        musicTrack.removeAllClips();
        TimelineData data = TimelineData.instance();
        MusicInfo music = data.getMusicInfo();
        if (music == null || music.getFilePath() == null) {
            return;
        }
        float gain = data.getMusicSoundGain();
        while (musicTrack.getDuration() < videoTrack.getDuration()) {
            long before = musicTrack.getDuration();
            NvsAudioClip clip = musicTrack.appendClip(music.getFilePath());
            if (clip == null) {
                break;
            }
            if (music.getTrimIn() > 0) {
                clip.changeTrimInPoint(music.getTrimIn() * 1000, true);
            }
            if (music.getTrimOut() > 0 && music.getTrimOut() > music.getTrimIn()) {
                clip.changeTrimOutPoint(music.getTrimOut() * 1000, true);
            }
            clip.setVolumeGain(gain, gain);
            // A file with no length would never fill the track.
            if (musicTrack.getDuration() <= before) {
                break;
            }
        }
        removeAllTransition(musicTrack);
    }

    /**
     * Puts the watermark image (WATERMARK_PATH) in a corner: a quarter of the shorter side wide,
     * at the top left, or at the bottom left for the portrait (story) copy. For a frameless
     * video it is moved in to the centred square that stays in view when the video is turned.
     */
    public static void addWaterMark(boolean frameless, NvsTimeline timeline, boolean portrait) {
        if (timeline == null) {
            return;
        }
        int[] box = watermarkBox(frameless, timeline);
        timeline.addWatermark(WATERMARK_PATH, box[0], box[1], 1.0f,
                portrait ? NvsTimeline.NvsTimelineWatermarkPosition_BottomLeft : NvsTimeline.NvsTimelineWatermarkPosition_TopLeft,
                box[2], box[3]);
    }

    /** Width, height, margin x and margin y of the watermark on this timeline. */
    private static int[] watermarkBox(boolean frameless, NvsTimeline timeline) {
        NvsVideoResolution res = timeline.getVideoRes();
        int shortSide = Math.min(res.imageWidth, res.imageHeight);
        int width = shortSide / 4;
        int height = width / 2;
        int marginX = shortSide / 30;
        int marginY = shortSide / 30;
        if (frameless) {
            marginX += (res.imageWidth - shortSide) / 2;
            marginY += (res.imageHeight - shortSide) / 2;
        }
        return new int[]{width, height, marginX, marginY};
    }

    /**
     * Adds the user name, in white with a light shadow, over the whole timeline just under the
     * watermark (above it for the portrait copy). Returns the caption, or null if it could not be
     * added.
     */
    public static NvsTimelineCaption addUserNameCaption(Context context, boolean frameless, NvsTimeline timeline,
                                                        String text, String fontPath, boolean portrait) {
        if (timeline == null) {
            return null;
        }
        NvsTimelineCaption caption = timeline.addCaption(text, 0, timeline.getDuration(), null);
        if (caption == null) {
            return null;
        }
        NvsVideoResolution res = timeline.getVideoRes();
        int[] box = watermarkBox(frameless, timeline);
        if (fontPath != null && !fontPath.isEmpty()) {
            caption.setFontByFilePath(fontPath);
        }
        caption.setFontSize(Math.min(res.imageWidth, res.imageHeight) / 24f);
        caption.setTextColor(new NvsColor(1, 1, 1, 1));
        caption.setDrawShadow(true);
        caption.setShadowOffset(new PointF(0.0f, -2.0f));
        caption.setShadowColor(new NvsColor(0, 0, 0, 0.2f));

        // Canonical coordinates: origin in the centre, y up. The text is left-aligned with the
        // watermark.
        RectF rect = caption.getTextBoundingRect();
        float textWidth = rect.right - rect.left;
        float textHeight = Math.abs(rect.top - rect.bottom);
        float centerX = -res.imageWidth / 2f + box[2] + textWidth / 2;
        float centerY;
        if (portrait) {
            centerY = -res.imageHeight / 2f + box[3] + box[1] + textHeight / 2;
        } else {
            centerY = res.imageHeight / 2f - box[3] - box[1] - textHeight / 2;
        }
        PointF textCenter = new PointF((rect.left + rect.right) / 2, (rect.top + rect.bottom) / 2);
        caption.translateCaption(new PointF(centerX - textCenter.x, centerY - textCenter.y));
        return caption;
    }
}
