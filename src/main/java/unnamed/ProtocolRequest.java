package unnamed;

import java.util.List;

public class ProtocolRequest {
    public VideoPlayer step;
  public PermissionRequest manager;

  public ProtocolRequest(PermissionRequest manager, VideoPlayer step) {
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
