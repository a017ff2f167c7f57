/*
 * A LitePal-stored record for an input card. It holds integer id, card id, type and state, plus
 * text fields for description, MAC, IP and display text. It has only plain getters and setters,
 * none of them for id, and no toString.
 */
package com.garvotro.easycontrol.beans;

import org.litepal.crud.LitePalSupport;

public class CardIn extends LitePalSupport {
    public int id;
    public int cardInId ;
    public int cardType;
    public String cardDescribe;
    public String cardMac;
    public String cardIp;
    public String cardText;
    public int InState;

    public String getCardDescribe() {
        return cardDescribe;
    }

    public int getCardInId() {
        return cardInId;
    }

    public String getCardIp() {
        return cardIp;
    }

    public String getCardMac() {
        return cardMac;
    }

    public String getCardText() {
        return cardText;
    }

    public int getCardType() {
        return cardType;
    }

    public int getInState() {
        return InState;
    }

    public void setCardDescribe(String cardDescribe) {
        this.cardDescribe = cardDescribe;
    }

    public void setCardInId(int cardInId) {
        this.cardInId = cardInId;
    }

    public void setCardIp(String cardIp) {
        this.cardIp = cardIp;
    }

    public void setCardMac(String cardMac) {
        this.cardMac = cardMac;
    }

    public void setCardText(String cardText) {
        this.cardText = cardText;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    /**
     * The parameter has the same capitalized name as the field, so this. is needed; without it the
     * assignment would only change the parameter.
     */
    public void setInState(int InState) {
        this.InState = InState;
    }
}
