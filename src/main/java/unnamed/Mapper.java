package unnamed;

import io.reactivex.functions.Function;

/**
 * 映射接口
 *
 * @param <T> 输入类型
 * @param <R> 结果类型
 */
public interface Mapper<T, R> extends Function<T, R> {

    /**
     * 将输入映射为结果
     *
     * @param t 输入
     * @return 结果
     */
    @Override
    R apply(T t);
}
