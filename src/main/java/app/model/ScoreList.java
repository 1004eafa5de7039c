/*
 * Serializable type with no fields of its own.
 */
package app.model;

import java.io.Serializable;
import java.util.LinkedList;

public class ScoreList implements Serializable {

    public ScoreList() {
        new LinkedList<>();
    }

}
