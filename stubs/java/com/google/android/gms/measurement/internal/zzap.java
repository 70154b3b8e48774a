// Stand-in for play-services-measurement's event parameters under the shrunk name the copies use
// (not served): one Bundle.
package com.google.android.gms.measurement.internal;

import android.os.Bundle;

import androidx.annotation.Nullable;

public final class zzap {
    @Nullable private final Bundle bundle;

    public zzap(@Nullable Bundle bundle) {
        this.bundle = bundle;
    }

    @Nullable
    public Bundle getBundle() {
        return bundle;
    }
}
