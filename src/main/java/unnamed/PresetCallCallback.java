/*
 * Reply handler for the first frame PresetCallTask sends. A positive state is logged and any other
 * state is ignored.
 */
package unnamed;

public class PresetCallCallback implements ConfigSpec {
    public final PresetCallTask task;

    public PresetCallCallback(PresetCallTask task) {
        this.task = task;
    }

    @Override
    public void onResult(int state) {
        if (state > 0)
            AppLog.logInfo("SpliceWallPresenterImpl", "调用预案成功");
    }
}
