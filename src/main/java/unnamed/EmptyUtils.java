/*
 * Null and emptiness checks. isEmpty treats null as empty and also recognises arrays, char
 * sequences, collections, maps and the Android sparse containers; the two narrower helpers check
 * only a collection or a map.
 */
package unnamed;

import android.support.v4.util.LongSparseArray;
import android.support.v4.util.SimpleArrayMap;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.util.SparseLongArray;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public final class EmptyUtils {

    /**
     * Any non-null object whose type matches none of these branches, or which has at least one
     * element, returns false.
     */
    public static boolean isEmpty(Object o) {
        if (o == null) {
            return true;
        } else if (o.getClass().isArray() && Array.getLength(o) == 0) {
            return true;
        } else if ((o instanceof CharSequence) && o.toString().length() == 0) {
            return true;
        } else if ((o instanceof Collection) && ((Collection) o).isEmpty()) {
            return true;
        } else if ((o instanceof Map) && ((Map) o).isEmpty()) {
            return true;
        } else if ((o instanceof SimpleArrayMap) && ((SimpleArrayMap) o).isEmpty()) {
            return true;
        } else if ((o instanceof SparseArray) && ((SparseArray) o).size() == 0) {
            return true;
        } else if ((o instanceof SparseBooleanArray) && ((SparseBooleanArray) o).size() == 0) {
            return true;
        } else if ((o instanceof SparseIntArray) && ((SparseIntArray) o).size() == 0) {
            return true;
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2 && o instanceof SparseLongArray && ((SparseLongArray) o).size() == 0) {
            return true;
        } else if ((o instanceof LongSparseArray) && ((LongSparseArray) o).size() == 0) {
            return true;
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN && o instanceof android.util.LongSparseArray
                && ((android.util.LongSparseArray) o).size() == 0) {
            return true;
        }
        return false;
    }

    public static boolean isNull(Object o) {
        return o == null;
    }

    /**
     * Null and an empty collection both count as empty.
     */
    public static boolean isCollectionEmpty(Collection sequence) {
        return sequence == null || sequence.isEmpty();
    }

    public static boolean isMapEmpty(Map map) {
        return map == null || map.isEmpty();
    }

}
