// Stand-in for the com.meicam.sdk streaming video SDK: the process-wide engine context. It renders
// nothing: playback, compile and capture run on the model and report through callbacks on the main looper.
// It can verify no licence, so it always runs unlicensed and marks its output so.
package com.meicam.sdk;

import android.content.Context;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class NvsStreamingContext {
    public static final int STREAMING_ENGINE_STATE_STOPPED = 0;
    // 1 and 2 are the capture states; the app compares with the literals.
    private static final int STATE_CAPTURE_PREVIEW = 1;
    private static final int STATE_CAPTURE_RECORDING = 2;
    public static final int STREAMING_ENGINE_STATE_PLAYBACK = 3;
    public static final int STREAMING_ENGINE_STATE_SEEKING = 4;
    public static final int STREAMING_ENGINE_STATE_COMPILE = 5;

    public static final int STREAMING_ENGINE_SEEK_FLAG_SHOW_CAPTION_POSTER = 2;
    public static final int STREAMING_ENGINE_SEEK_FLAG_SHOW_ANIMATED_STICKER_POSTER = 4;

    public static final int VIDEO_PREVIEW_SIZEMODE_LIVEWINDOW_SIZE = 1;

    /** Compile resolution grade meaning "the height set by setCustomCompileVideoHeight". */
    private static final int COMPILE_GRADE_CUSTOM = 256;
    /** Short side of the picture for resolution grades 0..3 (compile and capture). */
    private static final int[] GRADE_SHORT_SIDE = {360, 480, 720, 1080};
    /** Playback reports its position once a frame (25 fps). */
    private static final long FRAME_MS = 40;
    private static final String ASSETS = "assets:/";

    // The stand-in's built-in effects. The filters are what getAllBuiltinCaptureVideoFxNames lists.
    static final List<String> BUILTIN_FILTERS = Collections.unmodifiableList(Arrays.asList(
            "Sage", "Maid", "Mace", "Lace", "Mall", "Sap", "Sara", "Pinky", "Sweet", "Fresh"));
    static final List<String> BUILTIN_VIDEO_FX = withFilters("Transform 2D", "Storyboard", "Video Echo");
    static final List<String> BUILTIN_CAPTURE_FX = withFilters("Beauty", "Face Effect");
    static final List<String> BUILTIN_AUDIO_FX = Collections.unmodifiableList(Arrays.asList(
            "Male Voice", "Female Voice", "Cartoon Voice"));
    static final List<String> BUILTIN_TRANSITIONS = Collections.singletonList("Fade");

    private static List<String> withFilters(String... more) {
        List<String> list = new ArrayList<>(BUILTIN_FILTERS);
        list.addAll(Arrays.asList(more));
        return Collections.unmodifiableList(list);
    }

    public interface PlaybackCallback {
        void onPlaybackPreloadingCompletion(NvsTimeline timeline);

        void onPlaybackStopped(NvsTimeline timeline);

        void onPlaybackEOF(NvsTimeline timeline);
    }

    public interface PlaybackCallback2 {
        void onPlaybackTimelinePosition(NvsTimeline timeline, long position);
    }

    public interface StreamingEngineCallback {
        void onStreamingEngineStateChanged(int state);

        void onFirstVideoFramePresented(NvsTimeline timeline);
    }

    public interface CompileCallback {
        void onCompileProgress(NvsTimeline timeline, int progress);

        void onCompileFinished(NvsTimeline timeline);

        void onCompileFailed(NvsTimeline timeline);
    }

    public interface CompileCallback2 {
        void onCompileCompleted(NvsTimeline timeline, boolean isCanceled);
    }

    public interface CaptureDeviceCallback {
        void onCaptureDeviceCapsReady(int captureDeviceIndex);

        void onCaptureDevicePreviewResolutionReady(int captureDeviceIndex);

        void onCaptureDevicePreviewStarted(int captureDeviceIndex);

        void onCaptureDeviceError(int captureDeviceIndex, int errorCode);

        void onCaptureDeviceStopped(int captureDeviceIndex);

        void onCaptureDeviceAutoFocusComplete(int captureDeviceIndex, boolean succeeded);

        void onCaptureRecordingFinished(int captureDeviceIndex);

        void onCaptureRecordingError(int captureDeviceIndex);
    }

    public interface HardwareErrorCallback {
        void onHardwareError(int errorType, String stringInfo);
    }

    public static class CaptureDeviceCapability {
        public boolean supportAutoFocus;
        public boolean supportAutoExposure;
        public boolean supportZoom;
        public int maxZoom;
    }

    private static NvsStreamingContext instance;

    private final Context appContext;
    private final boolean licensed;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final NvsAssetPackageManager assetPackageManager = new NvsAssetPackageManager(this);
    private final List<NvsTimeline> timelines = new ArrayList<>();
    private int state = STREAMING_ENGINE_STATE_STOPPED;

    private PlaybackCallback playbackCallback;
    private PlaybackCallback2 playbackCallback2;
    private StreamingEngineCallback streamingEngineCallback;
    private CompileCallback compileCallback;
    private CompileCallback2 compileCallback2;
    private CaptureDeviceCallback captureDeviceCallback;

    // Playback: the timeline played, the range and when it started (uptime clock).
    private NvsTimeline playTimeline;
    private Object playToken;
    private long playStart;
    private long playEnd;
    private long playStartUptime;

    // Compile: the job in progress, identified by its token.
    private NvsTimeline compileTimeline;
    private Object compileToken;
    private String compilePath;
    private JSONObject compileDoc;
    private int customCompileHeight;
    private Hashtable<String, Object> compileConfigurations;
    private boolean defaultCaptionFade = true;

    // Capture: device, picture size, what each device can do, and the recording.
    private int captureDevice = -1;
    private int captureWidth;
    private int captureHeight;
    private final Map<Integer, CaptureDeviceCapability> capabilities = new HashMap<>();
    private final Map<Integer, Boolean> torchSupported = new HashMap<>();
    private final List<NvsCaptureVideoFx> captureFx = new ArrayList<>();
    private boolean flashOn;
    private int zoom;
    private RectF autoFocusRect;
    private RectF autoExposureRect;
    private float recordBitrateMultiplier = 1;
    private String recordingPath;
    private long recordingStartUptime;
    private Hashtable<String, Object> recordingConfigurations;

    private NvsStreamingContext(Context context, String licensePath, int flags) {
        Context app = context.getApplicationContext();
        this.appContext = app != null ? app : context;
        this.licensed = false;
    }

    /**
     * Creates the process-wide context (or returns the one there is). Whatever the licence path
     * names, the context runs unlicensed and says so in what it writes.
     */
    public static NvsStreamingContext init(Context context, String licensePath, int flags) {
        if (instance == null) {
            instance = new NvsStreamingContext(context, licensePath, flags);
        }
        return instance;
    }

    /** Null before init and after close. */
    public static NvsStreamingContext getInstance() {
        return instance;
    }

    /** Stops whatever runs, drops pending callbacks and ends the process-wide context. */
    public static void close() {
        if (instance == null) {
            return;
        }
        instance.stopEngine();
        instance.handler.removeCallbacksAndMessages(null);
        instance = null;
    }

    public NvsAssetPackageManager getAssetPackageManager() {
        return assetPackageManager;
    }

    public NvsAVFileInfo getAVFileInfo(String avFilePath) {
        return NvsAVFileInfo.read(this, avFilePath);
    }

    /** Nothing is cached by the stand-in (no decoded frames or thumbnails). */
    public void clearCachedResources(boolean asynchronous) {
    }

    // ---- timelines

    /** Null without a picture size. The resolution is copied. */
    public NvsTimeline createTimeline(NvsVideoResolution videoEditRes, NvsRational videoFps, NvsAudioResolution audioEditRes) {
        if (videoEditRes == null || videoEditRes.imageWidth <= 0 || videoEditRes.imageHeight <= 0) {
            return null;
        }
        NvsVideoResolution res = new NvsVideoResolution();
        res.imageWidth = videoEditRes.imageWidth;
        res.imageHeight = videoEditRes.imageHeight;
        res.imagePAR = videoEditRes.imagePAR;
        NvsTimeline timeline = new NvsTimeline(this, res, videoFps, audioEditRes);
        timelines.add(timeline);
        return timeline;
    }

    /** Stops the engine if it works on the timeline, then forgets it. */
    public boolean removeTimeline(NvsTimeline timeline) {
        if (timeline == null || !timelines.contains(timeline)) {
            return false;
        }
        if (timeline == playTimeline || timeline == compileTimeline) {
            stopEngine();
        }
        timelines.remove(timeline);
        return true;
    }

    public boolean connectTimelineWithLiveWindow(NvsTimeline timeline, NvsLiveWindow liveWindow) {
        if (timeline == null || liveWindow == null) {
            return false;
        }
        liveWindow.timeline = timeline;
        return true;
    }

    public boolean connectTimelineWithLiveWindowExt(NvsTimeline timeline, NvsLiveWindowExt liveWindow) {
        if (timeline == null || liveWindow == null) {
            return false;
        }
        liveWindow.timeline = timeline;
        return true;
    }

    // ---- engine state and callbacks

    public int getStreamingEngineState() {
        return state;
    }

    public void setPlaybackCallback(PlaybackCallback cb) {
        playbackCallback = cb;
    }

    public void setPlaybackCallback2(PlaybackCallback2 cb) {
        playbackCallback2 = cb;
    }

    public void setStreamingEngineCallback(StreamingEngineCallback cb) {
        streamingEngineCallback = cb;
    }

    public void setCompileCallback(CompileCallback cb) {
        compileCallback = cb;
    }

    public void setCompileCallback2(CompileCallback2 cb) {
        compileCallback2 = cb;
    }

    public void setCaptureDeviceCallback(CaptureDeviceCallback cb) {
        captureDeviceCallback = cb;
    }

    private void setState(final int newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        handler.post(() -> {
            if (streamingEngineCallback != null) {
                streamingEngineCallback.onStreamingEngineStateChanged(newState);
            }
        });
    }

    /** Stops playback, compile (cancelled), recording (finished) and capture. */
    public void stop() {
        stopEngine();
    }

    private void stopEngine() {
        if (playTimeline != null) {
            final NvsTimeline t = playTimeline;
            t.position = playbackPosition();
            playTimeline = null;
            playToken = null;
            handler.post(() -> {
                if (playbackCallback != null) {
                    playbackCallback.onPlaybackStopped(t);
                }
            });
        }
        if (compileTimeline != null) {
            final NvsTimeline t = compileTimeline;
            compileTimeline = null;
            compileToken = null;
            compileDoc = null;
            handler.post(() -> {
                if (compileCallback2 != null) {
                    compileCallback2.onCompileCompleted(t, true);
                }
            });
        }
        if (recordingPath != null) {
            finishRecording();
        }
        if (captureDevice >= 0) {
            final int device = captureDevice;
            captureDevice = -1;
            flashOn = false;
            handler.post(() -> {
                if (captureDeviceCallback != null) {
                    captureDeviceCallback.onCaptureDeviceStopped(device);
                }
            });
        }
        setState(STREAMING_ENGINE_STATE_STOPPED);
    }

    // ---- playback

    public boolean playbackTimeline(NvsTimeline timeline, long startTime, long endTime, int videoSizeMode,
                                    boolean preload, int flags) {
        return playback(timeline, startTime, endTime, preload);
    }

    /** The proxy scale only lowers preview quality; it changes nothing here. */
    public boolean playbackTimeline(NvsTimeline timeline, long startTime, long endTime, NvsRational proxyScale,
                                    boolean preload, int flags) {
        return playback(timeline, startTime, endTime, preload);
    }

    /**
     * Plays [startTime, endTime) in real time (endTime -1 = to the end): state PLAYBACK, the
     * position once a frame, EOF when the range has elapsed on the uptime clock.
     */
    private boolean playback(final NvsTimeline timeline, long startTime, long endTime, boolean preload) {
        if (timeline == null) {
            return false;
        }
        long end = endTime < 0 ? timeline.getDuration() : Math.min(endTime, timeline.getDuration());
        if (startTime < 0 || startTime >= end) {
            return false;
        }
        stopEngine();
        playTimeline = timeline;
        playStart = startTime;
        playEnd = end;
        playStartUptime = SystemClock.uptimeMillis();
        timeline.position = startTime;
        final Object token = new Object();
        playToken = token;
        setState(STREAMING_ENGINE_STATE_PLAYBACK);
        if (preload) {
            handler.post(() -> {
                if (playToken == token && playbackCallback != null) {
                    playbackCallback.onPlaybackPreloadingCompletion(timeline);
                }
            });
        }
        handler.post(() -> {
            if (playToken == token && streamingEngineCallback != null) {
                streamingEngineCallback.onFirstVideoFramePresented(timeline);
            }
        });
        handler.post(() -> playbackTick(token));
        return true;
    }

    private void playbackTick(final Object token) {
        if (playToken != token) {
            return;
        }
        NvsTimeline t = playTimeline;
        long pos = playbackPosition();
        if (pos >= playEnd) {
            t.position = playEnd;
            playTimeline = null;
            playToken = null;
            if (playbackCallback2 != null) {
                playbackCallback2.onPlaybackTimelinePosition(t, playEnd);
            }
            setState(STREAMING_ENGINE_STATE_STOPPED);
            if (playbackCallback != null) {
                playbackCallback.onPlaybackEOF(t);
            }
            return;
        }
        if (playbackCallback2 != null) {
            playbackCallback2.onPlaybackTimelinePosition(t, pos);
        }
        long remainingMs = (playEnd - pos + 999) / 1000;
        handler.postDelayed(() -> playbackTick(token), Math.min(FRAME_MS, remainingMs));
    }

    private long playbackPosition() {
        long pos = playStart + (SystemClock.uptimeMillis() - playStartUptime) * 1000;
        return Math.min(pos, playEnd);
    }

    public long getTimelineCurrentPosition(NvsTimeline timeline) {
        if (timeline == null) {
            return 0;
        }
        return timeline == playTimeline ? playbackPosition() : timeline.position;
    }

    /** Stops playback or capture and moves the timeline's position (kept within the timeline). */
    public boolean seekTimeline(NvsTimeline timeline, long timestamp, int videoSizeMode, int flags) {
        if (timeline == null || compileTimeline != null) {
            return false;
        }
        stopEngine();
        timeline.position = Math.max(0, Math.min(timestamp, timeline.getDuration()));
        return true;
    }

    // ---- compile

    public void setCustomCompileVideoHeight(int videoHeight) {
        customCompileHeight = videoHeight;
    }

    public void setCompileConfigurations(Hashtable<String, Object> compileConfigurations) {
        this.compileConfigurations = compileConfigurations != null ? new Hashtable<>(compileConfigurations) : null;
    }

    /** Whether captions, stickers and timeline effects fade in and out by default. */
    public void setDefaultCaptionFade(boolean enabled) {
        defaultCaptionFade = enabled;
    }

    /**
     * Compiles [startTime, endTime) of the timeline into a JSON description at outputFilePath
     * (see the README). Progress 0, 50, 100, then the file is written and the compile callbacks
     * report; stop() before that cancels (no file). The output is labelled unlicensed when the
     * context has no licence.
     */
    public boolean compileTimeline(NvsTimeline timeline, long startTime, long endTime, String outputFilePath,
                                   int videoResolutionGrade, int videoBitrateGrade, int flags) {
        if (timeline == null || outputFilePath == null || outputFilePath.isEmpty()) {
            return false;
        }
        long end = Math.min(endTime, timeline.getDuration());
        if (startTime < 0 || startTime >= end) {
            return false;
        }
        JSONObject doc;
        try {
            doc = describeCompile(timeline, startTime, end, videoResolutionGrade, videoBitrateGrade, flags);
        } catch (JSONException e) {
            return false;
        }
        stopEngine();
        compileTimeline = timeline;
        compilePath = outputFilePath;
        compileDoc = doc;
        final Object token = new Object();
        compileToken = token;
        setState(STREAMING_ENGINE_STATE_COMPILE);
        handler.post(() -> compileStep(token, 0));
        return true;
    }

    private void compileStep(final Object token, final int progress) {
        if (compileToken != token) {
            return;
        }
        NvsTimeline t = compileTimeline;
        if (progress <= 100) {
            if (compileCallback != null) {
                compileCallback.onCompileProgress(t, progress);
            }
            handler.post(() -> compileStep(token, progress + 50));
            return;
        }
        String text;
        try {
            text = compileDoc.toString(2);
        } catch (JSONException e) {
            text = compileDoc.toString();
        }
        boolean written = writeText(compilePath, text);
        compileTimeline = null;
        compileToken = null;
        compileDoc = null;
        setState(STREAMING_ENGINE_STATE_STOPPED);
        if (compileCallback != null) {
            if (written) {
                compileCallback.onCompileFinished(t);
            } else {
                compileCallback.onCompileFailed(t);
            }
        }
        if (compileCallback2 != null) {
            compileCallback2.onCompileCompleted(t, false);
        }
    }

    private JSONObject describeCompile(NvsTimeline t, long start, long end, int grade, int bitrateGrade, int flags)
            throws JSONException {
        NvsVideoResolution res = t.getVideoRes();
        int w = res.imageWidth;
        int h = res.imageHeight;
        double scale = 1;
        if (grade == COMPILE_GRADE_CUSTOM) {
            if (customCompileHeight > 0) {
                scale = customCompileHeight / (double) h;
            }
        } else if (grade >= 0 && grade < GRADE_SHORT_SIDE.length) {
            scale = GRADE_SHORT_SIDE[grade] / (double) Math.min(w, h);
        }
        JSONObject o = new JSONObject();
        o.put("nvsStandIn", "compile");
        o.put("licensed", licensed);
        o.put("duration", end - start);
        o.put("width", even(w * scale));
        o.put("height", even(h * scale));
        o.put("videoStreams", 1);
        o.put("audioStreams", 1);
        o.put("range", new JSONArray().put(start).put(end));
        o.put("resolutionGrade", grade);
        o.put("bitrateGrade", bitrateGrade);
        o.put("flags", flags);
        o.put("captionFade", defaultCaptionFade);
        if (compileConfigurations != null) {
            o.put("configurations", paramsJson(compileConfigurations));
        }
        t.describe(o);
        return o;
    }

    private static JSONArray rectJson(RectF r) throws JSONException {
        return new JSONArray().put(r.left).put(r.top).put(r.right).put(r.bottom);
    }

    private static int even(double v) {
        return (int) Math.round(v / 2) * 2;
    }

    // ---- capture

    /** The cameras the platform reports. */
    public int getCaptureDeviceCount() {
        return Camera.getNumberOfCameras();
    }

    /** Known once the device's preview has started (onCaptureDeviceCapsReady); null before. */
    public CaptureDeviceCapability getCaptureDeviceCapability(int captureDeviceIndex) {
        return capabilities.get(captureDeviceIndex);
    }

    public boolean connectCapturePreviewWithLiveWindow(NvsLiveWindow liveWindow) {
        if (liveWindow == null) {
            return false;
        }
        liveWindow.timeline = null;
        return true;
    }

    /**
     * Opens the camera to learn what it can do (and releases it), then previews: the picture's
     * short side follows the grade, its shape the aspect ratio (portrait 9:16 when null).
     */
    public boolean startCapturePreview(int captureDeviceIndex, int videoResGrade, int flags, NvsRational aspectRatio) {
        if (captureDeviceIndex < 0 || captureDeviceIndex >= getCaptureDeviceCount()) {
            return false;
        }
        CaptureDeviceCapability caps = new CaptureDeviceCapability();
        Camera camera = null;
        try {
            camera = Camera.open(captureDeviceIndex);
            Camera.Parameters p = camera.getParameters();
            caps.supportZoom = p.isZoomSupported();
            caps.maxZoom = caps.supportZoom ? p.getMaxZoom() : 0;
            List<String> focusModes = p.getSupportedFocusModes();
            caps.supportAutoFocus = focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO);
            caps.supportAutoExposure = p.getMaxNumMeteringAreas() > 0;
            List<String> flashModes = p.getSupportedFlashModes();
            torchSupported.put(captureDeviceIndex,
                    flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH));
        } catch (RuntimeException e) {
            final int device = captureDeviceIndex;
            handler.post(() -> {
                if (captureDeviceCallback != null) {
                    captureDeviceCallback.onCaptureDeviceError(device, 1);
                }
            });
            return false;
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
        stopEngine();
        capabilities.put(captureDeviceIndex, caps);
        captureDevice = captureDeviceIndex;
        int shortSide = videoResGrade >= 0 && videoResGrade < GRADE_SHORT_SIDE.length ? GRADE_SHORT_SIDE[videoResGrade] : 720;
        double ratio = aspectRatio != null && aspectRatio.num > 0 && aspectRatio.den > 0
                ? aspectRatio.num / (double) aspectRatio.den : 9 / 16.0;
        if (ratio <= 1) {
            captureWidth = shortSide;
            captureHeight = even(shortSide / ratio);
        } else {
            captureHeight = shortSide;
            captureWidth = even(shortSide * ratio);
        }
        zoom = 0;
        autoFocusRect = null;
        autoExposureRect = null;
        setState(STATE_CAPTURE_PREVIEW);
        final int device = captureDeviceIndex;
        handler.post(() -> {
            if (captureDeviceCallback != null) {
                captureDeviceCallback.onCaptureDeviceCapsReady(device);
            }
        });
        handler.post(() -> {
            if (captureDeviceCallback != null) {
                captureDeviceCallback.onCaptureDevicePreviewResolutionReady(device);
            }
        });
        handler.post(() -> {
            if (captureDeviceCallback != null) {
                captureDeviceCallback.onCaptureDevicePreviewStarted(device);
            }
        });
        return true;
    }

    /** Only while capturing, on a camera with a torch. */
    public boolean toggleFlash(boolean on) {
        if (captureDevice < 0 || !Boolean.TRUE.equals(torchSupported.get(captureDevice))) {
            return false;
        }
        flashOn = on;
        return true;
    }

    public boolean isFlashOn() {
        return flashOn;
    }

    /** Kept within 0..maxZoom on a camera that zooms. */
    public void setZoom(int zoomValue) {
        CaptureDeviceCapability caps = captureDevice >= 0 ? capabilities.get(captureDevice) : null;
        if (caps != null && caps.supportZoom) {
            zoom = Math.max(0, Math.min(zoomValue, caps.maxZoom));
        }
    }

    public void startAutoFocus(RectF focusRect) {
        CaptureDeviceCapability caps = captureDevice >= 0 ? capabilities.get(captureDevice) : null;
        if (caps == null || !caps.supportAutoFocus) {
            return;
        }
        autoFocusRect = new RectF(focusRect);
        final int device = captureDevice;
        handler.post(() -> {
            if (captureDeviceCallback != null) {
                captureDeviceCallback.onCaptureDeviceAutoFocusComplete(device, true);
            }
        });
    }

    public void setAutoExposureRect(RectF exposureRect) {
        CaptureDeviceCapability caps = captureDevice >= 0 ? capabilities.get(captureDevice) : null;
        if (caps != null && caps.supportAutoExposure) {
            autoExposureRect = new RectF(exposureRect);
        }
    }

    public void setRecordVideoBitrateMultiplier(float multiplier) {
        recordBitrateMultiplier = multiplier;
    }

    /** Only while previewing. The file is created now and filled when the recording stops. */
    public boolean startRecording(String outputFilePath, int flags, Hashtable<String, Object> recordConfigurations) {
        if (state != STATE_CAPTURE_PREVIEW || outputFilePath == null || outputFilePath.isEmpty()) {
            return false;
        }
        if (!writeText(outputFilePath, "")) {
            return false;
        }
        recordingPath = outputFilePath;
        recordingStartUptime = SystemClock.uptimeMillis();
        recordingConfigurations = recordConfigurations != null ? new Hashtable<>(recordConfigurations) : null;
        setState(STATE_CAPTURE_RECORDING);
        return true;
    }

    /** Writes the clip file now (its duration measured on the uptime clock); the preview goes on. */
    public void stopRecording() {
        if (recordingPath == null) {
            return;
        }
        finishRecording();
        setState(STATE_CAPTURE_PREVIEW);
    }

    private void finishRecording() {
        final int device = captureDevice;
        boolean written;
        try {
            JSONObject o = new JSONObject();
            o.put("nvsStandIn", "recording");
            o.put("licensed", licensed);
            o.put("duration", (SystemClock.uptimeMillis() - recordingStartUptime) * 1000);
            o.put("width", captureWidth);
            o.put("height", captureHeight);
            o.put("videoStreams", 1);
            o.put("audioStreams", 1);
            o.put("device", device);
            JSONArray fx = new JSONArray();
            for (NvsCaptureVideoFx f : captureFx) {
                fx.put(f.nameOrPackage());
            }
            o.put("fx", fx);
            o.put("zoom", zoom);
            o.put("flash", flashOn);
            o.put("bitrateMultiplier", recordBitrateMultiplier);
            if (autoFocusRect != null) {
                o.put("focusRect", rectJson(autoFocusRect));
            }
            if (autoExposureRect != null) {
                o.put("exposureRect", rectJson(autoExposureRect));
            }
            if (recordingConfigurations != null) {
                o.put("configurations", paramsJson(recordingConfigurations));
            }
            written = writeText(recordingPath, o.toString(2));
        } catch (JSONException e) {
            written = false;
        }
        recordingPath = null;
        recordingConfigurations = null;
        final boolean ok = written;
        handler.post(() -> {
            if (captureDeviceCallback != null) {
                if (ok) {
                    captureDeviceCallback.onCaptureRecordingFinished(device);
                } else {
                    captureDeviceCallback.onCaptureRecordingError(device);
                }
            }
        });
    }

    // ---- capture effects

    public List<String> getAllBuiltinCaptureVideoFxNames() {
        return new ArrayList<>(BUILTIN_FILTERS);
    }

    /** Null when the name is not a built-in capture effect. */
    public NvsCaptureVideoFx appendBuiltinCaptureVideoFx(String videoFxName) {
        if (!BUILTIN_CAPTURE_FX.contains(videoFxName)) {
            return null;
        }
        NvsCaptureVideoFx fx = new NvsCaptureVideoFx(captureFx, videoFxName, null);
        captureFx.add(fx);
        return fx;
    }

    public NvsCaptureVideoFx appendBeautyCaptureVideoFx() {
        return appendBuiltinCaptureVideoFx("Beauty");
    }

    /** Null unless the id is an installed effect package. */
    public NvsCaptureVideoFx appendPackagedCaptureVideoFx(String videoFxPackageId) {
        if (!assetPackageManager.isInstalled(videoFxPackageId, NvsAssetPackageManager.ASSET_PACKAGE_TYPE_VIDEOFX)) {
            return null;
        }
        NvsCaptureVideoFx fx = new NvsCaptureVideoFx(captureFx, null, videoFxPackageId);
        captureFx.add(fx);
        return fx;
    }

    public int getCaptureVideoFxCount() {
        return captureFx.size();
    }

    public NvsCaptureVideoFx getCaptureVideoFxByIndex(int captureVideoFxIndex) {
        return captureVideoFxIndex >= 0 && captureVideoFxIndex < captureFx.size() ? captureFx.get(captureVideoFxIndex) : null;
    }

    public boolean removeCaptureVideoFx(int captureVideoFxIndex) {
        if (captureVideoFxIndex < 0 || captureVideoFxIndex >= captureFx.size()) {
            return false;
        }
        captureFx.remove(captureVideoFxIndex);
        return true;
    }

    public boolean removeAllCaptureVideoFx() {
        captureFx.clear();
        return true;
    }

    // ---- files

    /** "assets:/name" is the app's asset name; anything else is a file path. */
    InputStream open(String path) throws IOException {
        if (path.startsWith(ASSETS)) {
            return appContext.getAssets().open(path.substring(ASSETS.length()));
        }
        return new FileInputStream(path);
    }

    byte[] readAll(String path) throws IOException {
        try (InputStream in = open(path)) {
            return readStream(in);
        }
    }

    static byte[] readStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static boolean writeText(String path, String text) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Effect parameters and configurations as JSON (numbers, booleans, the rest as text). */
    static JSONObject paramsJson(Map<String, Object> params) throws JSONException {
        JSONObject o = new JSONObject();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            Object v = e.getValue();
            boolean finite = !(v instanceof Double || v instanceof Float) || !Double.isNaN(((Number) v).doubleValue())
                    && !Double.isInfinite(((Number) v).doubleValue());
            o.put(e.getKey(), v instanceof Number && finite || v instanceof Boolean ? v : String.valueOf(v));
        }
        return o;
    }
}
