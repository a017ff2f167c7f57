/*
 * A LitePal-stored record that links an audio input id to an audio output id with an integer
 * state. It has plain getters and setters, plus a toString that lists all four fields.
 */
package com.garvotro.easycontrol.beans;

import org.litepal.crud.LitePalSupport;

/**
 * 绑定
 */
public class AudioBinding extends LitePalSupport {
    public int id;
    /**
     * Starts at -1 rather than 0, so a binding whose input was never set still reads -1.
     */
    public int audioIn_Id = -1;
    public int audioOut_Id;
    public int state;

    public int getAudioIn_Id() {
        return audioIn_Id;
    }

    public int getAudioOut_Id() {
        return audioOut_Id;
    }

    public int getId() {
        return id;
    }

    public int getState() {
        return state;
    }

    public void setAudioIn_Id(int audioIn_Id) {
        this.audioIn_Id = audioIn_Id;
    }

    public void setAudioOut_Id(int audioOut_Id) {
        this.audioOut_Id = audioOut_Id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return "AudioBinding{" +
                "id=" + id +
                ", audioIn_Id=" + audioIn_Id +
                ", audioOut_Id=" + audioOut_Id +
                ", state=" + state +
                '}';
    }
}
