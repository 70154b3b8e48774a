/*
 * Runs WebSocketClient against a local Java-WebSocket echo server. Listener callbacks are recorded
 * as strings in a queue, and the test pumps the main looper until each one arrives. The echo test
 * covers text, byte and char sends, a plain close and a close with a code and reason, and checks
 * the close frame the server receives. The second test points the client at a port with no server
 * and expects an error event instead of an open.
 */
package app.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebSocketClientTest {
    /**
     * Callbacks and the test thread meet here; a blocking queue lets the test take events one at a
     * time, in arrival order.
     */
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    private final WebSocketListener listener = new WebSocketListener() {
        @Override public void onOpen(WebSocketClient client) { events.add("open"); }
        @Override public void onClose(WebSocketClient client) { events.add("close"); }
        @Override public void onError(WebSocketClient client) { events.add("error"); }
        @Override public void onMessage(WebSocketClient client, byte[] buffer) {
            // The payload is decoded as UTF-8, so echoes of text, byte and char sends can all be
            // compared as strings.
            events.add("message " + new String(buffer, StandardCharsets.UTF_8));
        }
    };

    // Events reach the listener on the main thread.
    private String nextEvent() throws InterruptedException {
        // Up to 1000 rounds of idling the looper and a 10 ms poll, about 10 seconds in all, before
        // giving up with "none".
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String event = events.poll(10, TimeUnit.MILLISECONDS);
            if (event != null) return event;
        }
        return "none";
    }

    @Test
    public void echoesTextBytesAndCharsThenCloses() throws Exception {
        BlockingQueue<String> closes = new LinkedBlockingQueue<>();
        CountDownLatch started = new CountDownLatch(1);
        // Binding to port 0 picks a free port; getPort after startup reports the real one, used to
        // build the URL.
        WebSocketServer echo = new WebSocketServer(new InetSocketAddress("127.0.0.1", 0)) {
            @Override public void onOpen(WebSocket conn, ClientHandshake handshake) { }
            // The close frame's code and reason, as they arrive.
            @Override public void onClosing(WebSocket conn, int code, String reason, boolean remote) { closes.add(code + " " + reason); }
            @Override public void onClose(WebSocket conn, int code, String reason, boolean remote) { }
            @Override public void onMessage(WebSocket conn, String message) { conn.send(message); }
            @Override public void onMessage(WebSocket conn, ByteBuffer message) { conn.send(message); }
            @Override public void onError(WebSocket conn, Exception ex) { }
            @Override public void onStart() { started.countDown(); }
        };
        echo.start();
        try {
            // start() binds on another thread; waiting for onStart keeps the client from
            // connecting before the port is listening.
            assertTrue(started.await(5, TimeUnit.SECONDS));
            String url = "ws://127.0.0.1:" + echo.getPort() + "/echo";
            // No separate connect call is made; the constructor alone is expected to produce the
            // "open" event.
            WebSocketClient client = new WebSocketClient(url, null, "", listener);
            assertEquals("open", nextEvent());
            assertTrue(client.isOpen());
            client.sendText("text");
            assertEquals("message text", nextEvent());
            client.sendBytes("bytes".getBytes(StandardCharsets.UTF_8));
            assertEquals("message bytes", nextEvent());
            // A non-ASCII character checks that sendChars encodes multi-byte UTF-8 intact through
            // the echo round trip.
            client.sendChars("chars \u5b57".toCharArray());
            assertEquals("message chars \u5b57", nextEvent());
            client.close();
            assertEquals("close", nextEvent());
            assertTrue(client.isClosed());
            // close() sends the normal-closure code 1000 with an empty reason, hence the trailing
            // space.
            assertEquals("1000 ", closes.poll(5, TimeUnit.SECONDS));
            client.release();
            // After release, isClosed is expected to report false again.
            assertFalse(client.isClosed());

            // A fresh client on the same listener; the queue was drained by the first close, so
            // the next event must be this client's open.
            WebSocketClient second = new WebSocketClient(url, null, "", listener);
            assertEquals("open", nextEvent());
            second.closeWithReason(4000, "bye");
            assertEquals("close", nextEvent());
            // closeWithReason passes the code and the reason text through to the server's close
            // frame.
            assertEquals("4000 bye", closes.poll(5, TimeUnit.SECONDS));
            second.release();
        } finally {
            echo.stop(1000);
        }
    }

    @Test
    public void unreachableUrlReportsError() throws Exception {
        // Port 1 on loopback has no listener here, so the connection attempt must end in an error
        // event and never an open.
        WebSocketClient client = new WebSocketClient("ws://127.0.0.1:1/", null, "", listener);
        assertEquals("error", nextEvent());
        assertFalse(client.isOpen());
        client.release();
    }
}
