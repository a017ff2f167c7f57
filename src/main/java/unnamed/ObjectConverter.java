/*
 * Converts a value to another type by serializing it to JSON with Gson2 and parsing the result as
 * token; any failure is printed and returns null.
 */
package unnamed;

import java.lang.reflect.Type;

public final class ObjectConverter {

    /**
     * 范型转换
     */
    public static <T> T convertToType(T instance, Type token) {
        try {
            return Gson2.fromJson(Gson2.toJson(instance), token);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
