package f.a.b;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Stand-in for the chart library's data set: a list of series. */
public class c_2 implements Serializable {
    public final List<d_2> series = new ArrayList<d_2>();

    public void a(d_2 s) {
        series.add(s);
    }

    public int b() {
        return series.size();
    }
}
