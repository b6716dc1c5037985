/*
 * Extractor for the first track whose MIME type starts with "audio", such as "audio/mp4a-latm".
 */
package com.velsalin.kamino.av.muxer;

/**
 * 提取音频
 */
public class AVAudioExtractor extends AVAbsExtractor {

    private final static String TAG = AVAudioExtractor.class.getSimpleName();

    private final String MINE_KEY = "audio";//音频信道的标志

    public AVAudioExtractor(String mediaPath, AVExtractorDataListener listener) {
        // 36864 is the default frame pool size; the track's max input size can raise it.
        super(mediaPath, 36864, listener);
        mTagName = TAG;
    }

    /**
     * 看当前媒体参数(MediaFormat)中是否媒体类型的关键字
     *
     * @param trackMine 轨道的mime类型
     * @return 是否为音频轨道
     */
    @Override
    protected boolean isCurrentInterestedTrack(String trackMine) {
        // MINE_KEY is a constant final field, so its value is already in place when the super
        // constructor calls this method.
        return trackMine.startsWith(MINE_KEY);
    }
}
