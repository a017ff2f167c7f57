/*
 * A LitePal-stored pairing of an output-card id, carOutId, with an integer type, with getters,
 * setters and a toString.
 */
package com.garvotro.easycontrol.beans;

import org.litepal.crud.LitePalSupport;

/**
 * 发送卡（卡类型）
 */
public class CardOutType extends LitePalSupport {
    public int id;
    public int carOutId ;
    public int type;

    public int getCarOutId() {
        return carOutId;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public void setCarOutId(int carOutId) {
        this.carOutId = carOutId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // The toString prefix reads CarOutType, not the class name, so log output shows that
        // label.
        return "CarOutType{" +
                "id=" + id +
                ", carOutId=" + carOutId +
                ", type=" + type +
                '}';
    }
}
