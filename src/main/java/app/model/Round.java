package app.model;


import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * Per-level board state: the tile list, a TreeSet sorted by tile order, and the sprite regions.
 */
public class Round {

    public int level;

    public float offsetY;
    public float offsetX;
    public float gap;
    public float height;
    public float width;

    public float speed;
    public long timestamp;

    public ArrayList<Tile> tiles = new ArrayList<Tile>(10);
    /**
     * Relies on Tile.compareTo, so two tiles with the same order share one slot.
     */
    public TreeSet<Tile> sortedTiles = new TreeSet<Tile>();

    public ArrayList<Region> sprites = new ArrayList<Region>();

    public long startTime = 0;
    public long endTime = 0;

    public boolean paused = false;

    /**
     * Drops each tile's view tag, view and bounds, and each region's sprite, before emptying all
     * three collections.
     */
    public void clearTiles() {

        Tile tile;

        Iterator<Tile> itr = tiles.iterator();
        while (itr.hasNext()) {
            tile = itr.next();
            // Null entries in the list are skipped.
            if (tile != null) {
                if (tile.view != null) {
                    tile.view.setTag(null);
                }
                tile.view = null;
                tile.bounds = null;
            }
        }

        Iterator<Region> sitr = sprites.iterator();
        while (sitr.hasNext()) {
            sitr.next().sprite = null;
        }

        sprites.clear();
        tiles.clear();
        sortedTiles.clear();
    }

    public Round(int level) {
        this.level = level;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public int getLevel() {
        return level;
    }

    public ArrayList<Region> getSprites() {
        return sprites;
    }

    public boolean isPaused() {
        return paused;
    }

}
