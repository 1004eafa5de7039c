package app.model;

import app.geometry.Bounds;

/**
 * Rectangle edges as floats, plus an optional arc. Edge order is not checked.
 * Round.clearTiles sets the arc to null before discarding regions.
 */
public class Region {

    public float left;
    public float top;
    public float right;
    public float bottom;
    public Bounds arc;

    public Region(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public float getLeft() {
        return left;
    }

    public void setArc(Bounds arc) {
        this.arc = arc;
    }

    public float getRight() {
        return right;
    }

    public float getTop() {
        return top;
    }

    public float getBottom() {
        return bottom;
    }

}
