package f.a.a;

/** Stand-in for the chart library's point styles. */
public enum d_2 {
    CIRCLE, DIAMOND
}
