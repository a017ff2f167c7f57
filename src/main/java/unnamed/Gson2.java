/*
 * Static JSON helpers that share one thread-safe Gson instance. fromJson takes a Type so that
 * generic lists can be read.
 */
package unnamed;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON 转换，全项目共用一个 Gson 实例
 */
public final class Gson2 {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
