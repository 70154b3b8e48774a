/*
 * Runnable holding a connection-failed listener and a ConnectionResult. run() passes the stored
 * result to the listener's onConnectionFailed on whichever thread executes it.
 */
package app.floatwindow;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public final class ConnectionFailedNotifier implements Runnable {
    private final GoogleApiClient.OnConnectionFailedListener listener;
    private final ConnectionResult result;

    public ConnectionFailedNotifier(GoogleApiClient.OnConnectionFailedListener listener, ConnectionResult connectionResult) {
        this.listener = listener;
        this.result = connectionResult;
    }

    @Override
    public final void run() {
        this.listener.onConnectionFailed(this.result);
    }
}
