// Stand-in for Tencent Mars xlog's Xlog (com.tencent.mars:mars-xlog, not served; its writer is
// native): appenderOpen opens <logDir>/<prefix>_<yyyyMMdd>.xlog; lines at or above the open level are
// kept in a buffer (async mode 0) or written at once (mode 1), and written out by appenderFlush,
// appenderClose or a full buffer. Lines are plain text: no compression, the key is not used, the
// cache dir is not used.
package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Unlike Mars xlog, whose Xlog has public level and mode constants, they are private here.
 * appenderFlush ignores isSync and always writes the buffer before it returns, where Mars flushes
 * at once only when isSync is set. The file name, function name, line and main thread id given to
 * each log call are dropped, not written into the line.
 */
public class Xlog implements Log.LogImp {
    private static final int LEVEL_VERBOSE = 0;
    private static final int LEVEL_DEBUG = 1;
    private static final int LEVEL_INFO = 2;
    private static final int LEVEL_WARNING = 3;
    private static final int LEVEL_ERROR = 4;
    private static final int MODE_ASYNC = 0;

    private static final int BUFFER_LIMIT = 16 * 1024;
    private static final String[] LEVEL_NAMES = {"V", "D", "I", "W", "E"};

    private static final Object lock = new Object();
    private static final StringBuilder buffer = new StringBuilder();
    private static int level;
    private static int mode;
    private static String logDir;
    private static String namePrefix;
    private static boolean consoleLogOpen;
    private static boolean open;

    public static void appenderOpen(int level, int mode, String cacheDir, String logDir, String nameprefix,
                                    int cacheDays, String pubkey) {
        synchronized (lock) {
            Xlog.level = level;
            Xlog.mode = mode;
            Xlog.logDir = logDir;
            Xlog.namePrefix = nameprefix;
            buffer.setLength(0);
            open = true;
            new File(logDir).mkdirs();
        }
    }

    public static void setConsoleLogOpen(boolean isOpen) {
        consoleLogOpen = isOpen;
    }

    private void log(int lineLevel, String tag, int pid, long tid, String log) {
        if (consoleLogOpen) {
            android.util.Log.println(android.util.Log.VERBOSE + lineLevel, tag, log);
        }
        synchronized (lock) {
            if (!open || lineLevel < level) {
                return;
            }
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
            buffer.append('[').append(LEVEL_NAMES[lineLevel]).append("][").append(time).append("][")
                    .append(pid).append(", ").append(tid).append("][").append(tag).append("]")
                    .append(log).append('\n');
            if (mode != MODE_ASYNC || buffer.length() > BUFFER_LIMIT) {
                writeBuffer();
            }
        }
    }

    private static void writeBuffer() {
        if (buffer.length() == 0) {
            return;
        }
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        File file = new File(logDir, namePrefix + "_" + day + ".xlog");
        try (Writer writer = new FileWriter(file, true)) {
            writer.write(buffer.toString());
        } catch (IOException e) {
            System.err.println("xlog: cannot write " + file + ": " + e);
        }
        buffer.setLength(0);
    }

    @Override
    public void logV(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log) {
        log(LEVEL_VERBOSE, tag, pid, tid, log);
    }

    @Override
    public void logD(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log) {
        log(LEVEL_DEBUG, tag, pid, tid, log);
    }

    @Override
    public void logI(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log) {
        log(LEVEL_INFO, tag, pid, tid, log);
    }

    @Override
    public void logW(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log) {
        log(LEVEL_WARNING, tag, pid, tid, log);
    }

    @Override
    public void logE(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log) {
        log(LEVEL_ERROR, tag, pid, tid, log);
    }

    @Override
    public void appenderFlush(boolean isSync) {
        synchronized (lock) {
            if (open) {
                writeBuffer();
            }
        }
    }

    @Override
    public void appenderClose() {
        synchronized (lock) {
            if (open) {
                writeBuffer();
                open = false;
            }
        }
    }
}
