/*
 * A LitePal-stored input node that is also Serializable. It holds its node id, owning card id
 * (CardInId), type, IP, MAC, display text, description and a position. Getters and setters cover
 * every field except id, and toString prints every field.
 */
package com.garvotro.easycontrol.beans;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class shape, and
 * changing the fields changes that value.
 */
public class NodeIn extends LitePalSupport implements Serializable {
    public int id;
    public int NodeInId ;
    public int CardInId;
    public int nodeType;
    public String nodeIp ;
    public String nodeMac;
    public String nodeText;
    public String nodeDescribe;
    public int position;


    public int getCardInId() {
        return CardInId;
    }

    public String getNodeDescribe() {
        return nodeDescribe;
    }

    public int getNodeInId() {
        return NodeInId;
    }

    public String getNodeIp() {
        return nodeIp;
    }

    public String getNodeMac() {
        return nodeMac;
    }

    public String getNodeText() {
        return nodeText;
    }

    public int getNodeType() {
        return nodeType;
    }

    public int getPosition() {
        return position;
    }

    /**
     * The fields CardInId and NodeInId are capitalized while their parameters are not, so these
     * setters assign without this.; renaming a parameter to match a field would make the line
     * assign the parameter to itself.
     */
    public void setCardInId(int cardInId) {
        CardInId = cardInId;
    }

    public void setNodeDescribe(String nodeDescribe) {
        this.nodeDescribe = nodeDescribe;
    }

    public void setNodeInId(int nodeInId) {
        NodeInId = nodeInId;
    }

    public void setNodeIp(String nodeIp) {
        this.nodeIp = nodeIp;
    }

    public void setNodeMac(String nodeMac) {
        this.nodeMac = nodeMac;
    }

    public void setNodeText(String nodeText) {
        this.nodeText = nodeText;
    }

    public void setNodeType(int nodeType) {
        this.nodeType = nodeType;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public String toString() {
        return "NodeIn{" +
                "id=" + id +
                ", NodeInId=" + NodeInId +
                ", CardInId=" + CardInId +
                ", nodeType=" + nodeType +
                ", nodeIp='" + nodeIp + '\'' +
                ", nodeMac='" + nodeMac + '\'' +
                ", nodeText='" + nodeText + '\'' +
                ", nodeDescribe='" + nodeDescribe + '\'' +
                ", position=" + position +
                '}';
    }
}
