package f.a.c;

import android.graphics.Paint;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Stand-in for the chart library's renderer of several x/y series. */
public class d_2 implements Serializable {
    /** One renderer a series. */
    public final List<e_2> t = new ArrayList<e_2>();
    public float axisTitleSize, chartTitleSize, labelsSize, legendSize, pointSize;
    public int[] margins = { 20, 30, 10, 20 };
    /** Axes colour (g), labels colour (j, l), background set (h), grid and zoom flags. */
    public boolean h, p, q, r;
    public int g, j, l;
    /** Chart title (b), x title (F), y titles (G). */
    public String b = "";
    public String F = "";
    public String[] G = { "" };
    public Paint.Align ea;
    public Paint.Align[] fa = { Paint.Align.CENTER };
    /** The range shown: x min, x max, y min, y max. */
    public double[] W = { 0, 1, 0, 1 };

    public void d(float size) { axisTitleSize = size; }

    public void a(float size) { chartTitleSize = size; }

    public void b(float size) { labelsSize = size; }

    public void c(float size) { legendSize = size; }

    public void e(float size) { pointSize = size; }

    public void a(int[] margins) { this.margins = margins; }

    public int f() { return t.size(); }

    public e_2 a(int index) { return t.get(index); }

    public void b(double xMin, int scale) { W[0] = xMin; }

    public void a(double xMax, int scale) { W[1] = xMax; }

    public void d(double yMin, int scale) { W[2] = yMin; }

    public void c(double yMax, int scale) { W[3] = yMax; }
}
