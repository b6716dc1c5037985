package com.velsalin.kamino.av.video.camera;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.AttributeSet;
import android.util.Log;

import com.velsalin.kamino.av.video.encoder.AVVideoParams;
import com.velsalin.kamino.av.video.encoder.TextureMovieEncoder;
import com.velsalin.kamino.av.video.filters.FilterManager;
import com.velsalin.kamino.av.video.filters.FilterType;
import com.velsalin.kamino.av.video.gles.PositionMatrix;
import com.velsalin.kamino.av.video.gles.Texture2dProgram;

import java.io.IOException;
import java.nio.FloatBuffer;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The camera preview, drawn through GL. The camera (Camera1) fills a SurfaceTexture over an
 * external texture; each new frame is drawn to the screen with the current filter, cropped to the
 * view, and handed to TextureMovieEncoder while recording.
 * <p>
 * setEncoderConfig, setRecordingEnabled and changeFilter run on the GL thread (callers queue them
 * with queueEvent, which returns once the event has run, so a recording stopped through it has its
 * file finished); reverseCamera queues its own work.
 */
public class CameraSurfaceView extends GLSurfaceView implements GLSurfaceView.Renderer,
        SurfaceTexture.OnFrameAvailableListener {

    private static final String TAG = "CameraSurfaceView";

    private final TextureMovieEncoder mVideoEncoder = TextureMovieEncoder.getInstance();
    private AVVideoParams mEncoderConfig;
    private FilterType mFilterType = FilterType.NORMAL;
    private boolean mFrontCamera = true;

    // GL thread state.
    private Camera mCamera;
    private SurfaceTexture mSurfaceTexture;
    private Texture2dProgram mProgram;
    private int mTextureId = -1;
    private int mPreviewWidth;
    private int mPreviewHeight;
    private FloatBuffer mVertexBuffer;
    private FloatBuffer mTexBuffer;
    private final float[] mSTMatrix = new float[16];
    private final float[] mIdentity = new float[16];

    public CameraSurfaceView(Context context) {
        this(context, null);
    }

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Matrix.setIdentityM(mIdentity, 0);
        setEGLContextClientVersion(2);
        setRenderer(this);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    /** Runs r on the GL thread, in order with the other events, and returns once it has run. */
    @Override
    public void queueEvent(Runnable r) {
        FutureTask<Void> event = new FutureTask<>(r, null);
        super.queueEvent(event);
        try {
            event.get();
        } catch (InterruptedException | ExecutionException e) {
            Log.e(TAG, "GL event failed", e);
        }
    }

    /** The file and format of the next recording (GL thread). */
    public void setEncoderConfig(AVVideoParams params) {
        mEncoderConfig = params;
    }

    /**
     * Starts a recording into the configured file, or finishes the current one (GL thread, whose
     * EGL context the encoder shares).
     */
    public void setRecordingEnabled(boolean enabled) {
        if (enabled) {
            mVideoEncoder.setFilter(mFilterType);
            mVideoEncoder.startRecording(mEncoderConfig);
            if (mTextureId >= 0) {
                mVideoEncoder.setTextureId(mTextureId);
            }
        } else {
            mVideoEncoder.stopRecording();
        }
    }

    /** Switches the preview (and a running recording) to filterType (GL thread). */
    public void changeFilter(FilterType filterType) {
        mFilterType = filterType;
        if (mProgram != null) {
            mProgram.release();
            mProgram = FilterManager.getCameraFilter(filterType);
        }
        mVideoEncoder.setFilter(filterType);
    }

    /** Switches between the front and the back camera. */
    public void reverseCamera() {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                mFrontCamera = !mFrontCamera;
                if (mSurfaceTexture != null) {
                    releaseCamera();
                    openCamera();
                }
            }
        });
    }

    @Override
    public void onPause() {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                // The EGL context goes with the pause, and the texture and program with it.
                releaseCamera();
                releaseGl();
            }
        });
        super.onPause();
    }

    /** The screen is going away: the camera is freed and a running recording finished. */
    public void onDestroy() {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                releaseCamera();
                if (mVideoEncoder.isRecording()) {
                    mVideoEncoder.stopRecording();
                }
            }
        });
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        mProgram = FilterManager.getCameraFilter(mFilterType);
        mTextureId = mProgram.createTextureObject();
        mSurfaceTexture = new SurfaceTexture(mTextureId);
        mSurfaceTexture.setOnFrameAvailableListener(this);
        openCamera();
        if (mVideoEncoder.isRecording()) {
            mVideoEncoder.setTextureId(mTextureId);
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        PositionMatrix matrix = PositionMatrix.getInstance();
        matrix.setup(width, height, mPreviewWidth, mPreviewHeight, CameraUtils.WIDTH_VGA, CameraUtils.HEIGHT_VGA);
        mVertexBuffer = Texture2dProgram.createFloatBuffer(PositionMatrix.getFullRectangleCoords());
        mTexBuffer = Texture2dProgram.createFloatBuffer(matrix.getOptimalSize());
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (mSurfaceTexture == null) {
            return;
        }
        mSurfaceTexture.updateTexImage();
        mSurfaceTexture.getTransformMatrix(mSTMatrix);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        if (mVertexBuffer != null) {
            mProgram.draw(mIdentity, mVertexBuffer, 4, mSTMatrix, mTexBuffer, mTextureId);
        }
        if (mVideoEncoder.isRecording()) {
            mVideoEncoder.frameAvailable(mSurfaceTexture);
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        requestRender();
    }

    private void openCamera() {
        int cameraId = CameraUtils.getTheCameraId(mFrontCamera);
        if (cameraId < 0) {
            cameraId = CameraUtils.getTheCameraId(!mFrontCamera);
        }
        if (cameraId < 0) {
            Log.e(TAG, "no camera");
            return;
        }
        try {
            mCamera = Camera.open(cameraId);
            Camera.Parameters parameters = mCamera.getParameters();
            Camera.Size size = CameraUtils.getPreviewSize(parameters, CameraUtils.WIDTH_VGA, CameraUtils.HEIGHT_VGA);
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
                mPreviewWidth = size.width;
                mPreviewHeight = size.height;
            }
            parameters.setRecordingHint(true);
            mCamera.setParameters(parameters);
            // The sensor is landscape; the screen is portrait.
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewTexture(mSurfaceTexture);
            mCamera.startPreview();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "camera " + cameraId + " failed to open", e);
            releaseCamera();
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    private void releaseGl() {
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
        if (mProgram != null) {
            mProgram.release();
            mProgram = null;
        }
        mTextureId = -1;
    }
}
