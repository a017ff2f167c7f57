/*
 * Stand-in for RecyclerSwipeAdapter of the daimajia "swipe" library (com.daimajia.swipe), which
 * no registry serves. Written for this project from its callers (PlanListAdapter).
 *
 * A RecyclerView adapter whose rows are SwipeLayouts. Opening one row closes the others (the
 * library's Single mode, the only one the project uses); a row is closed when its view is recycled, so a reused view never shows
 * another item's buttons.
 */
package com.daimajia.swipe.adapters;

import android.support.v7.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.interfaces.SwipeAdapterInterface;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The mode is always Single, and no setMode, openItem or closeAllItems is provided as in the
 * library's adapter. Open state is tied to the row view and dropped on recycle, whereas the
 * library tracks it by position and restores it on bind.
 */
public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> implements SwipeAdapterInterface {

    private final Set<SwipeLayout> openLayouts = new HashSet<>();
    // Rows whose SwipeLayout already reports to this adapter.
    private final Set<SwipeLayout> registered = Collections.newSetFromMap(new WeakHashMap<SwipeLayout, Boolean>());

    private final SwipeLayout.SwipeListener modeListener = new SwipeLayout.SwipeListener() {
        @Override
        public void onStartOpen(SwipeLayout layout) {
            for (SwipeLayout other : new HashSet<>(openLayouts)) {
                if (other != layout) other.close();
            }
        }

        @Override
        public void onOpen(SwipeLayout layout) {
            openLayouts.add(layout);
        }

        @Override
        public void onStartClose(SwipeLayout layout) {
        }

        @Override
        public void onClose(SwipeLayout layout) {
            openLayouts.remove(layout);
        }

        @Override
        public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
        }

        @Override
        public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
        }
    };

    @Override
    public void onViewAttachedToWindow(VH holder) {
        super.onViewAttachedToWindow(holder);
        if (holder.itemView instanceof SwipeLayout && registered.add((SwipeLayout) holder.itemView)) {
            ((SwipeLayout) holder.itemView).addSwipeListener(modeListener);
        }
    }

    @Override
    public void onViewRecycled(VH holder) {
        super.onViewRecycled(holder);
        if (holder.itemView instanceof SwipeLayout) {
            ((SwipeLayout) holder.itemView).close();
        }
    }
}
