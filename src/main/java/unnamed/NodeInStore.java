/*
 * Data-access contract for input nodes: look up by node or card id, save many, read all, delete
 * all.
 */
package unnamed;

import com.garvotro.easycontrol.beans.NodeIn;

import java.util.List;

/**
 * 输入节点数据访问接口（实现：NodeInRepository）
 */
public interface NodeInStore {
    List<NodeIn> findByNodeInId(String id);

    int deleteAll();

    List<NodeIn> findAll();

    void saveAll(List<NodeIn> list);

    List<NodeIn> findByCardInId(String id);
}
