package unnamed;

/**
 * 拼接墙指令发送（SpliceWallPresenter 的 model）。每个方法发送一条指令，结果以 accept(状态, 数据) 回调，
 * 状态大于 0 为成功。
 */
public interface SpliceCommandSender extends MvpModel {
    void sendCardData(byte[] data, IndexedValueCallback callback);
    void sendWrite(byte[] recordBytes, IndexedValueCallback callback);
    void setMode(int index, IndexedValueCallback callback);
    void sendBulk(int[] array, IndexedValueCallback callback);
    void sendSettings(byte[] data, IndexedValueCallback callback);
    void setChannelValue(int channelId, int value, IndexedValueCallback callback);
    void sendScript(byte[] data, IndexedValueCallback callback);
    void sendChannelList(IndexedValueCallback callback);
    void closeWallWindows(IndexedValueCallback callback);
    void sendText(byte[] data, IndexedValueCallback callback);
    void queryNodeList(IndexedValueCallback callback);
    void sendSceneList(int[] array, IndexedValueCallback callback);
    void sendUnbindCommand(byte[] data, IndexedValueCallback callback);
    void sendScene(IndexedValueCallback callback);
    void queryState(IndexedValueCallback callback);
    void queryBattery(IndexedValueCallback callback);
    void sendLearn(byte[] data, IndexedValueCallback callback);
    void sendVoice(byte[] data, IndexedValueCallback callback);
    void sendFrame(byte[] data, IndexedValueCallback callback);
    void sendNodeData(byte[] data, IndexedValueCallback callback);
    void sendIds(int[] array, IndexedValueCallback callback);
    void sendBindCommand(byte[] data, IndexedValueCallback callback);
    void startScan(IndexedValueCallback callback);
    void queryCardList(IndexedValueCallback callback);
    void reset(IndexedValueCallback callback);
    void queryDeviceType(IndexedValueCallback callback);
    void queryVersion(IndexedValueCallback callback);
    void queryOutputCardType(IndexedValueCallback callback);
    void sendConfig(byte[] data, IndexedValueCallback callback);
    void sendRemoteKey(byte[] data, IndexedValueCallback callback);
    void sendRead(byte[] data, IndexedValueCallback callback);
    void sendPacket(byte[] data, IndexedValueCallback callback);
    void sendAck(byte[] data, IndexedValueCallback callback);
}
