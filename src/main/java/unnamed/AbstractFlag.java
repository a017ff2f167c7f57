/*
 * Serializable generic base type holding only a public enabled flag.
 */
package unnamed;

import java.io.Serializable;

public abstract class AbstractFlag<T> implements Serializable {
    public boolean enabled;
}
