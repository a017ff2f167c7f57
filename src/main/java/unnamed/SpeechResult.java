/*
 * Plain holder of one parsed recognition result: the recognized text, an int reliability, and the
 * slots action, cmdName to cmdName4, cmdId1 and cmdId2.
 */
package unnamed;

/**
 * 语音识别结果：识别文本、置信度及语法槽位（动作、命令名称、点位ID）
 */
public class SpeechResult {

    /**
     * Every string starts empty, not null, so a slot the parser never fills can be shown or
     * compared without a null check.
     */
    public String result = "";
    /**
     * Stays 0 when the parser sets no reliability.
     */
    public int reliability;
    public String action = "";
    public String cmdName = "";
    public String cmdName2 = "";
    public String cmdName3 = "";
    public String cmdName4 = "";
    public String cmdId1 = "";
    public String cmdId2 = "";

    /**
     * SpeechDialog shows this text as soon as a result arrives, before any command is looked for.
     */
    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public int getReliability() {
        return reliability;
    }

    public void setReliability(int reliability) {
        this.reliability = reliability;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getCmdName() {
        return cmdName;
    }

    public void setCmdName(String cmdName) {
        this.cmdName = cmdName;
    }

    public String getCmdName2() {
        return cmdName2;
    }

    public void setCmdName2(String cmdName2) {
        this.cmdName2 = cmdName2;
    }

    public String getCmdName3() {
        return cmdName3;
    }

    public void setCmdName3(String cmdName3) {
        this.cmdName3 = cmdName3;
    }

    public String getCmdName4() {
        return cmdName4;
    }

    public void setCmdName4(String cmdName4) {
        this.cmdName4 = cmdName4;
    }

    public String getCmdId1() {
        return cmdId1;
    }

    public void setCmdId1(String cmdId1) {
        this.cmdId1 = cmdId1;
    }

    public String getCmdId2() {
        return cmdId2;
    }

    public void setCmdId2(String cmdId2) {
        this.cmdId2 = cmdId2;
    }
}
