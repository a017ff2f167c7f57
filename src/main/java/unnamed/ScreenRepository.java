package unnamed;

import com.garvotro.easycontrol.beans.ScreenInfo;

import java.util.List;

public interface ScreenRepository {

    /**
     * 获取所有数据
     *
     * @return 所有数据
     */
    List<ScreenInfo> getAll();

    /**
     * 删除所有数据
     *
     * @return 删除的行数
     */
    int deleteAll();

    /**
     * 根据两个ID获取屏幕信息
     *
     * @param wallId   墙ID
     * @param screenId 屏幕ID
     * @return 屏幕信息
     */
    ScreenInfo getAt(int wallId, int screenId);

    /**
     * All screen infos for one wallId, across every screenId.
     */
    List<ScreenInfo> getByWall(int wallId);

}
