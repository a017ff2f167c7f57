/*
 * Last step of the wall-close chain when sync refresh is on. Once VideoWindowManager reports back,
 * it hides the loading if the close owns it; the result map is not read.
 */
package unnamed;

import java.util.Map;

public class PopSyncListener implements VideoController.ResultCallback {
    public final SpliceWallCloseListener outer;

    public PopSyncListener(SpliceWallCloseListener wallCloseListener) {
        this.outer = wallCloseListener;
    }

    @Override
    public void onResult(Map<Integer, Integer> statMap) {
        if (outer.closeCallback.dismissLoading)
            outer.closeCallback.presenter.getView().hideLoading();
    }
}
