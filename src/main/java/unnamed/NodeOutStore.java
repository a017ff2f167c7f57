/*
 * Data-access contract for output nodes: save many, read all, and deleteAll returning an int.
 */
package unnamed;

import com.garvotro.easycontrol.beans.NodeOut;

import java.util.List;

/**
 * 输出节点数据访问接口（实现：NodeOutRepository）
 */
public interface NodeOutStore {
    void saveAll(List<NodeOut> list);

    List<NodeOut> findAll();

    int deleteAll();
}
