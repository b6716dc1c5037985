package com.velsalin.kamino.av.video.encoder;

import java.io.File;

/**
 * What one recorded segment is encoded as: its MP4 file, frame size and bit rate.
 */
public class AVVideoParams {

    final File mOutputFile;
    final int mWidth;
    final int mHeight;
    final int mBitRate;

    public AVVideoParams(File outputFile, int width, int height, int bitRate) {
        mOutputFile = outputFile;
        mWidth = width;
        mHeight = height;
        mBitRate = bitRate;
    }

    @Override
    public String toString() {
        return "AVVideoParams: " + mWidth + "x" + mHeight + " @" + mBitRate + " to '" + mOutputFile + "'";
    }
}
