/*
 * Configures the FileDownloader library at app start with an OkHttp3Connection creator built from
 * a timed-out OkHttpClient builder, a SingleConnectionCountAdapter and a 50 ms UI posting
 * interval.
 */
package com.velsalin.kamino.av.utils;

import android.app.Application;

import com.liulishuo.filedownloader.FileDownloader;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class FileDownloaderHelper {
    /**
     * Timeouts are in seconds: 30 to connect and 300 each for reads and writes.
     */
    private static final int CONNECT_TIMEOUT = 30;
    private static final int READ_TIMEOUT = 300;
    private static final int WRITE_TIMEOUT = 300;
    private static final int UPDATE_UI_INTERVAL = 50;

    public static void init(Application application){
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                //读取连接超时时间
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS);

        HttpsTrustManager.verify(builder);

        // setupOnApplicationOnCreate is meant for Application.onCreate, before any download is
        // created. The builder is handed to the connection creator, so its timeouts and the
        // HttpsTrustManager step apply to every connection.
        FileDownloader.setupOnApplicationOnCreate(application)
                .connectionCreator(new OkHttp3Connection.Creator(builder))
                .connectionCountAdapter(new SingleConnectionCountAdapter())
                .commit();

        FileDownloader.setGlobalPost2UIInterval(UPDATE_UI_INTERVAL);
    }
}
