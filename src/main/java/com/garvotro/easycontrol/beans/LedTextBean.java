/*
 * A LitePal-stored LED text or image entry. It holds an ledId, the text, and display settings:
 * colour, font, speed, padding, background, layout and transparency. The defaults are red text, a
 * black background, the 小 font, and zero for speed and padding. The two colour setters fall back
 * to those same defaults on null or empty input, while every other setter stores its argument as
 * given.
 */
package com.garvotro.easycontrol.beans;

import android.text.TextUtils;

import org.litepal.crud.LitePalSupport;

/**
 * LED屏的文本、图片对象
 */
public class LedTextBean extends LitePalSupport {
    public long id;
    public long ledId;
    public String text;
    /**
     * Stored as a string. setTextColor keeps any non-empty value as given, for example #00FF00,
     * and restores #FF0000 for null or empty input.
     */
    public String textColor = "#FF0000";
    public String textFont = "小";
    public int speed = 0;
    public int imgPadding = 0;
    public String imgBackground = "#000000";
    /**
     * textLayout and transparency have no initializer, so a new bean starts with both at 0.
     */
    public int textLayout;
    public int transparency;


    public long getId() {
        return id;
    }

    public String getImgBackground() {
        return imgBackground;
    }

    public int getImgPadding() {
        return imgPadding;
    }

    public long getLedId() {
        return ledId;
    }

    public int getSpeed() {
        return speed;
    }

    public String getText() {
        return text;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getTextFont() {
        return textFont;
    }

    public int getTextLayout() {
        return textLayout;
    }

    public int getTransparency() {
        return transparency;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImgBackground(String imgBackground) {
        // TextUtils.isEmpty treats null and an empty string alike, so both setImgBackground(null)
        // and setImgBackground("") leave #000000.
        if(!TextUtils.isEmpty(imgBackground)){
            this.imgBackground = imgBackground;
        }else {
            this.imgBackground = "#000000";
        }
    }

    public void setImgPadding(int imgPadding) {
        this.imgPadding = imgPadding;
    }

    public void setLedId(long ledId) {
        this.ledId = ledId;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextColor(String textColor) {
        if(!TextUtils.isEmpty(textColor)){
            this.textColor = textColor;
        }else {
            this.textColor = "#FF0000";
        }
    }

    /**
     * Unlike the colour setters, this stores null or empty input as given instead of restoring the
     * 小 default.
     */
    public void setTextFont(String textFont) {
        this.textFont = textFont;
    }

    public void setTextLayout(int textLayout) {
        this.textLayout = textLayout;
    }

    public void setTransparency(int transparency) {
        this.transparency = transparency;
    }

    @Override
    public String toString() {
        return "LedTextBean{" +
                "id=" + id +
                ", ledId=" + ledId +
                ", text='" + text + '\'' +
                ", textColor='" + textColor + '\'' +
                ", textFont='" + textFont + '\'' +
                ", speed=" + speed +
                ", imgPadding=" + imgPadding +
                ", imgBackground='" + imgBackground + '\'' +
                ", textLayout=" + textLayout +
                ", transparency=" + transparency +
                '}';
    }
}
