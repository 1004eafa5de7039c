/*
 * Serializable holder for a point's coordinates, scale, kind and grid row and column. Each
 * constructor sets only its own fields and leaves the rest at zero.
 */
package app.model;

import java.io.Serializable;

public class Position implements Serializable {

    public float posX = 0;
    public float posY = 0;
    public float scaleX = 0;
    public float scaleY = 0;;

    public int kind;
    public int row;
    public int col;

    public Position() {

    }

    public Position(int row, int col) {
        this.row = row;
        this.col = col;
    }

    /**
     * Note the parameter order: y comes before x.
     */
    public Position(float y, float x, int kind) {
        this.kind = kind;
        this.posY = y;
        this.posX = x;
    }
}
