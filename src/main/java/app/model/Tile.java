/*
 * A board tile ordered by its order field. compareTo subtracts the two orders, so Round's TreeSet
 * sorts tiles in ascending order and treats equal orders as the same tile.
 */
package app.model;

import android.graphics.RectF;
import android.view.View;

public class Tile implements Comparable {

    public int order = 0;
    public int left = 0;
    public int top = 0;
    public RectF bounds;
    public View view = null;

    @Override
    public int compareTo(Object t) {
        // Comparing with anything that is not a Tile throws ClassCastException.
        Tile td = (Tile) t;
        return order - td.order;
    }

    public Tile(int order, int value) {
        this.order = order;
    }

    @Override
    public String toString() {
        return order + "";
    }
}
