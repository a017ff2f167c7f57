/*
 * Stand-in for LitePal's LitePalApplication (the LitePal library is not served by any registry
 * here). It keeps the application context for the LitePal stand-in's database.
 */
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {
    private static Context context;

    public static Context getContext() {
        // This returns null before onCreate runs, while LitePal's getContext throws instead.
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }
}
