/*
 * View contract of the splice wall screen: loading and messages, LED mode, input states, audio
 * control visibility, the wall list with a grid per wall, and the pop-up video views placed in a
 * shared container.
 */
package unnamed;

import android.widget.FrameLayout;

import com.garvotro.easycontrol.beans.NodeIn;
import com.garvotro.easycontrol.beans.PopVideo;
import com.garvotro.easycontrol.beans.SpliceWall;
import com.garvotro.easycontrol.splice.GridView;
import com.garvotro.easycontrol.splice.PopVideoView;
import com.garvotro.easycontrol.splice.SpliceWallView;
import com.garvotro.easycontrol.splice.SpliceWallViewContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * View side of the splice wall screen, as SpliceWallPresenter and its reply callbacks use it.
 */
public interface SpliceWallView2 extends MvpView {
    void showLoading(String message);

    void hideLoading();

    void showMessage(String message);

    /**
     * Connected to the processor: the screen syncs its data.
     */
    void syncData();

    void setLedMode(boolean isLed);

    void showInputStates(List<NodeIn> nodeIns);

    void showAudioControl();

    void hideAudioControl();

    /**
     * Takes an ArrayList, not a List, unlike the other list methods here.
     */
    void showWalls(ArrayList<SpliceWall> walls);

    void clearWallViews();

    GridView getWallGridView(int wallId);

    FrameLayout getPopContainer();

    /**
     * Returns the created view, which is the handle removePopVideoView later takes.
     */
    PopVideoView addPopVideoView(PopVideo popVideo);

    void addPopVideoViews(List<PopVideo> popVideos);

    void removePopVideoView(PopVideoView popVideoView);

    /**
     * Removes the pop-up views of one wall; the caller passes closed and a listener of type
     * SpliceWallView.OnEmptyListener.
     */
    void removeWallPopViews(int wallId, SpliceWallView.OnEmptyListener listener, boolean closed);

    void removeAllPopVideoView(SpliceWallViewContainer.OnRemoveAllListener listener);
}
