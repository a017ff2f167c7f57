/*
 * LitePal-backed storage for wall nodes. It deletes all rows, saves a list in one call, and finds
 * the nodes that match both a wall id and a screen index.
 */
package unnamed;

import com.garvotro.easycontrol.beans.WallNode;

import java.util.List;

import org.litepal.LitePal;

public class WallNodeStore implements WallNodeDao {
    @Override
    public int deleteAllNodes() {
        return LitePal.deleteAll(WallNode.class);
    }

    @Override
    public List<WallNode> queryNodes(int wallId, String screenIndex) {
        return LitePal.where("wallId = ? and screenIndex = ?", String.valueOf(wallId), screenIndex).find(WallNode.class);
    }

    @Override
    public void saveNodes(List<WallNode> list) {
        LitePal.saveAll(list);
    }
}
