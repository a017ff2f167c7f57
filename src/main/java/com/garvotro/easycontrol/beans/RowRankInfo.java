/*
 * Holds where one splice-wall point lies, as six public ints set by the constructor: a small
 * cell's index, column and row, and the index, column and row of its screen. There are getters for
 * all of them except position, which is read through its field.
 */
package com.garvotro.easycontrol.beans;

/**
 * 拼接墙上一个点所在的格子信息
 * <p>
 * position: 小格子序号（逐行编号）
 * x, y: 小格子所在的列、行
 * screenIndex: 所在屏幕的序号（逐行编号）
 * column, row: 所在屏幕的列、行
 */
public class RowRankInfo {
    public int position;
    public int x;
    public int y;
    public int screenIndex;
    public int column;
    public int row;

    public RowRankInfo(int position, int x, int y, int screenIndex, int column, int row) {
        this.position = position;
        this.x = x;
        this.y = y;
        this.screenIndex = screenIndex;
        this.column = column;
        this.row = row;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getScreenIndex() {
        return screenIndex;
    }

    public int getColumn() {
        return column;
    }

    public int getRow() {
        return row;
    }
}
