package com.velsalin.kamino.av.audio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Segment bookkeeping, drag trimming and WAV assembly of the recorder's audio. */
@RunWith(RobolectricTestRunner.class)
public class AudioRulesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void segmentsFollowOnAndABackwardDragCutsThemBack() {
        AVRecordParams params = AVRecordParams.build();
        params.onSegmentStart(AVSegment.SceneDefine.SCENE_RECORD, 0);
        params.onSegmentEnd(5000);
        // A later segment starts where the last one ended, whatever position is given.
        params.onSegmentStart(AVSegment.SceneDefine.SCENE_RECORD, 7000);
        params.onSegmentEnd(9000);
        assertEquals(5000, params.getVilidFragment().get(1).start);

        // A forward drag is kept as a segment of its own.
        params.onSegmentStart(AVSegment.SceneDefine.SCENE_DRAG, 0);
        params.onSegmentEnd(9500);
        assertEquals(3, params.getVilidFragment().size());

        // Dragging back to 3000 keeps only the first segment, cut at 3000.
        params.onSegmentStart(AVSegment.SceneDefine.SCENE_DRAG, 0);
        params.onSegmentEnd(3000);
        assertEquals(1, params.getVilidFragment().size());
        assertEquals(0, params.getVilidFragment().get(0).start);
        assertEquals(3000, params.getVilidFragment().get(0).end);
    }

    @Test
    public void voiceAssemblyKeepsOneHeaderFillsDragsWithSilenceAndPatchesSizes() throws Exception {
        // 10 ms of 44.1 kHz 16-bit stereo is 1764 bytes.
        byte[] a = pcm(1764, 1);
        byte[] b = pcm(1764, 7);
        ArrayList<AVSegment> segments = new ArrayList<>(Arrays.asList(
                segment("a", 0, 10, AVSegment.SceneDefine.SCENE_RECORD, a),
                segment(null, 10, 20, AVSegment.SceneDefine.SCENE_DRAG, null),
                segment("b", 20, 30, AVSegment.SceneDefine.SCENE_RECORD, b)));

        assertWav(assembleVoice(segments), concat(a, new byte[1764], b));
    }

    @Test
    public void voiceAssemblyStartsWithAHeaderWhenTheFirstTakeIsGoneAndADragFollows() throws Exception {
        byte[] b = pcm(1764, 7);
        ArrayList<AVSegment> segments = new ArrayList<>(Arrays.asList(
                segment("gone", 0, 10, AVSegment.SceneDefine.SCENE_RECORD, null),
                segment(null, 10, 20, AVSegment.SceneDefine.SCENE_DRAG, null),
                segment("b", 20, 30, AVSegment.SceneDefine.SCENE_RECORD, b)));

        assertWav(assembleVoice(segments), concat(new byte[1764], b));
    }

    @Test
    public void recordedPartsAreJoinedUnderTheFirstHeader() throws Exception {
        byte[] a = pcm(3000, 3);
        byte[] b = pcm(1000, 5);
        ArrayList<String> parts = new ArrayList<>(Arrays.asList(
                wavFile("p1.wav", a).getPath(), wavFile("p2.wav", b).getPath()));
        File out = new File(tmp.getRoot(), "wav-temp.wav");

        CountDownLatch done = new CountDownLatch(1);
        new AudioAssembleController(parts, out.getPath()).startAssemble(path -> done.countDown());
        assertEquals(true, done.await(10, TimeUnit.SECONDS));

        assertWav(Files.readAllBytes(out.toPath()), concat(a, b));
    }

    @Test
    public void anAssemblyWhoseOutputCannotBeOpenedStillReportsBack() throws Exception {
        ArrayList<String> parts = new ArrayList<>(Arrays.asList(wavFile("p1.wav", pcm(1000, 3)).getPath()));
        File out = new File(tmp.getRoot(), "missing/wav-temp.wav");

        String[] reported = {"not called"};
        CountDownLatch done = new CountDownLatch(1);
        new AudioAssembleController(parts, out.getPath()).startAssemble(path -> {
            reported[0] = path;
            done.countDown();
        });
        assertEquals(true, done.await(10, TimeUnit.SECONDS));
        assertNull(reported[0]);
    }

    /** Assembles the segments as 44.1 kHz 16-bit stereo and returns the file written. */
    private byte[] assembleVoice(ArrayList<AVSegment> segments) throws Exception {
        File out = new File(tmp.getRoot(), "voice.wav");
        CountDownLatch done = new CountDownLatch(1);
        new AVVoiceAssembler(segments, out, 44100, 2).startAssemble(path -> done.countDown());
        assertEquals(true, done.await(10, TimeUnit.SECONDS));
        return Files.readAllBytes(out.toPath());
    }

    private static void assertWav(byte[] wav, byte[] expectedPcm) {
        ByteBuffer header = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(wav, 0, 4));
        assertEquals("WAVE", new String(wav, 8, 4));
        assertEquals(wav.length - 8, header.getInt(4));
        assertEquals("data", new String(wav, 36, 4));
        assertEquals(expectedPcm.length, header.getInt(40));
        assertArrayEquals(expectedPcm, Arrays.copyOfRange(wav, 44, wav.length));
    }

    private AVSegment segment(String name, long start, long end, int type, byte[] pcm) throws Exception {
        String base = name == null ? null : new File(tmp.getRoot(), name).getPath();
        if (pcm != null) {
            wavFile(name + ".wav", pcm);
        }
        AVSegment segment = new AVSegment(null, base, start);
        segment.end = end;
        segment.type = type;
        return segment;
    }

    /** A part as the recorder writes it: a 44-byte header (sizes still unset) and the PCM. */
    private File wavFile(String name, byte[] pcm) throws Exception {
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(0).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 2).putInt(44100).putInt(176400)
                .putShort((short) 4).putShort((short) 16).put("data".getBytes()).putInt(0);
        File file = new File(tmp.getRoot(), name);
        Files.write(file.toPath(), concat(header.array(), pcm));
        return file;
    }

    private static byte[] pcm(int length, int seed) {
        byte[] data = new byte[length];
        for (int i = 0; i < length; i++) {
            data[i] = (byte) (i * seed + 1);
        }
        return data;
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            out.write(p, 0, p.length);
        }
        return out.toByteArray();
    }
}
