package app.geometry;

import android.graphics.RectF;

/**Rectangular bounds kept as float coordinates,
 * together with a {@link RectF}.
 */
public class Bounds {
    public float left;
    public float top;
    public float right;
    public float bottom;
    /**
     * Nothing here keeps rect in step with the four floats.
     */
    public RectF rect;
}
