package com.velsalin.kamino.av.video.gles;

import android.graphics.SurfaceTexture;
import android.view.Surface;

/**
 * Recordable EGL window surface.
 * <p>
 * It's good practice to explicitly release() the surface, preferably from a "finally" block.
 */
public class WindowSurface extends EglSurfaceBase {
    private Surface mSurface;
    private boolean mReleaseSurface;

    /**
     * Associates an EGL surface with the native window surface.
     * <p>
     * Set releaseSurface to true if you want the Surface to be released when release() is
     * called.
     */
    public WindowSurface(EglCore eglCore, Surface surface, boolean releaseSurface) {
        super(eglCore);
        createWindowSurface(surface);
        mSurface = surface;
        mReleaseSurface = releaseSurface;
    }

    /**
     * Associates an EGL surface with the SurfaceTexture.
     */
    public WindowSurface(EglCore eglCore, SurfaceTexture surfaceTexture) {
        super(eglCore);
        // mSurface stays null here, so release() only drops the EGL surface and recreate() throws.
        createWindowSurface(surfaceTexture);
    }


    /**
     * Release the EGL surface and, if requested, the Surface.
     */
    public void release() {
        // The EGL surface is released before the Surface it renders into.
        releaseEglSurface();
        if (mSurface != null) {
            // The Surface is released only when the constructor asked for it; otherwise the caller
            // still owns it.
            if (mReleaseSurface) {
                mSurface.release();
            }
            mSurface = null;
        }
    }

    /**
     * Recreate the EGLSurface, using the new EglCore.
     */
    public void recreate(EglCore newEglCore) {
        if (mSurface == null) {
            throw new RuntimeException("not yet implemented for SurfaceTexture");
        }
        // Must be set before createWindowSurface so the new surface is made on the new core.
        mEglCore = newEglCore;      // switch to new context
        createWindowSurface(mSurface);      // create new surface
    }
}
