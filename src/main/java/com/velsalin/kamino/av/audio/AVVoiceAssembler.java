/*
 * Concatenates a list of 16-bit PCM WAV segments into one WAV file on a background thread, and
 * fills gap segments with silence. startAssemble stores the listener and starts a thread that runs
 * run(). run copies each recorded segment's data (keeping only the first header) and writes zero
 * bytes for each drag segment, sized from its start and end. It then patches the RIFF and data
 * sizes in place and deletes the segment files. Byte counts for both kinds come from
 * getNeedWriteDataLen, so segment times, sampleRate and channelCount must match the recorded data,
 * and the listener gets the output path, or null when opening or copying fails.
 */
package com.velsalin.kamino.av.audio;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.velsalin.kamino.av.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

/**
 * 音频合成器：
 *  主要完成录音音频+拖拽空余部分的合成工作
 */
public class AVVoiceAssembler implements Runnable {

    private static final String TAG = "AVVoiceAssembler";  // log tag name.
    private static final int BUFFER_SIZE = 5 * 1024;   // read buffer.
    /**
     * Shared zero-filled block used as silence; the code only ever passes it to write calls, so
     * one static copy serves every instance.
     */
    private static final byte[] EMPTY_DATA_ARR = new byte[BUFFER_SIZE];   // fill empty.

    /**
     * Segments are handled in list order: type 0 copies a recorded file, type 1 produces silence,
     * and any other type is passed over.
     */
    private ArrayList<AVSegment> segmentList;
    private File finalVoiceFile;
    private Thread workThread;

    /**
     * Both values feed getNeedWriteDataLen and wavHeader, so they must describe the recorded files
     * for the byte counts and the header to agree with the data.
     */
    private int sampleRate;
    private int channelCount;
    private AssembleListener assembleListener;
    /**
     * Set at the start of run and used only to log the elapsed time.
     */
    long startTime;

    /**
     * @param segmentList 待合成的音频文件集合
     * @param finalVoiceFile 合成后的文件地址
     * @param sampleRate 音频文件采样率
     * @param channelCount 通道数
     */
    public AVVoiceAssembler(@NonNull ArrayList<AVSegment> segmentList, @NonNull File finalVoiceFile, int sampleRate, int channelCount) {
        this.segmentList = segmentList;
        this.finalVoiceFile = finalVoiceFile;
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
    }

    /**
     * 开启音频合成
     * @param assembleListener 音频合成完毕后回调接口
     */
    public void startAssemble(AssembleListener assembleListener) {
        this.assembleListener = assembleListener;
        // Each call starts a new thread over the same fields, and the listener is called from that
        // worker thread, not from the caller's thread.
        workThread = new Thread(this);
        workThread.start();
    }

    @Override
    public void run() {
        startTime = System.currentTimeMillis();
        Log.e(TAG, "startAssemble()--->>"
                + "finalVoiceFile = " + finalVoiceFile.getAbsolutePath() + "\n"
                + " segmentList.size() = " + segmentList.size() + "\n"
                + " segmentList = " + segmentList.toString()
        );

        if (finalVoiceFile.exists()) {
            finalVoiceFile.delete();
        }

        // 数据缓冲byte
        byte[] data = new byte[BUFFER_SIZE];

        // 音频合成工具
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(finalVoiceFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // An open failure is reported as onFinish(null), and nothing is written or deleted.
            if (assembleListener != null) {
                assembleListener.onFinish(null);
            }
            return;
        }

        // Counts every byte written, including the 44-byte header, because updateWavFileHeader
        // derives both size fields from this total.
        long totalDataLen = 0;
        // This flag flips once a header is at the start of the output: after a recorded (type 0)
        // segment whose file was read, whose 44-byte header is the one kept, or before a drag
        // segment that comes first, which writes a header of its own.
        boolean isFirstFile = true;
        for (AVSegment segment : segmentList) {
            // 0: 录音片段, 1: 拖拽空余片段
            if (segment.type == 0) {
                long wroteLen = assembleRecordSegment(fos, segment, data, isFirstFile);
                // A negative count means a read or write failed; the partial output stays on disk
                // and the segment files are kept, because deleteSegmentWavFile is not reached.
                if (wroteLen < 0) {
                    FileUtils.closeQuietly(fos);
                    if (assembleListener != null) {
                        assembleListener.onFinish(null);
                    }
                    return;
                }
                totalDataLen += wroteLen;
                // A missing segment file returns 0, so the flag stays set and the next recorded
                // segment supplies the header instead.
                if (wroteLen > 0) {
                    isFirstFile = false;
                }
            } else if (segment.type == 1) {
                if (isFirstFile) {
                    try {
                        // When silence comes first there is no recorded header to copy, so one is
                        // built from sampleRate and channelCount; adding 44 to the total keeps the
                        // size math the same as for a copied header.
                        fos.write(wavHeader());
                    } catch (IOException e) {
                        e.printStackTrace();
                        FileUtils.closeQuietly(fos);
                        if (assembleListener != null) {
                            assembleListener.onFinish(null);
                        }
                        return;
                    }
                    totalDataLen += 44;
                    isFirstFile = false;
                }
                // Write errors are not reported here: assembleDragSegment stops, returns the bytes
                // counted so far, and assembly goes on.
                long wroteLen = assembleDragSegment(fos, segment);
                totalDataLen += wroteLen;
            }
        }

        try {
            // The stream is closed before updateWavFileHeader reopens the file to patch it.
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // 合成后，补齐wav音频文件wav头
        updateWavFileHeader(totalDataLen);
        // 合成后，删除录制各片段、空余各片段音频文件
        deleteSegmentWavFile();

        if (assembleListener != null) {
            // 合成后回调接口
            assembleListener.onFinish(finalVoiceFile.getAbsolutePath());
        }

        Log.e(TAG, "assemble voice finish--->>>>>>>"
                + " time = " + (System.currentTimeMillis() - startTime)
        );
    }


    /**
     * 合成完音频后，删除录制各片段、空余各片段音频文件
     */
    private void deleteSegmentWavFile() {
        try {
            // Segment files are deleted only while the output file exists; any exception ends
            // deletion silently.
            if (null != finalVoiceFile
                    && finalVoiceFile.exists()
                    && null != segmentList && segmentList.size() > 0) {
                for (AVSegment segment : segmentList) {
                    String voicepath = segment.getVoicepath();
                    if (!TextUtils.isEmpty(voicepath)) {
                        File audioFile = new File(voicepath);
                        if (audioFile.exists()) {
                            audioFile.delete();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * 合成录音部分wav文件
     *
     * @param oSteam OutputStream不为null
     * @param segment 音频部分
     * @param data 需要写入数组缓冲
     * @param isFirstFile 是否是第一段音频文件
     * @return 写入的字节数，出错时返回-1
     */
    private long assembleRecordSegment(FileOutputStream oSteam,
                                       AVSegment segment,
                                       byte[] data,
                                       boolean isFirstFile) {
        // 当前音频文件
        File currentVoiceSegment = new File(segment.getVoicepath());
        // A missing file is not an error: it returns 0, so the caller moves on without failing the
        // whole assembly.
        if (!currentVoiceSegment.exists()) {
            return 0;
        }
        FileInputStream voiceFileInputStream = null;
        long totalWriteLen = 0;
        try {
            // The byte count comes from end minus start, not from the file size, so a shorter file
            // ends the loop early at end of file and a longer one is cut off.
            long audioDuration = segment.end - segment.start;
            long needDataLen = getNeedWriteDataLen(audioDuration);
            voiceFileInputStream = new FileInputStream(currentVoiceSegment);
            if (isFirstFile) {
                /**
                 *  只保留第一个文件的wav文件头，后续文件跳过其wav文件头
                 */
                needDataLen += 44;
            } else {
                voiceFileInputStream.skip(44);
            }

            Log.e(TAG, "assembleRecordSegment()--->>"
                    + "needWriteDataLen = " + needDataLen
                    + "--->>>>available = " + voiceFileInputStream.available()
            );
            int len = 0;
            // The loop stops once needDataLen bytes are copied, or when read returns -1 at end of
            // file; a zero-length read just repeats.
            while (len >= 0 && totalWriteLen < needDataLen) {
                long needReadDataLen = needDataLen - totalWriteLen;
                // Each read is capped at the remaining count so the last chunk does not overshoot.
                // For example, 88244 needed takes 17 full 5120-byte reads (87040 bytes), then one
                // read of at most 1204.
                if (needReadDataLen > data.length) {
                    len = voiceFileInputStream.read(data);
                } else {
                    len = voiceFileInputStream.read(data, 0, (int) needReadDataLen);
                }
                if (len > 0) {
                    oSteam.write(data, 0, len);
                    totalWriteLen = totalWriteLen + len;
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.e(TAG, e.toString());
            totalWriteLen = -1;
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, e.toString());
            totalWriteLen = -1;
        } finally {
            if (voiceFileInputStream != null) {
                try {
                    voiceFileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        Log.e(TAG, "assembleRecordSegment()--->>"
                + "end--->>>>>"
                + currentVoiceSegment.getAbsolutePath()
        );

        // For the first file this count includes the 44 header bytes. After an I/O error it is -1.
        return totalWriteLen;
    }

    /**
     * 拖拽部分合成音频
     *
     * @param oSteam OutputStream不为null
     * @param segment 拖拽片段音频文件
     * @return 写入的字节数
     */
    private long assembleDragSegment(FileOutputStream oSteam, AVSegment segment) {
        // Silence uses the same formula as recorded data, so a 500 ms gap at 44100 Hz stereo
        // writes 88200 zero bytes, which are silence in signed 16-bit PCM.
        long audioDuration = segment.end - segment.start;
        long needDataLen = getNeedWriteDataLen(audioDuration);
        long totalWriteLen = 0;
        while (totalWriteLen < needDataLen) {
            long needReadDataLen = needDataLen - totalWriteLen;
            try {
                // Whole 5120-byte blocks are written while at least that much remains, and the
                // rest goes in one partial write; 88200 is 17 blocks (87040 bytes) plus 1160.
                if (needReadDataLen >= EMPTY_DATA_ARR.length) {
                    oSteam.write(EMPTY_DATA_ARR);
                    totalWriteLen += EMPTY_DATA_ARR.length;
                } else {
                    oSteam.write(EMPTY_DATA_ARR, 0, (int) needReadDataLen);
                    totalWriteLen += needReadDataLen;
                    break;
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.e(TAG, e.toString());
                // On an I/O error the loop ends and only the bytes written before it are returned.
                break;
            }
        }

        Log.e(TAG, "assembleDragSegment()--->>end--->>>>>" );
        return totalWriteLen;
    }

    /**
     * 44100 Hz, 2 channels, 500 ms gives 44100*500/1000*2*2 = 88200 bytes. The product is computed
     * as a long, and the division truncates to whole frames.
     */
    private long getNeedWriteDataLen(long audioDuration) {
        // 16位PCM：每个采样每个通道占2字节，audioDuration 单位为毫秒
        return (sampleRate * audioDuration / (long) 1000) * channelCount * 2;
    }

    /**
     * A 44-byte header for 16-bit PCM at this sample rate and channel count, with the size fields
     * left 0 for updateWavFileHeader to fill.
     */
    private byte[] wavHeader() {
        // Little-endian order matches the WAV format for every multi-byte field.
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        // Fields in order: RIFF tag, RIFF size (0), WAVE and fmt tags, fmt chunk size 16, format 1
        // (PCM), channels, sample rate, byte rate, block align, bits per sample 16, data tag and
        // data size (0). At 44100 Hz stereo the byte rate is 44100*2*2 = 176400 and the block
        // align is 4.
        header.put("RIFF".getBytes()).putInt(0).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) channelCount).putInt(sampleRate)
                .putInt(sampleRate * channelCount * 2).putShort((short) (channelCount * 2))
                .putShort((short) 16).put("data".getBytes()).putInt(0);
        return header.array();
    }

    /**
     * Overwrites the two size fields of the header already at the start of the file: offset 4 gets
     * total minus 8 and offset 40 gets total minus 44. One 500 ms stereo 44100 Hz segment gives a
     * total of 88244, so 88236 and 88200. Failures are only printed, so the caller cannot tell
     * whether the patch happened.
     */
    private void updateWavFileHeader(long totalFileLen) {
        Log.e(TAG, "updateWavFileHeader()--->>" + "totalFileLen = " + totalFileLen);

        RandomAccessFile fileInputStream = null;
        try {
            // Mode rw allows seeking and overwriting in place without truncating the data already
            // written.
            fileInputStream = new RandomAccessFile(finalVoiceFile, "rw");
            fileInputStream.seek(4);
            fileInputStream.write(long2bytes(totalFileLen - 8));
            fileInputStream.seek(40);
            fileInputStream.write(long2bytes(totalFileLen - 44));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes the low 32 bits in little-endian order, so 88236 (0x158AC) becomes AC 58 01 00;
     * higher bits are dropped.
     */
    private static byte[] long2bytes(long s) {
        byte[] b = new byte[4];
        b[0] = (byte) (s & 0x00000000000000ff);
        b[1] = (byte) ((s >> 8) & 0x00000000000000ff);
        b[2] = (byte) ((s >> 16) & 0x00000000000000ff);
        b[3] = (byte) (s >>> 24);
        return b;
    }

    public static class AssembleType {
        public static final int ASSEMBLE_VOICE = 1;
        public static final int ASSEMBLE_MIXER = 2;
    }

    /**
     * Receives the output's absolute path on success, or null when opening or copying failed, and
     * is called on the worker thread.
     */
    public interface AssembleListener {
        void onFinish(String wavPath);
    }
}
