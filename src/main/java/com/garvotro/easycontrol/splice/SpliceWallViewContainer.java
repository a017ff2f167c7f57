/*
 * Holds several SpliceWallViews as full-size children, keeps them in a map by wall ID and shows
 * one at a time. Adding a wall makes it the visible current wall, and showWall hides every
 * registered wall before revealing the chosen one. Listener and grid-control settings go only to
 * the walls registered at the time of the call. Clearing all pop videos is tracked by counting
 * each wall's empty callback.
 */
package com.garvotro.easycontrol.splice;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.EmptyUtils;

public class SpliceWallViewContainer extends FrameLayout {
    /**
     * Keyed by getWallID() at add time. Iterating the key set of a ConcurrentHashMap does not
     * throw if another thread changes the map.
     */
    public ConcurrentHashMap<Integer, SpliceWallView> wallViews = new ConcurrentHashMap<>();
    /**
     * The wall last chosen by showWall; null after clearWalls or when showWall gets an unknown ID.
     */
    public SpliceWallView currentWall;
    public SpliceWallViewContainer(@NonNull Context context) {
        this(context, null);
    }

    public SpliceWallViewContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpliceWallViewContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initContainer();
    }

    public final void initContainer() {

    }

    /**
     * An empty argument is returned unchanged without being registered. A wall whose ID is already
     * in the map replaces that map entry.
     */
    public SpliceWallView addWall(SpliceWallView wallView) {
        if (EmptyUtils.isEmpty(wallView)){
            return  wallView;
        }
        wallViews.put(wallView.getWallID(), wallView);
        addView(wallView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showWall(wallView.getWallID());
        return wallView;
    }

    /**
     * Each wall clears its pop videos with closed=true before its listeners are detached, so later
     * notifyViewRemoved calls on those views go to stopOrRemove rather than to a listener.
     */
    public void clearWalls(){
        Set<Integer> wallIds = wallViews.keySet();
        for (Integer id : wallIds) {
            SpliceWallView spliceWallView = this.wallViews.get(id);
            if (EmptyUtils.isEmpty(spliceWallView)){
                continue;
            }
            spliceWallView.clearPopVideos(null, true);
            spliceWallView.setControlListener(null);
            spliceWallView.setIsControlListener(null);
        }
        currentWall = null;
        removeAllViews();
        wallViews.clear();
    }

    public SpliceWallView getCurrentWall() {
        return currentWall;
    }

    public SpliceWallView getWall(int wallId) {
        return wallViews.get(wallId);
    }

    /**
     * An unknown ID sets currentWall to null and returns null without changing any visibility.
     */
    public SpliceWallView showWall(int wallId) {
        currentWall = wallViews.get(wallId);
        if (EmptyUtils.isEmpty(currentWall)){
            return null;
        }
        Set<Integer> wallIds = wallViews.keySet();
        for (Integer id : wallIds) {
            SpliceWallView spliceWallView = this.wallViews.get(id);
            if (EmptyUtils.isEmpty(spliceWallView)){
                continue;
            }
            spliceWallView.setVisibility(View.GONE);
        }
        currentWall.setVisibility(VISIBLE);
        return currentWall;
    }

    /**
     * Only walls registered now receive the listener; walls added afterwards keep their own.
     */
    public void setControlListener(SpliceWallView.ControlListener controlListener) {
        Set<Integer> wallIds = wallViews.keySet();
        for (Integer id : wallIds) {
            SpliceWallView spliceWallView = this.wallViews.get(id);
            if (EmptyUtils.isEmpty(spliceWallView)){
                continue;
            }
            spliceWallView.setControlListener(controlListener);
        }
    }

    public void setGridControl(boolean gridControl) {
        Set<Integer> wallIds = wallViews.keySet();
        for (Integer id : wallIds) {
            SpliceWallView spliceWallView = this.wallViews.get(id);
            if (EmptyUtils.isEmpty(spliceWallView)){
                continue;
            }
            spliceWallView.setGridControl(gridControl);
        }
    }

    /**
     * Number of walls that have reported empty since the last setOnRemoveAllPopVideoListener call.
     */
    public int removeCount = 0;

    /**
     * Clears every wall with closed=false and calls onAllRemoved when the count of empty callbacks
     * reaches the map size, e.g. on the third callback with three walls. With playback off, each
     * wall reports during this loop; with no walls, onAllRemoved is never called.
     */
    public void setOnRemoveAllPopVideoListener(OnRemoveAllListener listener) {
        removeCount = 0;
        Set<Integer> wallIds = wallViews.keySet();
        for (Integer id : wallIds) {
            SpliceWallView spliceWallView = wallViews.get(id);
            spliceWallView.clearPopVideos(new SpliceWallView.OnEmptyListener() {
                @Override
                public void onEmpty() {
                    removeCount += 1;
                    if (wallViews.size() == removeCount) {
                        listener.onAllRemoved();
                    }
                }
            }, false);
        }
    }

    public interface OnRemoveAllListener {
        void onAllRemoved();
    }

}
