/*
 * Lets Gson choose an adapter from a JsonAdapter annotation placed on a class. create reads the
 * annotation from the requested raw type and hands it, with the shared ConstructorConstructor, to
 * createAdapter. createAdapter builds an instance of the named class and turns it into a
 * TypeAdapter according to its kind. When the annotation asks for it, the result is wrapped so
 * that JSON null and Java null map to each other without reaching the adapter.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializer;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.bind.TreeTypeAdapter;
import com.google.gson.reflect.TypeToken;

/**
 * This type adapter factory honors {@link JsonAdapter} annotations on the declaration of the raw type.
 */
public final class JsonAdapterFactory implements TypeAdapterFactory {
    public final ConstructorConstructor constructorConstructor;

    public JsonAdapterFactory(ConstructorConstructor constructorConstructor) {
        this.constructorConstructor = constructorConstructor;
    }

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // Only the raw class is checked, so for a type such as List<Foo> it is List that must
        // carry the annotation. Returning null tells Gson this factory declines the type, and Gson
        // moves on to the next factory.
        JsonAdapter annotation = type.getRawType().getAnnotation(JsonAdapter.class);
        if (annotation == null) {
            return null;
        }
        return (TypeAdapter<T>) createAdapter(constructorConstructor, gson, type, annotation);
    }

    public TypeAdapter<?> createAdapter(ConstructorConstructor constructorConstructor, Gson gson, TypeToken<?> type,
                                 JsonAdapter annotation) {
        // The annotated class is instantiated through Gson's constructor lookup, so it needs a
        // constructor that lookup can use. A class of the wrong kind fails only later, in the else
        // branch.
        Object instance = constructorConstructor.get(TypeToken.get(annotation.value())).construct();

        TypeAdapter<?> typeAdapter;
        if (instance instanceof TypeAdapter) {
            typeAdapter = (TypeAdapter<?>) instance;
        } else if (instance instanceof TypeAdapterFactory) {
            typeAdapter = ((TypeAdapterFactory) instance).create(gson, type);
        } else if (instance instanceof ValueSerializer || instance instanceof JsonDeserializer) {
            // On the serializing side only ValueSerializer implementations count here, and either
            // half may be null when the class implements just one of the two interfaces.
            ValueSerializer<?> serializer = instance instanceof ValueSerializer
                ? (ValueSerializer<?>) instance
                : null;
            JsonDeserializer<?> deserializer = instance instanceof JsonDeserializer
                ? (JsonDeserializer<?>) instance
                : null;
            typeAdapter = new TreeTypeAdapter(serializer, deserializer, gson, type, null);
        } else {
            throw new IllegalArgumentException("Invalid attempt to bind an instance of "
                + instance.getClass().getName() + " as a @JsonAdapter for " + type.toString()
                + ". @JsonAdapter value must be a TypeAdapter, TypeAdapterFactory,"
                + " JsonSerializer or JsonDeserializer.");
        }

        // A TypeAdapterFactory may return null for this type; in that case no wrapping is done and
        // null is returned, just as create would return it.
        if (typeAdapter != null && annotation.nullSafe()) {
            typeAdapter = typeAdapter.nullSafe();
        }

        return typeAdapter;
    }
}
