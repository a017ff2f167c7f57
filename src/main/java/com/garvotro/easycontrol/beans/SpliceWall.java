/*
 * LitePal-saved settings for one spliced display wall. The grid is row by rank screens, 3 by 3 by
 * default. Each screen's resolution defaults to 1920 landscape by 1080 vertical. NodeOutResolution
 * defaults to 1 and type to 0; neither value is interpreted here.
 */
package com.garvotro.easycontrol.beans;

import org.litepal.crud.LitePalSupport;

/**
 * 拼接墙model
 * <p>
 * wallId: 拼接墙 id
 * row: 矩阵行数
 * rank: 矩阵列数
 */
public class SpliceWall extends LitePalSupport {
    public int id;
    public int wallId = 0;
    /**
     * With these defaults a new wall describes nine screens until setRow or setRank changes the
     * grid.
     */
    public int row = 3;
    public int rank = 3;
    public int NodeOutResolution = 1;
    // 屏幕分辨率
    public int ScreenLandScapeRes = 1920;
    public int ScreenVerticalRes = 1080;
    public int type = 0;

    public int getWallId() {
        return wallId;
    }

    public void setWallId(int wallId) {
        this.wallId = wallId;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getNodeOutResolution() {
        return NodeOutResolution;
    }

    /**
     * The parameter name differs from the field, but this writes NodeOutResolution.
     */
    public void setNodeOutResolution(int nodeResolution) {
        this.NodeOutResolution = nodeResolution;
    }

    public int getScreenLandScapeRes() {
        return ScreenLandScapeRes;
    }

    public void setScreenLandScapeRes(int screenLandScapeRes) {
        ScreenLandScapeRes = screenLandScapeRes;
    }

    public int getScreenVerticalRes() {
        return ScreenVerticalRes;
    }

    public void setScreenVerticalRes(int screenVerticalRes) {
        ScreenVerticalRes = screenVerticalRes;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Leaves out the database id, so two walls with the same settings print identically.
     */
    @Override
    public String toString() {
        return "SpliceWall{" +
                "wallId=" + wallId +
                ", row=" + row +
                ", rank=" + rank +
                ", NodeOutResolution=" + NodeOutResolution +
                ", ScreenLandScapeRes=" + ScreenLandScapeRes +
                ", ScreenVerticalRes=" + ScreenVerticalRes +
                ", type=" + type +
                '}';
    }
}
