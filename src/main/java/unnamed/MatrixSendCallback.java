/*
 * Handles a matrix send callback. encodeCommand logs the packet and returns a fixed default
 * result. For most command indices it also reports a result of -1 for the view's packet to the
 * frame source. dispatch does nothing and returns 0.
 */
package unnamed;

public class MatrixSendCallback implements CommandHandler {
    @Override
    public Object[] encodeCommand(FrameSource frameSource, ViewState viewState, Object[] args) {
        // The fixed result is an empty string, an empty byte array, null and 1, and it is returned
        // unchanged for every command.
        Object[] ret = {"", new byte[0], null, 1};
        AppLog.logError("sentCallBack", "解码矩阵发送回调 指令:" + viewState.getPacket().toString());
        int command = (Integer) viewState.getCommandIndex();
        // Indices 23, 36, 10 to 14 and 45 to 48 skip the notification; any other index, for
        // example 5, reaches notifyResult with -1.
        if (command != 23 && command != 36) {
            switch (command) {
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                    break;
                default:
                    switch (command) {
                        case 45:
                        case 46:
                        case 47:
                        case 48:
                            break;
                        default:
                            frameSource.notifyResult(viewState.getPacket(), -1);
                            break;
                    }
            }
        }
        return ret;
    }

    @Override
    public int dispatch(ViewState viewState, Object[] params) {
        return 0;
    }
}
