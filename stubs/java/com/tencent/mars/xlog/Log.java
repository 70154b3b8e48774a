// Stand-in for Tencent Mars xlog's Log (com.tencent.mars:mars-xlog, not served): keeps the LogImp
// that Mars Log calls go through.
package com.tencent.mars.xlog;

/**
 * setLogImp keeps nothing here, unlike Mars xlog, whose Log routes its calls to it.
 */
public class Log {
    public interface LogImp {
        void logV(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log);

        void logD(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log);

        void logI(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log);

        void logW(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log);

        void logE(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log);

        void appenderFlush(boolean isSync);

        void appenderClose();
    }

    /** Nothing here logs through Log: XlogLogger writes to its Xlog itself. */
    public static void setLogImp(LogImp imp) {
    }
}
