/*
 * Stores and reads single typed values in the private "MyData" SharedPreferences file, choosing
 * the getter or putter by the runtime type of the default or the value. putValue writes
 * synchronously with commit. removeValue passes its editor to EditorApplier, which calls apply
 * through reflection when the Editor class offers it and falls back to commit otherwise.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PreferencesHelper
{
  /**
   * Returns null without reading the key when defaultValue is null or is none of the five handled
   * types. A stored value of a different type makes the typed getter throw ClassCastException.
   */
  public static Object getValue(Context context, String key, Object defaultValue)
  {
    SharedPreferences preferences = context.getSharedPreferences("MyData", Context.MODE_PRIVATE);
    if ((defaultValue instanceof String)) {
      return preferences.getString(key, (String)defaultValue);
    }
    if ((defaultValue instanceof Integer)) {
      return Integer.valueOf(preferences.getInt(key, ((Integer)defaultValue).intValue()));
    }
    if ((defaultValue instanceof Boolean)) {
      return Boolean.valueOf(preferences.getBoolean(key, ((Boolean)defaultValue).booleanValue()));
    }
    if ((defaultValue instanceof Float)) {
      return Float.valueOf(preferences.getFloat(key, ((Float)defaultValue).floatValue()));
    }
    if ((defaultValue instanceof Long)) {
      return Long.valueOf(preferences.getLong(key, ((Long)defaultValue).longValue()));
    }
    return null;
  }

  public static void removeValue(Context context, String key)
  {
    SharedPreferences.Editor editor = context.getSharedPreferences("MyData", Context.MODE_PRIVATE).edit();
    editor.remove(key);
    // Unlike putValue, this removal may be written asynchronously when apply is available.
    EditorApplier.applyEditor(editor);
  }

  public static void putValue(Context context, String key, Object value)
  {
    SharedPreferences.Editor editor = context.getSharedPreferences("MyData", Context.MODE_PRIVATE).edit();
    if ((value instanceof String)) {
      editor.putString(key, (String)value);
    } else if ((value instanceof Integer)) {
      editor.putInt(key, ((Integer)value).intValue());
    } else if ((value instanceof Boolean)) {
      editor.putBoolean(key, ((Boolean)value).booleanValue());
    } else if ((value instanceof Float)) {
      editor.putFloat(key, ((Float)value).floatValue());
    } else if ((value instanceof Long)) {
      editor.putLong(key, ((Long)value).longValue());
    } else {
      // Any other type is stored as its toString text, so reading it back needs a String default;
      // a null value throws NullPointerException here.
      editor.putString(key, value.toString());
    }
    editor.commit();
  }

  // Uses apply() when it is available, otherwise falls back to commit()
  public static class EditorApplier
  {
    /**
     * Looked up once when the class loads; it stays null when the Editor class has no public apply
     * method.
     */
    public static final Method applyMethod = findApplyMethod();

    public static Method findApplyMethod()
    {
      try
      {
        return SharedPreferences.Editor.class.getMethod("apply");
      }
      catch (NoSuchMethodException ignored) {}
      return null;
    }

    public static void applyEditor(SharedPreferences.Editor editor)
    {
      try
      {
        if (applyMethod != null)
        {
          // Any exception from the reflective call, including one thrown by apply itself, is
          // caught below, and the code falls through to commit so the edit is not lost.
          applyMethod.invoke(editor);
          return;
        }
      }
      catch (IllegalArgumentException ignored)
      {
      }
      catch (IllegalAccessException ignored)
      {
      }
      catch (InvocationTargetException ignored)
      {
      }
      editor.commit();
    }
  }
}
