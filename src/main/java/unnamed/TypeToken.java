/*
 * Holds a generic Java type in canonical form, with its raw class and a hash computed once, for
 * use as a type key. The no-argument constructor reads the type from a subclass's type argument,
 * so new TypeToken<List<String>>(){} yields List<String> with raw type List. The other constructor
 * and the of and fromType factories take the type directly. Equality compares the canonical types
 * through Gson's type utilities.
 */
package unnamed;

import com.google.gson.internal.$Gson$Preconditions;
import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 描述一个泛型类型
 *
 * @param <T> 基础类型
 */
public class TypeToken<T> {

    public final Class<? super T> rawType;

    public final Type runtimeType;

    public final int cachedHash;

    /**
     * 构造函数，类型取自子类的泛型参数
     */
    public TypeToken() {
        this.runtimeType = captureSuperclassType(getClass());
        // The unchecked cast holds because getRawType returns the erasure of the captured type.
        this.rawType = (Class<? super T>) $Gson$Types.getRawType(this.runtimeType);
        // The type is fixed after construction, so its hash is computed once here.
        this.cachedHash = this.runtimeType.hashCode();
    }

    public TypeToken(Type type) {
        $Gson$Preconditions.checkNotNull(type);
        // Canonicalizing gives types built in different ways one common form, so equals treats
        // them alike.
        this.runtimeType = $Gson$Types.canonicalize(type);
        this.rawType = (Class<? super T>) $Gson$Types.getRawType(this.runtimeType);
        this.cachedHash = this.runtimeType.hashCode();
    }

    public final Class<? super T> getRawType() {
        return this.rawType;
    }

    public final Type getType() {
        return this.runtimeType;
    }

    public static <T> TypeToken<T> of(Class<T> type) {
        return new TypeToken<>(type);
    }

    public static TypeToken<?> fromType(Type type) {
        return new TypeToken<>(type);
    }

    @Override
    public final boolean equals(Object o) {
        return (o instanceof TypeToken) && $Gson$Types.equals(this.runtimeType, ((TypeToken) o).runtimeType);
    }

    @Override
    public final int hashCode() {
        return this.cachedHash;
    }

    @Override
    public final String toString() {
        return $Gson$Types.typeToString(this.runtimeType);
    }

    /**
     * 获取父类的泛型参数类型
     *
     * @param superclass 类
     * @return 泛型参数类型
     */
    public static Type captureSuperclassType(Class<?> superclass) {
        Type superclassType = superclass.getGenericSuperclass();
        // Creating TypeToken itself, or a subclass with no type argument, lands here, because its
        // generic superclass is a plain Class.
        if (superclassType instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        } else {
            ParameterizedType parameterized = (ParameterizedType) superclassType;
            // Only the first type argument is taken, which is T when the class directly extends
            // TypeToken.
            return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
        }
    }

}
