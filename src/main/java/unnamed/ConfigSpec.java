package unnamed;

/**
 * 指令结果回调
 */
public interface ConfigSpec {

    /**
     * @param result 结果状态，小于 0 为失败
     */
    void onResult(int result);
}
