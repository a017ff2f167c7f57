package unnamed;

import java.lang.reflect.Type;

/**
 *  功能描述：序列化接口
 */
public interface ValueSerializer<T> {
    /**
     * Builds the JsonElement for src; JsonAdapterFactory wraps implementations in TreeTypeAdapter.
     */
    JsonElement serialize(T src, Type typeOfSrc, SerializationContext context);

}
