/*
 * Builds JSON adapters that read and write an object's fields by reflection. create asks
 * constructorConstructor for an instance factory and asks getBoundFields for a name-to-field map
 * that covers the class and its superclasses; FieldsAdapter then drives each read or write through
 * that map. Each BoundField pairs one JSON name with one field and an adapter. The adapter comes
 * from the field's JsonAdapter annotation when jsonAdapterFactory yields one, and from Gson
 * otherwise. Names come from Alias or fieldNamingPolicy, and the excluder decides per direction
 * which fields take part.
 */
package unnamed;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.Excluder;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.internal.Primitives;
import com.google.gson.internal.reflect.ReflectionHelper;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 反射类型适配工厂类
 */
public final class ReflectiveTypeAdapterFactory implements TypeAdapterFactory {
    /**
     * 对象构造对象
     */
    public final ConstructorConstructor constructorConstructor;
    /**
     * 字段命名
     */
    public final FieldNamingStrategy fieldNamingPolicy;
    /**
     * 字段排除
     */
    public final Excluder excluder;
    /**
     * Builds a field's adapter from its JsonAdapter annotation; a null result falls back to Gson's
     * adapter for the field type.
     */
    public final JsonAdapterFactory jsonAdapterFactory;

    public ReflectiveTypeAdapterFactory(ConstructorConstructor constructorConstructor,
                                        FieldNamingStrategy fieldNamingPolicy,
                                        Excluder excluder,
                                        JsonAdapterFactory jsonAdapterFactory) {
        this.constructorConstructor = constructorConstructor;
        this.fieldNamingPolicy = fieldNamingPolicy;
        this.excluder = excluder;
        this.jsonAdapterFactory = jsonAdapterFactory;
    }

    /**
     * 字段是否未被排除
     *
     * @param f            字段
     * @param serialize    是否序列化
     * @param excluder     排除器
     * @return 未被排除时为 true
     */
    public static boolean excludeField(Field f, boolean serialize, Excluder excluder) {
        // True means the field takes part in that direction: neither its declared type nor the
        // field itself is excluded.
        return !excluder.excludeClass(f.getType(), serialize) && !excluder.excludeField(f, serialize);
    }

    /**
     * 创建一个类型适配器
     *
     * @param gson         gson
     * @param type         类型
     * @return 类型适配
     */
    @Override
    public <T> TypeAdapter<T> create(Gson gson, final TypeToken<T> type) {
        Class<? super T> raw = type.getRawType();
        // Only types assignable to Object pass, so primitive classes such as int.class get null.
        if (!Object.class.isAssignableFrom(raw)) {
            return null;
        }
        ObjectConstructor<T> constructor = constructorConstructor.get(type);
        return new FieldsAdapter<>(constructor, getBoundFields(gson, type, raw));
    }

    public final BoundField createBoundField(final Gson context,
                                        final Field field,
                                        final String name,
                                        final TypeToken<?> fieldType,
                                        boolean serialize,
                                        boolean deserialize) {
        // A JSON null read into a primitive field is dropped below. The field keeps its default,
        // and Field.set is never called with null for a primitive.
        final boolean isPrimitive = Primitives.isPrimitive(fieldType.getRawType());
        final JsonAdapter annotation = field.getAnnotation(JsonAdapter.class);

        final TypeAdapter<?> mapped = annotation != null
                ? jsonAdapterFactory.createAdapter(constructorConstructor, context, fieldType, annotation)
                : null;
        final boolean jsonAdapterPresent = mapped != null;

        final TypeAdapter<?> adapter = mapped == null ? context.getAdapter(fieldType) : mapped;

        return new BoundField(name, serialize, deserialize) {
            @Override
            public void writeField(JsonWriter writer, Object value) throws IOException, IllegalAccessException {
                Object fieldValue = field.get(value);
                // Without an annotation adapter, the Gson adapter is wrapped in a new
                // TypeAdapterRuntimeWrapper with the declared field type on every write; an
                // annotation adapter is used as is.
                TypeAdapter t = jsonAdapterPresent ? adapter
                        : new TypeAdapterRuntimeWrapper(context, adapter, fieldType.getType());
                t.write(writer, fieldValue);
            }

            @Override
            public void readField(JsonReader reader, Object target) throws IllegalAccessException, IOException {
                Object fieldValue = adapter.read(reader);
                if (fieldValue != null || !isPrimitive) {
                    field.set(target, fieldValue);
                }
            }

            @Override
            public boolean isWritten(Object value) throws IllegalAccessException {
                // A field is skipped when it is not serialized, or when its value is the owning
                // object itself.
                if (!serialized) return false;
                return field.get(value) != value;
            }
        };
    }

    public boolean excludesField(Field field, boolean serialize) {
        return excludeField(field, serialize, excluder);
    }

    public final Map<String, BoundField> getBoundFields(Gson context, TypeToken<?> type, Class<?> raw) {
        Map<String, BoundField> result = new LinkedHashMap<>();
        if (raw.isInterface()) return result;
        Type declaredType = type.getType();
        // Walks from the requested class up to Object, so inherited fields are bound too and enter
        // the map after the subclass's own fields.
        while (raw != Object.class) {
            for (Field field : raw.getDeclaredFields()) {
                boolean serialize = excludesField(field, true);
                boolean deserialize = excludesField(field, false);
                // A field excluded in both directions gets no binding. A field excluded in one
                // direction keeps a binding with that flag false.
                if (!serialize && !deserialize) {
                    continue;
                }
                ReflectionHelper.makeAccessible(field);
                // Resolves generic field types against the type being walked; for a field declared
                // as T in a class requested as Box<String>, the bound type is String.
                Type fieldType = $Gson$Types.resolve(type.getType(), raw, field.getGenericType());
                List<String> fieldNames = getFieldNames(field);
                BoundField previous = null;
                for (int i = 0, size = fieldNames.size(); i < size; ++i) {
                    String name = fieldNames.get(i);
                    // Alternate names are read-only: with names a, b and c, only a is written, but
                    // all three are read.
                    if (i != 0) serialize = false; // only serialize the default name
                    BoundField boundField = createBoundField(context, field, name,
                            TypeToken.get(fieldType), serialize, deserialize);
                    BoundField replaced = result.put(name, boundField);
                    if (previous == null) previous = replaced;
                }
                // previous holds the first binding this field displaced. Any name already taken,
                // by another field, a superclass field or a repeated alias of this field, makes
                // the type fail with IllegalArgumentException.
                if (previous != null) {
                    throw new IllegalArgumentException(declaredType
                            + " declares multiple JSON fields named " + previous.name);
                }
            }
            // Moves to the superclass with its type arguments resolved from the current type, so
            // generic parameters stay known higher up.
            type = TypeToken.get($Gson$Types.resolve(type.getType(), raw, raw.getGenericSuperclass()));
            raw = type.getRawType();
        }
        return result;
    }

    public final List<String> getFieldNames(Field f) {
        // Without Alias, the naming policy gives one name. With Alias, the value comes first and
        // the alternates follow in declared order, so value "a" with alternates {"b","c"} gives
        // [a, b, c].
        Alias annotation = f.getAnnotation(Alias.class);
        if (annotation == null) {
            String name = fieldNamingPolicy.translateName(f);
            return Collections.singletonList(name);
        }

        String value = annotation.value();
        String[] alias = annotation.alternate();
        if (alias.length == 0) {
            return Collections.singletonList(value);
        }

        List<String> aliases = new ArrayList<>(alias.length + 1);
        aliases.add(value);
        for (String s : alias) {
            aliases.add(s);
        }
        return aliases;
    }

    /**
     * 字段 adapter
     * <p>
     * 输出一个对象为{"a":1.0,"b":2.0}
     *
     * @param <T> 对象类型
     */
    public static final class FieldsAdapter<T> extends TypeAdapter<T> {
        /**
         * 对象构造对象
         */
        public final ObjectConstructor<T> objectConstructor;
        /**
         * 绑定字段
         */
        public final Map<String, BoundField> boundFields;

        /**
         * 字段 adapter 构造方法
         *
         * @param objectConstructor 对象构造对象
         * @param boundFields       绑定字段
         */
        public FieldsAdapter(ObjectConstructor<T> objectConstructor, Map<String, BoundField> boundFields) {
            this.objectConstructor = objectConstructor;
            this.boundFields = boundFields;
        }

        @Override
        public T read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            // 构建实例
            T instance = objectConstructor.construct();
            // 传入的json{"a":1.0,"b":2.0}
            try {
                // The instance exists before any field is read, so fields absent from the JSON
                // keep whatever the constructor set.
                in.beginObject();
                while (in.hasNext()) {
                    String name = in.nextName();
                    BoundField field = boundFields.get(name);
                    // Unknown names and bindings with deserialized false have their value skipped
                    // whole. When the JSON holds both a primary name and an alternate for one
                    // field, the later value wins.
                    if (field == null || !field.deserialized) {
                        in.skipValue();
                    } else {
                        // 读取一个字段
                        field.readField(in, instance);
                    }
                }
            } catch (IllegalStateException e) {
                // Malformed structure, reported by the reader as IllegalStateException, is
                // rethrown as SdkException. Access failures become AssertionError, since every
                // bound field was made accessible.
                throw new SdkException(e);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
            in.endObject();
            return instance;
        }

        @Override
        public void write(JsonWriter out, T value) throws IOException {
            if (value == null) {
                out.nullValue();
                return;
            }
            out.beginObject();
            try {
                // Output order follows the map's insertion order, so names bound first are written
                // first.
                for (BoundField boundField : boundFields.values()) {
                    if (boundField.isWritten(value)) {
                        out.name(boundField.name);
                        boundField.writeField(out, value);
                    }
                }
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
            out.endObject();
        }
    }

    /**
     * One JSON name bound to one field; serialized and deserialized say in which directions that
     * name is used.
     */
    public abstract static class BoundField {
        /**
         * 名称
         */
        public final String name;
        /**
         * 序列化
         */
        public final boolean serialized;
        /**
         * 反序列化
         */
        public final boolean deserialized;

        public BoundField(String name, boolean serialized, boolean deserialized) {
            this.name = name;
            this.serialized = serialized;
            this.deserialized = deserialized;
        }

        /**
         * 读字段
         *
         * @param reader 读取器
         * @param target 目标对象
         */
        public abstract void readField(JsonReader reader, Object target) throws IllegalAccessException, IOException;

        /**
         * 写字段
         *
         * @param writer 写入器
         * @param value  所属对象
         */
        public abstract void writeField(JsonWriter writer, Object value) throws IOException, IllegalAccessException;

        /**
         * FieldsAdapter.write calls this before emitting the name, so a false result omits both
         * the name and the value.
         */
        public abstract boolean isWritten(Object value) throws IllegalAccessException;
    }
}
