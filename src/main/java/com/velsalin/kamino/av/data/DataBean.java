/*
 * Serializable holder of the paths and options for one recording: the source mp4 and m4a, the
 * accompaniment URL and download directory, and the muxed output path. Its helpers derive the
 * accompaniment file name and local path from accompanyUrl, and treat android.resource URLs as
 * bundled audio rather than downloads.
 */
package com.velsalin.kamino.av.data;

import android.text.TextUtils;

import java.io.File;
import java.io.Serializable;

public class DataBean implements Serializable {
    public enum Type{
        Normal,
        Mirror,
        Stitch,
        Split,
        React,
    }

    public DataBean(){
        type = Type.Normal;
    }
    //origin m4a
    public String mAudioPath;
    //accompany download directory
    public String mDownloadAccompanyPath;
    //origin mp4
    public String mRecordPath;
    //output mp4
    public String avRecordPath;
    public String params;
    //ar filter default id
    public String defaultArSticker;
    //filter default id
    public String defaultEffect;
    public int collabVideoId;
    public String collabVidoeCreator;
    //accompany file url
    public String accompanyUrl;
    //accompany name
    public String accompanyName;

    public Type type ;

    public void init(String videoMp4Path,String audioPath){
        mRecordPath = videoMp4Path;
        mDownloadAccompanyPath = audioPath;
        // The output name is set only when the recorded mp4 already exists.
        File outputFile = new File(videoMp4Path);
        if (outputFile.exists()){
            String parentPath = outputFile.getParentFile().getPath();
            avRecordPath =  parentPath + File.separator + System.currentTimeMillis()+ "_muxer.mp4";
        }
    }

    public boolean hasAccompany(){
        // android.resource URLs count as bundled accompaniments, not downloadable ones.
        return !TextUtils.isEmpty(accompanyUrl) && !accompanyUrl.startsWith("android.resource");
    }

    public String getAccompanyName(){
        if (hasAccompany()){
            // Stores the last path segment in accompanyName; a URL ending in a/b/song.mp3 gives
            // song.mp3.
            String[] temp = accompanyUrl.split("/");
            accompanyName = temp[temp.length - 1];
        }
        return accompanyName;
    }

    public void setAccompanyUri(String accompanyUrl){
        this.accompanyUrl = accompanyUrl;
    }

    public String getAccomanyPath(){
        // Bundled resources get .aac appended. Otherwise the name is joined to the download
        // directory, and a null name gives a path ending in null.
        if (!TextUtils.isEmpty(accompanyUrl)&& accompanyUrl.startsWith("android.resource")){
            return accompanyUrl + ".aac";
        }
        return mDownloadAccompanyPath + File.separator + getAccompanyName();
    }

    public void setAudioPath(String path){
        mAudioPath = path;
    }

}
