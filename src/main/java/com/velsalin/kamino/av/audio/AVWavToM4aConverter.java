/*
 * Encodes a WAV file's PCM data to AAC in an MP4 container on a background thread, using
 * MediaCodec and MediaMuxer. start builds a ConvertRunable, and its constructor runs on the
 * calling thread: it opens the source past its 44-byte header, deletes any old output, configures
 * a 44100 Hz stereo AAC encoder and creates the muxer. Its run then fills encoder input buffers
 * from the file and drains encoded frames into the muxer, in turn, until an end-of-stream buffer
 * comes out. The muxer track is added when the encoder reports its output format. The listener is
 * then told the conversion ended; no path or status is passed.
 */
package com.velsalin.kamino.av.audio;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * MediaMuxer first appeared at API level 18.
 */
@TargetApi(18)
public class AVWavToM4aConverter {
    private static final String TAG = "AVWavToM4aConverter";

    private String srcWavFilePath;
    private String dstM4aFilePath;
    private ConvertListener mConvertListener;
    private Thread mConvertThread;

    public AVWavToM4aConverter(String srcWavFilePath, String dstM4aFilePath) {
        this.srcWavFilePath = srcWavFilePath;
        this.dstM4aFilePath = dstM4aFilePath;
    }

    /**
     * The worker reads this field only after conversion, on its own thread.
     */
    public void setConvertListener(ConvertListener convertListener) {
        mConvertListener = convertListener;
    }

    public void start() {
        // Only the first call creates and starts a thread; later calls do nothing, so one instance
        // converts once.
        if (null == mConvertThread) {
            mConvertThread = new Thread(new ConvertRunable(srcWavFilePath, dstM4aFilePath));
            mConvertThread.start();
        }
    }

    class ConvertRunable implements Runnable {
        /**
         * Upper bound for each read; a read also stops at the codec input buffer's limit.
         */
        private static final int BUFFER_SIZE = 48 * 1000;
        /**
         * Passed to the dequeue calls, which take microseconds, so each wait lasts up to 5 ms.
         */
        private static final int CODEC_TIMEOUT_IN_MS = 5000;
        private FileInputStream fileInputStream = null;
        private MediaCodec mediaCodec = null;
        private MediaMuxer mediaMuxer;
        private byte[] tempBuffer = new byte[BUFFER_SIZE];
        private double presentationTimeUs = 0;
        /**
         * Replaced by the muxer's index when the output format arrives; sample writes depend on
         * that happening first.
         */
        private int audioTrackIdx = 0;
        private int totalBytesRead = 0;
        /**
         * Once set, putRawDataToCodec does nothing more and only draining continues.
         */
        private boolean inputEosQueued = false;
        private ByteBuffer[] codecInputBuffers;
        private ByteBuffer[] codecOutputBuffers;
        private MediaCodec.BufferInfo outBuffInfo;

        public ConvertRunable(String srcWavFilePath, String dstM4aFilePath) {
            initFiles(srcWavFilePath, dstM4aFilePath);
            initMediaCodec();
            try {
                // If creation fails, mediaMuxer stays null and run exits early.
                mediaMuxer = new MediaMuxer(dstM4aFilePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        private void initFiles(String srcWavFilePath, String dstM4aFilePath) {
            try {
                File srcFile = new File(srcWavFilePath);
                fileInputStream = new FileInputStream(srcFile);
                fileInputStream.skip(44);
                File lastFile = new File(dstM4aFilePath);
                if (lastFile.exists()) {
                    lastFile.delete();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        private void initMediaCodec() {
            MediaFormat format = MediaFormat.createAudioFormat(
                    MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 2);
            format.setInteger(MediaFormat.KEY_AAC_PROFILE,
                    MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            format.setInteger(MediaFormat.KEY_BIT_RATE, 1024 * 1024);
            try {
                mediaCodec = MediaCodec.createEncoderByType("audio/mp4a-latm");
                mediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                mediaCodec.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void run() {
            // Missing input or a missing muxer ends the thread without encoding and without
            // calling the listener.
            if (null == fileInputStream || null == mediaMuxer) {
                mediaCodec.release();
                try {
                    if (null != fileInputStream) {
                        fileInputStream.close();
                    }
                } catch (IOException ignored) {
                }
                return;
            }
            codecInputBuffers = mediaCodec.getInputBuffers();
            codecOutputBuffers = mediaCodec.getOutputBuffers();
            outBuffInfo = new MediaCodec.BufferInfo();
            // Each pass queues input until no buffer is free or the file ends, then drains output
            // until the codec has none ready. The loop ends when the last dequeued info carries
            // exactly the end-of-stream flag.
            while (true) {
                putRawDataToCodec();
                takeEncodedDataFromCodec();
                if (outBuffInfo.flags == MediaCodec.BUFFER_FLAG_END_OF_STREAM) {
                    break;
                }
            }

            try {
                fileInputStream.close();
                // Stopping the muxer finalizes the MP4 file; the codec is stopped and released
                // after it.
                mediaMuxer.stop();
                mediaMuxer.release();
                mediaCodec.stop();
                mediaCodec.release();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (null != mConvertListener) {
                mConvertListener.onFinish();
            }

            Log.e(TAG, "convert finish!!!!!!!!!!!!!!!!!!!!!!" );
        }


        private void putRawDataToCodec() {
            int inputBufIndex = 0;
            // Keeps filling while a buffer comes free within the timeout; dequeue returns -1 when
            // none does, which hands control back to draining.
            while (!inputEosQueued && inputBufIndex != -1) { // 保证 添加rawData 到MediaCodec
                inputBufIndex = mediaCodec.dequeueInputBuffer(CODEC_TIMEOUT_IN_MS);
                if (inputBufIndex >= 0) {
                    ByteBuffer buffer = codecInputBuffers[inputBufIndex];
                    buffer.clear();

                    int bytesRead = 0;
                    try {
                        // A read error leaves bytesRead at 0, so an empty buffer is queued and
                        // reading goes on.
                        bytesRead = fileInputStream.read(tempBuffer, 0, Math.min(buffer.limit(), tempBuffer.length));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // End of file queues an empty buffer with the end-of-stream flag, which the
                    // encoder later passes through to its output.
                    if (bytesRead == -1) { // -1 implies EOS
                        mediaCodec.queueInputBuffer(inputBufIndex, 0, 0, (long) presentationTimeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        inputEosQueued = true;
                        break;
                    } else {
                        totalBytesRead += bytesRead;
                        buffer.put(tempBuffer, 0, bytesRead);
                        mediaCodec.queueInputBuffer(inputBufIndex, 0, bytesRead, (long) presentationTimeUs, 0);
                        // Sets the timestamp for the next buffer: bytes divided by 4 (one 16-bit
                        // stereo frame) give frames, then frames/44100 seconds in microseconds.
                        // After 48000 bytes that is 12000 frames, about 272109 us; the first
                        // buffer is queued at 0.
                        presentationTimeUs = totalBytesRead / 4 * 1.0 / 44100 * 1000 * 1000;
                    }
                }
            }
        }


        @SuppressLint("WrongConstant")
        private void takeEncodedDataFromCodec() {
            int outputBufIndex = 0;
            // Drains until a dequeue times out with nothing ready.
            while (outputBufIndex != MediaCodec.INFO_TRY_AGAIN_LATER) { // 保证 取出编码数据
                outputBufIndex = mediaCodec.dequeueOutputBuffer(outBuffInfo, CODEC_TIMEOUT_IN_MS);
                if (outputBufIndex >= 0) {
                    ByteBuffer encodedData = codecOutputBuffers[outputBufIndex];
                    // Position and limit are narrowed to the valid range in BufferInfo before the
                    // muxer reads the buffer.
                    encodedData.position(outBuffInfo.offset);
                    encodedData.limit(outBuffInfo.offset + outBuffInfo.size);
                    /*
                     * 如果是 CONFIG ,那么肯定是 csd-0 or csd-1 , 其实把它当成 普通媒体帧写入 mediaMuxer ,也未尝不可
                     * 此处，对于Android 平台，我们直接 忽略 config 帧
                     * 最后写入的是普通媒体帧
                     * */
                    if ((outBuffInfo.flags & android.media.MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0 && outBuffInfo.size != 0) {
                        mediaCodec.releaseOutputBuffer(outputBufIndex, false);
                    } else {
                        mediaMuxer.writeSampleData(audioTrackIdx, codecOutputBuffers[outputBufIndex], outBuffInfo);
                        mediaCodec.releaseOutputBuffer(outputBufIndex, false);
                    }
                } else if (outputBufIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // The muxer can start only after a track is added from the encoder's actual
                    // output format, which the encoder reports before its first encoded frame.
                    MediaFormat newFormat = mediaCodec.getOutputFormat();
                    audioTrackIdx = mediaMuxer.addTrack(newFormat);
                    mediaMuxer.start();
                } else if (outputBufIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    // Refreshes the cached array after the codec replaces its output buffers, so
                    // later indices point at the right buffers.
                    codecOutputBuffers = mediaCodec.getOutputBuffers();
                }
            }
        }
    }

    /**
     * Called on the worker thread after the input, muxer and codec have been closed and released.
     */
    public interface ConvertListener {
        void onFinish();
    }
}
