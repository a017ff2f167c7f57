package unnamed;

import com.garvotro.easycontrol.beans.PopVideo;

import java.util.List;

/**
 * 数据仓库
 *
 */
public interface VideoStore {

    /**
     * 添加视频
     *
     * @param order 排序号
     * @param path  路径
     * @return 结果
     */
    int insertVideo(int order, String path);

    /**
     * 更新视频
     *
     * @param video 视频
     */
    void updateVideo(PopVideo video);

    /**
     * Position for the given oid.
     */
    int getPositionOf(int oid);

    /**
     * Videos filtered by the given type.
     */
    List<PopVideo> getVideosByType(int type);

    /**
     * Every stored video, with no filtering.
     */
    List<PopVideo> getAllVideos();

    /**
     * 获取总数
     *
     * @return 总数
     */
    int getCount();

    /**
     * 获取当前索引
     *
     * @return 索引
     */
    int getCurrentIndex();

    /**
     * 存储数据
     *
     * @param videos 数据
     */
    void setVideos(List<PopVideo> videos);

    /**
     * 根据name查找索引
     *
     * @param name name
     * @return 索引
     */
    int indexOfName(String name);

    /**
     * 根据title查找索引
     *
     * @param title title
     * @return 索引
     */
    int indexOfTitle(String title);

    /**
     * 根据video查找索引
     *
     * @param video 视频
     * @return 索引
     */
    int indexOfVideo(PopVideo video);

    /**
     * 根据key查找
     *
     * @param key key
     * @return 索引
     */
    int findIndexByKey(String key);


}
