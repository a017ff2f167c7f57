/*
 * Two operations: look up CardOutType rows by an int type, and delete all rows, returning an int.
 */
package unnamed;

import com.garvotro.easycontrol.beans.CardOutType;

import java.util.List;

/**
 * 输出卡类型数据访问接口（实现：CardOutTypeDaoImpl）
 */
public interface CardOutTypeDao {
    List<CardOutType> findByType(int type);

    int deleteAll();
}
