/*
 * Pairs a PermissionRequest with its PermissionTask. Its showReasonDialog mirrors
 * DeniedRationaleRequest's and differs only in the flag it passes.
 */
package unnamed;

import java.util.List;

public class ExplainRequest {
    public PermissionTask step;
  public PermissionRequest manager;

  public ExplainRequest(PermissionRequest manager, PermissionTask step) {
        this.manager = manager;
    this.step = step;
  }

  /**
   * The second argument is always true; all other arguments pass through unchanged.
   */
  public void showReasonDialog(List<String> permissions, String message, String positiveText, String negativeText) {
    this.manager.sendRequest(step, true, permissions, message, positiveText, negativeText);
  }
}
