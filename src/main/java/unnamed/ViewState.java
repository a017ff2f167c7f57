/*
 * A mutable holder for one control's state: an int state that starts at 0, a ConfigSpec, an
 * untyped packet, tag and command index, and a Callback. Each getter and setter reads or writes
 * its field directly with no checks. The fields are also public, so direct access and the
 * accessors see the same values.
 */
package unnamed;

/**
 *   功能描述：控件状态变量
 */
public  class   ViewState {
    public int state = 0;
    public ConfigSpec config;
    public Object packet;
    public Object tag;
    public Object commandIndex;
    public Callback callback;


    public Object getTag()
    {
        return tag;
    }

    public Callback getCallback()
    {
        return callback;
    }

    public Object getPacket()
    {
        return packet;
    }

    public int getState()
    {
        return state;
    }

    public ConfigSpec getConfig()
    {
        return config;
    }

    public Object getCommandIndex()
    {
        return commandIndex;
    }

    public void setTag(Object value)
    {
        tag = value;
    }

    public void setCallback(Callback value)
    {
        callback = value;
    }

    public void setPacket(Object value)
    {
        packet = value;
    }

    public void setState(int value)
    {
        state = value;
    }

    public void setConfig(ConfigSpec value)
    {
        config = value;
    }

    public void setCommandIndex(Object value)
    {
        commandIndex = value;
    }
}
