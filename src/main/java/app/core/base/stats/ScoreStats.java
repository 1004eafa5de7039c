package app.core.base.stats;

import app.model.Position;

/**
 * The stats that the score chart is drawn with.
 */
public class ScoreStats {
    public Position position;
}
