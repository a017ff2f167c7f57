package unnamed;

/**
 * 音频矩阵的设备指令：查询输入卡、输出卡和音频绑定，发送音频播放、暂停、解绑。
 * Replies come back on the main thread as accept(status, value); status &gt; 0 is success. The
 * stored bindings are read through AudioBindingProvider.
 */
public interface DeviceCardApi extends MvpModel, AudioBindingProvider {
    /**
     * Command 53; the value is the stored input cards (List&lt;CardIn&gt;).
     */
    void queryInputCards(IndexedValueCallback callback);

    /**
     * Command 68; the value is the stored output cards (List&lt;CardOut&gt;).
     */
    void queryOutputCards(IndexedValueCallback callback);

    /**
     * Command 87; the reply replaces the stored bindings.
     */
    void queryAudioBindings(IndexedValueCallback callback);

    /**
     * Command 84 for one input on some outputs: 3 bytes per output (output id, input id, code),
     * code 0 play, 1 pause, 2 unbind.
     */
    void sendAudioControl(int code, int audioInId, int[] audioOutIds, IndexedValueCallback callback);

    /**
     * Command 85 for every binding: one byte, code 0 play, 1 pause, 2 unbind.
     */
    void sendAllAudioControl(int code, IndexedValueCallback callback);
}
