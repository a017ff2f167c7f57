/*
 * A common base for the app's activities on top of BaseMvpActivity. In onCreate it records itself
 * as the app context, builds a main-looper Handler that passes each message to onHandleMessage,
 * and registers itself in ActivityRegistry; onDestroy undoes the registration. attachBaseContext
 * runs before onCreate and wraps the context with the locale saved under "storage_language",
 * defaulting to Chinese, so the activity's resources load in that language.
 */
package com.garvotro.easycontrol.common;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;

import unnamed.ActivityRegistry;
import unnamed.AppConfig;
import unnamed.AppLog;
import unnamed.Language;
import unnamed.LocaleUtils;
import unnamed.MvpModel;
import unnamed.MvpView;
import unnamed.PreferencesHelper;
import unnamed.WeakTargetHolder;

/**
 * Activity基类
 */
public abstract class BaseActivity<M extends MvpModel, V extends MvpView, P extends WeakTargetHolder> extends BaseMvpActivity<M, V, P> {
    // Messages sent to it reach onHandleMessage on the main thread.
    public Handler handler;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Overwrites whatever context MApplication held, so MApplication.getContext returns the
        // most recently created activity.
        MApplication.setAppContext(this);
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                onHandleMessage(msg);
            }
        };

        ActivityRegistry.register(this);
        AppLog.logInfo("activity", "onCreate");

    }

    /**
     * Every subclass implements this, and it is called once for each message the handler delivers.
     */
    public abstract void onHandleMessage(Message msg);


    @Override
    public void onStop() {
        super.onStop();
        AppLog.logInfo("activity", "onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLog.logInfo("activity","onDestroy");
        // Runs after super.onDestroy, so the presenter is already cleared when the activity leaves
        // the registry.
        ActivityRegistry.unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        AppLog.logInfo("activity","onStart");
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleUtils.wrapContext(newBase, (String) PreferencesHelper.getValue(newBase, "storage_language", Language.CHINESE.getCode())));
    }

    @Override
    public void onPause() {
        super.onPause();
        AppLog.logInfo("activity","onPause");
    }

    public void checkIsTablet() {
        // Keeps only the size bits of screenLayout, so LARGE and XLARGE both count as a tablet.
        int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        boolean isTabletDevice = (screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE);
        if (isTabletDevice) {
            // Only ever sets the flag to true; on smaller screens it keeps its earlier value.
            AppConfig.isConnected = true;
            AppLog.logDebug("机型检测:平板");
        }
    }

}
