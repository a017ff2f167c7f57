/*
 * A LitePal-stored record for an output card that holds its card id, type, state and nodeOutNum as
 * integers. It has no accessors for id, and toString leaves id out.
 */
package com.garvotro.easycontrol.beans;

import org.litepal.crud.LitePalSupport;

public class CardOut extends LitePalSupport {
    public int id;
    public int cardOutId;
    public int cardType;
    public int OutState;
    public int nodeOutNum;

    public int getCardOutId() {
        return cardOutId;
    }

    public int getCardType() {
        return cardType;
    }

    public int getNodeOutNum() {
        return nodeOutNum;
    }

    public int getOutState() {
        return OutState;
    }

    public void setCardOutId(int cardOutId) {
        this.cardOutId = cardOutId;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setNodeOutNum(int nodeOutNum) {
        this.nodeOutNum = nodeOutNum;
    }

    /**
     * this. is required because the parameter has the same capitalized name as the field.
     */
    public void setOutState(int OutState) {
        this.OutState = OutState;
    }

    @Override
    public String toString() {
        return "CardOut{" +
                "cardOutId=" + cardOutId +
                ", cardType=" + cardType +
                ", OutState=" + OutState +
                ", nodeOutNum=" + nodeOutNum +
                '}';
    }
}
