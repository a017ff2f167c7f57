/*
 * A LitePal-stored output channel record with integer node id, owning card id, type, resolution
 * and screen id. Its description defaults to an empty string rather than null.
 */
package com.garvotro.easycontrol.beans;

import org.litepal.crud.LitePalSupport;

/**
 * 代表主机的一个输出通道
 */
public class NodeOut extends LitePalSupport {
    public int id;
    public int NodeOutId;
    public int CardOutId;
    public int nodeType;
    public int nodeResolution;
    public int screenId;
    public String nodeDescribe="";//设备别名

    public int getCardOutId() {
        return CardOutId;
    }

    public String getNodeDescribe() {
        return nodeDescribe;
    }

    public int getNodeOutId() {
        return NodeOutId;
    }

    public int getNodeResolution() {
        return nodeResolution;
    }

    public int getNodeType() {
        return nodeType;
    }

    public int getScreenId() {
        return screenId;
    }

    /**
     * The field is capitalized CardOutId, so this assignment reaches it without this.; the same
     * holds in setNodeOutId.
     */
    public void setCardOutId(int cardOutId) {
        CardOutId = cardOutId;
    }

    public void setNodeDescribe(String nodeDescribe) {
        this.nodeDescribe = nodeDescribe;
    }

    public void setNodeOutId(int nodeOutId) {
        NodeOutId = nodeOutId;
    }

    public void setNodeResolution(int nodeResolution) {
        this.nodeResolution = nodeResolution;
    }

    public void setNodeType(int nodeType) {
        this.nodeType = nodeType;
    }

    public void setScreenId(int screenId) {
        this.screenId = screenId;
    }
}
