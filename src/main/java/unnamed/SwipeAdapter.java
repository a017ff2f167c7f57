/*
 * A concrete subclass that passes the wrapped RecyclerView adapter up to the base class checks.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

public class SwipeAdapter extends SwipeAdapterBase {
    public SwipeAdapter(RecyclerView.Adapter adapter) {
        super(adapter);
    }

}
