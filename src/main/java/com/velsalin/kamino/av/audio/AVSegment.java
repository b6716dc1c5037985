/*
 * One span of the recording timeline: start and end positions, a type that tells recorded spans
 * from drag spans, and base paths for its mixed and voice audio. The path getters append ".wav" to
 * the stored base names. findFitIndex lets AVRecordParams find where a backward drag lands.
 */
package com.velsalin.kamino.av.audio;

import android.util.Log;

import androidx.annotation.Keep;

import java.util.ArrayList;

public class AVSegment {
    private static final String TAG = AVSegment.class.getSimpleName();
    
    public static final class SceneDefine {
        public static final int SCENE_RECORD = 0;//录制
        public static final int SCENE_DRAG = 1;// 拖拽
    }

    public long start;
    public long end;

    // 0为普通状态，1为拖拽相关的操作
    public int type = 0;
    private String mixerpath;
    private String voicepath;
    @Keep
    public String instrumentalPath;
    public AVSegment(){
    }
    public AVSegment(String mixerPath, String voicePath, long startTime){
        mixerpath = mixerPath;
        voicepath = voicePath;
        start = startTime;
    }

    public String getVoicepath() {
        // A null base path gives "null.wav", and the two-argument onSegmentStart in AVRecordParams
        // passes null paths.
        return voicepath + ".wav";
    }


    /**
     * 从分段列表末尾往前寻找第一个起点早于本段终点的分段下标，找不到时返回最后一个下标
     */
    public int findFitIndex(ArrayList<AVSegment> segments){
        if(null == segments) return 0;

        int index = 0;

        int size = segments.size();
        // With zero or one segment, the answer is 0 without any check. The strict comparison below
        // skips a segment that starts exactly at this end.
        if(size <= 1) return index;

        index = size-1;
        for(int i = size-1; i >= 0; i--){
            AVSegment next = segments.get(i);
            if(this.end > next.start) {
                index = i;
                break;
            }
        }

        Log.i(TAG,TAG+" findFitIndex--->>>fitIndex = "+index);
        return index;
    }

    public String getMixerpath() {
        return mixerpath + ".wav";
    }

    /**
     * True only for spans longer than 1000. A span of exactly 1000, or any negative span, is not
     * effective.
     */
    public boolean isEffective() {
        long len = end-start;
        return len>1000;
    }

    @Override
    public String toString() {
        return "\n type:"+type+",start:"+start+",end:"+end+",mixerpath:"+mixerpath+", voicepath:"+voicepath+"\n";
    }
}
