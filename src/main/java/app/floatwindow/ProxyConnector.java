package app.floatwindow;

import java.io.IOException;
import java.net.Proxy;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

public interface ProxyConnector {
  Request connect(Proxy proxy, Response address) throws IOException;

  Request connectSecure(Proxy proxy, Response url) throws IOException;

}
