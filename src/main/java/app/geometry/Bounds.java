package app.geometry;

import android.graphics.RectF;

/**A dashed arc: its radius and angles in degrees,
 * together with the {@link RectF} of its circle.
 */
public class Bounds {
    public float radius;
    public float startAngle;
    public float sweep;
    public float endAngle;
    /**
     * Nothing here keeps rect in step with the four floats.
     */
    public RectF rect;
}
