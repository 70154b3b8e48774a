package app.floatwindow;

import com.google.android.gms.common.ConnectionResult;

public final class ConnectionFailedNotifier implements Runnable {
    private final ClientConnection.ConnectionFailedListener listener;
    private final ConnectionResult result;

    public ConnectionFailedNotifier(ClientConnection.ConnectionFailedListener listener, ConnectionResult connectionResult) {
        this.listener = listener;
        this.result = connectionResult;
    }

    @Override
    public final void run() {
        this.listener.onConnectionFailed(this.result);
    }
}
