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
     * 获取总数
     *
     * @return 总数
     */
    int getCount();

    /**
     * 根据两个ID获取屏幕信息
     *
     * @param displayGroupId 屏幕ID
     * @param gridUnitId     行列ID
     * @return 屏幕信息
     */
    ScreenInfo getAt(int displayGroupId, int gridUnitId);

    /**
     * All screen infos for one displayGroupId, across every gridUnitId.
     */
    List<ScreenInfo> getByDisplay(int displayGroupId);

}
