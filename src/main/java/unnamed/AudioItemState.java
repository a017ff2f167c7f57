/*
 * Mutable state for one audio input row. The constructor fixes id and name, and state stays 2
 * until setState changes it.
 */
package unnamed;

/**
 * 音频输入一项：输入编号、显示名称、播放状态（0 播放，1 暂停，2 停止）。
 */
public class AudioItemState {
    public int id;
    public String name;
    public int state = 2;

    public AudioItemState(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
