/*
 * Command side of the splice wall. Each method sends one processor command, for plans, windows,
 * walls, resolutions, cards, screens, the clock, power, LEDs, audio or central control. Each
 * answers through IndexedValueCallback.accept with a status and an optional value. Payloads come
 * either as ready byte arrays or as plain ints and int arrays, and the query and some power
 * methods take none.
 */
package unnamed;

/**
 * 拼接墙指令发送（SpliceWallPresenter 的 model）。每个方法发送一条指令，结果以 accept(状态, 数据) 回调，
 * 状态大于 0 为成功。
 */
public interface SpliceCommandSender extends MvpModel {
    void savePlan(byte[] data, IndexedValueCallback callback);
    void setOutputWindowSync(byte[] data, IndexedValueCallback callback);
    void setMode(int index, IndexedValueCallback callback);
    void openWindow(int[] array, IndexedValueCallback callback);
    void setOutputClock(byte[] data, IndexedValueCallback callback);
    /**
     * Width and height are passed as separate ints, unlike most setters here, which take a
     * prebuilt byte array.
     */
    void setWallResolution(int width, int height, IndexedValueCallback callback);
    void closeWindow(byte[] data, IndexedValueCallback callback);
    void queryOutputResolutions(IndexedValueCallback callback);
    void closeWallWindows(IndexedValueCallback callback);
    void recallPlan(byte[] data, IndexedValueCallback callback);
    void queryWalls(IndexedValueCallback callback);
    void setOutputResolution(int[] array, IndexedValueCallback callback);
    void switchWall(byte[] data, IndexedValueCallback callback);
    void queryWindows(IndexedValueCallback callback);
    void queryInputCards(IndexedValueCallback callback);
    void queryOutputCards(IndexedValueCallback callback);
    void setWallRowRank(byte[] data, IndexedValueCallback callback);
    void configureScreens(byte[] data, IndexedValueCallback callback);
    void sendFrame(byte[] data, IndexedValueCallback callback);
    void setScreenCoordinates(byte[] data, IndexedValueCallback callback);
    void moveWindow(int[] array, IndexedValueCallback callback);
    void sendCentralControl(byte[] data, IndexedValueCallback callback);
    /**
     * openPower and closePower take no payload, while powerOn and powerOff take a byte array.
     */
    void openPower(IndexedValueCallback callback);
    void queryPlanIds(IndexedValueCallback callback);
    void closePower(IndexedValueCallback callback);
    void queryDeviceType(IndexedValueCallback callback);
    void queryAudioControl(IndexedValueCallback callback);
    void queryOutputCardType(IndexedValueCallback callback);
    void powerOff(byte[] data, IndexedValueCallback callback);
    void closeLed(byte[] data, IndexedValueCallback callback);
    void openLed(byte[] data, IndexedValueCallback callback);
    void powerOn(byte[] data, IndexedValueCallback callback);
    void syncPlanWindows(byte[] data, IndexedValueCallback callback);
}
