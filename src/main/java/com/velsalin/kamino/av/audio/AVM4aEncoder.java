/*
 * Encodes a WAV file that may still be growing into a stereo AAC track in an MP4 container, on a
 * background thread, using MediaCodec and MediaMuxer. start launches WorkRunnable once. The
 * runnable waits three seconds, skips the 44-byte header, and then loops, feeding PCM to the
 * encoder and writing encoded samples to the muxer. Reaching the end of the file does not end the
 * job: the loop keeps polling for more data until stop sets isEncodeFinish. After that, end of
 * stream is queued, and the loop exits once the codec returns it. setConfig must come before
 * start, because the worker reads mSampleRate and mBitRate; the bit rate otherwise stays 0.
 */
package com.velsalin.kamino.av.audio;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class AVM4aEncoder {
    private static final String TAG = AVM4aEncoder.class.getSimpleName();

    private String srcWavFilePath;
    private String dstM4aFilePath;
    private int mSampleRate;        // 44100
    private int mBitRate;
    private Thread mWorkThread;
    /**
     * stop writes this on the caller's thread and the worker reads it, hence volatile. It only
     * takes effect when the worker's read hits end of file.
     */
    private volatile boolean isEncodeFinish = false;

    public AVM4aEncoder(String srcFilePath, String dstFilePath) {
        this.srcWavFilePath = srcFilePath;
        this.dstM4aFilePath = dstFilePath;
        this.mSampleRate = 44100;
    }

    public void setConfig(int sampleRate, int bitrate) {
        this.mSampleRate = sampleRate;
        this.mBitRate = bitrate;
    }

    public void start() {
        // A second start is ignored. Because mWorkThread is never cleared, one encoder object runs
        // at most one encode.
        if (null == mWorkThread) {
            mWorkThread = new Thread(new WorkRunnable(srcWavFilePath, dstM4aFilePath));
            mWorkThread.start();
        }
    }

    public void stop() {
        isEncodeFinish = true;
    }

    class WorkRunnable implements Runnable {

        private FileInputStream fileInputStream = null;
        private MediaCodec mediaCodec = null;
        /**
         * Upper bound for one read; each read is also capped by the codec input buffer's limit.
         */
        private static final int BUFFER_SIZE = 48000;
        private byte[] tempBuffer = new byte[BUFFER_SIZE];
        private static final int CODEC_TIMEOUT_IN_MS = 500;

        private double presentationTimeUs = 0;
        private int audioTrackIdx = 0;
        private int totalBytesRead = 0;
        private boolean inputEosQueued = false;
        private File srcWavFile;
        private ByteBuffer[] codecInputBuffers;
        private ByteBuffer[] codecOutputBuffers;
        private MediaCodec.BufferInfo outBuffInfo;
        private MediaMuxer mediaMuxer;

        private String srcWavFilePath;
        private String dstM4aFilePath;

        public WorkRunnable(String srcWavFilePath, String dstM4aFilePath) {
            this.srcWavFilePath = srcWavFilePath;
            this.dstM4aFilePath = dstM4aFilePath;
        }

        private void initFiles(String srcFilePath, String desFilePath) {
            try {
                srcWavFile = new File(srcFilePath);
                fileInputStream = new FileInputStream(srcWavFile);
                // Skips a fixed 44-byte header, so the PCM data must begin right after it, as in
                // the canonical WAV layout.
                fileInputStream.skip(44);
                File desFile = new File(desFilePath);
                if (desFile.exists()) {
                    desFile.delete();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        private void initMediaCodec() {
            // The channel count is fixed at 2, matching the 4 bytes per frame used for timestamps
            // in putRawDataToCodec.
            MediaFormat mediaFormat = MediaFormat.createAudioFormat(
                    MediaFormat.MIMETYPE_AUDIO_AAC, mSampleRate, 2);
            mediaFormat.setInteger(MediaFormat.KEY_AAC_PROFILE,
                    MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, mBitRate);
            Log.e(TAG, "mSampleRate = " + mSampleRate + "--->>" + "mBitRate = " + mBitRate);
            try {
                mediaCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
                mediaCodec.configure(mediaFormat, null, null,
                        MediaCodec.CONFIGURE_FLAG_ENCODE);
                mediaCodec.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void run() {
            try {
                // If the file still does not exist after this delay, initFiles leaves the stream
                // null and the thread ends at the check below.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            initFiles(srcWavFilePath, dstM4aFilePath);
            if (null == fileInputStream) {
                return;
            }
            initMediaCodec();

            try {
                mediaMuxer = new MediaMuxer(dstM4aFilePath,
                        MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            } catch (IOException e) {
                e.printStackTrace();
                // On muxer failure, the codec and input stream are released here, because the
                // cleanup at the end of run is never reached.
                mediaCodec.release();
                try {
                    fileInputStream.close();
                } catch (IOException ignored) {
                }
                return;
            }

            codecInputBuffers = mediaCodec.getInputBuffers();
            codecOutputBuffers = mediaCodec.getOutputBuffers();

            outBuffInfo = new MediaCodec.BufferInfo();
            // Alternates feeding and draining so neither side of the codec waits long. MediaCodec
            // dequeue timeouts are in microseconds, so each wait is at most 500 µs.
            while (true) {
                putRawDataToCodec();
                takeEncodedDataFromCodec();
                // The flags of the last drained buffer decide the exit. The end-of-stream flag
                // only comes back after putRawDataToCodec has queued it, which happens only after
                // stop.
                if (outBuffInfo.flags == MediaCodec.BUFFER_FLAG_END_OF_STREAM) {
                    break;
                }
            }
            try {
                fileInputStream.close();
                mediaMuxer.stop();
                mediaMuxer.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mediaCodec.stop();
            mediaCodec.release();
            Log.e(TAG, "encode finish!!!!!!!!!!!!!!!!!!!!!!");
        }

        private void putRawDataToCodec() {
            // Keeps filling input buffers until none is free within the timeout or the file is
            // exhausted for now.
            while (!inputEosQueued) {
                int inputBufferIndex = mediaCodec.dequeueInputBuffer(CODEC_TIMEOUT_IN_MS);
                if (inputBufferIndex >= 0) {
                    ByteBuffer buffer = codecInputBuffers[inputBufferIndex];
                    buffer.clear();
                    int bytesRead = 0;
                    try {
                        bytesRead = fileInputStream.read(tempBuffer, 0, Math.min(buffer.limit(), tempBuffer.length));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // At end of file before stop, an empty buffer is queued with no flags and the
                    // thread sleeps 200 ms. It then breaks out so output can drain and the file
                    // can grow. After stop, the same case queues end of stream instead.
                    if (bytesRead == -1) {
                        if (isEncodeFinish) {
                            mediaCodec.queueInputBuffer(inputBufferIndex, 0, 0,
                                    (long) presentationTimeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputEosQueued = true;
                        } else {
                            mediaCodec.queueInputBuffer(inputBufferIndex, 0, 0,
                                    (long) presentationTimeUs, 0);
                            try {
                                Thread.sleep(200);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    } else {
                        totalBytesRead += bytesRead;
                        buffer.put(tempBuffer, 0, bytesRead);
                        mediaCodec.queueInputBuffer(inputBufferIndex, 0, bytesRead,
                                (long) presentationTimeUs, 0);
                        // Start time of the next buffer, from total bytes at 2 bytes per sample
                        // and 2 channels. At 44100 Hz, 176400 bytes gives 44100 frames, which is
                        // 1,000,000 µs. The buffer just queued used the value from before this
                        // read, which is its own start time.
                        presentationTimeUs = totalBytesRead / 2 / 2 * 1.0 / mSampleRate * 1000 * 1000;
                    }
                } else {
                    break;
                }
            }
        }

        @SuppressLint("WrongConstant")
        private void takeEncodedDataFromCodec() {
            while (true) {
                int outputBufferIndex = mediaCodec.dequeueOutputBuffer(outBuffInfo,
                        CODEC_TIMEOUT_IN_MS);
                if (outputBufferIndex >= 0) {
                    ByteBuffer buffer = codecOutputBuffers[outputBufferIndex];
                    buffer.position(outBuffInfo.offset);
                    buffer.limit(outBuffInfo.offset + outBuffInfo.size);
                    // isEOS is true for codec-config buffers. Those that carry data are released
                    // without writing. Every other buffer, including an empty end-of-stream one,
                    // is written to the muxer.
                    boolean isEOS = (outBuffInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
                    if (isEOS && outBuffInfo.size != 0) {
                        mediaCodec.releaseOutputBuffer(outputBufferIndex, false);
                    } else {
                        mediaMuxer.writeSampleData(audioTrackIdx,
                                codecOutputBuffers[outputBufferIndex], outBuffInfo);
                        mediaCodec.releaseOutputBuffer(outputBufferIndex, false);
                    }
                } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // The encoder reports its output format before its first encoded buffer, so
                    // the track is added and the muxer started before any write.
                    MediaFormat newFormat = mediaCodec.getOutputFormat();
                    audioTrackIdx = mediaMuxer.addTrack(newFormat);
                    mediaMuxer.start();
                } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    // Older buffer-array API: the arrays must be fetched again when the codec
                    // replaces them.
                    codecOutputBuffers = mediaCodec.getOutputBuffers();
                } else if (outputBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    // No output was ready within the timeout, so control returns to feeding input.
                    break;
                }
            }
        }
    }
}
