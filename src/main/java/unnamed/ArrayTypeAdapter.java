/*
 * Converts Java arrays, including generic array types such as List<String>[], to and from JSON
 * arrays for Gson. The factory answers only for array types: it resolves the component type, asks
 * Gson for that component's adapter and builds an adapter around it. Reading collects elements
 * into a list first, so that an array of the exact component class can then be sized and filled.
 * Writing walks the array by reflection, so primitive and object arrays take the same path. JSON
 * null maps to a null array in both directions.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapt an array of objects.
 */
public final class ArrayTypeAdapter<E> extends TypeAdapter<Object> {
  public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
      @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
      Type type = typeToken.getType();
      // Returning null tells Gson that this factory does not handle the type, so Gson tries the
      // next factory; for example List<String> and String both fall through here.
      if (!(type instanceof GenericArrayType || type instanceof Class && ((Class<?>) type).isArray())) {
        return null;
      }
      Type componentType = $Gson$Types.getArrayComponentType(type);
      TypeAdapter<?> componentTypeAdapter = gson.getAdapter(TypeToken.get(componentType));
      @SuppressWarnings({"unchecked", "rawtypes"}) // we don't define a type parameter for the component type
      TypeAdapter<T> arrayAdapter = new ArrayTypeAdapter(gson, componentTypeAdapter, $Gson$Types.getRawType(componentType));
      @SuppressWarnings("unchecked") // this cast is safe though not checked by the compiler
      TypeAdapter<T> castArrayAdapter = (TypeAdapter<T>) arrayAdapter;
      return castArrayAdapter;
    }
  };

  public final Class<E> componentType;
  public final TypeAdapter<E> elementAdapter;
  public ArrayTypeAdapter(Gson context, TypeAdapter<E> componentTypeAdapter, Class<E> componentType) {
    // Elements are always read and written through a TypeAdapterRuntimeWrapper built from the
    // declared adapter and component class, never through the declared adapter directly.
    this.elementAdapter = new TypeAdapterRuntimeWrapper<>(context, componentTypeAdapter, componentType);
    this.componentType = componentType;
  }

  @Override public Object read(JsonReader in) throws IOException {
    if (in.peek() == JsonToken.NULL) {
      in.nextNull();
      return null;
    }

    // The element count is unknown until endArray, so elements are buffered before the array is
    // allocated.
    List<E> list = new ArrayList<>();
    in.beginArray();
    while (in.hasNext()) {
      E instance = elementAdapter.read(in);
      list.add(instance);
    }
    in.endArray();

    int size = list.size();
    // For a primitive component, Array.set unboxes each element; e.g. [1,2,3] with int.class
    // yields an int[3]. An empty JSON array yields a length-0 array, not null.
    Object array = Array.newInstance(componentType, size);
    for (int i = 0; i < size; i++) {
      Array.set(array, i, list.get(i));
    }
    return array;
  }

  @SuppressWarnings("unchecked")
  @Override public void write(JsonWriter out, Object array) throws IOException {
    if (array == null) {
      out.nullValue();
      return;
    }

    out.beginArray();
    // Array.get boxes primitive elements, so each int of an int[] reaches the element adapter as
    // an Integer.
    for (int i = 0, length = Array.getLength(array); i < length; i++) {
      E value = (E) Array.get(array, i);
      elementAdapter.write(out, value);
    }
    out.endArray();
  }
}
