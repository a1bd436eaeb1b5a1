/*
 * Keeps the running Application in a static field set in onCreate, so code without a Context can
 * reach it, and reads the stored login flag.
 */
package com.app.xmmj.app;

import android.app.Application;

import com.app.xmmj.db.DaoSharedPreferences;
import com.app.xmmj.db.SPUtils;

public class App extends Application {

    private static App sInstance;

    public static App getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    public boolean isLogined() {
        return (Boolean) SPUtils.get(this, DaoSharedPreferences.IS_LOGIN, false);
    }
}
