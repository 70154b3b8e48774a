/*
 * Routes log calls from any thread to a single LogImpl that a LoggerFactory builds from a
 * LogConfig, and routes fatal reports to a FatalTracer. The level methods (verbose, debug, info,
 * warn, error) and their format variants all end in dispatch. Before init runs, dispatch buffers
 * each call in pendingLogs; init then replays that buffer in order and drops it. The shared state
 * lives in static fields, so isInit decides between buffering and writing directly. The throwable
 * paths and fatal paths skip the buffer, and they do nothing until the matching field has been
 * set.
 */
package app.floatwindow;

import android.app.Application;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Logger {
    private static final String TAG = "Log";
    public static final Logger instance;
    /**
     * Read by dispatch without a lock, so volatile makes a finished init visible to every logging
     * thread.
     */
    private static volatile boolean isInit;
    /**
     * Stays null until init or initDeferred sets it; until then direct writes, throwables and
     * flush or close requests are dropped.
     */
    private static LogImpl logImpl;
    /**
     * Used as the process id whenever dispatchDefault gets mask bit 8, which every level method
     * passes.
     */
    private static int pid;
    /**
     * Holds entries logged before initialization. Its own lock guards adds and the replay, and it
     * becomes null once init has replayed it.
     */
    private static volatile List<LogEntry> pendingLogs;
    private static FatalTracer fatalTracer;

    static {
        pendingLogs = Collections.synchronizedList(new ArrayList());
        instance = new Logger();
    }

    // instance as Java callers of a Kotlin object name it
    public static final Logger INSTANCE = instance;

    private Logger() {
    }

   /**
    * With no args the format string is returned as is, so a lone "%" is never parsed. For example,
    * ("a %d", 5) gives "a 5", and a null format gives the literal "null" whatever the args.
    */
   private String formatMessage(@Nullable String msgFormat, Object... args) {
      if (msgFormat != null) {
         if (args.length != 0) {
             msgFormat = String.format(msgFormat, args);
             Intrinsics.checkNotNullExpressionValue(msgFormat, "java.lang.String.format(format, *args)");
         }

         return msgFormat;
      } else {
         return "null";
      }
   }

   // Default-argument bridge: bit 4 of mask leaves the fatal tracer unset.
   public static void initDefault(Logger logger, LogConfig cfg, LoggerFactory loggerFactory, FatalTracer tracer, int mask, Object marker) {
      if ((mask & 4) != 0) {
         tracer = null;
      }

      logger.init(cfg, loggerFactory, tracer);
   }

    /**
     * Re-checking pendingLogs inside the lock stops an entry from being added after init has
     * emptied the list, which would lose it. In that case the entry falls through and is written
     * directly.
     */
    private void dispatch(String tag, LogLevel logLevel, String msg, int processId, long threadId) {
        if (!isInit) {
            // Not initialized yet: keep the entry until init() replays it.
            LogEntry logEntry = new LogEntry(logLevel, processId, threadId, tag, msg);
            List list = pendingLogs;
            // The list is null only after init() has replayed it; the entry is then written below.
            if (list != null) {
                synchronized (list) {
                    if (pendingLogs != null) {
                        list.add(logEntry);
                        return;
                    }
                }
            }
        }
        // Null tag and message become "null" here, while errorThrowable uses "" instead.
        if (tag == null) {
            tag = "null";
        }
        if (msg == null) {
            msg = "null";
        }
        LogImpl logImpl2 = logImpl;
        if (logImpl2 != null) {
            logImpl2.write(logLevel, tag, msg, processId, threadId);
        }
    }

   // Default-argument bridge: bit 8 takes the configured pid, bit 16 the current thread id.
   public static void dispatchDefault(Logger logger, String tag, LogLevel level, String message, int processId, long threadId, int mask, Object marker) {
      // Mask 24 from the level methods is 8 | 16, so the 0 and 0L they pass are replaced by the
      // stored pid and the caller's thread id.
      if ((mask & 8) != 0) {
         processId = pid;
      }

      if ((mask & 16) != 0) {
         Thread thread = Thread.currentThread();
         Intrinsics.checkNotNullExpressionValue(thread, "Thread.currentThread()");
         threadId = thread.getId();
      }

      logger.dispatch(tag, level, message, processId, threadId);
   }

   // Default-argument bridge: bits 1, 2 and 4 select the default factory, config and no fatal tracer.
   public static void initDeferredDefault(Logger logger, LoggerFactory loggerFactory, LogConfig cfg, FatalTracer tracer, int mask, Object marker) {
      if ((mask & 1) != 0) {
         loggerFactory = new DefaultLoggerFactory();
      }

      if ((mask & 2) != 0) {
         cfg = new DefaultLogConfig((Application) AppContext.getContext(), false, null, null, false, null, null, 126, null);
      }

      if ((mask & 4) != 0) {
         tracer = null;
      }

      logger.initDeferred(loggerFactory, cfg, tracer);
   }

    /**
     * The info line goes through dispatch before control code 2 reaches the LogImpl, so the close
     * notice is queued ahead of it.
     */
    public final void close() {
        info(TAG, "close app and appenderClose log");
        LogImpl logImpl2 = logImpl;
        if (logImpl2 != null) {
            logImpl2.control(2, null);
        }
    }

    public final void debug(@Nullable String tag, @Nullable String message) {
        dispatchDefault(this, tag, LogLevel.Debug, message, 0, 0L, 24, null);
    }

    public final void debugFormat(@Nullable String tag, @Nullable String msgFormat, @NotNull Object... args) {
        Intrinsics.checkNotNullParameter(args, "args");
        debug(tag, formatMessage(msgFormat, Arrays.copyOf(args, args.length)));
    }

    /**
     * The stack trace is that of a new Throwable, so it shows where logStackTrace was called, and
     * it is written at Warn level under TAG. A null msg logs nothing.
     */
    public final void logStackTrace(@Nullable String msg) {
        if (msg != null) {
            Throwable throwable = new Throwable(msg);
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            throwable.printStackTrace(printWriter);
            printWriter.flush();
            warn(TAG, stringWriter.toString());
        }
    }

    public final void error(@Nullable String tag, @Nullable String msg) {
        dispatchDefault(this, tag, LogLevel.Error, msg, 0, 0L, 24, null);
    }

    /**
     * With a throwable the pending buffer is skipped entirely, so before initialization the call
     * is silently dropped. A null throwable takes the normal buffered error path instead.
     */
    public final void errorThrowable(@Nullable String tag, @Nullable String msg, @Nullable Throwable throwable) {
        if (throwable == null) {
            error(tag, msg);
            return;
        }
        LogImpl logImpl2 = logImpl;
        if (logImpl2 != null) {
            if (tag == null) {
                tag = "";
            }
            if (msg == null) {
                msg = "";
            }
            int pid2 = pid;
            Thread thread = Thread.currentThread();
            Intrinsics.checkNotNullExpressionValue(thread, "Thread.currentThread()");
            logImpl2.writeThrowable(tag, msg, throwable, pid2, thread.getId());
        }
    }

    public final void logThrowable(@Nullable String tag, @NotNull Throwable throwable) {
        Intrinsics.checkNotNullParameter(throwable, "throwable");
        errorThrowable(tag, "throwable info at: ", throwable);
    }

    /**
     * Fatal reports go only to the tracer and never to the LogImpl, so before initialization
     * fatalTracer is null and the call does nothing.
     */
    public final void fatal(@NotNull String tag, @NotNull String msg) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(msg, "msg");
        FatalTracer fatalTracer2 = fatalTracer;
        if (fatalTracer2 != null) {
            fatalTracer2.trace(tag, msg, null);
        }
    }

    public final void fatalThrowable(@NotNull String tag, @NotNull String msg, @Nullable Throwable throwable) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(msg, "msg");
        FatalTracer fatalTracer2 = fatalTracer;
        if (fatalTracer2 != null) {
            fatalTracer2.trace(tag, msg, throwable);
        }
    }

    public final void flush(boolean isSync) {
        info(TAG, "flush " + isSync);
        LogImpl logImpl2 = logImpl;
        if (logImpl2 != null) {
            // The flag is passed through as the control argument, so forceFlush ends up logging
            // "force flush" and then "flush true" before this call.
            logImpl2.control(1, isSync);
        }
    }

    public final void forceFlush() {
        info(TAG, "force flush");
        flush(true);
    }

    public final void info(@Nullable String tag, @Nullable String message) {
        dispatchDefault(this, tag, LogLevel.Info, message, 0, 0L, 24, null);
    }

    public final void infoFormat(@Nullable String tag, @Nullable String msgFormat, @NotNull Object... args) {
        Intrinsics.checkNotNullParameter(args, "args");
        info(tag, formatMessage(msgFormat, Arrays.copyOf(args, args.length)));
    }

    /**
     * Only the first call of init or initDeferred has any effect, and later calls return without
     * changing anything. A null tracer is replaced by DefaultFatalTracer.INSTANCE.
     */
    public final void init(@NotNull LogConfig cfg, @NotNull LoggerFactory loggerFactory, @Nullable FatalTracer fatalTracer) {
        Intrinsics.checkNotNullParameter(cfg, "cfg");
        Intrinsics.checkNotNullParameter(loggerFactory, "loggerFactory");
        if (!isInit) {
            if (fatalTracer == null) {
                fatalTracer = DefaultFatalTracer.INSTANCE;
            }
            Logger.fatalTracer = fatalTracer;
            Logger.logImpl = loggerFactory.create(cfg);
            // pid is stored before isInit is set, so direct writes never see the old value once
            // the flag is true.
            Logger.pid = cfg.getPid();
            // Setting the flag before the info calls sends "init Log" and the begin message
            // straight to logImpl. They are therefore written ahead of the replayed entries that
            // were logged earlier.
            Logger.isInit = true;
            info(TAG, "init Log");
            if (!StringsKt.isBlank(cfg.getLogBeginMsg())) {
                info(TAG, cfg.getLogBeginMsg());
            }
            // Replay the entries logged before initialization, then stop buffering.
            List<LogEntry> list = pendingLogs;
            if (list != null) {
                synchronized (list) {
                    for (LogEntry logEntry : list) {
                        // Because isInit is already true, each replayed entry is written directly
                        // and keeps its original pid and thread id.
                        instance.dispatch(logEntry.getTag(), logEntry.getLevel(), logEntry.getMessage(), logEntry.getPid(), logEntry.getTid());
                    }
                    list.clear();
                    pendingLogs = null;
                }
            }
        }
    }

    /**
     * Unlike init, this leaves pid unchanged, writes no startup lines and leaves pendingLogs as it
     * is.
     */
    public final void initDeferred(@NotNull LoggerFactory loggerFactory, @NotNull LogConfig cfg, @Nullable FatalTracer fatalTracer) {
        Intrinsics.checkNotNullParameter(loggerFactory, "loggerFactory");
        Intrinsics.checkNotNullParameter(cfg, "cfg");
        if (!isInit) {
            if (fatalTracer == null) {
                fatalTracer = DefaultFatalTracer.INSTANCE;
            }
            Logger.fatalTracer = fatalTracer;
            Logger.logImpl = loggerFactory.create(cfg);
            Logger.isInit = true;
        }
    }

    public final void debugWithArgs(@NotNull String tag, @NotNull String msgFormat, @NotNull Object... args) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(msgFormat, "msgFormat");
        Intrinsics.checkNotNullParameter(args, "args");
        debugFormat(tag, msgFormat, Arrays.copyOf(args, args.length));
    }

    public final void verbose(@Nullable String tag, @Nullable String msg) {
        dispatchDefault(this, tag, LogLevel.Verbose, msg, 0, 0L, 24, null);
    }

    public final void verboseFormat(@Nullable String tag, @Nullable String msgFormat, @NotNull Object... args) {
        Intrinsics.checkNotNullParameter(args, "args");
        verbose(tag, formatMessage(msgFormat, args));
    }

    public final void warn(@Nullable String tag, @Nullable String msg) {
        dispatchDefault(this, tag, LogLevel.Warn, msg, 0, 0L, 24, null);
    }

    public final void warnFormat(@Nullable String tag, @Nullable String msgFormat, @NotNull Object... args) {
        Intrinsics.checkNotNullParameter(args, "args");
        warn(tag, formatMessage(msgFormat, Arrays.copyOf(args, args.length)));
    }
}
