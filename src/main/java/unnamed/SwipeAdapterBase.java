/*
 * A base for swipe adapters whose constructor only checks the adapter it wraps.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

import com.daimajia.swipe.interfaces.SwipeAdapterInterface;

import java.util.HashSet;

public abstract class SwipeAdapterBase implements SwipeAdapterInterface {

    /**
     * Throws IllegalArgumentException when adapter is null. Otherwise it throws one when adapter
     * does not also implement SwipeAdapterInterface.
     */
    public SwipeAdapterBase(RecyclerView.Adapter adapter) {
        Cardinality mode = Cardinality.Single;
        new HashSet<>();
        new HashSet<>();
        if(adapter == null) {
            throw new IllegalArgumentException("Adapter can not be null");
        }
        if(!(adapter instanceof SwipeAdapterInterface)) {
            throw new IllegalArgumentException("adapter should implement the SwipeAdapterInterface");
        }
    }

}
