/*
 * Shared constants for the recording and mixing code: byte-size units, audio frame and sample
 * sizes, default encoder settings, keys for passing parameters between screens, fixed working file
 * names and suffixes, and volume channel codes.
 */
package com.velsalin.kamino.av.utils;

import android.media.MediaFormat;

public class AVConstants {

    /**
     * Binary units, each 1024 times the one before: SIZE_KB is 2^10 and SIZE_PB is 2^50.
     */
    public static final long SIZE_BYTE = 1L;
    public static final long SIZE_KB = 1024L;
    public static final long SIZE_MB = 1048576L;
    public static final long SIZE_GB = 1073741824L;
    public static final long SIZE_TB = 1099511627776L;
    public static final long SIZE_PB = 1125899906842624L;

    public static final int FRAME_SIZE_AAC = 1024;
    /**
     * This equals FRAME_SIZE_AAC times SAMPLE_SIZE_PCM_STEREO: 1024 × 4 = 4096 bytes.
     */
    public static final int FRAME_SIZE_PRECODED_AAC = 4096;

    /**
     * Bytes per 16-bit PCM sample frame: 2 channels × 2 bytes for stereo and 1 × 2 for mono.
     */
    public static final int SAMPLE_SIZE_PCM_STEREO = 4;
    public static final int SAMPLE_SIZE_PCM_MONO = 2;

    public static final int SAMPLE_SIZE_VIDEO = 51200;

    public static final int SAMPLE_SIZE_AUDIO_WAV = 36864;

    public static final int DEFAULT_SAMPLERATE = 44100;
    public static final int DEFAULT_CHANNEL_COUNT = 2;
    /**
     * 1024 × 1024 = 1,048,576 bits per second.
     */
    public static final int DEFAULT_BIT_RATE = 1024 * 1024;
    public static final String DEFAULT_MIME_TYPE = MediaFormat.MIMETYPE_AUDIO_AAC;

    /**
     * Keys for parameters passed when jumping between the record and preview screens.
     */
    public static final String RECORD_JUMP_PARAMS = "constants_record_jump_params";
    public static final String PREVIEW_JUMP_PARAMS = "constants_preview_jump_params";

    /**
     * These are fixed names, so each working file is overwritten whenever a directory is reused.
     */
    public static final String FILE_VIDEO = "video.mp4";
    public static final String FILE_MUXER = "muxer.mp4";
    public static final String FILE_AUDIO = "audio.m4a";
    public static final String AUDIO_FILE_NAME = "audio";
    public static final String AUDIO_FILE_MIXER = "audio_mixer";
    public static final String FILE_AUDIO_VOICE = "audio_voice.wav";
    public static final String FILE_AUDIO_VOICE_ASSEMBLE = "audio_voice_a.wav";
    public static final String FILE_TEMP = "temp.wav";

    public static final String SUFFIX_MP4 = ".mp4";
    public static final String SUFFIX_WAV = ".wav";
    public static final String SUFFIX_AAC = ".aac";
    public static final String SUFFIX_M4A = ".m4a";
    public static final String SUFFIX_PCM = ".pcm";

    public static final int DEFAULT_POOL_SIZE = 25;

    /**
     * Integer tags for the separate volume channels. The values are distinct so they can be used
     * in a switch.
     */
    public static final class VolumeType {
        public static final int BACKDROP = 1;
        public static final int VOICE = 2;
        public static final int GUIDE = 3;
    }

}
