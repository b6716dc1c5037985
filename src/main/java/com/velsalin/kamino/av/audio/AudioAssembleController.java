/*
 * Joins a list of WAV files end to end into one WAV file on a background thread. startAssemble
 * starts a thread whose run times handle. handle opens the output and copies each existing file in
 * order, keeping the first file's 44-byte header and skipping the header of each later file. It
 * then closes the stream and patches the RIFF and data size fields from the running byte total.
 * The bytes copied per file are bounded by getNeedWriteDataLen, so sampleRate and channelCount
 * (44100 and 1 by default) take part. The listener gets the output path, or null when the output
 * cannot be opened or a copy fails.
 */
package com.velsalin.kamino.av.audio;

import android.text.TextUtils;
import android.util.Log;

import com.velsalin.kamino.av.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

/**
 *  合成音频文件工具
 */
public class AudioAssembleController implements Runnable {

    private static final String TAG = "AudioAssembleUtils";  // log tag name.
    private static final int BUFFER_SIZE = 5 * 1024;   // read buffer.

    private ArrayList<String> audiolist;
    private String finalFilepath;
    private File finalVoiceFile;
    private Thread workThread;

    /**
     * Defaults used by the two-argument constructor.
     */
    private int sampleRate = 44100;
    private int channelCount = 1;
    private AssembleListener assembleListener;
    private long startTime;

    /**
     * Keeps the default 44100 Hz mono settings.
     */
    public AudioAssembleController(ArrayList<String> audiolist, String finalFilepath) {
        this.audiolist = audiolist;
        this.finalFilepath = finalFilepath;
    }

    public AudioAssembleController(ArrayList<String> audiolist, String finalFilepath, int sampleRate, int channelCount) {
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.audiolist = audiolist;
        this.finalFilepath = finalFilepath;
    }

    public void startAssemble(AssembleListener assembleListener) {
        this.assembleListener = assembleListener;
        // Starts a new thread on each call; the listener runs on that thread.
        workThread = new Thread(this);
        workThread.start();
    }

    @Override
    public void run() {
        Log.e(TAG, "startAssemble()--->>"
                + "finalFilepath = " + finalFilepath + "\n"
                + " segmentList.size() = " + audiolist.size() + "\n"
                + " segmentList = " + audiolist.toString()
        );
        startTime = System.currentTimeMillis();
        handle();
        Log.e(TAG, "assemble voice finish--->>>>>>>"
                + " time = " + (System.currentTimeMillis() - startTime)
        );
    }

    private void handle() {
        // The path is turned into a File here, on the worker thread, and kept for
        // updateWavFileHeader.
        finalVoiceFile =  new File(finalFilepath);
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
            if (assembleListener != null) {
                assembleListener.onFinish(null);
            }
            return ;
        }

        long totalDataLen = 0;
        boolean isFirstFile = true;
        for (String audio : audiolist) {
            // Empty paths and missing files are skipped without counting, so the first existing
            // file supplies the header.
            if (!TextUtils.isEmpty(audio) && new File(audio).exists()) {
                long wroteLen = assembleRecordSegment(fos, audio, data, isFirstFile);
                // A copy failure closes the partial output and reports null; the header is not
                // patched.
                if (wroteLen < 0) {
                    FileUtils.closeQuietly(fos);
                    if (assembleListener != null) {
                        assembleListener.onFinish(null);
                    }
                    return;
                }
                totalDataLen += wroteLen;
                // The flag clears after any existing file, even one that produced 0 bytes.
                isFirstFile = false;
            }
        }
        try {
            // The stream is closed before updateWavFileHeader so the patch works on the complete
            // file.
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // 合成后，补齐wav音频文件wav头
        updateWavFileHeader(totalDataLen);

        if (assembleListener != null) {
            // 合成后回调接口
            assembleListener.onFinish(finalVoiceFile.getAbsolutePath());
        }
    }



    /**
     * 合成录音部分wav文件
     *
     * @param oSteam OutputStream不为null
     * @param audiopath 音频路径
     * @param data 需要写入数组缓冲
     * @param isFirstFile 是否是第一段音频文件
     * @return 写入的字节数，出错时返回-1
     */
    private long assembleRecordSegment(FileOutputStream oSteam,
                                       String audiopath,
                                       byte[] data,
                                       boolean isFirstFile) {
        // 当前音频文件
        File currentVoiceSegment = new File(audiopath);
        if (!currentVoiceSegment.exists()) {
            return 0;
        }
        FileInputStream voiceFileInputStream = null;
        long totalWriteLen = 0;
        try {
            // needDataLen is derived from the file's length through getNeedWriteDataLen; reading
            // also ends at end of file, whichever limit is hit first.
            long audioDuration = currentVoiceSegment.length();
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
            // Stops when needDataLen bytes are copied or read returns -1.
            while (len >= 0 && totalWriteLen < needDataLen) {
                long needReadDataLen = needDataLen - totalWriteLen;
                // The last read is trimmed to the remaining count: with 6000 needed, one full
                // 5120-byte read leaves 880.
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

        return totalWriteLen;
    }

    /**
     * Multiplies before the single division by 1000: 44100 Hz mono with an input of 500 gives
     * 44100*500*1*2/1000 = 44100 bytes.
     */
    private long getNeedWriteDataLen(long audioDuration) {
        // 16位PCM：每个采样每个通道占2字节，audioDuration 按毫秒计算
        return (sampleRate * audioDuration * channelCount * 2) / (long) 1000;
    }

    /**
     * Writes the RIFF size (total minus 8) at offset 4 and the data size (total minus 44) at
     * offset 40, where the total includes the first file's header. Two 1044-byte files copied in
     * full give 1044 + 1000 = 2044, so 2036 and 2000.
     */
    private void updateWavFileHeader(long totalFileLen) {
        Log.e(TAG, "updateWavFileHeader()--->>" + "totalFileLen = " + totalFileLen);

        RandomAccessFile fileInputStream = null;
        try {
            // Mode rw opens without truncating, so only the eight patched bytes change.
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
     * 合成完音频后，删除录制各片段、空余各片段音频文件
     */
    private void deleteSegmentWavFile(ArrayList<String> audiolist) {
        // Deletes each listed file only while the output exists; exceptions end deletion quietly.
        try {
            if (null != finalVoiceFile
                    && finalVoiceFile.exists()
                    && null != audiolist && audiolist.size() > 0) {
                for (String audiopath : audiolist) {
                    Log.i(TAG, "AudioAssembleUtils deleteSegmentWavFile audiopath:"+audiopath);
                    if (!TextUtils.isEmpty(audiopath)) {
                        File audioFile = new File(audiopath);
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
     * Takes the low 32 bits in little-endian order, so 2036 (0x7F4) becomes F4 07 00 00.
     */
    private static byte[] long2bytes(long s) {
        byte[] b = new byte[4];
        b[0] = (byte) (s & 0x00000000000000ff);
        b[1] = (byte) ((s >> 8) & 0x00000000000000ff);
        b[2] = (byte) ((s >> 16) & 0x00000000000000ff);
        b[3] = (byte) (s >>> 24);
        return b;
    }

    /**
     * Receives the output's absolute path, or null on failure, on the worker thread.
     */
    public interface AssembleListener {
        void onFinish(String audiopath);
    }
}
