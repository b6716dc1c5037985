package com.velsalin.kamino.av.muxer;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Frames between an extractor and its listener. requestFrame hands out an empty frame of the
 * pool's capacity (the pool reuses a ring of DEFAULT_POOL_SIZE frames, so a frame must be used
 * before that many more are requested); put queues a filled frame and take removes the oldest.
 */
public class AVFramePool {

    public static final int DEFAULT_POOL_SIZE = 25;

    private final int frameCapacity;
    private final AVFrame[] frames = new AVFrame[DEFAULT_POOL_SIZE];
    private int next;
    private final LinkedBlockingQueue<AVFrame> filled = new LinkedBlockingQueue<>();

    /** @param frameCapacity the bytes one sample may take */
    public AVFramePool(int frameCapacity) {
        this.frameCapacity = frameCapacity;
    }

    public synchronized AVFrame requestFrame() {
        AVFrame frame = frames[next];
        if (frame == null) {
            frame = new AVFrame(frameCapacity);
            frames[next] = frame;
        }
        next = (next + 1) % frames.length;
        frame.getBuffer().clear();
        frame.getBufferInfo().set(0, 0, 0, 0);
        return frame;
    }

    public void put(AVFrame frame) {
        filled.offer(frame);
    }

    /** The oldest filled frame; waits for one if none is queued. */
    public AVFrame take() {
        try {
            return filled.take();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }
}
