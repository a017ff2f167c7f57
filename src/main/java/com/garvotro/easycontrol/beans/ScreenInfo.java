/*
 * A LitePal-saved description of one screen: the output node and wall it belongs to, its
 * resolution in landscape and in portrait, and its frame rate. One constructor sets only the
 * resolutions and fps; the other also sets the screen and node ids. getText turns the landscape
 * resolution into a short label.
 */
package com.garvotro.easycontrol.beans;

import org.litepal.crud.LitePalSupport;

/**
 * 屏幕信息
 * <p>
 * screenId: 屏幕id
 * nodeOutId: nodeout id
 * horResolution: 横屏态水平分辨率
 * verResolution: 横屏态垂直分辨率
 * tHorResolution: 竖屏态水平分辨率
 * tVerResolution: 竖屏态垂直分辨率
 * fps: 帧率
 */
public class ScreenInfo extends LitePalSupport {
    public long id;
    /**
     * Defaults to 100; neither constructor sets it, so it only changes through setWallID or a
     * direct write.
     */
    public int wallID = 100;
    public int screenId;
    public int nodeOutId;
    public int horResolution;
    public int verResolution;
    public int tHorResolution;
    public int tVerResolution;
    public int fps;

    /**
     * Leaves every field at its default: the ids and resolutions at 0 and wallID at 100.
     */
    public ScreenInfo() {
    }

    /**
     * Leaves screenId and nodeOutId at 0. The t-prefixed pair holds the portrait resolution,
     * following the class comment.
     */
    public ScreenInfo(int horResolution, int verResolution, int tHorResolution, int tVerResolution,
                      int fps) {

        this.horResolution = horResolution;
        this.verResolution = verResolution;
        this.tHorResolution = tHorResolution;
        this.tVerResolution = tVerResolution;
        this.fps = fps;
    }


    /**
     * nodeOutId comes before screenId in the arguments, the reverse of the field order, so callers
     * must pass them in this order.
     */
    public ScreenInfo(int nodeOutId, int screenId, int horResolution, int verResolution, int tHorResolution, int tVerResolution,
                      int fps) {
        this.screenId = screenId;
        this.nodeOutId = nodeOutId;
        this.horResolution = horResolution;
        this.verResolution = verResolution;
        this.tHorResolution = tHorResolution;
        this.tVerResolution = tVerResolution;
        this.fps = fps;
    }


    public int getFps() {
        return fps;
    }

    public int gettHorResolution() {
        return tHorResolution;
    }

    public int getHorResolution() {
        return horResolution;
    }

    public int gettVerResolution() {
        return tVerResolution;
    }

    public int getVerResolution() {
        return verResolution;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public void settHorResolution(int tHorResolution) {
        this.tHorResolution = tHorResolution;
    }

    public void setHorResolution(int horResolution) {
        this.horResolution = horResolution;
    }

    public void settVerResolution(int tVerResolution) {
        this.tVerResolution = tVerResolution;
    }

    public void setVerResolution(int verResolution) {
        this.verResolution = verResolution;
    }

    public void setScreenId(int screenId) {
        this.screenId = screenId;
    }

    public int getScreenId() {
        return screenId;
    }

    public void setNodeOutId(int nodeOutId) {
        this.nodeOutId = nodeOutId;
    }

    public int getNodeOutId() {
        return nodeOutId;
    }

    public void setWallID(int wallID) {
        this.wallID = wallID;
    }

    public int getWallID() {
        return wallID;
    }

    /**
     * Uses only the landscape pair, and the rate suffix is fixed text rather than fps. With 1920
     * and 1080 the result is "1920x1080P@60" even when fps is 30.
     */
    public String getText() {
        return horResolution + "x" + verResolution + "P@60";
    }

    /**
     * Leaves out the database id.
     */
    @Override
    public String toString() {
        return "ScreenInfo{" +
                " wallID=" + wallID +
                ", screenId=" + screenId +
                ", nodeOutId=" + nodeOutId +
                ", horResolution=" + horResolution +
                ", verResolution=" + verResolution +
                ", tHorResolution=" + tHorResolution +
                ", tVerResolution=" + tVerResolution +
                ", fps=" + fps +
                '}';
    }
}
