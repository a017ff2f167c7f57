package unnamed;

/**
 * Sends each splice wall command through the shared CommandSession. Every method selects
 * DeviceType.SPLICE right before its send, so each call sets the target itself instead of relying
 * on an earlier selection.
 */
public class SpliceWallModel implements SpliceCommandSender {
    /**
     * data goes out unchanged, and the status comes back through WriteBytesCallback with a null
     * list.
     */
    @Override
    public void sendCardData(byte[] data, IndexedValueCallback callback) {
        ProcessorRouter session = ProcessorRouter.getInstance();
        session.select(DisplayMode.SPLICE);
        session.send(0x07, data, null, 1, new WriteBytesCallback(this, callback));
    }

    @Override
    public void sendWrite(byte[] recordBytes, IndexedValueCallback callback) {
        ProcessorRouter session = ProcessorRouter.getInstance();
        session.select(DisplayMode.SPLICE);
        session.send(0x51, recordBytes, null, 1, new SetColorCallback(this, callback));
    }

    /**
     * Only the low 8 bits of index are sent, so 300 goes out as 44 and -1 as 0xff.
     */
    @Override
    public void setMode(int index, IndexedValueCallback callback) {
        ProcessorRouter session = ProcessorRouter.getInstance();
        session.select(DisplayMode.SPLICE);
        session.send(0x16, new byte[]{(byte) index}, null, 1, new SetIndexCallback(this, callback));
    }

    /**
     * The byte payload is empty and the int array travels in the Object[] argument instead, as in
     * setRoute and setChannels.
     */
    @Override
    public void sendBulk(int[] array, IndexedValueCallback callback) {
        ProcessorRouter session = ProcessorRouter.getInstance();
        session.select(DisplayMode.SPLICE);
        session.send(0x1b, new byte[0], new Object[]{array}, 1, new SetBackgroundCallback(this, callback));
    }

    @Override
    public void sendSettings(byte[] data, IndexedValueCallback callback) {
        ProcessorRouter session = ProcessorRouter.getInstance();
        session.select(DisplayMode.SPLICE);
        session.send(0x4f, data, null, 1, new SetLayoutCallback(this, callback));
    }

    /**
     * Bits above 16 of either argument are dropped. For example, channelId 258 and value 500 give
     * {0x02, 0x01, 0xf4, 0x01}. The status comes back through SetSizeCallback.
     */
    @Override
    public void setChannelValue(int channelId, int value, IndexedValueCallback callback) {
        // two 16-bit values, low byte first
        byte[] data = {(byte) (channelId & 0xff), (byte) ((channelId >> 8) & 0xff), (byte) (value & 0xff), (byte) ((value >> 8) & 0xff)};
        ProcessorRouter session = ProcessorRouter.getInstance();
        session.select(DisplayMode.SPLICE);
        session.send(0x5f, data, null, 1, new SetSizeCallback(this, callback));
    }

    @Override
    public void sendScript(byte[] data, IndexedValueCallback callback) {
        ProcessorRouter session = ProcessorRouter.getInstance();
        session.select(DisplayMode.SPLICE);
        session.send(0x1d, data, null, 1, new SetWindowCallback(this, callback));
    }

    @Override
    public void sendChannelList(IndexedValueCallback callback) {
        ProcessorRouter session = ProcessorRouter.getInstance();
        session.select(DisplayMode.SPLICE);
        session.send(0x53, new byte[0], null, 1, new SyncCallback(this, callback));
    }

    /**
     * Unlike most commands, this one passes a null payload and 0 where the others pass 1.
     */
    @Override
    public void closeWallWindows(IndexedValueCallback callback) {
        ProcessorRouter session = ProcessorRouter.getInstance();
        session.select(DisplayMode.SPLICE);
        session.send(0x1e, null, null, 0, new ClearCommandCallback(this, callback));
    }

    /**
     * Passes 0 in the fourth argument, as clear and setSource do; the other commands pass 1.
     */
    @Override
    public void sendText(byte[] data, IndexedValueCallback callback) {
        ProcessorRouter session = ProcessorRouter.getInstance();
        session.select(DisplayMode.SPLICE);
        session.send(0x08, data, null, 0, new SetTimingCallback(this, callback));
    }

    /**
     * On status 1 the list comes from CardManager.spliceWalls(); any other status gives an empty
     * list.
     */
    @Override
    public void queryNodeList(IndexedValueCallback callback) {
        ProcessorRouter session = ProcessorRouter.getInstance();
        session.select(DisplayMode.SPLICE);
        session.send(0x47, new byte[0], null, 1, new SpliceWallListCallback(this, callback));
    }

    @Override
    public void sendSceneList(int[] array, IndexedValueCallback callback) {
        ProcessorRouter session = ProcessorRouter.getInstance();
        session.select(DisplayMode.SPLICE);
        session.send(0x4e, new byte[0], new Object[]{array}, 1, new SetRouteCallback(this, callback));
    }

    @Override
    public void sendUnbindCommand(byte[] data, IndexedValueCallback callback) {
        ProcessorRouter session = ProcessorRouter.getInstance();
        session.select(DisplayMode.SPLICE);
        session.send(0x5b, data, null, 0, new SetSourceCallback(this, callback));
    }

    @Override
    public void sendScene(IndexedValueCallback callback) {
        ProcessorRouter session = ProcessorRouter.getInstance();
        session.select(DisplayMode.SPLICE);
        session.send(0x46, new byte[0], null, 1, new PopVideoListCallback(this, callback));
    }

    /**
     * On status 1 the stored input node list is rebuilt from the input cards before the status is
     * reported.
     */
    @Override
    public void queryState(IndexedValueCallback callback) {
        ProcessorRouter session = ProcessorRouter.getInstance();
        session.select(DisplayMode.SPLICE);
        session.send(0x35, new byte[0], null, 1, new CardNodeListCallback(this, callback));
    }

    /**
     * On status 1 the stored output node list is rebuilt from the output cards before the status
     * is reported.
     */
    @Override
    public void queryBattery(IndexedValueCallback callback) {
        ProcessorRouter session = ProcessorRouter.getInstance();
        session.select(DisplayMode.SPLICE);
        session.send(0x44, new byte[0], null, 1, new NodeOutListCallback(this, callback));
    }

    @Override
    public void sendLearn(byte[] data, IndexedValueCallback callback) {
        ProcessorRouter session = ProcessorRouter.getInstance();
        session.select(DisplayMode.SPLICE);
        session.send(0x4a, data, null, 1, new SetBrightnessCallback(this, callback));
    }

    @Override
    public void sendVoice(byte[] data, IndexedValueCallback callback) {
        ProcessorRouter session = ProcessorRouter.getInstance();
        session.select(DisplayMode.SPLICE);
        session.send(0x0f, data, null, 1, new SetVolumeCallback(this, callback));
    }

    @Override
    public void sendFrame(byte[] data, IndexedValueCallback callback) {
        ProcessorRouter session = ProcessorRouter.getInstance();
        session.select(DisplayMode.SPLICE);
        session.send(0x4b, data, null, 1, new SetMatrixCallback(this, callback));
    }

    @Override
    public void sendNodeData(byte[] data, IndexedValueCallback callback) {
        ProcessorRouter session = ProcessorRouter.getInstance();
        session.select(DisplayMode.SPLICE);
        session.send(0x4c, data, null, 1, new SetLevelCallback(this, callback));
    }

    @Override
    public void sendIds(int[] array, IndexedValueCallback callback) {
        ProcessorRouter session = ProcessorRouter.getInstance();
        session.select(DisplayMode.SPLICE);
        session.send(0x1c, new byte[0], new Object[]{array}, 1, new SetChannelsCallback(this, callback));
    }

    @Override
    public void sendBindCommand(byte[] data, IndexedValueCallback callback) {
        ProcessorRouter session = ProcessorRouter.getInstance();
        session.select(DisplayMode.SPLICE);
        session.send(0x5a, data, null, 1, new SetAddressCallback(this, callback));
    }

    /**
     * Goes through sendWithSerial with the "serial" tag. The lambda calls the callback directly,
     * without a result class or the s9 chain, and the list is always null.
     */
    @Override
    public void startScan(IndexedValueCallback callback) {
        ProcessorRouter session = ProcessorRouter.getInstance();
        session.select(DisplayMode.SPLICE);
        session.onAudioFrame(0x00, null, new String[]{"serial"}, 1, status -> {
            if (callback != null) callback.accept(status, null);
        });
    }

    /**
     * The payload is null rather than an empty array, as with clear.
     */
    @Override
    public void queryCardList(IndexedValueCallback callback) {
        ProcessorRouter session = ProcessorRouter.getInstance();
        session.select(DisplayMode.SPLICE);
        session.send(0x48, null, null, 1, new RefreshCallback(this, callback));
    }

    /**
     * Takes the same path as queryStatus: sendWithSerial, then a direct callback with a null list.
     */
    @Override
    public void reset(IndexedValueCallback callback) {
        ProcessorRouter session = ProcessorRouter.getInstance();
        session.select(DisplayMode.SPLICE);
        session.onAudioFrame(0x01, null, new String[]{"serial"}, 1, status -> {
            if (callback != null) callback.accept(status, null);
        });
    }

    /**
     * reset, switchMode and setOutput send an empty payload and take no arguments besides the
     * callback.
     */
    @Override
    public void queryDeviceType(IndexedValueCallback callback) {
        ProcessorRouter session = ProcessorRouter.getInstance();
        session.select(DisplayMode.SPLICE);
        session.send(0x5e, new byte[]{}, null, 1, new ResetCommandCallback(this, callback));
    }

    @Override
    public void queryVersion(IndexedValueCallback callback) {
        ProcessorRouter session = ProcessorRouter.getInstance();
        session.select(DisplayMode.SPLICE);
        session.send(0x56, new byte[]{}, null, 1, new SetModeCallback(this, callback));
    }

    @Override
    public void queryOutputCardType(IndexedValueCallback callback) {
        ProcessorRouter session = ProcessorRouter.getInstance();
        session.select(DisplayMode.SPLICE);
        session.send(0x59, new byte[]{}, null, 1, new SetOutputCallback(this, callback));
    }

    /**
     * data goes through sendWithSerial, and the status reaches the callback directly with a null
     * list.
     */
    @Override
    public void sendConfig(byte[] data, IndexedValueCallback callback) {
        ProcessorRouter session = ProcessorRouter.getInstance();
        session.select(DisplayMode.SPLICE);
        session.onAudioFrame(0x05, data, new String[]{"serial"}, 1, status -> {
            if (callback != null) callback.accept(status, null);
        });
    }

    @Override
    public void sendRemoteKey(byte[] data, IndexedValueCallback callback) {
        ProcessorRouter session = ProcessorRouter.getInstance();
        session.select(DisplayMode.SPLICE);
        session.onAudioFrame(0x03, data, new String[]{"serial"}, 1, status -> {
            if (callback != null) callback.accept(status, null);
        });
    }

    @Override
    public void sendRead(byte[] data, IndexedValueCallback callback) {
        ProcessorRouter session = ProcessorRouter.getInstance();
        session.select(DisplayMode.SPLICE);
        session.onAudioFrame(0x02, data, new String[]{"serial"}, 1, status -> {
            if (callback != null) callback.accept(status, null);
        });
    }

    @Override
    public void sendPacket(byte[] data, IndexedValueCallback callback) {
        ProcessorRouter session = ProcessorRouter.getInstance();
        session.select(DisplayMode.SPLICE);
        session.onAudioFrame(0x04, data, new String[]{"serial"}, 1, status -> {
            if (callback != null) callback.accept(status, null);
        });
    }

    /**
     * Uses plain send, not sendWithSerial, but reports back through a lambda like the serial
     * commands do.
     */
    @Override
    public void sendAck(byte[] data, IndexedValueCallback callback) {
        ProcessorRouter session = ProcessorRouter.getInstance();
        session.select(DisplayMode.SPLICE);
        session.send(0x49, data, null, 1, status -> {
            if (callback != null) callback.accept(status, null);
        });
    }
}
