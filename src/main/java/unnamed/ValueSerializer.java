/*
 * A Gson JsonSerializer subtype that JsonAdapterFactory checks for when it binds a @JsonAdapter
 * class as a serializer.
 */
package unnamed;

import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 *  功能描述：序列化接口
 */
public interface ValueSerializer<T> extends JsonSerializer<T> {
    @Override
    JsonElement serialize(T src, Type typeOfSrc, JsonSerializationContext context);

}
