package unnamed;

import com.garvotro.easycontrol.beans.WallNode;

import java.util.List;

/**
 * 墙屏幕与输出节点对应关系的数据访问接口（实现：WallNodeStore）
 */
public interface WallNodeDao {
    int deleteAllNodes();

    List<WallNode> queryNodes(int wallId, String screenIndex);

    void saveNodes(List<WallNode> list);
}
