/*
 * Reply handler for the second frame PresetCallTask sends. Only a positive state is logged; other
 * states pass silently.
 */
package unnamed;

public class PresetDeleteCallback implements ConfigSpec {
    public final PresetCallTask task;

    public PresetDeleteCallback(PresetCallTask task) {
        this.task = task;
    }

    @Override
    public void onResult(int state) {
        if (state > 0)
            AppLog.logInfo("SpliceWallPresenterImpl", "删除预案成功");
    }
}
