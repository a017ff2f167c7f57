/*
 * A LitePal-stored plan with a plan id, name, check state and the row and column used for
 * projection. The two-argument constructor sets only planID and name, which leaves wallID,
 * checkState, screenRank and screenRow at 0.
 */
package com.garvotro.easycontrol.beans;

import org.litepal.crud.LitePalSupport;

//代表一个预案
public class Plan extends LitePalSupport {
    public int id;//数据库主键
    public int wallID;//预案所属的屏幕墙ID
    public int planID;//预案的ID
    public String name;//预案名称
    public int checkState;//表示该预案是否被勾选
    public int screenRank;//设定表示投屏的列
    public int screenRow;//设定表示投屏的行

    public Plan() {
    }

    public Plan(int planID, String name) {
        this.planID = planID;
        this.name = name;
    }

    public int getCheckState() {
        return checkState;
    }

    public String getName() {
        return name;
    }

    public int getPlanID() {
        return planID;
    }

    public int getScreenRank() {
        return screenRank;
    }

    public int getScreenRow() {
        return screenRow;
    }

    public int getWallID() {
        return wallID;
    }

    public void setCheckState(int checkState) {
        this.checkState = checkState;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlanID(int planID) {
        this.planID = planID;
    }

    public void setScreenRank(int screenRank) {
        this.screenRank = screenRank;
    }

    public void setScreenRow(int screenRow) {
        this.screenRow = screenRow;
    }

    public void setWallID(int wallID) {
        this.wallID = wallID;
    }

    @Override
    public String toString() {
        // toString leaves out the id primary key, so two rows with equal other fields print the
        // same.
        return "Plan{" +
                "wallID=" + wallID +
                ", planID=" + planID +
                ", name='" + name + '\'' +
                ", checkState=" + checkState +
                ", screenRank=" + screenRank +
                ", screenRow=" + screenRow +
                '}';
    }
}
