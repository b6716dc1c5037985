/*
 * Extractor for the first track whose MIME type starts with "video", such as "video/avc", with a
 * default pool size of 51200.
 */
package com.velsalin.kamino.av.muxer;

/**
 * 提取视频
 */
public class AVVideoExtractor extends AVAbsExtractor {

    private static final String TAG = AVVideoExtractor.class.getSimpleName();

    private final String MINE_KEY = "video";

    public AVVideoExtractor(String mediaPath, AVExtractorDataListener listener) {
        super(mediaPath, 51200, listener);
        mTagName = TAG;
    }

    @Override
    protected boolean isCurrentInterestedTrack(String trackMine) {
        return trackMine.startsWith(MINE_KEY);
    }

}
