package unnamed;

/**
 * Wall layout handed to VideoWindowManager.sendWallRequest when AppConfig.mode is 2.
 */
public class WallRequestMode2 {
    public int wallId;
    public int row;
    public int rank;
    public int type;

    public WallRequestMode2(int wallId, int row, int rank, int type) {
        this.wallId = wallId;
        this.row = row;
        this.rank = rank;
        this.type = type;
    }
}
