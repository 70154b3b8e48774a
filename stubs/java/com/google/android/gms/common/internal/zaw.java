// Stand-in for play-services-base's sign-in button config under the shrunk name the copies use
// (published versions give the name to another class). It takes the place of the library's class
// (tools/prepare-android.sh).
package com.google.android.gms.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

public class zaw implements Parcelable {
    private final int buttonSize;
    private final int colorScheme;

    public zaw(int buttonSize, int colorScheme) {
        this.buttonSize = buttonSize;
        this.colorScheme = colorScheme;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(buttonSize);
        dest.writeInt(colorScheme);
    }
}
