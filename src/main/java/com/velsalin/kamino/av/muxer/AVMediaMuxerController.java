/*
 * Joins a separate video file and audio file into one output file, either natively or through
 * FFmpegUtils. The native path checks both inputs and creates one extractor per input, each with
 * its own MediaDataListener. It adds both formats to a shared muxer, starts the muxer, then starts
 * both extractor threads. Each listener writes its frames to the video or audio track and, at the
 * end, marks its stream done; the second to finish stops the muxer and reports the output path.
 * The FFmpeg path runs a stream-copy command instead and reports through the same MuxerListener.
 */
package com.velsalin.kamino.av.muxer;

import android.content.Context;
import android.util.Log;

import com.velsalin.kamino.av.utils.FFmpegUtils;

import java.io.File;
import java.util.Locale;

/**
 * 合成混合器
 */
public class AVMediaMuxerController {

    private static final String TAG = AVMediaMuxerController.class.getSimpleName();

    /**
     * Tells a MediaDataListener which muxer track its frames go to.
     */
    public static final int SM_MEDIA_TYPE_VIDEO = 1;
    public static final int SM_MEDIA_TYPE_AUDIO = 2;

    private String muxerOutputFilePath;                 //合成后的文件地址
    private SMVideoExtractor videoExtractor;           //视频提取器
    private SMAudioExtractor audioExtractor;           //音频提取器
    private SMMediaMuxer mMediaMuxer;//合成器

    /**
     * Both flags are guarded by the controller's monitor, which MediaDataListener.onFinish takes.
     */
    private boolean isVideoExtractFinish = false;       //视频提取完成标记
    private boolean isAudioExtractFinish = false;       //音频提取完成标记

    private MuxerListener muxerListener;                //混合完成后的回调


    /**
     * Codes passed to MuxerListener.onFailure.
     */
    public static final int ERROR_PARAM = 1;
    public static final int ERROR_PROCESS = 2;
    public static final int ERROR_PARAM_NO_VIDEO = 4;
    public static final int ERROR_PARAM_NO_AUDIO = 5;
    public static final int ERROR_PARAM_OUTPUT_PATH_NULL = 8;
    public static final int ERROR_FFMPEG_RUN_ERROR = 10;

    public AVMediaMuxerController(String muxerOutputFile) {
        this.muxerOutputFilePath = muxerOutputFile;
    }

    public void setMuxerListener(MuxerListener listener) {
        this.muxerListener = listener;
    }

    public void startMuxer(String videoPath, String audioPath) {
        Log.d(TAG, "startMuxer()"
                + "\n -- muxerOutputFilePath: " + muxerOutputFilePath
                + "\n -- videoPath: " + videoPath
                + "\n -- audioPath: " + audioPath);
        File videoFile = new File(videoPath);
        // A missing or zero-length input is reported and nothing is created. Video is checked
        // before audio, so if both are missing only ERROR_PARAM_NO_VIDEO is sent.
        if (videoFile.exists() && videoFile.length() != 0) {

        } else {
            if (muxerListener != null) {
                muxerListener.onFailure(ERROR_PARAM_NO_VIDEO);
            }
            return;
        }
        File audioFile = new File(audioPath);
        if (audioFile.exists() && audioFile.length() != 0) {

        } else {
            if (muxerListener != null) {
                muxerListener.onFailure(ERROR_PARAM_NO_AUDIO);
            }
            return;
        }

        videoExtractor = new SMVideoExtractor(videoPath, new MediaDataListener(SM_MEDIA_TYPE_VIDEO));
        audioExtractor = new SMAudioExtractor(audioPath, new MediaDataListener(SM_MEDIA_TYPE_AUDIO));

        // The order is: add both tracks, start the muxer, then start the extractor threads, so
        // no frame arrives before the muxer can take it.
        mMediaMuxer = new SMMediaMuxer(muxerOutputFilePath);
        mMediaMuxer.addVideoTrack(videoExtractor.getMediaFormat());
        mMediaMuxer.addAudioTrack(audioExtractor.getMediaFormat());

        //启动音频、视频数据合成
        mMediaMuxer.start();
        //启动音频、视频数据提取
        videoExtractor.start();
        audioExtractor.start();
    }

    public void startMuxerByFFmpeg(Context ctx, String videoPath, String audioPath) {
        Log.d(TAG, "startMuxerByFFmpeg()"
                + "\n -- muxerOutputFilePath: " + muxerOutputFilePath
                + "\n -- videoPath: " + videoPath
                + "\n -- audioPath: " + audioPath);
        File videoFile = new File(videoPath);
        // Only existence is checked here, unlike startMuxer, so a zero-length file is passed on to
        // FFmpeg.
        if (!videoFile.exists()) {
            if (muxerListener != null) {
                muxerListener.onFailure(ERROR_PARAM_NO_VIDEO);
            }
            return;
        }
        File audioFile = new File(audioPath);
        if (!audioFile.exists()) {
            if (muxerListener != null) {
                muxerListener.onFailure(ERROR_PARAM_NO_AUDIO);
            }
            return;
        }

        if (null != muxerOutputFilePath) {
            File outputFile = new File(muxerOutputFilePath);
            if (!outputFile.exists()) {
            }
            // For example, v.mp4, a.aac and out.mp4 give "-i v.mp4 -i a.aac -c copy out.mp4",
            // which copies both streams into the output without re-encoding.
            String cmd = String.format(Locale.US, "-i %s -i %s -c copy %s", videoPath, audioPath, muxerOutputFilePath);
            Log.d(TAG, "cmd:" + cmd);

            FFmpegUtils.get().execute(ctx, cmd, new FFmpegUtils.FFmpegListener() {//启动音频video混合

                @Override
                public void onComplete(boolean isSuccess) {
                    // The result is dropped when no listener is set; success reports the output
                    // path, otherwise ERROR_FFMPEG_RUN_ERROR.
                    if (muxerListener != null) {
                        Log.d(TAG, isSuccess + "");
                        if (isSuccess) {
                            muxerListener.onFinish(muxerOutputFilePath);
                        } else {
                            muxerListener.onFailure(ERROR_FFMPEG_RUN_ERROR);
                        }
                    }
                }

                @Override
                public void onStdOut(boolean isStdFlag, String tips) {
                    // Tool output is only logged.
                    Log.d(TAG, "progress_" + isStdFlag + ":" + tips);
                }
            });
        } else {
            muxerListener.onFailure(ERROR_PARAM_OUTPUT_PATH_NULL);
        }
    }

    /**
     * 我任务完成了，但是要看另一个是否完成，
     * 不然，就继续给它们机会,
     * <p>
     * 让它们给我数据。
     */
    private void stopIfAllExtractorFinish() {
        // Only called from MediaDataListener.onFinish, which holds the controller's monitor.
        Log.d(TAG, "stopIfAllExtractorFinish()"
                + "\n -- isVideoExtractFinish: " + isVideoExtractFinish
                + "\n -- isAudioExtractFinish: " + isAudioExtractFinish);
        // Both streams are written whole: the muxer stops, and onFinish is called once, after the
        // second extractor has finished.
        if (isVideoExtractFinish && isAudioExtractFinish) {//两个提取都完成才结束合成
            mMediaMuxer.stopAndRelease();
            if (null != muxerListener) {
                muxerListener.onFinish(muxerOutputFilePath);
            }
        }
    }

    //合成监听器
    public interface MuxerListener {

        /**
         * Receives the output path; onFailure receives one of the ERROR_ codes.
         */
        void onFinish(String file);

        void onFailure(int error);
    }

    private class MediaDataListener implements SMExtractorDataListener {

        /**
         * Any value other than SM_MEDIA_TYPE_VIDEO is treated as audio.
         */
        private int mMediaType;

        public MediaDataListener(int type) {
            mMediaType = type;
        }

        @Override
        public void onDataAvailable(SMFramePool pool) {
            // Runs on the extractor's thread and takes the frame the extractor just put into the
            // pool. When the muxer reports it cannot write, the frame is taken but not written.
            SMFrame frame = pool.take();
            if (mMediaMuxer.isCanWrite()) {
                if (mMediaType == SM_MEDIA_TYPE_VIDEO) {
                    mMediaMuxer.writeVideoFrame(frame.getBuffer(), frame.getBufferInfo());
                } else {
                    mMediaMuxer.writeAudioFrame(frame.getBuffer(), frame.getBufferInfo());
                }
            }
        }

        @Override
        public void onFinish() {
            // Runs on the extractor's thread, after that extractor has released its
            // MediaExtractor. The flags are set under the controller's lock, so only the second
            // extractor to finish sees both set.
            synchronized (AVMediaMuxerController.this) {
                if (mMediaType == SM_MEDIA_TYPE_VIDEO) {
                    isVideoExtractFinish = true;
                } else {
                    isAudioExtractFinish = true;
                }
                stopIfAllExtractorFinish();
            }
        }

    }


}
