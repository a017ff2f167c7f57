/*
 * One-shot timer task that sendWallCreate schedules. It selects the splice route and sends frame
 * 8, then selects it again and sends frame 9, both with the payload byte 200, and each reply goes
 * to its own logging callback. The presenter argument is not kept.
 */
package unnamed;

import java.util.TimerTask;

public class PresetCallTask extends TimerTask {

    public PresetCallTask(SpliceWallPresenter presenter) {
    }

    @Override
    public void run() {
        ProcessorRouter callRouter = ProcessorRouter.getInstance();
        callRouter.select(DisplayMode.SPLICE);
        callRouter.sendWithSerial(8, new byte[]{(byte) 200}, null, 1, new PresetCallCallback(this));
        ProcessorRouter deleteRouter = ProcessorRouter.getInstance();
        deleteRouter.select(DisplayMode.SPLICE);
        deleteRouter.sendWithSerial(9, new byte[]{(byte) 200}, null, 1, new PresetDeleteCallback(this));
    }
}
