package unnamed;

import com.garvotro.easycontrol.beans.PopVideo;

import java.util.List;

/**
 * 窗口数据仓库：planId 为 -1 的是当前窗口，其他是各预案的窗口
 *
 */
public interface VideoStore {

    /**
     * 删除某墙某预案的窗口
     *
     * @param wallId 墙ID
     * @param planId 预案ID
     * @return 删除的行数
     */
    int deleteByWallAndPlan(int wallId, String planId);

    /**
     * 保存窗口
     *
     * @param video 窗口
     */
    void saveVideo(PopVideo video);

    /**
     * Deletes the plan windows (planId above -1) of the given wall.
     */
    int deletePlansOfWall(int wallId);

    /**
     * Windows of the given plan.
     */
    List<PopVideo> getByPlan(int planId);

    /**
     * The current windows (planId -1).
     */
    List<PopVideo> getCurrent();

    /**
     * 删除所有当前窗口
     *
     * @return 删除的行数
     */
    int deleteAllCurrent();

    /**
     * 获取最大窗口ID
     *
     * @return 窗口ID
     */
    int getMaxVideoId();

    /**
     * 存储数据
     *
     * @param videos 数据
     */
    void saveVideos(List<PopVideo> videos);

    /**
     * 根据窗口ID删除当前窗口
     *
     * @param videoId 窗口ID
     * @return 删除的行数
     */
    int deleteCurrentById(String videoId);

    /**
     * 删除某墙的当前窗口
     *
     * @param wallId 墙ID
     * @return 删除的行数
     */
    int deleteCurrentByWall(String wallId);

    /**
     * 更新当前窗口
     *
     * @param video 窗口
     * @return 更新的行数
     */
    int updateCurrent(PopVideo video);

    /**
     * 删除某预案的窗口
     *
     * @param planId 预案ID
     * @return 删除的行数
     */
    int deleteByPlan(String planId);


}
