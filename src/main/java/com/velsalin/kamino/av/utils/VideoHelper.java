/*
 * Joins video files in two ways. concat reads each MP4 input with mp4parser, collects every audio
 * ("soun") and video ("vide") track, appends each kind in input order into one track, and writes
 * the rebuilt MP4 to output. merge runs three FFmpeg commands through FFmpegUtils: it remuxes two
 * inputs into sibling .ts files, lists those files in a text file under the external cache's temp
 * directory, and concatenates them into dist. getTsFile names the intermediates and getTempPath
 * supplies the list file's directory.
 */
package com.velsalin.kamino.av.utils;

import android.content.Context;
import android.util.Log;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;
import com.velsalin.kamino.MainApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.channels.FileChannel;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class VideoHelper {
    private static final String TEMP_PATH = "temp";

    private static String TAG = "VideoHelper";

    /**
     * Input order is join order, and errors from reading an input or writing the output propagate
     * as IOException.
     */
    public static void concat(String output, String[] inputs) throws IOException {
        Movie[] inMovies = new Movie[inputs.length];
        for (int i = 0; i < inputs.length; i++) {
            inMovies[i] = MovieCreator.build(inputs[i]);
        }

        List<Track> videoTracks = new LinkedList<Track>();
        List<Track> audioTracks = new LinkedList<Track>();

        for (Movie m : inMovies) {
            for (Track t : m.getTracks()) {
                // Tracks with any other handler are dropped, and a track matches at most one of
                // the two checks.
                if (t.getHandler().equals("soun")) {
                    audioTracks.add(t);
                }
                if (t.getHandler().equals("vide")) {
                    videoTracks.add(t);
                }
            }
        }

        Movie result = new Movie();

        // With inputs A and B each holding one audio and one video track, the result has one audio
        // track A+B followed by one video track A+B, so audio is added first.
        if (audioTracks.size() > 0) {
            result.addTrack(new AppendTrack(audioTracks.toArray(new Track[audioTracks.size()])));
        }
        if (videoTracks.size() > 0) {
            result.addTrack(new AppendTrack(videoTracks.toArray(new Track[videoTracks.size()])));
        }

        Container out = new DefaultMp4Builder().build(result);

        FileOutputStream fos = new FileOutputStream(new File(output));
        FileChannel fc = fos.getChannel();
        try {
            out.writeContainer(fc);
        } finally {
            // The channel is closed before its stream, even when writing fails.
            fc.close();
            fos.close();
        }
    }

    public static void merge(final Context context, final String video1,
                             final String video3, final String dist) {
        Log.i(TAG, "video1 " + video1);
        Log.i(TAG, "video3 " + video3);
        Log.i(TAG, "dist " + dist);

        // Clears .ts files left by an earlier run before the remux writes them again.
        FileUtils.delete(getTsFile(video1));
        FileUtils.delete(getTsFile(video3));
        FileUtils.rename(getTsFile(dist), dist);

        // The same pair of paths always gives the same list name, and hashCode may be negative,
        // giving a name such as "-42.txt".
        final String txt = (video1 + "_" + video3).hashCode() + ".txt";

        final File tmp = new File(getTempPath(), txt);

        try {
            PrintWriter writer = new PrintWriter(tmp);
            // Uses the FFmpeg concat demuxer list format, with one "file '<path>'" line per input
            // in join order.
            writer.print("file '" + getTsFile(video1) + "'\n");
            writer.print("file '" + getTsFile(video3) + "'\n");

            writer.close();
        } catch (FileNotFoundException fe) {
            fe.printStackTrace();
            return;
        }
        // Remux both inputs to MPEG-TS, then concatenate them via the list file
        String fl1Cmd = String.format(Locale.US, "-i %s -vcodec copy -acodec copy -f mpegts %s", video1, getTsFile(video1));
        String fl3Cmd = String.format(Locale.US, "-i %s -vcodec copy -acodec copy -f mpegts %s", video3, getTsFile(video3));
        // -safe 0 lets the demuxer accept the absolute paths in the list, and aac_adtstoasc
        // converts the AAC stream carried in MPEG-TS into the form an MP4 expects.
        String command = String.format(Locale.US, "-f concat -safe 0 -i %s -c copy -bsf:a aac_adtstoasc %s", tmp.getAbsoluteFile(), dist);

        // The concat step reads the .ts files the first two commands produce, so this order
        // matters. Each step gives 0 on success.
        int fl1Result = FFmpegUtils.get().execute(context, fl1Cmd);
        int fl3Result = FFmpegUtils.get().execute(context, fl3Cmd);
        int result = FFmpegUtils.get().execute(context, command);

        // The intermediates are always removed. The source videos are removed only when every
        // step succeeded, so that dist replaces them.
        FileUtils.delete(tmp);
        FileUtils.delete(getTsFile(video1));
        FileUtils.delete(getTsFile(video3));
        if (fl1Result == 0 && fl3Result == 0 && result == 0) {
            FileUtils.delete(video1);
            FileUtils.delete(video3);
        }
    }

    /**
     * For example, "/a/b.mp4" becomes "/a/b.mp4.ts".
     */
    private static String getTsFile(String file) {
        return file + ".ts";
    }



    private static File getTempPath() {
        File externalCacheDir = MainApplication.getApp().getExternalCacheDir();
        File tmpDir = new File(externalCacheDir, TEMP_PATH);
        // A plain file sitting at the temp path is deleted and replaced by a directory.
        if (!tmpDir.exists()) {
            tmpDir.mkdirs();
        } else if (tmpDir.isFile()) {
            tmpDir.delete();
            tmpDir.mkdirs();
        }

        return tmpDir;
    }
}
