package com.velsalin.kamino.av.video.encoder;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

import com.velsalin.kamino.av.video.filters.FilterManager;
import com.velsalin.kamino.av.video.filters.FilterType;
import com.velsalin.kamino.av.video.gles.EglCore;
import com.velsalin.kamino.av.video.gles.PositionMatrix;
import com.velsalin.kamino.av.video.gles.Texture2dProgram;
import com.velsalin.kamino.av.video.gles.WindowSurface;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

/**
 * Encodes the camera texture into one H.264 MP4 per recording, on its own thread.
 * <p>
 * The preview's GL thread calls startRecording (its EGL context becomes the shared context of the
 * encoder's, so the camera texture can be read there), then frameAvailable after drawing each
 * preview frame, and stopRecording. The encoder draws each frame into the input Surface of a
 * MediaCodec AVC encoder and a MediaMuxer writes the MP4; stopRecording returns once the file is
 * finished. A new recording waits until the previous file is finished.
 */
public class TextureMovieEncoder implements Runnable {

    private static final String TAG = "TextureMovieEncoder";

    private static final int MSG_START_RECORDING = 0;
    private static final int MSG_STOP_RECORDING = 1;
    private static final int MSG_FRAME_AVAILABLE = 2;
    private static final int MSG_SET_TEXTURE_ID = 3;
    private static final int MSG_SET_FILTER = 4;
    private static final int MSG_QUIT = 5;

    private static final TextureMovieEncoder sInstance = new TextureMovieEncoder();

    public static TextureMovieEncoder getInstance() {
        return sInstance;
    }

    // Encoder thread state.
    private EglCore mEglCore;
    private WindowSurface mInputWindowSurface;
    private Texture2dProgram mProgram;
    private VideoEncoderCore mVideoEncoder;
    private FloatBuffer mVertexBuffer;
    private FloatBuffer mTexBuffer;
    private final float[] mIdentity = new float[16];
    private int mTextureId;
    private FilterType mFilterType = FilterType.NORMAL;

    private volatile EncoderHandler mHandler;
    private final Object mReadyFence = new Object();
    private boolean mReady;
    private boolean mRunning;

    private TextureMovieEncoder() {
        Matrix.setIdentityM(mIdentity, 0);
    }

    /**
     * Starts a recording into params' file. Call it on the GL thread that owns the camera
     * texture: its current EGL context is shared with the encoder's.
     */
    public void startRecording(AVVideoParams params) {
        EGLContext sharedContext = EGL14.eglGetCurrentContext();
        synchronized (mReadyFence) {
            // The previous recording's thread finishes its file first.
            if (!awaitFinished()) {
                return;
            }
            mRunning = true;
            new Thread(this, TAG).start();
            while (!mReady) {
                try {
                    mReadyFence.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
            mHandler.sendMessage(mHandler.obtainMessage(MSG_START_RECORDING, new Object[]{params, sharedContext}));
        }
    }

    /**
     * Finishes the current file and returns once it is complete; the encoder thread ends with it.
     * Does nothing when idle.
     */
    public void stopRecording() {
        synchronized (mReadyFence) {
            if (!mReady) {
                return;
            }
            mHandler.sendMessage(mHandler.obtainMessage(MSG_STOP_RECORDING));
            mHandler.sendMessage(mHandler.obtainMessage(MSG_QUIT));
            awaitFinished();
        }
    }

    /** Waits (holding mReadyFence) until the running recording's file is finished; false if interrupted. */
    private boolean awaitFinished() {
        while (mRunning) {
            try {
                mReadyFence.wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return true;
    }

    /** True from startRecording until the file of that recording is finished. */
    public boolean isRecording() {
        synchronized (mReadyFence) {
            return mRunning;
        }
    }

    /** The camera texture to encode from (a texture of the shared context). */
    public void setTextureId(int id) {
        synchronized (mReadyFence) {
            if (!mReady) {
                return;
            }
        }
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_TEXTURE_ID, id, 0, null));
    }

    public void setFilter(FilterType filterType) {
        synchronized (mReadyFence) {
            if (!mReady) {
                mFilterType = filterType;
                return;
            }
        }
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_FILTER, filterType));
    }

    /**
     * A new camera frame was drawn on the GL thread: the encoder draws the same texture with the
     * SurfaceTexture's transform and time stamp.
     */
    public void frameAvailable(SurfaceTexture st) {
        synchronized (mReadyFence) {
            if (!mReady) {
                return;
            }
        }
        float[] transform = new float[16];
        st.getTransformMatrix(transform);
        long timestamp = st.getTimestamp();
        if (timestamp == 0) {
            // A zero time stamp comes with a frame the camera has not filled yet.
            return;
        }
        mHandler.sendMessage(mHandler.obtainMessage(MSG_FRAME_AVAILABLE,
                (int) (timestamp >> 32), (int) timestamp, transform));
    }

    @Override
    public void run() {
        Looper.prepare();
        synchronized (mReadyFence) {
            mHandler = new EncoderHandler(this);
            mReady = true;
            mReadyFence.notifyAll();
        }
        Looper.loop();
        synchronized (mReadyFence) {
            mReady = mRunning = false;
            mHandler = null;
            mReadyFence.notifyAll();
        }
    }

    private static class EncoderHandler extends Handler {
        private final TextureMovieEncoder mEncoder;

        EncoderHandler(TextureMovieEncoder encoder) {
            mEncoder = encoder;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START_RECORDING:
                    Object[] args = (Object[]) msg.obj;
                    mEncoder.handleStartRecording((AVVideoParams) args[0], (EGLContext) args[1]);
                    break;
                case MSG_STOP_RECORDING:
                    mEncoder.handleStopRecording();
                    break;
                case MSG_FRAME_AVAILABLE:
                    long timestamp = (((long) msg.arg1) << 32) | (((long) msg.arg2) & 0xffffffffL);
                    mEncoder.handleFrameAvailable((float[]) msg.obj, timestamp);
                    break;
                case MSG_SET_TEXTURE_ID:
                    mEncoder.mTextureId = msg.arg1;
                    break;
                case MSG_SET_FILTER:
                    mEncoder.handleSetFilter((FilterType) msg.obj);
                    break;
                case MSG_QUIT:
                    Looper.myLooper().quit();
                    break;
                default:
                    throw new RuntimeException("unknown message " + msg.what);
            }
        }
    }

    private void handleStartRecording(AVVideoParams params, EGLContext sharedContext) {
        Log.d(TAG, "start recording " + params);
        try {
            mVideoEncoder = new VideoEncoderCore(params.mWidth, params.mHeight, params.mBitRate,
                    params.mOutputFile.getPath());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        mEglCore = new EglCore(sharedContext, EglCore.FLAG_RECORDABLE);
        mInputWindowSurface = new WindowSurface(mEglCore, mVideoEncoder.getInputSurface(), true);
        mInputWindowSurface.makeCurrent();
        mProgram = FilterManager.getCameraFilter(mFilterType);
        mVertexBuffer = Texture2dProgram.createFloatBuffer(PositionMatrix.getFullRectangleCoords());
        mTexBuffer = Texture2dProgram.createFloatBuffer(PositionMatrix.getInstance().getEcoderOptimalSize());
    }

    private void handleFrameAvailable(float[] transform, long timestampNanos) {
        if (mVideoEncoder == null) {
            return;
        }
        mVideoEncoder.drainEncoder(false);
        mProgram.draw(mIdentity, mVertexBuffer, 4, transform, mTexBuffer, mTextureId);
        mInputWindowSurface.setPresentationTime(timestampNanos);
        mInputWindowSurface.swapBuffers();
    }

    private void handleStopRecording() {
        Log.d(TAG, "stop recording");
        if (mVideoEncoder != null) {
            mVideoEncoder.drainEncoder(true);
        }
        releaseEncoder();
    }

    private void handleSetFilter(FilterType filterType) {
        mFilterType = filterType;
        if (mProgram != null) {
            mProgram.release();
            mProgram = FilterManager.getCameraFilter(filterType);
        }
    }

    private void releaseEncoder() {
        if (mVideoEncoder != null) {
            mVideoEncoder.release();
            mVideoEncoder = null;
        }
        if (mInputWindowSurface != null) {
            mInputWindowSurface.release();
            mInputWindowSurface = null;
        }
        if (mProgram != null) {
            mProgram.release();
            mProgram = null;
        }
        if (mEglCore != null) {
            mEglCore.release();
            mEglCore = null;
        }
    }

    /**
     * The AVC encoder with its input Surface and the muxer writing its output into the MP4 file.
     */
    private static class VideoEncoderCore {
        private static final String MIME_TYPE = MediaFormat.MIMETYPE_VIDEO_AVC;
        private static final int FRAME_RATE = 30;
        private static final int IFRAME_INTERVAL = 1;
        private static final int TIMEOUT_USEC = 10000;
        // How long a stop waits for the encoder's end of stream once it gives no more output.
        private static final int EOS_WAIT_TRIES = 50;

        private final Surface mInputSurface;
        private final MediaMuxer mMuxer;
        private final MediaCodec mEncoder;
        private final MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();
        private int mTrackIndex = -1;
        private boolean mMuxerStarted;

        VideoEncoderCore(int width, int height, int bitRate, String outputPath) throws IOException {
            MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, width, height);
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, IFRAME_INTERVAL);
            mEncoder = MediaCodec.createEncoderByType(MIME_TYPE);
            mEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            mInputSurface = mEncoder.createInputSurface();
            mEncoder.start();
            mMuxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        }

        Surface getInputSurface() {
            return mInputSurface;
        }

        /**
         * Moves the encoded output into the muxer. With endOfStream the input is closed first and
         * the output drained until the encoder's end of stream (or until it has gone quiet).
         */
        void drainEncoder(boolean endOfStream) {
            if (endOfStream) {
                mEncoder.signalEndOfInputStream();
            }
            int quietTries = 0;
            while (true) {
                int status = mEncoder.dequeueOutputBuffer(mBufferInfo, TIMEOUT_USEC);
                if (status == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    if (!endOfStream || ++quietTries >= EOS_WAIT_TRIES) {
                        break;
                    }
                } else if (status == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    if (mMuxerStarted) {
                        throw new RuntimeException("format changed twice");
                    }
                    // The format carries the codec config (SPS/PPS) the muxer needs.
                    mTrackIndex = mMuxer.addTrack(mEncoder.getOutputFormat());
                    mMuxer.start();
                    mMuxerStarted = true;
                } else if (status >= 0) {
                    quietTries = 0;
                    ByteBuffer encodedData = mEncoder.getOutputBuffer(status);
                    if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                        // Already handed to the muxer with the output format.
                        mBufferInfo.size = 0;
                    }
                    if (mBufferInfo.size != 0 && mMuxerStarted) {
                        encodedData.position(mBufferInfo.offset);
                        encodedData.limit(mBufferInfo.offset + mBufferInfo.size);
                        mMuxer.writeSampleData(mTrackIndex, encodedData, mBufferInfo);
                    }
                    mEncoder.releaseOutputBuffer(status, false);
                    if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        break;
                    }
                }
            }
        }

        void release() {
            mEncoder.stop();
            mEncoder.release();
            if (mMuxerStarted) {
                mMuxer.stop();
            }
            mMuxer.release();
        }
    }
}
