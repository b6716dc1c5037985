/*
 * Holds the settings for one native record or preview session, plus the list of recorded segments
 * on the timeline. Fluent setters return this, so callers can chain them after build(). Public
 * fields are also read directly, for example outputDir and outputName by AVAudioEngine.
 * onSegmentStart and onSegmentEnd are meant to come in pairs: start appends a segment, end closes
 * the most recent one, and closing a drag segment can trim the list back to the drag's end time.
 */
package com.velsalin.kamino.av.audio;

import android.util.Log;

import java.io.File;
import java.util.ArrayList;

public class AVRecordParams {
    public static final String TAG = AVRecordParams.class.getSimpleName();
    //需要录制的伴奏文件
    public String fileBpath;
    public int fileBoffset;
    //伴奏音频长度
    public int fileBlength;

    public int fileAoffset;
    //结束录音时伴奏音频长度
    public int fileAlength;
    //是否开启录音
    public boolean inputEnable;
    //输出是否开启
    public boolean outputEnable;

    public String artist;
    public String title;

    //存放目录
    public String outputDir;
    //输出文件名
    public String outputName;
    //输出合成的路径
    public String mixerpath;
    //输出的voicepath
    public String voicepath;
    //音频缓冲大小
    public int buffersize;
    //采样率
    public int sampleRate;

    double start;

    double end;
    //合唱。等待合唱文件
    public String fileApath ="";
    public int latencyadjust;

    /**
     * Defaults to RECORD; AVAudioEngine.initPreview switches it to PREVIEW.
     */
    public int operateType = OperateType.RECORD;

    private int segmentCount = 0;
    /**
     * AVAudioEngine.setPreviewEnabled sets this to the enable value passed there.
     */
    private int status = 0;
    public static final class OperateType {
        public static final int RECORD = 1;
        public static final int PREVIEW = 2;
    };
    /**
     * Segments in timeline order. getVilidFragment hands out this same list, and handleDragEnd
     * rebuilds it in place rather than replacing it.
     */
    private ArrayList<AVSegment> fragments = new ArrayList<>();
    /**
     * Scratch list that handleDragEnd clears and reuses on each call.
     */
    private ArrayList<AVSegment> tempFragments = new ArrayList<>();

    public void setStatus(int status){
        this.status = status;
    }

    public static AVRecordParams build() {
        AVRecordParams json = new AVRecordParams();
        return json;
    }

    public int getBuffersize() {
        return buffersize;
    }

    public AVRecordParams setBuffersize(int buffersize) {
        this.buffersize = buffersize;
        return this;
    }

    public int getFileAlength() {
        return fileAlength;
    }

    public AVRecordParams setFileAlength(int fileAlength) {
        this.fileAlength = fileAlength;
        return this;
    }

    public AVRecordParams setLatencyadjust(int latencyadjust) {
        this.latencyadjust = latencyadjust;
        return this;
    }

    public int getLatencyadjust(){
        return latencyadjust;
    }
    
    public int getFileAoffset() {
        return fileAoffset;
    }

    public AVRecordParams setFileAoffset(int fileAoffset) {
        this.fileAoffset = fileAoffset;
        return this;
    }

    public int getFileBlength() {
        return fileBlength;
    }

    public AVRecordParams setFileBlength(int fileBlength) {
        this.fileBlength = fileBlength;
        return this;
    }


    public int getFileBoffset() {
        return fileBoffset;
    }

    public AVRecordParams setFileBoffset(int fileBoffset) {
        this.fileBoffset = fileBoffset;
        return this;
    }

    public String getFileApath() {
        return fileApath;
    }

    public AVRecordParams setFileApath(String fileApath) {
        this.fileApath = fileApath;
        return this;
    }

    public boolean isInputEnable() {
        return inputEnable;
    }

    public AVRecordParams setInputEnable(boolean inputEnable) {
        this.inputEnable = inputEnable;
        return this;
    }

    public boolean isOutputEnable() {
        return outputEnable;
    }

    public AVRecordParams setOutputEnable(boolean outputEnable) {
        this.outputEnable = outputEnable;
        return this;
    }

    public String getFileBpath() {
        return fileBpath;
    }

    public AVRecordParams setFileBpath(String fileBpath) {
        this.fileBpath = fileBpath;
        return this;
    }

    public AVRecordParams setOutputDir(String dir) {
        outputDir = dir;
        return this;
    }

    public AVRecordParams setOutputName(String name) {
        outputName = name;
        return this;
    }
    public String getAudioPathWithOutSuffix(){
        // Joins dir and name with the platform separator and no extension; a null field appears as
        // the text "null".
        return outputDir+File.separator+outputName;
    }
    public AVRecordParams setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
        return this;
    }

    public AVRecordParams setHookTime(long start,long end) {
        this.start = start;
        this.end = end;
        return this;
    }

    public void setMixerpath(String mixerpath) {
        this.mixerpath = mixerpath;
    }
    public void onSegmentStart(int type,long position){
        // Chains a new segment onto the end of the previous one and ignores position whenever any
        // segment exists. For example, after a segment ending at 8000, a drag starting at 12000 is
        // recorded as starting at 8000.
        if(fragments.size()>0){
            AVSegment frag = fragments.get(fragments.size()-1);
            position = (long) frag.end;
        }
        onSegmentStart(type,position,null, null);
    }
    public void onSegmentStart(int type,long position,String voiceaudioPath,String mixeraudioPath){

        AVSegment fragment = new AVSegment(mixeraudioPath,voiceaudioPath,position);
        fragment.type = type;
        fragments.add(fragment);
        Log.i(TAG,"onSegmentStart()--->size = "+fragments.size()+"\nfragments:"+fragments.toString());
    }
    public void onSegmentEnd(long end){
        Log.i(TAG,"onSegmentEnd()--->endTime = " + end);
        // With no segments, the end time is dropped. Otherwise it is written to the last segment,
        // even if that segment was already closed.
        if(fragments.size()>0){
            AVSegment fragment = fragments.get(fragments.size()-1);

            fragment.end = end;
            if(fragment.type == AVSegment.SceneDefine.SCENE_DRAG){
                handleDragEnd(fragment);
            }
        }
        Log.i(TAG,"onSegmentEnd()--->size = "+fragments.size()+"\nfragments:"+fragments.toString());

    }

    private void handleDragEnd(AVSegment frag){
        tempFragments.clear();
        int validIdx = -1;
        if(fragments.size()<=0){
            return;
        }

        // A forward drag leaves the list as it is, drag segment included. An equal or earlier end
        // trims the list.
        if(frag.end>frag.start) return;
        // An end at or before the first segment's start keeps only the first segment. Otherwise
        // findFitIndex picks the latest segment that starts before the end, which the drag segment
        // itself cannot be, since its start is not before its end.
        validIdx = frag.end <= fragments.get(0).start ? 0 : frag.findFitIndex(fragments);

        // Example: with segments 0–5000, 5000–9000 and a drag from 9000 back to 3000, validIdx is
        // 0. Nothing is copied here, segment 0 is cut to end at 3000, and the list becomes just
        // 0–3000.
        tempFragments.addAll(fragments.subList(0,validIdx));
        AVSegment temp = fragments.get(validIdx);
        temp.end = frag.end;

        tempFragments.add(temp);

        fragments.clear();
        fragments.addAll(tempFragments);
    }
    /**
     * Returns the live list, so callers share every later append and trim.
     */
    public ArrayList<AVSegment> getVilidFragment() {
        return fragments;
    }

}
