/*
 * Downloads the accompaniment file of a DataBean into PathUtil's download root with
 * FileDownloader. It reports start, progress, success, error and a no-data timeout to a
 * SongDataDownloadListener. The download callbacks run on the downloader's thread and only post
 * Messages; mHandler, bound to the constructing thread's Looper, turns those Messages into
 * listener calls. stopDownload pauses the tasks, drops the listener and purges messages already
 * queued.
 */
package com.velsalin.kamino.av.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.velsalin.kamino.av.data.DataBean;
import com.velsalin.kamino.recorder.utils.PathUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AccompanyDataDownloader {

    private static final String TAG = AccompanyDataDownloader.class.getSimpleName();

    /** 开始下载*/
    private static final int MSG_DOWNLOAD_START = 0x01;
    /** 下载成功*/
    private static final int MSG_DOWNLOAD_SUCCESS = 0x02;
    /** 下载失败*/
    private static final int MSG_DOWNLOAD_ERROR = 0x03;
    /** 下载进度*/
    private static final int MSG_DOWNLOAD_PROGRESS = 0x04;
    /**
     * 下载超时
     */
    private static final int MSG_DOWNLOAD_TIMEOUT = 0x05;


    /**
     * 下载数据超时时间
     * 超过多少时间没有下载字节数的超时回调
     */
    private static final long DOWNLOAD_TIMEOUT = 40*1000;
    /**
     * Tasks created by the latest startDownload; stopDownload pauses each of them.
     */
    private  List<BaseDownloadTask> mTasks;

    private  int mLeftTaskCount;
    private Context mContext;
    private SongDataDownloadListener mDownloadListener;


    /**
     * The total size from the latest progress callback. It is written on the download thread and
     * read by mHandler.
     */
    private long totalBytes;
    private DataBean dataBean;
    /**
     * A running total that mHandler builds from the per-report deltas. startDownload does not
     * reset it.
     */
    private long currentBytes;
    private long count = 0;
    /**
     * Set just before task.start(), and the timeout check measures from here.
     */
    private long mStartTime;

    public interface SongDataDownloadListener {
        //开始下载
        void onDownloadStart();

        //下载错误
        void onDownloadError(String errorMsg);

        //下载成功
        void onDownloadSuccess(String path);

        void onDownloadProgress(long currentBytes,long totalBytes);

        void onDownloadTimeout();
    }

    public AccompanyDataDownloader(Context context, SongDataDownloadListener listener) {
        mContext = context.getApplicationContext();
        mDownloadListener = listener;
        mTasks = new ArrayList<>();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            String path;
            switch (msg.what){
                case MSG_DOWNLOAD_START:
                    if (mDownloadListener != null) {
                        mDownloadListener.onDownloadStart();
                    }
                    break;

                case MSG_DOWNLOAD_SUCCESS:
                    path = (String) msg.obj;
                    Log.d(TAG, "download success path:" + path);
                    mDownloadListener.onDownloadSuccess(path);
                    break;

                case MSG_DOWNLOAD_ERROR:
                    mDownloadListener.onDownloadError("downloadError");
                    break;
                case MSG_DOWNLOAD_PROGRESS:
                    // msg.obj is the byte delta since the previous report, so adding it rebuilds
                    // soFarBytes. For example, reports at 300 and 800 bytes arrive as 300 and 500,
                    // totalling 800.
                    currentBytes = currentBytes + (int) msg.obj;
                    if (mDownloadListener != null){
                        mDownloadListener.onDownloadProgress(currentBytes,totalBytes);
                    }
                    break;
                case MSG_DOWNLOAD_TIMEOUT:
                    // A timeout ends the download: the remaining task count is zeroed before the
                    // listener hears of it.
                    mLeftTaskCount = 0;
                    int speed = msg.arg1;
                    if (mDownloadListener != null) {
                        mDownloadListener.onDownloadTimeout();
                    }
                    break;
            }
        }
    };

    /**
     * The listener is cleared first and then all five message types are removed. This drops
     * callbacks for this download that are already queued but not yet handled.
     */
    public void stopDownload(){
        if (mTasks != null && mTasks.size() > 0){
            for ( BaseDownloadTask task : mTasks ){
                 task.pause();
            }
        }
        mDownloadListener = null;
        mHandler.removeMessages(MSG_DOWNLOAD_START);
        mHandler.removeMessages(MSG_DOWNLOAD_PROGRESS);
        mHandler.removeMessages(MSG_DOWNLOAD_ERROR);
        mHandler.removeMessages(MSG_DOWNLOAD_SUCCESS);
        mHandler.removeMessages(MSG_DOWNLOAD_TIMEOUT);
    }

    public void startDownload(DataBean dataBean) {
        File musicDirectory = new File(PathUtil.getDownloadRootDirectory(mContext));
        if (!musicDirectory.exists()) {
            musicDirectory.mkdirs();
        }
        // The start message is queued before the task exists, so onDownloadStart comes before any
        // progress message.
        mHandler.sendEmptyMessage(MSG_DOWNLOAD_START);
        // Only the new task is kept, so stopDownload no longer reaches tasks from earlier calls.
        mTasks.clear();
        downloadMediaFile(dataBean.accompanyUrl, musicDirectory, dataBean.getAccompanyName());

    }

    /**
     * 下载文件
     * @param url
     * @param directory 下载目录
     * @param fileName 文件名
     */
    private void downloadMediaFile(String url, File directory, String fileName){
        Log.i(TAG,"url:::"+url+", directory:::"+directory+", fileName:::"+fileName);
        String path = new File(directory, fileName).getAbsolutePath();
        BaseDownloadTask task = FileDownloader.getImpl().create(url)
                .setPath(path)
                .setSyncCallback(true)
                .setListener(new FileDownloadSampleListener() {
                    // Per-task state. Starting the last report time at -1 forces the first
                    // callback to report, reportedBytes holds the bytes already sent, and
                    // downloadBytes holds the previous callback's soFarBytes.
                    private long lastUpdateProgressTime = -1;
                    private int totalBytes;
                    private int downloadBytes;
                    private int reportedBytes;
                    private long startTime = System.currentTimeMillis();

                    @Override
                    protected void started(BaseDownloadTask task) {
                        super.started(task);
                    }

                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        Log.i(TAG,"soFarBytes:"+soFarBytes+", totalBytes:"+totalBytes);
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        long curTime = System.currentTimeMillis();
                        // Progress reports are throttled to at most one every 200 ms.
                        if (curTime - lastUpdateProgressTime > 200) {
                            // Relayed through mHandler like the other results, with the bytes
                            // since the last report, which the handler adds to its total.
                            lastUpdateProgressTime = curTime;
                            AccompanyDataDownloader.this.totalBytes = totalBytes;
                            Message message = Message.obtain(mHandler, MSG_DOWNLOAD_PROGRESS);
                            message.obj = soFarBytes - reportedBytes;
                            message.sendToTarget();
                            reportedBytes = soFarBytes;
                        }

                        // downloadBytes still holds the previous callback's count. The timeout
                        // therefore fires when more than 40 s have passed since task.start() and
                        // no earlier progress callback saw any bytes; a first callback at 41 s
                        // triggers it whatever its own soFarBytes.
                        if (curTime - mStartTime > DOWNLOAD_TIMEOUT && downloadBytes == 0) {
                            // stopDownload drops the listener; it is put back so that the
                            // timeout reaches it.
                            SongDataDownloadListener listener = mDownloadListener;
                            stopDownload();
                            clearSongDataCache();
                            mDownloadListener = listener;

                            Message message = Message.obtain(mHandler, MSG_DOWNLOAD_TIMEOUT);
                            message.obj = task.getUrl();
                            message.sendToTarget();
                        }
                        // Stored after the check so the next callback compares against this one.
                        this.totalBytes = totalBytes;
                        downloadBytes = soFarBytes;
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        Message message = Message.obtain(mHandler, MSG_DOWNLOAD_SUCCESS);
                        // The saved file path reaches onDownloadSuccess through msg.obj.
                        message.obj = task.getPath();
                        message.sendToTarget();
                        Log.d(TAG, "download success url:" + task.getUrl() + ", path:" + task.getPath());
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        Message message = Message.obtain(mHandler, MSG_DOWNLOAD_ERROR);
                        // msg.obj carries the URL, but the handler reports only the fixed text
                        // "downloadError".
                        message.obj = task.getUrl();
                        message.sendToTarget();
                        Log.e(TAG, "download error: " + task.getUrl(), e);
                    }
                });
        mTasks.add(task);
        mStartTime = System.currentTimeMillis();
        task.start();
    }

    private void clearSongDataCache() {
    }
}
