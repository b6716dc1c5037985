/*
 * Downloads one URL into a given file on a background thread and reports percentage progress and a
 * result code to a listener that is held only weakly. doInBackground connects, returns early on a
 * non-200 status, then copies the body in 4 KB chunks while publishing progress. It returns the
 * HTTP status, or -1 on an error or when the listener is gone. On a non-200 status, a lost
 * listener or an exception, the target file is deleted. onProgressUpdate and onPostExecute pass
 * values on the UI thread only while the listener is still reachable.
 */
package com.velsalin.kamino.recorder.utils;

import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask extends AsyncTask<String, Integer, Integer> {
    /**
     * Held weakly so a running download does not keep the listener alive; once the listener is
     * cleared, the copy loop stops at its next check.
     */
    private WeakReference<FetchListener> mWeakFetchListener;
    private File mFile;

    private static final int CHUNK_SIZE = 1024 * 4;

    public DownloadTask(WeakReference<FetchListener> weakFetchListener, File file){
        this.mWeakFetchListener = weakFetchListener;
        this.mFile = file;
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Integer doInBackground(String... strings) {
        // Only the first argument is used as the URL.
        Log.v("DownloadTask ", " in download task downloading" + strings[0]);
        InputStream in = null;
        OutputStream out = null;
        HttpURLConnection c = null;
        int statusCode;
        try {
            URL url = new URL(strings[0]);
            c = (HttpURLConnection) url.openConnection();
            c.connect();
            int fileLength = c.getContentLength();

            statusCode = c.getResponseCode();
            // The status itself is returned, so onFinished receives values such as 404 instead of
            // -1.
            if (statusCode != HttpURLConnection.HTTP_OK) {
                c.disconnect();
                mFile.delete();
                return statusCode;
            }

            // Checked before the output file is opened, so no data is written when nobody is
            // listening.
            if(mWeakFetchListener.get() == null){
                c.disconnect();
                mFile.delete();
                return -1;
            }
            in = c.getInputStream();
            out = new FileOutputStream(mFile);
            byte[] buffer = new byte[CHUNK_SIZE];

            int len1;
            int downloaded = 0;
            int progress;
            // The cancel and listener checks run before each read, so the loop stops without
            // reading a further chunk.
            while (!isCancelled()
                    && mWeakFetchListener.get() != null
                    && (len1 = in.read(buffer)) != -1) {
                out.write(buffer, 0, len1);
                downloaded += len1;

                // Float math avoids int overflow of downloaded * 100; for example, 2048 bytes of
                // 8192 gives 25.
                progress = (int) ((downloaded * 100.0f) / fileLength);
                publishProgress(progress);
            }

            if (mWeakFetchListener.get() == null) {
                release(in, out, c);
                mFile.delete();
                return -1;
            }
            // Guarantees a final 100 even when the last chunk rounded below it.
            publishProgress(100);
        } catch (Exception e) {
            release(in, out, c);
            mFile.delete();
            return -1;
        }

        // On the success path the streams are closed here, and close errors are ignored.
        try {
            out.close();
            if (in != null) {
                in.close();
            }
        } catch (IOException e) {
        }
        if (c != null) {
            c.disconnect();
        }

        // Reached only after a 200 response, so on success this returns 200.
        return statusCode;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if (mWeakFetchListener.get() != null) {
            // Each call carries a single percentage value.
            mWeakFetchListener.get().updateProgress(values[0]);
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        FetchListener listener = mWeakFetchListener.get();
        if (listener != null) {
            // The result is the HTTP status or -1; in the -1 and non-200 cases the file has
            // already been deleted.
            listener.onFinished(result, mFile);
        }
    }

    private void debug(String msg) {
    }

    /**
     * Each resource is closed on its own, so a failure closing one does not skip the others.
     */
    private void release(InputStream in, OutputStream out, HttpURLConnection c) {
        try {
            if (out != null) {
                out.close();
            }
        } catch (IOException e) {
        }
        try {
            if (in != null) {
                in.close();
            }
        } catch (IOException e) {
        }
        if (c != null) {
            c.disconnect();
        }
    }
}
