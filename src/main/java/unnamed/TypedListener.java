package unnamed;

import io.reactivex.ObservableEmitter;

//强类型监听器
public interface TypedListener<T> extends ObservableEmitter<T> {

}
