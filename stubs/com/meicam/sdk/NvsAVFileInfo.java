// Stand-in for the com.meicam.sdk streaming video SDK: what can be read from a media file. It reads
// the stand-in's own JSON outputs, the box tree of ISO-BMFF files (.mp4/.m4a/.mov) and image bounds.
package com.meicam.sdk;

import android.graphics.BitmapFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

public class NvsAVFileInfo {
    private long duration;
    private int audioStreamCount;
    private boolean image;
    private final List<NvsSize> videoSizes = new ArrayList<>();
    private final List<Integer> videoRotations = new ArrayList<>();

    // Per-track state while reading a 'trak' box.
    private String trackHandler;
    private int trackWidth;
    private int trackHeight;
    private int trackRotation;
    private long trackDurationUs;
    private long movieDurationUs;

    NvsAVFileInfo() {
    }

    /** Duration in microseconds; 0 when the file does not tell it (images included). */
    public long getDuration() {
        return duration;
    }

    public int getVideoStreamCount() {
        return videoSizes.size();
    }

    /** Coded size of a video stream; 0x0 for a stream the file does not have. */
    public NvsSize getVideoStreamDimension(int streamIndex) {
        if (streamIndex < 0 || streamIndex >= videoSizes.size()) {
            return new NvsSize(0, 0);
        }
        NvsSize s = videoSizes.get(streamIndex);
        return new NvsSize(s.width, s.height);
    }

    /** Display rotation of a video stream in quarter turns (0..3). */
    public int getVideoStreamRotation(int streamIndex) {
        if (streamIndex < 0 || streamIndex >= videoRotations.size()) {
            return 0;
        }
        return videoRotations.get(streamIndex);
    }

    int audioStreamCount() {
        return audioStreamCount;
    }

    boolean isImage() {
        return image;
    }

    /** Null when the file cannot be opened. */
    static NvsAVFileInfo read(NvsStreamingContext context, String path) {
        if (path == null) {
            return null;
        }
        byte[] head = new byte[16];
        int headLength;
        try (InputStream in = context.open(path)) {
            headLength = readUpTo(in, head);
        } catch (IOException e) {
            return null;
        }
        NvsAVFileInfo info = new NvsAVFileInfo();
        try {
            if (startsJson(head, headLength)) {
                info.readStandIn(new String(context.readAll(path), StandardCharsets.UTF_8));
            } else if (headLength >= 8 && isBoxType(head, 4)) {
                try (InputStream in = context.open(path)) {
                    info.readBoxes(in);
                }
            } else if (isImageSignature(head, headLength)) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                try (InputStream in = context.open(path)) {
                    BitmapFactory.decodeStream(in, null, options);
                }
                if (options.outWidth > 0 && options.outHeight > 0) {
                    info.image = true;
                    info.videoSizes.add(new NvsSize(options.outWidth, options.outHeight));
                    info.videoRotations.add(0);
                }
            }
        } catch (IOException | RuntimeException e) {
            // Keep what was read before the file stopped making sense.
        }
        return info;
    }

    private static int readUpTo(InputStream in, byte[] buf) throws IOException {
        int n = 0;
        while (n < buf.length) {
            int r = in.read(buf, n, buf.length - n);
            if (r < 0) {
                break;
            }
            n += r;
        }
        return n;
    }

    private static boolean startsJson(byte[] head, int length) {
        for (int i = 0; i < length; i++) {
            if (!Character.isWhitespace(head[i])) {
                return head[i] == '{';
            }
        }
        return false;
    }

    private static boolean isBoxType(byte[] head, int offset) {
        String type = new String(head, offset, 4, StandardCharsets.ISO_8859_1);
        return type.equals("ftyp") || type.equals("moov") || type.equals("mdat")
                || type.equals("free") || type.equals("skip") || type.equals("wide");
    }

    private static boolean isImageSignature(byte[] h, int n) {
        return (n >= 8 && (h[0] & 0xff) == 0x89 && h[1] == 'P' && h[2] == 'N' && h[3] == 'G')
                || (n >= 3 && (h[0] & 0xff) == 0xFF && (h[1] & 0xff) == 0xD8 && (h[2] & 0xff) == 0xFF)
                || (n >= 4 && h[0] == 'G' && h[1] == 'I' && h[2] == 'F' && h[3] == '8')
                || (n >= 12 && h[0] == 'R' && h[1] == 'I' && h[2] == 'F' && h[3] == 'F'
                        && h[8] == 'W' && h[9] == 'E' && h[10] == 'B' && h[11] == 'P')
                || (n >= 2 && h[0] == 'B' && h[1] == 'M');
    }

    /** The JSON files the stand-in writes for compiles and recordings. */
    private void readStandIn(String text) {
        try {
            JSONObject o = new JSONObject(text);
            if (!o.has("nvsStandIn")) {
                return;
            }
            duration = o.optLong("duration", 0);
            int width = o.optInt("width", 0);
            int height = o.optInt("height", 0);
            int videoStreams = o.optInt("videoStreams", width > 0 && height > 0 ? 1 : 0);
            for (int i = 0; i < videoStreams; i++) {
                videoSizes.add(new NvsSize(width, height));
                videoRotations.add(0);
            }
            audioStreamCount = o.optInt("audioStreams", 0);
        } catch (JSONException e) {
            // Not one of ours: nothing known.
        }
    }

    /** Walks the top-level boxes until 'moov', which is read whole; media data is skipped. */
    private void readBoxes(InputStream raw) throws IOException {
        DataInputStream in = new DataInputStream(new BufferedInputStream(raw));
        while (true) {
            long size;
            try {
                size = in.readInt() & 0xffffffffL;
            } catch (EOFException e) {
                break;
            }
            int type = in.readInt();
            long header = 8;
            if (size == 1) {
                size = in.readLong();
                header = 16;
            }
            if (type == fourcc("moov")) {
                byte[] body;
                if (size == 0) {
                    body = NvsStreamingContext.readStream(in);
                } else {
                    body = new byte[(int) (size - header)];
                    in.readFully(body);
                }
                readMoov(ByteBuffer.wrap(body));
                return;
            }
            if (size == 0 || size < header) {
                break;
            }
            long toSkip = size - header;
            while (toSkip > 0) {
                long skipped = in.skip(toSkip);
                if (skipped <= 0) {
                    return;
                }
                toSkip -= skipped;
            }
        }
    }

    private void readMoov(ByteBuffer moov) {
        eachBox(moov, (type, box) -> {
            if (type == fourcc("mvhd")) {
                int version = box.get(0);
                long timescale = u32(box, version == 1 ? 20 : 12);
                long d = version == 1 ? box.getLong(24) : u32(box, 16);
                movieDurationUs = toMicros(d, timescale, version == 1);
            } else if (type == fourcc("trak")) {
                readTrak(box);
            }
        });
        if (movieDurationUs > 0) {
            duration = movieDurationUs;
        }
    }

    private void readTrak(ByteBuffer trak) {
        trackHandler = null;
        trackWidth = 0;
        trackHeight = 0;
        trackRotation = 0;
        trackDurationUs = 0;
        eachBox(trak, (type, box) -> {
            if (type == fourcc("tkhd")) {
                int version = box.get(0);
                int matrix = version == 1 ? 52 : 40;
                int a = box.getInt(matrix);
                int b = box.getInt(matrix + 4);
                int c = box.getInt(matrix + 12);
                int d = box.getInt(matrix + 16);
                trackRotation = a == 0 && b > 0 && c < 0 ? 1
                        : a < 0 && d < 0 ? 2
                        : a == 0 && b < 0 && c > 0 ? 3 : 0;
                trackWidth = box.getInt(matrix + 36) >>> 16;
                trackHeight = box.getInt(matrix + 40) >>> 16;
            } else if (type == fourcc("mdia")) {
                eachBox(box, (mType, mBox) -> {
                    if (mType == fourcc("mdhd")) {
                        int version = mBox.get(0);
                        long timescale = u32(mBox, version == 1 ? 20 : 12);
                        long d = version == 1 ? mBox.getLong(24) : u32(mBox, 16);
                        trackDurationUs = toMicros(d, timescale, version == 1);
                    } else if (mType == fourcc("hdlr")) {
                        byte[] handler = new byte[4];
                        mBox.position(8);
                        mBox.get(handler);
                        trackHandler = new String(handler, StandardCharsets.ISO_8859_1);
                    }
                });
            }
        });
        if ("vide".equals(trackHandler)) {
            videoSizes.add(new NvsSize(trackWidth, trackHeight));
            videoRotations.add(trackRotation);
        } else if ("soun".equals(trackHandler)) {
            audioStreamCount++;
        } else {
            return;
        }
        if (movieDurationUs <= 0 && trackDurationUs > duration) {
            duration = trackDurationUs;
        }
    }

    /** Calls back with each box's type and content. */
    private static void eachBox(ByteBuffer container, BiConsumer<Integer, ByteBuffer> visitor) {
        ByteBuffer b = container.duplicate();
        b.position(0);
        while (b.remaining() >= 8) {
            int start = b.position();
            long size = b.getInt() & 0xffffffffL;
            int type = b.getInt();
            int header = 8;
            if (size == 1) {
                if (b.remaining() < 8) {
                    return;
                }
                size = b.getLong();
                header = 16;
            } else if (size == 0) {
                size = b.limit() - start;
            }
            if (size < header || start + size > b.limit()) {
                return;
            }
            ByteBuffer content = b.duplicate();
            content.position(start + header);
            content.limit((int) (start + size));
            visitor.accept(type, content.slice());
            b.position((int) (start + size));
        }
    }

    private static long u32(ByteBuffer b, int offset) {
        return b.getInt(offset) & 0xffffffffL;
    }

    /** All ones means "unknown" in these boxes. */
    private static long toMicros(long value, long timescale, boolean wide) {
        if (timescale <= 0 || value < 0 || (!wide && value == 0xffffffffL)) {
            return 0;
        }
        return value * 1000000L / timescale;
    }

    private static int fourcc(String s) {
        return (s.charAt(0) << 24) | (s.charAt(1) << 16) | (s.charAt(2) << 8) | s.charAt(3);
    }
}
