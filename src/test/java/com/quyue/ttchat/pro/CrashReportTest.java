/*
 * Crashes a simulated process and waits for the Sentry envelope on a local HTTP server that queues
 * every request body. The DSN in the app's metadata points Sentry at that server. A recording
 * handler, set before the process starts, shows whether the app's handler passes the crash on.
 */
package com.quyue.ttchat.pro;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Sentry starts once per class loader, so this test gets a sandbox of its own (its own
 * instrumentation config), where Sentry is first started by the crash, with a server on this machine.
 * The app is started in a process that starts no Logger: the Logger's native libraries load in one
 * class loader only.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.dorratro.ttchat.app")
public class CrashReportTest {

    @Test
    public void anUncaughtExceptionIsReportedToSentryAndHandedToThePreviousHandler() throws Exception {
        LinkedBlockingQueue<String> envelopes = new LinkedBlockingQueue<>();
        // Port 0 lets the system pick a free port; the DSN below reads the actual one from the
        // server address.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            try (InputStream body = exchange.getRequestBody()) {
                // Bodies sent with Content-Encoding gzip are unzipped, and others are read as they
                // are, so the text checks below work either way.
                boolean gzip = "gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"));
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                (gzip ? new GZIPInputStream(body) : body).transferTo(out);
                envelopes.add(out.toString(StandardCharsets.UTF_8));
            }
            // A length of -1 answers 200 with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        // The DSN must be in the package metadata before startProcess, which starts Sentry.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
                .putString("io.sentry.dsn", "http://key@localhost:" + server.getAddress().getPort() + "/1");

        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Throwable[] handedOn = new Throwable[1];
        // Set before the process starts, so this recorder is the handler that was current when
        // SentryExceptionHandler was installed.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn[0] = e);
        boolean reported = false;
        try {
            AppStartTest.startProcess("other");
            RuntimeException crash = new RuntimeException("crash for the report");
            // Calls the now-installed handler directly instead of throwing, so the test thread
            // keeps running.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            assertSame(crash, handedOn[0]);
            // Waits up to 5 s for the first envelope, then 1 s for each further one. It stops when
            // an envelope holds both the message and the handler's text, or when none comes.
            for (String envelope = envelopes.poll(5, TimeUnit.SECONDS); envelope != null && !reported; envelope = envelopes.poll(1, TimeUnit.SECONDS)) {
                reported = envelope.contains("crash for the report") && envelope.contains("SentryExceptionHandler: uncaught exception in thread");
            }
        } finally {
            // Stopped and restored in finally, so a failure leaves no server running and no
            // foreign default handler for other tests.
            server.stop(0);
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertTrue(reported);
    }
}
