/*
 * Reads or clears the whole AudioBinding table, one LitePal call each; deleteAll returns the
 * number of rows removed.
 */
package unnamed;

import com.garvotro.easycontrol.beans.AudioBinding;

import java.util.List;

import org.litepal.LitePal;

/**
 * 音频绑定数据访问（LitePal 存储 AudioBinding 记录）
 */
public class AudioBindingDao {
    public int deleteAll() {
        return LitePal.deleteAll(AudioBinding.class);
    }

    public List<AudioBinding> findAll() {
        return LitePal.findAll(AudioBinding.class);
    }
}
