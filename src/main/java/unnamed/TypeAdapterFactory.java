package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

/**
 * Creates type adapters for a set of related types.
 */
public interface TypeAdapterFactory extends com.google.gson.TypeAdapterFactory {
    /**
     * Returns a type adapter for {@code type}, or null if this factory doesn't
     * support {@code type}.
     */
    @Override
    <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type);
}
