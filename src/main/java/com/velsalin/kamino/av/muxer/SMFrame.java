package com.velsalin.kamino.av.muxer;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

/**
 * One sample read by an extractor: its bytes and the size, time and flags it goes to the muxer
 * with.
 */
public class SMFrame {

    private final ByteBuffer buffer;
    private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

    public SMFrame(int capacity) {
        buffer = ByteBuffer.allocate(capacity);
    }

    public ByteBuffer getBuffer() {
        return buffer;
    }

    public MediaCodec.BufferInfo getBufferInfo() {
        return bufferInfo;
    }
}
