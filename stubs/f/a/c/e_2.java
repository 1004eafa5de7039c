package f.a.c;

import java.io.Serializable;

/** Stand-in for the chart library's renderer of one series. */
public class e_2 implements Serializable {
    /** Colour. */
    public int a;
    /** Point style. */
    public f.a.a.d_2 m;
    /** Whether points are filled. */
    public boolean k;
    /** Line width. */
    public float o = 1;
    /** Point size. */
    public float n;
}
