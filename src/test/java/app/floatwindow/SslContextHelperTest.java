/*
 * Builds a server and a client SSLContext from the same PEM resources and runs a real TLS
 * handshake over loopback, with client authentication required. Each side then reads the subject
 * of the certificate its peer presented. The client handshake runs on a single-thread executor
 * because accept() and both handshakes block and must proceed at the same time.
 */
package app.floatwindow;

import static org.junit.Assert.assertEquals;

import java.io.InputStream;
import java.net.InetAddress;
import java.security.cert.X509Certificate;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SslContextHelperTest {

    private static InputStream pem(String name) {
        // Resources come from /ssl on the test classpath; getResourceAsStream returns null for a
        // missing name.
        return SslContextHelperTest.class.getResourceAsStream("/ssl/" + name);
    }

    private static String peerName(SSLSocket socket) throws Exception {
        // Element 0 of the peer chain is the peer's own certificate; getName gives the RFC 2253
        // form compared as "CN=localhost".
        return ((X509Certificate) socket.getSession().getPeerCertificates()[0]).getSubjectX500Principal().getName();
    }

    @Test
    public void pemContextsCompleteAHandshakeWithClientAuth() throws Exception {
        // Both ends trust only the test CA and show its certificate for localhost with their key.
        SSLContext serverContext = SslContextHelper.INSTANCE.createSslContext(pem("ca.pem"), pem("chain.pem"), pem("key.pem"));
        SSLContext clientContext = SslContextHelper.INSTANCE.createSslContext(pem("ca.pem"), pem("chain.pem"), pem("key.pem"));
        InetAddress loopback = InetAddress.getLoopbackAddress();
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // Port 0 lets the OS choose a free port, read back through getLocalPort; a backlog of 1 is
        // enough for the single client.
        try (SSLServerSocket server = (SSLServerSocket) serverContext.getServerSocketFactory().createServerSocket(0, 1, loopback)) {
            // The server demands a client certificate, so the key and chain given to the client
            // context are exercised as well.
            server.setNeedClientAuth(true);
            Future<String> client = executor.submit(() -> {
                try (SSLSocket socket = (SSLSocket) clientContext.getSocketFactory().createSocket(loopback, server.getLocalPort())) {
                    socket.startHandshake();
                    return peerName(socket);
                }
            });
            try (SSLSocket accepted = (SSLSocket) server.accept()) {
                accepted.startHandshake();
                assertEquals("CN=localhost", peerName(accepted));
            }
            // A bounded wait makes a stuck handshake fail the test instead of hanging; a
            // client-side exception surfaces here wrapped in an ExecutionException.
            assertEquals("CN=localhost", client.get(10, TimeUnit.SECONDS));
        } finally {
            // shutdownNow interrupts the client task if an assertion above failed before it
            // finished.
            executor.shutdownNow();
        }
    }
}
