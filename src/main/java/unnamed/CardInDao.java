/*
 * Clears, reads and bulk-saves the whole CardIn table through LitePal's static API; deleteAll
 * returns the number of rows removed.
 */
package unnamed;

import com.garvotro.easycontrol.beans.CardIn;

import java.util.List;

import org.litepal.LitePal;

/**
 * 输入卡数据访问（LitePal 存储 CardIn 记录）
 */
public class CardInDao {
    public int deleteAll() {
        return LitePal.deleteAll(CardIn.class);
    }

    public List<CardIn> findAll() {
        return LitePal.findAll(CardIn.class);
    }

    public void saveAll(List<CardIn> list) {
        LitePal.saveAll(list);
    }
}
