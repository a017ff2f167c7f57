/*
 * Reads and clears CardOutType rows stored through LitePal: one query filters on the type column,
 * and one bulk delete returns the number of rows removed.
 */
package unnamed;

import com.garvotro.easycontrol.beans.CardOutType;

import java.util.List;

import org.litepal.LitePal;

public class CardOutTypeDaoImpl implements CardOutTypeDao {

    @Override
    public List<CardOutType> findByType(int type) {
        return LitePal.where("type = ?", String.valueOf(type))
                .find(CardOutType.class);
    }

    @Override
    public int deleteAll() {
        return LitePal.deleteAll(CardOutType.class);
    }
}
