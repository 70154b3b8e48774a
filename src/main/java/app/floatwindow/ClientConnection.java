package app.floatwindow;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Callbacks of a Play services client connection.
 */
public final class ClientConnection {
    private ClientConnection() {
    }

    /** Told when a connection could not be made. */
    public interface ConnectionFailedListener extends GoogleApiClient.OnConnectionFailedListener {
    }
}
