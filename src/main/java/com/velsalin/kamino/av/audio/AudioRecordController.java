/*
 * Records microphone audio as raw 16-bit PCM on a background thread, then wraps the takes in WAV
 * headers and hands them to AVWavToM4aConverter to produce one m4a file. For each take the caller
 * runs start(path) and then stopRecord(); each start appends a timestamp to pcmList and writes
 * pcm-<timestamp>.pcm next to the target m4a. After that, handleAudio() turns the recorded takes
 * into wav-temp.wav and starts the m4a conversion, assembling the takes through
 * AudioAssembleController when there are several. The volatile isRecording flag is the only signal
 * between the caller and the recording thread. bufferSize is set by createPcmData and reused as
 * the copy chunk size in copyWaveFile.
 */
package com.velsalin.kamino.av.audio;

import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.velsalin.kamino.av.utils.FileUtils;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class AudioRecordController {
    private final static String TAG = "AudioRecordController";

    /**
     * Created lazily by getInstance, and every later call returns this same object, so pcmList and
     * the recording state are shared by all callers.
     */
    private static AudioRecordController mInstance;

    private volatile boolean isRecording;
    private Thread recordThread;
    private int sampleRateInHz;// 采样率
    private int channelConfiguration;// 音频录制通道,立体声
    private int audioEncoding;// 音频录制格式 ,PCM 16Bit
    private int bufferSize = 0;
    /**
     * Holds one map per take, with only the key currentTimeMillis; the order of the entries is the
     * order in which handleAudio joins the takes.
     */
    public ArrayList<HashMap<String, Object>> pcmList;
    /**
     * Set by start and read by handleAudio, which puts every temporary PCM and WAV file in this
     * path's parent directory.
     */
    private String outputM4aFilePath;

    /**
     * Called when the m4a has been written; converterM4a deletes the temporary files only when
     * this listener is set.
     */
    private RecordConverterListener recordConverterListener;

    private AudioRecordController() {
        sampleRateInHz = 44100;
        bufferSize = 0;
        channelConfiguration = 3;
        audioEncoding = 2;
        isRecording = false;
        pcmList = new ArrayList<HashMap<String, Object>>();

    }

    public static AudioRecordController getInstance() {
        if (mInstance == null) {
            mInstance = new AudioRecordController();
        }
        return mInstance;
    }

    public void setConverterListener(RecordConverterListener recordConverterListener) {
        this.recordConverterListener = recordConverterListener;
    }

    /**
     * 开始录制
     * 以PCM格式开始录音。
     */
    public void start(final String path) {
        outputM4aFilePath = path;
        // Recording blocks until stopRecord is called, so it runs on its own thread and start
        // returns at once. The flag is raised here, so a stop right after the start is not lost.
        isRecording = true;
        recordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                startRecordPcm(path);
            }
        });
        recordThread.start();
    }

    public ArrayList<HashMap<String, Object>> getPcmList() {
        return pcmList;
    }

    /**
     * 录制一段PCM文件，文件名记录在pcmList中。
     */
    private void startRecordPcm(String path) {
        // Runs on the recording thread and blocks in createPcmData until stopRecord clears
        // isRecording; any old m4a at the target is removed before the take is written beside it.
        File dstM4aFile = new File(path);
        if (dstM4aFile.exists()) {
            dstM4aFile.delete();
        }

        // The no-argument getCurPcmFileName records the new timestamp in pcmList before the file
        // exists, so handleAudio can rebuild this name later.
        File file = new File(dstM4aFile.getParentFile(),getCurPcmFileName());
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
            createPcmData(file);
        } catch (IOException e) {
            // On an IOException the trace is printed and the recording thread ends; the pcmList
            // entry added above stays.
            e.printStackTrace();
        }
    }

    /**
     * For example, the timestamp string 123 gives pcm-123.pcm; handleAudio uses this overload to
     * rebuild file names from pcmList.
     */
    public String getCurPcmFileName(String currentTimeMillis) {
        return "pcm-" + currentTimeMillis + ".pcm";
    }

    /**
     * Uses the current epoch milliseconds as the take's id, so two takes started in the same
     * millisecond share one file name.
     */
    private String getCurPcmFileName() {
        String currentTimeMillis = System.currentTimeMillis() + "";
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("currentTimeMillis", currentTimeMillis);
        pcmList.add(map);
        return getCurPcmFileName(currentTimeMillis);
    }

    /**
     * Expects stopRecord to have returned, because it reads the finished PCM files; a single take
     * is written to wav-temp.wav directly, and several takes are joined.
     */
    public void handleAudio() {
        final File dstM4aFile = new File(outputM4aFilePath);
        final File dstWavFile = new File(dstM4aFile.getParentFile(), "wav-temp.wav");
        //合并所有的PCM文件
        if (pcmList.size() > 1) {//大于1的话需要拼接
            final ArrayList<String> audiopath = new ArrayList<>();
            for (int i = 0; i < pcmList.size(); i++) {
                // The assembler keeps the first part's 44-byte WAV header and skips it in the
                // others, so each raw PCM part is given one first.
                String pcmPath = dstM4aFile.getParent() + File.separator + getCurPcmFileName(pcmList.get(i).get("currentTimeMillis").toString());
                // A part that cannot be given its header keeps its PCM, and nothing is assembled.
                if (!copyWaveFile(pcmPath, pcmPath + ".wav")) {
                    return;
                }
                // Only the raw PCM is removed here; converterM4a deletes the .wav parts after the
                // conversion.
                FileUtils.delete(pcmPath);
                audiopath.add(pcmPath + ".wav");
            }

            // The m4a conversion starts only from the assembler's finish callback, and only when
            // wav-temp.wav has been written; a failed assembly reports a null path.
            final AudioAssembleController assembleController = new AudioAssembleController(audiopath, dstWavFile.getPath());
            assembleController.startAssemble(new AudioAssembleController.AssembleListener() {
                @Override
                public void onFinish(String finalVoiceFilePath) {
                    Log.i("java_bing", "finalVoiceFilePath:" + finalVoiceFilePath);
                    if (finalVoiceFilePath != null) {
                        converterM4a(audiopath, dstWavFile, dstM4aFile);
                    }
                }
            });
        } else { //直接处理唯一的pcm
            try {
                // An empty pcmList makes get(0) throw here; the catch below only logs it, and no
                // conversion starts.
                String pcmPath = dstM4aFile.getParent() + File.separator + getCurPcmFileName(pcmList.get(0).get("currentTimeMillis").toString());
                if (!copyWaveFile(pcmPath, dstWavFile.getPath())) {
                    return;
                }
                ArrayList<String> list = new ArrayList<>();
                // In this branch the raw PCM is the file that converterM4a deletes afterwards,
                // together with wav-temp.wav.
                list.add(pcmPath);
                converterM4a(list, dstWavFile, dstM4aFile);
            } catch (Throwable e) {
                Log.e(TAG, "record failure, exception:" + e.getStackTrace());
            }
        }
    }

    /**
     * Single-file path: records into pcm-temp.pcm on the calling thread until isRecording is
     * false, then writes wav-temp.wav and starts the m4a conversion; all three files are deleted
     * first, so nothing from an earlier take is reused.
     */
    private void startRecord(String dstAudioPath) {
        File dstM4aFile = new File(dstAudioPath);
        if (dstM4aFile.exists()) {
            dstM4aFile.delete();
        }

        File dstPcmFile = new File(dstM4aFile.getParentFile(), "pcm-temp.pcm");
        if (dstPcmFile.exists()) {
            dstPcmFile.delete();
        }

        File dstWavFile = new File(dstM4aFile.getParentFile(), "wav-temp.wav");
        if (dstWavFile.exists()) {
            dstWavFile.delete();
        }

        try {
            dstPcmFile.createNewFile();
            Log.i("java_bing", "pcm filepath:" + dstPcmFile.getPath() + ", wav filepath:"
                    + dstWavFile.getPath() + ", m4a filepath:" + dstM4aFile.getPath());
            createPcmData(dstPcmFile);
            if (!copyWaveFile(dstPcmFile.getPath(), dstWavFile.getPath())) {
                return;
            }
            ArrayList<String> list = new ArrayList<>();
            list.add(dstPcmFile.getPath());
            converterM4a(list, dstWavFile, dstM4aFile);
        } catch (Throwable e) {
            Log.e(TAG, "record failure, exception:" + e.getStackTrace());
        }
    }

    /**
     * Converts the WAV to m4a asynchronously. When it finishes, it notifies
     * recordConverterListener and, only if that listener is set, deletes the given intermediate
     * files and the WAV; errors during deletion are printed and ignored.
     */
    private void converterM4a(final ArrayList<String> pcmfiles, final File wavfilepath, File m4aFile) {
        AVWavToM4aConverter converter = new AVWavToM4aConverter(wavfilepath.getPath(), m4aFile.getPath());
        converter.setConvertListener(new AVWavToM4aConverter.ConvertListener() {
            @Override
            public void onFinish() {
                if (recordConverterListener != null) {
                    recordConverterListener.onFinish();

                    try {

                        if (pcmfiles != null && pcmfiles.size() > 0) {
                            for (String emle : pcmfiles) {
                                FileUtils.delete(emle);
                            }
                        }
                        if (wavfilepath != null) {
                            wavfilepath.delete();
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        converter.start();
    }

    /**
     * 将音频信息写入文件
     *
     * @param file
     * @throws IOException
     */
    private void createPcmData(File file)
            throws IOException {
        // The stream chain is file, then buffered, then DataOutputStream for writeShort; closing
        // dos in the finally closes all three.
        FileOutputStream fos = new FileOutputStream(file);// 建立一个可存取字节的文件
        OutputStream os = new BufferedOutputStream(fos);
        DataOutputStream dos = new DataOutputStream(os);
        // The minimum buffer size is in bytes and is kept in the field so that copyWaveFile can
        // reuse it; the short array below is sized with the same count.
        bufferSize = AudioRecord.getMinBufferSize(sampleRateInHz,
                channelConfiguration, audioEncoding);
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRateInHz,
                channelConfiguration, audioEncoding, bufferSize);
        short[] buffer = new short[bufferSize];
        try {
            audioRecord.startRecording();
            while (isRecording) {
                // read returns the number of shorts read; a negative error code skips the inner
                // loop, and another read is tried while isRecording stays true.
                int bufferReadResult = audioRecord.read(buffer, 0, buffer.length);
                for (int i = 0; i < bufferReadResult; i++) {
                    // DataOutputStream writes big-endian, so swapping the bytes first stores each
                    // sample little-endian, as WAV requires; the sample 0x1234 is stored as 34 12.
                    dos.writeShort(Short.reverseBytes(buffer[i]));
                }
            }
            dos.flush();
        } finally {
            // Because the finally blocks are nested, release and close still run if stop throws,
            // and the stream is closed whether or not the flush succeeded.
            try {
                audioRecord.stop();
            } finally {
                audioRecord.release();
                dos.close();
            }
        }
    }

    public void stopRecord() {
        // The recording thread stops after its current read returns; waiting for it means the PCM
        // file is flushed and closed when this returns.
        isRecording = false;
        if (recordThread != null) {
            try {
                recordThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            recordThread = null;
        }
    }


    /**
     * 给裸PCM数据加上WAV头信息，复制为可播放的WAV文件。
     *
     * @param inFilename 源文件路径
     * @param outFilename 目标文件路径
     * @return whether the whole WAV was written
     */
    private boolean copyWaveFile(String inFilename, String outFilename) {
        FileInputStream in = null;
        FileOutputStream out = null;
        long totalAudioLen;
        long totalDataLen;
        // For 44100 Hz stereo 16-bit audio: byteRate = 16 * 44100 * 2 / 8 = 176400 bytes per
        // second.
        long longSampleRate = sampleRateInHz;
        int channels = 2;
        long byteRate = 16 * sampleRateInHz * channels / 8;
        // The chunk size comes from the most recent createPcmData call.
        byte[] data = new byte[bufferSize];
        try {
            in = new FileInputStream(inFilename);
            out = new FileOutputStream(outFilename);
            totalAudioLen = in.getChannel().size();
            // For example, one second of audio is 176400 bytes, so totalDataLen is 176436: the
            // RIFF size, which leaves out the first 8 header bytes (44 + 176400 - 8).
            totalDataLen = totalAudioLen + 36;

            WriteWaveFileHeader(out, totalAudioLen, totalDataLen,
                    longSampleRate, channels, byteRate);
            int len;
            while ((len = in.read(data)) != -1) {
                out.write(data, 0, len);
            }

            // Closing here makes a write error on close return false; the finally then closes both
            // streams again quietly on every path.
            in.close();
            out.close();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            FileUtils.closeQuietly(in);
            FileUtils.closeQuietly(out);
        }
        return false;
    }

    /**
     * 这里提供一个头信息。插入这些信息就可以得到可以播放的文件。
     */
    private void WriteWaveFileHeader(FileOutputStream out, long totalAudioLen,
                                     long totalDataLen, long longSampleRate, int channels, long byteRate)
            throws IOException {
        // Each multi-byte field is written little-endian by masking successive bytes: 44100
        // (0xAC44) becomes 44 AC 00 00 at offsets 24 to 27. Values wider than 32 bits lose their
        // upper bytes.
        byte[] header = new byte[44];
        header[0] = 'R'; // RIFF
        header[1] = 'I';
        header[2] = 'F';
        header[3] = 'F';
        header[4] = (byte) (totalDataLen & 0xff);// 数据大小
        header[5] = (byte) ((totalDataLen >> 8) & 0xff);
        header[6] = (byte) ((totalDataLen >> 16) & 0xff);
        header[7] = (byte) ((totalDataLen >> 24) & 0xff);
        header[8] = 'W';// WAVE
        header[9] = 'A';
        header[10] = 'V';
        header[11] = 'E';
        // 'fmt ' 块
        header[12] = 'f'; // 'fmt ' 数据块的标识符
        header[13] = 'm';
        header[14] = 't';
        header[15] = ' ';
        header[16] = 16; // 数据块的长度,4个字节，表示 fmt 数据块的大小(不含前8个字节)；16也表示PCM。
        header[17] = 0;
        header[18] = 0;
        header[19] = 0;
        // Type of format (1 is PCM) - 2 byte音频格式
        header[20] = 1; // 格式种类（值为1时，表示数据为线性PCM编码）
        header[21] = 0;
        header[22] = (byte) channels;// 通道
        header[23] = 0;
        header[24] = (byte) (longSampleRate & 0xff);// 采样率
        header[25] = (byte) ((longSampleRate >> 8) & 0xff);
        header[26] = (byte) ((longSampleRate >> 16) & 0xff);
        header[27] = (byte) ((longSampleRate >> 24) & 0xff);
        header[28] = (byte) (byteRate & 0xff); // 表示每秒字节数
        header[29] = (byte) ((byteRate >> 8) & 0xff);
        header[30] = (byte) ((byteRate >> 16) & 0xff);
        header[31] = (byte) ((byteRate >> 24) & 0xff);
        // Number of bytes per block (sample size * number of channels)
        header[32] = 4;
        header[33] = 0;
        header[34] = 16; // 表示每采样点位数
        header[35] = 0;
        header[36] = 'd'; //'data'数据标识符
        header[37] = 'a';
        header[38] = 't';
        header[39] = 'a';
        header[40] = (byte) (totalAudioLen & 0xff);//语音数据的长度
        header[41] = (byte) ((totalAudioLen >> 8) & 0xff);
        header[42] = (byte) ((totalAudioLen >> 16) & 0xff);
        header[43] = (byte) ((totalAudioLen >> 24) & 0xff);
        out.write(header, 0, 44);
    }

    /**
     * The caller sets this through setConverterListener; onFinish runs from AVWavToM4aConverter's
     * finish callback, before the temporary files are removed.
     */
    public interface RecordConverterListener {
        void onFinish();
    }

}
