/*
 * Thin LitePal wrapper for LED text beans: add inserts, update writes by id, delete removes by id,
 * and get reads all rows.
 */
package unnamed;

import com.garvotro.easycontrol.beans.LedTextBean;

import java.util.List;

import org.litepal.LitePal;

/**
 * LED字幕数据访问（LitePal 存储 LedTextBean 记录，按保存顺序读取）
 */
public class LedTextDao {
    public void addLedText(LedTextBean ledTextBean) {
        ledTextBean.save();
    }

    /**
     * Writes the bean into the stored row with the bean's id.
     */
    public void updateLedText(LedTextBean ledTextBean) {
        // If no row has that id, saveOrUpdate saves the bean as a new row.
        ledTextBean.saveOrUpdate("id = ?", String.valueOf(ledTextBean.getId()));
    }

    public int deleteLedText(long id) {
        // Returns the number of rows deleted, which is 0 when no row has the id.
        return LitePal.deleteAll(LedTextBean.class, "id = ?", String.valueOf(id));
    }

    public List<LedTextBean> getLedTexts() {
        return LitePal.findAll(LedTextBean.class);
    }
}
