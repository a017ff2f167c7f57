package unnamed;

/**
 * Wall layout handed to VideoWindowManager.sendWallRequest when AppConfig.mode is 4; it carries
 * the same fields as the mode 2 request.
 */
public class WallRequestMode4 extends WallRequestMode2 {

    public WallRequestMode4(int wallId, int row, int rank, int type) {
        super(wallId, row, rank, type);
    }
}
