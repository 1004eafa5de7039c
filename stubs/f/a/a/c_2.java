package f.a.a;

import java.io.Serializable;

/** Stand-in for the chart library's line chart: a data set and how to draw it. */
public class c_2 implements Serializable {
    public final f.a.b.c_2 dataset;
    public final f.a.c.d_2 renderer;

    public c_2(f.a.b.c_2 dataset, f.a.c.d_2 renderer) {
        this.dataset = dataset;
        this.renderer = renderer;
    }
}
