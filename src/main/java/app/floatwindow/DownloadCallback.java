/*
 * Listener with empty defaults, so a subclass overrides only the events it needs: progress as
 * bytes arrive, success with the final file, or failure with an error type.
 */
package app.floatwindow;

import java.io.File;

/**
 * Hears how a download goes; called on the downloader's thread.
 */
public abstract class DownloadCallback {

    /**
     * errorType: GameDownloader.ERROR_NETWORK or ERROR_MD5; cacheFile: what was written, if any.
     */
    public void onDownLoadFail(DownloadRequest request, int errorType, String errmsg, File cacheFile) {
    }

    /**
     * total: -1 when the server gives no length.
     */
    public void onDownloadProgress(DownloadRequest request, long curPos, long total, File cacheFile) {
    }

    public void onDownLoadSucc(DownloadRequest request, File file) {
    }
}
