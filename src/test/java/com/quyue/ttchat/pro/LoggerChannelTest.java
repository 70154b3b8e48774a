/*
 * Checks the "loggerplugin" method channel by sending platform method calls straight into the main
 * engine's DartExecutor, as the Dart side would, and then reading what the calls leave on disk.
 * Each test first builds MainActivity so the engine and its plugins exist. The first test covers
 * the level methods, lines held back until flush, the default tag and message, and an unhandled
 * method. The second test covers zip collection with the day's log and a recorded uncaught
 * exception, and deletion of those zips by exact name or by prefix.
 */
package com.quyue.ttchat.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.floatwindow.FlutterEngineViewManager;
import app.floatwindow.LogStore;
import app.floatwindow.LogTimeUtil;
import io.flutter.embedding.engine.dart.DartExecutor;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The Dart side's calls on "loggerplugin", on the engine MainActivity registers it on.
 */
@RunWith(RobolectricTestRunner.class)
public class LoggerChannelTest {
    /**
     * Set before each test by startMainActivity; every call below goes through it.
     */
    private DartExecutor dart;

    @Before
    public void startMainActivity() {
        // The activity has to be set up before the lookup below, or the main engine and its
        // registered plugin would not be there yet.
        Robolectric.buildActivity(MainActivity.class).setup();
        dart = FlutterEngineViewManager.INSTANCE.getEngine(FlutterEngineViewManager.MAIN_ENGINE_ID).getDartExecutor();
    }

    /**
     * Sends one call and blocks in await until the platform side answers, so assertions always see
     * a finished reply.
     */
    private DartReply call(String method, Object arguments) throws InterruptedException {
        DartReply reply = new DartReply();
        dart.invokePlatformMethod("loggerplugin", method, arguments, reply);
        return reply.await();
    }

    /**
     * Today's log is tt_ plus the date formatted zero days back, with .xlog; a missing file reads
     * as empty, so an offset of 0 still works.
     */
    private static String appLog() throws Exception {
        File file = new File(LogStore.Companion.logPath(), "tt_" + LogTimeUtil.INSTANCE.formatDayBefore(0) + ".xlog");
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
    }

    @Test
    public void dartLogLinesAreWrittenThroughTheLoggerOnFlush() throws Exception {
        // Only text appended after this offset counts, so lines written during startup or by other
        // tests cannot satisfy the checks.
        int logged = appLog().length();
        // Each level is its own method, taking a list of tag then message, and each answers true.
        for (String level : Arrays.asList("verbose", "debug", "info", "warn", "error", "fatal")) {
            assertEquals(level, true, call(level, Arrays.asList("dart", "a " + level + " line")).value);
        }
        // An empty argument list is still accepted; after flush it shows up as "[unknown
        // tag]unknown msg".
        assertEquals(true, call("info", Collections.emptyList()).value);
        // Lines are held back until flush, so the warn line must not be in the file yet.
        assertFalse(appLog().substring(logged).contains("a warn line"));
        assertEquals(true, call("flush", null).value);
        String log = appLog().substring(logged);
        // A written line is the tag in brackets, followed directly by the message.
        for (String line : Arrays.asList("[dart]a debug line", "[dart]a info line", "[dart]a warn line", "[dart]a error line", "[unknown tag]unknown msg")) {
            assertTrue(line, log.contains(line));
        }
        // the app logs at debug and above
        assertFalse(log.contains("a verbose line"));
        // A method name the plugin does not handle is answered as not implemented instead of with
        // a value.
        assertEquals("notImplemented", call("trace", null).reply);
    }

    @Test
    public void collectedLogsAreZippedWithTheCrashLogAndTheZipsDeletedByNameOrPrefix() throws Exception {
        // The exception goes to the default uncaught handler, and its message is checked later in
        // the zip's UncaughtException.txt entry; join makes sure the thread is done before logs
        // are collected.
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("crash for the feedback zip");
        });
        crashing.start();
        crashing.join();
        // collect_files is empty here, and the zip still holds the log and the crash entry.
        Map<String, Object> files = new HashMap<>();
        files.put("collect_files", Collections.emptyList());
        // The reply value is the path of the new zip.
        File zip = new File((String) call("collectLogs", files).value);
        try (ZipFile zipFile = new ZipFile(zip)) {
            assertTrue(zipFile.stream().anyMatch(entry -> entry.getName().endsWith(".xlog")));
            ZipEntry crash = zipFile.stream().filter(entry -> entry.getName().endsWith("UncaughtException.txt")).findFirst().get();
            assertTrue(new String(zipFile.getInputStream(crash).readAllBytes(), StandardCharsets.UTF_8).contains("crash for the feedback zip"));
        }
        // A null argument is accepted too; this gives a second zip for the prefix delete.
        File second = new File((String) call("collectLogs", null).value);

        // file_name removes one zip, file_prefix removes every zip starting with it, and a map
        // with neither key answers false.
        assertEquals(true, call("deleteCollectLogs", Collections.singletonMap("file_name", zip.getName())).value);
        assertFalse(zip.exists());
        assertEquals(true, call("deleteCollectLogs", Collections.singletonMap("file_prefix", "feedback_log_")).value);
        assertFalse(second.exists());
        assertEquals(false, call("deleteCollectLogs", Collections.emptyMap()).value);
    }
}
