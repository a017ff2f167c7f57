package unnamed;

import java.util.List;

/**
 * 权限申请步骤接口
 *
 */
public interface PermissionTask {

    /**
     * 获取转到设置页的说明作用域
     *
     * @return 作用域
     */
    DeniedRationaleRequest getForwardScope();

    /**
     * Asks again for the given permissions.
     */
    void requestAgain(List<String> permissions);

    /**
     * 获取解释原因的作用域
     *
     * @return 作用域
     */
    ExplainRequest getExplainScope();

    /**
     * 开始申请
     */
    void start();

    /**
     * 结束申请
     */
    void stop();

}
