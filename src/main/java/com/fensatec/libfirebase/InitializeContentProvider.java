/*
 * Runs at process start and registers, with the SDK's analysis registry, a factory that builds
 * FNFirebaseProvider. The factory ignores its context argument and uses the FNContext singleton
 * instead.
 */
package com.fensatec.libfirebase;

import android.util.Log;

import com.fensatec.BaseInitializeContentProvider;
import com.fensatec.FNContext;

/**
 * 通过 ContentProvider 来进行初始化操作
 */
public class InitializeContentProvider extends BaseInitializeContentProvider {

    @Override
    public boolean onCreate() {
        // ContentProvider 内的 onCreate 在 Application 背后的 onCreate 之前执行
        Log.d("provider", "Max provider");
        FNContext.getInstance().getAnalysis().addAnalysisFactory(context -> {
            Log.d("[FN]", "[libMax][InitializeContentProvider]onCreate");
            return new FNFirebaseProvider(FNContext.getInstance());
        });
        return super.onCreate();

    }

}
