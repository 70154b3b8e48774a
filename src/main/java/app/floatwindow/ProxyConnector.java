package app.floatwindow;

import java.io.IOException;
import java.net.Proxy;

public interface ProxyConnector {
  Request connect(Proxy proxy, Response address) throws IOException;

  Request connectSecure(Proxy proxy, Response url) throws IOException;

}
