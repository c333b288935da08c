/*
 * When the content provider is created at app startup, registers a factory that builds an
 * OverseaProvider for the analysis system, then runs the base provider's setup.
 */
package com.fensatec.liboversea;

import android.util.Log;

import com.fensatec.BaseInitializeContentProvider;
import com.fensatec.FNContext;

public class InitializeContentProvider extends BaseInitializeContentProvider {

    @Override
    public boolean onCreate() {
        FNContext.getInstance().getAnalysis().addAnalysisFactory(context -> {
            Log.d("ContentProvider", "liboversea");
            return new OverseaProvider(FNContext.getInstance());
        });
        return super.onCreate();
    }

}
