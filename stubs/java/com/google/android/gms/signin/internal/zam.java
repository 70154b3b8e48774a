// Stand-in for play-services-base's sign-in response under the shrunk name the copies use (no
// published version has it): the connection result and the entry it brings.
package com.google.android.gms.signin.internal;

import com.google.android.gms.common.ConnectionResult;

import app.floatwindow.StateEntry;

public class zam {
    private final ConnectionResult connectionResult;
    private final StateEntry entry;

    public zam(ConnectionResult connectionResult, StateEntry entry) {
        this.connectionResult = connectionResult;
        this.entry = entry;
    }

    public ConnectionResult getConnectionResult() {
        return connectionResult;
    }

    public StateEntry getEntry() {
        return entry;
    }
}
