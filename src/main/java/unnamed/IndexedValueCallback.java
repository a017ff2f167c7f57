package unnamed;

/**
 * 索引值回调
 */
public interface IndexedValueCallback {

    /**
     * 回调索引及值
     *
     * @param index      索引
     * @param arg        参数
     */
    void accept(int index, Object arg);
}
