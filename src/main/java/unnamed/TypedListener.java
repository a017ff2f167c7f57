package unnamed;

//强类型监听器
public interface TypedListener<T> extends BaseListener<T> {

}
