package unnamed;

public class MatrixSendCallback implements CommandHandler {
    @Override
    public Object[] encodeCommand(FrameSource frameSource, ViewState viewState, Object[] objArr) {
        // The same fixed reply array is returned whatever the command.
        Object[] objArr2 = {"", new byte[0], null, 1};
        AppLog.logError("sentCallBack", "解码矩阵发送回调 指令:" + viewState.getPacket().toString());
        int intValue = ((Integer) viewState.getCommandIndex()).intValue();
        // Commands 10-14, 23, 36 and 45-48 are skipped; any other command reports -1 to the frame
        // source.
        if (intValue != 23 && intValue != 36) {
            switch (intValue) {
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                    break;
                default:
                    switch (intValue) {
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
        return objArr2;
    }

    @Override
    public int dispatch(ViewState viewState, Object[] objArr) {
        return 0;
    }
}
