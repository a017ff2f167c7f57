/*
 * Declares two final index-mapping methods on a list and an index; as shown, calling either one
 * throws.
 */
package unnamed;

import java.util.List;

public abstract class ListIndexer<T> {

    public final int indexOf(List<T> list, int index) {
        throw null;
    }

    public final int resolveIndex(int index) {
        throw null;
    }
}
