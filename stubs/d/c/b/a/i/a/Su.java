package d.c.b.a.i.a;

import java.util.concurrent.Executor;

/** Stand-in for a completed future of the Play services internals: listeners run on its executor. */
public class Su<V> {
    public final V value;
    public final Executor executor;

    public Su(V value, Executor executor) {
        this.value = value;
        this.executor = executor;
    }

    public void addListener(Runnable listener) {
        executor.execute(listener);
    }
}
