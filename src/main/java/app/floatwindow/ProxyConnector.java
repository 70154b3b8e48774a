/*
 * Declares two callbacks that take a proxy and a response, return a Request, and may throw
 * IOException.
 */
package app.floatwindow;

import java.io.IOException;
import java.net.Proxy;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

public interface ProxyConnector {
  Request authenticate(Proxy proxy, Response response) throws IOException;

  Request authenticateProxy(Proxy proxy, Response response) throws IOException;

}
