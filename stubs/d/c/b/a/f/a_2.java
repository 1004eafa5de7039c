package d.c.b.a.f;

import android.os.IBinder;
import android.os.IInterface;

/** Stand-in for a binder interface of the Play services internals. */
public interface a_2 extends IInterface {

    abstract class a_3 {
        /** The interface over a binder, or null for none. */
        public static a_2 a(IBinder binder) {
            return binder == null ? null : () -> binder;
        }
    }
}
