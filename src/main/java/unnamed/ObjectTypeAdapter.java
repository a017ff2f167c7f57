/*
 * A Gson adapter for values whose declared type is plain Object. Reading builds nested lists,
 * insertion-ordered maps, strings, doubles, booleans and nulls from the JSON tokens. Writing looks
 * up the adapter for the value's runtime class and delegates to it. FACTORY plugs the adapter into
 * Gson only for the raw Object type.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Adapts types whose static type is only 'Object'. Uses getClass() on
 * serialization and a primitive/Map/List on deserialization.
 */
public final class ObjectTypeAdapter extends TypeAdapter<Object> {

    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @SuppressWarnings("unchecked")
        @Override public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            // Matches only the raw Object type. Returning null for every other type lets Gson ask
            // its next factory.
            if(type.getRawType() == Object.class) {
                return (TypeAdapter<T>) new ObjectTypeAdapter(gson);
            }
            return null;
        }
    };

    public final Gson gson;

    public ObjectTypeAdapter(Gson gson) {
        this.gson = gson;
    }

    /**
     * Recurses for each array element and object member, so nesting depth follows the JSON. Every
     * number comes back as a Double, so 3 is read as 3.0.
     */
    @Override public Object read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        switch(token) {
            case BEGIN_ARRAY:
                List<Object> list = new ArrayList<Object>();
                in.beginArray();
                while(in.hasNext()) {
                    list.add(read(in));
                }
                in.endArray();
                return list;

            case BEGIN_OBJECT:
                // LinkedTreeMap keeps members in the order they appear in the input.
                Map<String, Object> map = new LinkedTreeMap<String, Object>();
                in.beginObject();
                while(in.hasNext()) {
                    map.put(in.nextName(), read(in));
                }
                in.endObject();
                return map;

            case STRING:
                return in.nextString();

            case NUMBER:
                return in.nextDouble();

            case BOOLEAN:
                return in.nextBoolean();

            case NULL:
                in.nextNull();
                return null;

            // Reached for tokens that cannot start a value, such as END_ARRAY or END_DOCUMENT.
            default:
                throw new IllegalStateException();
        }
    }

    @SuppressWarnings("unchecked")
    @Override public void write(JsonWriter out, Object value) throws IOException {
        if(value == null) {
            out.nullValue();
            return;
        }

        // Resolves by runtime class, so an Integer 5 is written by Gson's integer adapter as 5.
        TypeAdapter<Object> typeAdapter = (TypeAdapter<Object>) gson.getAdapter(value.getClass());
        // A bare Object resolves back to this adapter. Writing {} here stops write from calling
        // itself forever.
        if(typeAdapter instanceof ObjectTypeAdapter) {
            out.beginObject();
            out.endObject();
            return;
        }

        typeAdapter.write(out, value);
    }
}
