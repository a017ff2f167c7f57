/*
 * Data-access contract for splice walls: read all or one by id, save one, and delete all with an
 * int result.
 */
package unnamed;

import com.garvotro.easycontrol.beans.SpliceWall;

import java.util.List;

/**
 * 拼接墙数据访问接口（实现：SpliceWallDao）
 */
public interface SpliceWallRepository {
    List<SpliceWall> getAllWalls();

    SpliceWall findWallById(int wallId);

    void saveWall(SpliceWall spliceWall);

    int deleteAllWalls();
}
