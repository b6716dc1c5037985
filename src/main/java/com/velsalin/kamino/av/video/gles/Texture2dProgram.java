package com.velsalin.kamino.av.video.gles;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * A GLES 2 program drawing the camera's external (OES) texture onto a quad, with a colour filter
 * chosen by its ProgramType.
 */
public class Texture2dProgram {

    private static final String TAG = "Texture2dProgram";

    public enum ProgramType {
        TEXTURE_EXT, TEXTURE_EXT_BW, TEXTURE_EXT_SEPIA, TEXTURE_EXT_STARMAKER
    }

    private static final String VERTEX_SHADER =
            "uniform mat4 uMVPMatrix;\n" +
            "uniform mat4 uTexMatrix;\n" +
            "attribute vec4 aPosition;\n" +
            "attribute vec4 aTextureCoord;\n" +
            "varying vec2 vTextureCoord;\n" +
            "void main() {\n" +
            "    gl_Position = uMVPMatrix * aPosition;\n" +
            "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n" +
            "}\n";

    private static final String FRAGMENT_HEAD =
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "varying vec2 vTextureCoord;\n" +
            "uniform samplerExternalOES sTexture;\n" +
            "void main() {\n" +
            "    vec4 c = texture2D(sTexture, vTextureCoord);\n";

    private static final String FRAGMENT_EXT = FRAGMENT_HEAD +
            "    gl_FragColor = c;\n" +
            "}\n";

    // Luma by the Rec. 601 weights.
    private static final String FRAGMENT_EXT_BW = FRAGMENT_HEAD +
            "    float y = dot(c.rgb, vec3(0.299, 0.587, 0.114));\n" +
            "    gl_FragColor = vec4(y, y, y, c.a);\n" +
            "}\n";

    private static final String FRAGMENT_EXT_SEPIA = FRAGMENT_HEAD +
            "    gl_FragColor = vec4(dot(c.rgb, vec3(0.393, 0.769, 0.189)),\n" +
            "                        dot(c.rgb, vec3(0.349, 0.686, 0.168)),\n" +
            "                        dot(c.rgb, vec3(0.272, 0.534, 0.131)), c.a);\n" +
            "}\n";

    // The app's own look: a little brighter and warmer, with softened contrast.
    private static final String FRAGMENT_EXT_STARMAKER = FRAGMENT_HEAD +
            "    vec3 soft = mix(vec3(0.5), c.rgb, 0.9) * 1.08;\n" +
            "    gl_FragColor = vec4(clamp(soft * vec3(1.04, 1.0, 0.94), 0.0, 1.0), c.a);\n" +
            "}\n";

    private final ProgramType mProgramType;
    private int mProgramHandle;
    private final int muMVPMatrixLoc;
    private final int muTexMatrixLoc;
    private final int maPositionLoc;
    private final int maTextureCoordLoc;

    /** Compiles and links the program; needs a current EGL context. */
    public Texture2dProgram(ProgramType programType) {
        mProgramType = programType;
        String fragment;
        switch (programType) {
            case TEXTURE_EXT_BW:
                fragment = FRAGMENT_EXT_BW;
                break;
            case TEXTURE_EXT_SEPIA:
                fragment = FRAGMENT_EXT_SEPIA;
                break;
            case TEXTURE_EXT_STARMAKER:
                fragment = FRAGMENT_EXT_STARMAKER;
                break;
            case TEXTURE_EXT:
            default:
                fragment = FRAGMENT_EXT;
                break;
        }
        mProgramHandle = createProgram(VERTEX_SHADER, fragment);
        if (mProgramHandle == 0) {
            throw new RuntimeException("unable to create program " + programType);
        }
        maPositionLoc = GLES20.glGetAttribLocation(mProgramHandle, "aPosition");
        maTextureCoordLoc = GLES20.glGetAttribLocation(mProgramHandle, "aTextureCoord");
        muMVPMatrixLoc = GLES20.glGetUniformLocation(mProgramHandle, "uMVPMatrix");
        muTexMatrixLoc = GLES20.glGetUniformLocation(mProgramHandle, "uTexMatrix");
    }

    public ProgramType getProgramType() {
        return mProgramType;
    }

    public void release() {
        GLES20.glDeleteProgram(mProgramHandle);
        mProgramHandle = -1;
    }

    /** A new external texture for a SurfaceTexture (the camera preview) to fill. */
    public int createTextureObject() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        int texId = textures[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texId);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        checkGlError("createTextureObject");
        return texId;
    }

    /**
     * Draws the texture onto the quad: vertexBuffer holds 2-float positions, texBuffer the
     * matching 2-float texture coordinates; texMatrix is the SurfaceTexture's transform.
     */
    public void draw(float[] mvpMatrix, FloatBuffer vertexBuffer, int vertexCount,
                     float[] texMatrix, FloatBuffer texBuffer, int textureId) {
        GLES20.glUseProgram(mProgramHandle);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glUniformMatrix4fv(muMVPMatrixLoc, 1, false, mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(muTexMatrixLoc, 1, false, texMatrix, 0);
        GLES20.glEnableVertexAttribArray(maPositionLoc);
        GLES20.glVertexAttribPointer(maPositionLoc, 2, GLES20.GL_FLOAT, false, 8, vertexBuffer);
        GLES20.glEnableVertexAttribArray(maTextureCoordLoc);
        GLES20.glVertexAttribPointer(maTextureCoordLoc, 2, GLES20.GL_FLOAT, false, 8, texBuffer);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, vertexCount);
        GLES20.glDisableVertexAttribArray(maPositionLoc);
        GLES20.glDisableVertexAttribArray(maTextureCoordLoc);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        GLES20.glUseProgram(0);
    }

    /** A direct buffer holding coords, as glVertexAttribPointer needs. */
    public static FloatBuffer createFloatBuffer(float[] coords) {
        FloatBuffer fb = ByteBuffer.allocateDirect(coords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        fb.put(coords);
        fb.position(0);
        return fb;
    }

    private static int createProgram(String vertexSource, String fragmentSource) {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int pixelShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if (vertexShader == 0 || pixelShader == 0) {
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, pixelShader);
        GLES20.glLinkProgram(program);
        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
        if (linkStatus[0] != GLES20.GL_TRUE) {
            Log.e(TAG, "could not link program: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    private static int loadShader(int shaderType, String source) {
        int shader = GLES20.glCreateShader(shaderType);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            Log.e(TAG, "could not compile shader " + shaderType + ": " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    private static void checkGlError(String op) {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            throw new RuntimeException(op + ": glError 0x" + Integer.toHexString(error));
        }
    }
}
