/*
 * Immutable description of one download, set once in the constructor and read through getters. No
 * argument is checked, so a null url or a negative retryCount is kept as given.
 */
package app.floatwindow;

/**
 * One download: from url to the file at path, whose content must have the given MD5.
 */
public final class DownloadRequest {
    private final String url;
    private final String path;
    private final String md5;
    private final int retryCount;

    public DownloadRequest(String url, String path, String md5, int retryCount) {
        this.url = url;
        this.path = path;
        this.md5 = md5;
        this.retryCount = retryCount;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public String getMd5() {
        return md5;
    }

    public int getRetryCount() {
        return retryCount;
    }
}
