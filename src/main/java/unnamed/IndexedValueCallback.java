package unnamed;

/**
 * 索引值回调
 */
public interface IndexedValueCallback {

    /**
     * 回调状态及值
     *
     * @param state 状态，大于 0 为成功
     * @param value 值
     */
    void accept(int state, Object value);
}
