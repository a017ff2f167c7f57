/*
 * A LitePal-saved link from one screen position on a wall to the output node that drives it. Each
 * row holds a wall id, a screen index and a node-out id, all 0 until set, and toString leaves out
 * the database id.
 */
package com.garvotro.easycontrol.beans;

import org.litepal.crud.LitePalSupport;

public class WallNode  extends LitePalSupport {

    public int id;
    public int wallId;
    public int screenIndex;
    public int nodeOutId;

    public int getWallId() {
        return wallId;
    }

    public void setWallId(int wallId) {
        this.wallId = wallId;
    }


    public int getScreenIndex() {
        return screenIndex;
    }

    public void setScreenIndex(int screenIndex) {
        this.screenIndex = screenIndex;
    }

    public int getNodeOutId() {
        return nodeOutId;
    }

    public void setNodeOutId(int nodeOutId) {
        this.nodeOutId = nodeOutId;
    }


    @Override
    public String toString() {
        return "WallNode{" +
                " wallId=" + wallId +
                ", screenIndex=" + screenIndex +
                ", nodeOutId=" + nodeOutId +
                '}';
    }
}
