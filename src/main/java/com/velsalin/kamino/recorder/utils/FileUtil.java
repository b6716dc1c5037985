/*
 * Starts a download into a fresh temporary cache file. Failures are reported straight to the
 * listener with result -1 and a null file.
 */
package com.velsalin.kamino.recorder.utils;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.lang.ref.WeakReference;

public class FileUtil {

    public static DownloadTask fetchFile(@Nullable Context context,
                                         @Nullable String url,
                                         @Nullable FetchListener listener) {
        // Any missing argument ends here: if a listener exists it hears -1, and then null is
        // returned.
        if (listener == null || url == null || context == null) {
            if (listener != null) {
                listener.onFinished(-1, null);
            }
            return null;
        } else {
            // Only a weak reference is handed on, so neither this method nor the task keeps the
            // listener alive. If it has already been collected, the -1 report below is skipped.
            WeakReference<FetchListener> weakReference = new WeakReference<>(listener);
            File destinationFile = getTempFile(context, weakReference);
            if (destinationFile == null) {
                FetchListener current = weakReference.get();
                if (current != null) {
                    current.onFinished(-1, null);
                }
                return null;
            }
            DownloadTask task = new DownloadTask(weakReference, destinationFile);
            task.execute(url);
            return task;
        }
    }

    public static File getTempFile(@NonNull Context context,
                                       @NonNull WeakReference<FetchListener> reference) {
        File file = null;
        try {
            // Names look like firework_<random>.mp4. If the external cache directory is null,
            // File.createTempFile uses the system temp directory instead. Any exception yields
            // null.
            file = File.createTempFile("firework_", ".mp4", context.getExternalCacheDir());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }
}
