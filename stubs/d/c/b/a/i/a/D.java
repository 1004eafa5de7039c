package d.c.b.a.i.a;

import android.content.Context;

/** Stand-in for the ads library's start-up call; there is no ad service to start. */
public class D {
    private static final D INSTANCE = new D();

    public static D a() {
        return INSTANCE;
    }

    public void a(Context context, String appId, Object settings, Object listener) {
    }
}
