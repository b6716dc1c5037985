// Stand-in for the app backend's media storage: writes the seed's media files from their metadata
// (header-only MP4/M4A, solid PNG) and reads duration and size back from an uploaded MP4.
package localbackend;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class Media {

    private static final int MOVIE_TIMESCALE = 1000;
    private static final int[] UNITY_MATRIX = {0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000};

    private Media() {
    }

    /** A video file with no media data: ftyp + moov{mvhd, trak{tkhd, mdia{mdhd, hdlr 'vide'}}}. */
    static byte[] video(double seconds, int width, int height) {
        return movie(seconds, width, height, false);
    }

    /** An audio file (.m4a) of the same layout, with an hdlr 'soun' track. */
    static byte[] audio(double seconds) {
        return movie(seconds, 0, 0, true);
    }

    private static byte[] movie(double seconds, int width, int height, boolean audio) {
        int mediaTimescale = audio ? 44100 : 90000;
        long movieDuration = Math.round(seconds * MOVIE_TIMESCALE);
        long mediaDuration = Math.round(seconds * mediaTimescale);
        try {
            ByteArrayOutputStream ftyp = new ByteArrayOutputStream();
            DataOutputStream f = new DataOutputStream(ftyp);
            f.writeBytes(audio ? "M4A " : "isom");
            f.writeInt(0x200);
            f.writeBytes(audio ? "M4A mp42isom" : "isomiso2mp41");

            ByteArrayOutputStream mvhd = new ByteArrayOutputStream();
            DataOutputStream m = new DataOutputStream(mvhd);
            m.writeInt(0);                       // version 0, flags
            m.writeInt(0);                       // creation time
            m.writeInt(0);                       // modification time
            m.writeInt(MOVIE_TIMESCALE);
            m.writeInt((int) movieDuration);
            m.writeInt(0x00010000);              // rate 1.0
            m.writeShort(0x0100);                // volume 1.0
            m.write(new byte[10]);               // reserved
            for (int v : UNITY_MATRIX) {
                m.writeInt(v);
            }
            m.write(new byte[24]);               // pre_defined
            m.writeInt(2);                       // next track id

            ByteArrayOutputStream tkhd = new ByteArrayOutputStream();
            DataOutputStream t = new DataOutputStream(tkhd);
            t.writeInt(0x000003);                // version 0, flags enabled | in movie
            t.writeInt(0);
            t.writeInt(0);
            t.writeInt(1);                       // track id
            t.writeInt(0);                       // reserved
            t.writeInt((int) movieDuration);
            t.write(new byte[8]);                // reserved
            t.writeShort(0);                     // layer
            t.writeShort(0);                     // alternate group
            t.writeShort(audio ? 0x0100 : 0);    // volume
            t.writeShort(0);                     // reserved
            for (int v : UNITY_MATRIX) {
                t.writeInt(v);
            }
            t.writeInt(width << 16);             // 16.16 fixed point
            t.writeInt(height << 16);

            ByteArrayOutputStream mdhd = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(mdhd);
            d.writeInt(0);
            d.writeInt(0);
            d.writeInt(0);
            d.writeInt(mediaTimescale);
            d.writeInt((int) mediaDuration);
            d.writeShort(0x55C4);                // language "und"
            d.writeShort(0);

            ByteArrayOutputStream hdlr = new ByteArrayOutputStream();
            DataOutputStream h = new DataOutputStream(hdlr);
            h.writeInt(0);
            h.writeInt(0);                       // pre_defined
            h.writeBytes(audio ? "soun" : "vide");
            h.write(new byte[12]);               // reserved
            h.write((audio ? "SoundHandler" : "VideoHandler").getBytes(StandardCharsets.US_ASCII));
            h.write(0);

            byte[] mdia = box("mdia", concat(box("mdhd", mdhd.toByteArray()), box("hdlr", hdlr.toByteArray())));
            byte[] trak = box("trak", concat(box("tkhd", tkhd.toByteArray()), mdia));
            byte[] moov = box("moov", concat(box("mvhd", mvhd.toByteArray()), trak));
            return concat(box("ftyp", ftyp.toByteArray()), moov);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] box(String type, byte[] payload) {
        ByteBuffer b = ByteBuffer.allocate(8 + payload.length);
        b.putInt(8 + payload.length);
        b.put(type.getBytes(StandardCharsets.US_ASCII));
        b.put(payload);
        return b.array();
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            out.write(p, 0, p.length);
        }
        return out.toByteArray();
    }

    /**
     * Reads an MP4's duration in seconds (mvhd) and the size of its first video track (tkhd).
     * Returns {duration, width, height} with width and height 0 when there is no video track, or
     * null when the bytes hold no moov/mvhd.
     */
    static double[] readMovie(byte[] data) {
        int[] moov = find(data, 0, data.length, "moov");
        if (moov == null) {
            return null;
        }
        int[] mvhd = find(data, moov[0], moov[1], "mvhd");
        if (mvhd == null) {
            return null;
        }
        ByteBuffer b = ByteBuffer.wrap(data);
        int p = mvhd[0];
        int version = data[p] & 0xff;
        long timescale;
        long duration;
        if (version == 1) {
            timescale = b.getInt(p + 20) & 0xffffffffL;
            duration = b.getLong(p + 24);
        } else {
            timescale = b.getInt(p + 12) & 0xffffffffL;
            duration = b.getInt(p + 16) & 0xffffffffL;
        }
        double[] result = {timescale == 0 ? 0 : (double) duration / timescale, 0, 0};
        int at = moov[0];
        while (true) {
            int[] trak = find(data, at, moov[1], "trak");
            if (trak == null) {
                break;
            }
            int[] mdia = find(data, trak[0], trak[1], "mdia");
            int[] hdlr = mdia == null ? null : find(data, mdia[0], mdia[1], "hdlr");
            int[] tkhd = find(data, trak[0], trak[1], "tkhd");
            if (hdlr != null && tkhd != null
                    && "vide".equals(new String(data, hdlr[0] + 8, 4, StandardCharsets.US_ASCII))) {
                // width and height are the last two 16.16 fields of tkhd
                result[1] = (b.getInt(tkhd[1] - 8) >>> 16);
                result[2] = (b.getInt(tkhd[1] - 4) >>> 16);
                break;
            }
            at = trak[1];
        }
        return result;
    }

    /** The payload {start, end} of the first box of the type in [from, to), or null. */
    private static int[] find(byte[] data, int from, int to, String type) {
        ByteBuffer b = ByteBuffer.wrap(data);
        int p = from;
        while (p + 8 <= to) {
            long size = b.getInt(p) & 0xffffffffL;
            int header = 8;
            if (size == 1 && p + 16 <= to) {
                size = b.getLong(p + 8);
                header = 16;
            } else if (size == 0) {
                size = to - p;
            }
            if (size < header || p + size > to) {
                return null;
            }
            if (type.equals(new String(data, p + 4, 4, StandardCharsets.US_ASCII))) {
                return new int[]{p + header, (int) (p + size)};
            }
            p += (int) size;
        }
        return null;
    }

    /** An RGB PNG of one colour. */
    static byte[] png(int width, int height, int rgb) {
        byte[] raw = new byte[height * (1 + width * 3)];
        int i = 0;
        for (int y = 0; y < height; y++) {
            raw[i++] = 0;                        // filter: none
            for (int x = 0; x < width; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            int n = deflater.deflate(buf);
            idat.write(buf, 0, n);
        }
        deflater.end();
        ByteBuffer ihdr = ByteBuffer.allocate(13);
        ihdr.putInt(width).putInt(height).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
        return concat(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'},
                chunk("IHDR", ihdr.array()), chunk("IDAT", idat.toByteArray()), chunk("IEND", new byte[0]));
    }

    private static byte[] chunk(String type, byte[] data) {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        ByteBuffer b = ByteBuffer.allocate(12 + data.length);
        b.putInt(data.length).put(typeBytes).put(data).putInt((int) crc.getValue());
        return b.array();
    }

    /** A mid-tone colour picked from the text, so each item gets its own thumbnail. */
    static int colorOf(String text) {
        int h = text.hashCode();
        int r = 64 + ((h >> 16) & 0x7f);
        int g = 64 + ((h >> 8) & 0x7f);
        int b = 64 + (h & 0x7f);
        return (r << 16) | (g << 8) | b;
    }
}
