/*
 * A LitePal-saved record of one video window placed on a wall. It holds the video source id, the
 * owning plan id, the wall id, the input node id and the window bounds, stored as four double
 * columns. Fields marked ignore are not written by LitePal and live only in memory: an Android
 * Rect, the resolved NodeIn and NodeOut objects, the screen and child id lists and an opaque
 * command payload. The bounds can be set all at once from a RectF or from four values, or one edge
 * at a time. No method here keeps the rect field in step with them.
 */
package com.garvotro.easycontrol.beans;

import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

/**
 * 画面
 * <p>
 * videoID: 视频源
 * planID: 所属方案ID
 * rect: 所在的rect(litepal设置为ignore)
 * left: rect-left
 * top: rect-top
 * right: rect-right
 * bottom: rect-bottom
 */
public class PopVideo extends LitePalSupport {

    public int id;
    public int videoId;
    /**
     * Stays -1 until setPlanId or a direct write assigns a plan.
     */
    public int planId = -1;

    @Column(ignore = true)
    public Rect rect = new Rect();
    /**
     * Each bound is saved as its own column, and these four doubles are the persisted copy of the
     * window's position.
     */
    public double left = 0;
    public double top = 0;
    public double right = 0;
    public double bottom = 0;

    public int wallId;

    public int nodeInId;

    /**
     * These are runtime links only; of the node data, just nodeInId is written to the database.
     */
    @Column(ignore = true)
    public NodeIn nodeIn;
    @Column(ignore = true)
    public NodeOut nodeOut;
    @Column(ignore = true)
    public List<Integer> screenIDs;
    @Column(ignore = true)
    public List<Integer> childIds;
    @Column(ignore = true)
    public Object cmdData;

    /**
     * Widens the float edges into the saved doubles and leaves the ignored rect field unchanged.
     * For example, RectF(10f, 20f, 110f, 80f) gives left 10.0, top 20.0, right 110.0 and bottom
     * 80.0.
     */
    public void setRectF(RectF rectF) {
        this.left = rectF.left;
        this.top = rectF.top;
        this.right = rectF.right;
        this.bottom = rectF.bottom;
    }

    @Override
    public String toString() {
        return "PopVideo{" +
                "id=" + id +
                ", videoId=" + videoId +
                ", planId=" + planId +
                ", rect=" + rect +
                ", left=" + left +
                ", top=" + top +
                ", right=" + right +
                ", bottom=" + bottom +
                ", wallId=" + wallId +
                ", nodeInId=" + nodeInId +
                ", nodeIn=" + nodeIn +
                ", nodeOut=" + nodeOut +
                ", screenIDs=" + screenIDs +
                ", childIds=" + childIds +
                ", cmdData=" + cmdData +
                '}';
    }

    /**
     * Does the same job as setRectF, taking doubles in the order left, top, right, bottom.
     */
    public void setSize(double newL, double newT, double newR, double newB) {
        left = newL;
        top = newT;
        right = newR;
        bottom = newB;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    /**
     * Swaps only the in-memory reference; the four saved bounds keep their old values.
     */
    public void setRect(Rect rect) {
        this.rect = rect;
    }

    public void setLeft(double left) {
        this.left = left;
    }

    public void setRight(double right) {
        this.right = right;
    }

    public void setTop(double top) {
        this.top = top;
    }

    public void setBottom(double bottom) {
        this.bottom = bottom;
    }

    public int getVideoId() {
        return videoId;
    }

    public int getPlanId() {
        return planId;
    }

    public Rect getRect() {
        return rect;
    }


    public double getBottom() {
        return bottom;

    }

    public double getLeft() {
        return left;

    }

    public double getRight() {
        return right;

    }

    public double getTop() {
        return top;

    }

    public NodeIn getNodeIn() {
        return nodeIn;
    }


    public void setNodeIn(NodeIn nodeIn) {
        this.nodeIn = nodeIn;
    }

    public int getNodeInId() {
        return nodeInId;
    }

    public void setNodeInId(int nodeInId) {
        this.nodeInId = nodeInId;
    }

    public void setNodeOut(NodeOut currentDecoder) {
        this.nodeOut = currentDecoder;
    }

    public NodeOut getNodeOut() {
        return nodeOut;
    }

    public int getWallId() {
        return wallId;
    }

    public void setWallId(int wallId) {
        this.wallId = wallId;
    }

    public List<Integer> getScreenIDs() {
        return screenIDs;
    }

    public void setScreenIDs(List<Integer> screenID) {
        this.screenIDs = screenID;
    }

    /**
     * Creates an empty list on first use, so callers can add ids without a null check, and returns
     * that same list on later calls; getScreenIDs has no such fallback and may return null.
     */
    public List<Integer> getChildId() {
        if (childIds == null) childIds = new ArrayList<>();
        return childIds;
    }

    public void setCmdData(Object cmdData) {
        this.cmdData = cmdData;
    }

    public Object getCmdData() {
        return cmdData;
    }
}
