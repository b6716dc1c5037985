/*
 * Pulls the encoded samples of one track from a media file on a worker thread and hands them one
 * at a time to a listener. The constructor opens the file, lets the subclass pick the track by
 * MIME type through isCurrentInterestedTrack, caches that track's format and sizes the frame pool
 * from it. start runs run on a new thread, which reads, stamps and delivers samples until the end
 * of the stream or stop. It then releases the extractor and metadata reader and, if the loop ended
 * without an exception, calls onFinish.
 */
package com.velsalin.kamino.av.muxer;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.util.Log;

import java.io.IOException;

/**
 * 音频、视频数据提取的基类
 */
public abstract class AVAbsExtractor implements Runnable {

    private static final String TAG = AVAbsExtractor.class.getSimpleName();
    protected String mTagName = TAG;

    protected MediaExtractor mExtractor = null;//内部的媒体解析器
    private Thread mExtractThread;             //数据同步线程
    /**
     * -1 means no track matched, and start then creates no thread.
     */
    private int mTrackIndex = -1;            //当前提取的数据信道（video/audio）
    private MediaFormat mMediaFormat;          //数据的编码格式
    protected MediaMetadataRetriever mMetadata;

    /**
     * Volatile because stop writes it from the caller's thread while run reads it on the
     * extraction thread.
     */
    private volatile boolean isRunning = false;//是否在提取数据的标记
    private AVFramePool framePool;//数据池，用于为数据读取提供空的数据单元
    private AVExtractorDataListener mListener;//提取数据的回调接口

    /**
     * 构造
     *
     * @param mediaPath 媒体（音频或视频）的path
     * @param poolSize  当前提取的数据池对象的大小
     * @param listener  数据提取的回调接口
     */
    public AVAbsExtractor(String mediaPath, int poolSize, AVExtractorDataListener listener) {
        mListener = listener;
        mExtractor = new MediaExtractor();
        mMetadata = new MediaMetadataRetriever();
        // Failures opening the file are only logged, and construction still completes.
        try {
            mExtractor.setDataSource(mediaPath, null);
            mMetadata.setDataSource(mediaPath);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            Log.e(TAG, e.toString(), e);
        } catch (RuntimeException e) {
            Log.e(TAG, e.toString(), e);
        }

        // This runs before the subclass constructor sets mTagName, so these log lines still carry
        // the base tag.
        mTrackIndex = getTrackIndex();
        Log.e(TAG, mTagName + "-->mediaPath = " + mediaPath);
        Log.e(TAG, mTagName + "-->mTrackIndex = " + mTrackIndex);
        // A sample of the track may be larger than the default frame size; readSampleData
        // rejects a frame that cannot hold the whole sample.
        MediaFormat format = getMediaFormat();
        if (format != null && format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
            // For example, the audio default of 36864 with a max input size of 65536 gives 65536;
            // a smaller max input size keeps the default.
            poolSize = Math.max(poolSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
        }
        framePool = new AVFramePool(poolSize);

    }

    /**
     * 确认当前媒体的音轨索引
     *
     * @return 音/视频轨道索引
     */
    protected int getTrackIndex() {
        // The first matching track wins, tracks without a MIME key are skipped, and a null
        // extractor or no match gives -1.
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
     * The metadata duration is in milliseconds and is scaled to microseconds, so 12345 ms becomes
     * 12345000 us. Returns -1 when the value is missing or not a number, or once release has run.
     */
    public long getDurationUs() {
        if (mMetadata == null) {
            return -1;
        }
        long retValue = 0;
        try {
            retValue = Long.parseLong(mMetadata.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (NumberFormatException e) {
            return -1;
        }
        retValue *= 1000;
        return retValue;
    }

    /**
     * 获取当前提取音视频的信息封装对象
     *
     * @return 当前轨道的MediaFormat，没有轨道时为null
     */
    public MediaFormat getMediaFormat() {
        // Fetched once; because the constructor already calls this, the cached format stays
        // available after release nulls mExtractor.
        if (null == mMediaFormat && mTrackIndex >= 0) {
            mMediaFormat = mExtractor.getTrackFormat(mTrackIndex);
        }
        Log.e(TAG, mTagName + "-->mMediaFormat = " + mMediaFormat);
        return mMediaFormat;
    }

    /**
     * Note: 这个同步线程就在这里开始吧
     */
    public void start() {
        //启动数据提取线程
        isRunning = true;
        // The thread is created only on the first call and only when a track was found; isRunning
        // is set first so the loop sees it.
        if (null == mExtractThread && mTrackIndex >= 0) {
            mExtractThread = new Thread(this);
            mExtractThread.start();
        } else if (mListener != null) {
            Log.e(TAG, TAG + " start mExtractThread exception~");
        }

    }

    public void stop() {
        Log.d(TAG, "manual stop");
        isRunning = false;
        // The loop checks isRunning between samples, so the current sample finishes; the thread
        // then releases and calls onFinish.
        if (null != mExtractThread && mExtractThread.isAlive()) {
            mExtractThread.interrupt();
        }
    }


    /**
     * Timestamp of the current sample, written only by run.
     */
    private long sampleTime;

    /**
     * 数据提取线程
     */
    @Override
    public void run() {
        try {
        /*选择要提取的数据通道*/
        mExtractor.selectTrack(mTrackIndex);
        Log.e(TAG, mTagName + "-->start to run--->>>");
        while (isRunning) {
            AVFrame frame = framePool.requestFrame();
            int readedCount = 0;
            try {
                // Throws IllegalArgumentException when the frame buffer is too small for the
                // sample; the sample then becomes an empty frame that is still delivered.
                readedCount = mExtractor.readSampleData(frame.getBuffer(), 0);
            } catch (IllegalArgumentException e) {
                Log.e(TAG, mTagName + "--->>readedCount = 0");
                e.printStackTrace();
                readedCount = 0;
            }
            // A negative count marks the end of the stream.
            if (readedCount < 0) {
                break;
            }
            frame.getBufferInfo().size = readedCount >= 0 ? readedCount : 0;
            // Only the sync-sample flag is carried over, mapped to the codec key-frame flag.
            frame.getBufferInfo().flags = (mExtractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                    ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
            sampleTime = mExtractor.getSampleTime();
            // getSampleTime gives -1 when no sample is available, and this maps it to 0; other
            // times pass through unchanged.
            frame.getBufferInfo().presentationTimeUs = sampleTime < 0 ? sampleTime + 1 : sampleTime;
            //手动停止后不再把数据交给监听者
            if (isRunning && mListener != null) {
                // The frame goes into the pool before the callback so the listener can take it
                // from there.
                framePool.put(frame);
                mListener.onDataAvailable(framePool);
            }
            mExtractor.advance();//移动到下一个sample
        }

        } finally {
        //统一的资源关闭及空指针回收
        release();
        }

        //结束的回调通知
        if (mListener != null) {
            // Reached only when the loop ends without an exception; a thrown exception still
            // releases through finally but skips onFinish.
            mListener.onFinish();
        }
    }

    /**
     * 回收对外部的引用
     */
    private void release() {
        // Fields are nulled so that a second call does nothing and getDurationUs then returns -1.
        if (null != mExtractor) {
            mExtractor.release();
            mExtractor = null;
        }
        if (null != mMetadata) {
            try { mMetadata.release(); } catch (java.io.IOException e) { } // declared to throw on SDK 35
            mMetadata = null;
        }
    }
}
