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
        ProcessorRouter commandSession = ProcessorRouter.getInstance();
        commandSession.select(DisplayMode.SPLICE);
        commandSession.onAudioFrame(8, new byte[]{(byte) 200}, null, 1, new PresetCallCallback(this));
        ProcessorRouter commandSession2 = ProcessorRouter.getInstance();
        commandSession2.select(DisplayMode.SPLICE);
        commandSession2.onAudioFrame(9, new byte[]{(byte) 200}, null, 1, new PresetDeleteCallback(this));
    }
}
