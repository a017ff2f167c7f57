/*
 * Passed by ClosePopCallback to removeWallPopViews and run through onEmpty. With sync refresh on,
 * it reopens windows through VideoWindowManager and leaves hiding the loading to PopSyncListener.
 * Otherwise it hides the loading itself when the close owns it.
 */
package unnamed;

import com.garvotro.easycontrol.splice.SpliceWallView;

public class SpliceWallCloseListener implements SpliceWallView.OnEmptyListener {
    public final ClosePopCallback closeCallback;

    public SpliceWallCloseListener(ClosePopCallback callback) {
        this.closeCallback = callback;
    }

    @Override
    public void onEmpty() {
        if (AppConfig.syncRefreshEnabled)
            VideoWindowManager.getInstance().openWindow(true, new PopSyncListener(this));
        else if (closeCallback.dismissLoading)
            closeCallback.presenter.getView().hideLoading();
    }
}
