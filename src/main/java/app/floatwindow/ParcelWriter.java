/*
 * Static, stateless helpers that write binder call arguments into a Parcel by delegating to zac;
 * the private constructor keeps the class from being instantiated.
 */
package app.floatwindow;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.base.zac;

/**
 * Writes binder call arguments the way the remote side reads them.
 */
public final class ParcelWriter {
    private ParcelWriter() {
    }

    /** The interface's binder, or null. */
    public static void writeStrongInterface(Parcel parcel, IInterface value) {
        zac.zad(parcel, value);
    }

    /** A presence flag, then the parcelable. */
    public static void writeParcelable(Parcel parcel, Parcelable value) {
        zac.zac(parcel, value);
    }
}
