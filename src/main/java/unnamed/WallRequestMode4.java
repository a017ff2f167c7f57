package unnamed;

/**
 * Wall layout handed to VideoWindowManager.sendWallRequest when AppConfig.mode is 4.
 */
public class WallRequestMode4 {
    public int wallId;
    public int row;
    public int rank;
    public int type;

    public WallRequestMode4(int wallId, int row, int rank, int type) {
        this.wallId = wallId;
        this.row = row;
        this.rank = rank;
        this.type = type;
    }
}
