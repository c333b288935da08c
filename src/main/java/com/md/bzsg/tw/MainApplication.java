/*
 * Application subclass that runs FNApplication.onApplicationCreate right after super.onCreate when
 * the process starts.
 */
package com.md.bzsg.tw;

import android.app.Application;

import com.fensatec.FNApplication;

public class MainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        /*SDK初始化*/
        FNApplication.onApplicationCreate(this);
    }

}
