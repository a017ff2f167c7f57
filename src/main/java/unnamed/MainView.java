/*
 * Declares what MainPresenter needs from the main screen: showing tip dialogs and reacting when
 * the processor connects or a tip is confirmed.
 */
package unnamed;

import com.garvotro.easycontrol.view.TipDialog;

/**
 * View of the main screen, implemented by MainActivity and driven by MainPresenter.
 */
public interface MainView extends MvpView {

    /**
     * The listener is handed to the TipDialog together with hideButtons.
     */
    void showTip(String title, String message, boolean hideButtons, TipDialog.DialogListener listener);

    /**
     * The processor answered the connection: the splice wall is refreshed from it.
     */
    void onServerConnected();

    /**
     * Tip 0 (Wi-Fi is off) was confirmed.
     */
    void onConnectModeTipConfirmed();

    /**
     * Tip 2 (backup mode without a usable server address) was confirmed.
     */
    void onServerIpTipConfirmed();
}
