/*
 * Keeps one level's board. Tiles are held in insertion order and again ordered by Tile.order, next
 * to connector regions, touch coordinates, sizes and start and end times. clearTiles unlinks views
 * and arcs before it empties the collections, so the round can be filled again.
 */
package app.model;


import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * Per-level board state: the tile list, a TreeSet sorted by tile order, and the connector regions.
 */
public class Round {

    public int level;

    public float textSize;
    public float tileSize;
    public float previousX;
    public float lastY;
    public float lastX;

    public float previousY;
    public long timestamp;

    /**
     * The 10 is only an initial capacity, not a limit.
     */
    public ArrayList<Tile> tiles = new ArrayList<Tile>(10);
    /**
     * Ordering comes from Tile.compareTo, so two tiles with equal order count as one. The second
     * add is dropped, and this set can then hold fewer tiles than the list.
     */
    public TreeSet<Tile> sortedTiles = new TreeSet<Tile>();

    public ArrayList<Region> connectors = new ArrayList<Region>();

    public long startTime = 0;
    public long endTime = 0;

    /**
     * Starts false and is only read through isPlaced here.
     */
    public boolean placed = false;

    /**
     * Drops each tile's view tag, view and bounds, and each region's arc, before emptying all
     * three collections.
     */
    public void clearTiles() {

        Tile tile;

        Iterator<Tile> itr = tiles.iterator();
        while (itr.hasNext()) {
            tile = itr.next();
            // The list may hold null entries, which are skipped.
            if (tile != null) {
                if (tile.view != null) {
                    tile.view.setTag(null);
                }
                tile.view = null;
                tile.bounds = null;
            }
        }

        Iterator<Region> sitr = connectors.iterator();
        while (sitr.hasNext()) {
            sitr.next().arc = null;
        }

        // The clears must come after both loops, since the loops walk these same lists.
        connectors.clear();
        tiles.clear();
        sortedTiles.clear();
    }

    public Round(int level) {
        this.level = level;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTileSize(float tileSize) {
        this.tileSize = tileSize;
    }

    public int getLevel() {
        return level;
    }

    public ArrayList<Region> getConnectors() {
        return connectors;
    }

    public boolean isPlaced() {
        return placed;
    }

}
