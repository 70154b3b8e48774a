/*
 * Tests the app Logger end to end. One shared initialisation writes to an app log file named from
 * the config prefix and today's date, and a tracer lambda records fatal calls. The first test
 * checks buffering, level tags, messages logged before init, and close. The second collects logs
 * into a zip through the coroutine-based collector. Both tests call startLogger, which initialises
 * only once because Logger.instance keeps its state across tests in this sandbox.
 */
package app.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipFile;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Logger starts once per class loader, so these tests get a sandbox of their own (its own
 * instrumentation config) and a plain Application that starts nothing; the first test starts it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "app.floatwindow")
public class LoggerTest {
    private static final String TAG = "LoggerTest";
    /**
     * Receives fatal messages from the tracer lambda, formatted as "tag msg throwable".
     */
    private static final List<String> traced = new ArrayList<>();
    /**
     * Stays null until the first startLogger call; later calls see it set and skip init, so init
     * runs once.
     */
    private static DefaultLogConfig config;

    private static void startLogger() {
        if (config == null) {
            // Logged before init on purpose; the first test later finds this line in the file, so
            // early messages are kept and written once the logger starts.
            Logger.instance.info(TAG, "logged before init");
            config = new DefaultLogConfig(RuntimeEnvironment.getApplication(), false, "tt", "xlog", false, LogLevel.Verbose, null);
            Logger.instance.init(config, new DefaultLoggerFactory(), (tag, msg, e) -> traced.add(tag + " " + msg + " " + e));
        }
    }

    private static String appLog() throws Exception {
        // Today's file is the prefix "tt", then formatDayBefore(0) for today's date, then ".xlog";
        // a file that does not exist reads as an empty string.
        File file = new File(config.getAppLogDir(), "tt_" + LogTimeUtil.INSTANCE.formatDayBefore(0) + ".xlog");
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
    }

    @Test
    public void writesEachLevelToTheAppLogAndFatalToTheTracer() throws Exception {
        startLogger();
        Logger.instance.verbose(TAG, "a verbose line");
        Logger.instance.debug(TAG, "a debug line");
        Logger.instance.infoFormat(TAG, "an info line %d", 3);
        Logger.instance.warn(TAG, "a warn line");
        Logger.instance.error(TAG, "an error line");
        Logger.instance.logThrowable(TAG, new IllegalStateException("thrown"));
        // The warn line is absent before flush, so writes are buffered rather than written at
        // once.
        assertFalse(appLog().contains("a warn line"));

        // flush(false) writes the buffered lines; each level appears with its one-letter tag, and
        // the throwable appears with its type and message.
        Logger.instance.flush(false);
        String log = appLog();
        for (String line : Arrays.asList("[I]", "[V]", "a verbose line", "[D]", "a debug line",
                "an info line 3", "[W]", "a warn line", "[E]", "an error line", "IllegalStateException: thrown")) {
            assertTrue(line, log.contains(line));
        }
        assertTrue(log.contains("[" + TAG + "]logged before init"));

        Logger.instance.fatal(TAG, "fatal line");
        Logger.instance.fatalThrowable(TAG, "fatal throwable", new RuntimeException("boom"));
        // Only fatal calls reach the tracer, and a fatal without a throwable passes null, which
        // prints as "null".
        assertEquals(Arrays.asList(TAG + " fatal line null", TAG + " fatal throwable java.lang.RuntimeException: boom"), traced);

        // close writes its own closing line; a later info line is dropped even after flush(true).
        Logger.instance.close();
        Logger.instance.info(TAG, "a line after close");
        Logger.instance.flush(true);
        assertTrue(appLog().contains("close app and appenderClose log"));
        assertFalse(appLog().contains("a line after close"));
    }

    /**
     * runBlocking runs the suspending collector on the calling thread and returns its result, the
     * path of the zip.
     */
    private static String collect(List<String> paths) throws Exception {
        LogStore store = new LogStore();
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> LogInspectorKtKt.collectFeedbackLog(store, CollectTarget.Companion.fromList(paths), continuation));
    }

    @Test
    public void collectsTodaysLogsAndChosenFilesIntoAZip() throws Exception {
        startLogger();
        Logger.instance.info(TAG, "a line to collect");
        // A log dated another day is placed beside today's log, and the zip must leave it out.
        File oldLog = new File(LogStore.Companion.logPath(), "tt_20000101.xlog");
        Files.write(oldLog.toPath(), "old".getBytes(StandardCharsets.UTF_8));
        // A chosen directory passed as a collect target has its file zipped under the bare file
        // name, while app logs keep their directory name as a prefix.
        File chosen = new File(RuntimeEnvironment.getApplication().getFilesDir(), "flutter_logs");
        chosen.mkdirs();
        Files.write(new File(chosen, "flutter.log").toPath(), "flutter".getBytes(StandardCharsets.UTF_8));

        File zip = new File(collect(Collections.singletonList(chosen.getPath())));
        List<String> names = new ArrayList<>();
        try (ZipFile zipFile = new ZipFile(zip)) {
            zipFile.stream().forEach(entry -> names.add(entry.getName()));
        }
        String todaysLog = new File(config.getAppLogDir()).getName() + "/tt_" + LogTimeUtil.INSTANCE.formatDayBefore(0) + ".xlog";
        assertTrue(names.toString(), names.contains(todaysLog) && names.contains("flutter.log"));
        assertFalse(names.toString(), names.contains(new File(config.getAppLogDir()).getName() + "/" + oldLog.getName()));
    }
}
