/*
 * Singleton Java front for a native audio library, loaded from "AudioCore" when the class loads,
 * that records over a backing track, previews the mix and applies effects and volumes. initRecord
 * or initPreview must run first, because both store the AVRecordParams that later calls such as
 * setPreviewEnabled, onDragStart and onDragEnd read. initRecord also builds the AVVoiceAssembler
 * that startAssemble needs. Native code reports events through jniCallback, which passes each
 * status to every registered AudioEngineCallback.
 */
package com.velsalin.kamino.av.audio;

import android.util.Log;

import java.io.File;
import java.util.ArrayList;

public class AVAudioEngine {

    public static final class AudioEffects {
        public static final int NONE = 0;//关闭
        public static final int FILTER = 1;
        public static final int ROLL = 2;
        public static final int FLANGER = 3;// 镶边
        public static final int REVERB = 4;//混响
        public static final int AUTOTUNE = 5;
    }

    public interface AudioEngineCallback {
        void callback(int status);
        int CALLBACK_ID_PREVIEW_END = 0;//预览结束
    }

    private static final String TAG = AVAudioEngine.class.getSimpleName();
    private static final String AUDIO_ENGINE_SO_NAME = "AudioCore";
    private static AVAudioEngine mInstance = null;
    private AVVoiceAssembler mVoiceAssembler = null;
    private boolean mEarsBackFlag = false;
    /**
     * These are the listeners notified by jniCallback, in registration order.
     * setAudioEngineCallback skips a listener already present by equals.
     */
    private ArrayList<AudioEngineCallback> callbackList = new ArrayList<>();

    private AVRecordParams recordParams = null;

    static {
        // 加载jni库
        System.loadLibrary(AUDIO_ENGINE_SO_NAME);
    }

    private AVAudioEngine() {
    }

    public static synchronized AVAudioEngine getInstance() {
        if (null == mInstance) {
            mInstance = new AVAudioEngine();
        }
        return mInstance;
    }

    public void initRecord(AVRecordParams params) {
        if (null == params) {
            throw new RuntimeException("the SMAudioParams is null.");
        }
        this.recordParams = params;

        // getVilidFragment returns the params' own fragment list, which later segment calls edit
        // in place. The assembler writes two-channel audio to audio_voice_a.wav in the output
        // directory.
        File voiceFragmentAtoBfile = new File(recordParams.outputDir, "audio_voice_a.wav");
        // 双声道
        mVoiceAssembler = new AVVoiceAssembler(params.getVilidFragment(), voiceFragmentAtoBfile,
                params.sampleRate, 2);
        initEngine(this.recordParams);
    }

    public void initPreview(AVRecordParams params) {
        if (null == params) {
            throw new RuntimeException("the SMAudioParams is null.");
        }
        this.recordParams = params;
        // This overwrites the caller's params object, replacing the RECORD default. initRecord
        // does not set it back.
        this.recordParams.operateType = AVRecordParams.OperateType.PREVIEW;
        Log.i(TAG, TAG + " pathA:" + recordParams.getFileApath() + ", pathB:" + recordParams.getFileBpath());
        initEngine(this.recordParams);
    }

    public void setAudioEngineCallback(AudioEngineCallback cb) {
        if (!callbackList.contains(cb)) {
            callbackList.add(cb);
        }
    }

    public void setPreviewEnabled(int enable) {
        // recordParams is null until an init call, so an init call must come first. The mix path
        // is outputDir plus outputName, with no suffix added.
        recordParams.setMixerpath(recordParams.outputDir + File.separator + recordParams.outputName);
        recordParams.setStatus(enable);
        onPreview(recordParams);
    }

    public void setEarsBack(boolean enable) {
        this.mEarsBackFlag = enable;
        // Calls the native int overload with 1 for on and 0 for off; the boolean flag is only
        // stored here.
        setEarsBack(mEarsBackFlag ? 1 : 0);
    }

    public void startAssemble(AVVoiceAssembler.AssembleListener listener) {
        if (null == mVoiceAssembler) {
            throw new IllegalStateException("this method must call after createRecord()!");
        }
        mVoiceAssembler.startAssemble(listener);
    }

    /**
     * @param type    取值: 1:伴奏, 2:人声, 3:原声
     * @param present 百分比，取值：0~100，注意0和100两个边界值都是可取的
     */
    public void setVolume(int type, int present) {
        // Clamps to 0..100, then scales to 0..1. For example, 130 becomes 100 and gives volume
        // 1.0, and 35 gives 0.35.
        present = present < 0 ? 0 : present;
        present = present > 100 ? 100 : present;
        Log.i(TAG, TAG + " setVolume type:" + type + ", present:" + present);
        float volume = present / 100f;

        if (type == 1) {
            setBackdropVolume(volume);
        } else if (type == 2) {
            setVoiceVolume(volume);
        } else if (type == 3) {
            setGuideVolume(volume);
        } else {
            Log.e(TAG, "setVolume the type:" + type + " is unknown.");
        }
    }

    /**
     * 拖动开始回调
     */
    public void onDragStart(long position) {
        // AVRecordParams ignores the given position when segments already exist and starts the
        // drag segment at the end of the last one.
        recordParams.onSegmentStart(AVSegment.SceneDefine.SCENE_DRAG, position);
    }

    /**
     * 拖动结束回调
     */
    public void onDragEnd(long position) {
        recordParams.onSegmentEnd(position);
    }

    /**
     * 选择音频效果
     */
    public void setAudioEffect(int effect) {
        // Effect 0 (AudioEffects.NONE) turns effects off. Any other value selects that effect and
        // sets its value to 50.
        if (effect == 0) {
            onFxOff();
        } else {
            onFxSelect(effect);
            onFxValue(50);
        }
    }

    public AVRecordParams getRecordParams() {
        return recordParams;
    }

    /**
     * Releases the native engine first, then clears the singleton so the next getInstance builds a
     * fresh object. The native library stays loaded, because the static block runs only once.
     */
    public void destory() {
        uninitEngine();
        if (mInstance == null) {
            return;
        }
        mInstance = null;
    }

    //---------------- 需要jni实现的接口方法 --------------------
    private native void initEngine(AVRecordParams params);

    public native void uninitEngine();

    public native void onSeek(double pos);

    public native double getDisplayPosition();

    public native void onPreview(AVRecordParams params);
    private native void onRecord(AVRecordParams params);


    /** 关闭音效 */
    private native void onFxOff();
    /** 选择音效，音效值定义参见 AVAudioEngine.AudioEffects */
    private native void onFxSelect(int type);
    /** 设置音效值 */
    private native void onFxValue(int fxValue);

    /** 设置耳返开关，1:开; 0:关 */
    private native void setEarsBack(int back);
    /** 设置原声音量, 参数值范围：0~1 */
    private native void setGuideVolume(float volume);
    /** 设置伴奏音量, 参数值范围：0~1 */
    private native void setBackdropVolume(float volume);
    /** 设置人声音量, 参数值范围：0~1 */
    private native void setVoiceVolume(float volume);

    //---------------- 供jni回调的方法 ------------------
    public void jniCallback(int status) {
        Log.i(TAG, TAG + " jniCallback method,type:" + status);

        // Null entries are skipped. Each other callback gets the same status, in registration
        // order.
        if (callbackList.size() > 0) {
            for (AudioEngineCallback cb : callbackList) {
                if (null != cb) {
                    cb.callback(status);
                }
            }
        }
    }

}
