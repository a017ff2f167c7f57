/*
 * Clears, reads and bulk-saves CardOut rows. CardManager hands out the LitePalCardDao
 * implementation.
 */
package unnamed;

import com.garvotro.easycontrol.beans.CardOut;

import java.util.List;

/**
 * 输出卡数据访问接口（实现：LitePalCardDao）
 */
public interface CardRepository {
    int deleteAll();

    List<CardOut> findAll();

    void saveAll(List<CardOut> list);
}
