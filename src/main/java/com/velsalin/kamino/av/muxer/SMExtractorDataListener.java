package com.velsalin.kamino.av.muxer;

/**
 * 获取音频、视频的数据回调
 */
public interface SMExtractorDataListener {

    /**
     * 音频、视频数据可获得时调用，收下这份数据
     *
     * @param dataPool 数据池，内部有你要的数据
     */
    void onDataAvailable(SMFramePool dataPool);

    /**
     * 当前音频、视频数据提取完成
     */
    void onFinish();
}
