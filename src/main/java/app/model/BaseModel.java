/*
 * Empty serializable base type that holds no state.
 */
package app.model;

import java.io.Serializable;

public class BaseModel implements Serializable {

    public BaseModel() {
    }

}
