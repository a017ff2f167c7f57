/*
 * Handles the reply to the close-all-windows command that clearWall sends for one wall. A positive
 * state deletes the wall's stored current windows and asks the view to remove the wall's pop
 * views, passing on to SpliceWallCloseListener. Any other state shows an error toast, and hides
 * the loading if this close owns it.
 */
package unnamed;

import com.garvotro.easycontrol.R;
import com.garvotro.easycontrol.common.MApplication;

public class ClosePopCallback implements IndexedValueCallback {
    public final SpliceWallPresenter presenter;
    public final int wallId;
    /**
     * True when clearWall showed the loading, so this chain must also hide it.
     */
    public final boolean dismissLoading;

    public ClosePopCallback(SpliceWallPresenter presenter, int wallId, boolean dismissLoading) {
        this.presenter = presenter;
        this.wallId = wallId;
        this.dismissLoading = dismissLoading;
    }

    @Override
    public void accept(int state, Object obj) {
        if (state > 0) {
            CardManager.popVideos().deleteCurrentByWall(String.valueOf(wallId));
            presenter.getView().removeWallPopViews(wallId, new SpliceWallCloseListener(this),false);
        } else {
            if (dismissLoading) presenter.getView().hideLoading();
            ToastUtils.show(MApplication.getContext(), presenter.getStringRes(R.string.splice_wall_fragment_close_all_pop_error));
        }
    }
}
