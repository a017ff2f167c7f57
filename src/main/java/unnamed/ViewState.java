package unnamed;

/**
 *   功能描述：控件状态变量
 */
public  class   ViewState {
    /**
     * Plain holder with public fields. state starts at 0, and every other field stays null until
     * its setter runs.
     */
    public int state = 0;
    public ConfigSpec config;
    public Object primary;
    public Object result;
    public Object secondary;
    public Callback callback;


    public Object getPrimary()
    {
        return result;
    }

    public Callback getCallback()
    {
        return callback;
    }

    public Object getResult()
    {
        return primary;
    }

    public int getState()
    {
        return state;
    }

    public ConfigSpec getConfig()
    {
        return config;
    }

    public Object getSecondary()
    {
        return secondary;
    }

    public void setResult(Object value)
    {
        result = value;
    }

    public void setCallback(Callback value)
    {
        callback = value;
    }

    public void setPrimary(Object value)
    {
        primary = value;
    }

    public void setState(int value)
    {
        state = value;
    }

    public void setConfig(ConfigSpec value)
    {
        config = value;
    }

    public void setSecondary(Object value)
    {
        secondary = value;
    }
}
