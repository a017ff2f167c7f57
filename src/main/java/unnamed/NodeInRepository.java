/*
 * Stores and reads NodeIn rows through LitePal; lookups by the NodeInId or CardInId column bind
 * the id through a ? placeholder.
 */
package unnamed;

import com.garvotro.easycontrol.beans.NodeIn;

import java.util.List;

import org.litepal.LitePal;

public  class   NodeInRepository   implements   NodeInStore   {
    @Override
    public List<NodeIn> findByNodeInId(String id) {
        return LitePal.where("NodeInId = ?", id).find(NodeIn.class);
    }
    @Override
    public int deleteAll() {
        // Returns LitePal's count of deleted rows.
        return LitePal.deleteAll(NodeIn.class);
    }
    @Override
    public List<NodeIn> findAll() {
        return LitePal.findAll(NodeIn.class);
    }
    /**
     * 函数功能：保存所有的数据
     * @param list  列表数据
     */
    @Override
    public void saveAll(List<NodeIn> list) {
        // An empty list is skipped without touching the database; a null list throws.
        if (list.size() > 0) {
            LitePal.saveAll(list);
        }

    }
    @Override
    public List<NodeIn>  findByCardInId(String id) {
        return LitePal.where("CardInId = ?", id).find(NodeIn.class);

    }
}
