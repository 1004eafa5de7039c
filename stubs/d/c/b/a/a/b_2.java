package d.c.b.a.a;

/** Stand-in for the ads library's listener: failed to load (a) and loaded (d). */
public class b_2 {
    public void a(int error) {
    }

    public void d() {
    }
}
