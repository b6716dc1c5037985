package com.velsalin.kamino.av.utils;

import com.liulishuo.filedownloader.util.FileDownloadHelper;

/**
 * Downloads every file over one connection.
 */
public class SingleConnectionCountAdapter implements FileDownloadHelper.ConnectionCountAdapter {

    @Override
    public int determineConnectionCount(int downloadId, String url, String path, long totalLength) {
        return 1;
    }
}
