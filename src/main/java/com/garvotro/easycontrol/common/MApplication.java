/*
 * The Application subclass, built on LitePalApplication, that holds process-wide statics. The
 * singleton instance and a main-looper Handler are set in onCreate, and a Context is overwritten
 * by each BaseActivity as it is created. The language helpers read the "storage_language"
 * preference through that context and fall back to Chinese. Before Android N, onCreate also
 * applies the saved locale to the application itself.
 */
package com.garvotro.easycontrol.common;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.litepal.LitePalApplication;

import unnamed.AppConfig;
import unnamed.AppLog;
import unnamed.Language;
import unnamed.LocaleUtils;
import unnamed.PreferencesHelper;

public class MApplication extends LitePalApplication {
    public static Context appContext;
    public static MApplication instance;
    public static Handler mainHandler;

    public static synchronized MApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return appContext;
    }

    /**
     * Replaces the stored context. Each BaseActivity calls this in onCreate, so it ends up holding
     * the latest activity.
     */
    public static void setAppContext(Context context) {
        if (MApplication.appContext != null) {
            MApplication.appContext = null;
        }
        MApplication.appContext = context;
    }

    /**
     * Reads through appContext, which is set only once an activity has been created. Unknown codes
     * map to CHINESE, so the result is always one of three values.
     */
    public static Language getLanguage() {
        String language = (String) PreferencesHelper.getValue(appContext, "storage_language", Language.CHINESE.getCode());

        if (TextUtils.equals(language, Language.CHINESE.getCode())) {
            return Language.CHINESE;
        } else if (TextUtils.equals(language, Language.ENGLISH.getCode())) {
            return Language.ENGLISH;
        } else if (TextUtils.equals(language, Language.CHINESE_TRADITIONAL.getCode())) {
            return Language.CHINESE_TRADITIONAL;
        } else {
            return Language.CHINESE;
        }
    }

    /**
     * Only the simplified Chinese code counts: traditional Chinese or English returns false.
     */
    public static boolean isChineseLanguage() {
        String language = (String) PreferencesHelper.getValue(appContext, "storage_language", Language.CHINESE.getCode());
        return TextUtils.equals(language, Language.CHINESE.getCode());
    }



    /**
     * Requires onCreate to have run first, since mainHandler is assigned only there.
     */
    public static void runOnMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public static void runOnMainThreadDelayed(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mainHandler = new Handler(Looper.getMainLooper());
        // Copies the logging switch once at startup; later changes to AppConfig.logEnabled are not
        // picked up.
        AppLog.enabled = AppConfig.logEnabled;

        AppLog.logObjects("MApplication", "onCreate");


        // From N onward this block is skipped, and activities get the locale through
        // BaseActivity.attachBaseContext instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            String lang = (String) PreferencesHelper.getValue(MApplication.this, "storage_language", Language.CHINESE.getCode());
            LocaleUtils.applyLocale(MApplication.this, lang);
        }
    }
}
