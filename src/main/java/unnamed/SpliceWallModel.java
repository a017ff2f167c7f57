/*
 * Sends splice-wall commands to a processor and reports each outcome to an IndexedValueCallback.
 * Every method takes the ProcessorRouter singleton, selects DisplayMode.SPLICE, then calls send or
 * sendWithSerial with a command code, a byte payload, an optional array of extra arguments, an int
 * flag of 0 or 1, and a receiver for the int status. Most methods pass one of the *Callback
 * classes, which move the status onto RxSchedulers.mainThread() before calling back; those for
 * walls, windows, input cards and output cards also hand over a list. The power, LED and
 * syncPlanWindows methods use lambdas that call back directly.
 */
package unnamed;

public class SpliceWallModel implements SpliceCommandSender {
    /**
     * Sends the caller's bytes as they are under code 0x07; WriteBytesCallback relays only the
     * status, so the callback's list argument is null.
     */
    @Override
    public void savePlan(byte[] data, IndexedValueCallback callback) {
        ProcessorRouter session = ProcessorRouter.getInstance();
        session.select(DisplayMode.SPLICE);
        session.send(0x07, data, null, 1, new WriteBytesCallback(this, callback));
    }

    /**
     * Forwards data unchanged under code 0x51; despite its name, SetColorCallback only relays the
     * status, with a null list.
     */
    @Override
    public void setOutputWindowSync(byte[] data, IndexedValueCallback callback) {
        ProcessorRouter session = ProcessorRouter.getInstance();
        session.select(DisplayMode.SPLICE);
        session.send(0x51, data, null, 1, new SetColorCallback(this, callback));
    }

    /**
     * Only the low eight bits of index are sent, as a one-byte payload: index 260 goes out as 4,
     * and -1 as 0xff.
     */
    @Override
    public void setMode(int index, IndexedValueCallback callback) {
        ProcessorRouter session = ProcessorRouter.getInstance();
        session.select(DisplayMode.SPLICE);
        session.send(0x16, new byte[]{(byte) index}, null, 1, new SetIndexCallback(this, callback));
    }

    /**
     * The byte payload is empty and the int array travels in the Object[] argument instead, as in
     * setOutputResolution and moveWindow.
     */
    @Override
    public void openWindow(int[] array, IndexedValueCallback callback) {
        ProcessorRouter session = ProcessorRouter.getInstance();
        session.select(DisplayMode.SPLICE);
        session.send(0x1b, new byte[0], new Object[]{array}, 1, new SetBackgroundCallback(this, callback));
    }

    /**
     * Code 0x4f with the caller's payload; the status returns through SetLayoutCallback with a
     * null list.
     */
    @Override
    public void setOutputClock(byte[] data, IndexedValueCallback callback) {
        ProcessorRouter session = ProcessorRouter.getInstance();
        session.select(DisplayMode.SPLICE);
        session.send(0x4f, data, null, 1, new SetLayoutCallback(this, callback));
    }

    /**
     * Bits above 16 of either argument are dropped. For example, width 258 and height 500 give
     * {0x02, 0x01, 0xf4, 0x01}. The status comes back through SetSizeCallback.
     */
    @Override
    public void setWallResolution(int width, int height, IndexedValueCallback callback) {
        // two 16-bit values, low byte first
        byte[] data = {(byte) (width & 0xff), (byte) ((width >> 8) & 0xff), (byte) (height & 0xff), (byte) ((height >> 8) & 0xff)};
        ProcessorRouter session = ProcessorRouter.getInstance();
        session.select(DisplayMode.SPLICE);
        session.send(0x5f, data, null, 1, new SetSizeCallback(this, callback));
    }

    /**
     * Code 0x1d with the caller's bytes; SetWindowCallback relays the status.
     */
    @Override
    public void closeWindow(byte[] data, IndexedValueCallback callback) {
        ProcessorRouter session = ProcessorRouter.getInstance();
        session.select(DisplayMode.SPLICE);
        session.send(0x1d, data, null, 1, new SetWindowCallback(this, callback));
    }

    /**
     * Sends an empty byte array rather than null; SyncCallback reports the status only, so the
     * callback's list argument is null here.
     */
    @Override
    public void queryOutputResolutions(IndexedValueCallback callback) {
        ProcessorRouter session = ProcessorRouter.getInstance();
        session.select(DisplayMode.SPLICE);
        session.send(0x53, new byte[0], null, 1, new SyncCallback(this, callback));
    }

    /**
     * The payload is null and the flag is 0; the outcome comes back through ClearCommandCallback
     * with a null list.
     */
    @Override
    public void closeWallWindows(IndexedValueCallback callback) {
        ProcessorRouter session = ProcessorRouter.getInstance();
        session.select(DisplayMode.SPLICE);
        session.send(0x1e, null, null, 0, new ClearCommandCallback(this, callback));
    }

    /**
     * Passes 0 in the fourth argument, as closeWallWindows and switchWall do; the others pass 1.
     */
    @Override
    public void recallPlan(byte[] data, IndexedValueCallback callback) {
        ProcessorRouter session = ProcessorRouter.getInstance();
        session.select(DisplayMode.SPLICE);
        session.send(0x08, data, null, 0, new SetTimingCallback(this, callback));
    }

    /**
     * On status 1, SpliceWallListCallback copies the stored walls into the list it hands back; any
     * other status yields an empty list.
     */
    @Override
    public void queryWalls(IndexedValueCallback callback) {
        ProcessorRouter session = ProcessorRouter.getInstance();
        session.select(DisplayMode.SPLICE);
        session.send(0x47, new byte[0], null, 1, new SpliceWallListCallback(this, callback));
    }

    /**
     * The status returns through SetRouteCallback with a null list.
     */
    @Override
    public void setOutputResolution(int[] array, IndexedValueCallback callback) {
        ProcessorRouter session = ProcessorRouter.getInstance();
        session.select(DisplayMode.SPLICE);
        session.send(0x4e, new byte[0], new Object[]{array}, 1, new SetRouteCallback(this, callback));
    }

    /**
     * Flag 0 again; SetSourceCallback relays the status with a null list.
     */
    @Override
    public void switchWall(byte[] data, IndexedValueCallback callback) {
        ProcessorRouter session = ProcessorRouter.getInstance();
        session.select(DisplayMode.SPLICE);
        session.send(0x5b, data, null, 0, new SetSourceCallback(this, callback));
    }

    /**
     * On status 1 the list comes from CardManager.popVideos().getCurrent(); it is delivered
     * through an Observer whose onError is empty.
     */
    @Override
    public void queryWindows(IndexedValueCallback callback) {
        ProcessorRouter session = ProcessorRouter.getInstance();
        session.select(DisplayMode.SPLICE);
        session.send(0x46, new byte[0], null, 1, new PopVideoListCallback(this, callback));
    }

    /**
     * A status of 1 also rebuilds the stored input nodes: when input cards exist,
     * CardNodeListCallback replaces CardManager.nodeIns() with four nodes per kept card before
     * calling back.
     */
    @Override
    public void queryInputCards(IndexedValueCallback callback) {
        ProcessorRouter session = ProcessorRouter.getInstance();
        session.select(DisplayMode.SPLICE);
        session.send(0x35, new byte[0], null, 1, new CardNodeListCallback(this, callback));
    }

    /**
     * On status 1 with output cards present, NodeOutListCallback replaces CardManager.nodeOuts()
     * with getNodeOutNum() nodes per kept card, then returns that list.
     */
    @Override
    public void queryOutputCards(IndexedValueCallback callback) {
        ProcessorRouter session = ProcessorRouter.getInstance();
        session.select(DisplayMode.SPLICE);
        session.send(0x44, new byte[0], null, 1, new NodeOutListCallback(this, callback));
    }

    /**
     * setWallRowRank, configureScreens, sendFrame, setScreenCoordinates and sendCentralControl
     * each forward the caller's bytes unchanged under their own code and report only the status,
     * with a null list.
     */
    @Override
    public void setWallRowRank(byte[] data, IndexedValueCallback callback) {
        ProcessorRouter session = ProcessorRouter.getInstance();
        session.select(DisplayMode.SPLICE);
        session.send(0x4a, data, null, 1, new SetBrightnessCallback(this, callback));
    }

    @Override
    public void configureScreens(byte[] data, IndexedValueCallback callback) {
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
    public void setScreenCoordinates(byte[] data, IndexedValueCallback callback) {
        ProcessorRouter session = ProcessorRouter.getInstance();
        session.select(DisplayMode.SPLICE);
        session.send(0x4c, data, null, 1, new SetLevelCallback(this, callback));
    }

    /**
     * The status returns through SetChannelsCallback with a null list.
     */
    @Override
    public void moveWindow(int[] array, IndexedValueCallback callback) {
        ProcessorRouter session = ProcessorRouter.getInstance();
        session.select(DisplayMode.SPLICE);
        session.send(0x1c, new byte[0], new Object[]{array}, 1, new SetChannelsCallback(this, callback));
    }

    @Override
    public void sendCentralControl(byte[] data, IndexedValueCallback callback) {
        ProcessorRouter session = ProcessorRouter.getInstance();
        session.select(DisplayMode.SPLICE);
        session.send(0x5a, data, null, 1, new SetAddressCallback(this, callback));
    }

    /**
     * sendWithSerial takes a String array holding "serial" where send takes an Object array; the
     * lambda calls the callback directly, with no move to RxSchedulers.mainThread(), so it runs on
     * whichever thread invokes it.
     */
    @Override
    public void openPower(IndexedValueCallback callback) {
        ProcessorRouter session = ProcessorRouter.getInstance();
        session.select(DisplayMode.SPLICE);
        session.sendWithSerial(0x00, null, new String[]{"serial"}, 1, status -> {
            if (callback != null) callback.accept(status, null);
        });
    }

    /**
     * The payload is null rather than an empty array, as with closeWallWindows.
     */
    @Override
    public void queryPlanIds(IndexedValueCallback callback) {
        ProcessorRouter session = ProcessorRouter.getInstance();
        session.select(DisplayMode.SPLICE);
        // RefreshCallback passes a null list, so this call gives the caller only the status.
        session.send(0x48, null, null, 1, new RefreshCallback(this, callback));
    }

    /**
     * Takes the same path as openPower: sendWithSerial, then a direct callback with a null list.
     */
    @Override
    public void closePower(IndexedValueCallback callback) {
        ProcessorRouter session = ProcessorRouter.getInstance();
        session.select(DisplayMode.SPLICE);
        session.sendWithSerial(0x01, null, new String[]{"serial"}, 1, status -> {
            if (callback != null) callback.accept(status, null);
        });
    }

    /**
     * queryDeviceType, queryAudioControl and queryOutputCardType send an empty payload and take no
     * arguments besides the callback.
     */
    @Override
    public void queryDeviceType(IndexedValueCallback callback) {
        ProcessorRouter session = ProcessorRouter.getInstance();
        session.select(DisplayMode.SPLICE);
        session.send(0x5e, new byte[]{}, null, 1, new ResetCommandCallback(this, callback));
    }

    @Override
    public void queryAudioControl(IndexedValueCallback callback) {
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
     * powerOff, closeLed, openLed and powerOn differ only in code (0x05, 0x03, 0x02 and 0x04);
     * each passes the caller's data, and its lambda skips a null callback.
     */
    @Override
    public void powerOff(byte[] data, IndexedValueCallback callback) {
        ProcessorRouter session = ProcessorRouter.getInstance();
        session.select(DisplayMode.SPLICE);
        session.sendWithSerial(0x05, data, new String[]{"serial"}, 1, status -> {
            if (callback != null) callback.accept(status, null);
        });
    }

    @Override
    public void closeLed(byte[] data, IndexedValueCallback callback) {
        ProcessorRouter session = ProcessorRouter.getInstance();
        session.select(DisplayMode.SPLICE);
        session.sendWithSerial(0x03, data, new String[]{"serial"}, 1, status -> {
            if (callback != null) callback.accept(status, null);
        });
    }

    @Override
    public void openLed(byte[] data, IndexedValueCallback callback) {
        ProcessorRouter session = ProcessorRouter.getInstance();
        session.select(DisplayMode.SPLICE);
        session.sendWithSerial(0x02, data, new String[]{"serial"}, 1, status -> {
            if (callback != null) callback.accept(status, null);
        });
    }

    @Override
    public void powerOn(byte[] data, IndexedValueCallback callback) {
        ProcessorRouter session = ProcessorRouter.getInstance();
        session.select(DisplayMode.SPLICE);
        session.sendWithSerial(0x04, data, new String[]{"serial"}, 1, status -> {
            if (callback != null) callback.accept(status, null);
        });
    }

    /**
     * Unlike the other send calls, this one passes a lambda instead of a *Callback class, so the
     * status is delivered without moving to RxSchedulers.mainThread().
     */
    @Override
    public void syncPlanWindows(byte[] data, IndexedValueCallback callback) {
        ProcessorRouter session = ProcessorRouter.getInstance();
        session.select(DisplayMode.SPLICE);
        session.send(0x49, data, null, 1, status -> {
            if (callback != null) callback.accept(status, null);
        });
    }
}
