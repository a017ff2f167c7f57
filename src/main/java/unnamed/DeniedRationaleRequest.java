/*
 * Pairs a PermissionRequest with the PermissionTask it belongs to.
 */
package unnamed;

import java.util.List;

/**
 * Given to DeniedListener: its dialog sends the user to the app's settings page.
 */
public class DeniedRationaleRequest {
    public final PermissionRequest manager;
    public final PermissionTask step;

    public DeniedRationaleRequest(PermissionRequest manager, PermissionTask step) {
        this.manager = manager;
        this.step = step;
    }

    public void showReasonDialog(List<String> permissions, String message, String positiveText, String negativeText) {
        // Passes false as the second argument, where ExplainRequest passes true; the other
        // arguments go through unchanged.
        manager.sendRequest(step, false, permissions, message, positiveText, negativeText);
    }
}
