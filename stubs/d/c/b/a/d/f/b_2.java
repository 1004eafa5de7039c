package d.c.b.a.d.f;

import android.util.Log;

import d.c.b.a.i.a.Su;

/** Stand-in for a logging helper of the Play services internals. */
public class b_2 {
    public static void c(String message, Throwable error) {
        Log.e("PlayServices", message, error);
    }

    /** Names a future in the log once it is done. */
    public static void a(Su<?> future, String name) {
        future.addListener(() -> Log.d("PlayServices", name + " done"));
    }
}
