/*
 * Runs each download as its own task on a cached thread pool, so several downloads can run at once
 * and the caller's thread never blocks. The public download wraps its arguments in a
 * DownloadRequest and queues it. The worker loops over the attempts, calling fetch to stream the
 * body to the file and then checking the file's MD5. Every callback method runs on the worker
 * thread, and progress is reported once per chunk read.
 */
package app.floatwindow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads over HTTP to a file in the background and checks the file's MD5; a failed attempt is
 * tried again up to the request's retry count.
 */
public final class GameDownloader {
    public static final int ERROR_NETWORK = 1;
    public static final int ERROR_MD5 = 2;
    public static final GameDownloader instance = new GameDownloader();
    private static final String TAG = "mini_game_downloader";

    private final ExecutorService executor = Executors.newCachedThreadPool();

    private GameDownloader() {
    }

    public void download(String url, String path, String md5, int retryCount, final DownloadCallback callback) {
        final DownloadRequest request = new DownloadRequest(url, path, md5, retryCount);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(request, callback);
            }
        });
    }

    private void download(DownloadRequest request, DownloadCallback callback) {
        File file = new File(request.getPath());
        int errorType = ERROR_NETWORK;
        String errmsg = null;
        // retryCount is the number of extra tries: 2 gives attempts 0, 1 and 2, so three fetches.
        // A negative count gives no attempt at all and reports ERROR_NETWORK with a null message.
        for (int attempt = 0; attempt <= request.getRetryCount(); attempt++) {
            try {
                fetch(request, file, callback);
                if (Md5Utils.checkMd5(request.getMd5(), file)) {
                    callback.onDownLoadSucc(request, file);
                    return;
                }
                errorType = ERROR_MD5;
                errmsg = "md5 mismatch";
            } catch (IOException e) {
                errorType = ERROR_NETWORK;
                errmsg = e.toString();
            }
            Logger.instance.info(TAG, "download " + request.getUrl() + " attempt " + attempt + " failed: " + errmsg);
        }
        // The error type and message describe only the last attempt. The file is passed along if
        // it exists, whether partly written or with a wrong hash; otherwise null is passed.
        callback.onDownLoadFail(request, errorType, errmsg, file.exists() ? file : null);
    }

    private void fetch(DownloadRequest request, File file, DownloadCallback callback) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            // This is -1 when the server sends no length, and that value then goes to every
            // progress call as the total.
            long total = connection.getContentLengthLong();
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            // FileOutputStream truncates any earlier file, so each retry starts from an empty
            // file.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long position = 0;
                int read;
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                    position += read;
                    callback.onDownloadProgress(request, position, total, file);
                }
            }
        } finally {
            connection.disconnect();
        }
    }
}
