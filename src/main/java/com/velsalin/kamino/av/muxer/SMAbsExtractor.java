/*
 * Runs the same extraction loop as the AV base class, but without a metadata reader or a stop
 * call. The constructor opens the file, lets the subclass choose the track by MIME type, caches
 * its format and sizes the frame pool. start launches run on a new thread. run reads each sample
 * into a pooled frame, stamps its size, key-frame flag and timestamp, and passes the pool to the
 * listener. At the end of the stream it releases the extractor and calls onFinish.
 */
package com.velsalin.kamino.av.muxer;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.util.Log;

import java.io.IOException;

/**
 * 音频、视频数据提取的基类
 */
public abstract class SMAbsExtractor implements Runnable {

    private static final String TAG = SMAbsExtractor.class.getSimpleName();
    protected String mTagName = TAG;

    protected MediaExtractor mExtractor = null;//内部的媒体解析器
    private Thread mExtractThread;             //数据同步线程
    private int mTrackIndex = -1;            //当前提取的数据信道（video/audio）
    private MediaFormat mMediaFormat;          //数据的编码格式

    /**
     * Written and read only in run; nothing here clears it, so the loop ends only at the end of
     * the stream.
     */
    private boolean isRunning = false;//是否在提取数据的标记
    private SMFramePool smFramePool;//数据池，用于为数据读取提供空的数据单元
    private SMExtractorDataListener mListener;//提取数据的回调接口

    /**
     * 构造
     *
     * @param mediaPath 媒体（音频或视频）的path
     * @param poolSize  当前提取的数据池对象的大小
     * @param listener  数据提取的回调接口
     */
    public SMAbsExtractor(String mediaPath, int poolSize, SMExtractorDataListener listener) {
        mListener = listener;
        mExtractor = new MediaExtractor();
        try {
            // Only IOException is caught; other failures from setDataSource leave the constructor.
            mExtractor.setDataSource(mediaPath, null);
        } catch (IOException e) {
            e.printStackTrace();
        }

        mTrackIndex = getTrackIndex();
        Log.e(TAG, mTagName + "-->mediaPath = " + mediaPath);
        Log.e(TAG, mTagName + "-->mTrackIndex = " + mTrackIndex);
        // A sample of the track may be larger than the default frame size; readSampleData
        // rejects a frame that cannot hold the whole sample.
        MediaFormat format = getMediaFormat();
        if (format != null && format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
            // For example, a default of 51200 with a max input size of 80000 gives 80000.
            poolSize = Math.max(poolSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
        }
        smFramePool = new SMFramePool(poolSize);

    }

    /**
     * 确认当前媒体的音轨索引
     *
     * @return 音/视频轨道索引
     */
    protected int getTrackIndex() {
        // The first matching track wins, and -1 means none matched.
        int trackIndex = -1;
        if (null != mExtractor) {
            int trackCount = mExtractor.getTrackCount();
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = mExtractor.getTrackFormat(i);
                if (format.containsKey(MediaFormat.KEY_MIME)) {
                    if (isCurrentInterestedTrack(format.getString(MediaFormat.KEY_MIME))) {
                        trackIndex = i;
                        break;
                    }
                }
            }
        }
        return trackIndex;
    }

    protected abstract boolean isCurrentInterestedTrack(String trackMine);

    /**
     * 获取当前提取音视频的信息封装对象
     *
     * @return 当前轨道的MediaFormat，没有轨道时为null
     */
    public MediaFormat getMediaFormat() {
        // Cached by the constructor's call, so this still works after release.
        if (null == mMediaFormat && mTrackIndex >= 0) {
            mMediaFormat = mExtractor.getTrackFormat(mTrackIndex);
        }
        return mMediaFormat;
    }

    /**
     * Note: 这个同步线程就在这里开始吧
     */
    public void start() {
        //启动数据提取线程
        if (null == mExtractThread) {
            // Starts even without a track; run handles that case.
            mExtractThread = new Thread(this);
            mExtractThread.start();
        }
    }

    /**
     * 数据提取线程
     */
    @Override
    public void run() {

        try {
        /*选择要提取的数据通道*/
        if (mTrackIndex >= 0) {
            mExtractor.selectTrack(mTrackIndex);
        }
        Log.e(TAG, mTagName + "-->start to run--->>>");
        // Without a track the loop is skipped, so the extractor is released and onFinish fires at
        // once. A listener waiting for both streams still gets this stream's onFinish.
        isRunning = mTrackIndex >= 0;
        while (isRunning) {
            SMFrame frame = smFramePool.requestFrame();
            int readedCount = 0;
            try {
                // Throws IllegalArgumentException when the frame is too small; the sample is then
                // delivered as an empty frame.
                readedCount = mExtractor.readSampleData(frame.getBuffer(), 0);
            } catch (IllegalArgumentException e) {
                Log.e(TAG, mTagName + "--->>readedCount = 0");
                e.printStackTrace();
                readedCount = 0;
            }
            if (readedCount < 0) {
                break;
            }
            frame.getBufferInfo().size = readedCount >= 0 ? readedCount : 0;
            frame.getBufferInfo().flags = (mExtractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                    ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
            sampleTime = mExtractor.getSampleTime();
            // -1, meaning no sample, becomes 0.
            frame.getBufferInfo().presentationTimeUs = sampleTime < 0 ? sampleTime + 1 : sampleTime;
            if (mListener != null) {
                // The frame is placed in the pool before the callback so the listener's take finds
                // it.
                smFramePool.put(frame);
                mListener.onDataAvailable(smFramePool);
            }
            mExtractor.advance();//移动到下一个sample
        }

        } finally {
        //统一的资源关闭及空指针回收
        release();
        }

        //结束的回调通知
        if (mListener != null) {
            // Skipped if the loop throws; finally still releases the extractor.
            mListener.onFinish();
        }
    }

    /**
     * Used only inside run.
     */
    private long sampleTime;

    /**
     * 回收对外部的引用
     */
    private void release() {
        if (null != mExtractor) {
            mExtractor.release();
            mExtractor = null;
        }
    }
}
