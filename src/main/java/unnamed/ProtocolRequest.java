package unnamed;

import java.util.List;

public class ProtocolRequest {
    public VideoPlayer connection;
  public PermissionRequest manager;

  public ProtocolRequest(PermissionRequest manager, VideoPlayer connection) {
        this.manager = manager;
    this.connection = connection;
  }

  /**
   * The second argument is always true; all other arguments pass through unchanged.
   */
  public void showReasonDialog(List<String> disposable, String password, String path, String content) {
    this.manager.sendRequest(connection, true, disposable, password, path, content);
  }
}
