/*
 * Static logging entry points switched by the public enabled flag: when it is false, every method
 * returns at once. logObjects joins its arguments into one comma-separated string, turning lists
 * into JSON first, and then steps through that string in 2048-character chunks.
 */
package unnamed;

import java.util.List;

public final class AppLog {

    public static boolean enabled = true;

    public static void logVerbose(final String tag, final String message) {
        if(!enabled) return;
    }

    public static void logDebug(final String message) {
        if(!enabled) return;
    }

    public static void logInfo(final String tag, final String message) {
        if(!enabled) return;
    }

    public static void logWarning(final String message) {
        if(!enabled) return;
    }

    public static void logError(final String tag, final String message) {
        if(!enabled) return;
    }

    public static void logError(final String message) {
        if(!enabled) return;
    }

    public static void logWtf(final String tag, final String message) {
        if(!enabled) return;
    }

    /**
     * A null argument array returns at once. Otherwise each element is appended with a trailing
     * comma, and the substring drops the last comma, so (1, "a") gives "1,a".
     */
    public static void logObjects(final Object... args) {
        if(!enabled) {
            return;
        }

        if(args == null) return;

        final StringBuffer buffer = new StringBuffer();
        int length = args.length;
        int i = 0;

        while(i < length)
        {
            Object item = args[i];
            // Only List instances are converted. Arrays, maps and other objects are appended
            // through their toString form.
            if((item instanceof List)) {
                // Lists are formatted as JSON before they are appended.
                item = Gson2.toJson(item);
            }
            buffer.append(item).append(",");
            i++;
        }
        String str = buffer.substring(0, buffer.length() - 1);

        // Each pass removes the first 2048 characters until at most 2048 are left. For example,
        // 5000 characters become 2952 and then 904.
        if(str.length() > 2048)
        {
            while (str.length() > 2048)
            {
                str = str.substring(str.substring(0, 2048).length());
            }
            str.length();
        }
    }
}
