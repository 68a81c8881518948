/*
 * Parcelable that holds a key string and an int version. writeToParcel writes both as fields 1 and
 * 2 inside an object header.
 */
package app.parcel;

import A1.f;

import android.os.Parcel;
import android.os.Parcelable;

import b2.a_2;

import j4.b_2;

public final class TokenParcelable extends a_2 {
    public static final Parcelable.Creator<TokenParcelable> CREATOR = new f(11);
    public final String key;
    public final int version;

    public TokenParcelable(String key, int version) {
        this.key = key;
        this.version = version;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        // The position returned here is passed to e0 at the end, so the two calls enclose every
        // field that is written.
        int beginObjectHeader = b_2.c0(parcel, 20293);
        b_2.W(parcel, 1, this.key);
        b_2.g0(parcel, 2, 4);
        parcel.writeInt(this.version);
        b_2.e0(parcel, beginObjectHeader);
    }
}
