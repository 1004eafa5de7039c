package d.c.b.a.i.a;

import android.os.IInterface;
import android.os.Parcel;

/** Stand-in for a parcel helper of the Play services internals. */
public class PR {
    public static void a(Parcel parcel, IInterface value) {
        parcel.writeStrongBinder(value == null ? null : value.asBinder());
    }
}
