package unnamed;

import java.util.TimerTask;

/**
 * One-shot task scheduled by sendWallCreate. Sends frame 8 and then frame 9, both with value 200,
 * without waiting between them.
 */
public class PresetCallTask extends TimerTask {

    public PresetCallTask(SpliceWallPresenter presenter) {
    }

    @Override
    public void run() {
        CommandSession commandSession = CommandSession.getInstance();
        commandSession.select(DeviceType.SPLICE);
        commandSession.onAudioFrame(8, new byte[]{(byte) 200}, null, 1, new PresetCallCallback(this));
        CommandSession commandSession2 = CommandSession.getInstance();
        commandSession2.select(DeviceType.SPLICE);
        commandSession2.onAudioFrame(9, new byte[]{(byte) 200}, null, 1, new PresetDeleteCallback(this));
    }
}
