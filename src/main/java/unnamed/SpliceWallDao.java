/*
 * Stores and loads SpliceWall records through LitePal: it lists all walls sorted by wallId, looks
 * one up by wallId, saves one, or deletes all.
 */
package unnamed;

import com.garvotro.easycontrol.beans.SpliceWall;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.litepal.LitePal;

/**
 * 数据访问类
 */
public class SpliceWallDao implements SpliceWallRepository {

    /**
     * 返回所有拼接墙
     */
    @Override
    public List<SpliceWall> getAllWalls() {
        List<SpliceWall> walls = LitePal.findAll(SpliceWall.class);

        if (!EmptyUtils.isCollectionEmpty(walls)) {
            Collections.sort(walls, new Comparator<SpliceWall>() {
                @Override
                public int compare(SpliceWall o1, SpliceWall o2) {
                    // Sorts ascending by wallId: ids 3, 1, 2 come back as 1, 2, 3.
                    return o1.getWallId() - o2.getWallId();
                }
            });
        }
        return walls;
    }

    /**
     * 根据拼接墙id查询拼接墙信息
     */
    @Override
    public SpliceWall findWallById(int wallId) {
        List<SpliceWall> findList = LitePal.where("wallId = ?", String.valueOf(wallId)).find(SpliceWall.class);
        // When several rows share a wallId, the first one found is returned; no matching row gives
        // null.
        if (findList.size() > 0) {
            return findList.get(0);
        } else {
            return null;
        }
    }

    /**
     * 保存拼接墙信息
     */
    @Override
    public void saveWall(SpliceWall spliceWall) {
        spliceWall.save();
    }

    /**
     * 删除所有拼接墙
     */
    @Override
    public int deleteAllWalls() {
        // Returns the number of rows deleted.
        return LitePal.deleteAll(SpliceWall.class);
    }
}
