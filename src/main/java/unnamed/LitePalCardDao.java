/*
 * CardRepository for CardOut records that passes delete, load and bulk save straight to LitePal's
 * static calls and adds no logic of its own.
 */
package unnamed;

import com.garvotro.easycontrol.beans.CardOut;

import java.util.List;

import org.litepal.LitePal;

public class LitePalCardDao implements CardRepository {
    @Override
    public int deleteAll() {
        return LitePal.deleteAll(CardOut.class);
    }

    @Override
    public List<CardOut> findAll() {
        return LitePal.findAll(CardOut.class);
    }

    @Override
    public void saveAll(List<CardOut> list) {
        LitePal.saveAll(list);
    }
}
