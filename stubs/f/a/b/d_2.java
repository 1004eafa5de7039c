package f.a.b;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Stand-in for the chart library's x/y series: a title and its points. */
public class d_2 implements Serializable {
    public final String title;
    public final List<double[]> points = new ArrayList<double[]>();

    public d_2(String title, int scale) {
        this.title = title;
    }

    public void a(double x, double y) {
        points.add(new double[] { x, y });
    }
}
